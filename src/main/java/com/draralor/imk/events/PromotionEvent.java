package com.draralor.imk.events;

public class PromotionEvent {
    /**
     * Public and mutable; each event carries exactly one PromotionEventAction.
     */
    public PromotionEventAction action;

    /**
     * @param action promotion action to dispatch
     */
    public PromotionEvent(PromotionEventAction action) {
        this.action = action;
    }

    /**
     * Actions that a promotion event can carry
     */
    public enum PromotionEventAction {
        PROMOTION_CANCEL,
        PROMOTION_BUY,
        PROMOTION_NOTES,
        PROMOTION_ENABLED,
        HIDE_LOADING,
        BACK_NAVIGATION
    }
}
