/*
 * Displays a list of home-screen banners in a RecyclerView, where any item whose entity is
 * "advertisement" becomes an ad slot and every other item becomes an image banner with optional
 * title and subtitle. getItemViewType picks one of three layouts, onCreateViewHolder inflates it,
 * and onBindViewHolder tags the row and then routes to bindAdBanner or bindRegularBanner. Ad views
 * are not created here: they come from a SparseArray keyed by adapter position that the caller
 * also holds, and they are moved into whichever recycled container is bound. Tags and content
 * descriptions for rows, titles and subtitles all come from getTagSuffix, which builds them from
 * the entity type and an id.
 */
package com.alrarix.adapters.home;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.imagemanager.interfaces.ImageCallback;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.R;
import com.google.android.gms.ads.AdView;
import com.draralor.imk.utils.Util;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
    /**
     * View type constants; BANNER_GENRE also selects the smaller placeholder in getPlaceholder.
     */
    private final static int BANNER = 0;
    private final static int AD_TYPE = 1;
    private final static int BANNER_GENRE = 2;

    private final List<GetAppTopsVO.BannersBean> banners;
    /**
     * Keyed by adapter position, not by banner id, so it must stay in step with the banners list;
     * may be null, which leaves every ad slot empty.
     */
    private final SparseArray<AdView> adViewMap;
    private final ItemClickListener<GetAppTopsVO.BannersBean> clickListener;
    private final ItemClickListener<GetAppTopsVO.BannersBean> longClickListener;
    private final boolean isGenreHome;

    public BannerAdapter(List<GetAppTopsVO.BannersBean> banners, SparseArray<AdView> adViewMap,
                         boolean isGenreHome,
                         ItemClickListener<GetAppTopsVO.BannersBean> clickListener,
                         ItemClickListener<GetAppTopsVO.BannersBean> longClickListener) {
        this.banners = banners;
        this.adViewMap = adViewMap;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.isGenreHome = isGenreHome;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal means a null entity counts as a regular banner instead of
        // throwing.
        if ("advertisement".equals(banners.get(position).getEntidade())){
            return AD_TYPE;
        }

        // isGenreHome applies to every non-ad item at once; the list cannot mix the two banner
        // layouts.
        return isGenreHome ? BANNER_GENRE : BANNER;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag and the content description are the same string, for example
        // "banners_playlist_7" for a playlist with id 7 or "banners_advertisement_3" for an ad at
        // position 3.
        holder.itemView.setTag(getItemViewTag(position));
        holder.itemView.setContentDescription(getItemViewTag(position));

        if (getItemViewType(position) == AD_TYPE){
            bindAdBanner(holder, position);
        } else {
            bindRegularBanner(holder, position);
        }
    }

    private void bindAdBanner(ViewHolder holder, int position) {
        // removeAllViews runs before the null checks, so a recycled holder never keeps an ad from
        // its previous position, even when this position has none.
        if (holder.itemView instanceof ViewGroup) {
            ((ViewGroup)holder.itemView).removeAllViews();

            if (adViewMap == null || adViewMap.get(position) == null) return;

            AdView view = adViewMap.get(position);
            // A view can have only one parent and addView throws if it already has one, so the ad
            // is first detached from any holder it was shown in before.
            if (view.getParent() instanceof  ViewGroup){
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // An ad that is still loading is not attached; its container stays empty until the row
            // is bound again.
            if (!view.isLoading()){
                ((ViewGroup)holder.itemView).addView(view);
            }
        }
    }

    /**
     * The lint suppression covers the touch listener below, which returns false so normal click
     * and long-click handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindRegularBanner(ViewHolder holder, int position) {
        GetAppTopsVO.BannersBean bean = banners.get(position);

        // A recycled holder may still be dimmed with icons showing from a long press, so the
        // pressed state is reset on every bind.
        holder.image.setAlpha(1f);
        holder.playIcon.setVisibility(View.GONE);
        holder.circleIcon.setVisibility(View.GONE);

        // CENTER_INSIDE suits the placeholder; the callback switches to CENTER_CROP only after a
        // successful load, so a failed load keeps the placeholder centred.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageManager.getInstance().setImageWithCallback(
                ImageManager.getImageUrl(validateImage(bean)),
                getPlaceholder(getItemViewType(position)),
                new ImageCallback() {
                    @Override
                    public void onLoaded() {
                        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }
                }, holder.image);

        // The lambda captures the position at bind time, so the row must be rebound if items move.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(bean, banners, position);
            }
        });

        // Clearing both listeners first stops a recycled holder from keeping long-press behaviour
        // from an earlier album or playlist banner.
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnTouchListener(null);

        // Only album and playlist banners get the long press, and only when a long-click listener
        // was supplied.
        if (isLongClickable(bean) && longClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                holder.circleIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.image.setAlpha(0.1f);

                longClickListener.onItemClick(bean, banners, position);
                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                return true;
            });

            holder.itemView.setOnTouchListener((v, event) -> {
                // Lifting or cancelling the touch undoes the dimming and icons set by the long
                // press.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.circleIcon.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.GONE);
                    holder.image.setAlpha(1f);
                }

                return false;
            });
        }

        // title and subtitle are null when the inflated layout lacks those ids, so each is filled
        // only if present.
        if (holder.title != null) {
            holder.title.setText(bean.getArtistaNome_original());
            holder.title.setTag(getTitleTag(bean));
            holder.title.setContentDescription(getTitleTag(bean));
        }
        if (holder.subtitle != null) {
            // The subtitle is parsed as HTML, so markup in the album name or title is rendered
            // rather than shown as text.
            holder.subtitle.setText(Html.fromHtml(getSubtitle(bean)));
            holder.subtitle.setTag(getSubtitleTag(bean));
            holder.subtitle.setContentDescription(getSubtitleTag(bean));
        }
    }

    private static String getTitleTag(GetAppTopsVO.BannersBean bean) {
        return "banners_title_" + getTagSuffix(bean);
    }

    /**
     * A non-empty album name wins; otherwise the banner title is used.
     */
    private static String getSubtitle(GetAppTopsVO.BannersBean bean) {
        if (Util.isNotEmpty(bean.getAlbumNome_original())) {
            return bean.getAlbumNome_original();
        }
        else {
            return bean.getTitle();
        }
    }

    private static String getSubtitleTag(GetAppTopsVO.BannersBean bean) {
        return "banners_subtitle_" + getTagSuffix(bean);
    }

    /**
     * A null entity, like any entity not listed, returns null, which concatenation turns into
     * tags like "banners_null".
     */
    private static String getTagSuffix(GetAppTopsVO.BannersBean bean) {
        if (bean.getEntidade() == null) return null;
        // Albums use getAlbumId while playlists and radio stations use getId and links use the
        // URL; an album with album id 42 gives "album_42".
        switch (bean.getEntidade()) {
            case "playlist":
                return "playlist_" + bean.getId();
            case "album":
                return "album_" + bean.getAlbumId();
            case "link":
                return "link_" + bean.getUrl();
            case "radioStation":
                return "radio_" + bean.getId();
            default:
                return null;
        }
    }

    /**
     * Ads are tagged by position because ad items carry no id used here.
     */
    private String getItemViewTag(int position) {
        if (getItemViewType(position) == AD_TYPE){
            return "banners_advertisement_" + position;
        } else {
            return "banners_" + getTagSuffix(banners.get(position));
        }
    }

    private static Drawable getPlaceholder(int bannerType) {
        switch (bannerType) {
            case BANNER_GENRE:
                return ImageManager.getInstance().resourceIdToDrawable(
                        com.draralor.imk.lib.R.drawable.ic_place_holder_playlists);
            default:
                return ImageManager.getInstance().resourceIdToDrawable(
                        R.drawable.ic_place_holder_banner_playlists);
        }
    }

    private static boolean isLongClickable(GetAppTopsVO.BannersBean bean) {
        return "album".equals(bean.getEntidade()) || "playlist".equals(bean.getEntidade());
    }

    private static String validateImage(GetAppTopsVO.BannersBean bean) {
        // The banner's own image is used unless it is empty or the single character ".", in which
        // case the cover path is used; an image of "." therefore yields getPath_capa().
        return Util.isEmpty(bean.getImage()) || bean.getImage().equals(".") ? bean.getPath_capa() : bean.getImage();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case AD_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(com.draralor.imk.lib.R.layout.advertisement_home, parent, false);
                break;
            case BANNER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(com.draralor.imk.lib.R.layout.banner_home, parent, false);
                break;
            case BANNER_GENRE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(com.draralor.imk.lib.R.layout.banner_home_genre, parent, false);
                break;
            default:
                // getItemViewType returns only the three handled types, so this is reached only if
                // a new type is added without a layout.
                throw new IllegalArgumentException("Unrecognized view type: " + viewType);
        }

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public TextView title;
        @Nullable
        public TextView subtitle;
        @NonNull
        public ImageView image;
        @NonNull
        public ImageView playIcon;
        @NonNull
        public ImageView circleIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // bindAdBanner never reads these fields, so only the two banner layouts need the image
            // and icon ids.
            this.image = itemView.findViewById(com.facebook.R.id.image);
            this.playIcon = itemView.findViewById(com.draralor.imk.lib.R.id.play_icon);
            this.circleIcon = itemView.findViewById(com.draralor.imk.lib.R.id.circle_icon);

            this.title = itemView.findViewById(com.facebook.R.id.title);
            this.subtitle = itemView.findViewById(com.draralor.imk.lib.R.id.subtitle);
        }
    }
}
