/*
 * Model for the gender step. It reports the gender screen, saves the gender code on the user, and
 * adds an overload that sends several labels in one event.
 */
package com.alrarix.complete_user_data.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.complete_user_data.contract.GenderMVP;
import com.alrarix.managers.AnalyticsManager;
import com.draralor.imk.model.User;

public class GenderModel extends CompleteDataModel implements GenderMVP.Model {

    private Context context;

    public GenderModel(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_DEMOGRAPHICS_GENDER");
    }

    @Override
    public void saveGender(@NonNull String gender) {
        // Receives "M", "F" or an empty string from GenderPresenter.getGender.
        User.saveGender(context, gender);
    }

    /**
     * This overload keeps the category and action of the single-label version but passes every
     * label, for example origin, method and gender key.
     */
    @Override
    public void sendAnalytics(String... labels) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_CATEGORY_COMPLETE_USER_DATA",
                "ANALYTICS_KEY_ACTION_COMPLETE_USER_DATA", labels);
    }

}
