/*
 * Fragment that shows the events list and carries out the presenter's display and navigation
 * commands. onCreate builds the presenter with a model holding the fragment's arguments, and
 * onCreateView inflates the layout. onViewCreated wires the RecyclerView and adapter before
 * calling presenter.init, since the presenter's first results write into that adapter and the
 * empty view. Tapping a row hands the event to the presenter, which ends in navigation to an event
 * or artist page.
 */
package com.alrarix.event_concerts.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.event_concerts.contract.EventsConcertsMVP;
import com.alrarix.event_concerts.model.EventsConcertsModel;
import com.alrarix.event_concerts.presenter.EventsConcertsPresenter;
import com.alrarix.fragments.RecoverStateRecyclerViewFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.SectionTag;
import com.alrarix.ui.OnItemClickListener;
import com.alrarix.ui.adapter.EventsAdapter;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;

import java.util.List;

/**
 * Class which execute all view operations from Events section
 */

public class EventsConcertsView extends RecoverStateRecyclerViewFragment implements EventsConcertsMVP.View, OnItemClickListener {

    public static String EVENT_KEY = "EVENT_KEY";
    private EventsConcertsMVP.Presenter presenter;
    private EventsAdapter adapter;
    private RecyclerView rc_events;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is passed by reference, so removeArguments later changes what the model's
        // comesFromDeeplink sees.
        presenter = new EventsConcertsPresenter(this, new EventsConcertsModel(context, getArguments()));
    }

    @Override
    public void onDestroy() {
        // Cancels pending model requests before the fragment itself is destroyed.
        presenter.onDestroy();
        super.onDestroy();
    }



    @Override
    public void onItemClick(int i) {
        // adapter is null until onViewCreated runs.
        if(adapter != null){
            presenter.getEventDetail(adapter.getItem(i));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = getRootView().findViewById(R.id.empty_view);
        rc_events = (RecyclerView) rootView.findViewById(R.id.recyclerview_events);
        rc_events.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EventsAdapter(getActivity(), this, SectionTag.EVENTS.getSection());
        rc_events.setAdapter(adapter);

        // Must stay last: the presenter may call showEvents or showEmptyView, which need emptyView
        // and adapter set above.
        presenter.init();
    }

    @Override
    public void redirectArtist(Event event, ArtistVO artistVO) {
        Bundle bundle = new Bundle();
        // The artist page receives the serialized event detail set by the presenter, plus the
        // event's entity id under "artistId".
        bundle.putSerializable(EVENT_KEY, event.getEventDetail());
        bundle.putString("artistId", event.getEntityID());
        navigateTo(RootNavigation.EVENT_ARTIST_DETAIL, bundle);
    }

    @Override
    public void redirectEventDetail(Event event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EVENT_KEY, event);
        navigateTo(RootNavigation.EVENT_DETAIL, bundle);
    }

    @Override
    public void setToolbarConfig() {
        // Without a UI callback the toolbar is left unchanged.
        if (uiCallback != null) {
            String title = ApaManager.getInstance().getMetadata().getString("title_events");
            uiCallback.setToolbarTitle(title);
            uiCallback.showToolbarIcons();
        }
    }

    @Override
    public void showEmptyView(String noResult) {
        TextView textView = emptyView.findViewById(R.id.no_result);
        textView.setText(noResult);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEvents(List<Event> e) {
        // Replaces the whole list, then restores the saved scroll position through the base class.
        emptyView.setVisibility(View.GONE);
        adapter.setItems(e);
        adapter.notifyDataSetChanged();
        restoreLastPositionRecyclerview();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rc_events;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in rootView, which onViewCreated searches for the list.
        rootView = inflater.inflate(R.layout.events, container, false);
        return rootView;
    }

    @Override
    public void removeArguments() {
       // Removes only the deep-link id; other arguments stay.
       getArguments().remove("eventId");
    }

    @Override
    public void showDialogEmptyDeeplink() {
        DialogCustom.dialogNotFoundDeeplink(this).show();
    }

}
