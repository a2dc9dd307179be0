package com.alrarix.interfaces;

import com.draralor.imk.model.MyDownloadsSubscription;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.model.MySubscription;

/**
 * One accessor per subscription kind.
 */
public interface SubscriptionWrapper {
    MyStingraySubscription getStingraySubscription();

    MyQelloSubscription getQelloSubscription();

    MySubscription getMySubscription();

    MyDownloadsSubscription getDownloadSubscription();
}
