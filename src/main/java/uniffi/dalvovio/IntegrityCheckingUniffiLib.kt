/*
 * Binds the native "dalvovio" library through JNA and verifies, before anything else can use the
 * binding, that the loaded library matches these Kotlin declarations. The object's init block
 * registers every external function, then runs the contract-version check and then the checksum
 * check. Each check calls back into this same object and throws RuntimeException at the first
 * mismatch. An exception thrown there makes the object's class initialization fail, so no later
 * code can reach these functions through it. Forty-three externals return a Short checksum, and
 * one returns the Int contract version.
 */
package uniffi.dalvovio

import com.sun.jna.Library
import com.sun.jna.Native

/**
 * @suppress
 */
@Suppress("NAME_SHADOWING")
object IntegrityCheckingUniffiLib : Library {
    /**
     * These three steps must stay in this order. Both checks call external functions of this
     * object, so they only work after registration. The version check runs first, so a library
     * built against another contract is rejected before any of its checksum symbols are called.
     */
    init {
        // Must run before anything else here: until it does, calling any external function below
        // throws UnsatisfiedLinkError. It binds each external function in this object to the
        // symbol of the same name in the library found for the "dalvovio" component.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "dalvovio"))
        // This runs while the object is still being initialized. The JVM lets the initializing
        // thread use the object's members before the init block finishes, which is why the
        // functions registered just above are already callable here.
        uniffiCheckContractApiVersion()
        // Reached only if the contract version matched; it returns normally only when all 43
        // checksums equal their expected constants.
        uniffiCheckApiChecksums()
    }

    /**
     * Each checksum function takes no arguments and returns a 16-bit value that JNA maps to a
     * Kotlin Short. In the shown code they are read only by uniffiCheckApiChecksums, which checks
     * them in the same order they are declared here. A function added here without a matching
     * check there has its value left unchecked.
     */
    @JvmStatic external fun uniffi_dalvovio_checksum_func_get_device_name(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_debug(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_error(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_info(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_trace(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_log_warn(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_parse_transcode_format(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_pick_folder(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_pick_folders(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_func_validate_license(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_accept_connection(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_accept_connection_and_trust(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_add_library_root(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_close_client(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_close_server(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_connect(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_delete_all_transcodes(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_delete_unused_transcodes(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_deny_connection(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_export_logs(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_get_library_model(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_get_node_model(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_get_stats_model(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_pause_downloads(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_refresh_client_index(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_remove_library_root(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_request_transcodes(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_rescan_library(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_reset_caches(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_reset_database(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_set_download_directory(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_set_downloads(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_shutdown(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_trust_node(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_untrust_node(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_core_write_test_file(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_coreerror_message(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_countermodel_get(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_method_eventhandler_on_stats_model_snapshot(): Short
    /**
     * The two constructor checksums are declared after all function and method checksums, and they
     * are also the last two checked.
     */
    @JvmStatic external fun uniffi_dalvovio_checksum_constructor_core_start(): Short
    @JvmStatic external fun uniffi_dalvovio_checksum_constructor_countermodel_new(): Short
    /**
     * This is the only Int-returning external. uniffiCheckContractApiVersion compares it with 29
     * and calls it before any checksum function.
     */
    @JvmStatic external fun ffi_dalvovio_uniffi_contract_version(): Int
    
}

/**
 * Compares the contract number fixed in these bindings with the one the native library reports.
 * Being private to this file, its only caller is the object's init block, which runs it right
 * after Native.register, as the call needs.
 */
private fun uniffiCheckContractApiVersion() {
    // Get the bindings contract version from our ComponentInterface
    val bindingsContractVersion = 29
    // Get the scaffolding contract version by calling the into the dylib
    val scaffoldingContractVersion = IntegrityCheckingUniffiLib.ffi_dalvovio_uniffi_contract_version()
    // For example, a library returning 28 gives 29 != 28, so this throws. Because the throw
    // happens inside the object's init block, the whole object fails to initialize, not just this
    // call.
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Compares each of the 43 Short checksum functions, in declaration order, against a fixed constant
 * and stops at the first difference. The constants are written as Int literals and narrowed with
 * toShort(), so each comparison is between two signed 16-bit values. No check depends on another's
 * result, so they can be reordered without changing which mismatches are caught.
 */
@Suppress("UNUSED_PARAMETER")
private fun uniffiCheckApiChecksums() {
    // Checks run one at a time, and the first differing value throws, so later functions are never
    // called. Every check below throws the same message, so only the line in the stack trace shows
    // which function's value differed.
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_get_device_name() != 13617.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_debug() != 15978.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_error() != 30851.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_info() != 37442.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // 52183 is above Short.MAX_VALUE (32767), so toShort() wraps it to 52183 - 65536 = -13353. The
    // native side must return the same 16 bits, which JNA reads back as -13353.
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_trace() != 52183.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_log_warn() != 27914.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_parse_transcode_format() != 56992.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_pick_folder() != 38384.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_pick_folders() != 22763.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_func_validate_license() != 30869.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // 54864 also exceeds 32767, so it is compared as 54864 - 65536 = -10672.
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_accept_connection() != 54864.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_accept_connection_and_trust() != 49567.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_add_library_root() != 41859.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_close_client() != 7866.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_close_server() != 52547.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_connect() != 31346.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Small constants such as 248 fit in a Short, so toShort() leaves them unchanged.
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_delete_all_transcodes() != 248.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_delete_unused_transcodes() != 5062.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_deny_connection() != 48670.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_export_logs() != 997.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_get_library_model() != 2860.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_get_node_model() != 2731.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_get_stats_model() != 41712.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_pause_downloads() != 7338.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_refresh_client_index() != 2246.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_remove_library_root() != 21346.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_request_transcodes() != 33578.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_rescan_library() != 8675.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_reset_caches() != 19716.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_reset_database() != 19904.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_set_download_directory() != 20456.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_set_downloads() != 24361.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Another wrapping case: 63708.toShort() is 63708 - 65536 = -1828.
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_shutdown() != 63708.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_trust_node() != 19705.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_untrust_node() != 11572.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_core_write_test_file() != 13472.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_coreerror_message() != 48305.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_countermodel_get() != 41781.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot() != 33626.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot() != 41520.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_method_eventhandler_on_stats_model_snapshot() != 32030.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The constructor checksums come last. A mismatch here still aborts initialization even though
    // every function and method checksum before it passed.
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_constructor_core_start() != 25716.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // This is the last check. Falling through it means every checksum matched, so the init block
    // completes and the object becomes usable.
    if (IntegrityCheckingUniffiLib.uniffi_dalvovio_checksum_constructor_countermodel_new() != 7243.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}
