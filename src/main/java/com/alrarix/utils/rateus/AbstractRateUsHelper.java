/*
 * Decides when to show a rate-us alert from a config, the accumulated usage time and a
 * remind-me-later timestamp, and leaves storing those values to subclasses. Callers bracket each
 * stretch of use with startCountingTime and stopCountingTime. hasToShowRateUsAlert then combines
 * availability, the reminder window, the rated flag and the remaining time.
 */
package com.alrarix.utils.rateus;

import androidx.annotation.NonNull;

import com.alrarix.models.RateUsConfig;

import java.util.concurrent.TimeUnit;

abstract class AbstractRateUsHelper implements RateUsHelper {

    private final RateUsConfig rateUsConfig;
    private long lastTimestamp;

    public AbstractRateUsHelper(@NonNull RateUsConfig rateUsConfig) {
        this.rateUsConfig = rateUsConfig;
    }

    @Override
    public long getRemainingRateUsAlertTime() {
        // Usage is kept in milliseconds, so getUseTime is scaled by 1000 to match. With useTime 60
        // and 45000 ms already used, 15000 remains, and a result of zero or less means the
        // threshold is reached.
        return (rateUsConfig.getUseTime() * 1000) - getUsageTime();
    }

    @Override
    public boolean hasToShowRateUsAlert(long nowTimestamp) {
        return isAvailable() &&
                !isRemindMeLater(nowTimestamp) &&
                !userAlreadyRated() &&
                getRemainingRateUsAlertTime() <= 0;
    }

    @Override
    public boolean isAvailable() {
        return rateUsConfig.isAvailable();
    }

    @Override
    public boolean isRemindMeLater(long nowTimestamp) {
        long remindMeLaterTime = getRemindMeLaterTime();
        if (remindMeLaterTime <= 0) {
            return false;
        }
        long diffInMillis = nowTimestamp - remindMeLaterTime;
        // toDays truncates, so with a reminder time of 3 the reminder stays active until 3 full
        // days have passed since it was set.
        long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMillis);

        return diffInDays < rateUsConfig.getReminderTime();
    }

    @Override
    public void startCountingTime(long nowTimestamp) {
        lastTimestamp = nowTimestamp;
    }

    @Override
    public void stopCountingTime(long nowTimestamp) {
        // lastTimestamp is 0 before any start and -1 after a stop, so a stop without a matching
        // start adds nothing.
        if (lastTimestamp > 0) {
            long diff = nowTimestamp - lastTimestamp;
            setUsageTime(getUsageTime() + diff);
        }

        lastTimestamp = -1L;
    }

    public abstract long getRemindMeLaterTime();

    public abstract long getUsageTime();

    public abstract void setUsageTime(long usageTime);
}
