/*
 * Lets the user pick a payment method and shows the matching form below the choices. Each checked
 * radio button sends an analytics event and replaces the child fragment in fragment_container with
 * that method's fragment, which gets this fragment's arguments. The first radio child is clicked
 * when the view is created, so a form is shown without any user input.
 */
package com.alrarix.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draralor.imk.lib.R;

public class UpsellBRFragment extends AbstractFragment {
    private TextView  titlePaymentMethod;
    private RadioGroup mRadioGroup;
    private LinearLayout vMainContainer;

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new UpsellBRFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen event is sent once per fragment creation, not on each change of method.
        mAnalyticsManager.sendScreen("ANALYTICS_KEY_ACTION_METHOD_PAYMENT");
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_br_family, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vMainContainer = (LinearLayout) view.findViewById(R.id.vMainContainer);
        vMainContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));

        titlePaymentMethod = (TextView)view.findViewById(R.id.atvUpsellSubtitle);
        mRadioGroup = (RadioGroup)view.findViewById(R.id.radioTypeUpsell);
        // The listener is set before the click below, so that click checks the first option and
        // loads its form through the listener.
        setOnRadioChange();
        View view1 = mRadioGroup.getChildAt(0);
        // An empty group has no child, so no form is loaded.
        if ( view1 != null)
            view1.performClick();
    }

    private void setOnRadioChange() {
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // An id not listed, such as -1 when the group is cleared, loads no form, though the
            // title below is still set.
            switch (checkedId) {
                case R.id.id_radio_credit_card:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN",
                            "ANALYTICS_KEY_ACTION_METHOD_PAYMENT",
                            "ANALYTICS_KEY_LABEL_CREDIT_CARD");
                    changeFragment(new UpsellCreditCardFragment());
                    break;
                case R.id.id_radio_telmex:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN",
                            "ANALYTICS_KEY_ACTION_METHOD_PAYMENT",
                            "ANALYTICS_KEY_LABEL_TELMEX");
                    changeFragment(new UpsellTelmexFragment());
                    break;
                case R.id.id_radio_prepaid:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN",
                            "ANALYTICS_KEY_ACTION_METHOD_PAYMENT",
                            "ANALYTICS_KEY_LABEL_PREPAID");
                    changeFragment(new UpsellPrepaidCardFragment());
                    break;
                case R.id.id_radio_mobile:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN",
                            "ANALYTICS_KEY_ACTION_METHOD_PAYMENT",
                            "ANALYTICS_KEY_LABEL_TELCEL");
                    // The mobile form gets its arguments through newInstance, and changeFragment
                    // then sets the same bundle on it again.
                    changeFragment(UpsellBRMobileFragment.newInstance(getArguments()));
                    break;
            }
            // The same metadata text is set whichever option is checked.
            titlePaymentMethod.setText(mApaManager.getMetadata().getString("title_forma_pagamento_buy_plan"));
        });
    }

    private void changeFragment(Fragment fragment) {
        // Every child form receives this fragment's own arguments bundle.
        fragment.setArguments(getArguments());
        // replace removes the form already in the container, so only one form shows at a time;
        // commit schedules the change rather than running it at once.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        vMainContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));
    }
}
