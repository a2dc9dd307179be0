/*
 * Builds the data for the "already subscribed" confirmation from a ProductUpsell parcel and an
 * optional payment id in the Bundle. The constructor chooses the payment once. An explicit id is
 * accepted only if that entry is valid and has an account. With no id, it takes the first usable
 * method in the order 1, 2, then 16 or 3. The display getters switch on the product id and the
 * chosen payment id to pick texts, icons, prices, legal text and analytics labels through
 * PlanUtils and getApaText. When no payment could be chosen they return "-", an empty string or
 * -1. buyConfirm sends the product and chosen payment through UpsellRepository, and onDestroy
 * cancels that repository's pending requests.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.credit_card.model.dao.CardPaymentMethod;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.StoreConfig;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UpsellRepositoryImpl;
import com.alrarix.repository.interfaces.UpsellRepository;
import com.alrarix.upsell.contract.UpsellAlreadySubscribeContract;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.PlanUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class UpsellAlreadySubscribeModel extends BaseModel implements UpsellAlreadySubscribeContract.Model {

    /**
     * Placeholder shown for products outside the supported set or when no payment is available.
     */
    private final String DEFAULT_VALUE = "-";

    @NonNull
    private final UpsellRepository upsellRepository;
    /**
     * Null when no usable payment was found. hasPayment tests this, and the getters that read it
     * call hasPayment first.
     */
    private final PaymentUpsell paymentSelected;
    private final ProductUpsell productUpsell;

    /**
     * productUpsell must be assigned first, because getPaymentById reads that field and
     * getPriorityDefault receives it. A payment id of 0 means no explicit choice was passed.
     */
    public UpsellAlreadySubscribeModel(Context context, Bundle bundle) {
        super(context);
        productUpsell = getProductUpsellFromBundle(bundle);
        int paymentId = getSelectedPaymentFromBundle(bundle);
        if (paymentId == 0) {
            paymentSelected = getPriorityDefault(getOrderPayment(), productUpsell);
        } else {
            paymentSelected = getPaymentById(paymentId);
        }
        upsellRepository = new UpsellRepositoryImpl(context);
    }

    /**
     * Always three entries. Only the third slot changes: 16 when usesGatewayBr() is true,
     * otherwise 3.
     */
    private int[] getOrderPayment() {
        int[] orderPayment = new int[3];
        if (usesGatewayBr()) {
            orderPayment[0] = 1;
            orderPayment[1] = 2;
            orderPayment[2] = 16;
        } else {
            orderPayment[0] = 1;
            orderPayment[1] = 2;
            orderPayment[2] = 3;
        }
        return orderPayment;
    }

    /**
     * An entry matches only if its id equals the requested id, its account is non-empty and its
     * status is exactly "VALID". The first match wins. A null product, an empty list or no match
     * gives null.
     */
    private PaymentUpsell getPaymentById(int paymentSelected) {
        PaymentUpsell paymentUpsell = null;
        if (productUpsell != null && !Util.isEmpty(productUpsell.getPaymentAvailableList())) {
            for (PaymentUpsell payment : productUpsell.getPaymentAvailableList()) {
                if (payment.getId() == paymentSelected && !Util.isEmpty(payment.getAccount()) && "VALID".equals(payment.getStatus())) {
                    paymentUpsell = payment;
                    break;
                }
            }
        }

        return paymentUpsell;
    }

    /**
     * Walks the payment ids in priority order. For each id it finds the first entry with that id
     * in a copied list. An entry with an empty account or "PENDING" status is dropped from the
     * copy and the next id is tried; any other entry is chosen and the search stops. For example,
     * with order {1,2,3}, a pending id 1 and an id 2 that has an account, id 1 is removed and id 2
     * is returned. Unlike getPaymentById, statuses other than "VALID" are accepted here.
     */
    private PaymentUpsell getPriorityDefault(final int[] orderPayment, ProductUpsell selectedUpsell) {
        PaymentUpsell paymentUpsellDefault = null;
        int index;
        if (selectedUpsell != null && !Util.isEmpty(selectedUpsell.getPaymentAvailableList())) {
            List<PaymentUpsell> paymentDefault = new ArrayList<>();
            PaymentUpsell payment;
            // Copies into a new ArrayList, so removals never change the product's own list.
            paymentDefault.addAll(selectedUpsell.getPaymentAvailableList());
            for (int payOption : orderPayment) {
                index = -1;
                int size = paymentDefault.size();
                for (int counter = 0; counter < size; counter++) {
                    payment = paymentDefault.get(counter);
                    if (payOption == payment.getId()) {
                        if (Util.isEmpty(payment.getAccount()) || "PENDING".equals(payment.getStatus())) {
                            index = counter;
                        } else {
                            paymentUpsellDefault = payment;
                        }
                        break;
                    }
                }

                if (paymentUpsellDefault != null) {
                    break;
                } else if (index > -1) {
                    paymentDefault.remove(index);
                }
            }
        }

        return paymentUpsellDefault;
    }

    /**
     * When the key is missing, the RuntimeException is only logged, not thrown, and null is
     * returned, which every null-checking getter then handles.
     */
    private ProductUpsell getProductUpsellFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey(ProductUpsell.ID)) {
            return bundle.getParcelable(ProductUpsell.ID);
        } else {
            GeneralLog.e(new RuntimeException("this fragment needs a ProductUpsell object"));
        }
        return null;
    }

    /**
     * A missing bundle or key gives 0, which the constructor reads as "pick by priority".
     */
    private int getSelectedPaymentFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey("payment_selected")) {
            return bundle.getInt("payment_selected", 0);
        }

        return 0;
    }

    /**
     * True only when the product carries an existing subscription whose product id string is "38"
     * or "39".
     */
    private boolean hasPreviousSubscription() {
        return productUpsell != null
                && productUpsell.getUserInfoUpsell() != null
                && productUpsell.getUserInfoUpsell().getSubscription() != null
                && ("38".equals(productUpsell.getUserInfoUpsell().getSubscription().getProductId())
                | "39".equals(productUpsell.getUserInfoUpsell().getSubscription().getProductId()));
    }

    @Override
    public String getAccountPayment() {
        String accountPayment = "";
        if (hasPayment()) {
            if (paymentSelected.getId() == 1) {
                accountPayment = paymentSelected.getAccount();
                // For payment id 1, an account longer than the store's phone_max_digit loses its
                // first phone_mask characters. For example, with max 10 and mask 2, "521234567890"
                // (12 chars) becomes "1234567890". Without a StoreConfig the max is 0, so any
                // non-empty account is cut by 3.
                final StoreConfig storeConfig = ApaManager.getInstance().getMetadata().getStoreConfig();
                int maxSize = storeConfig != null ? storeConfig.getPhone_max_digit() : 0;
                if (accountPayment.length() > maxSize) {
                    int maskIndex = storeConfig != null ? storeConfig.getPhone_mask() : 3;
                    accountPayment = accountPayment.substring(maskIndex);
                }
            } else {
                accountPayment = paymentSelected.getAccount();
            }
        }

        return accountPayment;
    }

    @Override
    public int getIcon() {
        // Only product 64 gets its own icon. Every other id, and a null product, gets the default
        // logo.
        if (productUpsell != null && productUpsell.getId() == 64) {
            return R.drawable.ic_upsell_family;
        }

        return R.drawable.ic_logo_claromusica_ilimitado;
    }

    @Override
    public int getIconPayment() {
        // Ids 3 and 16 show the type-2 card border when the extra param is a CardPaymentMethod of
        // type 2, and the other card border otherwise. Id 1 depends on Store.isMexico and id 2 is
        // fixed. Other ids or no payment return -1, which callers must treat as "no icon".
        if (hasPayment()) {
            switch (paymentSelected.getId()) {
                case 16:
                case 3: {
                    if (paymentSelected.getExtraParam() instanceof CardPaymentMethod) {
                        CardPaymentMethod cardPaymentMethod = (CardPaymentMethod) paymentSelected.getExtraParam();
                        if (cardPaymentMethod.getType() == 2) {
                            return R.drawable.ic_border_mastercard;
                        }
                    }

                    return R.drawable.ic_border_visa;
                }
                case 1:
                    return Store.isMexico(context) ? R.drawable.ic_border_telcel : R.drawable.ic_border_claro;
                case 2:
                    return R.drawable.ic_border_telmex;
            }
        }

        return -1;
    }

    @Override
    public String getLegal() {
        // Product 201 always uses the fixed arguments (39, 0, 6) whatever payment was chosen.
        // Other products need a chosen payment, otherwise the result is an empty string.
        if (productUpsell.getId() == 201) {
            return PlanUtils.getPaymentLegal(39, 0, 6);
        } else if (hasPayment()) {
            return PlanUtils.getPaymentLegal(productUpsell.getId(), 0, paymentSelected.getId());
        }
        return "";
    }

    @Override
    public String getPayment() {
        if (productUpsell == null) {
            return "";
        } else {
            // Only 38, 39 and 64 with a chosen payment get a real name. Those products without a
            // payment, and any other product, give "-". A null product gives an empty string.
            switch (productUpsell.getId()) {
                case 38:
                case 39:
                case 64:
                    if (hasPayment()) {
                        return PlanUtils.getPaymentName(productUpsell.getId(), 0, paymentSelected.getId());
                    } else {
                        return DEFAULT_VALUE;
                    }
                default:
                    return DEFAULT_VALUE;
            }
        }
    }

    @Override
    public String getPaymentAnalytic() {
        // Id 1 maps to the carrier key, 3 and 16 to the credit-card label, and 2 to the TELMEX
        // label. Any other id, or no payment, gives an empty string.
        if (hasPayment()) {
            switch (paymentSelected.getId()) {
                case 1: {
                    return "ANALYTICS_KEY_CARRIER";
                }
                case 16:
                case 3: {
                    return "ANALYTICS_KEY_LABEL_CREDIT_CARD";
                }
                case 2: {
                    return "ANALYTICS_KEY_LABEL_TELMEX";
                }
            }
        }

        return "";
    }

    @Override
    public String getPaymentDetail(int productId) {
        String textPayment;
        // Product 202 gets the pincode activation text; every other id gets the bundle text.
        if (productId == 202) {
            textPayment = getApaText("activate_pincode");
        } else {
            textPayment = getApaText("activate_bundle");
        }
        return textPayment;
    }

    @Override
    public String getPeriodicity() {
        String periodicity = "";
        if (productUpsell == null) {
            return periodicity;
        }

        switch (productUpsell.getId()) {
            case 64:
            case 38:
            case 39: {
                // Always requests periodicity with payment type 1, whatever payment was chosen.
                periodicity = PlanUtils.getPaymentPeriodicity(productUpsell.getId(), 0, 1);
                break;
            }
            default:
                periodicity = DEFAULT_VALUE;
                break;
        }

        return periodicity;
    }

    @Override
    public String getPrice() {
        String price = "";
        if (productUpsell == null) {
            return price;
        }
        switch (productUpsell.getId()) {
            case 38:
            case 39:
            case 64: {
                // Symbol and price are joined by one space. Product 201 shows a text instead,
                // other ids show "-", and a null product gives an empty string.
                price = productUpsell.getSymbol() + " " + productUpsell.getPrice();
                break;
            }
            case 201: {
                price = getApaText("service_include");
                break;
            }
            default:
                price = DEFAULT_VALUE;
                break;
        }

        return price;
    }

    @Override
    public String getTermsAndConditions() {
        // Chooses arguments the same way as getLegal, but returns terms text.
        if (productUpsell.getId() == 201) {
            return PlanUtils.getPaymentTerms(39, 0, 6);
        } else if (hasPayment()) {
            return PlanUtils.getPaymentTerms(productUpsell.getId(), 0, paymentSelected.getId());
        }
        return "";
    }

    @Override
    public boolean hasMobilePayment() {
        boolean hasMobilePayment = false;
        // Only the first entry with id 1 decides the result: true if its account is non-empty.
        // Later id-1 entries are ignored.
        if (productUpsell != null && !Util.isEmpty(productUpsell.getPaymentAvailableList())) {
            for (PaymentUpsell paymentUpsell : productUpsell.getPaymentAvailableList()) {
                if (paymentUpsell.getId() == 1) {
                    hasMobilePayment = !Util.isEmpty(paymentUpsell.getAccount());
                    break;
                }
            }
        }

        return hasMobilePayment;
    }

    @Override
    public void removeSubscriptionProduct() {
        if (productUpsell != null
                && productUpsell.getUserInfoUpsell() != null
                && productUpsell.getUserInfoUpsell().getSubscription() != null) {
            // Clears the subscription on the held parcel object in place, so
            // hasPreviousSubscription and hasFinishPreviousSubscription return false afterwards.
            productUpsell.getUserInfoUpsell().setSubscription(null);
        }
    }

    @Override
    public void buyConfirm(final GenericCallback<String> onSuccess, final ErrorCallback onFail) {
        // Sends the product and payment fixed at construction; the payment may be null when none
        // was usable.
        upsellRepository.buyConfirm(productUpsell, paymentSelected, new UpsellRepository.ProductBuyConfirmCallback() {
            @Override
            public void onSuccess(String response) {
                onSuccess.onSuccess(response);
            }

            @Override
            public void onError(Throwable throwable) {
                onFail.onError(throwable);
            }
        });
    }

    @Override
    public int getMobileIcon() {
        return Store.isMexico(context) ? R.drawable.logo_telcel : R.drawable.logo_claro;
    }

    @Override
    public int getProductType() {
        // A missing product falls back to id 38.
        return productUpsell != null ? productUpsell.getId() : 38;
    }

    @Override
    public ProductUpsell getProductUpsell() {
        return productUpsell;
    }

    @Override
    public String getTitle() {
        // Product 201 uses the "already_active" text; all others, and a null product, use
        // "already_subscribe".
        return getApaText(productUpsell != null && productUpsell.getId() == 201 ? "already_active" : "already_subscribe");
    }

    @Override
    public boolean hasFinishPreviousSubscription(int productId) {
        // True only when the requested product is 64 and the held product shows an existing 38 or
        // 39 subscription.
        boolean isForFamily = productId == 64;
        boolean hasPreviousSubscription = hasPreviousSubscription();

        return isForFamily && hasPreviousSubscription;
    }

    @Override
    public boolean hasPayment() {
        return paymentSelected != null;
    }

    @Override
    public boolean hasProductUpsell() {
        return productUpsell != null;
    }

    @Override
    public void onDestroy() {
        // Cancels the repository's pending requests so no callback fires after teardown.
        upsellRepository.cancelPendingRequests();
    }
}
