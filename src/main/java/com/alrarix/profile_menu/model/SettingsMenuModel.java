/*
 * Supplies the settings menu with the portal URL from configuration endpoints and reports its
 * screen view through the base model's analytics helper.
 */
package com.alrarix.profile_menu.model;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.profile_menu.contract.SettingsMenuMVP;

public class SettingsMenuModel extends BaseModel implements SettingsMenuMVP.Model {
    public SettingsMenuModel(Context context) {
        super(context);
    }

    @Override
    public String getPortalURL() {
        // Returned as configured; the presenter treats an empty value as "no portal".
        return ApaManager.getInstance().getMetadata().getEndpointsConfig().getPortalPrivacyUrl();
    }

    @Override
    public void sendScreenName() {
        // Uses the inherited helper with the fixed screen name "configs_about".
        sendScreenName(context, "configs_about");
    }
}
