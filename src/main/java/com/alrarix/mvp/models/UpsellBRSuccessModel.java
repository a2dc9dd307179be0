/*
 * Feeds the subscription-success screen. requestGetSubscription clears the cached subscription,
 * fetches the active one and passes it to the presenter. The presenter then uses the getters for
 * price, expiration date and the payment texts. Those text keys combine the subscription's product
 * ids with the user's current payment type, so setUser must be called first. setProduct must be
 * called before getPrice and sendMetrics.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.UpsellBRSuccessMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.model.MySubscription;

import java.text.DecimalFormat;

public class UpsellBRSuccessModel implements UpsellBRSuccessMVP.Model {

    private Context context;

    private ProductsReq.Product product;
    private PaymentOptionsReq.User user;

    private UpsellBRSuccessMVP.Presenter presenter;

    public UpsellBRSuccessModel(UpsellBRSuccessMVP.Presenter presenter, Context context) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Prices are stored in hundredths. For example, "1990" parses to 1990.0, divides to 19.9 and
     * formats as "19.90". A non-numeric price string makes parseDouble throw
     * NumberFormatException.
     */
    private String getPlanPriceWithCurrency(MySubscription subscription) {
        String price = "0";

        double pricePlan = Double.parseDouble(subscription.getPrice());

        double total = pricePlan / 100;

        DecimalFormat df = new DecimalFormat("0.00");
        price = df.format(total);

        return price;
    }

    @Override
    public String getPaymentTypeName(MySubscription subscription) {
        // For example, product 5, provision product 7 and payment type 1 give the key
        // "plan5_promo7_payment1".
        String keySuccess = "plan" + subscription.getProductId() + "_promo" +
                subscription.getProductIdProvision() + "_payment" + user.getCurrent_payment_type();

        return ApaManager.getInstance().getMetadata().getString(keySuccess);
    }

    @Override
    public String getPeriodicity(MySubscription subscription) {
        // Builds the same key as getPaymentTypeName with "_modality" appended, for example
        // "plan5_promo7_payment1_modality".
        String key = "plan" + subscription.getProductId() + "_promo" +
                subscription.getProductIdProvision() + "_payment" + user.getCurrent_payment_type() + "_modality";

        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public void requestGetSubscription() {
        //clear cache so we are sure the subscription is updated
        MySubscriptionController.clearSubscriptionCache(context);

        // The cache is cleared first, so this request fetches the subscription again rather than
        // getting back the pre-purchase value.
        MySubscriptionController.requestActiveSubscription(context, mySubscription -> {
            // A preview subscription counts as a failure: it is logged and reported through
            // setFailSubscription, never shown as the new plan.
            if (mySubscription.isPreview()) {
                GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", null));
                presenter.setFailSubscription();
            } else {
                presenter.setSubscription(mySubscription);
            }
        }, error -> {
            GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", error));
            presenter.setFailSubscription();
        });
    }

    @Override
    public String getDate(MySubscription subscription) {
        return SubscriptionUtils.getDateExpiration(subscription);
    }

    @Override
    public String getErrorGetSubscription() {
        return ApaManager.getInstance().getMetadata().getString("msg_error_net");
    }

    @Override
    public String getPrice(MySubscription subscription) {
        String price = "";

        // Prefixes the product's currency symbol, so "$" and a price of "1990" give "$19.90".
        String priceStr = product.getCurrSymbol() + getPlanPriceWithCurrency(subscription);
        price = price + priceStr;

        return price;
    }

    @Override
    public void sendMetrics() {
        // Reports the product id together with the name of the user's current payment type.
        EngagementRepositoryImpl.sendSubscriptionEvent(context, product.getId(), user.getCurrent_payment_type_name());
    }

    public void setProduct(ProductsReq.Product product) {
        this.product = product;
    }

    public void setUser(PaymentOptionsReq.User user) {
        this.user = user;
    }
}
