/*
 * Requests the top events list for the store's country code, and the detail of one event by its
 * entity id. Each task's result or failure goes straight to the caller's callback, and sendRequest
 * tags the requests so cancelPendingRequests can cancel them.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.managers.request.tasks.TopEventDetailTask;
import com.alrarix.managers.request.tasks.TopEventsTask;
import com.alrarix.repository.interfaces.EventsRepositoryImpl;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;
import com.draralor.imk.model.Store;

import java.util.List;

public class EventsRepository extends BaseRepositoryImpl implements EventsRepositoryImpl  {


    @Override
    public void requestEvents(EventsRepositoryCallback<List<Event>> callback) {

        TopEventsTask request = new TopEventsTask(context,
                Store.getCountryCode(context));

        request.setOnRequestSuccess(callback::onSuccess);
        request.setOnRequestFailed(callback::onError);

        sendRequest(request);
    }

    @Override
    public void requestEventsDetail(Event event, EventsRepositoryCallback<EventDetail> callback) {

        // The detail lookup uses only the event's entity id; nothing else from the Event is sent.
        TopEventDetailTask request = new TopEventDetailTask(context,
                event.getEntityID());

        request.setOnRequestSuccess(callback::onSuccess);
        request.setOnRequestFailed(callback::onError);

        sendRequest(request);
    }

    public EventsRepository(Context context) {
        super(context);
    }
}
