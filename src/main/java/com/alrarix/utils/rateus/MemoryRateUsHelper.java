/*
 * Keeps the usage time, remind-me-later timestamp and rated flag in plain fields, so they last
 * only as long as the single instance returned by getInstance.
 */
package com.alrarix.utils.rateus;

import androidx.annotation.NonNull;

import com.alrarix.models.RateUsConfig;

class MemoryRateUsHelper extends AbstractRateUsHelper {

    private static MemoryRateUsHelper instance = null;

    private long usageTime;
    /**
     * Starts at 0, which isRemindMeLater treats as no reminder set.
     */
    private long remindMeLaterTime;
    private boolean userAlreadyRated;

    public static MemoryRateUsHelper getInstance(@NonNull RateUsConfig rateUsConfig) {
        if (instance == null) {
            instance = new MemoryRateUsHelper(rateUsConfig);
        }
        return instance;
    }

    public MemoryRateUsHelper(RateUsConfig rateUsConfig) {
        super(rateUsConfig);
    }

    @Override
    public long getRemindMeLaterTime() {
        return remindMeLaterTime;
    }

    @Override
    public long getUsageTime() {
        return usageTime;
    }

    @Override
    public void setRemindMeLaterTimestamp(long nowTimestamp) {
        remindMeLaterTime = nowTimestamp;
        // Resets usage as the disk version does, so counting toward the threshold restarts after a
        // reminder.
        setUsageTime(0);
    }

    @Override
    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    @Override
    public void setUserAlreadyRated(boolean rated) {
        userAlreadyRated = rated;
    }

    @Override
    public boolean userAlreadyRated() {
        return userAlreadyRated;
    }
}
