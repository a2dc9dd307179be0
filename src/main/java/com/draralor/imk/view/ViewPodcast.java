/*
 * Shows a list of podcasts and opens a detail screen for the one the user taps. setFirstRequest
 * asks the podcasts controller for values, and the reply comes back through setContent with
 * request id 1508. There it is checked by validateResponce, turned into Podcasts objects by
 * generateParseValues and handed to setValuesRecycler, which sorts them and binds a
 * PodcastsAdapter laid out by screen orientation. A tap arrives in onClick, which puts the item in
 * a Bundle under BUNDLE_PODCAST and switches the activity to the PODCAST_DETAIL state.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.PodcastsAdapter;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPodcasts;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Podcasts;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ViewPodcast extends ViewCommon implements PodcastsAdapter.onItemClickListener {

    private MenuItem menuItemSearch;
    private RecyclerView mRecyclerView;
    private TextView textError;
    /**
     * Key under which the tapped Podcasts object travels to the detail screen; ViewPodcastDetail
     * reads it back with this same constant.
     */
    public static final String BUNDLE_PODCAST = "podcastObj";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so the search item would
        // never be set up.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.podcast, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_podcats);
        textError = (TextView) rootView.findViewById(R.id.error_request_podcast);
        initController();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_podcasts"));
        // Runs on every resume, so the toolbar title and the music-id button are restored whenever
        // the list comes back to the foreground.
        showGraceNote();
    }

    @Override
    public void setFirstRequest() {
        ((ControllerPodcasts) controller).getValueRequest();
    }

    @Override
    public int getMenuItemPosition(boolean hasQtdItems) {
        // A single list with no tabs, so the position is 0 whatever hasQtdItems is.
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already placed by the activity or other fragments, so only
        // this menu's items remain after inflating.
        menu.clear();
        inflater.inflate(R.menu.view_home_options_menu, menu);

        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

        configClickItemSearch();

    }

    private void configClickItemSearch() {
        // The listener is picked once, when the menu is built; it reflects the offline state at
        // that moment until the menu is created again.
        if (isOffline()) {
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE));
        } else {
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));

        }
    }


    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int request_id, View view) {
        // Only request 1508 is handled; other ids are ignored, and an invalid or empty result
        // leaves the list as it was without showing the error text.
        switch (request_id) {
            case 1508:
                if (validateResponce(result)) {
                    generateParseValues(result);

                }

        }

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerPodcasts(context, this);
    }

    void showGraceNote() {
        boolean enable = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
        // When offline the music-id button is left at whatever visibility it already had.
        if (!isOffline()) {
            if(enable){
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
            }else{
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
            }
        }
    }

    /**
     * Update UI
     */
    public void setValuesRecycler(List<Podcasts> podcasts) {
        // Sorts the caller's list in place using the natural ordering of Podcasts.
        Collections.sort(podcasts);

        PodcastsAdapter adapter = new PodcastsAdapter(podcasts, this);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Each decoration adds 30 px to the left and right of every item; a new one is added
            // on each landscape call.
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(30));
            mRecyclerView.setHasFixedSize(true);
            // Landscape shows two columns; portrait falls through to a single vertical list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void generateParseValues(ArrayList<ArrayList<HashMap<String, String>>> result) {
        Podcasts podcasts;
        List<Podcasts> pts = new ArrayList<Podcasts>();

        // Only the first inner list of the reply is read; each map in it becomes one Podcasts
        // object.
        for (HashMap<String, String> podcast : result.get(0)) {

            podcasts = new Podcasts();
            // A missing or empty field becomes "" instead of null; for example, a map without
            // "podcastKey" gives a Podcasts whose key is "".
            String podcastId = validateElementToHashMap(podcast.get("podcastId")) ? podcast.get("podcastId") : "";
            String podcastName = validateElementToHashMap(podcast.get("podcastName")) ? podcast.get("podcastName") : "";
            String podcastDescription = validateElementToHashMap(podcast.get("podcastDescription")) ? podcast.get("podcastDescription") : "";
            String podcastImage = validateElementToHashMap(podcast.get("podcastImage")) ? podcast.get("podcastImage") : "";
            String podcastEpisodeDate = validateElementToHashMap(podcast.get("podcastEpisodeDate")) ? podcast.get("podcastEpisodeDate") : "";
            String podcastEpisodePlayUrl = validateElementToHashMap(podcast.get("podcastEpisodePlayUrl")) ? podcast.get("podcastEpisodePlayUrl") : "";
            String podcastEpisodeDuration = validateElementToHashMap(podcast.get("podcastEpisodeDuration")) ? podcast.get("podcastEpisodeDuration") : "";
            String podcastKey = validateElementToHashMap(podcast.get("podcastKey")) ? podcast.get("podcastKey") : "";

            podcasts.setPodcastId(podcastId);
            podcasts.setPodcastName(podcastName);
            podcasts.setPodcastDescription(podcastDescription);
            podcasts.setPodcastImage(podcastImage);
            podcasts.setPodcastEpisodeDate(podcastEpisodeDate);
            podcasts.setPodcastEpisodePlayUrl(podcastEpisodePlayUrl);
            podcasts.setPodcastEpisodeDuration(podcastEpisodeDuration);
            podcasts.setPodcastKey(podcastKey);

            pts.add(podcasts);
        }
        setValuesRecycler(pts);
    }

    /**
     * True only when Util.isEmpty rejects the value, so null and empty entries fall back to "" in
     * generateParseValues.
     */
    public boolean validateElementToHashMap(String element) {
        if (Util.isEmpty(element)) {
            return false;
        }
        return true;
    }


    @Override
    public void onClick(PodcastsAdapter.ViewHolderPts holder) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(BUNDLE_PODCAST, holder.item);

        // Items built by generateParseValues never hold null here, so the stored path is appended
        // directly to the raw host, with no separator added.
        if (holder.item.getPodcastImage() != null) {
            String image = Request_URLs.getRawUrlHost() + holder.item.getPodcastImage();
            ((ResponsiveUIActivity) getActivity()).setMenuBackground(image);
            ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
        }
        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PODCAST_DETAIL.setBundle(arguments));
    }

    /**
     * Pads items horizontally only; top and bottom offsets stay 0.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;

        }
    }

    public void showMjsjErrorPodcast() {
        // Does nothing until onCreateView has found both views.
        if (mRecyclerView != null && textError != null) {
            mRecyclerView.setVisibility(View.GONE);
            textError.setText(ApaManager.getInstance().getMetadata().getString("podcasts_not_found"));
            textError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the outer list and its first inner list both have entries; for example, [[]]
     * gives false.
     */
    public boolean validateResponce(ArrayList<ArrayList<HashMap<String, String>>> result) {
        if (result != null && result.size() > 0) {
            if (result.get(0) != null && result.get(0).size() > 0) {
                return true;
            }
        }
        return false;
    }
}
