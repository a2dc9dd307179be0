/*
 * Carries the plan listing: the offered products, the user's subscription, promotion data and
 * whether cancelling is allowed. saveSharedPreference finds the product that matches the
 * subscription, sets extra fields on it and has Plan save it.
 */
package com.draralor.imk.model.Reqs;

import android.content.Context;

import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Plan;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;

public class PlanReq extends BaseRequest {
	/**
	 * Copied onto the saved plan by saveSharedPreference as its cancel permission.
	 */
	public boolean showCancelButton;
	public MyPlan mySubscription;
	public ArrayList<Plan> products;
	private boolean hasPromotion;
	private String promotionInfo;
	private String promotionSeeMoreInfo;
	private String promotionImagePath;

	public void setMySubscription(MyPlan mySubscription) {
		this.mySubscription = mySubscription;
	}

	public void setProducts(ArrayList<Plan> products) {
		this.products = products;
	}

	public void setShowCancelButton(boolean showCancelButton) {
		this.showCancelButton = showCancelButton;
	}

	public boolean isHasPromotion() {
		return hasPromotion;
	}

	public void setHasPromotion(boolean hasPromotion) {
		this.hasPromotion = hasPromotion;
	}

	public String getPromotionInfo() {
		return promotionInfo;
	}

	public void setPromotionInfo(String promotionInfo) {
		this.promotionInfo = promotionInfo;
	}

	public String getPromotionSeeMoreInfo() {
		return promotionSeeMoreInfo;
	}

	public void setPromotionSeeMoreInfo(String promotionSeeMoreInfo) {
		this.promotionSeeMoreInfo = promotionSeeMoreInfo;
	}

	public String getPromotionImagePath() {
		return promotionImagePath;
	}

	public void setPromotionImagePath(String promotionImagePath) {
		this.promotionImagePath = promotionImagePath;
	}

	/**
	 * Stores the user's current plan (the product whose id is mySubscription's, with its special
	 * condition, payment type and whether it can be cancelled) as the Plan that Plan.getInstance
	 * reads; without a current plan an empty Plan is stored.
	 */
	public void saveSharedPreference(Context context) {
		Plan current = null;
		if (mySubscription != null && products != null) {
			for (Plan plan : products) {
				// Matches ids with equals; products without an id are skipped, and if ids repeat
				// the first match wins.
				if (plan.id != null && plan.id.equals(mySubscription.id)) {
					current = plan;
					break;
				}
			}
		}
		if (current == null) {
			// A placeholder, so that the setters and the save below always have an object; the
			// subscription's fields are still applied to it.
			current = new Plan("", "", "", "", "", "", "");
		}
		if (mySubscription != null) {
			current.setDescription_special_condition(mySubscription.description_special_condition);
			// The code arrives as text and is converted by Util.toInt with 0 as the fallback.
			current.setPaymentType(Util.toInt(mySubscription.current_payment_type, 0));
		}
		current.setCanCancel(showCancelButton);
		current.saveSharedPreference(context);
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing PlanReq; its id links it
	 * to an entry in products.
	 */
	public class MyPlan {
		public String id;
		public String description_special_condition;
		public String current_payment_type;
	}
}
