/*
 * Shows the episodes of one podcast chosen on the list screen. onCreate reads the Podcasts passed
 * under ViewPodcast.BUNDLE_PODCAST into the name, key, image and duration fields, then builds the
 * controller; setFirstRequest asks it to list episodes for podcastKey. The reply arrives in
 * setContent with request id 9024 and is either shown as an error text or ordered by date and
 * bound to a ListView through a PodcastAdapter in setupPodcastList. The scroll view's toolbar
 * callback from setScroll runs the same ordering and listing on the stored raw result.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.PodcastAdapter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPodcasts;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Podcasts;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPodcastDetail extends ViewCommon {

    private static final String TAG = ViewPodcastDetail.class.getSimpleName();

    private MenuItem menuItemSearch;
    private PodcastAdapter podcastAdapter;
    /**
     * Episode count passed to the adapter; set each time the adapter is created.
     */
    protected int numTracks;
    private View rootView;
    protected ImuScrollViewVerticalToolbar scroll;

    /**
     * Latest vertical scroll offset, written by the scroll listener.
     */
    protected int dy = 0;
    /**
     * Defaults of "" let onResume fall back to the metadata title when no podcast was passed.
     */
    String podcastName = "";
    String podcastKey = "";
    String podcastImage = "";
    String podcastDuration = "";
    private Podcasts item;
    private TextView textError;
    /**
     * Date-ordered copy built from podcasts; podcasts holds the raw first list of the last 9024
     * reply and stays null until one arrives.
     */
    private ArrayList<HashMap<String, String>> orderPodcasts;
    private ArrayList<HashMap<String, String>> podcasts;
    /**
     * Kept from onAttach so onResume can reach the activity; onResume skips its toolbar work while
     * it is null.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments the fields keep "", and setFirstRequest then asks for an empty key.
        if (getArguments() != null && getArguments().getSerializable(ViewPodcast.BUNDLE_PODCAST) != null) {
            item = (Podcasts) getArguments().getSerializable(ViewPodcast.BUNDLE_PODCAST);
            if (item != null) {
                podcastName = item.getPodcastName();
                podcastKey = item.getPodcastKey();
                podcastImage = item.getPodcastImage();
                podcastDuration = item.getPodcastEpisodeDuration();
            }
        }
        // The controller is built here, before any view exists.
        initController();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_podcast_detail, container, false);
        scroll = (ImuScrollViewVerticalToolbar) rootView.findViewById(R.id.verticalScrollview1);
        textError = (TextView) rootView.findViewById(R.id.error_request_podcast);

        // The listener only records the offset in dy and logs it with the view height.
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int h = scroll.getHeight();

            dy = scrollY;

            GeneralLog.d(TAG, "h " + h, new Object[0]);
            GeneralLog.d(TAG, "y " + dy, new Object[0]);
        });
        // Called after the listener is set, once scroll has been found.
        setScroll();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, !Util.isEmpty(podcastName) ? podcastName : ApaManager.getInstance().getMetadata().getString("title_podcasts"));
            ((ResponsiveUIActivity) mActivity).setNavigationModeBack();
            ((ResponsiveUIActivity) mActivity).showMusicIdButton(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.view_home_options_menu, menu);

        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

        configClickItemSearch();

    }

    @Override
    public void setFirstRequest() {
        ((ControllerPodcasts) controller).listPodcast(podcastKey);
    }

    @Override
    public int getMenuItemPosition(boolean hasQtdItems) {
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
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int request_id, View view) {
        switch (request_id) {
            case 9024:
                if (evaluateResponce(result)) {
                    podcasts = result.get(0);
                    // An empty first list, or a first row carrying a "response" key, is shown as
                    // "podcast not available" instead of a list.
                    if (podcasts.isEmpty() || podcasts.get(0).get("response") != null) {
                        showMsjErrorDetailPodcast();

                    } else {
                        // The date-ordered list is kept in orderPodcasts as well as being
                        // displayed.
                        orderPodcasts = ControllerPodcasts.orderPodcastsByDate(podcasts);
                        setupPodcastList(orderPodcasts);
                    }
                }
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Uses the application context instead of the fragment's.
        return new ControllerPodcasts(MyApplication.getAppContext(), this);
    }

    private void configClickItemSearch() {
        if (isOffline()) {
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE));
        } else {
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));

        }
    }

    /**
     * Create the list
     */
    private void setupPodcastList(ArrayList<HashMap<String, String>> podcasts) {
        // Needs a created view and at least one episode; otherwise nothing on screen changes.
        if (rootView != null && podcasts != null && !podcasts.isEmpty()) {
            // Numbers rows from 1 in the given order, writing into the maps themselves; three
            // episodes get "1", "2" and "3".
            int position = 1;
            for (HashMap<String, String> podcast : podcasts) {
                podcast.put("position", String.valueOf(position));
                position++;
            }
            ListView listView = (ListView) rootView.findViewById(R.id.listView1);
            // Hides the waiting layout once there is data to show.
            if (rootView.findViewById(R.id.lnt_aguarde) != null) {
                rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
            }

            if (rootView.findViewById(R.id.img_playlist_cover) != null) {
                ImageView imageView = (ImageView) rootView.findViewById(R.id.img_playlist_cover);

                // Unlike the list screen, a "/" is inserted between the host and the image path;
                // the placeholder drawable is passed along with the URL.
                mImageManager.setImage(Request_URLs.getRawUrlHost() + "/"+podcastImage, mImageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView);

                enableView(R.id.img_playlist_cover);
            }

            // The adapter is only built while the list has no child views, so a later call, such
            // as the scroll callback, does not rebuild rows already shown.
            if (listView != null && listView.getChildCount() == 0) {
                TabInfo info = getTabInfoPodcast();
                for (int i = 0; i < podcasts.size(); i++) {
                    // Copies the podcast name into every row because the item layout's "subtitle"
                    // tag reads "podcastName".
                    podcasts.get(i).put("podcastName", podcastName);
                }
                info.items = podcasts;
                numTracks = 0;
                if (podcasts != null) {
                    numTracks = podcasts.size();
                }
                // Relies on the inherited activity field, not mActivity, for the layout inflater.
                podcastAdapter = new PodcastAdapter(this, activity.getLayoutInflater(), info, listView);
                podcastAdapter.setNumPodcasts(numTracks);
                listView.setAdapter(podcastAdapter);
                listView.setEmptyView((LinearLayout) rootView.findViewById(R.id.empty_list_layout));
            }
            // Applies the app's fonts to every text view under rootView, including rows just
            // bound.
            TextViewFunctions.setFontView(mActivity, (ViewGroup) rootView);
        }
    }

    private void setScroll() {
        if (scroll != null) {
            // The callback repeats the ordering and listing on the raw podcasts list; 0 is passed
            // as the second argument to initLayoutToolbar.
            scroll.initLayoutToolbar(() -> {
                orderPodcasts = ControllerPodcasts.orderPodcastsByDate(podcasts);
                setupPodcastList(orderPodcasts);
                }, 0);
        }
    }
    private void enableView(int id) {
        // Shows the view with the given id if the layout has it; otherwise does nothing.
        View btnSeguir = rootView.findViewById(id);
        if (btnSeguir != null) {
            btnSeguir.setVisibility(View.VISIBLE);
        }

    }

    /**
     * TabInfo for the podcast episode list
     */
    protected TabInfo getTabInfoPodcast() {
        TabInfo podcastInfo = new TabInfo();
        // Same id that setContent accepts, tying the list settings to the episode request.
        podcastInfo.id_request = 9024;
        podcastInfo.layout = R.layout.imu_content_list;

        podcastInfo.layout_item = R.layout.item_list_podcast;
        // Tags and values pair by index: title shows podcastDescription, subtitle podcastName,
        // subtitle2 podcastEpisodeDate, position the number added in setupPodcastList, and
        // duration podcastEpisodeDuration.
        String[] tags = {"title", "subtitle", "subtitle2", "position", "duration"};
        String[] values = {"podcastDescription", "podcastName", "podcastEpisodeDate", "position", "podcastEpisodeDuration"};
        podcastInfo.key_id = "podcastId";
        podcastInfo.key_tags = tags;
        podcastInfo.key_values = values;
        podcastInfo.type_item = 23;
        return podcastInfo;
    }

    public void showMsjErrorDetailPodcast() {
        // Hides the scroll area and shows the localized text, only after onCreateView has found
        // both views.
        if (scroll != null && textError != null) {
            scroll.setVisibility(View.GONE);
            textError.setText(ApaManager.getInstance().getMetadata().getString("podcast_not_available"));
            textError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the outer list only; whether its first list is empty is decided in setContent.
     */
    public boolean evaluateResponce(ArrayList<ArrayList<HashMap<String, String>>> result) {
        if (result != null && !result.isEmpty()) {
            return true;
        }else{
            return false;
        }
    }

}
