/*
 * Serves the VIP zone screen with the VIP user list and title from the metadata, the tablet check
 * and screen tracking. It keeps only a context, which is used to send the screen name.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.VipZoneMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.VipUser;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.firebase.FirebaseEngagement;

import java.util.List;

public class VipZoneModel implements VipZoneMVP.Model {

    private final Context mContext;

    public VipZoneModel(Context context) {
        this.mContext = context;
    }

    @Override
    public List<VipUser> getListVipUser() {
        // Read from the current metadata on every call; no local copy is kept.
        return ApaManager.getInstance().getMetadata().getVIPUsers();
    }

    @Override
    public String getTitle() {
        return ApaManager.getInstance().getMetadata().getString("zonavip_vip_title");
    }

    @Override
    public boolean isTablet() {
        return MyApplication.isTablet();
    }

    @Override
    public void sendScreenName() {
        // Tracked under the fixed screen name "vip_zone".
        FirebaseEngagement.sendScreen(mContext, "vip_zone");
    }
}
