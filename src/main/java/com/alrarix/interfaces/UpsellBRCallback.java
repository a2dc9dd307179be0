/*
 * Navigation callbacks for an upsell flow: confirm plan, buy plan, congratulations with product
 * and user, or go home.
 */
package com.alrarix.interfaces;

import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;

public interface UpsellBRCallback {
    void changeConfirmPlan(ProductsReq.Product product);
    void changeFragmentBuyPlan(ProductsReq.Product product);
    void changeFragmentCongrats(ProductsReq.Product product,  PaymentOptionsReq.User user);
    void goHome();
}
