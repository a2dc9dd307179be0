/*
 * Model for the birth-date step. It reads the default, minimum and maximum ages from the remote
 * metadata's date config, reports its own screen to analytics and saves the chosen date on the
 * user.
 */
package com.alrarix.complete_user_data.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.complete_user_data.contract.BirthDateMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.User;

public class BirthDateModel extends CompleteDataModel implements BirthDateMVP.Model {

    private Context context;

    public BirthDateModel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_DEMOGRAPHICS_BIRTHDATE");
    }

    /**
     * A count of years before today; BirthDatePresenter.init turns it into the picker's initial
     * date.
     */
    @Override
    public int getDefault() {
        return ApaManager.getInstance().getMetadata().getDateCompleteDataConfig().getCurrentToShow();
    }

    /**
     * The largest age gives the earliest date that can be picked, not the latest.
     */
    @Override
    public int getMaxAge() {
        return ApaManager.getInstance().getMetadata().getDateCompleteDataConfig().getMaxYears();
    }

    @Override
    public int getMinAge() {
        return ApaManager.getInstance().getMetadata().getDateCompleteDataConfig().getMinYears();
    }

    @Override
    public void saveBornDate(@NonNull String date) {
        // Receives the dd-MM-yyyy string that BirthDatePresenter.getDate builds.
        User.saveBornDate(context, date);
    }
}
