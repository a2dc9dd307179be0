/*
 * Reuses RadioSection's footer-less layout, row types, action and tag unchanged, and replaces only
 * the header title key.
 */
package com.draralor.imk.adapters.sections;

import android.app.Activity;
import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.ListAdapter;

public class RadioLiveSection extends RadioSection {
    public RadioLiveSection(Activity activity, Context context, String query, ListAdapter adapter) {
        super(activity, context, query, adapter);
    }

    @Override
    public String getHeader() {
        return ApaManager.getInstance().getMetadata().getString("imu_tab_radioslive_title");
    }
}
