/*
 * Closed set of states a transfer job's progress can be in. Ready, Requested and Transcoding carry
 * no data and are singletons, while InProgress, Finished and Failed hold a start time with a byte
 * counter, a finish time, or an error text. Each state implements Disposable so that a job's
 * destroy can reach any nested resources through its progress field.
 */
package uniffi.dalvovio

sealed class TransferJobProgressModel: Disposable {
    
    /**
     * Singleton states hold nothing, so destroy has no work to do.
     */
    object Ready : TransferJobProgressModel() {
        override fun destroy() { }
        override fun toString(): String = "Ready"
        /**
         * Equality is by type alone, so the fixed hash keeps equal values hashing alike.
         */
        override fun hashCode(): kotlin.Int = -872871003
        override fun equals(other: kotlin.Any?) = other is Ready
    }
    
    object Requested : TransferJobProgressModel() {
        override fun destroy() { }
        override fun toString(): String = "Requested"
        override fun hashCode(): kotlin.Int = 907212912
        override fun equals(other: kotlin.Any?) = other is Requested
    }
    
    object Transcoding : TransferJobProgressModel() {
        override fun destroy() { }
        override fun toString(): String = "Transcoding"
        override fun hashCode(): kotlin.Int = 1011777684
        override fun equals(other: kotlin.Any?) = other is Transcoding
    }
    
    data class InProgress (
        val `startedAt`: ULong, 
        val `bytes`: CounterModel
    ) : TransferJobProgressModel() {
        /**
         * Hands both fields to Disposable.destroy, which reaches the CounterModel's resources.
         */
        override fun destroy() {
            Disposable.destroy(
                this.`startedAt`, 
                this.`bytes`
            )
        }
    }
    
    data class Finished (
        val `finishedAt`: ULong
    ) : TransferJobProgressModel() {
        override fun destroy() {
            Disposable.destroy(
                this.`finishedAt`
            )
        }
    }
    
    data class Failed (
        val `error`: kotlin.String
    ) : TransferJobProgressModel() {
        override fun destroy() {
            Disposable.destroy(
                this.`error`
            )
        }
    }
}
