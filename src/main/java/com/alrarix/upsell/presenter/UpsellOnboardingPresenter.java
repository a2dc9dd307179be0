/*
 * Drives the onboarding upsell screen: it fetches the product list once, fills the pager, legal
 * text, phone number and two product cards, and keeps two products for the buttons. init must run
 * before the button clicks, because the weekly and monthly fields are only set inside its success
 * callback. Most of the labels come from model.getApaText using fixed keys. onDestroyView asks the
 * model to cancel the requests that are still running.
 */
package com.alrarix.upsell.presenter;

import com.alrarix.upsell.contract.UpsellOnboardingMVP;
import com.alrarix.upsell.model.vo.ProductUI;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UpsellOnboardingPresenter implements UpsellOnboardingMVP.Presenter {

    /**
     * View reference
     */
    private final UpsellOnboardingMVP.View view;
    /**
     * Model reference
     */
    private final UpsellOnboardingMVP.Model model;

    /**
     * Product weekly
     */
    private ProductUpsell productUpsellWeekly;

    /**
     * Product monthly
     */
    private ProductUpsell productUpsellMonthly;


    /**
     * Constructor
     *
     * @param view
     * @param model
     */
    public UpsellOnboardingPresenter(UpsellOnboardingMVP.View view, UpsellOnboardingMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Get periodicity text
     *
     * @param productUI
     * @return
     */
    private String getPeriodicity(ProductUI productUI) {
        // A product without UI data gives an empty suffix instead of a periodicity.
        if (productUI != null) {
            int planId = productUI.getId();
            // The key is built from the plan id, so id 5 looks up "plan5_periodicity" and the
            // result is "/" followed by that text.
            return String.format("/%s", model.getApaText("plan" + planId + "_periodicity"));
        }
        return "";
    }

    /**
     * Check mobile payment method
     *
     * @param listProductUpsell
     */
    private void setMobileNumber(List<ProductUpsell> listProductUpsell) {
        // Only the first product in the list decides whether the phone number is shown.
        if (model.hasMobilePayment(listProductUpsell.get(0))) {
            view.setNumberPhone(model.getPhoneNumber());
        }
    }

    /**
     * Get product weekly and monthly
     *
     * @param listProductUpsell
     */
    private void setPlanDetail(List<ProductUpsell> listProductUpsell) {
        if (!Util.isEmpty(listProductUpsell)) {
            // Ids other than 38 and 39 are skipped; if an id appears twice, the later product
            // replaces the field and the card is set again.
            for (ProductUpsell productUpsell : listProductUpsell) {
                int id = productUpsell.getId();
                switch (id) {
                    case 38:
                        productUpsellWeekly = productUpsell;
                        view.setProductCardWeekly(model.getApaText("btn_upsell_onboarding_weekly"), getPrice(productUpsell), getPeriodicity(productUpsell.getProductUI()));
                        break;
                    case 39:
                        productUpsellMonthly = productUpsell;
                        view.setProductCardMonthly(model.getApaText("btn_upsell_onboarding_monthly"), getPrice(productUpsell), getPeriodicity(productUpsell.getProductUI()));
                        break;
                }
            }
        }
    }

    /**
     * Get legal text
     */
    private void showLegal() {
        String textLegal = model.getApaText("upsell_legal");
        // The legal section is visible only when the text is non-empty by Util.isEmpty; the text
        // is set either way.
        view.showLegal(!Util.isEmpty(textLegal));
        view.setTextLegal(textLegal);
    }

    /**
     * Initializes the presenter
     */
    @Override
    public void init() {
        view.showLoading();
        model.getListProducts(listProductUpsell -> {
                    setMobileNumber(listProductUpsell);
                    // The cast requires the model to deliver an ArrayList, because saveProducts
                    // takes that type.
                    view.saveProducts((ArrayList<ProductUpsell>) listProductUpsell);
                    view.setLabelImage(model.getApaText("new"));
                    view.setPager(model.getBenefits(), model.getScrollInterval());
                    showLegal();
                    setPlanDetail(listProductUpsell);
                    // Loading is hidden only after every view setter has run, so the screen
                    // appears fully filled.
                    view.hideLoadingImmediately();
                    view.showPincode(model.isPincodeEnable());
                }, throwable -> {
                    view.hideLoadingImmediately();
                    // Retry runs the whole fetch again; the other choice closes the screen.
                    view.showRetryDialog(this::init, view::finish, throwable);
                }
        );
    }

    /**
     * Get price + symbol
     *
     * @param productUpsell
     * @return
     */
    private String getPrice(ProductUpsell productUpsell) {
        // Symbol and price are joined with no space, so "$" and "4.99" become "$4.99".
        return productUpsell.getSymbol() + productUpsell.getPrice();
    }

    /**
     * Button monthly listener
     */
    @Override
    public void clickButtonMonthly() {
        view.redirectPaymentFragment(productUpsellMonthly);
    }

    /**
     * Button weekly listener
     */
    @Override
    public void clickButtonWeekly() {
        view.redirectPaymentFragment(productUpsellWeekly);
    }

    /**
     * Destroys the view
     */
    @Override
    public void onDestroyView() {
        // Cancels requests still in flight, such as the product fetch started by init.
        model.cancelPendingRequests();
    }
}
