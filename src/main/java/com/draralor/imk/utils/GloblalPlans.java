package com.draralor.imk.utils;

import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans of a plans answer, looked up by kind: the weekly plan, the monthly plan, or the single
 * plan when only one is offered.
 */
public class GloblalPlans {

    private final List<Plan> products;

    private GloblalPlans(List<Plan> products) {
        this.products = products;
    }

    public static GloblalPlans getGloblalPlans(ArrayList<Plan> products) {
        return new GloblalPlans(products);
    }

    /**
     * The only plan offered, or null when there are none or several.
     */
    public Plan getSingleProduct() {
        return products.size() == 1 ? products.get(0) : null;
    }

    public Plan getProductWeek() {
        return getProduct(MySubscription.WEEKLY_PLAN_ID);
    }

    public Plan getProductMonth() {
        return getProduct(MySubscription.MONTHLY_PLAN_ID);
    }

    private Plan getProduct(int planId) {
        for (Plan plan : products) {
            if (String.valueOf(planId).equals(plan.getProductId())) {
                return plan;
            }
        }
        return null;
    }
}
