/*
 * Fetches the top playlists for the store's country in the "general" category and shows them as a
 * grid of cover images. onCreateView inflates the layout and calls retrieveContent, which queues
 * one request; its success and refresh callbacks parse the JSON into RibbonElement lists and
 * install a new PlaylistTopAdapter and GridLayoutManager. In the adapter, a tap opens the playlist
 * detail state, and a long press shades the cover and asks ControllerPlaylists for the playlist's
 * tracks. The isLongPressed flag is shared by every row. setContentAlertMenu registers each
 * returned short URL as a deep link under request code 102 and logs the reply under 105.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@Instrumented
public class ViewTopPlaylist extends ViewCommon {

    /**
     * playlist holds the list from the last success callback and refreshPlaylist the list from the
     * last refresh callback; each one feeds a new adapter.
     */
    List<RibbonElement> playlist, refreshPlaylist;
    private RecyclerView recyclerView;
    /**
     * Shared by the listeners of every row: a long click sets it, and the next up, cancel or
     * scroll event clears it. Only a gesture that began with a long press invalidates the cover
     * image.
     */
    private boolean isLongPressed = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment host attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.playlist_recycler, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerPlaylist);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();

        // The request starts each time the view is created, and its results arrive later through
        // the callbacks set in retrieveContent.
        retrieveContent(this);

        return rootView;
    }

    /**
     * Este metodo realiza una petición de las listas top para pintar la lista de objetos
     *
     * @param viewTopPlaylist vista que muestra la carga y recibe las acciones del adaptador
     */
    public void retrieveContent(final ViewTopPlaylist viewTopPlaylist) {

        // The loading indicator is shown before the task is queued. The success, parse-error and
        // failure paths hide it; the refresh path leaves it as it is.
        viewTopPlaylist.showLoading();
        // The URL is built from the store's country code for the application context and the fixed
        // category "general".
        String url = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(Store.getCountryCode(getActivity().getApplicationContext()), "general");

        DummyTask homePlaylistTask = new DummyTask(context, url);

        homePlaylistTask
                .setOnRequestSuccess(json -> {
                    try {

                        if (!isAdded()) { //If fragment not attached to an activity avoid execution.
                            return;
                        }

                        playlist = ControllerHome.getPlaylist(JSONObjectInstrumentation.init(json), context);
                        // Each response gets a new adapter and a new GridLayoutManager, whose span
                        // count comes from UtilsLayout.spandGrid for the current activity.
                        PlaylistTopAdapter playlistTopAdapter = new PlaylistTopAdapter(playlist, getActivity(), viewTopPlaylist);

                        recyclerView.setAdapter(playlistTopAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));

                        // The indicator is hidden only after the adapter is attached, so the grid
                        // is in place when the loading view goes away.
                        viewTopPlaylist.hideLoadingImmediately();
                    } catch (JSONException e) {
                        // On a parse error the message is logged and loading is hidden, so the
                        // screen does not stay in its loading state. The recycler keeps whatever
                        // adapter it had before.
                        GeneralLog.e("ViewTopPlaylists", "onResponseData" + e.toString());
                        viewTopPlaylist.hideLoadingImmediately();
                    }
                });

        homePlaylistTask
                .setOnRequestRefresh(json -> {
                    try {
                        if (!isAdded()) { //If fragment not attached to an activity avoid execution.
                            return;
                        }

                        // Mirrors the success path but stores the result in refreshPlaylist and
                        // does not touch the loading indicator.
                        refreshPlaylist = ControllerHome.getPlaylist(JSONObjectInstrumentation.init(json), context);
                        PlaylistTopAdapter playlistTopAdapter = new PlaylistTopAdapter(refreshPlaylist, getActivity(), viewTopPlaylist);

                        recyclerView.setAdapter(playlistTopAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
                    } catch (JSONException e) {
                        GeneralLog.e("ViewTopPlaylists", "onRefreshData" + e.toString());
                    }
                });

        homePlaylistTask
                .setOnRequestFailed(throwable -> {
                    // A failed request is logged and loading is hidden. No adapter is set, so the
                    // grid stays as it was.
                    GeneralLog.e("ViewTopPlaylists", "onErrorHandler" + throwable.toString());
                    viewTopPlaylist.hideLoadingImmediately();
                });

        // All three callbacks are attached before the task is handed to the shared
        // RequestMusicManager queue.
        RequestMusicManager.getInstance().addRequest(homePlaylistTask);


    }

    @Override
    public ControllerCommon getPrimaryController() {
        // No primary controller; this screen makes its requests directly or through controllers
        // built per action.
        return null;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> bas, int requestCode, View vi) {

    }

    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> result, int requestCode, View vi, HashMap<String, String> basicParams) {

        // The superclass handling runs first, then the request-code-specific steps below.
        super.setContentAlertMenu(result, requestCode, vi, basicParams);

        switch (requestCode) {
            // The result is a list of lists of maps. Every map with a non-empty "shortUrl" starts
            // its own registration request, which replies under code 105. For example, two maps
            // that carry short URLs start two requests.
            case 102:

                GeneralLog.d("ViewTopPlaylist", "ViewTopPlaylist.setContentAlertMenu()");
                if (result != null && !result.isEmpty()) {
                    for (int i = 0; i < result.size(); i++) {
                        ArrayList<HashMap<String, String>> innerArrayHasmap = result.get(i);
                        if (innerArrayHasmap != null && !innerArrayHasmap.isEmpty()) {
                            for (int j = 0; j < innerArrayHasmap.size(); j++) {
                                HashMap<String, String> hashMap = innerArrayHasmap.get(j);
                                if (hashMap != null && !hashMap.isEmpty()) {
                                    String shortURL;
                                    shortURL = hashMap.get("shortUrl");
                                    if (shortURL != null && !shortURL.isEmpty()) {
                                        //By using the short url being shared we call the webservice in charge of registering the deep link.
                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        controllerShare.loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortURL), 105, null, true, basicParams, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // The deep-link registration reply is only logged.
            case 105:
                GeneralLog.d("ViewTopPlaylist", "Deeplink Registered !!");
                break;
            // Any other request code only hides the loading indicator.
            default:
                hideLoadingImmediately();
                break;
        }


    }

    @Override
    public int getMenuItemPosition(boolean menuRight) {
        // The menu position is fixed at 0 for both sides.
        return 0;
    }

    /**
     * Binds RibbonElement entries to grid cells. The context passed in is the activity: it is used
     * for analytics and cast to ResponsiveUIActivity for navigation.
     */
    class PlaylistTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RibbonElement> ribbonElements = new ArrayList<>();
        private Context context;
        private ViewCommon viewCommon;

        public PlaylistTopAdapter(List<RibbonElement> ribbonElements, Context context, ViewCommon viewCommon) {
            this.context = context;
            // The list is stored as given; the adapter reads it by position and takes its size for
            // getItemCount.
            this.ribbonElements = ribbonElements;
            this.viewCommon = viewCommon;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            Context context = parent.getContext();

            LayoutInflater inflater = LayoutInflater.from(context);

            v = inflater.inflate(R.layout.row_playlist, parent, false);

            // Applies the app's font to the text views of the newly inflated row.
            TextViewFunctions.setFontView(context, (ViewGroup) v);

            final ViewHolderContent h = new ViewHolderContent(v);

            return h;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            ViewHolderContent holderContent = (ViewHolderContent) holder;
            // The element is captured by this bind's listeners. Each bind replaces the listeners,
            // so a recycled holder acts on its new element.
            final RibbonElement element = ribbonElements.get(pos);
            ImageView imageView = holderContent.imageView;

            // Loads the cover for the element's image URL, showing the playlist placeholder until
            // it arrives.
            mImageManager.setImage(element.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView);
            // Returning false leaves the event unconsumed, so the long-click and click listeners
            // still receive the gesture.
            holderContent.imageView.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        if (isLongPressed) {
                            GeneralLog.d("long pressed", "down");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isLongPressed) {
                            GeneralLog.d("long pressed", "up");
                            mImageManager.invalidateImage(element.getImageUrl());
                            isLongPressed = false;
                        }
                        break;
                    // Cancel and scroll events are handled like a release: the shaded image is
                    // invalidated and the flag is cleared.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_SCROLL:
                        if (isLongPressed) {
                            GeneralLog.d("long pressed", "scroll");
                            mImageManager.invalidateImage(element.getImageUrl());
                            isLongPressed = false;
                        }
                        break;
                }
                return false;
            });
            holderContent.imageView.setOnLongClickListener(view -> {
                isLongPressed = true;
                // While the press lasts, the cover is redrawn with the SHADE option and the flecha
                // drawable as its placeholder.
                mImageManager.setImage(element.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.flecha), AbstractImageManager.IMAGE_OPTIONS.SHADE, imageView);
                int add_type = 0;
                // Maps the playlist type to an add type: "free" gives 4, "system" gives 1, "user"
                // gives 2, and any other value keeps 0. ControllerUserPlaylist then converts this
                // number.
                switch (element.getTypePlaylist()) {
                    case "free":
                        add_type = 4;
                        break;
                    case "system":
                        add_type = 1;
                        break;
                    case "user":
                        add_type = 2;
                        break;
                }

                HashMap<String, String> basicParams = new HashMap<>();

                int add_type_playlist = ControllerUserPlaylist.convertPlaylistTypeToAddType(add_type);

                String titlePlaylist = element.getPlayListName();

                // A server free playlist overrides the converted value with
                // PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE, whatever its type string produced.
                if(ListAdapterPlaylists.isServerFreePlaylist(element.getTypePlaylist())){
                    add_type_playlist = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                }

                String content_request_string = "id=" + element.getPlaylistID() + "&firstPosition=0"
                        + "&name=" + titlePlaylist;

                basicParams.put("imk_play_playlist_id", element.getPlaylistID());
                basicParams.remove("imk_download_playlist_id");
                basicParams.put("imk_play_simples", element.getPlaylistID());
                basicParams.remove("imk_play_prox");
                basicParams.remove("imk_play_ult");
                // The final add type is passed as a string under "add_type", next to the playlist
                // id and its raw type.
                basicParams.put("add_type", String.valueOf(add_type_playlist));
                basicParams.put("Id", element.getPlaylistID());
                basicParams.put("playlistType", element.getTypePlaylist());

                ControllerPlaylists controllerPlaylists = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);

                // The map never contains "owner" or "idUser". Boolean.parseBoolean(null) therefore
                // passes false, and the user id is passed as null.
                controllerPlaylists
                        .listTracksPlaylist(element.getPlaylistID(), false, basicParams, null, true,
                                Boolean.parseBoolean(basicParams.get("owner")), basicParams.get("idUser"));
                // Returning true consumes the long click, so the tap listener does not also fire
                // for the same press.
                return true;
            });
            holderContent.imageView.setOnClickListener(view ->
            {
                // The analytics event is sent with the label "Listas-" plus the playlist name,
                // before the id is checked, so it is recorded even when no navigation follows.
                ClickAnalitcs.CLICK_EVENT_TOPS_DETAIL.addLabelParams("Listas-" + element.getPlayListName()).doAnalitics(context);
                // A null or empty playlist id skips navigation. Otherwise the id goes in the
                // bundle under "plId" and the activity switches to PLAYLIST_DETAIL.
                if (!TextUtils.isEmpty(element.getPlaylistID())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("plId", element.getPlaylistID());
                    ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                    GeneralLog.d("nombre carrucel: ", element.getRibbonTitle());

                }
            });
        }


        @Override
        public int getItemCount() {
            return ribbonElements.size();
        }

        class ViewHolderContent extends RecyclerView.ViewHolder {
            public ImageView imageView, imageViewAlpha, imageFlecha;
            public TextView artistName;
            public TextView albumTitle;

            public ViewHolderContent(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_element_playlist);
                // Title and artist are hidden with INVISIBLE, not GONE, so the row keeps their
                // space and its cell size.
                itemView.findViewById(R.id.album_name_playlist).setVisibility(View.INVISIBLE);
                itemView.findViewById(R.id.artist_name_playlist).setVisibility(View.INVISIBLE);
                imageViewAlpha = ((ImageView) itemView.findViewById(R.id.image_alpha_playlist));
                imageFlecha = ((ImageView) itemView.findViewById(R.id.image_flecha_playlist));
            }
        }
    }

    @Override
    public int getPagerPosition() {
        // The pager position is always 0, and setPagerPosition ignores the value it is given.
        return 0;
    }

    @Override
    public void setPagerPosition(int id) {

    }
}
