/*
 * Builds a payment-method picker for an upsell flow. It reads a list of offers and a profile from
 * the arguments, then adds one image-backed radio button per offer whose gateway text matches one
 * of four known gateways. Whenever the checked button changes, it swaps a matching child fragment
 * into the container. onCreate must run before onViewCreated, because the button loop reads
 * mOffers and the listener reads mProfileBO. The listener is attached before the first button is
 * clicked in code, so the first matching offer's child fragment loads as soon as the view appears.
 */
package com.alrarix.fragments;

import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.alrarix.models.Subscription;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.util.Collections;
import java.util.List;

/**
 * Choose your payment method for family plan
 */
public class UpsellFamilyFragment extends AbstractFragment {

    /**
     * Argument key for a boolean flag; when true, the family-plan title and subtitle are shown and
     * the logo is hidden.
     */
    public static final String BUNDLE_FAMILY_PLAN = "FAMILY_PLAN";
    private boolean isFamilyPlan;

    private RelativeLayout vMainContainer;
    private TextView titlePaymentMethod;
    /**
     * Starts as an empty list and is replaced in onCreate by the list from the arguments, which
     * onViewCreated iterates with no null check.
     */
    private List<Offer> mOffers = Collections.emptyList();
    private RadioGroup mRadioGroup;
    /**
     * Wraps the profile passed in the arguments; the radio listener queries it for the active
     * subscription and for a saved payment method per gateway.
     */
    private ProfileResponseBO mProfileBO;

