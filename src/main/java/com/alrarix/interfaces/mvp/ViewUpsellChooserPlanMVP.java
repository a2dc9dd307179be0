/*
 * Declares three nested contracts for a plan-choosing screen. The View covers loading, dialogs,
 * navigation, adding CardPlan entries and swapping in a fragment built from offers, a profile and
 * a string. The Presenter is generic in its model type and takes paired success and failure
 * callbacks for profile and offer requests, plus card and dialog clicks. The Model's request
 * methods return nothing, which matches those separate callbacks, and it answers two yes/no
 * questions.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.CardPlan;
import com.alrarix.models.Offer;
import com.alrarix.models.OffersResponse;
import com.alrarix.models.ProfileResponse;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public interface ViewUpsellChooserPlanMVP {

    interface View{
        void showIncompleteDataDialog();
        void showLoading();
        void hideLoadingImmediately();
        void retryRequest();
        void finishActivity();
        void changeOfferFragment(ArrayList<Offer> offers, ProfileResponse user, String apaGUID);
        void redirectToCompleteUserData();
        void showFreeUserButton();
        void addOffer(CardPlan cardPlan);
        void showToastMsg(String msg);
        void goHomeOrFinish();
    }

    interface Presenter<T>{
        void sendAnalyticScreen();
        void onSelectedCardPlan(CardPlan cardPlan);
        void onSuccessProfile(ProfileResponse userProfile);
        void onFailProfile();
        void onSuccessOffers(OffersResponse offersResponse);
        void onFailOffers();
        void sendAnalyticByCard(CardPlan cardPlan);
        void onClickCancelCompleteUserData();
        void onClickAcceptCompleteUserData();
        void getOffers();
        /**
         * The model's type comes from the presenter's parameter T and is marked non-null, so
         * implementations may use it without a null check.
         */
        void setModel(@Nonnull T model);
    }

    interface Model{
        void sendEvent(String category, String action, String label);
        void sendScreen(String screenName);
        void requestProfile();
        void requestOffers();
        boolean isUserCompleteData();
        boolean isFromLanding();
    }
}
