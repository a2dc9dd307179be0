/*
 * Builds a vertical home screen in which each HomeElement of the supplied list takes two adapter
 * rows: an even position for its heading and the next odd position for its content. Section data
 * arrives through setters, with one field per source. Each setter that changes data asks for a
 * rebind of the two rows of the matching element code. getItemViewType then chooses a loading,
 * hidden, heading or content type for each row, depending on whether that data is still null,
 * empty or filled. onBindViewHolder dispatches on the same type, and most content rows become a
 * horizontal RecyclerView with a fresh child adapter, a spacing decoration and the listeners
 * stored at that moment.
 */
package com.alrarix.adapters.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.RecoverStateRecyclerHomeAdapter;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AbstractAddonContentGroup;
import com.alrarix.models.DJ;
import com.alrarix.models.GenreButton;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.HomeElement;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.RecommendationsVO;
import com.alrarix.models.TopRadios;
import com.alrarix.models.TrackVO;
import com.google.android.gms.ads.AdView;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends a base adapter whose restoreRowRecyclerStateElement is called at the end of every
 * carousel bind, always with the element code of the row being bound.
 */
public class HomeAdapter extends RecoverStateRecyclerHomeAdapter {

    /**
     * These view types are not the element codes: code 1 yields BANNERS_TYPE (2) and code 2 yields
     * PLAYLISTS_TYPE (3), so notifySectionChanged takes codes and never these constants.
     * EMPTY_TYPE becomes a GONE view that takes no space.
     */
    private static final int EMPTY_TYPE = -1;
    private static final int LOADING_TYPE = 0;
    private static final int TITLE_TYPE = 1;
    private static final int BANNERS_TYPE = 2;
    private static final int PLAYLISTS_TYPE = 3;
    private static final int RELEASES_TYPE = 4;
    private static final int SINGLES_TYPE = 5;
    private static final int TRACKS_TYPE = 6;
    private static final int HINTS_TYPE = 7;
    private static final int ALBUMS_TYPE = 8;
    private static final int MOODS_TYPE = 9;
    private static final int HIGHLIGHTS_TYPE = 10;
    private static final int RADIOS_TYPE = 11;
    private static final int EVENTS_TYPE = 12;
    private static final int DJS_TYPE = 13;
    private static final int BUTTON_ROW_TYPE = 14;
    private static final int RECOMMENDATIONS_TYPE = 15;
    private static final int RECENTLY_LISTENED_TYPE = 16;
    private static final int TOP_PLAYLISTS_TYPE = 17;
    private static final int TOP_PODCASTS_TYPE = 18;
    private static final int RECOMMENDATIONS_ADDONS_TYPE = 19;
    private static final int TITLE_VIEW_MORE_TYPE = 20;
    private static final int RECOMMENDED_PLAYLISTS_TYPE = 21;
    private static final int GENRES_TYPE = 22;
    private static final int BUTTON_IMAGE_ROW_TYPE = 23;
    /**
     * Returned for a code 21 content row while the onboarding flag is set, ahead of any loading or
     * data check. Its value lies well apart from the 0 to 23 run of the other types.
     */
    private static final int RECOMMENDED_PLAYLISTS_EMPTY = 100021;

    /**
     * Held by reference, not copied, so its size always sets getItemCount. Element i owns
     * positions 2i (heading) and 2i + 1 (content).
     */
    @NonNull
    private final List<HomeElement> elementOrder;

    /**
     * A single payload feeds codes 1 to 9, 11 and 17. While it is null, every content row of those
     * codes shows the loading row and their headings stay visible.
     */
    private GetAppTopsVO appTopsVO;

    private ItemClickListener<GetAppTopsVO.BannersBean> bannerClickListener;

    private ItemClickListener<GetAppTopsVO.BannersBean> bannerLongClickListener;

    /**
     * Passed unchanged to each new BannerAdapter. Its setter rebinds only the code 1 rows.
     */
    private SparseArray<AdView> adViewMap;

    private ItemClickListener<PlaylistVO> playlistClickListener;

    private ItemClickListener<PlaylistVO> playlistLongClickListener;

    /**
     * Read only when a banner row binds. Its setter triggers no rebind.
     */
    private boolean isGenreHome;

    private ItemClickListener<GetAppTopsVO.ReleasesBean> releaseClickListener;

    private ItemClickListener<GetAppTopsVO.ReleasesBean> releaseLongClickListener;

    private ItemClickListener<GetAppTopsVO.SinglesBean> singleClickListener;

    private ItemClickListener<GetAppTopsVO.HintsBean> hintClickListener;

    private ItemClickListener<GetAppTopsVO.HintsBean> hintLongClickListener;

    private ItemClickListener<TrackVO> trackClickListener;

    private ItemClickListener<GetAppTopsVO.TopAlbumsBean> albumClickListener;

    private ItemClickListener<GetAppTopsVO.TopAlbumsBean> albumLongClickListener;

    private ItemClickListener<GetAppTopsVO.MoodsBean> moodClickListener;

    private ItemClickListener<GetAppTopsVO.MoodsBean> moodLongClickListener;

    private ItemClickListener<GetAppTopsVO.HighlightsBean.HighlightsType> highlightClickListener;

    private ItemClickListener<GetAppTopsVO.HighlightsBean.HighlightsType> highlightLongClickListener;

    /**
     * Like djs, recentlyListened, podcasts, recommendations, recommendedPlaylist and
     * genreButtonList, null means not loaded yet and gives a loading row, while an empty list
     * hides the content row.
     */
    private List<TopRadios> topRadios;
    private ItemClickListener<TopRadios> radioClickListener;
    private ItemClickListener<TopRadios> radioThreeDotClickListener;

    private ItemClickListener<Event> eventClickListener;

    private List<DJ> djs;

    private ItemClickListener<DJ> djClickListener;

    private ItemClickListener<HomeElement.Option> buttonGroupClickListener;

    private ItemClickListener<EntityInfo> recentItemClickListener;

    private ItemClickListener<EntityInfo> recentRadioThreeDotClickListener;

    private ItemClickListener<EntityInfo> recentTrackOnLongClickListener;

    /**
     * Feeds the code 16 row, whose heading also hides once this list is known to be empty.
     */
    private List<EntityInfo> recentlyListened;

    private RecommendationsVO recommendations;
    /**
     * Feeds code 21, unless showOnBoardingFlow is set, in which case the placeholder row replaces
     * it.
     */
    private ArrayList<PlaylistVO> recommendedPlaylist;

    private List<Podcast> podcasts;

    private ItemClickListener<Podcast> podcastClickListener;