    public static Fragment newInstance(final Bundle bundle) {
        final Fragment fragment = new UpsellFamilyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalyticsManager.sendScreen("ANALYTICS_KEY_ACTION_METHOD_PAYMENT");

        // Both values come from the arguments, so the bundle given to newInstance must hold
        // Offer.ID_LIST and ProfileResponse.ID.
        mOffers = getArguments().getParcelableArrayList(Offer.ID_LIST);
        ProfileResponse profileResponse = getArguments().getParcelable(ProfileResponse.ID);
        mProfileBO = new ProfileResponseBO(profileResponse);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_family, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextViewFunctions.setRobotoFontAllViews(this);
        vMainContainer = (RelativeLayout) view.findViewById(R.id.vMainContainer);
        // The same background is set again in onConfigurationChanged.
        vMainContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));
        titlePaymentMethod = (TextView) view.findViewById(R.id.atvUpsellSubtitle);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioTypeUpsell);

        if (getArguments() != null) {
            isFamilyPlan = getArguments().getBoolean(BUNDLE_FAMILY_PLAN);
            if (isFamilyPlan) {
                view.findViewById(R.id.tvUpSellFPTitle).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tvUpSellFPSubtitle).setVisibility(View.VISIBLE);
                view.findViewById(R.id.logo).setVisibility(View.GONE);
            }
        }

        // Offers whose gateway text matches none of the four cases get no button; for example, one
        // credit-card offer plus one offer with another gateway yields a single button. Each
        // gateway maps to a fixed view id, and the listener's switch uses that id to choose the
        // child fragment.
        for (Offer offer : mOffers) {
            switch (offer.getGatewayText()) {
                case "TEXT_PGS_GATEWAY_CREDITCARDGATE":
                    mRadioGroup.addView(addRadioButton(R.id.id_radio_credit_card, R.drawable.dw_radios_cc, offer));
                    break;
                case "TEXT_PGS_GATEWAY_HUBGATE":
                    mRadioGroup.addView(addRadioButton(R.id.id_radio_mobile, R.drawable.dw_radios_telcel, offer));
                    break;
                case "TEXT_PGS_GATEWAY_TARJETAPREPAGOGATE":
                    mRadioGroup.addView(addRadioButton(R.id.id_radio_prepaid, R.drawable.dw_radios_prepaid, offer));
                    break;
                case "TEXT_PGS_GATEWAY_TELMEXMEXICOGATE":
                    mRadioGroup.addView(addRadioButton(R.id.id_radio_telmex, R.drawable.dw_radios_telmex, offer));
                    break;
            }
        }

        // The listener must exist before performClick below, otherwise the initial selection would
        // load no child fragment.
        setOnRadioChange();
        // Select the first available payment method
        View view1 = mRadioGroup.getChildAt(0);

        // The first child is null when no offer matched a known gateway; then nothing is checked,
        // no child fragment is shown and the subtitle keeps its layout text.
        if (view1 != null) {
            view1.performClick();
        }
    }

    /**
     * On each check change, reads the offer stored as the button's tag and the active subscription
     * into a new bundle. It then picks the child fragment by button id and looks up a saved
     * payment method for that gateway. Finally it commits the child fragment and sets the
     * subtitle.
     */
    private void setOnRadioChange() {
        mRadioGroup.setOnCheckedChangeListener((radioGroup, viewId) -> {
            Fragment fragment = null;
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(viewId);
            Offer offer = (Offer) radioButton.getTag();
            Subscription suscription = mProfileBO.getActiveSubscription();
            PaymentMethod paymentMethod = null;
            Bundle args = new Bundle();
            args.putParcelable(Offer.ID, offer);
            args.putParcelable(Subscription.ID, suscription);
            // In every case the result of hasPaymentTypeValid is stored under PaymentMethod.ID
            // even when it is null, so the child fragment can tell whether a saved method exists.
            switch (viewId) {
                case R.id.id_radio_credit_card:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_METHOD_PAYMENT", "ANALYTICS_KEY_LABEL_CREDIT_CARD");
                    fragment = new UpsellCreditCardFragment();
                    paymentMethod = mProfileBO.hasPaymentTypeValid("TEXT_PGS_PAYMENT_MEXICO_CREDITCARDGATE");
                    args.putParcelable(PaymentMethod.ID, paymentMethod);
                    break;
                case R.id.id_radio_mobile:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_METHOD_PAYMENT", "ANALYTICS_KEY_LABEL_TELCEL");
                    paymentMethod = mProfileBO.hasPaymentTypeValid("TEXT_PGS_PAYMENT_MEXICO_HUBGATE");
                    args.putParcelable(PaymentMethod.ID, paymentMethod);
                    // Unlike the other gateways, the mobile child depends on the saved method, so
                    // the lookup has to run before the fragment is chosen.
                    fragment = getMobileFragment(paymentMethod);
                    break;
                case R.id.id_radio_prepaid:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_METHOD_PAYMENT", "ANALYTICS_KEY_LABEL_PREPAID");
                    fragment = new UpsellPrepaidCardFragment();
                    paymentMethod = mProfileBO.hasPaymentTypeValid("TEXT_PGS_PAYMENT_MEXICO_TARJETAPREPAGOGATE");
                    args.putParcelable(PaymentMethod.ID, paymentMethod);
                    break;
                case R.id.id_radio_telmex:
                    mAnalyticsManager.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_METHOD_PAYMENT", "ANALYTICS_KEY_LABEL_TELMEX");
                    fragment = new UpsellTelmexFragment();
                    paymentMethod = mProfileBO.hasPaymentTypeValid("TEXT_PGS_PAYMENT_MEXICO_TELMEXMEXICOGATE");
                    args.putParcelable(PaymentMethod.ID, paymentMethod);
                    break;
            }

            // The fragment stays null only when the checked id matches none of the four cases.
            if (fragment != null) {
                changeFragment(fragment, args);
            }

            // Subtitle text comes from metadata: a non-null saved method for the chosen gateway
            // selects the registered-method title, otherwise the choose-a-payment title.
            if (paymentMethod != null) {
                titlePaymentMethod.setText(mApaManager.getMetadata().getString("title_your_registered_payment_method"));
            } else {
                titlePaymentMethod.setText(mApaManager.getMetadata().getString("title_forma_pagamento_buy_plan"));
            }
        });
    }

    /**
     * Returns the plain entry form when no saved mobile method exists, and the autocomplete
     * variant when one does.
     */
    private Fragment getMobileFragment(PaymentMethod paymentMethod) {
        if (paymentMethod == null) {
            return new UpsellMobileFragment();
        } else {
            return new UpsellAutocompleteMobileFragment();
        }
    }


    /**
     * Stores the offer as the tag so the listener can read it back. An empty StateListDrawable
     * replaces the default radio indicator, leaving the resId background as the only visual.
     */
    private RadioButton addRadioButton(int id, int resId, Offer offer) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setTag(offer);
        // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so the assignment compiles
        // while giving the group its own params type.
        LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioButton.setId(id);
        radioButton.setButtonDrawable(new StateListDrawable());
        radioButton.setBackgroundResource(resId);
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    /**
     * Arguments are applied only when non-null. The child fragment manager is used, so each
     * replace swaps whatever child currently sits in fragment_container.
     */
    private void changeFragment(final Fragment fragment, final Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fetches the background drawable again after the configuration change, the same way
        // onViewCreated does.
        vMainContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));
    }
}
