/*
 * Checks the preconditions for a sync, records its state in LoginSp, creates the worker by
 * reflection and runs its doWork on the IO dispatcher inside a main-dispatcher coroutine. Status 1
 * is stored when a run starts and 3 on every failure path except one: a worker that returns a
 * failure code reaches only the callback. syncJob holds the latest run, and the isActive checks
 * keep a cancelled run from reporting.
 */
package sync

import android.content.Context
import android.os.Looper
import androidx.core.lg.LoginSp
import androidx.core.lg.sync.SyncStatus
import app.auth.AuthUtils
import com.zaldadex.workout.commonutils.io.NetworkException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkUtils

/**
 * Starts a sync pass of a worker class. Must be called on the main thread; a new run cancels the
 * one still going, whose late result is then dropped. Callbacks run on the main thread.
 */
object SyncRunner {

    interface Callback {
        fun onStart()
        fun onSuccess()
        fun onFailure(e: Exception?)
    }

    /**
     * Only touched on the main thread, which the check at the top of run enforces.
     */
    private var syncJob: Job? = null

    private fun createWorker(workerClass: Class<out BaseSyncWorker>): BaseSyncWorker? {
        return try {
            // Needs a no-argument constructor; any failure, a missing constructor included, is
            // printed and becomes null.
            workerClass.getDeclaredConstructor().newInstance()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun run(context: Context, workerClass: Class<out BaseSyncWorker>, callback: Callback?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw SyncException("please call sync in main thread!!")
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Both the network check and the login check fail before the earlier job is cancelled,
            // so a run already in progress keeps going.
            LoginSp.INSTANCE.syncStatus = SyncStatus(3)
            callback?.onFailure(NetworkException())
            return
        }
        if (!AuthUtils.isLoggedIn()) {
            LoginSp.INSTANCE.syncStatus = SyncStatus(3)
            callback?.onFailure(SyncException("can't sync without a login user"))
            return
        }
        // Cancelling here makes the older run's isActive checks false, so only the newest run
        // reports.
        syncJob?.cancel()
        Log2.info("start sync...")
        LoginSp.INSTANCE.syncStatus = SyncStatus(1)
        callback?.onStart()

        val worker = createWorker(workerClass)
        if (worker == null) {
            LoginSp.INSTANCE.syncStatus = SyncStatus(3)
            callback?.onFailure(SyncException("can't get worker instance"))
            return
        }
        worker.context = context.applicationContext
        syncJob = GlobalScope.launch(Dispatchers.Main) {
            val result = try {
                withContext(Dispatchers.IO) {
                    // doWork is always asked for a forced upload here.
                    worker.doWork(true)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not reported as a sync failure.
                throw e
            } catch (e: Exception) {
                // isActive is false once a newer run has cancelled this one, so the status and
                // callback are left to the newer run.
                if (isActive) {
                    Log2.info("sync completed fail: ${e.message}")
                    LoginSp.INSTANCE.syncStatus = SyncStatus(3)
                    callback?.onFailure(e)
                }
                return@launch
            }
            if (isActive) {
                if (result.code == 1) {
                    Log2.info("sync completed success")
                    callback?.onSuccess()
                } else {
                    Log2.info("sync completed fail: ${result.message}")
                    callback?.onFailure(SyncException(result.message))
                }
            }
        }
    }
}
