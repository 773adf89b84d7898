/*
 * Connects the core to Compose: this object is the core's event handler and republishes each
 * library, node and stats snapshot into a StateFlow the UI collects. The core is started with this
 * object as its handler before the flows exist, so the flows are created only after Core.start
 * returns, from models read straight from the core, and both that setup and every callback hold
 * this object's lock.
 */
package app.dalvovio

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.dalvovio.Core
import uniffi.dalvovio.CoreOptions
import uniffi.dalvovio.EventHandler
import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.StatsModel

/**
 * The started core and its latest models, kept current from the snapshots it sends.
 */
class CoreInstance private constructor() : EventHandler {
    lateinit var instance: Core
        private set

    private lateinit var libraryFlow: MutableStateFlow<LibraryModel>
    private lateinit var nodeFlow: MutableStateFlow<NodeModel>
    private lateinit var statsFlow: MutableStateFlow<StatsModel>

    val libraryState: StateFlow<LibraryModel> get() = libraryFlow
    val nodeState: StateFlow<NodeModel> get() = nodeFlow
    val statsState: StateFlow<StatsModel> get() = statsFlow

    // Snapshots that arrive before start has read the first models are covered by that read.
    override fun onLibraryModelSnapshot(model: LibraryModel) = synchronized(this) {
        // The isInitialized check keeps an early callback from touching an unset lateinit field,
        // which would throw.
        if (::libraryFlow.isInitialized) libraryFlow.value = model
    }

    override fun onNodeModelSnapshot(model: NodeModel) = synchronized(this) {
        if (::nodeFlow.isInitialized) nodeFlow.value = model
    }

    override fun onStatsModelSnapshot(model: StatsModel) = synchronized(this) {
        if (::statsFlow.isInitialized) statsFlow.value = model
    }

    companion object {
        /**
         * The constructor is private, so start is the only way to get an instance, and every
         * instance it returns has its core and flows set.
         */
        suspend fun start(options: CoreOptions): CoreInstance {
            val coreInstance = CoreInstance()
            val core = Core.start(coreInstance, options)
            synchronized(coreInstance) {
                coreInstance.instance = core
                coreInstance.libraryFlow = MutableStateFlow(core.getLibraryModel())
                coreInstance.nodeFlow = MutableStateFlow(core.getNodeModel())
                coreInstance.statsFlow = MutableStateFlow(core.getStatsModel())
            }
            return coreInstance
        }
    }
}
