/*
 * Shows a country chooser in a content frame and, once a country is picked, finishes with
 * RESULT_OK, handing the launching intent back as the result.
 */
package com.draralor.imk.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alrarix.activities.BaseActivity;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.CountryChooserFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;

public class ViewStoreActivity extends BaseActivity implements CountryChosenCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complete_content_frame);

        // Phones are locked to portrait; tablets keep the orientation the system gives.
        if(!MyApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs on every onCreate, including recreation, so the chooser is replaced afresh each
        // time.
        showSelectionCountryFragment();
    }

    private void showSelectionCountryFragment(){
        try {

            FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
            ftransaction.replace(R.id.content_frame, CountryChooserFragment.newInstance());
            // commit throws IllegalStateException once state is saved; that case is caught and
            // logged.
            ftransaction.commit();

        } catch (IllegalStateException e) {
            GeneralLog.e(e);
        }
    }

    @Override
    public void onCountryChosen(CountryItem item) {
        // The chosen item is not read here. The result carries the original intent, or an empty
        // one when there is none.
        Intent intent = getIntent();
        setResult(RESULT_OK, intent == null ? new Intent() : intent);
        finish();
    }
}
