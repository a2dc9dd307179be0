/*
 * Supplies data for the events screen by forwarding list and detail requests to an events
 * repository and artist lookups to a task sent through the base model. Each result is passed on to
 * the caller's success or error callback. It also reads the screen arguments to tell whether a
 * deep-link event id was given, and onDestroy cancels both kinds of outstanding request.
 */
package com.alrarix.event_concerts.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.event_concerts.contract.EventsConcertsMVP;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.ArtistDetailTask;
import com.alrarix.models.ArtistVO;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.EventsRepository;
import com.alrarix.repository.interfaces.EventsRepositoryImpl;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;

import java.util.List;

/**
 * Class which handles all business logic about Events section
 */

public class EventsConcertsModel extends BaseModel implements EventsConcertsMVP.Model {
    private final EventsRepositoryImpl eventRepository;
    /**
     * Screen arguments, possibly null; held by reference, so keys removed from the same Bundle
     * elsewhere are seen here.
     */
    private final Bundle bundle;

    public EventsConcertsModel(Context context, Bundle bundle) {
        super(context);
        this.eventRepository = new EventsRepository(context);
        this.bundle = bundle;
    }

    @Override
    public void onDestroy() {
        // The repository and the base model each track their own requests; cancelling both covers
        // list, detail and artist calls.
        this.eventRepository.cancelPendingRequests();
        this.cancelPendingRequests();
    }

    @Override
    public void requestArtistExist(final String entityID, GenericCallback<ArtistVO> artistVOGenericCallback, ErrorCallback errorCallback) {
        ArtistDetailTask artistDetailTask = new ArtistDetailTask(context, entityID);
        artistDetailTask.setOnRequestSuccess(artistVOGenericCallback::onSuccess);
        artistDetailTask.setOnRequestFailed(errorCallback::onError);
        // Sent through the base model, so its cancelPendingRequests in onDestroy applies to this
        // task.
        sendRequest(artistDetailTask);
    }

    @Override
    public boolean comesFromDeeplink() {
        // A missing bundle or a missing "eventId" key means a normal launch; an empty id string
        // still counts as a deep link.
        return bundle != null && bundle.getString("eventId", null) != null;
    }

    @Override
    public String getEventIdBundle() {
        // Assumes bundle is non-null; the presenter calls this only after comesFromDeeplink
        // returned true.
        return bundle.getString("eventId", "");
    }

    @Override
    public void requestEvents(@NonNull GenericCallback<List<Event>> genericCallback, @NonNull ErrorCallback errorCallback) {
        eventRepository.requestEvents(new EventsRepositoryImpl.EventsRepositoryCallback<List<Event>>() {
            @Override
            public void onSuccess(List<Event> events) {
                genericCallback.onSuccess(events);
            }

            @Override
            public void onError(Throwable e) {
                errorCallback.onError(e);
            }
        });
    }

    @Override
    public void requestEventsDetail(@NonNull Event event, @NonNull GenericCallback<EventDetail> eventDetailGenericCallback, @NonNull ErrorCallback errorCallback) {
        eventRepository.requestEventsDetail(event, new EventsRepositoryImpl.EventsRepositoryCallback<EventDetail>() {
            @Override
            public void onSuccess(EventDetail eventDetail) {
                eventDetailGenericCallback.onSuccess(eventDetail);
            }

            @Override
            public void onError(Throwable e) {
                errorCallback.onError(e);
            }
        });
    }
}
