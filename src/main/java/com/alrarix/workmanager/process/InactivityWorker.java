/*
 * Schedules a daily job that, for a logged-in user, shows an inactivity notification once the time
 * since the last stored activity exceeds a configured number of days. start picks a random hour
 * from 9 to 20, stores it so it stays fixed, and delays the first run until that hour. doWork
 * picks the free or unlimited config by subscription. It cancels the job when the user is logged
 * out or the config's minimum version exceeds 1539, and it notifies only within the 9 to 20 hour
 * window, rescheduling otherwise.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.InactivityNotificationManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.Inactivity;
import com.alrarix.utils.UserDataPersistentUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.Calendar;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class InactivityWorker extends Worker {

    private static final int HOUR_INIT = 9;
    private static final int HOUR_FINAL = 20;
    private static final String RANDOM_HOUR = "inactivity_random_hour";

    public static final String TAG = InactivityWorker.class.getSimpleName();

    private final Inactivity inactivity;

    public InactivityWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Read once per worker instance. Without metadata or an inactivity section, a default
        // Inactivity is used.
        inactivity = getInactivityConfig();
    }

    private static Inactivity getInactivityConfig() {
        ApaMetadata metadata = ApaManager.mInstance.getMetadata();

        if (metadata == null || metadata.getInactivityConfig() == null) {
            return new Inactivity();
        }

        return metadata.getInactivityConfig();
    }

    private static int getRandomHour(Context context, int begin, int end) {
        PersistentDataDiskUtility instance = PersistentDataDiskUtility.getInstance();
        // -1 marks that no hour has been stored yet.
        int value = instance.getValueDataStorage(context, RANDOM_HOUR, -1);

        if (value != -1) {
            return value;
        }

        // nextInt excludes its upper bound, so end + 1 makes both ends possible: with 9 and 20 the
        // hour falls anywhere from 9 to 20 inclusive.
        value = ThreadLocalRandom.current().nextInt(begin, end + 1);
        // Stored so that every later start schedules at the same hour.
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, RANDOM_HOUR, value);

        return value;
    }

    public static void start(Context context, ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy) {
        String identifier = TAG;

        GeneralLog.d(identifier, "Start");

        Calendar currentTime = Calendar.getInstance();

        // Next run at the stored random hour, moved to the next day if that hour already passed
        Calendar nextRun = Calendar.getInstance();
        nextRun.set(Calendar.HOUR_OF_DAY, getRandomHour(context, HOUR_INIT, HOUR_FINAL));
        nextRun.set(Calendar.MINUTE, 0);
        nextRun.set(Calendar.SECOND, 0);

        if (nextRun.before(currentTime)) {
            // Example: at 14:30 with a stored hour of 10, nextRun is 10:00 today, which is already
            // past, so it moves to 10:00 tomorrow and the delay is 19.5 hours.
            nextRun.add(Calendar.HOUR_OF_DAY, 24);
        }

        // Delay x millis is the difference between next run and the current time
        long delta = nextRun.getTimeInMillis() - currentTime.getTimeInMillis();

        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(InactivityWorker.class, 24, TimeUnit.HOURS)
                        .setInitialDelay(delta, TimeUnit.MILLISECONDS)
                        .addTag(identifier)
                        .build();

        // Unique work under TAG: the given policy decides whether an existing schedule is kept or
        // replaced, and doWork passes REPLACE to realign it.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(identifier, existingPeriodicWorkPolicy, workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (!LoginRegisterReq.isLogged(getApplicationContext())) {
            GeneralLog.d(TAG, "isn't Logged");
            // Cancelling by tag stops the periodic schedule, not just this run, and returning
            // failure ends the current run.
            cancel(getApplicationContext());
            return Worker.Result.failure();
        }

        Inactivity.Config config;
        if (MySubscription.isPreview(getApplicationContext())) {
            config = inactivity.getFree();
        } else {
            config = inactivity.getUnlimited();
        }

        if (1539 < config.getMinVersion()) {
            GeneralLog.d(TAG, "Min Version");
            cancel(getApplicationContext());
            return Worker.Result.failure();
        }

        UserDataPersistentUtility persistentDataDiskUtility = new UserDataPersistentUtility(getApplicationContext());
        long currentTimestamp = System.currentTimeMillis();
        long latestActivity = persistentDataDiskUtility.getLatestActivityTimestamp();

        // Save current time for first time and return
        if (latestActivity <= 0) {
            GeneralLog.d(TAG, "Latest activity");
            persistentDataDiskUtility.saveLatestActivityTimestamp(currentTimestamp);
            return Worker.Result.success();
        }

        long difference = currentTimestamp - latestActivity;

        // Example: with an inactivity time of 3 and the last activity 80 hours ago, 80 hours
        // exceeds 72, so a notification is considered.
        if (difference > TimeUnit.DAYS.toMillis(config.getInactivityTime())) {
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            // Outside 9 to 20 no notification is shown; the schedule is replaced so the next run
            // lands on the stored hour again.
            if (hourOfDay < HOUR_INIT || hourOfDay > HOUR_FINAL) {
                GeneralLog.d(TAG, "Out of time");
                start(getApplicationContext(), ExistingPeriodicWorkPolicy.REPLACE);
                return Worker.Result.success();
            }

            GeneralLog.d(TAG, "Show notification");
            // The timestamp is saved before notifying, so the next notice needs another full
            // inactivity period.
            persistentDataDiskUtility.saveLatestActivityTimestamp(currentTimestamp);
            InactivityNotificationManager notificationManager =
                    new InactivityNotificationManager(getApplicationContext());
            notificationManager.showNotification();
        }

        return Worker.Result.success();
    }


    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG);
    }
}
