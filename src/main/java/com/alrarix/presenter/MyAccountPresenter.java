package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.MyAccountMVP;
import com.draralor.imk.model.AvailablePromotions;
import com.draralor.imk.utils.PromotionsUtils;

public class MyAccountPresenter implements MyAccountMVP.Presenter {

    private MyAccountMVP.View view;
    private MyAccountMVP.Model model;

    public MyAccountPresenter(MyAccountMVP.View view, MyAccountMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Rebuilds every label from model state. This also runs from onSubscriptionUpdated, so each
     * branch sets texts rather than adding to them. The family plan section is only ever enabled
     * here, never disabled.
     */
    @Override
    public void onViewReady() {
        // Update toolbar title
        view.modificarToolbar(false, model.getApaText("title_view_my_account"));

        // Update views based on offline mode state
        if (model.isOfflineMode()) {
            view.hidePaymentSection();
            view.hidePlanSection();
            view.setProfileText(model.getApaText("imu_minha_conta_subtitle_minha_conta_perfil_offline"));
            // In offline mode the back button is removed whatever the incomplete-data state is.
            view.removeBarBackButton();
        } else {
            // Set for option profile
            view.setProfileText(model.getApaText("imu_minha_conta_subtitle_minha_conta_perfil"));

            // Verify if user is incomplete to hide back button menu
            if (model.isIncompleteData()) {
                view.removeBarBackButton();
            } else {
                view.setNavigationModeBack();
            }

            // Verify if user has family plan to enable FamilyPlan button
            if (model.hasFamilyPlan()) {
                view.enableFamilyPlanSection();
            }
        }

        // Verify if user is subscripted to show a different payment option text
        // Subscription preview state
        if (model.isSubscriptionPreview()) {
            view.setPaymentMethodText(model.getApaText("imu_minha_conta_btn_minha_conta_planos"));

            // Show register message if is a european flavor
            if (model.isEuropeanFlavor()) {
                view.setPlanText(model.getApaText("imu_minha_conta_subtitle_minha_conta_planos_register"));
            } else {
                view.setPlanText(model.getApaText("imu_minha_conta_subtitle_minha_conta_planos"));
            }
        } else {
            // Subscripted user state
            view.setPaymentMethodText(model.getApaText("imu_minha_conta_btn_minha_conta_planos_com_plano"));

            // Verify if user has a plan promotion
            if (model.isPlanPromo()) {
                view.setPlanText(model.getApaText("imu_minha_conta_subtitle_minha_conta_planos"));
            } else {
                view.setPlanText(model.getApaText("imu_minha_conta_subtitle_minha_conta_planos_com_plano"));
            }
        }

        // Clear current model subscription cache
        model.clearSubscriptionCache();
    }

    @Override
    public void onFamilyPlanClick() {
        // Show family plan screen
        view.showFamilyPlanHomeScreen();
    }

    @Override
    public void onUserProfileClick() {
        // Show user profile screen
        view.showProfileScreen();
    }

    @Override
    public void onSearchItemClick() {
        // Show search screen
        view.showSearchScreen();
    }

    /**
     * Check order matters. A preview user on the European flavor goes to the tag flow and never
     * sees the 360 or iTunes toasts. Promotions are queried only when every earlier check fails.
     */
    @Override
    public void onPlanClick() {
        // Verify if user is subscripted
        if (!model.isSubscriptionPreview()) {
            // Show plan info screen
            view.showPlanInfoScreen();
            return;
        }

        // User is on subscription preview mode
        // Verify if is on European flavor to show a Plan Register View
        if (model.isEuropeanFlavor()) {
            // Show plan register view
            view.launchTagFlow();
            return;
        }

        // Show claro 360 message if is 360 payment type
        if (model.isClaro360()){
            view.openToast(model.getApaText("alert_subscribe_360_user"));
            return;
        }

        // Show itunes message if is itunes payment type
        if (model.isItunes()) {
            view.openToast(model.getApaText("not_available_itunes_user"));
            return;
        }

        // Default flavor for preview user
        // Check available promotions before opening upsell
        model.checkAvailablePromotions(new PromotionsUtils.PromoCallbackListener() {
            @Override
            public void onSuccessPromotion(AvailablePromotions[] availablePromotions) {
                // Verify if user has promotion and is active
                if (model.hasPromotion() && model.isPromotionActive()) {
                    view.showPromotionScreen();
                } else {
                    // Verify if user has family plan (for corresponding upsell)
                    if (model.hasFamilyPlan()) {
                        view.openNewUpsell();
                    } else {
                        // User has not promotion available or active
                        view.openReactUpsell();
                    }
                }
            }

            // If the promotion check fails, the same family-plan choice is used as when no active
            // promotion exists.
            @Override
            public void onErrorPromotion() {
                // Open default upsell
                // Verify if user has family plan
                if (model.hasFamilyPlan()) {
                    view.openNewUpsell();
                } else {
                    view.openReactUpsell();
                }
            }
        });
    }

    @Override
    public void onPaymentMethodClick() {
        // Claro 360 users can't change payment method
        if (model.isClaro360()) {
            view.openToast(model.getApaText("not_available_360_user"));
        } else {
            view.showPaymentMethodScreen();
        }
    }

    @Override
    public void onConfigClick() {
        // Show config screen
        view.showConfigScreen();
    }

    @Override
    public void onAboutClick() {
        // Show about screen
        view.showAboutScreen();
    }

    @Override
    public void onLogoutClick() {
        // Show logout dialog
        view.showLogoutDialog();
    }

    @Override
    public void onSubscriptionUpdated() {
        // Subscription was updated
        onViewReady();
    }
}
