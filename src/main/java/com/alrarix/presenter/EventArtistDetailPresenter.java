/*
 * Fills an event detail screen from the event that the model holds, and handles ticket buying and
 * sharing. onViewCreated copies the cover, headline, place, date and partner to the view, then
 * reports the screen name. Buying may first ask for confirmation through a payment alert, when the
 * view's roaming check keyed on "selectedEventTimestamp" says so. Sharing needs complete user
 * data; without it, a dialog built from the model's incomplete-data message is shown.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.EventArtistDetailMVP;
import com.alrarix.models.util.SourceMenuEnum;
import com.draralor.imk.model.EventDetail;

public class EventArtistDetailPresenter implements EventArtistDetailMVP.Presenter {

    private EventArtistDetailMVP.View view;
    private EventArtistDetailMVP.Model model;

    public EventArtistDetailPresenter(EventArtistDetailMVP.View view, EventArtistDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    //region ======================================================= Calls from the view ===========================================================
    @Override
    public void onBuyTicketsClick() {
        if (view.shouldShowRoamingAlert("selectedEventTimestamp"))
            view.showPossiblePaymentAlert(confirmed -> {
                // Only a true confirmation opens the buy link; declining does nothing.
                if (confirmed)
                    view.openBuyIntentOrShowError(model.getEvent().getPartnerURL(), model.getEvent().getHeadline());
            });
        else
            view.openBuyIntentOrShowError(model.getEvent().getPartnerURL(), model.getEvent().getHeadline());
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        model.cancelPendingRequests();

        // Pending requests are always cancelled. The cache is cleared only when the screen is not
        // just being recreated for a configuration change such as a rotation.
        if (!isChangingConfig)
            model.clearCache();
    }

    @Override
    public void onShareClick() {
        if (model.userHasCompleteData())
            view.showShareIntent(view.getFragmentManager(), model.getEvent(), SourceMenuEnum.DETAIL_CONTENT);
        else
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(100));
    }

    @Override
    public void onViewCreated() {
        EventDetail ticketDetail = model.getEvent();
        view.setEventCover(ticketDetail.getImageURL());
        view.setHeadLine(ticketDetail.getHeadline());
        view.setPlace(ticketDetail.getPlace());
        view.setDate(ticketDetail.getDate());
        view.setPartner(ticketDetail.getPartner());
        model.sendScreenName();

        // An empty partner URL hides the buy button, since there is no link to open.
        if (ticketDetail.getPartnerURL().isEmpty())
            view.setBuyTicketsButtonVisible(false);
        else
            view.setBuyTicketsButtonText(model.getBuyTicketsText());
    }
    //endregion
}
