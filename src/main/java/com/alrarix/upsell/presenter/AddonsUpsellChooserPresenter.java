/*
 * Drives the add-ons plan chooser. init shows loading and asks the model for products, then hands
 * them to the view, or offers a retry that reloads them. A selected card is routed by product id
 * and UI type to an alert, toast, URL, mobile payment, profile or payment screen. It is remembered
 * so the flow can resume after an address permission grant. filterList and onAddPayment adapt the
 * list to whether the user has a payment group. Cancelling takes two calls: onCancelPlan stores
 * the product and picks dialog types, then onConfirmCancelSubscription asks the model to cancel
 * that stored product.
 */
package com.alrarix.upsell.presenter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.exceptions.DisplayedException;
import com.alrarix.models.mapper.PaymentUpselllMapper;
import com.alrarix.profile_menu.presenter.ProfileMenuPresenter;
import com.alrarix.upsell.contract.AddonsUpsellChooserMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CancelPlan;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddonsUpsellChooserPresenter implements AddonsUpsellChooserMVP.Presenter {

    /**
     * Member Variables
     */
    private final AddonsUpsellChooserMVP.View view;
    private final AddonsUpsellChooserMVP.Model model;
    /**
     * Set by onCancelPlan. onConfirmCancelSubscription sends this product, not its own argument,
     * to the model.
     */
    private ProductUpsell productUpsellToCancel;
    /**
     * Last product passed to onSelectedCardPlan; continueAfterGrantAddressPermission replays it.
     */
    private ProductUpsell currentProductUpsell;
    /**
     * Both dialog codes are set by getTypeDialog from the product id. genericDialogType picks the
     * success alert after cancelling. Ids outside its cases keep the previous values, which start
     * at 0.
     */
    private int cancelDialogType;
    private int genericDialogType;
    private static final Boolean isPreviewUpdate = false;

    public AddonsUpsellChooserPresenter(AddonsUpsellChooserMVP.View view,
                                        AddonsUpsellChooserMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void init(int type) {
        view.showLoading();
        getListProducts(type);
    }

    @Override
    public void onDestroy() {
        model.cancelPendingRequests();
    }

    @Override
    public void onSelectedCardPlan(@NonNull ProductUpsell productUpsell) {
        // Stored before any branching so a permission grant can replay this exact selection. The
        // plan event is sent for every selection.
        currentProductUpsell = productUpsell;
        model.sendEventPlan(productUpsell.getId(), productUpsell.getPrice());
        // For id 64 the checks run in this order: a blocked family plan shows an alert; an active
        // payment of -5 shows a toast and closes the screen; incomplete user data opens the
        // profile screen; only otherwise does the payment screen open.
        if (productUpsell.getId() == 64) {
            if(isFamilyPlanBlocked(productUpsell)){
                view.showSimpleAlert(model.getApaText("family_plan_blocked"));
            } else if(isPaymentTypeAmco(productUpsell)){
                view.openToast(model.getApaText("fp_amco_alert"));
                view.finish();
            } else if (!model.isUserCompleteData()) {
                view.redirectProfileFragment(productUpsell);
            } else {
                view.redirectPaymentFragment(productUpsell);
            }
        } else if (productUpsell.getProductUI()!=null && productUpsell.getProductUI().getType() == 4){
            if(!Util.isEmpty(productUpsell.getProductUI().getClickUrl())){
                String webServiceGracenote =  productUpsell.getProductUI().getClickUrl();
                view.openURL(webServiceGracenote);
            }else{
                view.openToast(model.getApaText("gracenote_error_message"));
            }
        }else if (productUpsell.getProductUI()!=null && productUpsell.getProductUI().getType() == 6){
            PaymentVO payment = new PaymentVO("MOBILE");
            view.onAddPayment(payment);
        } else {
            view.redirectPaymentFragment(productUpsell);
        }
    }

    @Override
    public boolean hasPayment() {
        return model.hasPaymentGroup();
    }

    @Override
    public void onItunesPayment() {
        view.showDialogItunes();
    }

    @Override
    public String getApaText(String key) {
        return model.getApaText(key);
    }

    @Override
    public ArrayList<ProductUpsell> filterList(ArrayList<ProductUpsell> productUpsellList) {
        // With a payment group, UI type 6 products are removed from the given list in place and
        // that same list is returned. Removal is collected first so indexes don't shift during the
        // scan. Without a payment group, a new list keeps only products that
        // showWithoutPaymentMethod allows, leaving the input untouched.
        if(model.hasPaymentGroup()){
            ArrayList<ProductUpsell> productsToRemove = new ArrayList<>();
            for (int i = 0; i<productUpsellList.size(); i++){
                if(productUpsellList.get(i).getProductUI()!=null && productUpsellList.get(i).getProductUI().getType() ==6) {
                    productsToRemove.add(productUpsellList.get(i));
                }
            }

            if(!productsToRemove.isEmpty()){
                for(ProductUpsell productUpsell: productsToRemove){
                    productUpsellList.remove(productUpsell);
                }
            }

            return productUpsellList;

        }else{
            ArrayList<ProductUpsell> productsToShow = new ArrayList<>();

            for(ProductUpsell productUpsell: productUpsellList){
                if(productUpsell.showWithoutPaymentMethod()){
                    productsToShow.add(productUpsell);
                }
            }
            return productsToShow;
        }
    }

    @Override
    public void onAddPayment(PaymentVO payment, ArrayList<ProductUpsell> productUpsellList) {
        // The model flag is set before the products are updated, and the pager is rebuilt for the
        // tab the view reports as current.
        model.setHasPaymentGroup(true);
        addPaymentGroup(payment, productUpsellList);
        view.initializePager(view.getCurrentTab());
    }

    /**
     * Marks every product as having a payment group. A product with no available payments gets a
     * one-item list mapped from the new payment. Otherwise each of its payments with id 1 becomes
     * the default and takes the new payment's user id, status and account. For a "MOBILE" payment,
     * the product with id 201 is removed after the loop; if several match, only the last index
     * found is removed.
     */
    @SuppressWarnings("ConstantConditionsm")
    private void addPaymentGroup(PaymentVO payment,
                                 ArrayList<ProductUpsell> productUpsellList){
        int indexToRemove = -1;
        for(int i = 0; i< productUpsellList.size(); i++) {
            ProductUpsell productUpsell = productUpsellList.get(i);
            if ("MOBILE".equals(payment.getId()) && productUpsell.getId() == 201) {
                indexToRemove = i;
            }
            productUpsell.setHasPaymentGroup(true);
            PaymentUpselllMapper paymentUpselllMapper = new PaymentUpselllMapper();
            List<PaymentUpsell> paymentUpsellList = productUpsell.getPaymentAvailableList();
            ArrayList<PaymentUpsell> paymentUpsellToShow = new ArrayList<>();
            if(Util.isEmpty(paymentUpsellList)){
                paymentUpsellToShow.add(getPaymentUpsellMobile(paymentUpselllMapper, payment));
                productUpsell.setPaymentAvailableList(paymentUpsellToShow);
            }else{
                for(int j = 0; j< paymentUpsellList.size();j++){
                    if(paymentUpsellList.get(j).getId() == 1){
                        PaymentUpsell paymentSet =  paymentUpsellList.get(j);
                        paymentSet.setDefault(true);
                        paymentSet.setIdUserPayment(payment.getIdUserPayment());
                        paymentSet.setStatus(payment.getStatus());
                        paymentSet.setAccount(payment.getAccount());
                    }
                }
            }
        }
        if(indexToRemove>=0){
            productUpsellList.remove(indexToRemove);
        }
    }

    private PaymentUpsell getPaymentUpsellMobile(PaymentUpselllMapper paymentUpselllMapper, PaymentVO paymentMobile) {
        return paymentUpselllMapper.reverseMap(paymentMobile);
    }

    /**
     * "MOBILE", "TELMEX" and "CREDIT_CARD" get their own analytics keys. Any other id, or a null
     * payment, gives the others key.
     */
    private String getPaymentAnalytics(PaymentVO payment) {
        if (payment != null) {
            switch (payment.getId()) {
                case "MOBILE":
                    return "ANALYTICS_KEY_CARRIER";
                case "TELMEX":
                    return "ANALYTICS_KEY_LABEL_TELMEX";
                case "CREDIT_CARD":
                    return "ANALYTICS_KEY_LABEL_CREDIT_CARD";
                default:
                    return "ANALYTICS_KEY_LABEL_OTHERS";
            }
        }
        return "ANALYTICS_KEY_LABEL_OTHERS";
    }

    @Override
    @SuppressLint({"WrongConstant", "SwitchIntDef"})
    public void onCancelPlan(@NonNull ProductUpsell productUpsell, String expiredDate) {
        int id = productUpsell.getId();
        productUpsellToCancel = productUpsell;

        // Runs here so genericDialogType matches this product when the cancellation is later
        // confirmed.
        getTypeDialog(productUpsell.getId());

        String date = getFormatDateWithMonthName(expiredDate);

        view.showCancelPlanDialog(productUpsell, date);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onConfirmCancelSubscription(ProductUpsell productUpsell) {
        view.showLoading();
        // On success the alert for genericDialogType is shown. Its action posts a CancelPlan event
        // on the shared bus before closing the screen. A DisplayedException only shows its
        // message. Other errors offer a retry that re-enters this method with the same product, or
        // navigate back.
        model.requestPlanCancellation(
            isDeleted -> {
                int id = productUpsell.getId();
                view.hideLoadingImmediately();
                view.showAlertDialog(genericDialogType, () -> {
                    BusProvider.getInstance().post(new CancelPlan());
                    view.finish();
                });
            },
            error -> {
                view.hideLoadingImmediately();
                if(error instanceof DisplayedException){
                    view.showSimpleAlert(error.getMessage());
                }else{
                    view.showRetryDialog(() -> onConfirmCancelSubscription(productUpsell), view::goBackNavigation, error);
                }
            }, this.productUpsellToCancel);
    }


    /**
     * A null product or null user info counts as not blocked.
     */
    private boolean isFamilyPlanBlocked(ProductUpsell productUpsell){
        return productUpsell != null && productUpsell.getUserInfoUpsell() != null
                && productUpsell.getUserInfoUpsell().isHasfamilyPlanBlocked();
    }

    /**
     * Same null handling; true only when the user's active payment code is -5.
     */
    private boolean isPaymentTypeAmco(ProductUpsell upsellItem){
        return upsellItem != null && upsellItem.getUserInfoUpsell() != null
                && upsellItem.getUserInfoUpsell().getActivePayment() == -5;
    }

    @SuppressWarnings("ConstantConditions")
    private String getFormatDateWithMonthName(String tempExpiredDate) {
        String dateString [] = tempExpiredDate.split("/");
        String[] countryCode = new String[2];
        countryCode[1] = Store.getCountryCode(MyApplication.getAppContext());
        countryCode[0] = Store.getLangByCountry(countryCode[1]);
        Locale locale = new Locale(countryCode[0],countryCode[1]);
        SimpleDateFormat formatter = new SimpleDateFormat(ApaManager.getInstance().getMetadata().getString("format_full_date"), locale);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(dateString[2]), Integer.parseInt(dateString[1])-1,
                Integer.parseInt(dateString[0]));
        calendar.getTime();
        return formatter.format(calendar.getTime());
    }

    private void getTypeDialog(int id) {
        // Ids 38, 65 and 67 give cancel type 0 and generic type 1; id 64 gives 2 and 3; ids 39, 66
        // and 68 give 1 and 2. Any other id leaves both fields unchanged.
        switch (id) {
            case 38:
            case 65:
            case 67:
                this.cancelDialogType = 0;
                this.genericDialogType = 1; break;
            case 64:
                this.cancelDialogType = 2;
                this.genericDialogType = 3; break;
            case 39:
            case 66:
            case 68:
                this.cancelDialogType = 1;
                this.genericDialogType = 2; break;
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onError() {
        view.hideLoadingImmediately();
        // The screen closes when the alert's listener fires.
        view.showSimpleAlert(model.getApaText("msg_error_net_login"), dialogInterface -> {
            view.finish();
        });
    }

    @Override
    public void onMoreInfoClick(@NonNull ProductUpsell productUpsell) {
        view.showCompareView(productUpsell);
    }

    @Override
    public void sendScreenName() {
        model.sendScreenName();
    }

    private void getListProducts(int type) {
        // On success the list is shown with the view's deeplink check for type, the cached
        // KEY_PLAN_MUSICS_ADDONS entry is deleted when present, and loading is hidden last. On
        // failure the retry reloads with the same type and dismissal closes the screen.
        model.getListProducts(
            productUpsellList -> {
                view.showProducts(productUpsellList, view.validateDeeplink(type));
                if (!Util.isEmpty(MemCacheHelper.getInstance().getMemCache(ProfileMenuPresenter.KEY_PLAN_MUSICS_ADDONS))) {
                    MemCacheHelper.getInstance().deleteFromCache(ProfileMenuPresenter.KEY_PLAN_MUSICS_ADDONS);
                }
                view.handleIfComesFromFamiliarPlan();
                view.hideLoadingImmediately();
            },
            error -> {
                view.hideLoadingImmediately();
                view.showRetryDialog(() -> getListProducts(type), view::finish, error);
            });
    }

    /**
     * Takes the preview flag of the first non-null product whose user info has a subscription and
     * returns whether it differs from the model's stored flag. With no such product it returns
     * true only when the stored flag is false. getUserInfoUpsell is dereferenced without a null
     * check for each non-null product.
     */
    private boolean hasPreviousSubscription(List<ProductUpsell> productUpsellList) {
        Boolean preview = null;

        if(!Util.isEmpty(productUpsellList)) {
            for (ProductUpsell productUpsell : productUpsellList) {
                if(productUpsell != null && productUpsell.getUserInfoUpsell().getSubscription() != null) {
                    preview = productUpsell.getUserInfoUpsell().getSubscription().isPreview();
                    break;
                }
            }
        }

        if(preview == null) {
            return !model.getSubscriptionFromSP();
        } else {
            return (model.getSubscriptionFromSP() != preview);
        }
    }

    @Override
    public void continueAfterGrantAddressPermission() {
        // currentProductUpsell stays null until a card has been selected, and onSelectedCardPlan
        // dereferences it.
        onSelectedCardPlan(currentProductUpsell);
    }
}
