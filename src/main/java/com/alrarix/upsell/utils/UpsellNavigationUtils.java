/*
 * Static helpers that build the argument Bundles passed along during upsell navigation, each
 * placing its objects under the key the receiving screen reads. The methods share no state and
 * every call returns a new Bundle. The getBundleProductUpsell overloads differ only in how much
 * payment context the caller adds.
 */
package com.alrarix.upsell.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.model.vo.UpsellExtra;
import com.alrarix.upsell.view.AddonsUpsellAlreadySubscribeView;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class UpsellNavigationUtils {

    /**
     * Keys for the upsell extra and the login request are written only when those objects are
     * non-null, so a reader gets null for the missing ones; the plan is always stored.
     */
    public static Bundle getBundleConfirmPlanLATAM(@NonNull final Plan plan,
                                                   UpsellExtra upsellExtra,
                                                   LoginRegisterReq loginReq) {
        Bundle args = new Bundle();

        if (upsellExtra != null) {
            args.putString("metricAnalitics", upsellExtra.getMetricAnalytics());
            args.putString("eventAssignment", upsellExtra.getEventAssignment());
        }

        args.putSerializable("plan_selected", plan);
        if (loginReq != null) {
            args.putSerializable("loginreq", loginReq);
        }
        return args;
    }

    public static Bundle getBundlePaymentGroup(PaymentGroup paymentGroup) {
        Bundle args = new Bundle();
        args.putParcelable(PaymentGroup.ID, paymentGroup);
        return args;
    }

    public static Bundle getBundlePaymentTypeBR(@NonNull final ProductsReq.Product product,
                                                @NonNull final PaymentOptionsReq.User user) {
        Bundle args = new Bundle();
        args.putParcelable(ProductsReq.Product.ID, product);
        args.putParcelable(PaymentOptionsReq.User.ID, user);
        return args;
    }

    public static Bundle getBundlePincodeNavigation() {
        Bundle bundle = new Bundle();
        // The value 6 is fixed, so every call returns a Bundle with the same single entry.
        bundle.putInt("BACK_NAVIGATION", 6);
        return bundle;
    }

    public static Bundle getBundleProductUpsell(final ProductUpsell productUpsell) {
        Bundle args = new Bundle();
        args.putParcelable(ProductUpsell.ID, productUpsell);
        return args;
    }

    public static Bundle getBundleProductUpsell(final ProductUpsell productUpsell,
                                                final int lastFragment) {
        Bundle args = new Bundle();
        args.putParcelable(ProductUpsell.ID, productUpsell);
        // This literal key equals AddonsUpsellAlreadySubscribeView.BUNDLE_PAYMENT_SELECTED, so
        // this overload and the four-argument one store the last fragment under the same key.
        args.putInt("payment_selected", lastFragment);
        return args;
    }

    public static Bundle getBundleProductUpsell(final ProductUpsell productUpsell,
                                                final int lastFragment,
                                                boolean methodPaymentRecentlyAdded,
                                                PaymentVO paymentVO) {
        Bundle args = new Bundle();
        args.putParcelable(ProductUpsell.ID, productUpsell);
        args.putInt(AddonsUpsellAlreadySubscribeView.BUNDLE_PAYMENT_SELECTED, lastFragment);
        args.putBoolean(AddonsUpsellAlreadySubscribeView.PAYMENT_METHOD_RECENTLY_ADDED, methodPaymentRecentlyAdded);
        // PAYMENT_VO is a literal key, unlike the two keys above that come from the view's
        // constants; a null paymentVO is stored as a null entry.
        args.putParcelable("PAYMENT_VO", paymentVO);
        return args;
    }

}
