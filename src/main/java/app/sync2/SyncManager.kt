/*
 * Starts an account sync carried out by a SyncJob subclass. The subclass is created by reflection
 * and run in a coroutine. Each call first checks the thread, the network and the login. It then
 * cancels the previous job and any Firebase Storage transfers of remote_backup.json. The stored
 * sync status is updated along the way, and the optional callback gets onStart and then onSuccess
 * or onError. The syncJob field is the only state shared between calls.
 */
package app.sync2

import android.content.Context
import android.os.Looper
import androidx.core.lg.LoginSp
import androidx.core.lg.sync.SyncStatus
import app.analytics.GameEvents
import app.login.LoginUtils
import com.zaldadex.workout.commonutils.io.NetworkException
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.utils.ConnectionInfo
import app.utils.ContextHolder
import app.utils.NetworkUtil

object SyncManager {

    /**
     * Needs a no-argument constructor; any failure to create the worker is printed and becomes
     * null.
     */
    private fun createWorker(workerClass: String): SyncJob? {
        return try {
            val clazz = Class.forName(workerClass)
            val workerClazz = clazz.asSubclass(SyncJob::class.java)
            workerClazz.getDeclaredConstructor().newInstance()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

    fun showMessage(title: String, detail: String) {
        GameEvents.logCustomEvent(ContextHolder.getContext(), title, detail)
    }
    
    interface SyncCallback {
        fun onStart()
        fun onSuccess()
        fun onError(e: Exception)
    }

    /**
     * Handle of the running sync; each startSync cancels it before replacing it.
     */
    private var syncJob: Job? = null

    fun syncUserData(context: Context, workerClass: Class<out SyncJob>, callback: SyncCallback?) {
        startSync(context, workerClass, callback, true)
    }

    fun startSync(context: Context, workerClass: Class<out SyncJob>, callback: SyncCallback? = null, updateStatus: Boolean = true) {
        // syncJob is read and replaced without locking, so calls are confined to the main thread
        // and other threads get a SyncException.
        if (!isMainThread()) {
            throw SyncException("please call syncUserData in main thread!!")
        }

        // 判断是否有网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Returns before anything is cancelled. It stores SyncStatus(3), the same value
            // written when the worker throws, and passes a NetworkException to onError.
            LoginSp.updateSyncStatus(SyncStatus(3))
            callback?.onError(NetworkException())
            return
        }

        // 判断是否登陆
        if (!LoginUtils.isLoggedIn()) {
            LoginSp.updateSyncStatus(SyncStatus(3))
            callback?.onError(SyncException("can't sync without a login user"))
            return
        }

        showMessage("account_sync_start", "")

        // 如果同步正在进行中，则取消当前同步，启动新的同步
        syncJob?.cancel()

        // 取消当前的下载任务
        val fileRef = FirebaseStorage.getInstance().reference
        // Cancels in-flight downloads, and below uploads, of remote_backup.json so an earlier
        // sync's transfer does not run alongside the new one.
        fileRef.activeDownloadTasks.forEach {
            val fileName = it.snapshot.storage.name
            if (fileName.isNotEmpty() && fileName == "remote_backup.json") {
                it.cancel()
                SyncLogger.log(">>>>>cancel download task of $fileName <<<<<")
            }
        }
        // 取消当前的上传任务
        fileRef.activeUploadTasks.forEach {
            val fileName = it.snapshot.storage.name
            if (fileName.isNotEmpty() && fileName == "remote_backup.json") {
                it.cancel()
                SyncLogger.log(">>>>>cancel upload task of $fileName <<<<<")
            }
        }

        SyncLogger.log("start sync...")
        if (updateStatus) {
            // 设置正在同步的状态
            LoginSp.updateSyncStatus(SyncStatus(1))
        }

        callback?.onStart()

        // The worker is created after onStart, so a class that cannot be instantiated produces
        // onStart followed by onError.
        val worker = createWorker(workerClass.name)
        if (worker == null) {
            callback?.onError(SyncException("can't get worker instance"))
            return
        }
        // The coroutine runs on the main dispatcher so callbacks arrive there, while worker.sync
        // runs on the IO dispatcher.
        syncJob = GlobalScope.launch(Dispatchers.Main) {
            val result = try {
                withContext(Dispatchers.IO) {
                    worker.sync(updateStatus)
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job ends with no callback or status change.
                throw e
            } catch (e: Exception) {
                // isActive is false once a newer startSync has cancelled this job, which keeps a
                // superseded run from reporting.
                if (isActive) {
                    SyncLogger.log("sync completed fail: ${e.message}")
                    LoginSp.updateSyncStatus(SyncStatus(3))
                    callback?.onError(e)
                }
                return@launch
            }
            if (isActive) {
                // Only result codes 1 and 2 reach a callback. For 2, the message is logged, sent
                // as an event and wrapped in a SyncException.
                if (result.code == 1) {
                    SyncLogger.log("sync completed success")
                    showMessage("account_sync_success", LoginUtils.getLoginType() + "->" + ConnectionInfo.describe(context))
                    callback?.onSuccess()
                } else if (result.code == 2) {
                    val e = result.message
                    SyncLogger.log("sync completed fail: $e")
                    showMessage("account_sync_fail", e.toString())
                    callback?.onError(SyncException(e))
                }
            }
        }
    }
}
