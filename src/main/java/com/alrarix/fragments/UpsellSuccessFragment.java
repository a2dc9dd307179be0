/*
 * Shows the confirmation screen after an upsell purchase, acting as a passive view for a presenter
 * that decides what appears. onCreate refreshes the subscription cache and builds the presenter
 * from the subscription, ticker flag and payment type found in the arguments. onViewCreated binds
 * the widgets, then asks the presenter to fill them and send the payment analytics. Button clicks
 * and back presses are forwarded to the presenter. The presenter answers through the setters here,
 * and through the host activity's UpsellCallback for redirects.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.interfaces.BackPressSensitive;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.UpsellSuccessMVP;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.UpsellSuccessModel;
import com.alrarix.presenter.UpsellSuccessPresenter;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class UpsellSuccessFragment extends AbstractFragment implements View.OnClickListener,
        BackPressSensitive, UpsellSuccessMVP.View{

    /**
     * Argument key for the payment-type string forwarded to the presenter; when the key is absent
     * the presenter receives null.
     */
    public static final String BUNDLE_TYPE_PAYMENT = "TYPE_PAYMENT";

    private UpsellSuccessMVP.Presenter presenter;

    /**
     * Assigned in onAttach only when the host activity implements UpsellCallback; redirect relies
     * on it.
     */
    private UpsellCallback mCallback;

    /**
     * Bound in onViewCreated and written by the presenter's callbacks, so these stay null until
     * the view exists.
     */
    private TextView txtSubtitle;
    private TextView txtPlanPrice;
    private TextView txtPlanPeriodicity;
    private TextView txtPlanExpiration;
    private TextView txtPlanPaymentMethod;
    private ImageView imageBanner;
    private ImageView imageCheck;
    private Button btnAddFamily;

    /**
     * The caller's bundle is what onCreate later reads for the subscription, the TICKER flag and
     * the payment type.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment subFragment = new UpsellSuccessFragment();
        subFragment.setArguments(args);
        return subFragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached subscription is dropped first, and only then is a fresh active-subscription
        // request issued.
        MySubscriptionController.clearSubscriptionCache(getContext());
        MySubscriptionController.requestActiveSubscription(getContext());

        // With no arguments the presenter is built with a null subscription.
        final Subscription subscription = getArguments() != null ? getArguments().<Subscription>getParcelable(Subscription.ID) : null;

        presenter = new UpsellSuccessPresenter(this, new UpsellSuccessModel(getContext(), this.mAnalyticsManager), subscription);

        // getBoolean gives false when TICKER is missing, and getString gives null for a missing
        // payment type.
        if(getArguments() != null) {
            presenter.setIsFromTicker(getArguments().getBoolean("TICKER"));
            presenter.setTypePayment(getArguments().getString(BUNDLE_TYPE_PAYMENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container,
                             @Nullable  Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_upsell_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.imageBanner = view.findViewById(R.id.image_banner);
        this.imageCheck = view.findViewById(R.id.image_check);
        this.txtSubtitle = view.findViewById(R.id.txt_subtitle);
        this.txtPlanPrice = view.findViewById(R.id.txt_plan_price);
        this.txtPlanPeriodicity = view.findViewById(R.id.txt_plan_periodicity);
        this.txtPlanExpiration = view.findViewById(R.id.txt_plan_expiration);
        this.txtPlanPaymentMethod = view.findViewById(R.id.txt_plan_payment_method);
        this.btnAddFamily = view.findViewById(R.id.btn_add_family);
        Button btnEnjoy = view.findViewById(R.id.btn_enjoy);
        TextViewFunctions.setRobotoTypeface(context, this.btnAddFamily, "-Bold.ttf");
        TextViewFunctions.setRobotoTypeface(context, btnEnjoy, "-Bold.ttf");

        this.btnAddFamily.setOnClickListener(this);
        btnEnjoy.setOnClickListener(this);

        // Every widget must already be bound here, because the presenter answers through
        // setPlanInfo, setImageBanner and hiddenFamilyItems.
        this.presenter.fillPlanInfo();

        this.presenter.sendAnalyticPayment();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.hideKeyboard(this.activity, this.getRootView());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in onViewCreated are handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_add_family:
                this.presenter.onAddFamilyClick();
                break;
            case R.id.btn_enjoy:
                this.presenter.onEnjoyClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void setImageBanner(int drawableId) {
        this.imageBanner.setImageResource(drawableId);
    }

    @Override
    public void setPlanInfo(String price, String expiration, String periodicity, String paymentMethod) {
        this.txtPlanPrice.setText(price);
        this.txtPlanExpiration.setText(expiration);
        this.txtPlanPaymentMethod.setText(paymentMethod);
        this.txtPlanPeriodicity.setText(periodicity);
    }

    @Override
    public void hiddenFamilyItems() {
        this.btnAddFamily.setVisibility(View.GONE);
        this.imageCheck.setVisibility(View.GONE);
        this.txtSubtitle.setVisibility(View.GONE);
        this.imageBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void redirect(String url) {
        this.mCallback.redirect(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The background drawable is reloaded from the view's context so it follows the new
        // configuration. Before the view exists, or after it is destroyed, there is nothing to
        // update.
        super.onConfigurationChanged(newConfig);
        if (getView() != null) {
            Drawable background = ContextCompat.getDrawable(getView().getContext(), R.drawable.background_new_experience);
            getView().setBackground(background);
        }
    }

    @Override
    public void onBackPressed() {
        this.presenter.onBackPressed();
    }
}
