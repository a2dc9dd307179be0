package com.draralor.imk.model.Reqs;

import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Plan;

import java.util.ArrayList;

/**
 * Holds the user's current plan, the product list and whether the cancel button shows.
 */
public class PlanReq extends BaseRequest {
	public boolean showCancelButton;
	public MyPlan mySubscription;
	public ArrayList<Plan> products;

	public void setMySubscription(MyPlan mySubscription) {
		this.mySubscription = mySubscription;
	}

	public void setProducts(ArrayList<Plan> products) {
		this.products = products;
	}

	public void setShowCancelButton(boolean showCancelButton) {
		this.showCancelButton = showCancelButton;
	}

	/**
	 * This is a non-static inner class, so every MyPlan instance belongs to a PlanReq instance.
	 */
	public class MyPlan {
		public String id;
		public String description_special_condition;
		public String current_payment_type;
	}
}
