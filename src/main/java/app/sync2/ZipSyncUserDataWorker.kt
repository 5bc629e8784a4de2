/*
 * Synchronises user data with a single zip object in Firebase Storage, stored under a child path
 * named by the login type. syncData drives the flow: it reads the remote object's generation, then
 * either reuses the locally cached zip or downloads the remote one, and unzips it into the remote
 * data directory. It then asks mergeData for a result code and uploads a fresh zip of the merged
 * directory when that code is non-zero. LoginSp carries state across runs: remoteGeneration
 * records which remote version the cached zip matches, while syncStatus and lastSyncTime record
 * the outcome. Firebase task callbacks are bridged into coroutines with suspendCoroutine.
 */
package app.sync2

import android.net.Uri
import androidx.core.lg.LoginSp
import androidx.core.lg.sync.SyncStatus
import app.login.LoginUtils
import app.util2.CoroutineUtils
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.UploadTask
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException

/**
 * Subclasses supply the merge step by overriding mergeData, while download, cache reuse and upload
 * stay in this class.
 */
open class ZipSyncUserDataWorker: SyncJob() {

    /**
     * Set to the task started by getFirebaseBackup and replaced on each download.
     */
    private var downloadTask: FileDownloadTask? =
        null
    /**
     * Set to the task started by pushBackupToFirebase and replaced on each upload.
     */
    private var uploadTask: UploadTask? =
        null

    /**
     * Entry point from SyncJob, which delegates so that subclasses can also override syncData
     * itself.
     */
    override suspend fun sync(force: Boolean): SyncResult {
        return syncData(force)
    }

