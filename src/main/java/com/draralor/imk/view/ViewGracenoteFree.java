/*
 * Loads genre radios and then artist radios through ControllerNewFreeHome and shows them as a
 * vertical list of titled horizontal ribbons; tapping a genre or artist item ends the host
 * activity with a result code and a bundle. Control runs setFirstRequest, then the controller's
 * genre request, then setContentInView with idURL 5, then setContentGenres, which appends genre
 * ribbons and requests artists. The artist reply returns with idURL 6 to setContentArtist, which
 * appends artist ribbons and calls setFinalRibbons to install the outer adapter. The ribbons list
 * is the state both handlers write and the outer adapter reads. An empty, null or unparseable
 * reply jumps straight to setFinalRibbons with whatever ribbons were gathered so far.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.beans.Radio;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerNewFreeHome;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewGracenoteFree extends ViewCommon {

    private static String TAG = ViewGracenoteFree.class.getName();
    private GracenoteFreeAdapter gracenoteFreeAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds the most recently parsed genre radios. It starts empty, so it is never null even
     * before any response arrives.
     */
    private ArrayList<Radio> radioGenres = new ArrayList<>();
    /**
     * Stays null until an artist response parses as a Radio array.
     */
    private ArrayList<Radio> radioArtistas;
    /**
     * Genre ribbons are appended first and artist ribbons after them. Nothing here clears the
     * list, so a second genre response would append its ribbons again.
     */
    private List<ArrayList<RibbonElement>> ribbons= new ArrayList<>();
    /**
     * Result codes handed to the host activity through setResult when a genre item (666) or an
     * artist item (667) is tapped; the caller tells the two bundles apart by this code.
     */
    public static final int RESULT_GRACENOTE_FREE_GENRE = 666;
    public static final int RESULT_GRACENOTE_FREE_ARTIST = 667;


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gracenote_recomendations,container,false);
        // setFinalRibbons sets an adapter on this view, so it must be found before any response is
        // handled.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gracenote_free);
        initController();
        return rootView;

    }

    @Override
    public void setContentInView(Object content, int idURL, String cursorId) {
        super.setContentInView(content, idURL, cursorId);
        // Dispatch is by request id: 5 carries the genre radios and 6 the artist radios. Any other
        // id is passed to the superclass only.
        switch (idURL){
            // genre radios response
            case 5:
                setContentGenres(content);
                break;
            // artist radios response
            case 6:
                setContentArtist(content);
                break;
            default:
                break;
        }
    }

    @Override
    public int getPagerPosition() {
        // This view reports a fixed pager position of 0 and ignores attempts to set one.
        return 0;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
    }

    @Override
    public int getMenuItemPosition(boolean fromPlayer) {
        // The menu item position is 0 whether or not the call comes from the player.
        return 0;
    }

    @Override
    public void setFirstRequest() {
        // The loading indicator stays up across both requests and is hidden only in
        // setFinalRibbons.
        showLoading();
        ((ControllerNewFreeHome)controller).loadRadiosGenres();
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int idURL, View convertView) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // setFirstRequest and setContentGenres cast the controller to ControllerNewFreeHome, so
        // they rely on the controller being of this type.
        return new ControllerNewFreeHome(getContext(),this);
    }

    /**
     * set genre radios
     *
     * @param content - json radios
     */
    private void setContentGenres(Object content) {
        // On null or unparseable content the list is built from the ribbons collected so far and
        // the artist request is not made.
        showLoading();
        GeneralLog.d(TAG, "setMusicAndTalksInView");
        if(content == null){
            setFinalRibbons();
            return;
        }

        try {
            // The body must be a JSON array of Radio objects. Any parse failure is caught below
            // and shows the ribbons gathered so far without making the artist request.
            radioGenres = new ArrayList<>(Arrays.asList(GsonSingleton.getInstanceGson().fromJson(content.toString(), Radio[].class)));
        } catch (Exception e) {
            e.printStackTrace();
            setFinalRibbons();
            return;
        }

        if(!radioGenres.isEmpty()){
            GeneralLog.d(TAG, "radioGenres:: " + radioGenres.size());
            // Each element is tagged with the ribbon_radios_generos string as its ribbon title.
            // The inner adapter later compares against that string to pick placeholders, hide the
            // artist line and handle genre taps.
            List<ArrayList<RibbonElement>> genres = ControllerNewFreeHome.parseFromRadiosModelToRibbonModel(radioGenres, context.getResources().getString(R.string.ribbon_radios_generos));
            ribbons.addAll(genres);
            ((ControllerNewFreeHome)controller).loadRadiosArtist();
        } else {
            setFinalRibbons();
        }

    }

    private void setContentArtist(Object content) {
        GeneralLog.d(TAG, "setContentArtist");
        if(content == null){
            setFinalRibbons();
            return;
        }
        try {
            // A body that parses as a JSON object containing an "error" key, or one that does not
            // parse as a JSON object at all, ends up in this catch, which displays the current
            // ribbons.
            if(new JSONObject(content.toString()).has("error")){
                throw new JSONException("Error in response");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setFinalRibbons();
        }

        try {
            // The artist reply is read as a JSON array of Radio objects, in the same format as the
            // genre reply.
            List<Radio> radiosArtists = Arrays.asList(GsonSingleton.getInstanceGson().fromJson(content.toString(), Radio[].class));

            radioArtistas = new ArrayList<>(radiosArtists);
            if(!radioArtistas.isEmpty()){
                GeneralLog.d(TAG, "radioArtistas:: " + radioArtistas.size());
                // Artist elements carry the ribbon_radios_artista string as their ribbon title. It
                // selects the artist placeholder and hides the artist-name line in the inner
                // adapter.
                List<ArrayList<RibbonElement>> artistList = ControllerNewFreeHome.parseFromRadiosModelToRibbonModel(radioArtistas, context.getResources().getString(R.string.ribbon_radios_artista));
                ribbons.addAll(artistList);
                // The non-empty, empty and failure branches all end in setFinalRibbons, so the
                // loading indicator is dismissed whatever the artist reply contains.
                setFinalRibbons();
            } else {
                setFinalRibbons();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setFinalRibbons();
        }

    }

    private void setFinalRibbons() {
        // A new adapter is built on each call. It keeps a reference to the same ribbons list
        // rather than a snapshot of it.
        gracenoteFreeAdapter = new GracenoteFreeAdapter(ribbons, getContext(),this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(gracenoteFreeAdapter);
        // Auto-measure lets the vertical list size itself around the nested horizontal ribbons.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        hideLoadingImmediately();
    }

    /**
     * vertical adapter alternating ribbon titles
     * and horizontal ribbons
     *
     */
    class GracenoteFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The two view types: titles at even positions and ribbon rows at odd positions.
         */
        private final int TITLE_POSITION = 0;
        private final int RIBBON_POSITION = 1;
        private Context context;
        private List<ArrayList<RibbonElement>> ribbonsData = new ArrayList<>();
        private ViewCommon viewCommon;

        public GracenoteFreeAdapter(List<ArrayList<RibbonElement>> ribbons, Context context, ViewCommon viewCommon) {
            this.context = context;
            this.ribbonsData = ribbons;
            this.viewCommon = viewCommon;
        }

        @Override
        public int getItemViewType(int position) {
            // Parity alone sets the row type. For a list of 4 entries, positions 0 and 2 become
            // titles and positions 1 and 3 become ribbon rows. This only lines up if ribbonsData
            // alternates between title entries and element entries.
            if (position % 2 == 0) {
                return TITLE_POSITION;
            } else {
                return RIBBON_POSITION;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only 0 or 1, so one of the two cases below always sets the
            // holder.
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            TextViewFunctions.setFontView(getActivity(), parent);
            switch (viewType) {
                case TITLE_POSITION:
                    View viewTitle = inflater.inflate(R.layout.new_home_ribbon_titles, parent, false);
                    viewHolder = new ViewHolderTitle(viewTitle);
                    break;
                case RIBBON_POSITION:
                    View view = inflater.inflate(R.layout.ribbon_home, parent, false);
                    viewHolder = new ViewHolder(view);
                    break;
                default:
                    break;

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both row types read the list at the same index. A title row shows the ribbon title
            // of the first element, so an empty list at an even index would fail on get(0).
            List<RibbonElement> data = ribbonsData.get(position);
            switch (getItemViewType(position)) {
                case TITLE_POSITION:
                    ((ViewHolderTitle) holder).ribbonTitle.setText(data.get(0).getRibbonTitle());
                    break;
                case RIBBON_POSITION:
                    ViewHolder vh = (ViewHolder) holder;
                    // Each bind creates a new inner adapter and a new horizontal layout manager
                    // for the nested RecyclerView, passing the "general" filter.
                    RibbonAdapterGracenoteFree recyclerViewAdapter = new RibbonAdapterGracenoteFree(data, context,
                            viewCommon, "general");
                    RecyclerView recyclerView = vh.ribbon;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(recyclerViewAdapter);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count is the number of lists, not the number of pairs. An odd count ends with a
            // title row that has no ribbon under it.
            return ribbonsData.size();
        }

        /**
         * Holds the single title TextView used at even positions.
         */
        class ViewHolderTitle extends RecyclerView.ViewHolder {
            public TextView ribbonTitle;
            public ViewHolderTitle(View itemView) {
                super(itemView);
                ribbonTitle = (TextView) itemView.findViewById(R.id.ribbon_title);
            }
        }

        /**
         * Holds the nested horizontal RecyclerView used at odd positions.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView ribbon;

            public ViewHolder(View itemView) {
                super(itemView);
                ribbon = (RecyclerView) itemView.findViewById(R.id.row_recycler);

            }
        }
    }


    /**
     * adapter of the 	RecyclerView items
     * radio album names
     *
     */
    class RibbonAdapterGracenoteFree extends RecyclerView.Adapter<RibbonAdapterGracenoteFree.ViewHolder> {

        /**
         * Refreshed from DataHelper.getInstance() each time a holder is created.
         */
        protected DataHelper dt;

        private List<RibbonElement> data = new ArrayList<>();
        private String filter = "";
        private Context ctx;
        private ViewCommon viewCommon;


        public RibbonAdapterGracenoteFree(List<RibbonElement> data, Context ctx, ViewCommon context, String filter) {
            this.data = data;
            this.ctx = ctx;
            this.viewCommon = context;
            this.filter = filter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            // Each item inflates row_ribbon_inicio and has the font helper applied to the whole
            // row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ribbon_inicio, parent, false);
            TextViewFunctions.setFontView(ctx, (ViewGroup) view);
            ViewHolder viewHolder = new ViewHolder(view);
            dt = DataHelper.getInstance();

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            final RibbonElement ribbonElement = data.get(position);
            ImageView imageView = viewHolder.imageView;

            // position comes from getItemCount, so this guard holds whenever the method is called.
            if (data.size() > 0) {
                String urlImage = "";
                // Placeholder choice: an element with an empty album id gets the artist
                // placeholder when it belongs to the artist or genre ribbon, and the playlist
                // placeholder otherwise. An element with an album id keeps the album placeholder.
                // For example, a genre radio with albumID "" loads its image URL with
                // placeholder_artista.
                int placeHolderId = R.drawable.placeholder_album;
                try {
                    if (ribbonElement.getAlbumID().equals("")) {
                        if (ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_radios_artista)) || ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_radios_generos))) {
                            placeHolderId = R.drawable.placeholder_artista;
                            urlImage = ribbonElement.getImageUrl();
                            mImageManager.setImage(urlImage, mImageManager.resourceIdToDrawable(placeHolderId), imageView);
                        } else {
                            placeHolderId = R.drawable.placeholder_playlist;
                            urlImage = ribbonElement.getImageUrl();
                            mImageManager.setImage(urlImage, mImageManager.resourceIdToDrawable(placeHolderId), imageView);
                        }
                    } else {
                        urlImage = ribbonElement.getImageUrl();
                        mImageManager.setImage(urlImage, mImageManager.resourceIdToDrawable(placeHolderId), imageView);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // An IllegalArgumentException from the image calls falls back to the album
                    // placeholder, loaded through its resource URL instead of a drawable.
                    mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.placeholder_album), imageView);
                }


                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Artist taps are matched against imu_ribbon_radios_artistas, a different
                        // resource string from the ribbon_radios_artista title used when the
                        // artist ribbons are built.
                        if (ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.imu_ribbon_radios_artistas))) {

                            Bundle args = new Bundle();

                            args.putString("urlRadioSearch", ribbonElement.getLinkURL());
                            args.putString("artist", ribbonElement.getArtistName());

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("RadioBundleArtist", args);
                            // The result is set before finish(), so the caller receives the bundle
                            // under RadioBundleArtist together with code 667.
                            getActivity().setResult(RESULT_GRACENOTE_FREE_ARTIST, returnIntent);
                            getActivity().finish();

                        } else if (ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_radios_generos))) {


                            Bundle args = new Bundle();

                            // An item labelled exactly "DJs" streams from the country-specific DJ
                            // songs URL, built from the stored country code, instead of its own
                            // link.
                            if (ribbonElement.getRadioNameLabel().equals("DJs")) {
                                args.putString("GENRE_URL_STREAMING", Request_URLs.REQUEST_URL_DJ_SONGS(Store.getCountryCode(viewCommon.getActivity())));

                            } else {
                                args.putString("GENRE_URL_STREAMING", ribbonElement.getLinkURL());
                            }

                            // Both branches store a string equal to getRadioNameLabel().
                            // GENRE_RADIO_N below carries the plain radio name.
                            if (!ribbonElement.getRadioName().equals(ribbonElement.getRadioNameLabel())) {
                                args.putString("GENRE_RADIO_NAME", ribbonElement.getRadioNameLabel());
                            } else {
                                args.putString("GENRE_RADIO_NAME", ribbonElement.getRadioName());
                            }


                            args.putString("GENRE_RADIO_N", ribbonElement.getRadioName());

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("RadioBundleGenre", args);
                            // The genre bundle travels under RadioBundleGenre with code 666, and
                            // the activity then finishes.
                            getActivity().setResult(RESULT_GRACENOTE_FREE_GENRE, returnIntent);
                            getActivity().finish();
                        }

                    }
                });

                // An empty album name hides the album title and the artist line with GONE, so they
                // take no space.
                viewHolder.albumTitle.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.GONE : View.VISIBLE);
                viewHolder.albumTitle.setText(ribbonElement.getAlbumName());
                viewHolder.artistName.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.GONE : View.VISIBLE);
                // Artist and genre ribbons never show the artist-name line, even when an album
                // name is present.
                if (ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_radios_artista)) || ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_radios_generos))) {
                    viewHolder.artistName.setVisibility(View.GONE);

                } else if (ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_top_radios_title)) || ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.menu_noticias))) {

                    // Top-radio and news ribbons use INVISIBLE instead, which keeps the row height
                    // steady when the album name is empty, and they show the options button.
                    viewHolder.albumTitle.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.INVISIBLE : View.VISIBLE);
                    viewHolder.artistName.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.INVISIBLE : View.VISIBLE);
                    viewHolder.albumTitle.setText(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? "" : ribbonElement.getAlbumName());
                    viewHolder.radioMasOpciones.setVisibility(View.VISIBLE);

                }
                viewHolder.albumTitle.setGravity(Gravity.NO_GRAVITY);
                // The alpha of 130 out of 255 renders the artist name as white at about 51%
                // opacity.
                viewHolder.artistName.setTextColor(Color.argb(130, 255, 255, 255));
                viewHolder.artistName.setText(ribbonElement.getArtistName());
            }
        }


        @Override
        public int getItemCount() {
            // One item per element in the ribbon; an empty list shows nothing.
            return data.size();
        }

        /**
         * Looks up the row's image, text and button views once per created row so that binding
         * does not repeat the searches.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView albumTitle;
            public ImageView imageViewAlpha;
            public ImageView imageFlecha;
            public TextView artistName;
            public ImageView radioMasOpciones;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView
                        .findViewById(R.id.image_element);
                albumTitle = (TextView) itemView
                        .findViewById(R.id.album_name);
                artistName = (TextView) itemView
                        .findViewById(R.id.artist_name);
                imageViewAlpha = (ImageView) itemView
                        .findViewById(R.id.imageAlpha);
                imageFlecha = (ImageView) itemView
                        .findViewById(R.id.imageFlecha);
                radioMasOpciones = (ImageView) itemView.findViewById(R.id.btn_radio_opcoes);

            }
        }
    }

}
