/*
 * Defines a JNA structure laid out as a table of function pointers for the event-handler callback
 * interface: three snapshot callbacks followed by a free callback. The fields are nullable so that
 * JNA's required no-argument constructor can leave every slot empty. An instance filled with
 * callback objects is what gets handed to native code, which then calls back into Kotlin through
 * these slots.
 */
package uniffi.dalvovio

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/**
 * Field order fixes the slot positions in native memory, so reordering these names would send
 * calls to the wrong callback.
 */
@Structure.FieldOrder("onLibraryModelSnapshot", "onNodeModelSnapshot", "onStatsModelSnapshot", "uniffiFree")
@Suppress("ClassName", "NAME_SHADOWING")
internal open class UniffiVTableCallbackInterfaceEventHandlerStruct(
    @JvmField var onLibraryModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod0?,
    @JvmField var onNodeModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod1?,
    @JvmField var onStatsModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod2?,
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree?,
) : Structure() {
    // Default constructor required for JNA
    constructor(): this(
        onLibraryModelSnapshot = null,
        onNodeModelSnapshot = null,
        onStatsModelSnapshot = null,
        uniffiFree = null,
    )

    /**
     * By-value variant, for passing the whole table as a struct value rather than through a
     * pointer.
     */
    class UniffiByValue(
        onLibraryModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod0?,
        onNodeModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod1?,
        onStatsModelSnapshot: UniffiCallbackInterfaceEventHandlerMethod2?,
        uniffiFree: UniffiCallbackInterfaceFree?,
    ): UniffiVTableCallbackInterfaceEventHandlerStruct(
        onLibraryModelSnapshot = onLibraryModelSnapshot,
        onNodeModelSnapshot = onNodeModelSnapshot,
        onStatsModelSnapshot = onStatsModelSnapshot,
        uniffiFree = uniffiFree,
    ), Structure.ByValue

}
