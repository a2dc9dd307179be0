/*
 * Drives the events screen: init sets the toolbar and loads the event list, then shows it, shows
 * an empty state, or for a deep link finds the linked event and opens it. Opening an event fetches
 * its detail and attaches it to the event. It then checks whether the detail's entity is a known
 * artist to choose between the artist page and the event detail page. A failed list or detail load
 * offers a retry that repeats the same call.
 */
package com.alrarix.event_concerts.presenter;

import com.alrarix.event_concerts.contract.EventsConcertsMVP;
import com.alrarix.models.ArtistVO;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;
import com.draralor.imk.utils.Util;

import java.util.List;

/**
 * Class which handles logic from View about Events section
 */

public class EventsConcertsPresenter implements EventsConcertsMVP.Presenter {

    private EventsConcertsMVP.View view;
    private EventsConcertsMVP.Model model;

    public EventsConcertsPresenter(EventsConcertsMVP.View view, EventsConcertsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    private void requestEvent() {
        view.showLoading();
        model.requestEvents(list -> {
            if (Util.isEmpty(list)) {
                view.hideLoadingImmediately();
                view.showEmptyView(model.getApaText("no_result"));
            } else {
                // The loader is shown again because getEventDetail keeps it visible until
                // navigation; removeArguments clears the id so a later reload lists events without
                // reopening the linked one.
                if (model.comesFromDeeplink()) {
                    view.showLoading();
                    Event event = searchEvent(list, model.getEventIdBundle());
                    if (event == null) {
                        view.hideLoadingImmediately();
                        view.showDialogEmptyDeeplink();
                    } else {
                        view.removeArguments();
                        view.showEvents(list);
                        getEventDetail(event);
                    }
                } else {
                    view.hideLoadingImmediately();
                    view.showEvents(list);
                }
            }
        }, error -> {
            view.hideLoadingImmediately();
            // Retry re-runs the whole list request; the cancel action does nothing.
            view.showRetryDialog(this::requestEvent, () -> {
            }, error);
        });
    }

    private Event searchEvent(List<Event> events, String eventId){
        // Linear scan returning the first event whose id equals eventId, or null when none does.
        for(int i=0, size = events.size();i<size;i++){
            if(events.get(i).getEventID().equals(eventId)){
                return events.get(i);
            }
        }
        return null;
    }

    @Override
    public void getEventDetail(Event event) {
        view.showLoading();

        model.requestEventsDetail(event, (eventDetail) -> {
            event.setEventDetail(eventDetail);
            // The lookup uses the detail's entity id; a null artist, a blank artist id or a failed
            // lookup all fall back to the event detail page.
            model.requestArtistExist(eventDetail.getEntityID(), artistVO -> {
                view.hideLoadingImmediately();
                if (artistVO == null || Util.isEmpty(artistVO.getArtistId())) {
                    view.redirectEventDetail(event);
                } else {
                    view.redirectArtist(event, artistVO);
                }
            }, error -> {
                view.hideLoadingImmediately();
                view.redirectEventDetail(event);
            });
        }, (error) -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(() -> getEventDetail(event), () -> {

            }, error);
        });
    }

    @Override
    public void init() {
        view.setToolbarConfig();
        requestEvent();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

}
