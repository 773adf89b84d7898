/*
 * Declares one stateless singleton object with no members of its own.
 */
package uniffi.dalvovio

object NoPointer
