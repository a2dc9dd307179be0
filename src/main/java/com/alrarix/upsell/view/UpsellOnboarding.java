/*
 * Upsell onboarding screen: a looping, auto-scrolling pager of benefits, monthly and weekly plan
 * cards, legal text, a terms link, and free and pincode buttons. onAttach stores the host as
 * UpsellCallback. onViewCreated builds the presenter, finds the views, sets fonts and only then
 * calls presenter.init(), which fills the screen through the setter methods. Every clickable view
 * shares onClick, which passes plan choices to the presenter and navigates for the other buttons.
 * Products the presenter hands back are kept in the fragment's own arguments, and onDestroyView
 * tells the presenter the view is gone.
 */
package com.alrarix.upsell.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.adapters.BenefitsAdapter;
import com.alrarix.components.CardButtonPlan;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.models.Benefit;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.contract.UpsellOnboardingMVP;
import com.alrarix.upsell.model.UpsellOnboardingModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.UpsellOnboardingPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.kenilt.circleindicator.CirclePageIndicator;
import com.kenilt.loopingviewpager.scroller.AutoScroller;
import com.kenilt.loopingviewpager.widget.LoopingViewPager;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

public class UpsellOnboarding extends AbstractFragment
        implements UpsellOnboardingMVP.View, View.OnClickListener {


    private UpsellCallback mCallback;
    private LoopingViewPager pagerBenefits;
    private CirclePageIndicator indicatorBenefits;
    private CardButtonPlan cardMonthly;
    private CardButtonPlan cardWeekly;
    private UpsellOnboardingMVP.Presenter presenter;
    private TextView txtLegal;
    private TextView number;
    private TextView cardPlanLabel;
    private TextView lblTermsAndConditions;
    private TextView btnFree;
    private TextView btnPincode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_onboarding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here, not in onCreate, so each new view gets a new presenter over
        // a model made from the current arguments.
        presenter =
                new UpsellOnboardingPresenter(this, new UpsellOnboardingModel(context, getArguments()));
        // Views are found before fonts are set and before the presenter starts, because both use
        // the fields assigned in initViews.
        initViews(view);
        setFonts();
        presenter.init();
    }

    /**
     * Each clickable view gets this fragment as its listener, and onClick tells them apart by view
     * id.
     */
    private void initViews(View view) {
        number = view.findViewById(R.id.number);
        cardPlanLabel = view.findViewById(R.id.card_plan_top_label);
        pagerBenefits = view.findViewById(R.id.benefits);
        indicatorBenefits = view.findViewById(R.id.benefits_indicator);
        cardMonthly = view.findViewById(R.id.card_button_plan_monthly);
        cardMonthly.setOnClickListener(this);
        cardWeekly = view.findViewById(R.id.card_button_plan_weekly);
        cardWeekly.setOnClickListener(this);
        txtLegal = view.findViewById(R.id.txt_legal);
        lblTermsAndConditions = view.findViewById(R.id.label_terms_and_conditions);
        lblTermsAndConditions.setPaintFlags(lblTermsAndConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        lblTermsAndConditions.setOnClickListener(this);
        btnFree = view.findViewById(R.id.btn_free);
        btnFree.setOnClickListener(this);
        btnFree.setPaintFlags(btnFree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnPincode = view.findViewById(R.id.btn_pincode);
        btnPincode.setOnClickListener(this);
        btnPincode.setPaintFlags(btnPincode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setFonts() {
        TextViewFunctions.setAmxTypeface(context, number,
                "bold");
        TextViewFunctions.setAmxTypeface(context, cardPlanLabel,
                "bold");
        TextViewFunctions.setAmxTypeface(context, txtLegal,
                "regular");
        TextViewFunctions.setAmxTypeface(context, lblTermsAndConditions,
                "bold");
        // This view is not kept in a field, so it is found through getView(), which is non-null
        // once onViewCreated is running.
        TextViewFunctions.setAmxTypeface(context, getView().findViewById(R.id.card_plan_advertisement),
                "regular");
        TextViewFunctions.setAmxTypeface(context, btnFree,
                "bold");
        TextViewFunctions.setAmxTypeface(context, btnPincode,
                "bold");
    }

    @Override
    public void setLabelImage(@NonNull String text) {
        cardPlanLabel.setText(text);
    }

    @Override
    public void setPager(@NonNull ArrayList<Benefit> benefitList, int autoScrollInMillis) {
        // The indicator is attached after the adapter is set, so it can read the page count.
        BenefitsAdapter benefitsAdapter = new BenefitsAdapter(benefitList);
        pagerBenefits.setAdapter(benefitsAdapter);
        indicatorBenefits.setViewPager(pagerBenefits);
        // The scroller is tied to the view lifecycle, not the fragment's, and advances every
        // autoScrollInMillis milliseconds.
        AutoScroller autoScroller = new AutoScroller(pagerBenefits, getViewLifecycleOwner().getLifecycle(),
                autoScrollInMillis);
        autoScroller.setAutoScroll(true);
        pagerBenefits.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        // Pause auto scrolling while the user drags the pager
                        switch (i) {
                            // Example: a drag stops scrolling, settling leaves it off, and idle
                            // turns it back on; a settle that follows automatic scrolling ends in
                            // idle and simply keeps it on.
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                autoScroller.setAutoScroll(false);
                                break;
                            case ViewPager.SCROLL_STATE_IDLE:
                                autoScroller.setAutoScroll(true);
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void setTextLegal(String legals) {
        txtLegal.setText(legals);
    }

    @Override
    public void setNumberPhone(String phoneNumber) {
        number.setText(phoneNumber);
    }

    @Override
    public void setProductCardMonthly(String buttonText, String amount, String term) {
        // Sets the button label, price and billing term on the monthly card; the weekly setter
        // below does the same for its card.
        cardMonthly.setButtonText(buttonText);
        cardMonthly.setPrice(amount);
        cardMonthly.setPeriodicity(term);
    }

    @Override
    public void setProductCardWeekly(String buttonText, String amount, String term) {
        cardWeekly.setButtonText(buttonText);
        cardWeekly.setPrice(amount);
        cardWeekly.setPeriodicity(term);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof UpsellCallback)) {
            throw new ClassCastException(
                    getActivity().getClass().getSimpleName() +
                            " must implement " +
                            UpsellCallback.class.getSimpleName());
        }
        mCallback = (UpsellCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen hides the toolbar back button again
        // and resets the back type to 5.
        if(mCallback != null){
            mCallback.showBackToolbar(false);
            mCallback.setBackType(5);
        }
    }

    @Override
    public void finish() {
        // Both the free button and the presenter end onboarding through this host call.
        mCallback.onFinishOnboarding();
    }

    @Override
    public void redirectPaymentFragment(ProductUpsell productUpsell) {
        // Wraps the chosen product in arguments for fragment 16.
        Bundle bundleArgs = UpsellNavigationUtils.getBundleProductUpsell(productUpsell);
        mCallback.changeFragment(16, bundleArgs);
    }

    @Override
    public void onClick(View v) {
        // Plan taps go to the presenter, while terms, free and pincode are handled here directly.
        switch (v.getId()) {
            case com.draralor.imk.lib.R.id.card_button_plan_monthly:
                presenter.clickButtonMonthly();
                break;
            case R.id.card_button_plan_weekly:
                presenter.clickButtonWeekly();
                break;
            case R.id.label_terms_and_conditions:
                NavigationTransactionManager.showTermsAndConditionsLegals(activity);
                break;
            case R.id.btn_free:
                finish();
                break;
            case R.id.btn_pincode:
                // Opens fragment 14 with no arguments.
                mCallback.changeFragment(14);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLegal(boolean isShow) {
        txtLegal.setVisibility(isShow ? View.VISIBLE: View.GONE);
    }

    @Override
    public void showPincode(boolean isVisible) {
        btnPincode.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void saveProducts(ArrayList<ProductUpsell> products) {
        // Fragment arguments are kept when the fragment is recreated, so the product list stays
        // with it; this requires arguments to be set, since getArguments() is used without a null
        // check.
        getArguments().putParcelableArrayList(ProductsReq.ID, products);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter react once the view has been torn down.
        presenter.onDestroyView();
    }
}
