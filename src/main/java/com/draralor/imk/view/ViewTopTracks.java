/*
 * Shows a grid of top tracks for the store's country and starts playback when a cover is tapped.
 * onCreateView inflates the layout and calls retrieveContent, whose request task fills the
 * RecyclerView with a TopTracksAdapter on first load and again on refresh. A tap stores the tapped
 * track's id under "playFromPosition", converts the adapter's whole list into string maps and
 * hands it to the PlayerSwitcher singleton. setContentAlertMenu handles share callbacks: a 102
 * result registers each returned short URL, and that registration's answer comes back as 105.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

@Instrumented
public class ViewTopTracks extends ViewCommon {

    private RecyclerView recyclerView;

    /**
     * List from the first successful load; a refresh does not overwrite it.
     */
    List<RibbonElement> tracks;
    /**
     * List from the latest refresh; after a refresh the adapter is rebuilt from this list, so it
     * is what the grid shows.
     */
    List<RibbonElement> refreshTracks;

    public ViewTopTracks() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tracks_recycler, container, false);
        // recyclerView must be assigned before retrieveContent runs, because the request callbacks
        // set its adapter and layout manager.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerTracks);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // The request starts on every view creation, so recreating the view sends a fresh request.
        retrieveContent(this);
        return rootView;
    }

    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> listData, int tipo, final View rowView, HashMap<String, String> params) {
        // The base class handles the callback first; the switch below only adds this view's extra
        // steps.
        super.setContentAlertMenu(listData, tipo, rowView, params);

        switch (tipo) {
            // Answer to a deeplink registration sent from case 102; it is only logged.
            case 105: {
                GeneralLog.d("ViewTopTracks", "Deeplink Registered !!", new Object[]{});
                break;
            }
            // Share result: every non-empty "shortUrl" in the nested lists triggers its own
            // registration request with tipo 105, so two entries with the same URL are registered
            // twice. Neither this branch nor 105 hides the loading indicator.
            case 102:
                GeneralLog.d("ViewTopTracks", "ViewTopTracks.setContentAlertMenu()", new Object[]{});
                if (listData != null && !listData.isEmpty()) {
                    for (int i = 0; i < listData.size(); i++) {
                        ArrayList<HashMap<String, String>> arrayList = listData.get(i);
                        if (arrayList != null && !arrayList.isEmpty()) {
                            for (int j = 0; j < arrayList.size(); j++) {
                                HashMap<String, String> dataDeeplik = arrayList.get(j);
                                if (dataDeeplik != null && !dataDeeplik.isEmpty()) {
                                    String shortUrl = dataDeeplik.get("shortUrl");
                                    if (shortUrl != null && ! shortUrl.isEmpty()) {
                                        // A new ControllerShare per URL, with this view as the
                                        // callback target, so the 105 answer returns to this
                                        // method.
                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        String urlRegisterDeeplink = Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl);
                                        controllerShare.loadContent(this, null, urlRegisterDeeplink, 105, null, true, params, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Any other tipo hides the loading indicator at once.
            default:
                hideLoadingImmediately();
                break;
        }
    }

    /**
     * Ignored: the track list arrives through retrieveContent's task callbacks instead.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> listData, int tipo, View rowView) {
    }

    /**
     * These overrides return fixed values or do nothing: this view has no pager, menu position,
     * primary controller or first-request step.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }


    @Override
    public int getMenuItemPosition(boolean forJpush) {
        return 0;
    }


    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public void setFirstRequest() {
    }

    /**
     * Requests the "general" top category for the store country. On success, tracks is filled and
     * the loading indicator is hidden. On refresh, refreshTracks is filled and the loading state
     * is left untouched. Failure logs and hides the indicator.
     */
    public void retrieveContent(ViewTopTracks currentView) {

        // Loading is shown through currentView, which onCreateView passes as this.
        currentView.showLoading();

        // The country code is read through the application context, and the category is fixed to
        // "general".
        String countryCode = Store.getCountryCode(getActivity().getApplicationContext());
        String url = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(countryCode, "general");

        DummyTask task = new DummyTask(context, url);

        task.setOnRequestSuccess(response -> {
            try {
                // The response can arrive after the view is detached; the adapter setup below,
                // which needs getActivity(), is then skipped entirely.
                if (!isAdded()) {
                    return;
                }
                // ControllerHome.getTracks turns the parsed JSON into RibbonElement rows; a
                // malformed body throws JSONException here and leaves any earlier adapter in
                // place.
                tracks = ControllerHome.getTracks(JSONObjectInstrumentation.init(response), context);
                TopTracksAdapter myTracksAdapter = new TopTracksAdapter(tracks, getActivity(), currentView);
                // A new adapter and GridLayoutManager are installed on each response; the span
                // count comes from UtilsLayout.spandGrid for the current activity.
                recyclerView.setAdapter(myTracksAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
                currentView.hideLoadingImmediately();

            } catch (JSONException jsonException) {
                GeneralLog.e(jsonException);
                currentView.hideLoadingImmediately();
            }
        });

        task.setOnRequestRefresh(response -> {
            try {
                if (!isAdded()) {
                    return;
                }
                // Same parsing as the first load, but into refreshTracks, and a parse error here
                // is only logged.
                refreshTracks = ControllerHome.getTracks(JSONObjectInstrumentation.init(response), context);
                TopTracksAdapter myTracksAdapter = new TopTracksAdapter(refreshTracks, getActivity(), currentView);
                recyclerView.setAdapter(myTracksAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));

            } catch (JSONException jsonException) {
                GeneralLog.e("ViewTopTracjs", "onRefreshData" + jsonException.toString(), new Object[0]);
            }
        });

        // Failure logs and hides the loading indicator; there is no retry.
        task.setOnRequestFailed(e -> {
            GeneralLog.e("ViewTopTracjs", "onErrorHandler" + e.toString(), new Object[0]);
            currentView.hideLoadingImmediately();
        });

        // Queued on the shared request manager; the callbacks above run when it answers.
        RequestMusicManager.getInstance().addRequest(task);

    }

    /**
     * Binds RibbonElement rows to cover-image cells; the list it holds is also the queue sent to
     * the player on tap.
     */
    class TopTracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        /**
         * The initializer is replaced in the constructor, so data is the caller's list itself, not
         * a copy.
         */
        private List<RibbonElement> data = new ArrayList<RibbonElement>();
        private ViewCommon viewCommon;

        public TopTracksAdapter(List<RibbonElement> data, Context context, ViewCommon viewCommon) {
            this.context = context;
            this.data = data;
            this.viewCommon = viewCommon;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Fonts are applied once per inflated row rather than on every bind.
            View view = inflater.inflate(R.layout.row_tracks, parent, false);
            TextViewFunctions.setFontView(context, (ViewGroup) view);
            RecyclerView.ViewHolder holder = new ViewHolderContent(view);
            return holder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolderContent viewHolderContent = (ViewHolderContent) holder;

            // position indexes data directly, so the list must not shrink while this adapter is
            // attached.
            final RibbonElement rowData = data.get(position);


            ImageView img = viewHolderContent.imageView;
            // The holder's albumTitle view shows the track name and its artistName view shows the
            // artist, as set below.
            TextView artistName = viewHolderContent.albumTitle;
            TextView albumName = viewHolderContent.artistName;

            // Placeholder album art is shown until the cover URL loads.
            mImageManager.setImage(rowData.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_album), img);

            // Playback is refused while an ad plays; otherwise the tapped track's id is saved as
            // "playFromPosition" and the whole list is sent to the player.
            img.setOnClickListener(v -> {
                PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                // A playing normal track is force-stopped first so the new queue replaces it.
                if (playerSwitcher.isPlaying()) {
                    if (!playerSwitcher.isAdvertisingPlaying()) {
                        playerSwitcher.forceStop();
                        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", rowData.getIdFonograma());
                        playSimples(data);
                    } else {
                        GeneralLog.d("TAG", "Cannot play because its playing advertising", new Object[0]);
                    }
                } else {
                    if (!playerSwitcher.isAdvertisingPlaying()) {
                        // When playback is paused, the player button icon is reset before the new
                        // queue starts.
                        if (playerSwitcher.isPaused()) {
                            playerSwitcher.setBtnPlayerIconPause();
                        }
                        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", rowData.getIdFonograma());
                        playSimples(data);
                    } else {
                        GeneralLog.d("TAG", "Cannot play because its playing advertising", new Object[0]);
                    }
                }
            });





            artistName.setText(rowData.getFonogramaNome());
            // White at alpha 130 of 255, about 51% opacity, dims the artist line under the track
            // name.
            albumName.setTextColor(Color.argb(130, 255, 255, 255));
            albumName.setText(rowData.getArtistName());


        }

        /**
         * Converts the list to player maps and queues it. With shuffle on, the first entry stays
         * first and the rest are shuffled: for [A, B, C, D], A is taken out, [B, C, D] may become
         * [D, B, C], and [A, D, B, C] is queued. The unshuffled order is saved as the original
         * values.
         */
        private void playSimples(List<RibbonElement> info){

            ArrayList<HashMap<String, String>> listContents = arrayToArrayOfHashMap(info);

            if (PlayerSwitcher.getInstance().isShuffle()) {
                // Playback stops and shuffle is turned off while the pre-shuffled list is loaded;
                // shuffle is turned back on only after loading ends.
                PlayerSwitcher.getInstance().stop();
                PlayerSwitcher.getInstance().setShuffle(false);

                // keep the first track in place and shuffle the rest
                ArrayList<HashMap<String, String>> originalValuesMusic = new ArrayList<>(listContents);
                // get(0) needs a non-empty list; a tap comes from a bound row, so data holds at
                // least one entry.
                HashMap<String, String> elementZero = listContents.get(0);
                listContents.remove(0);
                // A fresh time-based seed gives a different order on each tap.
                long seed = System.nanoTime();
                Collections.shuffle(listContents, new Random(seed));
                listContents.add(0, elementZero);

                PlayerSwitcher.getInstance().addMusicsList(7, ClickAnalitcs.HOME_TAB_TOP_CANCIONES, listContents, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
                // Spins until the player reports that the list update has finished, so shuffle and
                // the original order are set only after the new list is loaded.
                while (PlayerSwitcher.getInstance().isUpdatingListExec()) {
                }
                PlayerSwitcher.getInstance().setShuffle(true);
                PlayerSwitcher.getInstance().setOriginalValuesMusic(originalValuesMusic);
                PlayerSwitcher.getInstance().setOriginalValuesMusic(originalValuesMusic);
            }else{
                // Without shuffle the list is queued in grid order.
                PlayerSwitcher.getInstance().addMusicsList(7, ClickAnalitcs.HOME_TAB_TOP_CANCIONES, listContents, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
            }
        }

        /**
         * Builds one map per element under the string keys passed to the player; boolean flags
         * become "true" or "false" text and other values are stored as the getters return them.
         */
        private ArrayList<HashMap<String, String>> arrayToArrayOfHashMap(List<RibbonElement> data) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("artistId", data.get(i).getArtistId());
                map.put("fonogramaNome", data.get(i).getFonogramaNome());
                map.put("fonogramaNome_original", data.get(i).getFonogramaNombreoriginal());
                map.put("artistaNome", data.get(i).getArtistName());
                map.put("position", data.get(i).getPosition());
                map.put("artistaFoto", data.get(i).getArtistaFoto());
                map.put("isAvailable", data.get(i).isAvailable() ? "true" : "false");
                map.put("albumNome", data.get(i).getAlbumName());
                map.put("isFavorite", data.get(i).isFavorite() ? "true" : "false");
                map.put("path_capa", data.get(i).getPathCapa());
                map.put("trackNumber", data.get(i).getTrackNumber());
                map.put("albumId", data.get(i).getAlbumID());
                map.put("idFonograma", data.get(i).getIdFonograma());
                map.put("numTracks", data.get(i).getNumTracks());
                list.add(map);
            }
            return list;
        }


        /**
         * Same key mapping as arrayToArrayOfHashMap, for a single element.
         */
        private HashMap<String, String> ribbonToHashMap(RibbonElement ribbon) {
            HashMap<String, String> result = new HashMap<>();

            result.put("artistId",ribbon.getArtistId());
            result.put("fonogramaNome",ribbon.getFonogramaNome());
            result.put("fonogramaNome_original",ribbon.getFonogramaNombreoriginal());
            result.put("artistaNome",ribbon.getArtistName());
            result.put("position",ribbon.getPosition());
            result.put("artistaFoto",ribbon.getArtistaFoto());
            result.put("isAvailable",ribbon.isAvailable() ? "true" : "false");
            result.put("albumNome",ribbon.getAlbumName());
            result.put("isFavorite",ribbon.isFavorite() ? "true" : "false");
            result.put("path_capa",ribbon.getPathCapa());
            result.put("trackNumber",ribbon.getTrackNumber());
            result.put("albumId",ribbon.getAlbumID());
            result.put("idFonograma",ribbon.getIdFonograma());
            result.put("numTracks",ribbon.getNumTracks());

            return result;
        }



        @Override
        public int getItemCount() {
            // The count follows the list given to the constructor; new data reaches the grid only
            // by building a new adapter.
            return data.size();
        }


        /**
         * Looks up the row's views once per holder; onBindViewHolder sets only imageView and the
         * two text views.
         */
        class ViewHolderContent extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView imageViewAlpha;
            public ImageView imageFlecha;
            public TextView artistName;
            public TextView albumTitle;


            public ViewHolderContent(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_element_tracks);
                albumTitle = (TextView) itemView.findViewById(R.id.album_name_tracks);
                artistName = (TextView) itemView.findViewById(R.id.artist_name_tracks);
                imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_tracks);
                imageFlecha = (ImageView) itemView.findViewById(R.id.image_flecha_tracks);
            }
        }
    }
}
