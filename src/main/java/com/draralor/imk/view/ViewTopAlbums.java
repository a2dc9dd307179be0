/*
 * Shows a country-specific list of top albums in a grid and lets the user open an album's detail
 * screen or long-press a cover to load that album's songs. retrieveContent shows loading, builds
 * the URL from the stored country code and the "general" category, and queues one request. Its
 * success and refresh callbacks each parse the JSON into RibbonElement items and install a new
 * adapter and grid layout manager. The inner adapter binds one item per row, and all rows share
 * the outer isLongPressed flag so the touch listener can restore a cover after a long press.
 * setContentAlertMenu turns result code 102 into one deeplink registration per shortUrl, each
 * answered with result code 105.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerShare;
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
public class ViewTopAlbums extends ViewCommon {
    /**
     * Assigned in onCreateView; the request callbacks assume the view was created before any
     * response arrives.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by each successful response, never merged with earlier results.
     */
    List<RibbonElement> topAlbums;
    List<RibbonElement> refreshTopAlbums;
    /**
     * One flag for the whole fragment, not per row: a long click on any cover sets it, and the
     * next up, cancel or scroll event on any cover clears it.
     */
    private boolean isLongPressed = false;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host attaches the returned view itself.
        rootView = inflater.inflate(R.layout.top_albums_recycler,
                container, false);
        recyclerView = ( RecyclerView ) rootView.findViewById( R.id.recyclerTopAlbums );
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity)getActivity()).removeBarBackButton();
        // Runs on every view creation, so a recreated view issues a new request instead of reusing
        // topAlbums.
        retrieveContent(this);
        return rootView;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setFirstRequest() {

    }

    /**
     * v is the fragment itself, as onCreateView passes this. Loading is shown before the request
     * is queued and hidden on success, on a JSON error and on failure; the refresh path leaves the
     * loading state as it is.
     */
    public void retrieveContent(ViewTopAlbums v){
        v.showLoading();
        String url = Request_URLs
                .REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(
                        Store.getCountryCode(getActivity().getApplicationContext()), "general");

        DummyTask dummyTask = new DummyTask(context, url);

        dummyTask.setOnRequestSuccess(e -> {
            try {
                // A response can arrive after the fragment has been removed; returning here avoids
                // touching views and getActivity() in that state.
                if (!ViewTopAlbums.this.isAdded()) return;
                topAlbums = ControllerHome.getTopAlbums(JSONObjectInstrumentation.init(e));

                // A new adapter is built for every response, and the layout manager is reset with
                // the span count from UtilsLayout.spandGrid for the current activity.
                RecyclerView.Adapter adapter = new TopAlbumsAdapter(topAlbums,getActivity(), v);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(ViewTopAlbums.this.context,
                        UtilsLayout.spandGrid(getActivity())));

                // Hidden only after the adapter is in place; the catch below also hides it so a
                // bad payload does not leave the spinner running.
                v.hideLoadingImmediately();
            } catch (JSONException ex) {
                GeneralLog.e(ex);
                v.hideLoadingImmediately();
            }
        });

        // Same parsing as the success path, but the result is stored in refreshTopAlbums and the
        // loading indicator is not touched.
        dummyTask.setOnRequestRefresh(e -> {
            try {
                if (!ViewTopAlbums.this.isAdded()) return;
                refreshTopAlbums = ControllerHome.getTopAlbums(JSONObjectInstrumentation.init(e));

                RecyclerView.Adapter adapter = new TopAlbumsAdapter(refreshTopAlbums,getActivity(), v);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(ViewTopAlbums.this.context,
                        UtilsLayout.spandGrid(getActivity())));

            } catch (JSONException ex) {
                GeneralLog.e(ex);
            }
        });

        // v and this are the same instance here, so the loading indicator is hidden twice.
        dummyTask.setOnRequestFailed(e ->{
            GeneralLog.e("ViewTopAlbums", "onErrorHandler() " + e.toString());
            v.hideLoadingImmediately();
            hideLoadingImmediately();
        });

        // All three callbacks are set before the task is handed to the shared manager.
        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    @Override
    public int getMenuItemPosition(boolean isNegativeButton) {
        return 0;
    }

    @Override
    public void setContent(
            ArrayList<ArrayList<HashMap<String, String>>> map,
            final int resultCode, View responseStringSearch) {

    }


    @Override
    public void setContentAlertMenu(
            ArrayList<ArrayList<HashMap<String, String>>> map, final int resultCode,
            View responseStringSearch, HashMap<String, String> secondRequestParams) {

        // The superclass handles every result code before the switch runs.
        super.setContentAlertMenu(map, resultCode, responseStringSearch, secondRequestParams);
        switch (resultCode) {
            // The nested lists are walked with null and empty entries skipped at each level. Each
            // non-empty shortUrl starts its own ControllerShare request with result code 105, so
            // two dictionaries that carry a shortUrl produce two registrations. Loading is not
            // hidden on this path.
            case 102:
                GeneralLog.d("ViewTopAlbums", "ViewTopAlbums.setContentAlertMenu()");
                if (map == null) {return;}
                if (map.isEmpty()) {return;}
                for (int i = 0; i < map.size(); i++) {
                    ArrayList<HashMap<String, String>> mysplit01 = map.get(i);
                    if (mysplit01 == null) {continue;}
                    if (mysplit01.isEmpty()) {continue;}
                    for (int j = 0; j < mysplit01.size(); j++) {
                        HashMap<String, String> mysplit01_dict = mysplit01.get(j);
                        if (mysplit01_dict == null) {continue;}
                        if (mysplit01_dict.isEmpty()) {continue;}
                        String shortUrl = mysplit01_dict.get("shortUrl");
                        if (shortUrl == null) {continue;}
                        if (shortUrl.isEmpty()) {continue;}
                        ControllerShare controller = new ControllerShare(getContext(), this);
                        String signed_url = Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl);
                        controller.loadContent(
                                this, null,
                                signed_url,
                                105,
                                null, true, secondRequestParams,
                                null, null);
                    }
                }
                break;
            // Answer to the registrations sent from case 102; it only logs.
            case 105:
                GeneralLog.d("ViewTopAlbums", "Deeplink Registered !!");
                break;
            // Any other result code only hides loading.
            default:
                hideLoadingImmediately();
                break;
        }
    }

    @Override
    public void setPagerPosition(int pagerPosition) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Keeps the list reference it is given rather than a copy, so the field's initial empty list
     * is always replaced. The context is the fragment's activity and is cast to
     * ResponsiveUIActivity when a cover is clicked.
     */
    class TopAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<RibbonElement> data = new ArrayList<RibbonElement>();
        private ViewCommon viewCommon;

        public TopAlbumsAdapter( List<RibbonElement> dataIn, Context contextIn, ViewCommon viewCommon){
            context = contextIn;
            data = dataIn;
            this.viewCommon =viewCommon;
        }

        class ViewHolderContent extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView albumTitle;
            public TextView artistName;
            public ImageView imageViewAlpha;
            public ImageView imageFlecha;

            public ViewHolderContent(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_element_top_albums);
                albumTitle = (TextView) itemView.findViewById(R.id.album_name_top_albums);
                artistName = (TextView) itemView.findViewById(R.id.artist_name_top_albums);
                imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_top_albums);
                imageFlecha = (ImageView) itemView.findViewById(R.id.image_flecha_top_albums);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.row_top_albums, parent, false);
            // Fonts are applied once per inflated row; recycled rows keep them.
            TextViewFunctions.setFontView(parent.getContext(), (ViewGroup) itemView);

            return new ViewHolderContent(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final ViewHolderContent viewHolderContent = (ViewHolderContent) holder;
            // position indexes data directly, so data must be non-null and match getItemCount.
            final RibbonElement element = data.get(position);

            final ImageView imageView = viewHolderContent.imageView;
            TextView albumTitle = viewHolderContent.albumTitle;
            TextView artistName = viewHolderContent.artistName;

            // Captured so the long-click lambda can reach this adapter's viewCommon.
            TopAlbumsAdapter topAlbumsAdapter = this;

            mImageManager.setImage(
                    element.getImageUrl(),
                    mImageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                    imageView);

            // Returning false lets the long-click and click listeners still see the event. While
            // the flag is set, an up, cancel or scroll event calls invalidateImage for this
            // element's URL and clears the flag; a down event only logs.
            viewHolderContent.imageView.setOnTouchListener((View.OnTouchListener) (v, event) -> {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(isLongPressed){
                            GeneralLog.d("long pressed", "down");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(isLongPressed){
                            GeneralLog.d("long pressed", "up");
                            mImageManager.invalidateImage(element.getImageUrl());
                            isLongPressed = false;
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_SCROLL:
                        if(isLongPressed) {
                            mImageManager.invalidateImage(element.getImageUrl());
                            GeneralLog.d("long pressed", "scroll");
                            isLongPressed = false;
                        }

                        break;
                }
                return false;
            });

            // Sets the shared flag and redraws the cover with the SHADE option and the arrow
            // drawable as placeholder. It then asks ControllerAlbums to load the album's songs
            // with the album ID under three keys. Returning true consumes the press, so the click
            // listener does not also fire.
            viewHolderContent.imageView.setOnLongClickListener((View.OnLongClickListener) v -> {

                isLongPressed = true;
                mImageManager.setImage(element.getImageUrl(),
                        mImageManager.resourceIdToDrawable(R.drawable.flecha),
                        AbstractImageManager.IMAGE_OPTIONS.SHADE, imageView);

                HashMap<String, String> params = new HashMap<>();
                params.put("imk_play_album_id", element.getAlbumID());
                params.put("imk_album_id", element.getAlbumID());
                params.remove("imk_download_album_id");
                params.put("imk_play_simples", element.getAlbumID());
                params.remove("imk_play_agora");
                params.remove("imk_play_prox");
                params.remove("imk_play_ult");

                ControllerAlbums controllerAlbums = new ControllerAlbums(
                        topAlbumsAdapter.viewCommon.getActivity().getApplicationContext(),topAlbumsAdapter.viewCommon);
                controllerAlbums.loadMusics(element.getAlbumID(), params, null);

                return true;
            });

            // The analytics label joins artist and album, so artist "A" with album "B" gives
            // "Albumes-A-B". The activity then switches to ALBUM_DETAIL with albumId in the
            // bundle.
            viewHolderContent.imageView.setOnClickListener((View.OnClickListener) v -> {
                Bundle bundle = new Bundle();
                ClickAnalitcs.CLICK_EVENT_TOPS_DETAIL
                        .addLabelParams("Albumes-"
                                + element.getArtistName() + "-" + element.getAlbumName() )
                        .doAnalitics(context);

                bundle.putString("albumId", element.getAlbumID());
                ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
            });

            albumTitle.setText(element.getAlbumName());
            // Alpha 130 of 255 makes the artist name a semi-transparent white.
            artistName.setTextColor(Color.argb(130,255,255,255));
            artistName.setText(element.getArtistName());
        }

        @Override
        public int getItemCount() {
            // Tracks the list given to the constructor; a new response installs a new adapter
            // rather than changing this count.
            return data.size();
        }
    }
}
