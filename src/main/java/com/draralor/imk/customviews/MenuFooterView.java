/*
 * A footer view for the left menu that inflates its layout and makes its privacy-policy and terms
 * links clickable. A tap fetches the matching text from a country-specific URL on the shared
 * ContentRequest executor, then opens TermsAndPoliciesActivity with that text. Both flows share
 * the loadingView dialog field, so callbacks cancel whichever dialog the latest tap stored there.
 * Each failure, whether a null result, a missing key or an exception while starting the request,
 * goes through showTryAgainMessage. The host context must be a ResponsiveUIActivity.
 */
package com.draralor.imk.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.TermsAndPoliciesActivity;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.ContentRequest;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.SimpleRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main menu footer of left menu
 */
public class MenuFooterView extends LinearLayout {

    /**
     * Main activity on this fragment is loaded
     */
    private ResponsiveUIActivity activity;
    /**
     * Dialog to load terms and conditions
     */
    private Dialog loadingView;

    /**
     * Constructor to initialize the view
     * @param context
     *          Application context
     */
    public MenuFooterView(Context context) {
        super(context);
        // The cast throws ClassCastException for any other context type; the activity is needed
        // later to build dialogs, read strings and start activities.
        activity = (ResponsiveUIActivity) context;
        // Attaching to this view makes the inflated items its children, so the findViewById calls
        // in configureItems can find them; inflation must therefore come first.
        LayoutInflater.from(context).inflate(R.layout.left_menu_footer, this, true);
        configureItems();
    }

    /**
     * Configure the click listeners of the privacy policies and terms items
     */
    private void configureItems() {
        View layoutPrivacyPoliciesAndTermsAndConditions = findViewById(R.id.layout_privacy_policies_terms_conditions);
        // Each lookup is null-checked, so a layout without these ids is left unwired instead of
        // failing.
        if(layoutPrivacyPoliciesAndTermsAndConditions != null){
            layoutPrivacyPoliciesAndTermsAndConditions.setVisibility(VISIBLE);
            View tvPrivacyPolicies = findViewById(R.id.tv_privacy_policies);
            View tvTermsAndConditions = findViewById(R.id.tv_terms_conditions);
            if(tvPrivacyPolicies != null){
                tvPrivacyPolicies.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        loadPrivacyPolicies();
                    }
                });
            }
            if(tvTermsAndConditions != null){
                tvTermsAndConditions.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        loadTermsAndContitions();
                    }
                });
            }
        }
    }

    /**
     * Requests the privacy policies, then calls
     * the terms and privacy activity to have a view of the content
     */
    private void loadPrivacyPolicies(){
        try {
            // A new dialog replaces the field's previous reference on every tap.
            loadingView = CustomProgressDialog.newInstance(activity);
            loadingView.show();
            // The URL depends on the country code held by Store for this context.
            String urlInfoPrivacyPolicies = Request_URLs.REQUEST_URL_PRIVACY(Store.getCountryCode( getContext() ));
            // The callback receives the parsed rows, or null, which is treated as a failure.
            new SimpleRequest(urlInfoPrivacyPolicies, 1502, null, new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {
                @Override
                public void onCallBack(ArrayList<ArrayList<HashMap<String, String>>> result) {
                    if(result != null){
                        // A null value means the key was absent, which also leads to the retry
                        // message.
                        String privacy = JSON.getValueByKey(result, "privacy");
                        if(privacy != null){
                            Intent intent = new Intent(activity, TermsAndPoliciesActivity.class );
                            intent.putExtra("privacyPolicies", true);
                            // This put uses the same key as the line above, so the extra ends up
                            // holding the privacy text.
                            intent.putExtra("privacyPolicies", privacy);
                            activity.startActivity(intent);
                            // On success the dialog is dismissed only after the activity launch
                            // has been requested.
                            loadingView.cancel();
                        }
                        else{
                            showTryAgainMessage();
                        }
                    }
                    else{

                        showTryAgainMessage();
                    }
                }
            }, false, getContext()).executeOnExecutor(ContentRequest.exec);
        } catch (Exception e) {
            // This catch only covers exceptions thrown while building or submitting the request,
            // not those raised later inside the callback.
            GeneralLog.e("ERROR DOING REQUEST", "Ocorreu erro ao tentar obter os dados das Politicas de Privacidade", e);
            showTryAgainMessage();
        }
    }

    /**
     * Requests the terms and conditions, then calls
     * the terms and privacy activity to have a view of the content
     */
    private void loadTermsAndContitions(){
        try {
            loadingView = CustomProgressDialog.newInstance(activity);
            loadingView.show();
            // Same flow as loadPrivacyPolicies, but with the terms URL and the "terms" key.
            String urlInfoTerms =  Request_URLs.REQUEST_URL_TERMS(Store.getCountryCode( getContext() ));
            new SimpleRequest(urlInfoTerms, 1, null, new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {
                @Override
                public void onCallBack(ArrayList<ArrayList<HashMap<String, String>>> result) {
                    if(result != null){
                        String terms = JSON.getValueByKey(result, "terms");
                        if(terms != null){
                            Intent intent = new Intent(activity, TermsAndPoliciesActivity.class );
                            intent.putExtra("termsAndConditions", true);
                            // The terms text travels under the "privacyPolicies" key, and the
                            // "termsAndConditions" flag marks which content it is.
                            intent.putExtra("privacyPolicies", terms);
                            activity.startActivity(intent);
                            loadingView.cancel();
                        }
                        else{

                            showTryAgainMessage();
                        }
                    }
                    else{
                        showTryAgainMessage();
                    }
                }
            }, false, getContext()).executeOnExecutor(ContentRequest.exec);

        } catch (Exception e) {
            GeneralLog.e("ERROR DOING REQUEST", "Ocorreu erro ao tentar obter os dados dos Termos de Uso", e);
            showTryAgainMessage();
        }
    }

    /**
     * Cancels whatever dialog loadingView currently holds and shows a long toast with the
     * connection-error string.
     */
    private void showTryAgainMessage(){
        loadingView.cancel();
        Toast.makeText(activity, activity.getString(R.string.imu_connection_error), Toast.LENGTH_LONG).show();
    }
}
