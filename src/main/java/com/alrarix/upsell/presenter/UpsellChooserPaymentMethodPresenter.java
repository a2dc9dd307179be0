/*
 * Handles the payment-method picker inside the upsell flow and reports its analytics events. init
 * shows the model's payment list when a product is present, and otherwise a retry dialog that only
 * finishes. Adding a new method stores the account in the model and redirects with a true flag.
 * Picking an existing method redirects with false and stores nothing. showAlertActionSuccess
 * reloads the list from the model after an action has completed.
 */
package com.alrarix.upsell.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.contract.UpsellChooserPaymentMethodMVP;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.Currency;
import java.util.Locale;

public class UpsellChooserPaymentMethodPresenter implements UpsellChooserPaymentMethodMVP.Presenter {

    private final UpsellChooserPaymentMethodMVP.View view;
    private final UpsellChooserPaymentMethodMVP.Model model;

    public UpsellChooserPaymentMethodPresenter(UpsellChooserPaymentMethodMVP.View view, UpsellChooserPaymentMethodMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void init() {
        if (model.hasProductUpsell()) {
            view.setTitle(model.getApaText("select_payment"));
            view.setListPayments(model.getListPayments());
        } else {
            this.view.showRetryDialog(this.view::finish, this.view::finish, null);
        }
    }

    @Override
    public void onAddPayment(PaymentVO paymentVo) {
        model.setPaymentAccount(paymentVo);
        view.redirectUpdatePaymentFragment(model.getProductUpsell(), paymentVo.getIdBackend(), true, paymentVo);
    }

    @Override
    public void sendAddPaymentEvent(PaymentVO paymentVo) {
        Context context = MyApplication.getAppContext();
        String countryCode = Store.getCountryCode(context);
        String locale = Store.getLangByCountry(countryCode);
        // The locale pairs the stored country code with the language mapped to it, so the reported
        // currency follows the user's store country. Currency.getInstance throws
        // IllegalArgumentException when that country is not a supported ISO 3166 code.
        Locale finalLocale = new Locale(locale, countryCode);
        ProductUpsell productUpsell = model.getProductUpsell();
        Currency currency = Currency.getInstance(finalLocale);
        Bundle bundle = new Bundle();
        BaseAnalytics.putString(bundle, "currency", currency.getCurrencyCode());
        BaseAnalytics.putDouble(bundle, "value", SubscriptionAnalytics.getValue(productUpsell));
        BaseAnalytics.putString(bundle, "payment_type", SubscriptionAnalytics.getPaymentMethodName(paymentVo.getId()));
        Bundle bundleItem = SubscriptionAnalytics.getEventAnalyticsBundle(productUpsell);
        // The items array holds a single copy of the product's analytics bundle, so the event
        // bundle does not share that bundle instance.
        Parcelable[] items = new Parcelable[1];
        items[0] = new Bundle(bundleItem);
        BaseAnalytics.putParcelableArray(bundle, "items", items);
        model.sendEvent(context, "add_payment_info", bundle);
    }

    @Override
    public void sendPaymentSelectedEvent(PaymentVO paymentVo) {
        // Here the product's analytics bundle itself becomes the event bundle, with only the
        // payment type added.
        Bundle bundle = SubscriptionAnalytics.getEventAnalyticsBundle(model.getProductUpsell());
        BaseAnalytics.putString(bundle, "payment_type", SubscriptionAnalytics.getPaymentMethodName(paymentVo.getId()));
        model.sendEvent(MyApplication.getAppContext(), "select_payment_method", bundle);
    }

    @Override
    public void showAlertActionSuccess(int type) {
        view.showLoading();
        // The list is fetched again here. On failure, retry requests the list again.
        model.getPaymentMethodsList(paymentVOS -> {
                    view.hideLoadingImmediately();
                    view.setTitle(model.getApaText("select_payment"));
                    view.setListPayments(paymentVOS);
                },
                exception -> {
                    view.hideLoadingImmediately();
                    // Retry re-runs this method with the same type; cancelling navigates back
                    // instead of finishing.
                    view.showRetryDialog(() -> showAlertActionSuccess(type), view::goBackNavigation, exception);
                });
    }

    @Override
    public void onPaymentSelected(PaymentVO paymentVo) {
        view.redirectUpdatePaymentFragment(model.getProductUpsell(), paymentVo.getIdBackend(), false, paymentVo);
    }

}
