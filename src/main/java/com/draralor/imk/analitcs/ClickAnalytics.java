/*
 * Defines click events as enum constants, each carrying a fixed category and action plus a label,
 * and sends one through AnalyticsManager while logging the three values.
 */
package com.draralor.imk.analitcs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.AnalyticsManager;
import com.draralor.imk.utils.Util;

public enum  ClickAnalytics {
    WIDGET_CLICK("ANALYTICS_KEY_WIDGET","ANALYTICS_ACTION_CLICK");

    private final String category;
    private final String action;
    /**
     * Set through setLabel and kept on the single enum instance, so it stays for every later
     * doAnalytics call until replaced.
     */
    private String label;
    private String defaultLabel;


    ClickAnalytics(@NonNull String category, @NonNull String action) {
        this.category = category;
        this.action = action;
    }

    /**
     * envia eventos a analitix
     */
    public void doAnalytics(@NonNull Context context) {
        GeneralLog.d("doAnalytics","category: " + category +", action:" + action +", label: " + getLabel());
        AnalyticsManager.getInstance(context).sendEvent(category, action,  getLabel());
    }

    /**
     * Returns label when Util.isNotEmpty accepts it, otherwise defaultLabel.
     */
    public String getLabel() {
        return Util.isNotEmpty(label) ? label : defaultLabel;
    }

    public ClickAnalytics setLabel(@NonNull String label) {
        this.label = label;
        return this;
    }
}
