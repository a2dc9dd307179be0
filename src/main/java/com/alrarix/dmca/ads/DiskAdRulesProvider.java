/*
 * Keeps the last played ad rule index in DiskUtility's data storage under one fixed key. When
 * nothing is stored it reads -1, the same "no rule played" start used by the in-memory variant.
 */
package com.alrarix.dmca.ads;

import android.content.Context;

import com.alrarix.models.SpotConfig;
import com.draralor.imk.disk.DiskUtility;

public class DiskAdRulesProvider extends AbstractAdRulesProvider {

    private Context context;

    public DiskAdRulesProvider(Context context, SpotConfig spotConfig) {
        super(spotConfig);
        this.context = context;
    }

    @Override
    public int getLastAdIndex() {
        return DiskUtility.getInstance().getValueDataStorage(context, "CURRENT_SPOT_RULE", -1);
    }

    @Override
    public void setLastAdIndex(int index) {
        DiskUtility.getInstance().setValueDataStorage(context, "CURRENT_SPOT_RULE", index);
    }
}
