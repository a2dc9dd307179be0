/*
 * Backs a plan-information screen for the user's current subscription. getListProducts fetches
 * upsell products and takes the subscription details from the first product that carries user
 * subscription info. It then returns the displayable products with a free entry added at the
 * front. Most getters look up texts in the metadata store under a key built from the product id,
 * promo id and payment id plus a suffix, and fall back to plan or subscription data when that
 * lookup is empty. Until getListProducts succeeds, productId, generalKey and mySubscription are
 * unset, and the getters that read them depend on that.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.NewPlanInfoFragment;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.NewPlanInfoMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.repository.UpsellRepositoryImpl;
import com.alrarix.repository.interfaces.UpsellRepository;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewPlanInfoModel extends BaseModel implements NewPlanInfoMVP.Model {

    /**
     * Metadata string store read by every per-plan text lookup.
     */
    private final ApaMetadata mData;
    private final Context context;
    private final UpsellRepository upsellRepository;

    private Plan currentPlan;

    private String productId;
    /**
     * Prefix for metadata keys; for example, productId 38, provision 5 and payment 1 give
     * plan38_promo5_payment1.
     */
    private String generalKey;
    private String purchaseId;

    private int paymentId;

    private MySubscription mySubscription;
    private boolean hasPaymentGroup;
    private boolean hasPinCode;

    /**
     * Read by isCancelPlanEnabled and isModifyPlanEnabled; they stay false until validateActions
     * or validateActionsByPlanId sets them.
     */
    private boolean isOwner = false;
    private boolean isCancellable = false;
    private boolean isEditable = false;

    public NewPlanInfoModel(Context context) {
        super(context);
        this.context = context;
        this.upsellRepository = new UpsellRepositoryImpl(context);
        this.mData = ApaManager.getInstance().getMetadata();
        this.currentPlan = Plan.getInstance(context);
    }

    /**
     * Converts a timestamp from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy; null or unparseable input is
     * logged and yields an empty string.
     */
    private String getDate(String strDate) {
        if (strDate != null) {
            final DateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final DateFormat toDate = new SimpleDateFormat("dd/MM/yyyy");
            try {
                final Date date = fromDate.parse(strDate);
                return toDate.format(date);
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }
        return "";
    }

    /**
     * Expects day, month and year separated by slashes. It renders the date with a month name in
     * the locale of the store's country, using the metadata format_full_date pattern when
     * apaFormat is set.
     */
    private String getFormatDateWithMonthName(String sDate, boolean apaFormat) {
        final String[] d = sDate.split("/");
        String country = Store.getCountryCode(MyApplication.getAppContext());
        Locale locale = new Locale(Store.getLangByCountry(country), country);
        DateFormat formatDateWithMonthName = new SimpleDateFormat(apaFormat ? this.mData.getString("format_full_date") : "dd MMMM yyyy", locale);
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 read from the string becomes 2 here.
        cal.set(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
        Date d2 = cal.getTime();
        return formatDateWithMonthName.format(d2);
    }

    private void setSubscriptionData(List<ProductUpsell> listProducts) {
        ProductUpsell myProduct;

        // The break means only the first product that has both user info and a subscription is
        // used; later ones are ignored.
        for (ProductUpsell product : listProducts) {
            if (product.getUserInfoUpsell() != null && product.getUserInfoUpsell().getSubscription() != null) {
                myProduct = product;
                paymentId = myProduct.getUserInfoUpsell().getActivePayment();
                mySubscription = myProduct.getUserInfoUpsell().getSubscription();
                hasPinCode = mySubscription.isHasPincode();
                // The plan's own product id wins, and the stored subscription's id is used when it
                // is empty.
                productId = Util.isNotEmpty(currentPlan.getProductId()) ? currentPlan.getProductId() : MySubscription.getInstance(context).getProductId();
                generalKey = "plan" + productId + "_promo" + Util.toInt(mySubscription.getProductIdProvision(), 0) + "_payment" + paymentId;
                isOwner = myProduct.isOwner();
                purchaseId = myProduct.getPurchaseId();
                // Runs only after paymentId, mySubscription, hasPinCode and isOwner are set,
                // because validateActions reads them.
                validateActions();
                break;
            }
        }
    }

    /**
     * Drops products missing a name, symbol or price, adds a free entry with id 0, and sorts by
     * ascending id, so the free entry leads unless other ids are negative.
     */
    private List<ProductUpsell> setupProductsList(List<ProductUpsell> listProductsInitial) {
        List<ProductUpsell> listProducts = new ArrayList<>();
        ProductUpsell free = new ProductUpsell();
        for (ProductUpsell p : listProductsInitial) {
            if (Util.isEmpty(p.getName()) || Util.isEmpty(p.getSymbol()) || Util.isEmpty(p.getPrice())) {
                continue;
            }
            listProducts.add(p);
        }

        free.setName(mData.getString("free"));
        // Borrows the currency symbol of the first kept product, so at least one product has to
        // pass the filter.
        free.setSymbol(listProducts.get(0).getSymbol());
        free.setPrice(mData.getString("free_price"));
        free.setId(0);
        listProducts.add(0, free);
        // Subtracting the ids sorts in ascending order: ids 0, 12 and 5 end up as 0, 5, 12.
        Collections.sort(listProducts, (o2, o1) -> o2.getId() - o1.getId());

        return listProducts;
    }

    /**
     * Plans 38 and 39 allow both actions. Plan 64 never allows editing and allows cancelling only
     * for the owner. Other ids keep the current flags.
     */
    private void validateActionsByPlanId() {
        switch (Integer.parseInt(this.productId)) {
            case 38:
            case 39:
                isEditable = true;
                isCancellable = true;
                break;

            case 64:
                isEditable = false;
                isCancellable = isOwner;
                break;

            default:
                break;
        }
    }

    @Override
    public String getCurrentPrice() {
        // Pincode subscriptions show a fixed no-cost text instead of any price.
        if (hasPinCode) {
            return ApaManager.getInstance().getMetadata().getString("without_cost");
        }
        String planCode = this.generalKey + "_price";
        String price = this.mData.getString(planCode);
        // With no metadata price the plan's price and currency are used. Either way the lowercase
        // periodicity is appended unless paymentId is 6.
        if (price.isEmpty()) {
            String priceAndCurrency = Util.getPlanPriceCentsWithCurrency(currentPlan);
            String promo = paymentId != 6 ? " " + getPeriodicity().toLowerCase() : "";
            return priceAndCurrency + promo;
        }
        return price + (paymentId != 6 ? " " + getPeriodicity().toLowerCase() : "");
    }

    @Override
    public int getImageResource() {
        return (productId != null && Integer.parseInt(productId) == 64) ? R.drawable.ic_cm_family : R.drawable.ic_cm_unlimited;
    }

    @Override
    public String getLegalMessage() {
        String legalCode = this.generalKey + "_legal";
        String legalMessage = this.mData.getString(legalCode);
        if (legalMessage.isEmpty()) {
            legalMessage = currentPlan.getDescription_special_condition();
        }
        return legalMessage;
    }

    @Override
    public String getNextPaymentDate(boolean apaFormat) {
        // A non-owner on plan 64 sees a dash instead of a date.
        if (getCurrentPlanId() == 64 && !isOwner) {
            return "-";
        }
        String date;
        // The pincode end date is used only for pincode subscriptions that have one stored. Every
        // other case uses the subscription's expiration date, which metadata can override.
        if (!hasPinCode || Util.isEmpty(MySubscription.getInstance(context).getPincodeFinalDateSubscription())) {
            if (mySubscription == null) {
                return "";
            }
            date = mySubscription.getExpirationDateFormatted();
            String expirationCode = this.generalKey + "_expiration";
            String expiration = this.mData.getString(expirationCode);

            if (!expiration.isEmpty()) {
                // A dash from metadata is returned as it is, since it could not be split into a
                // date.
                if (expiration.equals("-")) {
                    return expiration;
                }
                date = expiration;
            }
        } else {
            date = getDate(MySubscription.getInstance(context).getPincodeFinalDateSubscription());
        }
        return getFormatDateWithMonthName(date, apaFormat);
    }

    @Override
    public String getPaymentDate() {
        String tag = "";
        if (this.mySubscription != null) {
            // Active, non-pincode subscriptions show next_payment, and cancelled or pincode ones
            // show valid_until; with no subscription the empty tag is looked up.
            tag = !mySubscription.isCanceled() && !mySubscription.isHasPincode() ? "next_payment" : "valid_until";
        }
        return this.getApaText(tag);
    }

    @Override
    public String getPaymentName() {
        if (hasPinCode) {
            return ApaManager.getInstance().getMetadata().getString("payment_pincode");
        }
        // Payment id -5 and non-owners of plan 64 get a dash. The metadata key here is generalKey
        // with no suffix.
        if ((getCurrentPlanId() == 64 && !isOwner) || this.paymentId == -5) {
            return "-";
        }

        String paymentCode = this.generalKey;
        String payment = this.mData.getString(paymentCode);
        if (payment.isEmpty()) {
            payment = SubscriptionUtils.getDefaultPaymentTypeName(context);
        }
        return payment;
    }

    @Override
    public String getPeriodicity() {
        String modalityCode = this.generalKey + "_modality";
        String modality = this.mData.getString(modalityCode);

        // Payment id -5 ignores the looked-up value and reads a fixed modality key: plan 38's for
        // product 38, and plan 39's for any other product id.
        if (paymentId == -5) {
            modality = ApaManager.getInstance().getMetadata().getString(productId.equals("38") ? "plan38_promo0_payment1_modality" : "plan39_promo0_payment1_modality");
        } else if (Util.isEmpty(modality)) {
            // Fallback order is the plan's product label, then the subscription's modality, then
            // null.
            if (this.currentPlan != null && this.currentPlan.getProductLabel() != null && !this.currentPlan.getProductLabel().isEmpty()) {
                modality = this.currentPlan.getProductLabel();
            } else if (this.mySubscription != null) {
                modality = mySubscription.getModality();
            } else {
                modality = null;
            }
        }
        return modality;
    }

    @Override
    public int getPromoId() {
        int promoId = 0;

        try {
            // A null subscription or a non-numeric provision id is logged and leaves the result at
            // 0.
            promoId = Integer.parseInt(mySubscription.getProductIdProvision());
        } catch (NumberFormatException | NullPointerException e) {
            GeneralLog.e(e);
        }

        return promoId;
    }

    @Override
    public String getTermsAndConditions() {
        String termsCode = this.generalKey + "_terms";
        return this.mData.getString(termsCode);
    }

    @Override
    public boolean hasModifySubscription() {
        boolean isPreview = MySubscription.isPreview(context);
        // True when the stored preview flag differs from the subscription's own; with no nested
        // subscription, true exactly when not in preview.
        return mySubscription == null || mySubscription.getMySubscription() == null
                ? !isPreview
                : mySubscription.getMySubscription().isPreview() != isPreview;
    }

    @Override
    public void saveMySubscription() {
        if (mySubscription != null) {
            mySubscription.saveSharedPreference(context);
        } else {
            // With no subscription loaded, a newly built MySubscription is saved in its place.
            MySubscription mySubscription = new MySubscription();
            mySubscription.saveSharedPreference(context);
        }
    }

    @Override
    public void validateActions() {
        if (mySubscription != null) {
            // A cancelled subscription may be modified but not cancelled again. Pincode, payment
            // ids 0, 6 and -5, and net users allow neither action, and anything else is decided by
            // plan id. With no subscription the flags are left as they are.
            if (mySubscription.isCanceled()) {
                isEditable = true;
                isCancellable = false;
            } else if (mySubscription.isHasPincode() || paymentId == 0 || paymentId == 6 || LoginRegisterReq.isNetUser(context) || paymentId == -5) {
                isEditable = false;
                isCancellable = false;
            } else {
                validateActionsByPlanId();
            }
        }
    }

    @Override
    public boolean comesFromUpsell() {
        // Reads an in-memory flag keyed by the fragment's simple class name, defaulting to false;
        // removeComesUpsell deletes the same key.
        return MemCacheHelper.getInstance().getMemCache(NewPlanInfoFragment.class.getSimpleName(), false);
    }

    @Override
    public int getCurrentPlanId() {
        // Returns 0 before any subscription data is loaded; a non-numeric productId throws
        // NumberFormatException.
        return productId == null ? 0 : Integer.parseInt(productId);
    }

    @Override
    public void getListProducts(GenericCallback<List<ProductUpsell>> onSuccess, ErrorCallback onError) {
        this.upsellRepository.getListProducts(new UpsellRepository.ProductUpsellCallback() {
            @Override
            public void onSuccess(List<ProductUpsell> upsells, boolean hasPaymentTypeGroup) {
                if (!Util.isEmpty(upsells)) {
                    // The plan is reloaded first because setSubscriptionData reads its product id.
                    NewPlanInfoModel.this.currentPlan = Plan.getInstance(context);
                    setSubscriptionData(upsells);
                    NewPlanInfoModel.this.hasPaymentGroup = hasPaymentTypeGroup;
                    onSuccess.onSuccess(setupProductsList(upsells));
                } else {
                    // An empty product list is reported as an error with a bare Exception.
                    onError.onError(new Exception());
                }
            }

            @Override
            public void onError(Throwable t) {
                onError.onError(t);
            }
        });
    }

    @Override
    public MySubscription getMySubscription() {
        return this.mySubscription;
    }

    @Override
    public int getPaymentId() {
        return paymentId;
    }

    @Override
    public boolean hasPaymentTypeGroup() {
        return this.hasPaymentGroup;
    }

    @Override
    public boolean isCancelPlanEnabled() {
        return isCancellable;
    }

    @Override
    public boolean isModifyPlanEnabled() {
        return isEditable;
    }

    @Override
    public void removeComesUpsell() {
        MemCacheHelper.getInstance().deleteFromCache(NewPlanInfoFragment.class.getSimpleName());
    }

    @Override
    public void requestPlanCancellation(GenericCallback<Boolean> onSuccess, ErrorCallback onError) {
        this.upsellRepository.planCancellation(new UpsellRepository.PlanCancellationCallback() {
            @Override
            public void onSuccess(boolean success) {
                // Marks the local subscription cancelled so getPaymentDate switches to
                // valid_until; the action flags change only when validateActions runs again.
                if (NewPlanInfoModel.this.mySubscription != null) {
                    NewPlanInfoModel.this.mySubscription.setIsCanceled(true);
                }
                onSuccess.onSuccess(success);
            }

            @Override
            public void onError(Throwable t) {
                onError.onError(t);
            }
        }, this.purchaseId, this.productId);
    }
}
