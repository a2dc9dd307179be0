/*
 * Shows a vertical list of ribbons fed by a MusicIdFreePresenter, which is built in onCreate with
 * a MusicIdFreeModel and started from onViewCreated through onViewReady. The presenter pushes data
 * through addRibbons and clearRibbons, which change the same ribbons list the outer adapter reads.
 * The outer adapter alternates title rows and horizontal rows, and each horizontal row gets its
 * own MusicIdRibbonAdapterFree. Image taps in those rows report radio choices to the hosting
 * activity through the MusicIdActivityListener captured in onAttach, and the presenter is released
 * in onDestroy.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.MusicIdActivityListener;
import com.alrarix.interfaces.mvp.MusicIdFreeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.MusicIdFreeModel;
import com.alrarix.presenter.MusicIdFreePresenter;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicIdFreeView extends AbstractFragment implements MusicIdFreeMVP.View{


    private MusicIdFreeMVP.Presenter       presenter;
    /**
     * Shared by reference with MusicIdFreeAdapter, so changes made here are what the list
     * displays; entries alternate between title sources at even indexes and ribbon contents at odd
     * indexes.
     */
    private List<ArrayList<RibbonElement>> ribbons            = new ArrayList<>();
    private MusicIdFreeAdapter             musicIdFreeAdapter;
    /**
     * Set in onAttach; the ribbon click handlers call setResult on it.
     */
    private MusicIdActivityListener        mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicIdFreeModel model = new MusicIdFreeModel(getContext());
        // The presenter is created before any view exists, so it may call addRibbons while the
        // adapter is still null.
        presenter = new MusicIdFreePresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.music_id_recomendations, container, false);
        RecyclerView  recyclerViewFree = rootView.findViewById(R.id.gracenote_free);
        // The adapter receives the ribbons list itself, so ribbons added before this point are
        // shown at once.
        musicIdFreeAdapter          = new MusicIdFreeAdapter(ribbons,getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFree.setAdapter(musicIdFreeAdapter);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewFree.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewReady();
    }

    @Override
    public void addRibbons(List<ArrayList<RibbonElement>> ribbon) {
        // The insertion point is the old size, for example 2 existing entries plus 4 new ones
        // notify positions 2 to 5.
        int insertStart = ribbons.size();
        ribbons.addAll(ribbon);
        // Before onCreateView the adapter is null; the data still goes into the list and appears
        // when the adapter is created.
        if(musicIdFreeAdapter!=null) {
            musicIdFreeAdapter.notifyItemRangeInserted(insertStart, ribbon.size());
        }

    }

    @Override
    public void clearRibbons() {
        // Clears the shared list in place, so the adapter's reference stays valid and a full
        // refresh is signalled.
        ribbons.clear();
        if(musicIdFreeAdapter!=null) {
            musicIdFreeAdapter.notifyDataSetChanged();
        }
    }
    class MusicIdFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final private int  TITLE_POSITION  =0;
        final private int  RIBBON_POSITION =1;
        private       List<ArrayList<RibbonElement>> ribbonsData =new ArrayList<>();
        private Context context ;
        public MusicIdFreeAdapter(List<ArrayList<RibbonElement>> ribbonsData,Context context) {
            this.context=context;
            this.ribbonsData = ribbonsData;
        }

        @Override
        public int getItemViewType (int position) {

            // Even positions are titles and odd positions are ribbons, so a list of 4 entries
            // shows title, row, title, row.
            if (position%2==0)
                return TITLE_POSITION;
            else
                return RIBBON_POSITION;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater          inflater   = LayoutInflater.from(parent.getContext());
            // Fonts are applied to the parent RecyclerView each time a holder is created.
            TextViewFunctions.setFontView(getActivity(),parent);
            switch (viewType) {
                case TITLE_POSITION:
                    View v1 = inflater.inflate(R.layout.new_home_ribbon_titles, parent, false);
                    viewHolder = new ViewHolderTitle(v1);
                    break;
                case RIBBON_POSITION:
                    View v2 = inflater.inflate(R.layout.ribbon_home, parent, false);
                    viewHolder = new ViewHolder(v2);
                    break;
            }
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // Both row types read the same list entry: a title row uses only its first element, so
            // an even-position entry must hold at least one element.
            final List<RibbonElement> ribbonElements = ribbonsData.get(position);
            switch (getItemViewType(position)) {

                case TITLE_POSITION:

                    ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;


                    viewHolderTitle.ribbonTitle.setText(ribbonElements.get(0).getRibbonTitle());
                    break;

                case RIBBON_POSITION:

                    ViewHolder viewHolder= (ViewHolder) holder;
                    // A new horizontal adapter and layout manager are built on every bind, so a
                    // recycled row is always refilled with the bound entry.
                    MusicIdRibbonAdapterFree adapter=new MusicIdRibbonAdapterFree(ribbonElements, context, "general");
                    RecyclerView ribbon = viewHolder.ribbon;
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    layoutManager.setAutoMeasureEnabled(true);
                    ribbon.setLayoutManager(layoutManager);
                    ribbon.setAdapter(adapter);


                    break;

                default:
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return  ribbonsData.size();
        }

        class ViewHolderTitle extends RecyclerView.ViewHolder {
            public TextView ribbonTitle;

            public ViewHolderTitle (View itemView) {
                super(itemView);
                ribbonTitle = itemView.findViewById(R.id.ribbon_title);
            }

        }
        class ViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView ribbon;

            public ViewHolder (View itemView) {

                super(itemView);
                ribbon = itemView.findViewById(R.id.row_recycler);
            }
        }
    }
    class MusicIdRibbonAdapterFree extends RecyclerView.Adapter<MusicIdRibbonAdapterFree.ViewHolder> {

        private Context ctx;
        private List<RibbonElement> data = new ArrayList<>();
        /**
         * Stored from the constructor; the outer adapter always passes "general", and nothing
         * shown here reads it.
         */
        private String filter = "";
        protected DataHelper dt;
        public MusicIdRibbonAdapterFree(List<RibbonElement> data, Context ctx, String filter) {
            this.data   = data;
            this.ctx    = ctx;
            this.filter = filter;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ribbon_inicio, viewGroup, false);
            TextViewFunctions.setFontView(ctx,(ViewGroup) v);
            //Obtenemos la instancia del helper
            dt = DataHelper.getInstance();
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            // Nothing in this method reads the placeholder image or the tap handlers for data
            // other than the element at this position.
            final RibbonElement item = data.get(i);
            ImageView img = viewHolder.imageView;
            if (data.size() > 0) {
                try {
                    // An empty album ID picks a radio or playlist placeholder from the ribbon
                    // title; any other album ID uses the album placeholder.
                    if(item.getAlbumID().equals("")) {

                        // Ribbon titles are compared with localized metadata strings, so ribbon
                        // kind is recognized by its displayed title.
                        if (item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista")) ||
                                item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"))) {
                            mImageManager.setImage(
                                    item.getImageUrl(),
                                    mImageManager.resourceIdToDrawable(R.drawable.placeholder_artista),
                                    img);
                        } else {
                            mImageManager.setImage(
                                    item.getImageUrl(),
                                    mImageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                    img);
                        }
                    }else{
                        mImageManager.setImage(
                                item.getImageUrl(),
                                mImageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                                img);
                    }
                } catch (IllegalArgumentException e) {
                    GeneralLog.e(e);
                    mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.placeholder_album), img);
                }

                viewHolder.imageView.setOnClickListener(v -> {

                    // Artist radios report result code 2 with a bundle holding the search URL and
                    // artist name.
                    if (item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista"))) {
                        Bundle bundleArtistRadio = new Bundle();
                        bundleArtistRadio.putString("urlRadioSearch", item.getLinkURL());
                        bundleArtistRadio.putString("artist", item.getArtistName());
                        Intent intentRadioArtist = new Intent();

                        intentRadioArtist.putExtra("RadioBundleArtist", bundleArtistRadio);
                        MusicIdFreeView.this.mListener.setResult(2, bundleArtistRadio);
                    } else if (item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"))) {
                        Bundle params2 = new Bundle();

                        // A "DJs" label replaces the item link with the DJ songs URL for the
                        // store's country code.
                        if (item.getRadioNameLabel().equals("DJs")) {

                            params2.putString("GENRE_URL_STREAMING", Request_URLs.REQUEST_URL_DJ_SONGS(Store.getCountryCode(outerFragment().getActivity())));
                        }else{
                            params2.putString("GENRE_URL_STREAMING", item.getLinkURL());
                        }
                        // GENRE_RADIO_NAME gets the label when it differs from the radio name and
                        // the radio name otherwise, while GENRE_RADIO_N always gets the raw name;
                        // the bundle is reported with result code 1.
                        if (!item.getRadioName().equals(item.getRadioNameLabel())) {
                            params2.putString("GENRE_RADIO_NAME", item.getRadioNameLabel());
                        } else {
                            params2.putString("GENRE_RADIO_NAME", item.getRadioName());
                        }
                        params2.putString("GENRE_RADIO_N", item.getRadioName());
                        outerFragment().mListener.setResult(1, params2);
                    }

                });

                // Both the album title and artist name are shown only when the album name is
                // non-empty.
                viewHolder.albumTitle.setVisibility((TextUtils.isEmpty(item.getAlbumName()) ? View.GONE : View.VISIBLE));
                viewHolder.albumTitle.setText(item.getAlbumName());
                viewHolder.artistName.setVisibility((TextUtils.isEmpty(item.getAlbumName()) ? View.GONE : View.VISIBLE));

                // Artist and genre radio ribbons always hide the artist line.
                if (item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista")) ||
                        item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"))) {
                    viewHolder.albumTitle.setText(item.getAlbumName());
                    viewHolder.artistName.setVisibility(View.GONE);

                } else if (item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title")) ||
                        item.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("menu_noticias"))) {
                    // Top radio and news ribbons use INVISIBLE instead of GONE, so an empty album
                    // name keeps its space, and the options button is shown.
                    viewHolder.albumTitle.setVisibility(TextUtils.isEmpty(item.getAlbumName()) ? View.INVISIBLE : View.VISIBLE);
                    viewHolder.artistName.setVisibility(!TextUtils.isEmpty(item.getAlbumName()) ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.albumTitle.setText(!TextUtils.isEmpty(item.getAlbumName()) ? item.getAlbumName() : "");

                    viewHolder.radioMasOpciones.setVisibility(View.VISIBLE);
                }

                viewHolder.albumTitle.setGravity(Gravity.NO_GRAVITY);
                // Artist text is white with alpha 130 out of 255, roughly half opacity.
                viewHolder.artistName.setTextColor(Color.argb(130, 255, 255, 255));
                viewHolder.artistName.setText(item.getArtistName());
            }
        }

        /**
         * Lets the click handler reach mListener and the activity of the enclosing fragment.
         */
        private MusicIdFreeView outerFragment() {
            return MusicIdFreeView.this;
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
                imageView = v.findViewById(R.id.image_element);
                albumTitle = v.findViewById(R.id.album_name);
                artistName = v.findViewById(R.id.artist_name);
                imageViewAlpha = v.findViewById(R.id.imageAlpha);
                imageFlecha = v.findViewById(R.id.imageFlecha);
                radioMasOpciones = v.findViewById(R.id.btn_radio_opcoes);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement MusicIdActivityListener fails at attach time with a
        // ClassCastException instead of failing later on the first ribbon tap.
        if (!(activity instanceof MusicIdActivityListener)) {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " +
                    MusicIdActivityListener.class.getSimpleName());
        } else {
            this.mListener = (MusicIdActivityListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed, which pairs with its creation in
        // onCreate.
        presenter.onDestroy();
    }
}
