/*
 * Binds a list of RibbonElement entries into a RecyclerView, using a header layout for the first
 * rows and a normal layout for the rest. getItemViewType picks the layout from the row position,
 * whether the device is a tablet, and the screen orientation. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder loads the cover and texts and attaches touch, long-press
 * and click listeners. A long press sets the shared isLongPressed flag, shows an overlay image and
 * asks ControllerAlbums to load the album's tracks; when that gesture ends, the touch listener
 * calls invalidateImage for the cover URL. A plain click switches the hosting ResponsiveUIActivity
 * to the album detail state, passing the album id in a Bundle.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;
import java.util.List;

public class RecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read directly by adapter position, and getItemCount returns the list's size, so
     * this list must not be null.
     */
    private List<RibbonElement> data;

    /**
     * Used for fonts, for the orientation check and for analytics. It is also cast to
     * ResponsiveUIActivity on click, so any other kind of Context throws ClassCastException there.
     */
    private Context ctx;
    /**
     * Supplies the activity whose application context builds ControllerAlbums on a long press; it
     * is also passed to that controller.
     */
    private ViewCommon viewCommon;
    private String scrollValuesAnalicts;
    /**
     * One flag shared by every row this adapter binds. A long press on any row sets it, and the
     * next ACTION_UP, ACTION_SCROLL or ACTION_CANCEL seen by any row's touch listener clears it.
     */
    private boolean isLongPressed= false;
    /**
     * The constructor always replaces this default, even when the argument is null.
     */
    private String genre_name = "general";
    /**
     * Singleton image loader used to load covers, show the long-press overlay and call
     * invalidateImage.
     */
    private ImageManager imageManager = ImageManager.getInstance();


    /**
     * The list reference is stored as is, not copied, so callers that change it must notify the
     * adapter themselves.
     */
    public RecommendationAdapter(List<RibbonElement> data, Context ctx, ViewCommon viewCommon, String genreName) {

        this.data = data;
        this.ctx = ctx;
        this.viewCommon = viewCommon;
        this.genre_name = genreName;

    }


    /**
     * getItemViewType returns only Header or Normal, so the null default branch is not reached by
     * this adapter's own types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPES.Header:
                View vHeader = inflater.inflate(R.layout.transparent_top_row_ribbon_recommendation, parent, false);
                // The cast requires the root view of the inflated layout to be a ViewGroup.
                TextViewFunctions.setFontView(ctx, (ViewGroup) vHeader);
                vh = new ViewHolderContentHeader(vHeader);
                break;

            case VIEW_TYPES.Normal:
                View vNormal = inflater.inflate(R.layout.row_ribbon_recommendation, parent, false);
                TextViewFunctions.setFontView(ctx, (ViewGroup) vNormal);
                vh = new ViewHolderContent(vNormal);
                break;
            default:
                vh = null;
        }
        return vh;
    }

    /**
     * Recomputes the view type for the position so that the holder cast matches the class
     * onCreateViewHolder made for that type. The two branches differ in three ways: header rows
     * shade a resolved URL on long press, normal rows use the raw URL, and only normal rows send a
     * click analytics event.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case VIEW_TYPES.Header:
                ViewHolderContentHeader vhH = (ViewHolderContentHeader) holder;
                final RibbonElement finalRibbonElement2 = data.get(position);

                final ImageView imageView2 = vhH.imageView;
                TextView albumTitle2 = vhH.albumTitle;
                TextView artistName2 = vhH.artistName;

                // The placeholder drawable shows until the cover URL loads.
                imageManager.setImage(finalRibbonElement2.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_album), imageView2);


                // Returning false leaves the event to the view's own handling, so the long-click
                // and click listeners below still fire.
                vhH.imageView.setOnTouchListener((v, event) -> {

                    switch (event.getAction()) {
                        // A cancel, such as when the list takes over the gesture to scroll, ends a
                        // long press the same way ACTION_UP does.
                        case MotionEvent.ACTION_SCROLL:
                        case MotionEvent.ACTION_CANCEL:
                            if (isLongPressed) {
                                GeneralLog.d("long pressed", "scroll");
                                imageManager.invalidateImage(finalRibbonElement2.getImageUrl());
                                isLongPressed = false;

                            }
                            break;
                        // A down event only logs and never clears the flag, so a flag left set by
                        // another row stays set until the next up or cancel.
                        case MotionEvent.ACTION_DOWN:
                            if (isLongPressed) {
                                GeneralLog.d("long pressed", "down");
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            if (isLongPressed) {
                                GeneralLog.d("long pressed", "up");

                                imageManager.invalidateImage(finalRibbonElement2.getImageUrl());
                                isLongPressed = false;
                            }
                            break;
                    }
                    return false;
                });

                // The flag is set before anything else so the touch listener's coming ACTION_UP
                // knows to call invalidateImage. Returning true consumes the long press, so no
                // click follows on release.
                vhH.imageView.setOnLongClickListener(v -> {

                    isLongPressed = true;

                    // The header variant resolves the URL through ImageManager.getImageUrl and
                    // applies the SHADE option, with the flecha drawable as the placeholder.
                    imageManager.setImage(ImageManager.getImageUrl(finalRibbonElement2.getImageUrl()), imageManager.resourceIdToDrawable(R.drawable.flecha), AbstractImageManager.IMAGE_OPTIONS.SHADE, imageView2);


                    // The map is new, so the remove calls find nothing. It ends with three
                    // entries, each holding the album id, which loadMusics receives together with
                    // the id.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("imk_play_album_id", finalRibbonElement2.getAlbumID()); //id del album
                    params.put("imk_album_id", finalRibbonElement2.getAlbumID()); // id del album

                    params.remove("imk_download_album_id");
                    params.put("imk_play_simples", finalRibbonElement2.getAlbumID()); //id del album

                    params.remove("imk_play_agora");
                    params.remove("imk_play_prox");
                    params.remove("imk_play_ult");

                    // A new controller is built on every long press.
                    ControllerAlbums controler = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(), viewCommon);
                    controler.loadMusics(finalRibbonElement2.getAlbumID(), params, null);


                    return true;
                });

                // Header clicks navigate without sending an analytics event.
                vhH.imageView.setOnClickListener(v -> {

                    //calling the album detail
                    Bundle inputBundle = new Bundle();
                    // ALBUM_DETAIL receives the album id under the key "albumId".
                    inputBundle.putString("albumId", finalRibbonElement2.getAlbumID());

                    ((ResponsiveUIActivity) ctx).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(inputBundle));

                });

                albumTitle2.setText(finalRibbonElement2.getAlbumName());
                artistName2.setText(finalRibbonElement2.getArtistName());

                break;
            case VIEW_TYPES.Normal:
                ViewHolderContent vh = (ViewHolderContent) holder;
                final RibbonElement finalRibbonElement = data.get(position);

                final ImageView imageView = vh.imageView;
                TextView albumTitle = vh.albumTitle;
                TextView artistName = vh.artistName;

                imageManager.setImage(finalRibbonElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_album), imageView);

                //long press on the album

                vh.imageView.setOnTouchListener((v, event) -> {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_SCROLL:
                        case MotionEvent.ACTION_CANCEL:
                            if (isLongPressed) {
                                GeneralLog.d("long pressed", "scroll");
                                imageManager.invalidateImage(finalRibbonElement.getImageUrl());
                                isLongPressed = false;
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            if (isLongPressed) {
                                GeneralLog.d("long pressed", "down");
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            if (isLongPressed) {
                                GeneralLog.d("long pressed", "up");
                                imageManager.invalidateImage(finalRibbonElement.getImageUrl());
                                isLongPressed = false;
                            }

                            break;
                    }
                    return false;
                });

                // Same flow as the header row, except that the overlay uses the raw cover URL and
                // no SHADE option.
                vh.imageView.setOnLongClickListener(v -> {

                    isLongPressed = true;

                    imageManager.setImage(finalRibbonElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.flecha), imageView);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("imk_play_album_id", finalRibbonElement.getAlbumID()); //id del album
                    params.put("imk_album_id", finalRibbonElement.getAlbumID()); // id del album

                    params.remove("imk_download_album_id");
                    params.put("imk_play_simples", finalRibbonElement.getAlbumID()); //id del album

                    params.remove("imk_play_agora");
                    params.remove("imk_play_prox");
                    params.remove("imk_play_ult");

                    ControllerAlbums controler = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(), viewCommon);
                    controler.loadMusics(finalRibbonElement.getAlbumID(), params, null);

                    return true;
                });

                vh.imageView.setOnClickListener(v -> {

                    //calling the album detail
                    Bundle inputBundle = new Bundle();
                    inputBundle.putString("albumId", finalRibbonElement.getAlbumID());
                    // The label joins artist and album with a dash; for example, artist "A" and
                    // album "B" give "A-B".
                    ClickAnalitcs.CLICK_EVENT_RECOMENTATIONS.addLabelParams(finalRibbonElement.getArtistName()+ "-" + finalRibbonElement.getAlbumName()).doAnalitics(ctx);

                    ((ResponsiveUIActivity) ctx).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(inputBundle));

                });
                albumTitle.setText(finalRibbonElement.getAlbumName());
                artistName.setText(finalRibbonElement.getArtistName());

                break;
        }
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView albumTitle;
        public TextView artistName;
        public ImageView imageViewAlpha;
        public ImageView imageFlecha;

        public ViewHolderContent(View detailView) {
            super(detailView);
            imageView = detailView.findViewById(R.id.image_element);
            albumTitle = detailView.findViewById(R.id.album_name);
            artistName = detailView.findViewById(R.id.artist_name);
            imageViewAlpha = detailView.findViewById(R.id.imageAlpha);
            imageFlecha = detailView.findViewById(R.id.imageFlecha);
        }
    }

    /**
     * Uses the same view ids as the normal holder, but reads them from the header layout.
     */
    class ViewHolderContentHeader extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView albumTitle;
        public TextView artistName;
        public ImageView imageViewAlpha;
        public ImageView imageFlecha;

        public ViewHolderContentHeader(View detailView) {
            super(detailView);
            imageView = detailView.findViewById(R.id.image_element);
            albumTitle = detailView.findViewById(R.id.album_name);
            artistName = detailView.findViewById(R.id.artist_name);
            imageViewAlpha = detailView.findViewById(R.id.imageAlpha);
            imageFlecha = detailView.findViewById(R.id.imageFlecha);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * On a tablet in landscape, every row is Normal. On a tablet in portrait, positions 0–3 are
     * Header. On any other device, positions 0–2 are Header. For example, position 3 is Header on
     * a portrait tablet but Normal on a phone.
     */
    @Override
    public int getItemViewType(int position) {
        if(MyApplication.isTablet()){

            // Orientation is read on every call, so after a rotation the rows get new types once
            // they are rebound.
            if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return VIEW_TYPES.Normal;
            } else {
                if (position == 0 ||
                        position == 1 ||
                        position == 2 ||
                        position == 3) {
                    return VIEW_TYPES.Header;
                } else {
                    // Return 2 for at all the other row positions
                    return VIEW_TYPES.Normal;
                }
            }
        }


        // Reached only on devices that are not tablets, because both tablet branches return.
        if (position == 0 ||
                position == 1 ||
                position == 2 ) {
            return VIEW_TYPES.Header;
        } else {
            // Return 2 for at all the other row positions
            return VIEW_TYPES.Normal;
        }

    }

    /**
     * Constants shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the private
     * constructor blocks instances.
     */
    class VIEW_TYPES {

        public static final int Header = 1;
        public static final int Normal = 2;

        private VIEW_TYPES() {}

    }
}
