/*
 * Synchronizes user data through a single zip object in Firebase Storage at the user's data path.
 * syncData reads the remote object's generation first. Based on that, it reuses the locally cached
 * download, downloads and unzips the remote zip, or stops with a version conflict. It then asks
 * getVersion for a merge result and, unless that result reports no change, zips the merged
 * directory and uploads it. LoginSp holds the state shared across runs (last seen remote
 * generation, sync status and last sync time), which the paths update before returning.
 */
package sync

import android.net.Uri
import androidx.core.lg.LoginSp
import androidx.core.lg.sync.SyncStatus
import app.auth.AuthUtils
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.UploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import app.util.zip.ZipUtils
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

//通过Firebase Storage上的zip文件同步用户数据
open class ZipSyncUserDataWorker : BaseSyncWorker() {
    open suspend fun syncData(isForceUpload: Boolean): SyncResult {
        val remoteXmlGeneration = getFirebaseGeneration()
        reportProgress(10)
        try {
            // There are three cases. A stored generation equal to the remote one means this zip
            // was already fetched, so the cache is reused. An empty generation (no object, or a
            // failed metadata read) or a forced run downloads. Otherwise the remote object changed
            // since this client recorded it. For example, stored "5", remote "7" and not forced
            // gives a conflict.
            if (remoteXmlGeneration.isNotEmpty() && LoginSp.INSTANCE.remoteGeneration == remoteXmlGeneration) {
                getRemoteDataFromLocalCache()
            } else if (remoteXmlGeneration.isEmpty() || isForceUpload) {
                getFirebaseBackup(remoteXmlGeneration)
            } else {
                throw DataVersionConflictException("data version conflict")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log2.error("get remote data exception")
            // A conflict leaves the stored sync status as it was; every other failure here records
            // SyncStatus(3).
            if (e !is DataVersionConflictException) {
                LoginSp.INSTANCE.syncStatus = SyncStatus(3)
            }
            return SyncResult.failure(e.message)
        }
        reportProgress(60)
        // getVersion runs on the IO dispatcher, and any exception it throws becomes -1, which is
        // reported as a merge error below.
        val version = withContext(Dispatchers.IO) {
            try {
                getVersion()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }
        if (version == -1) {
            LoginSp.INSTANCE.syncStatus = SyncStatus(3)
            return SyncResult.failure("merge data error")
        }

        reportProgress(65)
        // Zero skips the upload and records the status with its own time as the last sync time.
        // Any other value except -1 uploads.
        return if (version != 0) {
            pushBackupToFirebase()
        } else {
            Log2.info("merged data == remote data")
            reportProgress(100)
            val status = SyncStatus(2)
            LoginSp.INSTANCE.syncStatus = status
            LoginSp.INSTANCE.lastSyncTime = status.time
            SyncResult.success()
        }
    }

    override suspend fun doWork(isForceUpload: Boolean): SyncResult {
        return syncData(isForceUpload)
    }

    private var backupTask: FileDownloadTask? = null
    private var uploadTask: UploadTask? = null

    private suspend fun reportProgress(progress: Int) {
    }

    /**
     * The base implementation returns 0, so without an override syncData never uploads.
     */
    @Throws(IOException::class, JSONException::class)
    open fun getVersion(): Int {
        return 0
    }

    /**
     * The returned string is always empty; callers only rely on completion or the exception.
     * newGeneration is stored as soon as the download succeeds, before unzipping finishes.
     */
    private suspend fun getFirebaseBackup(newGeneration: String): String =
        suspendCoroutine { continuation ->
            try {
                val firebaseStorage = FirebaseStorage.getInstance()
                val storageReference = firebaseStorage.reference.child(AuthUtils.getUserDataPath())
                val zipFile = AuthUtils.getRemoteDataZip(context)
                backupTask = storageReference.getFile(zipFile)
                backupTask?.addOnProgressListener { taskSnapshot ->
                        val progress = taskSnapshot.bytesTransferred.toFloat() / (taskSnapshot.totalByteCount * 1.0f)
                        GlobalScope.launch {
                            reportProgress((50 * progress).toInt() + 10)
                        }
                        Log2.info("getFirebaseBackup progress: $progress")
                    }
                    ?.addOnSuccessListener {
                        LoginSp.INSTANCE.remoteGeneration = newGeneration
                        Log2.info("getFirebaseBackup success")
                        val unzipPath = AuthUtils.getRemoteDataDir(context).absolutePath
                        ZipUtils.INSTANCE.unzip(
                            zipFile, unzipPath,
                            {
                                continuation.resume("")
                            },
                            { message ->
                                continuation.resumeWithException(SyncException("getFirebaseBackup unzip error, $message"))
                            })
                    }
                    ?.addOnFailureListener { exception ->
                        Log2.error("getFirebaseBackup error: ${exception.message}")
                        // A missing remote object resumes normally, so syncData goes on to the
                        // merge step just as after a successful download.
                        if (exception is StorageException && exception.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                            continuation.resume("")
                        } else {
                            continuation.resumeWithException(SyncException("getFirebaseBackup error"))
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.resumeWithException(SyncException("getFirebaseBackup error"))
            }
        }

    private suspend fun getFirebaseGeneration(): String {
        return suspendCoroutine { continuation ->
            val firebaseStorage = FirebaseStorage.getInstance()
            val storageRef = firebaseStorage.reference
            val storageReference = storageRef.child(AuthUtils.getUserDataPath())
            // Every outcome resumes once. A failed request, including a missing object, yields an
            // empty generation, which syncData treats as no remote data.
            storageReference.metadata.addOnCompleteListener { task ->
                var generation = ""
                if (task.isSuccessful) {
                    val storageMetadata = task.result
                    if (storageMetadata != null) {
                        generation = storageMetadata.generation ?: ""
                    }
                }
                Log2.info("getFirebaseGeneration: $generation")
                continuation.resume(generation)
            }
        }
    }

    /**
     * File.listFiles returns null when the directory doesn't exist. In that case, or when the
     * directory is empty (for example after pushBackupToFirebase deleted it), the cached zip is
     * extracted again; otherwise the existing files are used as they are.
     */
    private suspend fun getRemoteDataFromLocalCache(): String = suspendCoroutine { continuation ->
        try {
            val files = AuthUtils.getRemoteDataDir(context).listFiles()
            if (files.isNullOrEmpty()) {
                val zipFile = AuthUtils.getRemoteDataZip(context)
                Log2.info("getRemoteDataFromLocalCache")
                ZipUtils.INSTANCE.unzip(
                    zipFile,
                    AuthUtils.getRemoteDataDir(context).absolutePath,
                    {
                        continuation.resume("")
                    },
                    { message ->
                        continuation.resumeWithException(SyncException("getRemoteDataFromLocalCache unzip error, $message"))
                    })
            } else {
                continuation.resume("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log2.error("getRemoteDataFromLocalCache error")
            continuation.resumeWithException(SyncException("getRemoteDataFromLocalCache error"))
        }
    }

    private suspend fun pushBackupToFirebase() = suspendCoroutine<SyncResult> { continuation ->
        try {
            val mergedDir = AuthUtils.getMergedDataDir(context)
            // A zip error leaves by the catch below, which records the failure and resumes once.
            ZipUtils.INSTANCE.zip(mergedDir, AuthUtils.getMergedDataZip(context), null, { msg ->
                Log2.error("pushBackupToFirebase error zip error: $msg")
                throw SyncException(msg)
            })
            val firebaseStorage = FirebaseStorage.getInstance()
            val fileRef = firebaseStorage.reference.child(AuthUtils.getUserDataPath())
            val zipFile = AuthUtils.getMergedDataZip(context)
            uploadTask = fileRef.putFile(Uri.fromFile(zipFile))
            uploadTask?.addOnProgressListener { taskSnapshot ->
                val progress = taskSnapshot.bytesTransferred.toFloat() / (taskSnapshot.totalByteCount * 1.0f)
                GlobalScope.launch {
                    reportProgress((35 * progress).toInt() + 65)
                }
                Log2.info("pushBackupToFirebase progress: $progress")
            }?.addOnSuccessListener { result ->
                GlobalScope.launch {
                    reportProgress(100)
                }
                try {
                    // The uploaded zip becomes the cached remote zip and the old extracted
                    // directory is removed, so getRemoteDataFromLocalCache will unzip the new one.
                    // Storing the returned generation lets the next syncData see a match and take
                    // the cache path.
                    zipFile.copyTo(
                        AuthUtils.getRemoteDataZip(context),
                        overwrite = true
                    )
                    AuthUtils.getRemoteDataDir(context).deleteRecursively()
                    val newGeneration = result.metadata?.generation ?: ""
                    LoginSp.INSTANCE.remoteGeneration = newGeneration
                    Log2.info("pushBackupToFirebase success: newGeneration is $newGeneration")
                } catch (e: Exception) {
                    // The upload has already succeeded, so errors here are only logged and the
                    // sync is still reported as successful.
                    e.printStackTrace()
                    Log2.info("pushBackupToFirebase success but copy or delete error")
                }
                val status = SyncStatus(2)
                LoginSp.INSTANCE.syncStatus = status
                LoginSp.INSTANCE.lastSyncTime = status.time
                continuation.resume(SyncResult.success())
            }?.addOnFailureListener { exception ->
                Log2.error("pushBackupToFirebase error: ${exception.message}")
                // An upload failure is returned as a failed result rather than thrown, so syncData
                // passes it straight to its caller.
                LoginSp.INSTANCE.syncStatus = SyncStatus(3)
                continuation.resume(SyncResult.failure(exception.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LoginSp.INSTANCE.syncStatus = SyncStatus(3)
            continuation.resume(SyncResult.failure(e.message))
        }
    }


}
