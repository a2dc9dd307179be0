package com.draralor.imk.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.draralor.imk.lib.R;

/**
 * Shows a legal text its caller has already fetched: the HTML comes under "privacyPolicies", and
 * "termsAndConditions" set to true titles it as the terms and conditions, else as the privacy
 * policies.
 */
public class TermsAndPoliciesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term_conditions_privacy_policies_screen);

        boolean termsAndConditions = getIntent().getBooleanExtra("termsAndConditions", false);
        String content = getIntent().getStringExtra("privacyPolicies");

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(termsAndConditions ? R.string.title_alert_terms : R.string.title_register_privacy_policies);

        TextView tvContent = findViewById(R.id.tv_content);
        if (content != null) {
            tvContent.setText(Html.fromHtml(content));
        }
        // Links in the HTML can be tapped.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
    }
}
