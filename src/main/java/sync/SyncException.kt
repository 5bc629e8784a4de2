package sync

/** A sync step that failed; the message tells which. */
open class SyncException(message: String?) : Exception(message)

/** The remote data changed since this device last synced and no forced upload was asked for. */
class DataVersionConflictException(message: String?) : SyncException(message)
