/*
 * Persists the usage time, remind-me-later timestamp and rated flag through
 * PersistentDataDiskUtility, using the application context, and caches each value in a nullable
 * field. Each getter reads storage only while its field is null. Each setter updates the field and
 * writes storage, so later reads come from memory. getInstance hands out one shared object, built
 * with the config from its first call; configs passed in later calls are ignored.
 */
package com.alrarix.utils.rateus;

import androidx.annotation.NonNull;

import com.alrarix.models.RateUsConfig;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.PersistentDataDiskUtility;

class DiskRateUsHelper extends AbstractRateUsHelper {

    private static final String USAGE_TIME = "usage_time";
    private static final String REMIND_ME_LATER_TIME = "remind_me_later";
    private static final String USER_ALREADY_RATED = "user_already_rated";
    private static DiskRateUsHelper instance = null;

    /**
     * Null means the value has not yet been loaded from storage; a loaded value stays cached for
     * the life of the instance.
     */
    private Long usageTime;
    private Long remindMeLaterTime;
    private Boolean userAlreadyRated;

    public static DiskRateUsHelper getInstance(@NonNull RateUsConfig rateUsConfig) {
        if (instance == null) {
            instance = new DiskRateUsHelper(rateUsConfig);
        }
        return instance;
    }

    public DiskRateUsHelper(@NonNull RateUsConfig rateUsConfig) {
        super(rateUsConfig);
    }

    @Override
    public long getRemindMeLaterTime() {
        if (remindMeLaterTime == null) {
            // A missing entry reads as -1, which isRemindMeLater treats as no reminder set.
            remindMeLaterTime = PersistentDataDiskUtility
                    .getInstance()
                    .getValueDataStorage(MyApplication.getAppContext(), REMIND_ME_LATER_TIME, -1L);
        }
        return remindMeLaterTime;
    }

    @Override
    public long getUsageTime() {
        if (usageTime == null) {
            usageTime = PersistentDataDiskUtility
                    .getInstance()
                    .getValueDataStorage(MyApplication.getAppContext(), USAGE_TIME, 0L);
        }
        return usageTime;
    }

    @Override
    public void setRemindMeLaterTimestamp(long nowTimestamp) {
        remindMeLaterTime = nowTimestamp;
        // Setting a reminder also resets and persists the usage time to 0, so the use-time
        // threshold has to be reached again after the reminder window ends.
        setUsageTime(0);
        PersistentDataDiskUtility
                .getInstance()
                .setValueDataStorage(MyApplication.getAppContext(), REMIND_ME_LATER_TIME, nowTimestamp);
    }

    @Override
    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
        PersistentDataDiskUtility
                .getInstance()
                .setValueDataStorage(MyApplication.getAppContext(), USAGE_TIME, usageTime);
    }

    @Override
    public void setUserAlreadyRated(boolean rated) {
        userAlreadyRated = rated;
        PersistentDataDiskUtility
                .getInstance()
                .setValueDataStorage(MyApplication.getAppContext(), USER_ALREADY_RATED, rated);
    }

    @Override
    public boolean userAlreadyRated() {
        if (userAlreadyRated == null) {
            userAlreadyRated = PersistentDataDiskUtility
                    .getInstance()
                    .getValueDataStorage(MyApplication.getAppContext(), USER_ALREADY_RATED, false);
        }
        return userAlreadyRated;
    }
}
