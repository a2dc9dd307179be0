/*
 * Contracts for a screen that lists VipUser entries. The Model supplies the title, the list and
 * whether the device is a tablet. The View has separate search-screen changes for tablet and
 * mobile, and opens a social screen with a Bundle.
 */
package com.alrarix.interfaces.mvp;

import android.os.Bundle;

import com.alrarix.models.VipUser;

import java.util.List;

public interface VipZoneMVP {

    interface View extends BaseMVP.View {
        void setTitle(String title);
        void setVipUsers(List<VipUser> vipUsers);
        void changeSearchScreenTablet();
        void changeSearchScreenMobile();
        void changeSocialScreen(Bundle bundle);
    }

    interface Presenter<M> {
        void setModel(M model);

        void init();

        void clickOnSearchIcon();

        void onItemSelected(VipUser vipUser);
    }

    interface Model {
        String getTitle();

        List<VipUser> getListVipUser();

        boolean isTablet();

        void sendScreenName();
    }
}