    /**
     * 思路：
     * 远端数据版本与本地记录一致时使用本地缓存的远端数据，否则下载远端的压缩包并解压
     * 将本地数据和远端数据合并
     * 合并结果与远端不同时，压缩并上传
     */
    open suspend fun syncData(force: Boolean): SyncResult {
        // An empty string means the metadata lookup failed or had no generation, so the cache
        // check below is skipped and a download is attempted even without force.
        val remoteGeneration = getFirebaseGeneration()
        reportProgress(10)
        try {
            // Matching generations mean the zip kept from the last download or upload still
            // reflects the remote object, so no network transfer is needed.
            if (remoteGeneration.isNotEmpty() && LoginSp.remoteGeneration == remoteGeneration) {
                getRemoteDataFromLocalCache()
            } else {
                // Without force, a differing non-empty generation ends the sync as a conflict: a
                // recorded 100 and a remote 101 with force false fail here, while force true
                // downloads.
                if (remoteGeneration.isNotEmpty() && !force) {
                    throw BaseActivity("data version conflict")
                }
                // 下载远端的压缩包
                getFirebaseBackup(remoteGeneration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JsonStorage.logError("get remote data exception")
            // The conflict exception is left out, so a conflict does not record status 3 and the
            // previously stored status stays.
            if (e !is BaseActivity) {
                LoginSp.syncStatus = SyncStatus(3)
            }
            return SyncResult.failure(e.message)
        }
        reportProgress(60)
        // Merging runs on the IO dispatcher, and any exception is folded into -1, the failure code
        // documented on mergeData.
        val mergedResult = withContext(Dispatchers.IO) {
            try {
                mergeData()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }
        if (mergedResult == -1) {
            LoginSp.syncStatus = SyncStatus(3)
            return SyncResult.failure("merge data error")
        }
        reportProgress(65)
        // Any code other than 0 and -1 means the merged data differs from the remote copy, and the
        // upload path sets the final status and progress itself.
        if (mergedResult != 0) {
            return pushBackupToFirebase()
        }
        JsonStorage.log("merged data == remote data")
        reportProgress(100)
        // One SyncStatus instance is created so that lastSyncTime gets the same time value that is
        // stored in the status.
        val syncStatus = SyncStatus(2)
        LoginSp.syncStatus = syncStatus
        LoginSp.lastSyncTime = syncStatus.time
        return SyncResult.success()
    }

    /**
     * 合并远端数据和本地数据：返回 -1 表示失败，0 表示合并结果与远端一致，其他值表示需要上传
     */
    @Throws(IOException::class, JSONException::class)
    open fun mergeData(): Int {
        // The base behaviour reports no difference, so without an override syncData never uploads.
        return 0
    }

    private suspend fun getFirebaseBackup(generation: String) =
        suspendCoroutine<String> { cont ->
            try {

                // The download overwrites the merged-data zip, which later serves as the local
                // cache when generations match.
                val file = LoginUtils.getMergedDataZip(context)
                val task = FirebaseStorage.getInstance()
                    .reference
                    .child(LoginUtils.getLoginType())
                    .getFile(file)
                downloadTask = task
                if (task != null) {
                    task
                        .addOnProgressListener {
                            // The byte fraction maps onto the 10 to 60 progress band, so halfway
                            // through gives 10 + 50 * 0.5 = 35.
                            val progress = it.bytesTransferred / (it.totalByteCount * 1.0f)
                            // Listeners are not suspending, so the suspend reportProgress is
                            // launched in GlobalScope.
                            GlobalScope.launch {
                                reportProgress(
                                    10 + (50 * progress).toInt()
                                )
                            }
                            JsonStorage.log("getFirebaseBackup progress: $progress")
                        }
                        .addOnSuccessListener {
                            // The generation is recorded as soon as the file arrives, before unzip
                            // runs; the continuation resumes only when unzip reports success or
                            // error.
                            LoginSp.remoteGeneration = generation
                            JsonStorage.log("getFirebaseBackup success")
                            CoroutineUtils.unzip(
                                file,
                                LoginUtils.getRemoteDataDir(context).absolutePath,
                                { cont.resume("") },
                                { error ->
                                    cont.resumeWithException(
                                        SyncException("getFirebaseBackup unzip error, $error")
                                    )
                                }
                            )
                        }
                        .addOnFailureListener {
                            JsonStorage.logError("getFirebaseBackup error: ${it.message}")
                            // 远端还没有数据时按空数据处理
                            if (it is StorageException && it.errorCode == -13010) {
                                cont.resume("")
                            } else {
                                cont.resumeWithException(SyncException("getFirebaseBackup error"))
                            }
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cont.resumeWithException(SyncException("getFirebaseBackup error"))
            }

        }

    /**
     * Every completion, successful or not, resumes with a string, so this never throws and may
     * return an empty string.
     */
    private suspend fun getFirebaseGeneration() = suspendCoroutine<String> { cont ->
        FirebaseStorage.getInstance()
            .reference
            .child(LoginUtils.getLoginType())
            .metadata
            .addOnCompleteListener {
                val generation = if (it.isSuccessful) {
                    it.result?.generation ?: ""
                } else {
                    ""
                }
                JsonStorage.log("getFirebaseGeneration: $generation")
                cont.resume(generation)
            }
    }

    private suspend fun getRemoteDataFromLocalCache() = suspendCoroutine<String> { cont ->
        try {
            val files = LoginUtils.getRemoteDataDir(context).listFiles()
            // A non-empty remote data directory is taken as already unzipped. A null from
            // listFiles, such as for a missing directory, falls through to unzipping the cached
            // zip.
            if (files?.isNotEmpty() == true) {
                cont.resume("")
            } else {
                val file = LoginUtils.getMergedDataZip(context)
                JsonStorage.log("getRemoteDataFromLocalCache")
                CoroutineUtils.unzip(
                    file,
                    LoginUtils.getRemoteDataDir(context).absolutePath,
                    { cont.resume("") },
                    { error ->
                        cont.resumeWithException(
                            SyncException(
                                "getRemoteDataFromLocalCache unzip error, $error"
                            )
                        )
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JsonStorage.logError("getRemoteDataFromLocalCache error")
            cont.resumeWithException(SyncException("getRemoteDataFromLocalCache error"))
        }
    }

    private suspend fun pushBackupToFirebase() = suspendCoroutine<SyncResult> { cont ->
        try {

            // 压缩本地数据
            var zipFailed = false
            // The zip error callback resumes with a failure and sets zipFailed, which the check
            // below reads to stop before starting an upload.
            CoroutineUtils.zip(
                LoginUtils.getMergedDataDir(context),
                LoginUtils.getUploadDataZip(context)
            ) { error ->
                JsonStorage.logError("pushBackupToFirebase error zip error: $error")
                zipFailed = true
                LoginSp.syncStatus = SyncStatus(3)
                cont.resume(SyncResult.failure(error))
            }
            if (zipFailed) {
                return@suspendCoroutine
            }
            // 上传新的压缩包
            val file = LoginUtils.getUploadDataZip(context)
            val task = FirebaseStorage.getInstance()
                .reference
                .child(LoginUtils.getLoginType())
                .putFile(Uri.fromFile(file))
            uploadTask = task
            if (task != null) {
                task
                    .addOnProgressListener {
                        // The upload fraction maps onto 65 to 100; at half, 35 * 0.5 = 17.5
                        // truncates to 17, giving 82.
                        val progress = it.bytesTransferred / (it.totalByteCount * 1.0f)
                        GlobalScope.launch {
                            reportProgress(
                                65 + (35 * progress)
                                    .toInt()
                            )
                        }
                        JsonStorage.log("pushBackupToFirebase progress: $progress")
                    }
                    .addOnSuccessListener {
                        GlobalScope.launch {
                            reportProgress(100)
                        }
                        try {
                            // The uploaded zip becomes the new cached copy and the unzipped remote
                            // directory is cleared, so a later run with a matching generation
                            // re-unzips from this zip.
                            file.copyTo(LoginUtils.getMergedDataZip(context), true)
                            LoginUtils.getRemoteDataDir(context).deleteRecursively()
                            val newGeneration = it.metadata?.generation ?: ""
                            LoginSp.remoteGeneration = newGeneration
                            JsonStorage.log("pushBackupToFirebase success: newGeneration is $newGeneration")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            JsonStorage.log("pushBackupToFirebase success but copy or delete error")
                        }

                        val syncStatus = SyncStatus(2)
                        LoginSp.syncStatus = syncStatus
                        LoginSp.lastSyncTime = syncStatus.time
                        cont.resume(SyncResult.success())
                    }
                    .addOnFailureListener {
                        JsonStorage.logError("pushBackupToFirebase error: ${it.message}")
                        LoginSp.syncStatus = SyncStatus(3)
                        cont.resume(SyncResult.failure(it.message))
                    }
            }
        } catch (e: Exception) {
            // Exceptions while setting up the zip or upload become a failure result rather than
            // propagating, unlike getFirebaseBackup, which resumes with an exception.
            e.printStackTrace()
            LoginSp.syncStatus = SyncStatus(3)
            cont.resume(SyncResult.failure(e.message))
        }
    }

    /**
     * Callers pass the stage values 10, 60, 65 and 100, plus the interpolated transfer bands
     * between them.
     */
    private suspend fun reportProgress(progress: Int) {
        // 进度目前不做上报
    }

}
