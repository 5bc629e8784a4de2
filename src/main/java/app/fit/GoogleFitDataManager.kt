/*
 * Bridges the app's workout records and body weight to Google Fit. For weight, fetchLatestWeight
 * reads the newest Fit sample, and syncWeight compares it with the app's value. When the two
 * differ and the app value is newer, syncWeight writes it back through insertWeight before
 * starting a workout sync. Workout sync checks a preference switch, Google Play services and a
 * stored authorization flag, then runs WorkoutSyncTask on a new thread. That task inserts each
 * record newer than a persisted timestamp as a Fit session and posts the outcome to the main
 * thread. The object holds one mutable field, the WorkoutSource set through setDataFetcher, which
 * supplies the records and the toast preference.
 */
package app.fit

import app.analytics.GameEvents
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionInsertRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref
import locale.LocaleHolder
import stretching.stretch.exercises.back.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 数据管理，提供训练数据给GoogleFit
 */
object GoogleFitDataManager {

    private const val TAG = "GoogleFitDataManager"

    /**
     * Supplies the records to upload and decides whether the success toast shows. It stays null
     * until setDataFetcher runs; while null, getWorkouts yields an empty list and isNotifyEnabled
     * yields true.
     */
    private var dataFetcher: WorkoutSource? = null


    /**
     * 是否开启了GoogleFit数据提醒
     */
    @JvmStatic
    fun isNotifyEnabled() = dataFetcher?.isAvailable() ?: true


    @JvmStatic
    fun getWorkouts(): List<WorkoutRecord> {
        // Returns an empty list when no fetcher is set, which makes a sync run report
        // onNothingToSync.
        return dataFetcher?.workouts ?: ArrayList()
    }

    /**
     * Replaces any earlier source; it must be called before a sync for any records to be uploaded.
     */
    @JvmStatic
    fun setDataFetcher(dataFetcher: WorkoutSource) {
        GoogleFitDataManager.dataFetcher = dataFetcher
    }

    /**
     * Writes one weight sample at a single instant, since start and end are both time. It does
     * nothing when no account is signed in, and callback fires only on a successful insert, so a
     * failed insert never reaches the caller.
     */
    fun insertWeight(context: Context, weight: Float, time: Long, callback: Callback?) {
        GoogleSignIn.getLastSignedInAccount(context)?.let { account ->
            try {
                GameEvents.logCustomEvent(context, "Insert weight to fit", "start")
                // Create a new dataset and insertion request.
                val dataSet = buildWeightDataSet(
                    context,
                    DataType.TYPE_WEIGHT,
                    weight,
                    time,
                    time
                )
                // The listeners run after this method returns, so the catch below only sees
                // exceptions thrown while building the request, not failures of the insert itself.
                Fitness.getHistoryClient(context, account).insertData(dataSet)
                    .addOnSuccessListener(WeightInsertSuccessListener(weight, time, context, callback))
                    .addOnFailureListener(WeightInsertFailureListener(context))
            } catch (e: Exception) {
                Log.e(TAG, "error", e)
                GameEvents.logCustomEvent(context, "Insert weight to fit", "error, ${e.message}")
            }
        }
    }

    /**
     * Reports an asynchronous insert failure to the log and analytics only; the caller's callback
     * is not invoked.
     */
    private class WeightInsertFailureListener(private val context: Context) : OnFailureListener {
        override fun onFailure(it: Exception) {
            Log.e(TAG, "error", it)
            GameEvents.logCustomEvent(context, "Insert weight to fit", "error, ${it.message}")
        }
    }

