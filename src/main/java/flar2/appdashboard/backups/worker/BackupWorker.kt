/*
 * Runs one WorkManager job that backs up a list of installed packages, either as a one-time
 * request or as a daily automatic run that queues its own successor. doWork reads the input, shows
 * a notification with id 66, hands off to performBackup, refreshes BackupRepository and clears the
 * notification through a main-thread Handler. performBackup first schedules the next automatic run
 * when the job is not one-time. It may then compare the summed APK sizes against free space, and
 * finally passes each package name to a backup consumer chosen by the configured backend. The same
 * notification id 66 is used for the foreground promotion, the plain fallback notification and
 * every cancel call.
 */
package flar2.appdashboard.backups.worker

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import flar2.appdashboard.R
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AppBackupTask
import unnamed.AppUtils
import unnamed.BackendType
import unnamed.BackupProviderRegistry
import unnamed.BackupRepository
import unnamed.FeatureFlags
import unnamed.PackageBackupConsumer
import unnamed.RemoteSession
import unnamed.ResourceUtils

class BackupWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Used both for posting notification 66 and for cancelling it from doWork, onStopped and the
     * handler callback.
     */
    @JvmField
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    @JvmField
    var notification: NotificationCompat.Builder? = null
    /**
     * Grows by the package count on each buildNotification call and is passed as the maximum of
     * the progress bar.
     */
    @JvmField
    var progress = 0
    var packages: Array<String>? = null
    /**
     * Read as the current position of the progress bar in buildNotification; nothing in this class
     * increments it.
     */
    @JvmField
    val workCounter = AtomicInteger()
    /**
     * Bound to the main looper in doWork, so the final cancel of notification 66 runs on the main
     * thread.
     */
    @JvmField
    var handler: Handler? = null
    /**
     * Holds the provider session opened in performBackup; it stays null if openSession throws
     * IOException, and performBackup then returns false.
     */
    var archive: RemoteSession? = null
    var oneTime: Boolean = false

    /**
     * Returns success without backing up when packages is null or empty, or when the run is
     * automatic and the "pbab" check fails; otherwise success or failure follows performBackup.
     */
    override fun doWork(): Result {
        val data = inputData
        packages = data.getStringArray("packages")
        oneTime = data.getBoolean("onetime", false)
        packages?.let {
            if (it.isNotEmpty()) {
                // For automatic runs, a null "pbab" value makes the comparison null, and null ==
                // false is false, so the run falls through to the cancel below, exactly as when
                // the value equals when_updated.
                if (oneTime || FeatureFlags.getString("pbab")?.equals(applicationContext.getString(R.string.when_updated)) == false) {
                    handler = Handler(Looper.getMainLooper())

                    val context = applicationContext
                    var notificationPosted = false

                    // Only on Android 12 and later is the process importance checked before trying
                    // a foreground promotion.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        var isBackground = true
                        try {
                            // Check importance
                            val processInfo = ActivityManager.RunningAppProcessInfo()
                            // Fills processInfo with this process's own state; if this throws,
                            // isBackground stays true.
                            ActivityManager.getMyMemoryState(processInfo)

                            // Values above IMPORTANCE_FOREGROUND mean the process is in the background/cached state
                            isBackground = processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        } catch (_: Exception) {
                            // If checking fails, treat the process as being in the background
                        }

                        if (isBackground) {
                            // A foreground service can't be started from the background, so only post the notification
                            buildNotification()
                            notificationManager.notify(66, notification!!.build())
                            notificationPosted = true
                        }
                    }

                    // Reached on pre-12 devices or when the process is foreground; the .get()
                    // blocks the worker thread until WorkManager applies the foreground state or
                    // throws.
                    if (!notificationPosted) {
                        try {
                            buildNotification()
                            // Android 10 and later get the data-sync service type; older versions
                            // pass 0.
                            val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ForegroundInfo(66, notification!!.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                            } else {
                                ForegroundInfo(66, notification!!.build(), 0)
                            }
                            setForegroundAsync(foregroundInfo).get()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Final fallback: Just show a normal notification if Work Manager fails
                            if (notification == null) buildNotification()
                            notificationManager.notify(66, notification!!.build())
                        }
                    }

                    var result = false
                    try {
                        // Any exception from performBackup leaves result false, so the job reports
                        // failure, but the repository refresh still runs.
                        try {
                            result = performBackup()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        BackupRepository.getInstance(context).refresh()
                        return if (result) {
                            Result.success()
                        } else {
                            Result.failure()
                        }
                    } finally {
                        // The finally runs on both returns: pending main-thread callbacks are
                        // dropped first, then a fresh cancel of notification 66 is queued.
                        handler?.removeCallbacksAndMessages(null)
                        handler?.post { notificationManager.cancel(66) }
                    }
                }
            }
        }
        // Reached only when no backup ran.
        notificationManager.cancel(66)
        return Result.success()
    }

    /**
     * Called when WorkManager stops the job, including through the notification's cancel action;
     * the backup loops see isStopped and end after the current package.
     */
    override fun onStopped() {
        handler?.removeCallbacksAndMessages(null)
        notificationManager.cancel(66)
    }

    /**
     * Returns true once the per-package loop has run, even if every package failed. It returns
     * false when the session cannot be opened, the space check fails or the backend is neither
     * registered nor ordinal 0.
     */
    fun performBackup(): Boolean {
        val context = applicationContext
        if (!oneTime) {
            // Schedule the next automatic backup for the configured time of day
            val now = Calendar.getInstance()
            val times = FeatureFlags.getLong("pbabt")
            val time = Calendar.getInstance()
            time.timeInMillis = times
            val hour = time.get(Calendar.HOUR_OF_DAY)
            val min = time.get(Calendar.MINUTE)
            // Seconds and milliseconds are kept from the current time, because only the hour and
            // minute are overwritten.
            val next = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, min)
                add(Calendar.HOUR_OF_DAY, 24)
            }
            val interval = next.timeInMillis - now.timeInMillis

            // The next run takes its package list from the "abl" set as it is now, not from this
            // run's input.
            val packageSet = FeatureFlags.getStringSet("abl")
            val packages = (packageSet as Set<String>).toTypedArray()

            val dataBuilder = Data.Builder()
            dataBuilder.putStringArray("packages", packages)
            dataBuilder.putBoolean("onetime", false)
            val data = dataBuilder.build()

            val worker = OneTimeWorkRequest.Builder(BackupWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(ResourceUtils.getRequiredNetworkType())
                        .build()
                )
                .addTag("flar2.appdashboard.AUTOBACKUP")
                .setInputData(data)
                .setInitialDelay(interval, TimeUnit.MILLISECONDS)
                .build()
            val workManager = WorkManager.getInstance(context)
            // This job's own id is excluded so the running request is not cancelled by its own
            // cleanup.
            val myId = this.id.toString()
            try {
                // Cancel other pending automatic backups before enqueueing the next one
                val workInfoList = workManager.getWorkInfosByTag("flar2.appdashboard.AUTOBACKUP")
                // Blocks until WorkManager returns the list; only unfinished requests with the tag
                // are cancelled.
                workInfoList.get().forEach { workInfo ->
                    if (workInfo.id.toString() != myId && !workInfo.state.isFinished) {
                        workManager.cancelWorkById(workInfo.id)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Enqueued even when listing or cancelling the older requests failed.
            workManager.enqueue(worker)
        }
        // valueOf throws if the stored name matches no constant; the exception reaches doWork's
        // catch and the job fails.
        val backupProvider = BackendType.valueOf(FeatureFlags.getString("pbl"))
        // Registered backends write through a provider session; unregistered ones are dispatched
        // by ordinal below.
        if (BackupProviderRegistry.providers.containsKey(backupProvider)) {
            val pm = context.packageManager
            var backupSize = 0L

            val provider = BackupProviderRegistry.getProvider()
            try {
                this.archive = provider?.openSession(context)
            } catch (_: IOException) {
            }
            archive?.let { archive ->
                if (!FeatureFlags.getBoolean("pr")) {
                    val allocatedSize = archive.getFreeSpace()
                    for (packageName in packages!!) {
                        var info: ApplicationInfo? = null
                        try {
                            // Packages that cannot be found are logged and left out of the size
                            // total.
                            info = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            continue
                        }
                        // The app's own package is left out of the size estimate only; the backup
                        // loop still visits it.
                        if (info != null && !packageName.equals("flar2.appdashboard")) {
                            // For split installs the base APK and every split are counted, so a 20
                            // MB base with two 5 MB splits adds 30 MB.
                            if (info.splitNames != null) {
                                var appSourceDirs: MutableList<String> =
                                    ArrayList(Arrays.asList(*info.splitPublicSourceDirs))
                                appSourceDirs.add(info.publicSourceDir)
                                for (dir in appSourceDirs) {
                                    val file = File(dir).length()
                                    backupSize += file
                                }
                            } else {
                                backupSize += File(info.publicSourceDir).length()
                            }
                        }
                    }
                    // Returns before any package is handed to the backup task.
                    if (backupSize > allocatedSize) return false
                }
                val backup = AppBackupTask(this, pm, provider)
                for (p in packages!!) {
                    // Stopping ends the loop between packages; the package in progress finishes
                    // first.
                    if (isStopped) break
                    try {
                        // A failing package is logged and the loop moves on to the next one.
                        backup.accept(p)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Closed after the loop, including when it ended early because the job was
                    // stopped.
                    archive.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return true
            }
            return false
        } else {
            // Ordinal 0 backs up through PackageBackupConsumer and checks the device's free space;
            // any other unregistered backend returns false.
            when (backupProvider.ordinal) {
                0 -> {
                    val pm = context.packageManager
                    var backupSize = 0L

                    if (!FeatureFlags.getBoolean("pr")) {
                        val allocatedSize = ResourceUtils.getFreeSpace(context)
                        for (packageName in packages!!) {
                            var info: ApplicationInfo? = null
                            try {
                                // Uses flags 0, unlike the registered branch; a package that
                                // cannot be found leaves info null and is skipped.
                                info =
                                    pm.getApplicationInfo(packageName, 0)
                            } catch (_: PackageManager.NameNotFoundException) {
                            }
                            if (info != null && !packageName.equals("flar2.appdashboard")) {
                                if (info.splitNames != null) {
                                    var appSourceDirs: MutableList<String?> =
                                        ArrayList(Arrays.asList(*info.splitPublicSourceDirs))
                                    appSourceDirs.add(info.publicSourceDir)
                                    for (dir in appSourceDirs) {
                                        val file = File(dir)
                                        backupSize += file.length()
                                    }
                                } else {
                                    backupSize += File(info.publicSourceDir).length()
                                }
                            }
                        }
                        if (backupSize > allocatedSize) return false
                    }
                    val backup = PackageBackupConsumer(this, pm)
                    for (p in packages!!) {
                        if (isStopped) break
                        try {
                            backup.accept(p)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    return true
                }

                else -> return false
            }
        }
    }

    /**
     * Builds the notification without posting it; the caller posts it or wraps it in
     * ForegroundInfo. The title names the app when there is one package and shows the count
     * otherwise.
     */
    fun buildNotification() {
        // Each call adds the package count again, so a second call doubles the progress maximum.
        progress = progress.plus(packages!!.size)
        val size = (packages!!.size)
        val title = if (size == 1) {
            val label = AppUtils.getAppLabel(applicationContext, packages!![0])
            "${applicationContext.getString(R.string.backing_up)} $label"
        } else {
            applicationContext.getString(R.string.backup_notification, size)
        }
        // The channel is created on every call; creating it again with the same id reuses the
        // existing channel.
        val channel = NotificationChannel(
            "AutoBackupService",
            applicationContext.getString(R.string.backups),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.enableVibration(false)
        channel.setShowBadge(true)
        channel.setSound(null, null)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)
        val cancel: String = applicationContext.getString(android.R.string.cancel)
        // The action's PendingIntent asks WorkManager to cancel this request's id, which leads to
        // onStopped.
        val cancelIntent = WorkManager.getInstance(applicationContext)
            .createCancelPendingIntent(id)

        notification = NotificationCompat.Builder(applicationContext, "AutoBackupService").apply {
            setContentTitle(title)
            setSmallIcon(R.drawable.ic_stat_backup)
            setOngoing(false)
            addAction(android.R.drawable.ic_delete, cancel, cancelIntent)
            // progress is passed as the maximum and workCounter as the current value.
            setProgress(progress, workCounter.get(), false)
            setAutoCancel(true)
        }
    }
}
