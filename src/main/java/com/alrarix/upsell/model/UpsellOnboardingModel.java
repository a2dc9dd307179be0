/*
 * Supplies the onboarding upsell screen with benefit cards, the product list, and the user's
 * mobile number taken from a product's mobile payment entry. Products come straight from the
 * bundle when present, otherwise from UpsellRepositoryImpl, which is seeded with a bundled
 * PaymentGroup if there is one. hasMobilePayment stores the mobile number as a side effect, and
 * getPhoneNumber formats that stored value, so getPhoneNumber must be called after
 * hasMobilePayment has returned true.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Benefit;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.ProductsReq;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UpsellRepositoryImpl;
import com.alrarix.repository.interfaces.UpsellRepository;
import com.alrarix.upsell.contract.UpsellOnboardingMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UpsellOnboardingModel extends BaseModel implements UpsellOnboardingMVP.Model {

    private final Bundle bundle;

    /**
     * Set only by hasMobilePayment; null until then.
     */
    private String mobile;

    private final UpsellRepository upsellRepository;

    public UpsellOnboardingModel(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        if (containsKey(PaymentGroup.ID)) {
            // The repository is built with the bundled PaymentGroup when the arguments carry one,
            // and without it otherwise.
            upsellRepository = new UpsellRepositoryImpl(context, (PaymentGroup) bundle.getParcelable(PaymentGroup.ID));
        } else {
            upsellRepository = new UpsellRepositoryImpl(context);
        }
    }

    @NonNull
    @Override
    public ArrayList<Benefit> getBenefits() {
        ArrayList<Benefit> benefitList = new ArrayList<>();
        // Three benefits in fixed order, each with a title key, a detail key and an icon resource.
        benefitList.add(new Benefit("landing_benefit_title_1", "landing_benefit_detail_1", R.drawable.ic_benefit_1));
        benefitList.add(new Benefit("landing_benefit_title_2", "landing_benefit_detail_2", R.drawable.ic_benefit_2));
        benefitList.add(new Benefit("landing_benefit_title_3", "landing_benefit_detail_3", R.drawable.ic_benefit_3));
        return benefitList;
    }

    @Override
    public void getListProducts(@NonNull GenericCallback<List<ProductUpsell>> genericCallback, @NonNull ErrorCallback errorCallback) {
        if (containsKey(ProductsReq.ID)) {
            // Bundled products are passed on without going through the repository.
            genericCallback.onSuccess(bundle.getParcelableArrayList(ProductsReq.ID));
        } else {
            upsellRepository.getListProducts(new UpsellRepository.ProductUpsellCallback() {
                @Override
                public void onSuccess(List<ProductUpsell> productsFetched, boolean addFIlter) {
                    // Only the product list is forwarded; the repository's second flag is not
                    // passed on.
                    genericCallback.onSuccess(productsFetched);
                }

                @Override
                public void onError(Throwable error) {
                    errorCallback.onError(error);
                }
            });        }
    }

    @Override
    public String getPhoneNumber() {
        int phoneMaxDigit = ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_max_digit();
        String number = mobile;
        // Numbers longer than the maximum digit count lose their first phone_mask characters.
        // Example: with a maximum of 10 and a mask of 2, "521234567890" becomes "1234567890" and
        // is returned as "(1234567890)".
        if( number.length() > phoneMaxDigit ){
            number = number.substring(ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_mask());
        }
        return String.format("(%s)", number);
    }

    @Override
    public boolean hasMobilePayment(ProductUpsell productUpsell) {
        if (Objects.nonNull(productUpsell) && !Util.isEmpty(productUpsell.getPaymentAvailableList())) {
            for (PaymentUpsell paymentUpsell : productUpsell.getPaymentAvailableList()) {
                // Only the first entry with id 1 is checked. Its account is stored in mobile even
                // when empty, and only a non-empty account gives true.
                if (paymentUpsell.getId() == 1) {
                    return !Util.isEmpty(mobile = paymentUpsell.getAccount());
                }
            }
        }
        return false;
    }

    private boolean containsKey(String key) {
        // False for a null bundle, so callers need no null check of their own.
        return Objects.nonNull(bundle) && bundle.containsKey(key);
    }

    @Override
    public void cancelPendingRequests() {
        // Passes the cancel request on to the repository.
        upsellRepository.cancelPendingRequests();
    }

    @Override
    public int getScrollInterval() {
        return 4000;
    }

    @Override
    public boolean isPincodeEnable() {
        return ApaManager.getInstance().getMetadata().getPinCodeConfig().isEnabled();
    }
}
