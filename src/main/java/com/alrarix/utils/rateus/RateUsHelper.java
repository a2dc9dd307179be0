/*
 * Declares the rate-us operations, plus a factory that returns the disk-backed implementation
 * built from the metadata's config.
 */
package com.alrarix.utils.rateus;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.RateUsConfig;

public interface RateUsHelper {

    static RateUsHelper getInstance() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        RateUsConfig rateUsConfig = metadata.getRateUsConfig();

        // With no rate-us config in the metadata the factory returns null, so callers must check
        // the result before use.
        if (rateUsConfig == null) {
            return null;
        }

        return DiskRateUsHelper.getInstance(rateUsConfig);
    }

    void setRemindMeLaterTimestamp(long nowTimestamp);

    void setUserAlreadyRated(boolean rated);

    boolean userAlreadyRated();

    boolean isAvailable();

    boolean isRemindMeLater(long nowTimestamp);

    void startCountingTime(long nowTimestamp);

    void stopCountingTime(long nowTimestamp);

    boolean hasToShowRateUsAlert(long nowTimestamp);

    long getRemainingRateUsAlertTime();
}
