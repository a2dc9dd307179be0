/*
 * Declares the three roles of the events screen. The presenter asks the Model for event lists,
 * event details and artist lookups, each answered through a success or error callback. It then
 * drives the View to show the list, an empty state or a deep-link dialog, or to navigate to an
 * event or artist page.
 */
package com.alrarix.event_concerts.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.ArtistVO;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;

import java.util.List;

public interface EventsConcertsMVP {

    interface View extends BaseMVP.View {

        void showEmptyView(String noResult);

        void showEvents(List<Event> e);

        void setToolbarConfig();

        void redirectArtist(Event event, ArtistVO artist);

        void redirectEventDetail(Event event);

        void showDialogEmptyDeeplink();

        void removeArguments();
    }

    interface Presenter {

        void getEventDetail(Event entityID);

        void init();

        void onDestroy();
    }

    interface Model extends BaseMVP.Model {

        void requestEvents(GenericCallback<List<Event>> genericCallback, ErrorCallback errorCallback);

        /**
         * True when the screen was opened with an event id to jump to directly.
         */
        boolean comesFromDeeplink();

        String getEventIdBundle();

        void requestEventsDetail(Event event, GenericCallback<EventDetail> eventDetailGenericCallback, ErrorCallback errorCallback);

        void requestArtistExist(final String entityID, GenericCallback<ArtistVO> artistVOGenericCallback, ErrorCallback errorCallback);

        void onDestroy();
    }


}