    private ItemClickListener<Object> recommendationClickListener;

    private ItemClickListener<PlaylistVO> recommendedPlaylistsClickListener;

    private ItemClickListener<PlaylistVO> recommendedPlaylistsLongClickListener;

    private ItemClickListener<AbstractAddonContentGroup> recommendationAddonClickListener;

    private ItemClickListener<PlaylistVO> topPlaylistClickListener;
    private ItemClickListener<PlaylistVO> topPlaylistLongClickListener;

    private  List<GenreButton> genreButtonList;
    private ItemClickListener<GenreButton> genreButtonsClickListener;

    private ItemClickListener<HomeElement> viewMoreRecommendationAddonClickListener;

    /**
     * Holds one list per filter id of the code 20 elements. A null map or a missing key shows the
     * loading row, and an empty list hides the section.
     */
    private Map<String, List<AbstractAddonContentGroup>> addonsRecommendations;
    /**
     * Attached to the button of the onboarding placeholder row each time that row binds.
     */
    private View.OnClickListener buttonEmptyClick;
    /**
     * While true, the code 21 content row shows the placeholder and its heading is hidden through
     * isElementEmpty.
     */
    private boolean showOnBoardingFlow;

    /**
     * An empty list gives zero rows. Elements added to the list later need a notify from the
     * caller before they appear.
     */
    public HomeAdapter(@NonNull List<HomeElement> listOfHome) {
        elementOrder = listOfHome;
    }

    /**
     * Uses a full notify because this single payload decides the type of the content rows and of
     * the headings for eleven codes.
     */
    public void setAppTopsVO(GetAppTopsVO appTopsVO) {
        this.appTopsVO = appTopsVO;
        notifyDataSetChanged();
    }

    /**
     * Only the first code 1 element is rebound. Its next bind creates a BannerAdapter with this
     * map.
     */
    public void setAdViewMap(SparseArray<AdView> adViewMap) {
        this.adViewMap = adViewMap;
        notifySectionChanged(1);
    }

