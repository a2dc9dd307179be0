package com.alrarix.headerenrichment.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alrarix.activities.BaseActivity;
import com.alrarix.headerenrichment.contract.HeaderEnrichmentContract;
import com.alrarix.headerenrichment.view.fragment.EmailFragment;
import com.alrarix.headerenrichment.view.fragment.PasswordFragment;
import com.draralor.imk.lib.R;

/**
 * Hosts the header enrichment steps: screen 0 asks for the email of the existing account, screen 1
 * for its password and merges it. Started for result (request code 901): a finished merge attempt
 * ends with RESULT_OK and the boolean extra "mergeResult"; leaving the flow ends it cancelled.
 */
public class HeaderEnrichmentActivity extends BaseActivity implements HeaderEnrichmentContract {

    public static final String KEY_EMAIL = "email";

    private static final String KEY_MERGE_RESULT = "mergeResult";

    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_content_frame);
        if (savedInstanceState == null) {
            showScreen(0);
        } else {
            email = savedInstanceState.getString(KEY_EMAIL);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_EMAIL, email);
    }

    @Override
    public void showScreen(int screen) {
        Fragment fragment;
        if (screen == 1) {
            fragment = new PasswordFragment();
            Bundle arguments = new Bundle();
            arguments.putString(KEY_EMAIL, email);
            fragment.setArguments(arguments);
        } else {
            fragment = new EmailFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Type 0 is the email step, whose value the password step needs; the password (type 1) is not
     * kept.
     */
    @Override
    public void saveDataSucces(int type, @NonNull String data) {
        if (type == 0) {
            email = data;
        }
    }

    @Override
    public void goToHome() {
        finish();
    }

    @Override
    public void setResult(boolean isNew) {
        Intent data = new Intent();
        data.putExtra(KEY_MERGE_RESULT, isNew);
        setResult(RESULT_OK, data);
        finish();
    }
}
