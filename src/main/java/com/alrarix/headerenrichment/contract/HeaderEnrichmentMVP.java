/*
 * Defines the base contract for the header-enrichment steps. Views navigate and expose type,
 * value, phone and Context. Presenters handle request success or failure and the next and skip
 * clicks.
 */
package com.alrarix.headerenrichment.contract;

import android.content.Context;

import com.alrarix.interfaces.mvp.BaseMVP;

public interface HeaderEnrichmentMVP {
    interface View extends BaseMVP.View {
        void goToNextScreen();
        void goHome();
        int getType();
        String getValue();
        String getPhone();
        Context getContext();
    }

    interface Presenter  {
        void onSuccess(Boolean response);
        void onFailed(Throwable throwable);
        void onClickNext();
        void onClickSkip();
    }

    interface Model extends BaseMVP.Model { }
}