    /**
     * Keeps the inserted values only to log them, then signals completion to the optional
     * callback.
     */
    private class WeightInsertSuccessListener(
        private val weight: Float,
        private val time: Long,
        private val context: Context,
        private val callback: Callback?
    ) : OnSuccessListener<Void?> {
        override fun onSuccess(result: Void?) {
            Log.d(
                TAG, "weight = $weight, time = ${SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    LocaleHolder.getLocale()
                ).format(
                    Date(time)
                )}, 数据插入成功！"
            )
            GameEvents.logCustomEvent(context, "Insert weight to fit", "success")
            callback?.onComplete()
        }
    }

    /**
     * Builds a raw data source tagged with this app's package and one data point covering
     * startTime to endTime. Any type other than TYPE_WEIGHT goes to the height field. The weight
     * argument must be a Float, or the cast throws ClassCastException, which insertWeight's catch
     * logs as an error.
     */
    private fun buildWeightDataSet(
        context: Context,
        type: DataType,
        weight: Any,
        startTime: Long,
        endTime: Long
    ): DataSet {
        val dataSource = DataSource.Builder().setAppPackageName(context).setDataType(type)
            .setType(DataSource.TYPE_RAW).build()
        val field = if (type == DataType.TYPE_WEIGHT) {
            Field.FIELD_WEIGHT
        } else {
            Field.FIELD_HEIGHT
        }
        val dataPoint: DataPoint =
            DataPoint.builder(dataSource).setField(field, weight as Float)
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS).build()
        return DataSet.builder(dataSource).addDataPoint(dataPoint).build()
    }

    /**
     * Reads the single newest weight sample and answers the listener on every path. It passes the
     * sample's value and timestamp on success, and the no-argument WeightInfo when no account is
     * signed in, when the read fails, or when parsing throws.
     */
    @JvmStatic
    fun fetchLatestWeight(context: Context, listener: WeightListener?) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (null == account) {
            Log.e(TAG, "当前未连接GoogleFit")
            listener?.onWeightChanged(WeightInfo())
            return
        }

        // Begin by creating a calendar which will query for a specific time range
        val cal = Calendar.getInstance()
        val now = Date()
        cal.time = now
        // The range starts 1 ms after the epoch, so no age cutoff applies to the sample returned.
        val endTime = cal.timeInMillis

        GameEvents.logCustomEvent(context, "Get weight from fit", "start")
        // Build a data read request, limited to the most recent value.
        val readRequest: DataReadRequest =
            DataReadRequest.Builder()
                .read(DataType.TYPE_WEIGHT)
                .setTimeRange(1, endTime, TimeUnit.MILLISECONDS)
                .setLimit(1)
                .build()

        // Invoke the History API to fetch the most recent data point
        // for the body weight stream
        Fitness.getHistoryClient(context, account).readData(readRequest)
            .addOnSuccessListener(object : OnSuccessListener<DataReadResponse?> {
                // An empty data set makes dataPoints[0] throw IndexOutOfBoundsException, which the
                // catch turns into an empty WeightInfo, the same reply as a failed read.
                override fun onSuccess(readResult: DataReadResponse?) {
                    try {
                        // Take the most recent weight data point.
                        val dataSet: DataSet = readResult!!.getDataSet(DataType.TYPE_WEIGHT)
                        // 单位为kg
                        val weight: Float = dataSet.dataPoints[0]
                            .getValue(dataSet.dataType.fields[0]).asFloat()
                        val time = dataSet.dataPoints[0].getTimestamp(TimeUnit.MILLISECONDS)
                        Log.d(
                            TAG, "get data -> weight = $weight kg (${SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                LocaleHolder.getLocale()
                            ).format(Date(time))})"
                        )
                        GameEvents.logCustomEvent(context, "Get weight from fit", "success")
                        listener?.onWeightChanged(WeightInfo(weight, time))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        GameEvents.logCustomEvent(context, "Get weight from fit", "error, ${e.message}")
                        listener?.onWeightChanged(WeightInfo())
                    }
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                // A failed read gets the same empty WeightInfo as a missing account, so the
                // listener cannot tell the two apart.
                override fun onFailure(it: Exception) {
                    Log.e(TAG, "error", it)
                    GameEvents.logCustomEvent(context, "Get weight from fit", "error, ${it.message}")
                    listener?.onWeightChanged(WeightInfo())
                }
            })
    }

    /**
     * Gates a workout upload on three checks in order: the user's switch, Google Play services
     * returning SUCCESS, and the stored authorization flag. If any check fails, the method returns
     * without calling callback. Exceptions and Error subclasses are printed and swallowed, so a
     * sync attempt does not propagate them to the caller.
     */
    fun trySyncWorkouts(context: Context, callback: SyncCallback?) {
        try {
            // 开启开关才同步
            if (!GoogleFitPrefs.isOptionEnabled(context)) {
                return
            }
            // 先检查GooglePlayServices是不是可用
            val apiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val isServiceAvailable = apiAvailability.isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS
            if (!isServiceAvailable) {
                return
            }

            // 需要先授权才能同步
            if (GoogleFitPrefs.isAuthed(context)) {
                // WorkoutSyncNotifier adds analytics and the toast before forwarding results to
                // callback.
                startWorkoutSync(context, WorkoutSyncNotifier(callback, context))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } catch (e: java.lang.Error) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on a new thread because WorkoutSyncTask blocks on a CountDownLatch for each record,
     * while Task listeners are delivered on the main thread; awaiting on the main thread would
     * hang it. Calling this directly skips the checks in trySyncWorkouts.
     */
    fun startWorkoutSync(context: Context, listener: SyncStateListener? = null) {
        Thread(WorkoutSyncTask(context, listener)).start()
    }

    /**
     * Chains weight sync and then workout sync. The Fit read happens first, and WeightSyncHandler
     * decides whether to write the app weight before trySyncWorkouts runs.
     */
    fun syncWeight(context: Context, appWeightInfo: WeightInfo, callback: SyncCallback?) {
        fetchLatestWeight(context, WeightSyncHandler(appWeightInfo, context, callback))
    }

    /**
     * Merges the weight result and the workout result into a single onSynced for the caller.
     */
    private class WeightSyncHandler(
        private val appWeightInfo: WeightInfo,
        private val context: Context,
        private val callback: SyncCallback?
    ) :
        WeightListener {
        /**
         * Example: an app weight of 70.0 at time 2000 against a Fit weight of 71.0 at time 1500
         * differs and is newer, so 70.0 is written. An equal weight, or an app time that is not
         * later, goes straight to the workout sync.
         */
        override fun onWeightChanged(weightInfo: WeightInfo) {
            // GoogleFit的体重数据和app不一样，且app的体重数据记录时间较新时，将app体重写入GoogleFit
            if (appWeightInfo.weight != weightInfo.weight && appWeightInfo.time > weightInfo.time) {
                Log.d(TAG, "将app的体重数据写入GoogleFit，" + appWeightInfo.toString())
                // If the insert fails or no account is signed in, onComplete never runs, so
                // neither a workout sync nor the caller's callback follows on this branch.
                insertWeight(context, appWeightInfo.weight, appWeightInfo.time, object : Callback {
                    override fun onComplete() {
                        trySyncWorkouts(context, object : SyncCallback {
                            // A weight was just written, so the caller hears onSynced even when
                            // there are no workouts to upload.
                            override fun onNothingToSync() {
                                callback?.onSynced()
                            }

                            override fun onSynced() {
                                if (null != callback) {
                                    callback.onSynced()
                                }
                            }
                        })
                    }
                })
            } else {
                // 查看是否需要同步训练记录到GoogleFit
                Log.d(TAG, "无需将体重数据写入GoogleFit，" + appWeightInfo.toString())
                // Nothing was written on this branch, so onNothingToSync stays silent and the
                // caller is told only when workouts were uploaded.
                trySyncWorkouts(context, object : SyncCallback {
                    override fun onNothingToSync() {
                    }

                    override fun onSynced() {
                        callback?.onSynced()
                    }
                })
            }
        }
    }

    /**
     * Adapts worker results for a SyncCallback. Its methods run on the main thread because
     * WorkoutSyncTask posts every outcome through a main-looper Handler.
     */
    private class WorkoutSyncNotifier(
        private val callback: SyncCallback?,
        private val context: Context
    ) :
        SyncStateListener {
        override fun onNothingToSync() {
            callback?.onNothingToSync()
        }

        /**
         * Errors are recorded in analytics only; the wrapped callback is not called.
         */
        override fun onError(msg: String) {
            GameEvents.logCustomEvent(context, "Insert workouts to fit", "error, $msg")
        }

        /**
         * The toast needs a looper thread, which the main-thread posting provides. It is skipped
         * when the WorkoutSource reports itself unavailable.
         */
        override fun onSynced() {
            GameEvents.logCustomEvent(context, "Insert workouts to fit", "success")
            // 弹出Toast提示
            if (isNotifyEnabled()) {
                Toast.makeText(
                    context, context.getString(R.string.data_sent_to_google_fit),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            callback?.onSynced()
        }
    }

    /**
     * Uploads records one at a time, blocking this worker thread on each insert. It persists
     * progress after every success, so an interrupted run resumes where it stopped.
     */
    private class WorkoutSyncTask(
        private val context: Context,
        private val listener: SyncStateListener?
    ) :
        Runnable {

        override fun run() {
            try {
                var isSuccess = true // 表示同步是否成功
                var isSynced = false // 表示是否尝试过同步记录
                // Cursor holding the newest uploaded endTime; it advances only after a confirmed
                // insert. Sorting records ascending keeps the cursor monotonic. If a later endTime
                // were uploaded first, older pending records would fall behind the cursor and be
                // skipped on every later run.
                var lastUpdateTime = GoogleFitPrefs.getLastUpdateTime(context)
                // 按时间戳从早到晚同步
                val workouts = GoogleFitDataManager.getWorkouts()
                    .sortedWith(TimestampComparator())
                // An empty list is answered with onNothingToSync on the main thread and leaves the
                // stored cursor untouched.
                if (workouts.isEmpty()) {
                    Handler(Looper.getMainLooper()).post {
                        listener?.onNothingToSync()
                    }
                    return
                }
                // Shared with WorkoutInsertCallback, which writes the failure message that onError
                // later reports. It stays empty when no failure carried a message.
                val errorMessage = Ref.ObjectRef<String>()
                errorMessage.element = ""
                for (workout in workouts) {
                    // Skips records already uploaded and records whose end time is not after their
                    // start time. Example: with cursor 1000 and endTimes 900, 1500 and 2000, 900
                    // is skipped and 1500 is inserted, moving the cursor to 1500. If 2000 then
                    // fails, the loop stops and the next run retries it.
                    if (workout.endTime > lastUpdateTime
                        && workout.endTime > workout.startTime
                    ) {
                        // A blank name falls back to the app name, and a blank activity type falls
                        // back to calisthenics.
                        val sessionName = if (workout.fitName.isNullOrEmpty()) context
                            .getString(R.string.app_name) else workout.fitName!!
                        val sessionType =
                            if (workout.fitType.isNullOrEmpty()) "calisthenics" else workout.fitType!!
                        // The endTime string is the session identifier, so two records ending in
                        // the same millisecond get the same identifier.
                        val session: Session = Session.Builder()
                            .setName(sessionName)
                            .setDescription(sessionName)
                            .setIdentifier("" + workout.endTime)
                            .setActivity(sessionType)
                            .setStartTime(
                                workout.startTime,
                                TimeUnit.MILLISECONDS
                            )
                            .setEndTime(workout.endTime, TimeUnit.MILLISECONDS)
                            .build()
                        // Calories are attached as one raw data point spanning the whole session.
                        val dataSource: DataSource = DataSource.Builder()
                            .setAppPackageName(context.packageName)
                            .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                            .setType(DataSource.TYPE_RAW)
                            .build()
                        val caloriesDataPoint: DataPoint =
                            DataPoint
                                .builder(dataSource)
                                .setField(Field.FIELD_CALORIES, workout.calories.toFloat())
                                .setTimestamp(
                                    workout.endTime,
                                    TimeUnit.MILLISECONDS
                                )
                                .setTimeInterval(
                                    workout.startTime,
                                    workout.endTime,
                                    TimeUnit.MILLISECONDS
                                )
                                .build()
                        val dataSet = DataSet.builder(dataSource).addDataPoint(caloriesDataPoint).build()
                        // Build a session insert request
                        val insertRequest =
                            SessionInsertRequest.Builder()
                                .setSession(session)
                                .addDataSet(dataSet)
                                .build()

                        // Get write options
                        val options: FitnessOptions =
                            FitnessOptions.builder()
                                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                                .build()
                        // A latch of one lets the loop wait for the insert's completion listener
                        // before reading workoutInsertSuccess, which makes the inserts strictly
                        // sequential.
                        val latch = CountDownLatch(1)
                        // Insert the workout session
                        val workoutInsertSuccess = Ref.BooleanRef()
                        workoutInsertSuccess.element = false
                        // The account comes from the write-options extension for activity
                        // segments, not from the last signed-in account used for weight.
                        val account = GoogleSignIn.getAccountForExtension(context, options)
                        Fitness.getSessionsClient(context, account).insertSession(insertRequest)
                            .addOnCompleteListener(
                                WorkoutInsertCallback(
                                    workoutInsertSuccess, errorMessage, latch
                                )
                            )
                        latch.await()
                        // The first failure stops the loop and leaves later records for the next
                        // run.
                        if (!workoutInsertSuccess.element) {
                            Log.d(TAG, "$sessionName -- 同步失败 -- $workout")
                            isSuccess = false
                            isSynced = true
                            break
                        } else {
                            Log.d(TAG, "$sessionName -- 同步成功 -- $workout")
                            isSynced = true
                            // Saved for each record rather than once at the end, so a crash
                            // partway through does not resend sessions already inserted.
                            lastUpdateTime = workout.endTime
                            GoogleFitPrefs.setLastUpdateTime(context, lastUpdateTime)
                        }
                    }
                }
                // 全部记录都同步成功
                if (isSuccess && isSynced) {
                    // Outcomes: at least one insert with no failure gives onSynced, and no record
                    // passing the filter gives onNothingToSync. A failure gives onError, even if
                    // earlier records went through.
                    Handler(Looper.getMainLooper()).post {
                        listener?.onSynced()
                    }
                } else if (!isSynced) {
                    Handler(Looper.getMainLooper()).post { listener?.onNothingToSync() }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        listener?.onError(errorMessage.element)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Unexpected exceptions, such as one thrown by a builder, are reported through
                // onError. Error subclasses below are only printed, and the listener hears
                // nothing.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        listener?.onError(e.message ?: "")
                    }
                })
            } catch (e: Error) {
                e.printStackTrace()
            }
        }

        /**
         * Carries the asynchronous Task result back to the blocked loop through the shared refs.
         */
        class WorkoutInsertCallback(
            private val success: Ref.BooleanRef,
            private val errorMessage: Ref.ObjectRef<String>,
            private val latch: CountDownLatch
        ) :
            OnCompleteListener<Void?> {
            override fun onComplete(task: Task<Void?>) {
                success.element = task.isSuccessful
                if (success.element) {
                    Log.d(TAG, "Workout insert was successful!")
                } else {
                    Log.d(TAG, "Workout insert was error!", task.exception)
                    errorMessage.element = task.exception?.message ?: ""
                }
                // Counted down on both outcomes, after the refs are written, so the waiting loop
                // always wakes and sees the final values.
                latch.countDown()
            }
        }

        /**
         * 根据record的endTime进行比较
         */
        class TimestampComparator<T> : Comparator<T> {
            /**
             * Orders records by endTime ascending; any element that is not a WorkoutRecord makes
             * the cast throw ClassCastException.
             */
            override fun compare(a: T, b: T): Int {
                return compareValues(
                    (a as WorkoutRecord).endTime, (b as WorkoutRecord).endTime
                )
            }
        }
    }
}
