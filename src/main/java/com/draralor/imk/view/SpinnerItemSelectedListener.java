/*
 * Reacts to a country being picked in the store spinner. The landing's initSpinner flag makes it
 * skip the callback that spinner setup itself triggers. For a real pick it reads the store's ISO
 * country code from the landing's shared stores list and shows loading. It then asks the hosting
 * BaseActivity to run requestApa for that code; on success it hides loading and has the landing
 * re-apply its layout for that store.
 */
package com.draralor.imk.view;

import android.view.View;
import android.widget.AdapterView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.utils.GeneralLog;

import java.util.HashMap;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ViewRegisterFromAnonymousLanding landing;

    SpinnerItemSelectedListener(ViewRegisterFromAnonymousLanding landing) {
        this.landing = landing;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // ignore the selection made while the spinner is being set up
        if (landing.initSpinner) {
            landing.initSpinner = false;
            return;
        }

        // The position indexes the same stores list the spinner adapter was built from, so both
        // refer to the same store map.
        final String isoCode = (String) ((HashMap) landing.stores.get(position)).get("iso_country_code");
        if (landing.getActivity() instanceof BaseActivity) {
            landing.showLoading();

            ((BaseActivity) landing.getActivity()).requestApa(isoCode, null, () -> {
                GeneralLog.d(ViewRegisterFromAnonymousLanding.TAG, "Successful APA request for " + isoCode, new Object[0]);
                landing.hideLoadingImmediately();

                // The store is read again by position inside the callback, which runs only after
                // the request succeeds.
                landing.changeLayoutByCountry(landing.stores.get(position), position);
            });
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
