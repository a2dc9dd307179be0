/*
 * Backs the subscription upsell screen. It queues network tasks for plans, the user's payment
 * options and phone SMS verification, and turns the stored responses into the plan picker list,
 * labels and messages. The fetch methods do not keep responses. The caller hands them back through
 * setProductRequest and setPaymentOptions, and getListPlans, getPhoneNumber, hasPaymentMethod and
 * getTextSeeMore read those stored values, so the setters must run first or these methods fall
 * back to defaults. Texts come from the metadata captured when the model is built, and the
 * starting selection comes from the upsellType bundle value.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PaymentMobileProvisionTask;
import com.alrarix.managers.request.tasks.PaymentMobileTask;
import com.alrarix.managers.request.tasks.UnlimitedSubscriptionListTask;
import com.alrarix.managers.request.tasks.UserPaymentTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.contract.UpsellContract;
import com.alrarix.upsell.model.vo.PlanPicker;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpsellModel implements UpsellContract.Model {

    /**
     * Taken from the ApaManager singleton once, when the model is created; later metadata changes
     * are not seen by this instance.
     */
    private ApaMetadata apaManager = ApaManager.getInstance().getMetadata();

    private Context context;

    private Bundle bundle;

    private PlanPicker planPicker;

    /**
     * Set through setPaymentOptions; while null, validatePaymentOptions treats it as no payment
     * data.
     */
    private PaymentOptionsReq paymentOptionsReq;

    /**
     * Set through setProductRequest; while null the plan list holds no product entries and the
     * see-more text is empty.
     */
    private ProductsReq productsReq;

    public UpsellModel(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void fetchCode(String phoneNumber, String code, final GenericCallback<Boolean> successCallback, final ErrorCallback errorCallback) {
        // Sends the phone number and the SMS code for checking with the country prefix added, and
        // routes the task's result and failure straight to the given callbacks.
        PaymentMobileProvisionTask paymentMobileProvisionTask = new PaymentMobileProvisionTask(context);
        paymentMobileProvisionTask.setNumber(phoneNumber);
        paymentMobileProvisionTask.setCode(code);
        paymentMobileProvisionTask.setAddCountryNumber(true);
        paymentMobileProvisionTask.setOnRequestSuccess(successCallback::onSuccess);
        paymentMobileProvisionTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(paymentMobileProvisionTask);
    }

    @Override
    public void fetchListPlans(GenericCallback<ProductsReq> successCallback, ErrorCallback errorCallback) {
        UnlimitedSubscriptionListTask unlimitedSubscriptionListTask = new UnlimitedSubscriptionListTask(context);
        unlimitedSubscriptionListTask.setOnRequestSuccess(successCallback::onSuccess);
        unlimitedSubscriptionListTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(unlimitedSubscriptionListTask);
    }

    @Override
    public void fetchSMS(String phoneNumber, @NonNull final GenericCallback<Boolean> successCallback, @NonNull final ErrorCallback errorCallback) {
        PaymentMobileTask paymentMobileTask = new PaymentMobileTask(context);
        paymentMobileTask.setNumber(phoneNumber);
        paymentMobileTask.setAddCountryNumber(true);

        // Whatever value the task returns, success is always reported as true.
        paymentMobileTask.setOnRequestSuccess(aBoolean -> successCallback.onSuccess(true));
        paymentMobileTask.setOnRequestFailed(errorCallback::onError);

        RequestMusicManager.getInstance().addRequest(paymentMobileTask);
    }

    @Override
    public void fetchUserPaymentOptions(GenericCallback<PaymentOptionsReq> successCallback, ErrorCallback errorCallback) {
        UserPaymentTask userPaymentTask = new UserPaymentTask(context);
        userPaymentTask.setOnRequestSuccess(successCallback::onSuccess);
        userPaymentTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(userPaymentTask);
    }

    @VisibleForTesting
    public PlanPicker findPickerInList(List<PlanPicker> listPickers, int planType, int idProduct) {
        // Pickers of a type other than 1 match on type alone; type 1 pickers must also match the
        // product id. Example: type 1 with id 39 skips a type 1 entry for 38 and returns the one
        // for 39. Returns null when nothing matches.
        for (PlanPicker planPicker : listPickers) {
            if (planPicker.getType() == planType) {
                if (planPicker.getType() != 1) {
                    return planPicker;
                } else {
                    if (planPicker.getProductId() == idProduct) {
                        return planPicker;
                    }
                }
            }
        }
        return null;
    }

    private String getFormatPlan(ProductsReq.Product product, String extraDetail) {
        // Example: price "149.00", symbol "$" and label "Plan" give "$149 Plan".
        String price = removeZero(product.getPrice());
        return product.getCurrSymbol() + price + " " + extraDetail;
    }

    @VisibleForTesting
    public String getApaLabelById(String idProduct) {
        if (Util.isEmpty(idProduct)) {
            return "";
        }

        try {
            // A non-numeric id throws NumberFormatException, caught below, so the label is empty.
            int numIdProduct = Integer.valueOf(idProduct);

            // Only ids 38 and 39 have a label; any other number gets an empty string.
            if (numIdProduct == 38) {
                return apaManager.getString("upsell_pickerItem1Label");
            } else if (numIdProduct == 39) {
                return apaManager.getString("upsell_pickerItem2Label");
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    @Override
    public List<String> getListBullets() {
        List<String> upsellList = new ArrayList<>();
        String upsell1 = apaManager.getString("new_upsell_bullet1");
        String upsell2 = apaManager.getString("new_upsell_bullet2");
        String upsell3 = apaManager.getString("new_upsell_bullet3");
        String upsell4 = apaManager.getString("new_upsell_bullet4");

        upsellList.add(upsell1);
        upsellList.add(upsell2);
        upsellList.add(upsell3);
        upsellList.add(upsell4);

        return upsellList;
    }

    @Override
    public List<PlanPicker> getListPlans() {
        List<PlanPicker> plans = new ArrayList<>();

        // The type 0 entry always comes first, before any product.
        plans.add(new PlanPicker(apaManager.getString("upsell_pickerItem0Label"), 0));

        if (productsReq != null && productsReq.getProducts() != null) {
            // Sorts the stored list in place by id as text, ignoring case, so "100" comes before
            // "38"; the order is string order, not numeric.
            Collections.sort(productsReq.getProducts(), (productA, productB) -> productA.getId().compareToIgnoreCase(productB.getId()));

            for (int i = 0; i < productsReq.getProducts().size(); i++) {
                ProductsReq.Product product = productsReq.getProducts().get(i);
                String descriptionItem = getApaLabelById(product.getId());
                // Each product becomes a type 1 picker carrying its numeric id, or 0 if the id is
                // not a number.
                plans.add(new PlanPicker(getProductId(product.getId()), getFormatPlan(product, descriptionItem), 1));
            }
        }

        // The type 2 entry is added last, and only when show_provision is true and the user's
        // current payment type is not 1.
        if (hasBundle() && !hasPaymentMethod()) {
            plans.add(new PlanPicker(apaManager.getString("upsell_pickerItem3Label"), 2));
        }

        return plans;
    }

    @VisibleForTesting
    public int getProductId(String id) {
        try {
            return Integer.valueOf(id);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getPhoneNumber() {
        // The mobile number is returned masked, and only when payment options with a non-empty
        // current payment type are stored.
        if (validatePaymentOptions(paymentOptionsReq)) {
            String number = paymentOptionsReq.getUser().getMobile();
            return Util.maskNumberPhone(number);
        } else {
            return "";
        }
    }

    @Override
    public PlanPicker getPreSelectedPicker(List<PlanPicker> listPickers) {
        // Without a bundle or the upsellType key there is no preselection and null is returned.
        if (bundle != null && bundle.containsKey("upsellType")) {
            int planType = bundle.getInt("upsellType", 0);
            switch (planType) {
                case 38:
                    return findPickerInList(listPickers, 1, 38);
                case 39:
                    return findPickerInList(listPickers, 1, 39);
                case 201:
                    return findPickerInList(listPickers, 2, 201);
                // Any other upsellType value selects the type 0 picker.
                default:
                    return findPickerInList(listPickers, 0, 0);
            }
        }
        return null;
    }

    @Override
    public String getTextInfo(PlanPicker planPicker) {
        if (planPicker != null && planPicker.getType() == 1) {
            // Only type 1 pickers for products 39 and 38 have info text; all others get an empty
            // string, which makes hasToShowInfo false.
            switch (planPicker.getProductId()) {
                case 39:
                    return apaManager.getString("upsell_pickerItem2info");
                case 38:
                    return apaManager.getString("upsell_pickerItem1info");
            }
        }
        return "";
    }

    @Override
    public String getTextSeeMore() {
        // Missing products or missing text yield an empty string, which unescapeJava returns
        // unchanged.
        String htmlText = productsReq != null && productsReq.getPromotionSeeMoreInfo() != null ? productsReq.getPromotionSeeMoreInfo() : "";
        return unescapeJava(htmlText);
    }

    private static String unescapeJava(String escaped) {
        if (escaped.indexOf("\\u") == -1)
            return escaped;

        String processed = "";

        int position = escaped.indexOf("\\u");
        while (position != -1) {
            if (position != 0)
                processed += escaped.substring(0, position);
            String token = escaped.substring(position + 2, position + 6);
            escaped = escaped.substring(position + 6);
            processed += (char) Integer.parseInt(token, 16);
            position = escaped.indexOf("\\u");
        }
        processed += escaped;

        return processed;
    }

    @Override
    public boolean hasPaymentMethod() {
        if (validatePaymentOptions(paymentOptionsReq)) {
            // True only when the user's current payment type is the string "1".
            return paymentOptionsReq.getUser().getCurrent_payment_type().equals(String.valueOf(1));
        } else {
            return false;
        }
    }

    @VisibleForTesting
    public String removeZero(String price) {
        // Drops every ".00", so "99.00" becomes "99" while "99.50" stays as it is.
        if (price.contains(".00")) {
            price = price.replace(".00", "");
        }
        return price;
    }

    private boolean validatePaymentOptions(PaymentOptionsReq paymentOptionsReq) {
        // Payment data counts as present only with a user whose current payment type is non-empty.
        return paymentOptionsReq != null && paymentOptionsReq.getUser() != null && !Util.isEmpty(paymentOptionsReq.getUser().getCurrent_payment_type());
    }

    @Override
    public String getButtonTextActivate() {
        return apaManager.getString("upsell_suscrib");
    }

    @Override
    public String getButtonTextBundle() {
        return apaManager.getString("upsell_activatePromotion");
    }

    @Override
    public String getErrorNoSelection() {
        return apaManager.getString("upsell_errorNoSelection");
    }

    @Override
    public int getImageByStore() {
        return Store.isMexico(context) ? R.drawable.logo_telcel_transparent : R.drawable.logo_claro_transparent;
    }

    @Override
    public int getMaxDigits() {
        return apaManager.getStoreConfig().getPhone_max_digit();
    }

    @Override
    public int getMinDigits() {
        return apaManager.getStoreConfig().getPhone_min_digit();
    }

    @Override
    public PlanPicker getPlanSelected() {
        return planPicker;
    }

    @Override
    public String getTextEmptyField() {
        return apaManager.getString("required_field");
    }

    @Override
    public String getTextErrorLength() {
        int minDigits = getMinDigits();
        // The minimum digit count fills the placeholder in the required_lenght_field text.
        return String.format(apaManager.getString("required_lenght_field"), minDigits);
    }

    @Override
    public String getTextInvalidCode() {
        return apaManager.getString("upsell_errorSMSCode");
    }

    @Override
    public String getTextInvalidPhone() {
        return apaManager.getString("upsell_errorPhoneNumber");
    }

    @VisibleForTesting
    public boolean hasBundle() {
        // True only when the show_provision text is "true", ignoring case; any other or missing
        // value gives false.
        return Boolean.valueOf(apaManager.getString("show_provision"));
    }

    @Override
    public boolean hasPreSelectedPicker(List<PlanPicker> listPickers) {
        // Uses the same lookup as getPreSelectedPicker, so it is false when the bundle has no
        // upsellType or no picker matches.
        return getPreSelectedPicker(listPickers) != null;
    }

    @Override
    public boolean hasToShowInfo(PlanPicker planPicker) {
        return !Util.isEmpty(getTextInfo(planPicker));
    }

    @Override
    public void setPaymentOptions(PaymentOptionsReq paymentOptionsReq) {
        this.paymentOptionsReq = paymentOptionsReq;
    }

    @Override
    public void setPlanSelected(PlanPicker planPicker) {
        this.planPicker = planPicker;
    }

    @Override
    public void setProductRequest(ProductsReq productsReq) {
        this.productsReq = productsReq;
    }

}
