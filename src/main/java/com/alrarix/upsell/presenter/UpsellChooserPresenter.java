/*
 * Drives the upsell product chooser. It loads products, filters them by whether the user has a
 * payment group, and routes a selected card to a payment, profile, URL or add-payment step. The
 * last selected product is kept so that it can be replayed after the address permission is
 * granted. onCancelPlan stores the product and dialog types that onConfirmCancelSubscription later
 * uses, so the two must run in that order. Adding a payment marks the model and every listed
 * product as having a payment group and attaches the payment to each product before redisplaying
 * them.
 */
package com.alrarix.upsell.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.exceptions.DisplayedException;
import com.alrarix.models.mapper.PaymentUpselllMapper;
import com.alrarix.upsell.contract.UpsellChooserMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CancelPlan;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UpsellChooserPresenter implements UpsellChooserMVP.Presenter {

    private final UpsellChooserMVP.View view;
    private final UpsellChooserMVP.Model model;
    /**
     * Last product passed to onSelectedCardPlan, replayed by continueAfterGrantAddressPermission.
     */
    private ProductUpsell currentProductUpsell;
    /**
     * Set by onCancelPlan and sent with the cancellation request.
     */
    private ProductUpsell productUpsellToCancel;
    private int cancelDialogType;
    private int genericDialogType;

    public UpsellChooserPresenter(UpsellChooserMVP.View view, UpsellChooserMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Walks the list by index with the size cached, so matches are only remembered during the loop
     * and removed after it. Every product is marked as having a payment group. A product with no
     * available payments gets a list holding just the mapped payment. In a non-empty list, each
     * entry with id 1 becomes the default and takes the user payment id, status and account. Only
     * the last product matching each removal rule is removed.
     */
    private void addPaymentGroup(PaymentVO paymentVO, ArrayList<ProductUpsell> listUpsells) {
        ProductUpsell productMobile = null;
        ProductUpsell productGroup = null;
        for (int i = 0, size = listUpsells.size(); i < size; i++) {
            ProductUpsell upsell = listUpsells.get(i);

            // The 201 product is dropped only when the payment being added is MOBILE.
            if ("MOBILE".equals(paymentVO.getId()) && upsell.getId() == 201) {
                productMobile = upsell;
            }

            if (upsell.getProductUI() != null && upsell.getProductUI().getType() == 6) {
                productGroup = upsell;
            }

            upsell.setHasPaymentGroup(true);
            PaymentUpselllMapper mapper = new PaymentUpselllMapper();
            List<PaymentUpsell> paymentUpsellList = upsell.getPaymentAvailableList();
            if (Util.isEmpty(paymentUpsellList)) {
                paymentUpsellList = new ArrayList<>();
                paymentUpsellList.add(getPaymentUpsellMobile(mapper, paymentVO));
                upsell.setPaymentAvailableList(paymentUpsellList);
            } else {
                for (int j = 0; j < paymentUpsellList.size(); j++) {
                    if (paymentUpsellList.get(j).getId() == 1) {
                        PaymentUpsell paymentUpsell = paymentUpsellList.get(j);
                        paymentUpsell.setDefault(true);
                        paymentUpsell.setIdUserPayment(paymentVO.getIdUserPayment());
                        paymentUpsell.setStatus(paymentVO.getStatus());
                        paymentUpsell.setAccount(paymentVO.getAccount());
                    }
                }
            }
        }

        if (productMobile != null) {
            listUpsells.remove(productMobile);
        }

        if (productGroup != null) {
            listUpsells.remove(productGroup);
        }
    }

    /**
     * Expects the date as day/month/year separated by slashes. A string with fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    private String getFormatDateWithMonthName(String expirationDate) {
        String[] splitDate = expirationDate.split("/");

        Context context = MyApplication.getAppContext();
        String countryCode = Store.getCountryCode(context);
        String languageUser = Store.getLangByCountry(countryCode);
        Locale locale = new Locale(languageUser, countryCode);
        SimpleDateFormat format = new SimpleDateFormat(ApaManager.getInstance().getMetadata().getString("format_full_date"), locale);

        Calendar myDate = Calendar.getInstance();
        // Calendar months start at zero, so a month part of 3 becomes index 2. Only year, month
        // and day are set, so the other fields keep the current time.
        myDate.set(Integer.parseInt(splitDate[2]), Integer.parseInt(splitDate[1]) - 1, Integer.parseInt(splitDate[0]));

        Date date = myDate.getTime();

        return format.format(date);
    }

    /**
     * Maps a payment id to an analytics label key, falling back to the others label for a null
     * payment or an unknown id.
     */
    private String getPaymentAnalytics(PaymentVO pm) {
        if (pm != null) {
            switch (pm.getId()) {
                case "TELMEX":
                    return "ANALYTICS_KEY_LABEL_TELMEX";
                case "MOBILE":
                    return "ANALYTICS_KEY_CARRIER";
                case "CREDIT_CARD":
                    return "ANALYTICS_KEY_LABEL_CREDIT_CARD";
                default:
                    return "ANALYTICS_KEY_LABEL_OTHERS";
            }
        }
        return "ANALYTICS_KEY_LABEL_OTHERS";
    }

    /**
     * Sets both dialog types together for 38, 39 and 64. Any other id leaves the values from the
     * previous call, or zero if there was no earlier call.
     */
    private void getTypeDialog(int id) {
        switch (id) {
            case 38:
                cancelDialogType = 0;
                genericDialogType = 1;
                break;
            case 39:
                cancelDialogType = 1;
                genericDialogType = 2;
                break;
            case 64:
                cancelDialogType = 2;
                genericDialogType = 3;
        }
    }

    /**
     * Returns true when the preview flag of the first product carrying a subscription differs from
     * the model's stored flag. With no such product, it returns true only when the stored flag is
     * false. For example, preview true and stored true give false, while preview false and stored
     * true give true.
     */
    private boolean hasPreviousSubscription(List<ProductUpsell> listUpsells) {
        // A null Boolean marks that no product in the list had a subscription.
        Boolean hasPreviousSubscription = null;

        if (!Util.isEmpty(listUpsells)) {
            for (ProductUpsell upsell : listUpsells) {
                if (upsell != null && upsell.getUserInfoUpsell() != null && upsell.getUserInfoUpsell().getSubscription() != null) {
                    hasPreviousSubscription = upsell.getUserInfoUpsell().getSubscription().isPreview();
                    break;
                }
            }
        }

        if (hasPreviousSubscription == null) {
            hasPreviousSubscription = !model.getSubscriptionFromSP();
        } else {
            if (model.getSubscriptionFromSP() == hasPreviousSubscription) {
                hasPreviousSubscription = false;
            } else {
                hasPreviousSubscription = true;
            }
        }

        return hasPreviousSubscription;
    }

    private boolean isPaymentTypeAmco(ProductUpsell upsell) {
        return upsell != null && upsell.getUserInfoUpsell() != null && upsell.getUserInfoUpsell().getActivePayment() == -5;
    }

    /**
     * Does nothing for ids of zero or below; only the first product with a matching id is
     * selected.
     */
    private void onAutoSelectedPlan(int idProduct, List<ProductUpsell> listUpsells) {
        if (idProduct > 0) {
            if (!Util.isEmpty(listUpsells)) {
                for (ProductUpsell upsell : listUpsells) {
                    if (upsell.getId() == idProduct) {
                        onSelectedCardPlan(upsell);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public ArrayList<ProductUpsell> filterList(ArrayList<ProductUpsell> listProducts) {
        // With a payment group, products of UI type 6 are removed from the given list itself and
        // that same list is returned. Without one, a new list keeps only the products that show
        // without a payment method.
        if (model.hasPaymentGroup()) {

            ArrayList<ProductUpsell> listFilter = new ArrayList<>();

            for (int i = 0, size = listProducts.size(); i < size; i++) {

                if (listProducts.get(i).getProductUI() != null) {
                    if (listProducts.get(i).getProductUI().getType() == 6) {
                        listFilter.add(listProducts.get(i));
                    }
                }
            }

            // Removal happens after the scan so that the indexed loop with its cached size is not
            // disturbed.
            if (!listFilter.isEmpty()) {
                for (ProductUpsell product : listFilter) {
                    listProducts.remove(product);
                }
            }

            return listProducts;

        } else {
            ArrayList<ProductUpsell> listFilter = new ArrayList<>();
            for (ProductUpsell productUpsell : listProducts) {
                if (productUpsell.showWithoutPaymentMethod()) {
                    listFilter.add(productUpsell);
                }
            }
            return listFilter;
        }
    }

    @Override
    public void init(int idProduct) {
        view.showLoading();
        getListProducts(idProduct);
    }

    @Override
    public void onAddPayment(PaymentVO paymentVO, ArrayList<ProductUpsell> listUpsells) {

        // The model flag is set before the list changes, so later filterList calls take the
        // payment-group branch.
        model.setHasPaymentGroup(true);

        addPaymentGroup(paymentVO, listUpsells);

        view.showProductsWithPaymentMethod(listUpsells);
    }

    @Override
    public void onCancelPlan(@NonNull ProductUpsell productUpsell) {
        productUpsellToCancel = productUpsell;
        // Assumes the product has user info with a subscription. A pincode subscription uses its
        // pincode end date instead of the expiration date.
        MySubscription subscription = productUpsell.getUserInfoUpsell().getSubscription();
        getTypeDialog(productUpsell.getId());

        String expirationDate = "";

        if (subscription.isHasPincode()) {
            expirationDate = subscription.getPincodeFinalDateSubscriptionFormatted();
        } else {
            expirationDate = subscription.getExpirationDateFormatted();
        }

        expirationDate = getFormatDateWithMonthName(expirationDate);

        view.showCancelPlanDialog(cancelDialogType, expirationDate);
    }

    @Override
    public void onConfirmCancelSubscription() {
        view.showLoading();
        // On success, the dialog chosen by getTypeDialog is shown, and its callback posts
        // CancelPlan on the bus before finishing. A DisplayedException shows its message; any
        // other failure offers a retry that resends the same stored product.
        model.requestPlanCancellation(b -> {
                    view.hideLoadingImmediately();
                    view.showAlertDialog(genericDialogType, () -> {
                        BusProvider.getInstance().post(new CancelPlan());
                        view.finish();
                    });
                },
                exception -> {
                    view.hideLoadingImmediately();
                    if (exception instanceof DisplayedException) {
                        view.showSimpleAlert(exception.getMessage());
                    } else {
                        view.showRetryDialog(() -> onConfirmCancelSubscription(), null, exception);
                    }
                }, productUpsellToCancel);
    }

    @Override
    public void onError() {
        view.hideLoadingImmediately();
        view.showSimpleAlert(model.getApaText("msg_error_net_login"), dialogInterface -> view.finish());
    }

    @Override
    public void onSelectedCardPlan(@NonNull ProductUpsell productUpsell) {
        currentProductUpsell = productUpsell;
        // For 64 the checks run in order. A blocked family plan shows an alert, and an active
        // payment of -5 shows a toast and finishes. Otherwise, incomplete user data leads to the
        // profile screen before the payment screen.
        if (productUpsell.getId() == 64) {
            if (isFamilyPlanBlocked(productUpsell)) {
                view.showSimpleAlert(model.getApaText("family_plan_blocked"));
            } else if (isPaymentTypeAmco(productUpsell)) {
                view.openToast(model.getApaText("fp_amco_alert"));
                view.finish();
            } else {
                if (!model.isUserCompleteData()) {
                    view.redirectProfileFragment(productUpsell);
                } else {
                    view.redirectPaymentFragment(productUpsell);
                }
            }
        } else {
            // Other products branch on UI type. Type 4 opens the click URL, or shows an error
            // toast if it is empty. Type 6 asks the view to add a MOBILE payment, and anything
            // else goes to payment.
            if (productUpsell.getProductUI() != null
                    && productUpsell.getProductUI().getType() == 4) {
                if (Util.isEmpty(productUpsell.getProductUI().getClickUrl())) {
                    view.openToast(model.getApaText("gracenote_error_message"));
                } else {
                    view.openURL(productUpsell.getProductUI().getClickUrl());
                }
            } else if (productUpsell.getProductUI() != null
                    && productUpsell.getProductUI().getType() == 6) {
                view.onAddPayment(new PaymentVO("MOBILE"));
            } else {
                view.redirectPaymentFragment(productUpsell);
            }
        }
    }

    @Override
    public void sendScreenName() {
        model.sendScreenName();
    }

    @Override
    public void clearCacheTask() {
        model.clearCacheTask();
    }

    @Override
    public void continueAfterGrantAddressPermission() {
        onSelectedCardPlan(currentProductUpsell);
    }

    private void getListProducts(int idProduct) {

        model.getListProducts(listProducts -> {
                    // The cast requires the model to deliver an ArrayList. In the payment-group
                    // case filterList returns the same list it was given, so the view receives one
                    // list object twice.
                    ArrayList<ProductUpsell> listFilter = filterList((ArrayList<ProductUpsell>) listProducts);
                    view.showProducts(listProducts, listFilter);
                    // Auto-selection and hiding the loading indicator happen here only when no
                    // previous-subscription mismatch is found. Otherwise the view is told through
                    // hasPreviousSubscription.
                    if (hasPreviousSubscription(listProducts)) {
                        view.hasPreviousSubscription();
                    } else {
                        if (idProduct > 0) {
                            // Auto-selection searches the filtered list, so a product removed by
                            // filterList cannot be selected.
                            onAutoSelectedPlan(idProduct, listFilter);
                        }
                        view.hideLoadingImmediately();
                    }

                },
                error -> {
                    view.hideLoadingImmediately();
                    // Retry repeats the request with the same product id; cancel finishes the
                    // view.
                    view.showRetryDialog(() -> getListProducts(idProduct), () -> view.finish(), error);
                });
    }

    private PaymentUpsell getPaymentUpsellMobile(PaymentUpselllMapper mapper, PaymentVO paymentVO) {
        return mapper.reverseMap(paymentVO);
    }

    @Override
    public boolean hasPayment() {
        return model.hasPaymentGroup();
    }

    @Override
    public void onDestroy() {
        model.cancelPendingRequests();
    }

    private boolean isFamilyPlanBlocked(ProductUpsell upsell) {
        return upsell != null && upsell.getUserInfoUpsell() != null && upsell.getUserInfoUpsell().isHasfamilyPlanBlocked();
    }

    @Override
    public void onMoreInfoClick(@NonNull ProductUpsell productUpsell) {
        view.showCompareView(productUpsell);
    }

    @Override
    public String getApaText(String key) {
        return model.getApaText(key);
    }

    @Override
    public void onItunesPayment() {
        view.showDialogItunes();
    }
}
