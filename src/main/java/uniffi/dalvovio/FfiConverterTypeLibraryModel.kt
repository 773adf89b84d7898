/*
 * Converts the library summary to and from a byte buffer: a scanning flag, the list of local
 * roots, the transcodes directory and its size, then four transcode counters for queued,
 * in-progress, ready and failed items. read, allocationSize and write all walk the fields in this
 * same order.
 */
package uniffi.dalvovio

public object FfiConverterTypeLibraryModel: FfiConverterRustBuffer<LibraryModel> {
    override fun read(buffer: ByteBuffer): LibraryModel {
        // The four counters share one type, so reordering these reads or the matching writes would
        // not fail but would silently swap counts between states.
        return LibraryModel(
            FfiConverterBoolean.read(buffer),
            FfiConverterSequenceTypeLibraryRootModel.read(buffer),
            FfiConverterString.read(buffer),
            FfiConverterTypeFileSizeModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
            FfiConverterTypeCounterModel.read(buffer),
        )
    }

    /**
     * The sum must match what write emits so the buffer sized from it holds every field.
     */
    override fun allocationSize(value: LibraryModel) = (
            FfiConverterBoolean.allocationSize(value.isScanning) +
            FfiConverterSequenceTypeLibraryRootModel.allocationSize(value.localRoots) +
            FfiConverterString.allocationSize(value.transcodesDir) +
            FfiConverterTypeFileSizeModel.allocationSize(value.transcodesDirSize) +
            FfiConverterTypeCounterModel.allocationSize(value.transcodeCountQueued) +
            FfiConverterTypeCounterModel.allocationSize(value.transcodeCountInprogress) +
            FfiConverterTypeCounterModel.allocationSize(value.transcodeCountReady) +
            FfiConverterTypeCounterModel.allocationSize(value.transcodeCountFailed)
    )

    override fun write(value: LibraryModel, buffer: ByteBuffer) {
            FfiConverterBoolean.write(value.isScanning, buffer)
            FfiConverterSequenceTypeLibraryRootModel.write(value.localRoots, buffer)
            FfiConverterString.write(value.transcodesDir, buffer)
            FfiConverterTypeFileSizeModel.write(value.transcodesDirSize, buffer)
            FfiConverterTypeCounterModel.write(value.transcodeCountQueued, buffer)
            FfiConverterTypeCounterModel.write(value.transcodeCountInprogress, buffer)
            FfiConverterTypeCounterModel.write(value.transcodeCountReady, buffer)
            FfiConverterTypeCounterModel.write(value.transcodeCountFailed, buffer)
    }
}
