/*
 * Base for sync workers: the runner sets context before calling doWork, and doWork returns its
 * outcome as a SyncResult.
 */
package sync

import android.content.Context

/**
 * One sync pass over the user's data. SyncRunner makes the worker through its no-argument
 * constructor, hands it the application context, and runs doWork off the main thread.
 */
abstract class BaseSyncWorker {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    abstract suspend fun doWork(isForceUpload: Boolean): SyncResult
}
