/*
 * Backs the screen shown when the user already holds an add-on. The constructor reads a
 * ProductUpsell and an optional payment id from the Bundle once and resolves them into a single
 * selected payment. The display getters then answer from those two final fields: title, icons,
 * price, periodicity, payment name, account, terms, legal text and analytics key. Many getters
 * switch on the product id or the payment id and fall back to "-" or an empty value when either is
 * missing. buyConfirm sends the same product and payment to UpsellRepositoryImpl, and onDestroy
 * cancels its pending requests.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.credit_card.model.dao.CardPaymentMethod;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.StoreConfig;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UpsellRepositoryImpl;
import com.alrarix.repository.interfaces.UpsellRepository;
import com.alrarix.upsell.contract.AddonsUpsellAlreadySubscribeContract;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.PlanUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AddonsUpsellAlreadySubscribeModel extends BaseModel
        implements AddonsUpsellAlreadySubscribeContract.Model{


    /**
     * Shown by getPayment, getPrice and getPeriodicity for product ids outside their handled list;
     * a missing product gives an empty string instead.
     */
    private final String DEFAULT_VALUE = "-";

    /**
     * Null when the Bundle lacks ProductUpsell.ID; hasProductUpsell lets callers check this before
     * relying on the getters.
     */
    private final ProductUpsell productUpsell;
    /**
     * Null when no payment qualifies. Both lookup helpers return null when productUpsell is null,
     * so a non-null payment here implies a non-null product, which getTermsAndConditions and
     * getLegal rely on.
     */
    private final PaymentUpsell paymentSelected;
    private final UpsellRepositoryImpl upsellRepository;

    public AddonsUpsellAlreadySubscribeModel(Context context, Bundle bundle) {
        super(context);
        // Assigned before the payment lookup below, since getPaymentById reads this field.
        this.productUpsell = getProductUpsellFromBundle(bundle);
        int idPaymentUpsell = getSelectedPaymentFromBundle(bundle);
        // A payment id of 0 means none was passed, so the first usable payment in priority order
        // is chosen; a non-zero id that matches no valid payment leaves the selection null rather
        // than falling back to the default.
        if (idPaymentUpsell == 0){
            this.paymentSelected = getPriorityDefault(getOrderPayment(), productUpsell);
        }else{
            this.paymentSelected = getPaymentById(idPaymentUpsell);
        }
        upsellRepository = new UpsellRepositoryImpl(context);
    }

    /**
     * Priority of payment ids tried by getPriorityDefault: 1 and 2 first, then 16 when
     * usesGatewayBr() is true or 3 otherwise; getIdPayment maps both 3 and 16 to CREDIT_CARD.
     */
    private int[] getOrderPayment(){
        int[] arr = new int[3];

        if (usesGatewayBr()) {
            arr[0] = 1;
            arr[1] = 2;
            arr[2] = 16;
        }else {
            arr[0] = 1;
            arr[1] = 2;
            arr[2] = 3;
        }
        return arr;
    }

    /**
     * Returns the first available payment whose id matches and that has a non-empty account and
     * status exactly "VALID"; this is stricter than getPriorityDefault, which only rejects
     * "PENDING".
     */
    private PaymentUpsell getPaymentById(int idPayment){

        if (productUpsell == null || Util.isEmpty(productUpsell.getPaymentAvailableList())){
            return null;
        }
        List<PaymentUpsell> paymentUpsellList = productUpsell.getPaymentAvailableList();
        for (PaymentUpsell paymentUpsell: paymentUpsellList) {
            if (paymentUpsell.getId() == idPayment && !Util.isEmpty(paymentUpsell.getAccount())
                    && "VALID".equals(paymentUpsell.getStatus())){
                return paymentUpsell;
            }
        }
        return null;
    }

    /**
     * Walks the priority ids in order and returns the first payment that has an account and is not
     * "PENDING". For each id only the first matching entry is examined; if unusable it is removed
     * from a local copy, so the product's own list is left untouched. Example: order {1, 2, 3}
     * with entries id 1 (empty account) and id 3 (account, "VALID") skips id 1, finds no id 2, and
     * returns id 3.
     */
    private PaymentUpsell getPriorityDefault(int[] arrIdSupportedPayment, ProductUpsell productUpsell) {

        if (productUpsell == null || Util.isEmpty(productUpsell.getPaymentAvailableList())){
            return null;
        }

        List<PaymentUpsell> currentList = new ArrayList<>();
        currentList.addAll(productUpsell.getPaymentAvailableList());

        for (int idPaymentSupported :  arrIdSupportedPayment) {
            int index = -1;
            for (int i = 0, size = currentList.size(); i < size; i++) {
                PaymentUpsell paymentUpsell = currentList.get(i);
                if (idPaymentSupported == paymentUpsell.getId()){
                    if (!Util.isEmpty(paymentUpsell.getAccount())
                            && !"PENDING".equals(paymentUpsell.getStatus())) {
                        return paymentUpsell;
                    }
                    index = i;
                    break;
                }
            }
            if (index > -1){
                currentList.remove(index);
            }
        }
        return null;
    }

    /**
     * A missing bundle or key is logged as an error and yields null, which the other getters treat
     * as having no product.
     */
    private ProductUpsell getProductUpsellFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey(ProductUpsell.ID)) {
            return bundle.getParcelable(ProductUpsell.ID);
        }
        GeneralLog.e(new RuntimeException("this fragment needs a ProductUpsell object"));
        return null;
    }

    /**
     * Returns 0 when the bundle or the "payment_selected" key is absent; the constructor reads 0
     * as no explicit choice.
     */
    private int getSelectedPaymentFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey("payment_selected")) {
            return bundle.getInt("payment_selected", 0);
        }
        return 0;
    }

    /**
     * True only when the user info carries a subscription whose product id string is "38" or "39";
     * any missing link in the chain gives false.
     */
    private boolean hasPreviousSubscription(){

        if (productUpsell == null
                || productUpsell.getUserInfoUpsell() == null
                || productUpsell.getUserInfoUpsell().getSubscription() == null){
            return false;
        }

        boolean isQueloVip = "38".equals(productUpsell.getUserInfoUpsell().getSubscription().getProductId());
        boolean isStingrayVip = "39".equals(productUpsell.getUserInfoUpsell().getSubscription().getProductId());

        return isQueloVip | isStingrayVip;

    }

    @Override
    public boolean hasProductUpsell() {
        return productUpsell != null;
    }

    /**
     * Product id 201 uses the "already_active" text key; any other id, or no product, uses
     * "already_subscribe".
     */
    @Override
    public String getTitle() {

        String text;
        if (productUpsell != null && productUpsell.getId() == 201) {
            text = getApaText("already_active");
        }else{
            text = getApaText("already_subscribe");
        }
        return text;
    }

    @Override
    public int getIcon() {
        // Product id 64 gets its own icon; every other id, including a null product, gets the
        // default logo.
        return productUpsell != null && productUpsell.getId() == 64
                ? R.drawable.ic_upsell_family
                : R.drawable.ic_logo_claromusica_ilimitado;
    }

    /**
     * Checks the passed idProduct, not the stored product's id: true only when it is 64 and
     * hasPreviousSubscription finds an existing 38 or 39 subscription.
     */
    @Override
    public boolean hasFinishPreviousSubscription(int idProduct) {
        boolean isFamily = idProduct == 64;
        boolean hasQueloOrStingrayVip = hasPreviousSubscription();
        return isFamily && hasQueloOrStingrayVip;
    }

    /**
     * Clears the subscription on the held ProductUpsell so later hasPreviousSubscription and
     * hasFinishPreviousSubscription calls return false; does nothing when any link is null.
     */
    @Override
    public void removeSubscriptionProduct(){
        if (productUpsell != null && productUpsell.getUserInfoUpsell() != null
                && productUpsell.getUserInfoUpsell().getSubscription() != null){
            productUpsell.getUserInfoUpsell().setSubscription(null);
        }
    }

    /**
     * Passes the stored product and payment, either of which may be null, to the repository and
     * relays its result or error unchanged to the two callbacks.
     */
    @Override
    public void buyConfirm(GenericCallback<String> callbackOnSuccess, ErrorCallback errorCallback) {
        upsellRepository.buyConfirm(productUpsell, paymentSelected,
                new UpsellRepository.ProductBuyConfirmCallback() {
                    @Override
                    public void onSuccess(String result) {
                        callbackOnSuccess.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        errorCallback.onError(throwable);
                    }
                });
    }

    /**
     * Decided by the first payment with id 1 only: true when its account is non-empty, whatever
     * its status.
     */
    @Override
    public boolean hasMobilePayment() {
        if (productUpsell == null || Util.isEmpty(productUpsell.getPaymentAvailableList())){
            return false;
        }

        for (PaymentUpsell paymentUpsell: productUpsell.getPaymentAvailableList()) {
            if (paymentUpsell.getId() == 1){
                return !Util.isEmpty(paymentUpsell.getAccount());
            }
        }
        return false;
    }

    @Override
    public int getMobileIcon() {
        // The carrier logo depends only on Store.isMexico for the current context.
        return Store.isMexico(context) ? R.drawable.logo_telcel : R.drawable.logo_claro;
    }

    /**
     * @return int of product Id, 38 if there is no product
     */
    @Override
    public int getProductType() {
        return productUpsell != null ? productUpsell.getId() : 38;
    }

    /**
     * Service products are the add-ons of the services tab (65 to 68, -2), as in
     * AddonsUpsellChooserFragment.isServices.
     */
    @Override
    public boolean isServiceProduct(int type) {
        return type == 65 || type == 66 || type == 67 || type == 68 || type == -2;
    }

    @Override
    public ProductUpsell getProductUpsell() {
        return productUpsell;
    }

    @Override
    public boolean hasPayment() {
        return paymentSelected != null;
    }

    /**
     * @return string of payment type
     */
    @Override
    public String getIdPayment() {
        // Both no payment and an unmapped payment id yield null, so callers cannot tell them
        // apart.
        if (!hasPayment()){
            return null;
        }

        String id;
        switch (paymentSelected.getId()) {
            case 1:
                id = "MOBILE";
                break;
            case 2:
                id = "TELMEX";
                break;
            case 3:
            case 16:
                id = "CREDIT_CARD";
                break;
            case 4:
                id = "PREPAID";
                break;
            case 10:
                id = "ITUNES";
                break;
            default:
                id = null;
                break;
        }
        return id;
    }

    /**
     * @return String of payment name
     */
    @Override
    public String getPayment() {

        if (productUpsell == null) {
            return "";
        }
        // Only product ids 38, 39 and 64 to 68 with a selected payment get a name from PlanUtils,
        // with 0 as the second argument; all other products show DEFAULT_VALUE.
        switch (productUpsell.getId()) {
            case 38:
            case 39:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
                if (hasPayment()){
                    return PlanUtils.getPaymentName(productUpsell.getId(),0, paymentSelected.getId());
                }
                return DEFAULT_VALUE;
            default:
                return DEFAULT_VALUE;
        }
    }

    @Override
    public String getTermsAndConditions() {
        String termsAndCondition = "";
        if (productUpsell != null && productUpsell.getId() == 201) {
            // Product 201 uses the terms of product 39 with payment 6
            termsAndCondition = PlanUtils.getPaymentTerms(39, 0, 6);
        } else {
            // For other products, terms exist only when a payment was selected; a non-null payment
            // guarantees productUpsell is set, so getId() here is reached only with a product.
            if (hasPayment()){
                termsAndCondition = PlanUtils.getPaymentTerms(productUpsell.getId(),0, paymentSelected.getId());
            }
        }
        return termsAndCondition;
    }

    @Override
    public String getLegal(){
        String legal = "";
        if (productUpsell != null && productUpsell.getId() == 201) {
            // Product 201 uses the legal text of product 39 with payment 6
            legal = PlanUtils.getPaymentLegal(39, 0, 6);
        } else {

            // Same rule as the terms: an empty string unless a payment was selected.
            if (hasPayment()){
                legal = PlanUtils.getPaymentLegal(productUpsell.getId(),0, paymentSelected.getId());
            }
        }
        return legal;
    }

    @Override
    public String getAccountPayment() {
        if (!hasPayment()){
            return "";
        }
        // Mobile accounts are phone numbers trimmed for display: when longer than the store's
        // phone_max_digit, the first phone_mask characters are dropped. Example: max 10 and mask 3
        // turn "1231234567890" (13 digits) into "1234567890".
        if (paymentSelected.getId() == 1) {
            String phoneNumber = paymentSelected.getAccount();
            StoreConfig storeConfig = ApaManager.getInstance().getMetadata().getStoreConfig();
            // Without a store config the limit is 0 and the mask 3, so any non-empty number loses
            // its first three characters.
            int maxDigit = storeConfig != null ? storeConfig.getPhone_max_digit() : 0;

            if (phoneNumber.length() > maxDigit) {
                int maskDigit = storeConfig != null ? storeConfig.getPhone_mask() : 3;
                phoneNumber = phoneNumber.substring(maskDigit);
            }
            return phoneNumber;
        } else {
            // Other payment types show the account as stored.
            return paymentSelected.getAccount();
        }
    }

    /**
     * @return String of the analytics label of the payment
     */
    @Override
    public String getPaymentAnalytic() {
        // Returns an analytics key name, not a display label; payment ids other than 1, 2, 3 and
        // 16 give an empty string.
        String analyticPayment = "";
        if (!hasPayment()){
            return analyticPayment;
        }
        switch (paymentSelected.getId()) {
            case 1:
                analyticPayment = "ANALYTICS_KEY_CARRIER";
                break;
            case 2:
                analyticPayment = "ANALYTICS_KEY_LABEL_TELMEX";
                break;
            case 3:
            case 16:
                analyticPayment = "ANALYTICS_KEY_LABEL_CREDIT_CARD";
                break;
            default:
                break;
        }
        return analyticPayment;

    }

    /**
     * @return int of payment Icon if exist and -1 if that not exist
     */
    @Override
    public int getIconPayment() {
        if (!hasPayment()){
            return -1;
        }

        int icon;
        switch (paymentSelected.getId()) {
            case 1:
                icon = Store.isMexico(context) ? R.drawable.ic_border_telcel : R.drawable.ic_border_claro;
                break;
            case 2:
                icon = R.drawable.ic_border_telmex;
                break;
            case 3:
            case 16:
                // The card brand comes from the payment's extra parameter: type 2 picks the border
                // in the first branch, and any other type, or an extra parameter that is not a
                // CardPaymentMethod, gets the other card border.
                CardPaymentMethod selectedPayment = paymentSelected.getExtraParam() instanceof CardPaymentMethod
                        ? (CardPaymentMethod) paymentSelected.getExtraParam() : null;
                if (selectedPayment != null && selectedPayment.getType() == 2) {
                    icon = R.drawable.ic_border_mastercard;
                } else {
                    icon = R.drawable.ic_border_visa;
                }
                break;
            default:
                icon = -1;
        }
        return icon;
    }

    @Override
    public String getPaymentDetail(int id) {
        // Id 202 shows the "activate_pincode" text; any other id shows "activate_bundle".
        return getApaText(id == 202 ? "activate_pincode" : "activate_bundle");
    }


    /**
     * @return String of product Price
     */
    @Override
    public String getPrice() {

        if (productUpsell == null){
            return "";
        }

        String priceDetail;
        // The handled ids show symbol and price joined by one space, so "$" and "99" give "$ 99";
        // id 201 shows the "service_include" text; other ids show DEFAULT_VALUE.
        switch (productUpsell.getId()) {
            case 38:
            case 39:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
                priceDetail = productUpsell.getSymbol() + " " + productUpsell.getPrice();
                break;
            case 201:
                priceDetail = getApaText("service_include");
                break;
            default:
                priceDetail = DEFAULT_VALUE;
                break;
        }
        return priceDetail;
    }

    @Override
    public String getPeriodicity() {
        if (productUpsell == null){
            return "";
        }
        String periodicity;
        switch (productUpsell.getId()) {
            case 38:
            case 39:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
                // Periodicity is looked up with payment id 1 whatever payment is selected, and
                // with 0 as the second argument.
                periodicity = PlanUtils.getPaymentPeriodicity(productUpsell.getId(), 0, 1);
                break;
            default:
                periodicity = DEFAULT_VALUE;
                break;
        }
        return periodicity;
    }

    @Override
    public void onDestroy() {
        upsellRepository.cancelPendingRequests();
    }
}
