/*
 * Runs a VIP users screen. init sends the screen name, sets the title and shows the VIP list, and
 * the search icon switches between a tablet and a mobile search screen depending on the model.
 * Selecting a user opens a social screen with a bundle that marks the profile as a VIP the viewer
 * does not own, with followers shown. setModel must come before init or a search tap.
 */
package com.alrarix.presenter;

import android.os.Bundle;

import com.alrarix.interfaces.mvp.VipZoneMVP;
import com.alrarix.models.VipUser;
import com.alrarix.mvp.models.VipZoneModel;

import java.util.List;

public class VipZonePresenter implements VipZoneMVP.Presenter<VipZoneModel>{

    private VipZoneMVP.View view;
    private VipZoneMVP.Model model;


    public VipZonePresenter(VipZoneMVP.View view) {
        this.view = view;
    }

    @Override
    public void clickOnSearchIcon() {
        if (model.isTablet()) {
            view.changeSearchScreenTablet();
        } else {
            view.changeSearchScreenMobile();
        }
    }

    @Override
    public void init() {
        model.sendScreenName();
        view.setTitle(model.getTitle());
        List<VipUser> vipUserList = model.getListVipUser();
        // A null list leaves the view's list untouched, while an empty list is still passed on.
        if (vipUserList != null) view.setVipUsers(vipUserList);
    }

    @Override
    public void setModel(VipZoneModel model) {
        this.model = model;
    }

    @Override
    public void onItemSelected(VipUser vipUser) {
        view.changeSocialScreen(getBundleBySocialScreen(vipUser));
    }

    /**
     * Function that is created to help to construction the bundle for the next screen
     *
     * @param vipUser the user VIP that the user do click
     * @return a bundle filled
     */
    private Bundle getBundleBySocialScreen(VipUser vipUser){
        // The key names form the contract with whatever reads this bundle, so a key renamed on one
        // side only would read as missing; the three flags are fixed for every VIP user.
        Bundle bundle = new Bundle();
        bundle.putString("idPerfil", vipUser.getUserId());
        bundle.putString("urlVipImage", vipUser.getImageUrl());
        bundle.putBoolean("owner", false);
        bundle.putBoolean("isVIP", true);
        bundle.putBoolean("showFollowers", true);
        bundle.putString("name", vipUser.getName());
        return bundle;
    }


}
