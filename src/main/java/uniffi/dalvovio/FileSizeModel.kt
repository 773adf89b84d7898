/*
 * Describes a file size as unknown, estimated or actual, each number unsigned.
 */
package uniffi.dalvovio

sealed class FileSizeModel {
    data object Unknown : FileSizeModel() {
    }
    
    data class Estimated(
        val v1: ULong) : FileSizeModel()
    
    data class Actual(
        val v1: ULong) : FileSizeModel()
    
}
