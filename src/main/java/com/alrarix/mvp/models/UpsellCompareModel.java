/*
 * Gives the plan-comparison screen two checks: whether a product offers mobile payment, and
 * whether the user's profile data is complete. It also records the screen name through BaseModel.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.UpsellCompareMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UpsellCompareModel
        extends BaseModel implements UpsellCompareMVP.Model {

    public UpsellCompareModel (Context context) {
        super(context);
    }

    @Override
    public boolean hasMobilePayment(ProductUpsell product) {
         // Returns true only when the first payment entry with id 1 has a non-empty account. Later
         // entries with id 1 are never checked. A null product or an empty list gives false.
         boolean r = false;
         if (product != null && !Util.isEmpty(product.getPaymentAvailableList())) {
             List<PaymentUpsell> payments = product.getPaymentAvailableList();
             for (PaymentUpsell item : payments) {
                 // payment id 1 = mobile
                 if (item.getId() == 1) {
                     r = !Util.isEmpty(item.getAccount());
                     break;
                 }
             }
         }
         return r;
    }

    @Override
    public boolean isUserCompleteData() {
        return UserUtils.userHasCompleteData(context);
    }

    @Override
    public void sendEventPlan(int currPlan) {
    }

    @Override
    public void sendScreenName() {
        // Tracked under the fixed screen name "subscriptions_planes_compare".
        sendScreenName(context, "subscriptions_planes_compare");
    }
}
