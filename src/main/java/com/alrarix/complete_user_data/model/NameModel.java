/*
 * Model for the name step: reports the name screen and saves the validated name on the user.
 */
package com.alrarix.complete_user_data.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.complete_user_data.contract.NameMVP;
import com.alrarix.managers.AnalyticsManager;
import com.draralor.imk.model.User;

public class NameModel extends CompleteDataModel implements NameMVP.Model {

    private Context context;

    public NameModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_DEMOGRAPHICS_NAME");
    }

    @Override
    public void saveName(@NonNull String name) {
        // Called only after the edit request returns true.
        User.saveName(context, name);
    }
}
