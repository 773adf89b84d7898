package uniffi.dalvovio

// An exception type for implementation errors.
class InternalException(message: String): Exception(message)
