/*
 * Runs the plan chooser. It loads the offers and then the profile, shows one card for each plan
 * group that has offers, and opens the matching offer fragment when a card is selected. Offers are
 * fetched once and kept in mOffersBO, so later getOffers calls only reload the profile. The type
 * codes 0, 1 and 2 link the cards, the analytics labels and the fragment choice. onSuccessProfile
 * and onSelectedCardPlan read mOffersBO, so offers must load before they run. The family plan
 * opens only for users whose data is complete.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ViewUpsellChooserPlanMVP;
import com.alrarix.models.CardPlan;
import com.alrarix.models.OffersBO;
import com.alrarix.models.OffersResponse;
import com.alrarix.models.ProfileResponse;
import com.alrarix.mvp.models.ViewUpsellChooserPlanModel;

public class ViewUpsellChooserPlanPresenter implements ViewUpsellChooserPlanMVP.Presenter<ViewUpsellChooserPlanModel> {

    private final ViewUpsellChooserPlanMVP.View mView;
    private ViewUpsellChooserPlanMVP.Model mModel;
    private OffersBO mOffersBO;
    private ProfileResponse mProfile;

    public ViewUpsellChooserPlanPresenter(ViewUpsellChooserPlanMVP.View view) {
        mView = view;
    }

    @Override
    public void setModel(ViewUpsellChooserPlanModel model) {
        mModel = model;
    }

    @Override
    public void sendAnalyticScreen() {
        mModel.sendScreen("ANALYTICS_KEY_SCREEN_SELECT_PLAN");
    }

    // Card plan types: 0 = family, 1 = monthly, 2 = weekly
    @Override
    public void sendAnalyticByCard(CardPlan cardPlan) {
        // Type codes outside 0 to 2 send no event.
        switch (cardPlan.getType()) {
            case 0:
                mModel.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_SELECT_PLAN", "ANALYTICS_KEY_LABEL_FAMILY_PLAN");
                break;
            case 1:
                mModel.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_SELECT_PLAN", "ANALYTICS_KEY_LABEL_MONTHLY_PLAN");
                break;
            case 2:
                mModel.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_SELECT_PLAN", "ANALYTICS_KEY_LABEL_WEEKLY_PLAN");
                break;
        }
    }

    @Override
    public void getOffers() {
        // The first call fetches offers, and their success chains on to the profile; later calls,
        // such as retries after a profile failure, go straight to the profile.
        if (mOffersBO == null) {
            mModel.requestOffers();
        } else {
            mModel.requestProfile();
        }
        // The indicator is hidden by onSuccessProfile, onFailProfile or onFailOffers, whichever
        // ends the chain.
        mView.showLoading();
    }

    @Override
    public void onSuccessOffers(OffersResponse offersResponse) {
        // Cached here so that getOffers does not fetch offers again once they have loaded.
        mOffersBO = new OffersBO(offersResponse);
        mModel.requestProfile();
    }

    @Override
    public void onFailOffers() {
        mView.hideLoadingImmediately();
        mView.retryRequest();
    }

    @Override
    public void onSuccessProfile(ProfileResponse profile) {
        mProfile = profile;
        mView.hideLoadingImmediately();
        // Cards are added in the order weekly, monthly, family; each uses the currency symbol of
        // the first offer in its group and the group price from OffersBO. A group with no offers
        // gets no card.
        if (!mOffersBO.getOffersWeekly().isEmpty()) {
            mView.addOffer(new CardPlan(2, mOffersBO.getOffersWeekly().get(0).getCurrencySymbol(), mOffersBO.getPriceWeekly()));
        }

        if (!mOffersBO.getOffersMonthly().isEmpty()) {
            mView.addOffer(new CardPlan(1, mOffersBO.getOffersMonthly().get(0).getCurrencySymbol(), mOffersBO.getPriceMonthly()));
        }

        if (!mOffersBO.getOffersFamily().isEmpty()) {
            mView.addOffer(new CardPlan(0, mOffersBO.getOffersFamily().get(0).getCurrencySymbol(), mOffersBO.getPriceFamily()));
        }

        // The free-user option appears only when the chooser was reached from the landing flow.
        if (mModel.isFromLanding()) {
            mView.showFreeUserButton();
        }
    }

    @Override
    public void onFailProfile() {
        mView.hideLoadingImmediately();
        mView.retryRequest();
    }

    @Override
    public void onSelectedCardPlan(CardPlan cardPlan) {
        // Selection passes the whole offer list of the chosen group and the profile stored by the
        // last onSuccessProfile.
        switch (cardPlan.getType()) {
            case 0:
                // The incomplete-data dialog blocks: the family fragment is opened only when the
                // user data is complete.
                if (!mModel.isUserCompleteData()) {
                    mView.showIncompleteDataDialog();
                    break;
                }
                mView.changeOfferFragment(mOffersBO.getOffersFamily(), mProfile, "FRAGMENT_FAMILY_PLAN");
                break;

            case 1:
                mView.changeOfferFragment(mOffersBO.getOffersMonthly(), mProfile, "FRAGMENT_MONTHLY");
                break;

            case 2:
                mView.changeOfferFragment(mOffersBO.getOffersWeekly(), mProfile, "FRAGMENT_WEEKLY");
                break;
        }
    }

    @Override
    public void onClickAcceptCompleteUserData() {
        // From landing, accepting leaves the chooser instead of opening the data completion
        // screen.
        if (mModel.isFromLanding()) {
            mView.goHomeOrFinish();
        } else {
            mView.redirectToCompleteUserData();
        }
    }

    @Override
    public void onClickCancelCompleteUserData() {
        mView.goHomeOrFinish();
    }
}
