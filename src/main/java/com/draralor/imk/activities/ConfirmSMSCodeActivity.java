package com.draralor.imk.activities;

import android.os.Bundle;

import com.alrarix.activities.BaseActivity;
import com.draralor.imk.view.ConfirmSMSCode;

/**
 * Hosts the SMS confirmation code step. The intent's extras (phoneNumber, lang, fromLanding,
 * landingPinCode, product) become the arguments of the ConfirmSMSCode screen.
 */
public class ConfirmSMSCodeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the FragmentManager restores the screen itself.
        if (savedInstanceState == null) {
            ConfirmSMSCode fragment = new ConfirmSMSCode();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
