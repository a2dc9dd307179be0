/*
 * Declares the contract for an account menu screen: the presenter receives each menu tap and
 * lifecycle event, asks the Model about promotions, plan, payment type and mode flags, and tells
 * the View which screen to open, which texts to set and which sections to hide.
 */
package com.alrarix.interfaces.mvp;

import com.draralor.imk.utils.PromotionsUtils;

/**
 * MVP interface for the MyAccount fragment.
 */

public interface MyAccountMVP {

    interface View extends BaseMVP.View {
        void showAboutScreen();

        void showConfigScreen();

        void showPaymentMethodScreen();

        void showPromotionScreen();

        void showProfileScreen();

        void showPlanInfoScreen();

        void showLogoutDialog();

        void showSearchScreen();

        void modificarToolbar(boolean what, String title);

        void removeBarBackButton();

        void launchTagFlow();

        void showFamilyPlanHomeScreen();

        void openNewUpsell();

        void openReactUpsell();

        void setProfileText(String text);

        void setPaymentMethodText(String text);

        void setPlanText(String text);

        void hidePlanSection();

        void hidePaymentSection();

        void enableFamilyPlanSection();

        void setNavigationModeBack();
    }

    interface Model {
        /**
         * Reports through the given PromotionsUtils.PromoCallbackListener instead of returning a
         * value, unlike the boolean promotion queries that follow.
         */
        void checkAvailablePromotions(PromotionsUtils.PromoCallbackListener listener);

        boolean hasPromotion();

        boolean isPromotionActive();

        boolean isPlanPromo();

        boolean hasFamilyPlan();

        boolean isOfflineMode();

        boolean isItunes();

        boolean isClaro360();

        boolean isSubscriptionPreview();

        boolean isIncompleteData();

        boolean isEuropeanFlavor();

        void clearSubscriptionCache();

        String getApaText(String key);
    }

    /**
     * Every handler takes no arguments and returns void, so any data a handler needs must come
     * from the Model or from the presenter's own state.
     */
    interface Presenter {
        void onAboutClick();

        void onConfigClick();

        void onPlanClick();

        void onPaymentMethodClick();

        void onLogoutClick();

        void onSearchItemClick();

        void onSubscriptionUpdated();

        void onFamilyPlanClick();

        void onUserProfileClick();

        void onViewReady();

    }

}
