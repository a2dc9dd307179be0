/*
 * Builds a vertical list of horizontal ribbons from two answers: the user's playlists and the top
 * tracks. setFirstRequest asks the controller for the playlists. setContentInView sends request
 * code 1 to the playlist parser, whose finally block then asks for the tops, and sends code 2 to
 * the top-tracks parser, which hands everything to setFinalRibbons. Both parsers append to
 * allRibbons as a one-element title list followed by its item list, and the outer adapter relies
 * on that pairing to choose view types by even and odd position. Tapping an item returns it to the
 * calling activity as the result and closes that activity.
 */
package com.draralor.imk.view;

import android.app.Activity;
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

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerMainView;
import com.draralor.imk.controller.ControllerPaidGracenote;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.sql.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewGracenotePaid extends ViewCommon {
    private RecyclerView recyclerView;
    /**
     * Shared by both parsers and by the outer adapter, which holds this same list. Entries
     * alternate title list, then item list, so the playlist pair, when present, comes before the
     * top-tracks pair.
     */
    private List<ArrayList<RibbonElement>> allRibbons = new ArrayList<>();
    private GracenotePaidAdapter gracenotePaidAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.gracenote_recomendations, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.gracenote_free);

        initController();

        return rootView;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getMenuItemPosition(boolean click) {
        return 0;
    }

    @Override
    public void setContentInView(Object content, int requestCode, String URL) {
        super.setContentInView(content, requestCode, URL);

        // Codes other than 1 and 2 get only the superclass handling.
        switch (requestCode) {
            case 1:
                setContentHistoryPlaylist(content);
                break;
            case 2:
                setContentTopTracks(content);
                break;
        }
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int code, View view) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerPaidGracenote(getContext(), this);
    }

    @Override
    public void setFirstRequest() {
        ((ControllerPaidGracenote) controller).loadUserPlaylist();
    }

    /**
     * Parses a JSON array of playlist entries into RibbonElements. Each optX getter gives an empty
     * string or false for a missing key instead of throwing, so a missing field only blanks that
     * field. A JSONException from parsing or from getJSONObject stops the loop and drops the
     * partial list, because the pair is added only after the loop ends.
     */
    private void setContentHistoryPlaylist(Object content) {
        List<RibbonElement> playlist = new ArrayList<>();
        List<RibbonElement> titlePlaylist = new ArrayList<>();

        RibbonElement[] ribbonTitlePlay = new RibbonElement[1];

        for (int i = 0; i < ribbonTitlePlay.length; i++)
            ribbonTitlePlay[i] = new RibbonElement();

        ribbonTitlePlay[0].setRibbonTitle(getResources().getString(R.string.gracenote_my_playlist));

        titlePlaylist.add(ribbonTitlePlay[0]);

        try {
            JSONArray jsonArray = JSONArrayInstrumentation.init(content.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                RibbonElement ribbonElement = new RibbonElement();

                // The single "name" value fills album name, phonogram name and original name
                // alike, so whichever field a row shows reads the same text.
                ribbonElement.setIdFonograma(jsonObject.optString("phonogramId"));
                ribbonElement.setAlbumID(jsonObject.optString("albumId"));
                ribbonElement.setAlbumName(jsonObject.optString("name"));
                ribbonElement.setFonogramaNome(jsonObject.optString("name"));
                ribbonElement.setFonogramaNombreoriginal(jsonObject.optString("name"));
                // Only the cover file name comes from the answer, and it is appended to a fixed
                // base address.
                ribbonElement.setImageUrl("http://static0.media.example/fotos/" + jsonObject.optString("albumCover"));
                // A missing, non-array or empty artistName gives an empty artist name, so the
                // item and the rest of the playlist are still kept.
                JSONArray artistNames = jsonObject.optJSONArray("artistName");
                ribbonElement.setArtistName(artistNames != null ? artistNames.optString(0) : "");
                ribbonElement.setLinkURL(jsonObject.optString("playUrl"));
                ribbonElement.setIsAvailable(jsonObject.optBoolean("isAvailable"));
                ribbonElement.setTypePlaylist(jsonObject.optString("playlistType"));
                // The title is set on every item, not only on the header, because the item adapter
                // compares each element's ribbon title to choose its placeholder and which name to
                // show.
                ribbonElement.setRibbonTitle(getResources().getString(R.string.gracenote_my_playlist));

                playlist.add(ribbonElement);
            }

            // An empty playlist adds neither list. This keeps titles and item lists paired, so no
            // header appears with nothing under it.
            if (playlist.size() > 0) {
                allRibbons.add((ArrayList<RibbonElement>) titlePlaylist);
                allRibbons.add((ArrayList<RibbonElement>) playlist);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            ((ControllerPaidGracenote) controller).loadGetAppTops();
        }
    }

    /**
     * Parses the tops answer as a JSON object and lets ControllerMainView.getTracks turn it into
     * elements, then appends the top-tracks title and items. Both the success path and the
     * JSONException path call setFinalRibbons, so the loading indicator is hidden even when
     * parsing fails. On failure, allRibbons holds at most the playlist pair.
     */
    public void setContentTopTracks(Object content) {
        try {
            JSONObject topsRadiosFilter = JSONObjectInstrumentation.init(content.toString());
            List<RibbonElement> topsTracks = ControllerMainView.getTracks(topsRadiosFilter, context);
            List<RibbonElement> titleTracks = new ArrayList<>();

            RibbonElement[] ribbonTitleTracks = new RibbonElement[1];

            for (int i = 0; i < ribbonTitleTracks.length; i++)
                ribbonTitleTracks[i] = new RibbonElement();

            ribbonTitleTracks[0].setRibbonTitle(getResources().getString(R.string.tab_top_musicas));

            titleTracks.add(ribbonTitleTracks[0]);

            // Unlike the playlist pair, this pair is appended even when the track list is empty,
            // which leaves a header over an empty ribbon.
            allRibbons.add((ArrayList<RibbonElement>) titleTracks);
            allRibbons.add((ArrayList<RibbonElement>) topsTracks);

            setFinalRibbons();
        } catch (JSONException e) {
            setFinalRibbons();
            e.printStackTrace();
        }
    }

    /**
     * Builds a new outer adapter over the shared allRibbons and a vertical layout manager, then
     * hides the loading indicator. It must run after both parsers so the adapter sees every pair.
     */
    private void setFinalRibbons() {
        gracenotePaidAdapter = new GracenotePaidAdapter(allRibbons, getContext(), this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setAdapter(gracenotePaidAdapter);

        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        hideLoadingImmediately();
    }

    /**
     * Outer adapter with one row per entry of ribbonsData: a title row at even positions and a
     * nested horizontal list at odd ones.
     */
    class GracenotePaidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ArrayList<RibbonElement>> ribbonsData = new ArrayList<>();
        private final int TITLE_POSITION = 0, RIBBON_POSITION = 1;
        private Context context;
        private ViewCommon viewCommon;

        public GracenotePaidAdapter(List<ArrayList<RibbonElement>> ribbonsData, Context context, ViewCommon viewCommon) {
            this.context = context;
            this.ribbonsData = ribbonsData;
            this.viewCommon = viewCommon;
        }

        /**
         * The argument is the adapter position. For example, position 0 gives 0 % 2 == 0, a title,
         * and position 3 gives 1, a ribbon. This matches the data only while every title list is
         * followed by its item list.
         */
        @Override
        public int getItemViewType(int viewType) {
            int correctionForTitles = 0;
            if (viewType % 2 == correctionForTitles) {
                return TITLE_POSITION;
            } else {
                return RIBBON_POSITION;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            TextViewFunctions.setFontView(getActivity(), parent);

            switch (viewType) {
                case TITLE_POSITION:
                    final View viewTitle = layoutInflater.inflate(R.layout.new_home_ribbon_titles, parent, false);
                    viewHolder = new ViewHolderTitle(viewTitle);
                    break;
                case RIBBON_POSITION:
                    final View ribbons = layoutInflater.inflate(R.layout.ribbon_home, parent, false);
                    viewHolder = new ViewHolder(ribbons);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // A title row reads only the first element, which is the lone header element the
            // parsers build.
            List<RibbonElement> data = ribbonsData.get(position);

            switch (getItemViewType(position)) {
                case TITLE_POSITION:
                    ViewHolderTitle vhTitle = (ViewHolderTitle) holder;
                    vhTitle.ribbonTitle.setText(data.get(0).getRibbonTitle());
                    break;
                case RIBBON_POSITION:
                    ViewHolder vhRibbon = (ViewHolder) holder;

                    // A new inner adapter and layout manager are made on each bind, so a recycled
                    // row shows the list for its new position rather than the old one.
                    RibbonAdapterGracenotePaid ribbonAdapter = new RibbonAdapterGracenotePaid(data, context, viewCommon, "general");

                    RecyclerView recyclerView = vhRibbon.ribbon;

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    linearLayoutManager.setAutoMeasureEnabled(true);

                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(ribbonAdapter);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return ribbonsData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView ribbon;

            public ViewHolder(View view) {
                super(view);
                ribbon = (RecyclerView) view.findViewById(R.id.row_recycler);
            }
        }

        class ViewHolderTitle extends RecyclerView.ViewHolder {
            public TextView ribbonTitle;

            public ViewHolderTitle(View view) {
                super(view);
                ribbonTitle = (TextView) view.findViewById(R.id.ribbon_title);
            }
        }
    }

    /**
     * Inner adapter for one ribbon, with one card per RibbonElement showing cover, name and
     * artist.
     */
    class RibbonAdapterGracenotePaid extends RecyclerView.Adapter<RibbonAdapterGracenotePaid.ViewHolder> {
        protected DataHelper dataHelper;
        private List<RibbonElement> data = new ArrayList<>();
        private Context ctx;
        private ViewCommon viewCommon;
        private String filter;

        public RibbonAdapterGracenotePaid(List<RibbonElement> data, Context ctx, ViewCommon viewCommon, String filter) {
            this.data = data;
            this.ctx = ctx;
            this.viewCommon = viewCommon;
            this.filter = filter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_ribbon_inicio, parent, false);
            TextViewFunctions.setFontView(ctx, (ViewGroup) itemLayoutView);
            dataHelper = DataHelper.getInstance();
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final RibbonElement ribbonElement = data.get(position);

            ImageView imageView = holder.imageView;

            if (data.size() > 0) {
                try {
                    // Placeholder choice: without an album id, elements whose ribbon title equals
                    // the artist-radio or genre-radio string get the artist placeholder, and
                    // others get the playlist one. With an album id, the album placeholder is
                    // used. An IllegalArgumentException from the image manager falls back to the
                    // album placeholder loaded by resource URL.
                    if (ribbonElement.getAlbumID().equals("")) {
                        if (ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_radios_artista))
                                || ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.ribbon_radios_generos))) {
                            mImageManager.setImage(ribbonElement.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_artista), imageView);
                        } else {
                            mImageManager.setImage(ribbonElement.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView);
                        }
                    } else {
                        mImageManager.setImage(ribbonElement.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_album), imageView);
                    }
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                    mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.placeholder_album), imageView);
                }

                // The tap puts the element in the "Ribbon" extra with RESULT_OK and finishes the
                // activity, so the caller receives the chosen element in its result.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentData = new Intent();
                        intentData.putExtra("Ribbon", ribbonElement);
                        getActivity().setResult(Activity.RESULT_OK, intentData);
                        getActivity().finish();
                    }
                });

                // Both lines depend on the album name, so an element with an empty album name
                // shows neither title nor artist.
                holder.albumTitle.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.GONE : View.VISIBLE);
                holder.artistName.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.GONE : View.VISIBLE);
            }

            // Top-track elements show their phonogram name. Every other element, playlists
            // included, shows its album name.
            if (ribbonElement.getRibbonTitle().equals(ctx.getResources().getString(R.string.tab_top_musicas)))
                holder.albumTitle.setText(ribbonElement.getFonogramaNome());
            else
                holder.albumTitle.setText(ribbonElement.getAlbumName());
            holder.albumTitle.setGravity(Gravity.NO_GRAVITY);
            // An alpha of 130 out of 255 draws the artist line in white at about 51% opacity.
            holder.artistName.setTextColor(Color.argb(130, 255, 255, 255));
            holder.artistName.setText(ribbonElement.getArtistName());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView albumTitle;
            public TextView artistName;
            public ImageView imageViewAlpha;
            public ImageView imageFlecha;
            public ImageView radioMasOpciones;

            public ViewHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.image_element);
                albumTitle = (TextView) v.findViewById(R.id.album_name);
                artistName = (TextView) v.findViewById(R.id.artist_name);
                imageViewAlpha = (ImageView) v.findViewById(R.id.imageAlpha);
                imageFlecha = (ImageView) v.findViewById(R.id.imageFlecha);
                radioMasOpciones = (ImageView) v.findViewById(R.id.btn_radio_opcoes);
            }
        }
    }
}
