/*
 * Builds fixed model values with almost every counter at zero, for screenshots that need no
 * running core.
 */
package app.dalvovio

import uniffi.dalvovio.CounterModel
import uniffi.dalvovio.FileSizeModel
import uniffi.dalvovio.LibraryModel
import uniffi.dalvovio.LibraryRootModel
import uniffi.dalvovio.NodeModel
import uniffi.dalvovio.StatsModel

// Fixed models for the screenshots.

fun mockNodeModel(endpointId: String) = NodeModel(
    endpointId = endpointId,
    homeRelay = "none (loopback)",
    sendIpv4 = 0uL,
    sendIpv6 = 0uL,
    sendRelay = 0uL,
    recvIpv4 = 0uL,
    recvIpv6 = 0uL,
    recvRelay = 0uL,
    connSuccess = 0uL,
    connDirect = 0uL,
    servers = emptyMap(),
    clients = emptyMap(),
    trustedNodes = emptyList(),
    recentServers = emptyList(),
)

/**
 * hasRoots decides whether one music folder is listed, and hasFiles whether it reports 128 files
 * or none, which gives the empty, folder-only and filled library states.
 */
fun mockLibraryModel(hasRoots: Boolean, hasFiles: Boolean) = LibraryModel(
    isScanning = false,
    localRoots = if (hasRoots) {
        listOf(LibraryRootModel("Music", "/home/user/Music", if (hasFiles) 128uL else 0uL))
    } else {
        emptyList()
    },
    transcodesDir = "/home/user/.cache/dalvovio/transcodes",
    transcodesDirSize = FileSizeModel.Actual(0uL),
    transcodeCountQueued = CounterModel(0uL),
    transcodeCountInprogress = CounterModel(0uL),
    transcodeCountReady = CounterModel(0uL),
    transcodeCountFailed = CounterModel(0uL),
)

/**
 * One launch and no sessions, files or bytes, as on a first run.
 */
fun mockStatsModelWithoutTransfers() = StatsModel(
    launches = 1uL,
    serverSessions = 0uL,
    clientSessions = 0uL,
    serverFiles = 0uL,
    clientFiles = 0uL,
    serverBytes = 0uL,
    clientBytes = 0uL,
)
