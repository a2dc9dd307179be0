/*
 * Builds a vertical list of ribbons for a fragment: a playlist ribbon and a top-tracks ribbon,
 * each shown under its own title row. setFirstRequest asks the controller for the user playlist.
 * Content tagged with request 1 is parsed into allRibbons, and that step then requests the tops.
 * Content tagged with request 2 is appended as well, and then the outer adapter is built over
 * allRibbons. The outer adapter shows each item list as a horizontal inner RecyclerView. A tap on
 * an item is passed to the host activity's listener, which onAttach requires the activity to
 * implement.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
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

import com.alrarix.interfaces.MusicIdActivityListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.MusicIdPaidController;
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

@Instrumented
public class MusicIdPaidView extends ViewCommon {

    /**
     * Holds title and item lists in pairs: each even index is a one-element list that carries only
     * a ribbon title, and the next odd index is that ribbon's items. Both content methods append
     * to it, and the outer adapter gets this same list. It is never cleared, so each further
     * response adds another pair.
     */
    private List<ArrayList<RibbonElement>> allRibbons = new ArrayList<ArrayList<RibbonElement>>();
    private RecyclerView recyclerView;
    private MusicIdPaidAdapter musicIdPaidAdapter;
    private MusicIdActivityListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.music_id_recomendations, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gracenote_free);


        initController();

        return rootView;
    }

    @Override
    public void setContentInView(Object content, int request, String keyCaller) {
        // A response can arrive after the fragment has been detached, and then there is no view or
        // context to fill.
        if (!isAdded()) return;

        super.setContentInView(content, request, keyCaller);

        // Request 1 is parsed as the playlist array and request 2 as the top-tracks object; any
        // other code stops after the superclass handling.
        switch (request) {
            case 1:
                setContentHistoryPlaylist(content);
                break;

            case 2:
                setContentTopTracks(content);
                break;

            default:
                break;
        }
    }

    @Override
    public void setFirstRequest() {
        ((MusicIdPaidController)controller).loadUserPlaylist();
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(final int pos) {
    }

    @Override
    public int getMenuItemPosition(boolean isLeft) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> hashMapArray, int count, View v) {
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call returns a new controller bound to this view.
        return new MusicIdPaidController(getContext(), this);
    }

    /**
     * Parses content as a JSON array of playlist objects into RibbonElements and appends a
     * title/items pair when at least one object was parsed. The finally block requests the top
     * tracks even after a JSONException, so the list is still built when the playlist fails to
     * parse.
     */
    private void setContentHistoryPlaylist(Object content) {

        List<RibbonElement> historyRibbons = new ArrayList<RibbonElement>();
        List<RibbonElement> historyTitle = new ArrayList<RibbonElement>();
        // Only index 0 is ever used; the loop just fills that single slot.
        RibbonElement historyTitleElements[] = new RibbonElement[1];

        for (int i = 0; i < historyTitleElements.length; i++) {
            historyTitleElements[i] = new RibbonElement();
        }
        historyTitleElements[0].setRibbonTitle(ApaManager.getInstance().getMetadata().getString("gracenote_my_playlist"));

        historyTitle.add(historyTitleElements[0]);

        try {
            // content.toString() must be JSON array text; anything else throws JSONException, and
            // then nothing from this response is added.
            JSONArray historyPlistArray = JSONArrayInstrumentation.init(content.toString());
            for (int i = 0; i < historyPlistArray.length(); i++) {
                JSONObject historyPlistframeObject = historyPlistArray.getJSONObject(i);
                RibbonElement ribbonItemHP = new RibbonElement();
                // optString yields an empty string for a missing key, so an object without
                // "albumId" gets an empty album id, and the inner adapter then picks a non-album
                // placeholder.
                ribbonItemHP.setIdFonograma(historyPlistframeObject.optString("phonogramId"));
                ribbonItemHP.setAlbumID(historyPlistframeObject.optString("albumId"));
                ribbonItemHP.setArtistId(historyPlistframeObject.optString("artistId"));
                ribbonItemHP.setPathCapa(ImageManager.getImageUrl(historyPlistframeObject.optString("albumCover")));
                // The same "name" value fills the album name and both phonogram name fields, so
                // the card title reads the same whichever field the inner adapter shows.
                ribbonItemHP.setAlbumName(historyPlistframeObject.optString("name"));
                ribbonItemHP.setFonogramaNome(historyPlistframeObject.optString("name"));
                ribbonItemHP.setFonogramaNombreoriginal(historyPlistframeObject.optString("name"));
                ribbonItemHP.setImageUrl(ImageManager.getImageUrl(historyPlistframeObject.optString("albumCover")));
                // A missing, non-array or empty "artistName" leaves the artist name empty.
                JSONArray artistNames = historyPlistframeObject.optJSONArray("artistName");
                ribbonItemHP.setArtistName(artistNames != null ? artistNames.optString(0) : "");
                ribbonItemHP.setLinkURL(historyPlistframeObject.optString("playUrl"));
                ribbonItemHP.setIsAvailable(historyPlistframeObject.optBoolean("isAvailable"));
                ribbonItemHP.setTypePlaylist(historyPlistframeObject.optString("playlistType"));
                // Every item carries the ribbon title as well, because the inner adapter compares
                // item titles to choose the placeholder image and the text to show.
                ribbonItemHP.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("gracenote_my_playlist"));
                historyRibbons.add(ribbonItemHP);

            }

            // Title and items are added together or not at all, which keeps titles on even
            // indexes. The casts hold because both lists were created as ArrayList.
            if (historyRibbons.size() > 0) {
                allRibbons.add((ArrayList<RibbonElement>) historyTitle);
                allRibbons.add((ArrayList<RibbonElement>) historyRibbons);
            }

        } catch (JSONException je) {
            GeneralLog.e(je);
        } finally {
            ((MusicIdPaidController)controller).loadGetAppTops();
        }
    }

    /**
     * Parses content as a JSON object, lets ControllerHome.getTracks turn it into ribbon items,
     * and appends a top-tracks title/items pair. The finally block always calls setFinalRibbons,
     * so the loading state ends even when parsing throws or nothing is added.
     */
    public void setContentTopTracks(Object content) {

        try {
            List<RibbonElement> rbnTopTracks = ControllerHome.getTracks(JSONObjectInstrumentation.init(content.toString()),context);
            List<RibbonElement> rbnTopTracksTitle = new ArrayList<RibbonElement>();
            RibbonElement rbnTopTracksTitleElements = new RibbonElement();

            rbnTopTracksTitleElements.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_top_musicas_shazam"));
            rbnTopTracksTitle.add(rbnTopTracksTitleElements);
            // The title is built first but added only with a non-null, non-empty track list. The
            // cast needs getTracks to return an ArrayList.
            if (rbnTopTracks != null && !rbnTopTracks.isEmpty()) {
                allRibbons.add((ArrayList<RibbonElement>) rbnTopTracksTitle);
                allRibbons.add((ArrayList<RibbonElement>) rbnTopTracks);
            }

        } catch (JSONException e) {
            GeneralLog.e(e);
        } finally {
            setFinalRibbons();
        }
    }

    /**
     * Shows whatever allRibbons holds at this point. For example, with both responses filled the
     * list is [playlist title, playlist items, tops title, tracks], which gives four rows: title,
     * ribbon, title, ribbon. With neither filled, the list is empty and there are no rows.
     */
    private void setFinalRibbons() {
        musicIdPaidAdapter = new MusicIdPaidAdapter(allRibbons, getContext(), this);
        LinearLayoutManager llm = new LinearLayoutManager(context.getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(musicIdPaidAdapter);
        llm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(llm);
        hideLoadingImmediately();
    }

    /**
     * The outer vertical adapter: one row per entry of allRibbons, rendered as either a title row
     * or a horizontal ribbon row.
     */
    class MusicIdPaidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ArrayList<RibbonElement>> ribbonsData = new ArrayList<ArrayList<RibbonElement>>();
        private Context context;
        private final int TITLE_POSITION = 0, RIBBON_POSITION = 1;
        private ViewCommon viewCommon;

        public MusicIdPaidAdapter(List<ArrayList<RibbonElement>> data, Context context, ViewCommon viewCommon) {
            this.context = context;
            this.ribbonsData = data;

            this.viewCommon = viewCommon;
        }

        @Override
        public int getItemViewType(int position) {
            // Parity decides the row type, which works only because allRibbons is filled in
            // title/items pairs. For example, position 2 gives 2 % 2 = 0, a title, and position 3
            // gives 1, a ribbon.
            if (position % 2 == TITLE_POSITION) {
                return TITLE_POSITION;
            } else {
                return RIBBON_POSITION;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            RecyclerView.ViewHolder holderLayout = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            TextViewFunctions.setFontView(getActivity(), parent);

            // getItemViewType returns only these two types, so holderLayout is always set.
            switch (viewType) {
                case TITLE_POSITION:
                    v = inflater.inflate(R.layout.new_home_ribbon_titles, parent, false);
                    holderLayout = new ViewHolderTitle(v);
                    break;
                case RIBBON_POSITION:
                    v = inflater.inflate(R.layout.ribbon_home, parent, false);
                    holderLayout = new ViewHolder(v);
                    break;
            }

            return holderLayout;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // For a title row this is the one-element title list, read at index TITLE_POSITION
            // (0).
            List<RibbonElement> data = ribbonsData.get(position);
            int tipo = getItemViewType(position);
            switch (tipo) {
                case TITLE_POSITION:
                    ((ViewHolderTitle) holder).ribbonTitle.setText(data.get(TITLE_POSITION).getRibbonTitle());
                    break;
                case RIBBON_POSITION:
                    ViewHolder v = ((ViewHolder) holder);
                    // Each bind creates a new inner adapter and a horizontal layout manager for
                    // the row's items, passing "general" as the filter.
                    MusicIdAdapterPaid _adapter = new MusicIdAdapterPaid(data, context, viewCommon, "general");
                    RecyclerView _recyclerView = v.ribbon;
                    LinearLayoutManager llm = new LinearLayoutManager(context);
                    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    llm.setAutoMeasureEnabled(true);
                    _recyclerView.setLayoutManager(llm);
                    _recyclerView.setAdapter(_adapter);
                    break;
            }
        }


        @Override
        public int getItemCount() {
            return ribbonsData.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            public RecyclerView ribbon;

            public ViewHolder(View v) {
                super(v);
                ribbon = (RecyclerView) v.findViewById(R.id.row_recycler);
            }
        }

        class ViewHolderTitle extends RecyclerView.ViewHolder {
            public TextView ribbonTitle;

            public ViewHolderTitle(View v) {
                super(v);
                ribbonTitle = (TextView) v.findViewById(R.id.ribbon_title);
                TextViewFunctions.setTypeFaceTitle(getContext(), ribbonTitle);
            }
        }
    }

    /**
     * The inner horizontal adapter: one card per RibbonElement, with cover image, title and artist
     * name, opened by tapping the image.
     */
    class MusicIdAdapterPaid extends RecyclerView.Adapter<MusicIdAdapterPaid.ViewHolder> {

        private List<RibbonElement> data = new ArrayList<RibbonElement>();
        private Context ctx;
        protected DataHelper dataHelper;
        private String filter = "";
        private ViewCommon viewCommon;

        public MusicIdAdapterPaid(List<RibbonElement> data, Context ctx, ViewCommon viewCommon, String filter) {
            this.data = data;
            this.ctx = ctx;

            this.viewCommon = viewCommon;

            this.filter = filter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ribbon_inicio, parent, false);

            TextViewFunctions.setFontView(ctx, (ViewGroup) v);

            dataHelper = DataHelper.getInstance();

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final RibbonElement ribbonAP = data.get(position);
            final ImageView ivImage = holder.imageView;

            if (data.size() > 0) {
                try {
                    // Placeholder choice: an empty album id gets the artist placeholder when the
                    // ribbon title equals one of the two radio titles, and the playlist
                    // placeholder otherwise. A non-empty album id always gets the album
                    // placeholder.
                    if (ribbonAP.getAlbumID().equals("")) {
                        if (ribbonAP.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista")) || ribbonAP.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"))) {
                            mImageManager.setImage(ribbonAP.getImageUrl() , mImageManager.resourceIdToDrawable(R.drawable.placeholder_artista), ivImage);
                        } else {
                            mImageManager.setImage(ribbonAP.getImageUrl() ,  mImageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), ivImage);
                        }
                    } else {
                        mImageManager.setImage(ribbonAP.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_album), ivImage);
                    }

                } catch (IllegalArgumentException iae) {
                    // When setImage throws IllegalArgumentException, the card falls back to
                    // showing the album placeholder resource.
                    GeneralLog.e(iae);
                    mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.placeholder_album), ivImage);
                }

                // The tapped element travels as a Serializable under "Ribbon" with result code 4
                // to the activity listener set in onAttach.
                holder.imageView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Ribbon", ribbonAP);
                    mListener.setResult(4, bundle);
                });

                // Both the title and the artist text are hidden or shown by whether the album name
                // is empty.
                holder.albumTitle.setVisibility(TextUtils.isEmpty(ribbonAP.getAlbumName()) ? View.GONE : View.VISIBLE);
                holder.artistName.setVisibility(TextUtils.isEmpty(ribbonAP.getAlbumName()) ? View.GONE : View.VISIBLE);
            }

            // Cards in the top-tracks ribbon show the phonogram name; all others show the album
            // name.
            if (ribbonAP.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("tab_top_musicas_shazam"))) {
                holder.albumTitle.setText(ribbonAP.getFonogramaNome());
            } else {
                holder.albumTitle.setText(ribbonAP.getAlbumName());
            }

            holder.albumTitle.setGravity(Gravity.NO_GRAVITY);
            // Alpha 130 of 255 makes the artist text white at about 51% opacity.
            holder.artistName.setTextColor(Color.argb(130, 255, 255, 255));
            holder.artistName.setText(ribbonAP.getArtistName());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView, imageViewAlpha, imageFlecha, radioMasOpciones;
            public TextView albumTitle, artistName;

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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The listener is required because item taps call mListener.setResult; any other host
        // activity fails at attach time.
        if (activity instanceof MusicIdActivityListener) {
            mListener = (MusicIdActivityListener) activity;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName()
                    + " must implement " + MusicIdActivityListener.class.getSimpleName());
        }
    }
}
