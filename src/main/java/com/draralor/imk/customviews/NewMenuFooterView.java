/*
 * Builds a left-menu footer from new_left_menu_footer. It holds a connected/disconnected toggle
 * whose label comes from metadata strings, plus privacy and terms links. Tapping the footer
 * switches to manual offline or online mode through Connectivity, or opens the upsell for preview
 * or anonymous users. The European flavor hides separators, uses normal weight and custom fonts,
 * and hides the legal links when offline. The context must be a ResponsiveUIActivity, which the
 * view keeps for navigation and connectivity calls.
 */
package com.draralor.imk.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

public class NewMenuFooterView extends LinearLayout {

    private ResponsiveUIActivity activity;
    private Dialog loadingView;
    /**
     * Read once at construction; the click handler does not update it, so every tap on this
     * instance takes the branch chosen then.
     */
    private boolean isOffline;

    public NewMenuFooterView(Context context) {
        super(context);
        activity = (ResponsiveUIActivity) context;
        LayoutInflater.from(context).inflate(R.layout.new_left_menu_footer, this, true);
        isOffline = Connectivity.isOfflineMode(activity.getApplicationContext());
        TextView txtTitle = (TextView) findViewById(R.id.txt_menu_left_value_title);

        View separadorConectado = findViewById(R.id.separador_connected);
        View separadorPoliticas = findViewById(R.id.separador_politicas);
        View container_footer = findViewById(R.id.container_footer);
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton_connected);

        // The toggle mirrors the mode at creation, with checked meaning connected.
        if (!isOffline) {
            toggleButton.setChecked(true);
            txtTitle.setText(ApaManager.getInstance().getMetadata().getString("ligado"));
        } else {
            toggleButton.setChecked(false);
            txtTitle.setText(ApaManager.getInstance().getMetadata().getString("desligado"));
        }

        configureItems();

        // The toggle changes only when a switch is made; going online without a connection shows a
        // toast and leaves the toggle unchecked.
        container_footer.setOnClickListener(view -> {
            if (!isOffline) {
                // Connected mode: subscribers go offline, preview or anonymous users get the upsell
                if (!MySubscription.getInstance(activity).isPreview() && !LoginRegisterReq.isAnonymous(activity)) {
                    toggleButton.setChecked(false);
                    Connectivity.goManualOffline(activity);
                } else {
                    ControllerUpsellMapping.getInstance().atDownloadPremium(activity, null);
                }
            } else {
                // Offline mode: go online only if there is a connection
                if (Connectivity.hasConnection(activity)) {
                    toggleButton.setChecked(true);
                    Connectivity.goManualOnline(activity);
                } else {
                    Toast.makeText(getContext(), ApaManager.getInstance().getMetadata().getString("title_sem_conexao"), Toast.LENGTH_LONG).show();
                }
            }
        });

        if (Util.isEuropeanFlavor()) {
            // In the European flavor the connected separator stays visible only while offline.
            if(!isOffline) {
                separadorConectado.setVisibility(INVISIBLE);
            }
            separadorPoliticas.setVisibility(INVISIBLE);
            toggleButton.setTypeface(null, Typeface.NORMAL);
            TextViewFunctions.setFontView(activity, this);
        }
    }

    /**
     * Hides the legal links row only when offline in the European flavor. Otherwise, if the layout
     * has the row, both texts are filled from metadata and each opens its legal screen on click.
     */
    private void configureItems() {

        View terms_conditions = findViewById(R.id.newlayout_privacy_policies_terms_conditions);
        if (isOffline && Util.isEuropeanFlavor()) {
            terms_conditions.setVisibility(GONE);
        } else if (terms_conditions != null) {
            terms_conditions.setVisibility(VISIBLE);
            TextView tvPrivacyPolicies = (TextView) findViewById(R.id.tv_privacy_policies);
            tvPrivacyPolicies.setText(ApaManager.getInstance().getMetadata().getString("title_privacy_policies_footer"));
            TextView tvTermsAndCond = (TextView) findViewById(R.id.tv_terms_conditions);
            tvTermsAndCond.setText(ApaManager.getInstance().getMetadata().getString("title_terms_conditions_footer"));

            // The European flavor paints the row and both links with the backgrounds color.
            if (Util.isEuropeanFlavor()) {
                tvTermsAndCond.setBackgroundColor(ContextCompat.getColor(activity, R.color.backgrounds));
                tvPrivacyPolicies.setBackgroundColor(ContextCompat.getColor(activity, R.color.backgrounds));
                terms_conditions.setBackgroundColor(ContextCompat.getColor(activity, R.color.backgrounds));
            }

            tvPrivacyPolicies.setOnClickListener(view -> loadPrivacyPolicies());
            tvTermsAndCond.setOnClickListener(view -> loadTermsAndContitions());
        }
    }

    private void loadPrivacyPolicies() {
        NavigationTransactionManager.showPrivacyLegals(activity);
    }

    private void loadTermsAndContitions(){
        NavigationTransactionManager.showTermsAndConditionsLegals((activity));
    }

    private void showTryAgainMessage() {
        loadingView.cancel();
        Toast.makeText(activity, ApaManager.getInstance()
                .getMetadata().getString("imu_connection_error"), Toast.LENGTH_LONG).show();
    }
}
