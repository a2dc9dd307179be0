/*
 * A single-method hook that lets any implementer send its analytics on demand.
 */
package com.alrarix.upsell.contract;

public interface UpsellAnalytics {

    void sendAnalytic();
}