    public void setAlbumClickListener(ItemClickListener<GetAppTopsVO.TopAlbumsBean> albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    public void setAlbumLongClickListener(ItemClickListener<GetAppTopsVO.TopAlbumsBean> albumLongClickListener) {
        this.albumLongClickListener = albumLongClickListener;
    }

    public void setBannerClickListener(ItemClickListener<GetAppTopsVO.BannersBean> bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setBannerLongClickListener(ItemClickListener<GetAppTopsVO.BannersBean> bannerLongClickListener) {
        this.bannerLongClickListener = bannerLongClickListener;
    }

    public void setButtonGroupClickListener(ItemClickListener<HomeElement.Option> buttonGroupClickListener) {
        this.buttonGroupClickListener = buttonGroupClickListener;
    }

    public void setDjClickListener(ItemClickListener<DJ> djClickListener) {
        this.djClickListener = djClickListener;
    }

    /**
     * Null puts the code 12 row back to loading, and an empty list hides it. The heading stays,
     * since isElementEmpty has no case for 12.
     */
    public void setDjs(List<DJ> djs) {
        this.djs = djs;
        notifySectionChanged(12);
    }

    public void setEventClickListener(ItemClickListener<Event> eventClickListener) {
        this.eventClickListener = eventClickListener;
    }

    public void setHighlightClickListener(ItemClickListener<GetAppTopsVO.HighlightsBean.HighlightsType> highlightClickListener) {
        this.highlightClickListener = highlightClickListener;
    }

    public void setHighlightLongClickListener(ItemClickListener<GetAppTopsVO.HighlightsBean.HighlightsType> highlightLongClickListener) {
        this.highlightLongClickListener = highlightLongClickListener;
    }

    /**
     * For code 10, an empty list hides both the content row and the heading.
     */
    public void setTopRadios(List<TopRadios> topRadios) {
        this.topRadios = topRadios;
        notifySectionChanged(10);
    }

    public void setRadioClickListener(ItemClickListener<TopRadios> radioClickListener) {
        this.radioClickListener = radioClickListener;
    }

    public void setRadioThreeDotClickListener(ItemClickListener<TopRadios> radioThreeDotClickListener) {
        this.radioThreeDotClickListener = radioThreeDotClickListener;
    }

    public void setHintClickListener(ItemClickListener<GetAppTopsVO.HintsBean> hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    public void setHintLongClickListener(ItemClickListener<GetAppTopsVO.HintsBean> hintLongClickListener) {
        this.hintLongClickListener = hintLongClickListener;
    }

    /**
     * Because nothing is notified, only banner rows bound after this call see the new value.
     */
    public void setGenreHome(boolean genreHome) {
        isGenreHome = genreHome;
    }

    public void setMoodClickListener(ItemClickListener<GetAppTopsVO.MoodsBean> moodClickListener) {
        this.moodClickListener = moodClickListener;
    }

    public void setMoodLongClickListener(ItemClickListener<GetAppTopsVO.MoodsBean> moodLongClickListener) {
        this.moodLongClickListener = moodLongClickListener;
    }

    public void setPlaylistClickListener(ItemClickListener<PlaylistVO> playlistClickListener) {
        this.playlistClickListener = playlistClickListener;
    }

    public void setPlaylistLongClickListener(ItemClickListener<PlaylistVO> playlistLongClickListener) {
        this.playlistLongClickListener = playlistLongClickListener;
    }

    public void setPodcastClickListener(ItemClickListener<Podcast> podcastClickListener) {
        this.podcastClickListener = podcastClickListener;
    }

    public void setRecentItemClickListener(ItemClickListener<EntityInfo> recentItemClickListener) {
        this.recentItemClickListener = recentItemClickListener;
    }

    public void setRecentRadioThreeDotClickListener(ItemClickListener<EntityInfo> recentRadioThreeDotClickListener) {
        this.recentRadioThreeDotClickListener = recentRadioThreeDotClickListener;
    }

    public void setRecentItemOnLongClickListener(ItemClickListener<EntityInfo> recentTrackOnLongClickListener) {
        this.recentTrackOnLongClickListener = recentTrackOnLongClickListener;
    }

    /**
     * Null returns the code 16 row to loading, and an empty list hides the row and its heading.
     */
    public void setRecentlyListened(List<EntityInfo> recentlyListened) {
        this.recentlyListened = recentlyListened;
        notifySectionChanged(16);
    }

    /**
     * Rebinds code 15. RecommendationsVO.isEmpty decides between the hidden and the filled row.
     */
    public void setRecommendations(RecommendationsVO recommendations) {
        this.recommendations = recommendations;
        notifySectionChanged(15);
    }

    /**
     * Rebinds code 18. An empty list hides only the content row, because isElementEmpty has no
     * case for 18.
     */
    public void setTopPodcasts(List<Podcast> podcasts) {
        this.podcasts = podcasts;
        notifySectionChanged(18);
    }

    /**
     * Rebinds code 21. This list has no effect while the onboarding flag is set.
     */
    public void setRecommendedPlaylist(ArrayList<PlaylistVO> recommendedPlaylist) {
        this.recommendedPlaylist = recommendedPlaylist;
        notifySectionChanged(21);
    }

    /**
     * Stored only. A placeholder row already on screen keeps its old listener until it binds
     * again.
     */
    public void setRecommendationEmptyClickListener(View.OnClickListener listener) {
        buttonEmptyClick = listener;
    }

    /**
     * This single listener goes to every RecommendationsAdapter built for code 15.
     */
    public void setRecommendationClickListener(ItemClickListener<Object> recommendationClickListener) {
        this.recommendationClickListener = recommendationClickListener;
    }

    /**
     * Shared by all code 20 rows, whatever their filter id.
     */
    public void setRecommendationAddonClickListener(ItemClickListener<AbstractAddonContentGroup> recommendationClickListener) {
        this.recommendationAddonClickListener = recommendationClickListener;
    }

    public void setRecommendedPlaylistsClickListener(ItemClickListener<PlaylistVO> recommendedPlaylistsClickListener) {
        this.recommendedPlaylistsClickListener = recommendedPlaylistsClickListener;
    }

    public void setRecommendedPlaylistsLongClickListener(ItemClickListener<PlaylistVO> recommendedPlaylistsLongClickListener) {
        this.recommendedPlaylistsLongClickListener = recommendedPlaylistsLongClickListener;
    }

    public void setTopPlaylistClickListener(ItemClickListener<PlaylistVO> topPlaylistClickListener) {
        this.topPlaylistClickListener = topPlaylistClickListener;
    }

    public void setTopPlaylistLongClickListener(ItemClickListener<PlaylistVO> topPlaylistLongClickListener) {
        this.topPlaylistLongClickListener = topPlaylistLongClickListener;
    }

    public void setReleaseClickListener(ItemClickListener<GetAppTopsVO.ReleasesBean> releaseClickListener) {
        this.releaseClickListener = releaseClickListener;
    }

    public void setReleaseLongClickListener(ItemClickListener<GetAppTopsVO.ReleasesBean> releaseLongClickListener) {
        this.releaseLongClickListener = releaseLongClickListener;
    }

    public void setSingleClickListener(ItemClickListener<GetAppTopsVO.SinglesBean> singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    public void setTrackClickListener(ItemClickListener<TrackVO> trackClickListener) {
        this.trackClickListener = trackClickListener;
    }

    /**
     * Null shows the code 22 loading row, an empty list hides the row and its heading, and
     * otherwise genre buttons are shown.
     */
    public void setGenreButtonList(List<GenreButton> genreButtonList) {
        this.genreButtonList = genreButtonList;
        notifySectionChanged(22);
    }

    public void setGenreButtonsClickListener(ItemClickListener<GenreButton> genreButtonsClickListener) {
        this.genreButtonsClickListener = genreButtonsClickListener;
    }

    /**
     * Invoked from the view-more link on headings of code 20 elements. It is read when the link is
     * clicked.
     */
    public void setViewMoreRecommendationAddonClickListener(ItemClickListener<HomeElement> viewMoreRecommendationAddonClickListener) {
        this.viewMoreRecommendationAddonClickListener = viewMoreRecommendationAddonClickListener;
    }

    /**
     * Stores one list per filter id, replacing any earlier list for the same id; the map is
     * created on first use. Every code 20 element is notified, since any of them may show the
     * list for this filter id.
     */
    public void setAddonsRecommendations(List<AbstractAddonContentGroup> addonsRecommendationsFiltred, String filterId) {
        if (addonsRecommendations == null) {
            addonsRecommendations = new HashMap<>();
        }
        addonsRecommendations.put(filterId, addonsRecommendationsFiltred);
        for (int i = 0; i < elementOrder.size(); ++i) {
            if (elementOrder.get(i).getCode() == 20) {
                this.notifyItemChanged(i * 2);
                this.notifyItemChanged(i * 2 + 1);
            }
        }
    }

    /**
     * Read by getItemViewType and isElementEmpty for code 21.
     */
    public boolean hasShowOnBoarding() {
        return this.showOnBoardingFlow;
    }

    /**
     * Nothing is notified, so a visible code 21 row keeps its old type until something rebinds it,
     * for example notifySectionChanged(21).
     */
    public void setShowOnBoardingFlow(boolean showOnBoardingFlow) {
        this.showOnBoardingFlow = showOnBoardingFlow;
    }

    /**
     * Finds only the first element with this code and notifies its heading and content rows. For
     * example, element index 3 gives positions 6 and 7. Later elements with the same code are not
     * notified, and an unknown code changes nothing.
     */
    public void notifySectionChanged(int sectionCode) {
        for (int i = 0; i < elementOrder.size(); ++i) {
            if (elementOrder.get(i).getCode() == sectionCode) {
                final int itemPosition = i * 2;
                this.notifyItemChanged(itemPosition);
                this.notifyItemChanged(itemPosition + 1);
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the theme of the host list applies to every row.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view;

        // Each view type maps to exactly one holder class, and the casts in onBindViewHolder
        // depend on this mapping.
        switch (viewType) {
            case TITLE_TYPE:
                view = inflater.inflate(R.layout.home_title, parent, false);
                return new TitleViewHolder(view);
            case RECENTLY_LISTENED_TYPE:
            case RECOMMENDATIONS_TYPE:
            case PLAYLISTS_TYPE:
            case TOP_PLAYLISTS_TYPE:
            case BANNERS_TYPE:
            case RELEASES_TYPE:
            case SINGLES_TYPE:
            case TRACKS_TYPE:
            case HINTS_TYPE:
            case ALBUMS_TYPE:
            case MOODS_TYPE:
            case HIGHLIGHTS_TYPE:
            case RADIOS_TYPE:
            case EVENTS_TYPE:
            case DJS_TYPE:
            case RECOMMENDED_PLAYLISTS_TYPE:
            case TOP_PODCASTS_TYPE:
            case RECOMMENDATIONS_ADDONS_TYPE:
            case GENRES_TYPE:
                // All carousel types share the ribbon_home layout and RowViewHolder. The bind step
                // decides which child adapter fills the row.
                view = inflater.inflate(R.layout.ribbon_home, parent, false);
                return new RowViewHolder(view);
            case LOADING_TYPE:
                // The loading row gets its placeholder images later, in bindLoadingPlaceholder.
                view = inflater.inflate(R.layout.home_loading_row, parent, false);
                return new EmptyViewHolder(view);
            case EMPTY_TYPE:
                // Uses a bare View rather than a layout, hidden with GONE, so empty headings and
                // sections collapse to nothing.
                view = new View(parent.getContext());
                view.setVisibility(View.GONE);
                return new EmptyViewHolder(view);
            case BUTTON_ROW_TYPE:
                view = inflater.inflate(R.layout.home_button_row, parent, false);
                return new ButtonRowViewHolder(view);
            case TITLE_VIEW_MORE_TYPE:
                view = inflater.inflate(R.layout.home_title_view_more, parent, false);
                return new TitleViewMoreViewHolder(view);
            case RECOMMENDED_PLAYLISTS_EMPTY:
                view = inflater.inflate(R.layout.empty_recommended_playlists, parent, false);
                return new EmptyRecommendedViewHolder(view);
            case BUTTON_IMAGE_ROW_TYPE:
                view = inflater.inflate(R.layout.home_button_image_row, parent, false);
                return new ImageButtonRowViewHolder(view);
        }

        // Reached by any type with no case above.
        throw new IllegalArgumentException("Unrecognized view type");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current data, the same way RecyclerView chose it when
        // the holder was created.
        final int elementType = getItemViewType(position);

        switch (elementType) {
            case LOADING_TYPE:
                // The position is needed to find the element code, which chooses the placeholder
                // image.
                bindLoadingPlaceholder(holder, position);
                break;
            case TITLE_TYPE:
                bindTitle((TitleViewHolder) holder, position);
                break;
            case BANNERS_TYPE:
                bindBanners((RowViewHolder) holder);
                break;
            case PLAYLISTS_TYPE:
                bindPlaylists((RowViewHolder) holder);
                break;
            case RELEASES_TYPE:
                bindReleases((RowViewHolder) holder);
                break;
            case SINGLES_TYPE:
                bindSingles((RowViewHolder) holder);
                break;
            case TRACKS_TYPE:
                bindTracks((RowViewHolder) holder);
                break;
            case HINTS_TYPE:
                bindHints((RowViewHolder) holder);
                break;
            case ALBUMS_TYPE:
                bindAlbums((RowViewHolder) holder);
                break;
            case HIGHLIGHTS_TYPE:
                bindHighlights((RowViewHolder) holder);
                break;
            case MOODS_TYPE:
                bindMoods((RowViewHolder) holder);
                break;
            case RADIOS_TYPE:
                bindRadios((RowViewHolder) holder);
                break;
            case EVENTS_TYPE:
                bindEvents((RowViewHolder) holder);
                break;
            case DJS_TYPE:
                bindDjs((RowViewHolder) holder);
                break;
            case BUTTON_ROW_TYPE:
                // Button rows read their options from the element at this position.
                bindButtonGroup((ButtonRowViewHolder) holder, position);
                break;
            case RECENTLY_LISTENED_TYPE:
                bindRecentlyListened((RowViewHolder) holder);
                break;
            case RECOMMENDATIONS_TYPE:
                bindRecommendations((RowViewHolder) holder);
                break;
            case TOP_PODCASTS_TYPE:
                bindTopPodcasts((RowViewHolder) holder);
                break;
            case RECOMMENDED_PLAYLISTS_EMPTY:
                bindRecommendedPlaylistsEmpty(holder);
                break;
            case RECOMMENDED_PLAYLISTS_TYPE:
                bindRecommendedPlaylists((RowViewHolder) holder);
                break;
            case TOP_PLAYLISTS_TYPE:
                bindTopPlaylists((RowViewHolder) holder);
                break;
            case RECOMMENDATIONS_ADDONS_TYPE:
                // The position gives the element whose filter id selects the list.
                bindAddonsRecommendations((RowViewHolder) holder, position);
                break;
            case TITLE_VIEW_MORE_TYPE:
                // The position locates the element and is passed to the view-more listener.
                bindTitleViewMore((TitleViewMoreViewHolder) holder, position);
                break;
            case GENRES_TYPE:
                bindGenreButtons((RowViewHolder) holder);
                break;
            // EMPTY_TYPE and any other type arrive here and get no binding.
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The heading and the content slot of one element resolve to the same element, so its code
        // serves both branches.
        final HomeElement el = elementOrder.get(getItemPosition(position));
        final int code = el.getCode();

        // A heading slot becomes EMPTY_TYPE only when its section's data has arrived empty, so the
        // heading disappears together with the content.
        if (isTitlePosition(position)) {
            if (isElementEmpty(code, position)) {
                return EMPTY_TYPE;
            }
            // position + 1 is the content slot of the same element (4 and 5 both map to element
            // 2), so this checks whether this element itself is code 20. Such headings get the
            // view-more link.
            if (elementOrder.get(getItemPosition(position + 1)).getCode() == 20) {
                return TITLE_VIEW_MORE_TYPE;
            }

            return TITLE_TYPE;
        } else {
            // Content slot: the code decides the row type, and the data decides between loading,
            // hidden and filled.
            switch (code) {
                case 13:
                case 14:
                case 19: {
                    // Button groups are built from the element's own options, need no remote data
                    // and so never show a loading row.
                    return BUTTON_ROW_TYPE;
                }
                default: {
                    // sections fed by appTopsVO show the loading row until it arrives
                    if (appTopsVO == null && (code >= 1 && code <= 9 || code == 11 || code == 17)) {
                        return LOADING_TYPE;
                    }

                    // Past the loading check, appTopsVO is non-null for every code that reads it.
                    // The remaining codes use their own fields, where null means loading.
                    switch (code) {
                        case 1: {
                            if (Util.isEmpty(appTopsVO.getBanners())) {
                                return EMPTY_TYPE;
                            }

                            return BANNERS_TYPE;
                        }
                        case 2: {
                            if (Util.isEmpty(appTopsVO.getPlaylists())) {
                                return EMPTY_TYPE;
                            }

                            return PLAYLISTS_TYPE;
                        }
                        case 17: {
                            if (Util.isEmpty(appTopsVO.getTopPlaylists())) {
                                return EMPTY_TYPE;
                            }

                            return TOP_PLAYLISTS_TYPE;
                        }
                        case 3: {
                            if (Util.isEmpty(appTopsVO.getReleases())) {
                                return EMPTY_TYPE;
                            }

                            return RELEASES_TYPE;
                        }
                        case 4: {
                            if (Util.isEmpty(appTopsVO.getSingles())) {
                                return EMPTY_TYPE;
                            }

                            return SINGLES_TYPE;
                        }
                        case 5: {
                            if (Util.isEmpty(appTopsVO.getTracks())) {
                                return EMPTY_TYPE;
                            }

                            return TRACKS_TYPE;
                        }
                        case 6: {
                            if (Util.isEmpty(appTopsVO.getHints())) {
                                return EMPTY_TYPE;
                            }

                            return HINTS_TYPE;
                        }
                        case 7: {
                            if (Util.isEmpty(appTopsVO.getTopAlbums())) {
                                return EMPTY_TYPE;
                            }

                            return ALBUMS_TYPE;
                        }
                        case 9: {
                            // Both the highlights object and its list must be present. A null
                            // object counts as empty here, not as loading.
                            if (appTopsVO.getHighlights() == null || Util.isEmpty(appTopsVO.getHighlights().getList())) {
                                return EMPTY_TYPE;
                            }

                            return HIGHLIGHTS_TYPE;
                        }
                        case 8: {
                            if (Util.isEmpty(appTopsVO.getMoods())) {
                                return EMPTY_TYPE;
                            }

                            return MOODS_TYPE;
                        }
                        case 11: {
                            if (Util.isEmpty(appTopsVO.getEvents())) {
                                return EMPTY_TYPE;
                            }

                            return EVENTS_TYPE;
                        }
                        case 16: {
                            if (recentlyListened == null) {
                                return LOADING_TYPE;
                            }

                            if (recentlyListened.isEmpty()) {
                                return EMPTY_TYPE;
                            }

                            return RECENTLY_LISTENED_TYPE;
                        }
                        case 12: {
                            if (djs == null) {
                                return LOADING_TYPE;
                            }

                            if (djs.isEmpty()) {
                                return EMPTY_TYPE;
                            }

                            return DJS_TYPE;
                        }
                        case 10: {
                            if (topRadios == null) {
                                return LOADING_TYPE;
                            }

                            if (topRadios.isEmpty()) {
                                return EMPTY_TYPE;
                            }

                            return RADIOS_TYPE;
                        }
                        case 15: {
                            if (recommendations == null) {
                                return LOADING_TYPE;
                            }

                            if (recommendations.isEmpty()) {
                                return EMPTY_TYPE;
                            }

                            return RECOMMENDATIONS_TYPE;
                        }
                        case 21: {
                            // The onboarding flag wins even when the list is still null.
                            if (hasShowOnBoarding()) {
                                return RECOMMENDED_PLAYLISTS_EMPTY;
                            }

                            if (recommendedPlaylist == null) {
                                return LOADING_TYPE;
                            }

                            if (Util.isEmpty(recommendedPlaylist)) {
                                return EMPTY_TYPE;
                            }

                            return RECOMMENDED_PLAYLISTS_TYPE;
                        }
                        case 18: {
                            if (podcasts == null) {
                                return LOADING_TYPE;
                            }

                            if (podcasts.isEmpty()) {
                                return EMPTY_TYPE;
                            }

                            return TOP_PODCASTS_TYPE;
                        }
                        case 20: {
                            // Looks up this element's own filter id, so several code 20 elements
                            // can show different lists.
                            final String elementFilterId = elementOrder.get(getItemPosition(position)).getFilterId();
                            // Example: with map {"a": [x], "b": []}, filter "a" gives the addons
                            // row, "b" gives EMPTY_TYPE and "c" gives LOADING_TYPE because its key
                            // is missing.
                            if (addonsRecommendations != null && addonsRecommendations.get(elementFilterId) != null) {
                                if (!Util.isEmpty(addonsRecommendations.get(elementFilterId))) {
                                    return RECOMMENDATIONS_ADDONS_TYPE;
                                }
                                return EMPTY_TYPE;
                            }
                            return LOADING_TYPE;
                        }
                        case 22: {
                            if (genreButtonList == null) {
                                return LOADING_TYPE;
                            }

                            if (Util.isEmpty(genreButtonList)) {
                                return EMPTY_TYPE;
                            }

                            return GENRES_TYPE;
                        }
                    }
                }
            }
        }

        // Reached for content slots whose code has no case, for example 0 or 23.
        throw new IllegalArgumentException("Can't crate a view type");
    }

    /**
     * Returns true only when a section's data is known to be empty. Data that is still null
     * returns false, so the heading stays above the loading row. position is used only for code
     * 20.
     */
    private boolean isElementEmpty(int elementType, int position) {
        switch (elementType) {
            case 1:
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getBanners());
            case 15: {
                if (recommendations == null) {
                    return false;
                }
                return recommendations.isEmpty();
            }
            case 16: {
                if (recentlyListened == null) {
                    return false;
                }
                return recentlyListened.isEmpty();
            }
            case 17: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getTopPlaylists());
            }

            case 8: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getMoods());

            }
            case 3: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getReleases());

            }
            case 5: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getTracks());

            }
            case 4: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getSingles());

            }
            case 6: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getHints());

            }
            case 2: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getPlaylists());

            }
            case 7: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getTopAlbums());

            }
            case 10: {
                if (topRadios == null) {
                    return false;
                }
                return topRadios.isEmpty();

            }
            case 11: {
                if (appTopsVO == null) {
                    return false;
                }
                return Util.isEmpty(appTopsVO.getEvents());

            }
            case 21: {
                // Hides the heading while the content slot shows the onboarding placeholder.
                if (hasShowOnBoarding()) {
                    return true;
                }
                if (recommendedPlaylist == null) {
                    return false;
                }
                return Util.isEmpty(recommendedPlaylist);

            }
            case 20: {
                // A null map means no addon list has arrived yet, so the heading stays.
                if (addonsRecommendations == null) {
                    return false;
                }
                final String elementFilterId = elementOrder.get(getItemPosition(position)).getFilterId();
                return Util.isEmpty(addonsRecommendations.get(elementFilterId));
            }
            // As in the other cases, a list that has not arrived counts as not empty.
            case 22: {
                if (genreButtonList == null) {
                    return false;
                }
                return Util.isEmpty(genreButtonList);
            }
            default:
                // Codes without a case, such as 9, 12, 18 and the button groups, always keep their
                // heading row.
                return false;
        }
    }

    @Override
    public int getItemCount() {
        // Two rows per element: five elements give ten positions, 0 to 9.
        return elementOrder.size() * 2;
    }

    @Nullable
    private String getTitle(@NonNull HomeElement element) {
        // The highlights heading comes from the payload. When the payload or its highlights are
        // null, the element's title key is looked up in the metadata as for the other codes.
        if (element.getCode() == 9 && appTopsVO != null && appTopsVO.getHighlights() != null) {
            return appTopsVO.getHighlights().getTitle();
        } else {
            return getApaText(element.getTitle());
        }
    }

    private void bindTitle(@NonNull TitleViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        // The typeface is reapplied on every bind, since the holder may be recycled.
        TextViewFunctions.setRobotoTypeface(context, holder.title, "-Medium.ttf");
        // Visibility is reset first because a recycled holder may have been hidden by an earlier
        // empty title.
        holder.title.setVisibility(View.VISIBLE);
        holder.itemView.setVisibility(View.VISIBLE);

        final HomeElement element = elementOrder.get(getItemPosition(position));
        // The same tag string serves as the view tag and the content description.
        holder.itemView.setTag(TagConstants.getTag(element));
        holder.itemView.setContentDescription(TagConstants.getTag(element));
        final String title = getTitle(element);

        // An empty title hides the whole row, even though its type is TITLE_TYPE.
        if (Util.isEmpty(title)) {
            holder.title.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.title.setText(title);
        }
    }

    private void bindTitleViewMore(@NonNull TitleViewMoreViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        TextViewFunctions.setRobotoTypeface(context, holder.title, "-Medium.ttf");
        // All three views are made visible again before the title check, for the same recycling
        // reason as in bindTitle.
        holder.title.setVisibility(View.VISIBLE);
        holder.viewMore.setVisibility(View.VISIBLE);
        holder.itemView.setVisibility(View.VISIBLE);

        final HomeElement element = elementOrder.get(getItemPosition(position));
        holder.itemView.setTag(TagConstants.getTag(element));
        holder.itemView.setContentDescription(TagConstants.getTag(element));
        final String title = getTitle(element);

        if (Util.isEmpty(title)) {
            holder.title.setVisibility(View.GONE);
            holder.viewMore.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.title.setText(title);
            // The click passes the element, a null list and the heading's even position.
            holder.viewMore.setOnClickListener(view -> viewMoreRecommendationAddonClickListener.onItemClick(element, null, position));
        }

    }

    private void bindBanners(@NonNull RowViewHolder holder) {
        // Returns without changing the row when the banners are missing or empty, matching the
        // checks in getItemViewType.
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getBanners())) return;

        // Banners use 8dp spacing, while the other carousels default to 16dp.
        setupRowRecycler(holder.rowRecycler, R.dimen.imu_normalSize_8dp, false);
        // A new adapter is built on every bind and takes the listeners and flags current at that
        // moment.
        final BannerAdapter adapter = new BannerAdapter(appTopsVO.getBanners(), adViewMap, isGenreHome, bannerClickListener, bannerLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        // The "carrousel_" prefix plus the code's tag marks which section the inner list belongs
        // to.
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(1));
        // Passes code 1 to the inherited restore step once the adapter is attached.
        restoreRowRecyclerStateElement(holder.rowRecycler, 1);
    }

    /**
     * Defaults to 16dp spacing and no margin after the last item.
     */
    private static void setupRowRecycler(@NonNull RecyclerView rowRecycler) {
        setupRowRecycler(rowRecycler, false);
    }

    /**
     * Keeps the 16dp spacing and lets the caller choose the last-item margin.
     */
    private static void setupRowRecycler(@NonNull RecyclerView rowRecycler, boolean isLastItemRightMargin) {
        setupRowRecycler(rowRecycler, R.dimen.imu_normalSize_16dp, isLastItemRightMargin);
    }

    private static void setupRowRecycler(@NonNull RecyclerView rowRecycler, @DimenRes int res, boolean isLastItemRightMargin) {
        // A new horizontal layout manager replaces whatever a recycled row had before.
        final LinearLayoutManager manager = new LinearLayoutManager(rowRecycler.getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rowRecycler.setLayoutManager(manager);
        // This method always inserts its decoration at index 0, so that one is removed first;
        // otherwise a recycled row would stack spacing offsets on each bind.
        if (rowRecycler.getItemDecorationCount() > 0) {
            rowRecycler.removeItemDecorationAt(0);
        }
        // Removes scroll listeners left from an earlier bind of this recycled row.
        rowRecycler.clearOnScrollListeners();
        rowRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int adapterPosition = parent.getChildAdapterPosition(view);
                // A missing adapter counts as size 0, so no child is treated as the last one.
                final int adapterSize = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
                final boolean isLastElement = adapterPosition == adapterSize - 1;
                // A ViewGroup child with no children counts as empty and gets no spacing.
                final boolean isElementReallyEmpty = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0;
                // Example with 5 items and the flag off: positions 0 to 3 get the res size as
                // right offset, and position 4 and any empty child get 0. With the flag on, every
                // item gets the offset.
                outRect.right = isLastItemRightMargin || !isElementReallyEmpty && !isLastElement ? rowRecycler.getResources().getDimensionPixelSize(res) : 0;
            }
        }, 0);
    }

    private static String getApaText(String key) {
        // Falls back to the key itself when the metadata has no non-empty value for it.
        String temp = ApaManager.getInstance().getMetadata().getString(key);
        if (Util.isNotEmpty(temp)) {
            return temp;
        }
        return key;
    }

    private void bindPlaylists(@NonNull RowViewHolder holder) {
        // Same guard pattern as bindBanners.
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getPlaylists())) return;

        setupRowRecycler(holder.rowRecycler);
        // The long-click listener here is the playlist one, separate from the top and recommended
        // playlist listeners.
        final PlaylistAdapter adapter = new PlaylistAdapter(appTopsVO.getPlaylists(), playlistClickListener, playlistLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(2));
        restoreRowRecyclerStateElement(holder.rowRecycler, 2);
    }

    private void bindRecommendations(@NonNull RowViewHolder holder) {
        // RecommendationsVO has its own isEmpty, which is also used by getItemViewType and
        // isElementEmpty.
        if (recommendations == null || recommendations.isEmpty()) return;

        setupRowRecycler(holder.rowRecycler);
        final RecommendationsAdapter adapter = new RecommendationsAdapter(recommendations, recommendationClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(15));
        restoreRowRecyclerStateElement(holder.rowRecycler, 15);
    }

    private void bindRecommendedPlaylists(@NonNull RowViewHolder holder) {
        // Reached only when the onboarding flag is off, since otherwise the placeholder type is
        // bound.
        if (Util.isEmpty(recommendedPlaylist)) return;

        setupRowRecycler(holder.rowRecycler);
        final RecommendedPlaylists adapter = new RecommendedPlaylists(recommendedPlaylist, recommendedPlaylistsClickListener, recommendedPlaylistsLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(21));
        restoreRowRecyclerStateElement(holder.rowRecycler, 21);
    }

    private void bindTopPlaylists(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getTopPlaylists())) return;

        setupRowRecycler(holder.rowRecycler);
        // Code 17 draws from getTopPlaylists with its own listener pair.
        final TopPlaylistAdapter adapter = new TopPlaylistAdapter(appTopsVO.getTopPlaylists(), topPlaylistClickListener, topPlaylistLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(17));
        restoreRowRecyclerStateElement(holder.rowRecycler, 17);
    }

    private void bindTopPodcasts(@NonNull RowViewHolder holder) {
        if (Util.isEmpty(podcasts)) return;

        setupRowRecycler(holder.rowRecycler);
        // The last argument is the simple name of the list's runtime class, for example
        // "ArrayList".
        final PodcastAdapter adapter = new PodcastAdapter(podcasts, podcastClickListener, podcasts.getClass().getSimpleName());
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(18));
        restoreRowRecyclerStateElement(holder.rowRecycler, 18);
    }

    private void bindReleases(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getReleases())) return;

        setupRowRecycler(holder.rowRecycler);
        final ReleaseAdapter adapter = new ReleaseAdapter(appTopsVO.getReleases(), releaseClickListener, releaseLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(3));
        restoreRowRecyclerStateElement(holder.rowRecycler, 3);
    }

    private void bindTracks(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getTracks())) return;

        // The track row delegates to the shared helper with code 5 as the tag and restore key.
        bindTracks(holder, appTopsVO.getTracks(), 5, trackClickListener);
    }

    private void bindSingles(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getSingles())) return;

        setupRowRecycler(holder.rowRecycler);
        // Singles take only a click listener, with no long-click one.
        final SingleAdapter adapter = new SingleAdapter(appTopsVO.getSingles(), singleClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(4));
        restoreRowRecyclerStateElement(holder.rowRecycler, 4);
    }

    private void bindHints(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getHints())) return;

        setupRowRecycler(holder.rowRecycler);
        // Hints use code 6 for their tag and restore key.
        final HintAdapter adapter = new HintAdapter(appTopsVO.getHints(), hintClickListener, hintLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(6));
        restoreRowRecyclerStateElement(holder.rowRecycler, 6);
    }

    private void bindAlbums(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getTopAlbums())) return;

        setupRowRecycler(holder.rowRecycler);
        final AlbumAdapter adapter = new AlbumAdapter(appTopsVO.getTopAlbums(), albumClickListener, albumLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(7));
        restoreRowRecyclerStateElement(holder.rowRecycler, 7);
    }

    private void bindDjs(@NonNull RowViewHolder holder) {
        if (Util.isEmpty(djs)) return;

        setupRowRecycler(holder.rowRecycler);
        // DJ rows take a single click listener.
        final DjAdapter adapter = new DjAdapter(djs, djClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(12));
        restoreRowRecyclerStateElement(holder.rowRecycler, 12);
    }

    private void bindGenreButtons(@NonNull RowViewHolder holder) {
        if (Util.isEmpty(genreButtonList)) return;

        setupRowRecycler(holder.rowRecycler);
        // Genre buttons use code 22 for their tag and restore key.
        final GenreButtonAdapter adapter = new GenreButtonAdapter(genreButtonList, genreButtonsClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(22));
        restoreRowRecyclerStateElement(holder.rowRecycler, 22);
    }

    private void bindHighlights(@NonNull RowViewHolder holder) {
        // The highlights object and its list are both checked, as in getItemViewType case 9.
        if (appTopsVO == null || appTopsVO.getHighlights() == null || Util.isEmpty(appTopsVO.getHighlights().getList())) return;

        setupRowRecycler(holder.rowRecycler);
        final HighlightAdapter adapter = new HighlightAdapter(appTopsVO.getHighlights().getList(), highlightClickListener, highlightLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(9));
        restoreRowRecyclerStateElement(holder.rowRecycler, 9);
    }

    private void bindAddonsRecommendations(@NonNull RowViewHolder holder, int position) {
        final String elementFilterId = elementOrder.get(getItemPosition(position)).getFilterId();
        // No addon list, or an empty one, leaves the row untouched.
        if (addonsRecommendations == null || Util.isEmpty(addonsRecommendations.get(elementFilterId))) {
            return;
        }
        setupRowRecycler(holder.rowRecycler);
        elementOrder.get(getItemPosition(position - 1)).getTitle();

        // The adapter gets this element's list and filter id. Its two trailing arguments are the
        // same for every addon row.
        final AddonAdapter adapter = new AddonAdapter(addonsRecommendations.get(elementFilterId), elementFilterId, true, recommendationAddonClickListener, null);

        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(20));
        // Every code 20 row gets the same tag and the same restore key, 20, whatever its filter
        // id.
        restoreRowRecyclerStateElement(holder.rowRecycler, 20);
    }

    private void bindMoods(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getMoods())) return;

        setupRowRecycler(holder.rowRecycler);
        final MoodAdapter adapter = new MoodAdapter(appTopsVO.getMoods(), moodClickListener, moodLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(8));
        restoreRowRecyclerStateElement(holder.rowRecycler, 8);
    }

    private void bindRadios(@NonNull RowViewHolder holder) {
        if (Util.isEmpty(topRadios)) return;

        setupRowRecycler(holder.rowRecycler);
        RadioAdapter adapter = new RadioAdapter(topRadios, radioClickListener, radioThreeDotClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(10));
        restoreRowRecyclerStateElement(holder.rowRecycler, 10);
    }

    private void bindEvents(@NonNull RowViewHolder holder) {
        if (appTopsVO == null || Util.isEmpty(appTopsVO.getEvents())) return;

        // Events are the only row that keeps a right margin after the last item.
        setupRowRecycler(holder.rowRecycler, true);
        final EventAdapter adapter = new EventAdapter(appTopsVO.getEvents(), eventClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(11));
        restoreRowRecyclerStateElement(holder.rowRecycler, 11);
    }

    private void bindTracks(@NonNull RowViewHolder holder, @NonNull List<TrackVO> list, int tag, @Nullable ItemClickListener<TrackVO> listener) {
        setupRowRecycler(holder.rowRecycler);
        // The code's tag goes to the adapter as well as to the row tag and the restore key.
        final TrackAdapter adapter = new TrackAdapter(list, listener, TagConstants.getTag(tag));
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(tag));
        restoreRowRecyclerStateElement(holder.rowRecycler, tag);
    }

    @SuppressLint("SwitchIntDef")
    private void bindButtonGroup(@NonNull ButtonRowViewHolder holder, int position) {
        final HomeElement homeElement = elementOrder.get(getItemPosition(position));
        final int elementCode = homeElement.getCode();
        // Only the three button-group codes are accepted. Any other code throws, just as
        // getItemViewType never sends other codes here.
        switch (elementCode) {
            case 13:
            case 14:
            case 19:
                bindButtonGroup(holder, homeElement);
                break;
            default:
                throw new IllegalArgumentException("ButtonGroup expected");
        }
    }

    private void bindButtonGroup(@NonNull ButtonRowViewHolder holder, HomeElement homeElement) {
        final List<HomeElement.Option> options = homeElement.getOptions();
        // A button group without options throws instead of hiding, unlike the data sections.
        if (Util.isEmpty(options)) {
            throw new IllegalArgumentException("Button group with options expected");
        }
        final HomeElement.Option option1;
        final HomeElement.Option option2;
        final HomeElement.Option option3;
        final HomeElement.Option option4;
        final HomeElement.Option option5;

        // with four options the third button stays off and the last two buttons take options three and four
        if (options.size() == 4) {
            option1 = options.get(0);
            option2 = options.get(1);
            option3 = null;
            option4 = options.get(2);
            option5 = options.get(3);
        } else {
            // Example with 2 options: buttons 1 and 2 are bound, and buttons 3, 4 and 5 are
            // switched off. Options after the third are ignored when the count is not 4.
            option1 = options.size() > 0 ? options.get(0) : null;
            option2 = 1 < options.size() ? options.get(1) : null;
            option3 = 2 < options.size() ? options.get(2) : null;
            option4 = null;
            option5 = null;
        }

        bindButton(holder.button1, option1);
        bindButton(holder.button2, option2);
        bindButton(holder.button3, option3);
        bindButton(holder.button4, option4);
        bindButton(holder.button5, option5);
    }

    /**
     * A missing option turns the button off, so recycled rows lose buttons from an earlier bind.
     */
    private void bindButton(@NonNull ButtonHomeBind button, @Nullable HomeElement.Option option) {
        if (option == null) {
            button.buttonOff();
            return;
        }

        // A non-empty title wins, and only title-less options show an image built from background
        // and image id.
        if (option.getTitle() != null && !option.getTitle().isEmpty()) {
            button.setButtonText(option.getTitle());
        } else {
            button.setButtonImage(option.getBackground(), option.getImageId());
        }

        // The field is read when the button is clicked, so a listener set after binding still
        // takes effect, and a null listener makes the click do nothing.
        button.setOnClickListener(v -> {
            if (buttonGroupClickListener != null) {
                // Always passes an empty list and position 0, since the option alone identifies
                // the choice.
                buttonGroupClickListener.onItemClick(option, Collections.emptyList(), 0);
            }
        });
    }

    private void bindRecommendedPlaylistsEmpty(RecyclerView.ViewHolder holder) {
        // Binds only when the holder is the placeholder class created for this type.
        if (holder instanceof EmptyRecommendedViewHolder) {
            Context context = holder.itemView.getContext();

            EmptyRecommendedViewHolder emptyRecommendedViewHolder = (EmptyRecommendedViewHolder) holder;

            TextViewFunctions.setRobotoTypeface(context, ((EmptyRecommendedViewHolder) holder).title, "-Regular.ttf");
            TextViewFunctions.setRobotoTypeface(context, ((EmptyRecommendedViewHolder) holder).button, "-Medium.ttf");

            // The listener is reapplied on each bind, so the latest
            // setRecommendationEmptyClickListener value applies from then on.
            emptyRecommendedViewHolder.button.setOnClickListener(buttonEmptyClick);
        }
    }

    private void bindRecentlyListened(@NonNull RowViewHolder holder) {

        // Same guard as the other carousels. getItemViewType only routes non-empty lists here.
        if (Util.isEmpty(recentlyListened)) {
            return;
        }

        // The click listener is passed in, while the three-dot and long-click listeners are read
        // from fields inside the helper.
        bindRecentItems(holder, recentlyListened, 16, recentItemClickListener);
    }

    private void bindLoadingPlaceholder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final View view = holder.itemView;
        // every ImageView of the loading row gets the placeholder of this section
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = ((ViewGroup) view);
            final HomeElement el = elementOrder.get(getItemPosition(position));
            // The placeholder follows the element code, so the loading row looks like the section
            // it stands for.
            @DrawableRes final int elRes = getLoadingPlaceholder(el.getCode());
            for (int j = 0; j < viewGroup.getChildCount(); ++j) {
                final View child = viewGroup.getChildAt(j);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageResource(elRes);
                }
            }
        }
    }

    @DrawableRes
    private static int getLoadingPlaceholder(int code) {
        // Codes 3, 4 and 7 share the album image. Every code not listed, such as 1, 2, 15 or 20,
        // gets the playlists image.
        switch (code) {
            case 12:
                return R.drawable.ic_place_holder_artista;
            case 3:
            case 4:
            case 7:
                return com.alrarix.models.R.drawable.ic_place_holder_album;
            case 11:
                return com.alrarix.models.R.drawable.ic_place_holder_eventos;
            case 10:
                return R.drawable.ic_place_holder_radios;
            default:
                return R.drawable.ic_place_holder_playlists;
        }
    }

    private void bindRecentItems(
            @NonNull RowViewHolder holder,
            @NonNull List<EntityInfo> list,
            int tag,
            @Nullable ItemClickListener<EntityInfo> listener
    ) {
        setupRowRecycler(holder.rowRecycler);
        // The three-dot and long-click listeners come from fields, so each recent-items row uses
        // the values current at bind time.
        RecentItemAdapter adapter = new RecentItemAdapter(list, listener, recentRadioThreeDotClickListener, recentTrackOnLongClickListener);
        holder.rowRecycler.setAdapter(adapter);
        holder.rowRecycler.setTag("carrousel_" + TagConstants.getTag(tag));
        restoreRowRecyclerStateElement(holder.rowRecycler, tag);
    }

    private static int getItemPosition(int position) {
        // Maps an adapter position to its element index: 0 and 1 give 0, and 4 and 5 give 2. The
        // position == 0 branch gives the same result as 0 / 2.
        return isTitlePosition(position) ? position == 0 ? 0 : position / 2 : (position - 1) / 2;
    }

    private static boolean isTitlePosition(int position) {
        // Even positions are headings and odd ones are content, matching getItemCount's two rows
        // per element.
        return position % 2 == 0;
    }

}
