/*
 * Callback-based contract for fetching the event list and the detail of one Event. As a
 * BaseRepository it also exposes cancelPendingRequests.
 */
package com.alrarix.repository.interfaces;

import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;

import java.util.List;

public interface EventsRepositoryImpl extends BaseRepository {

    interface EventsRepositoryCallback<T> {
        void onSuccess(T ob);
        void onError(Throwable ex);
    }

    void requestEvents(EventsRepositoryCallback<List<Event>> callback);

    void requestEventsDetail(Event event, EventsRepositoryCallback<EventDetail> callback);
}
