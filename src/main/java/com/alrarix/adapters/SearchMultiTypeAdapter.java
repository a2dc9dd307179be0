/*
 * Shows mixed search results (tracks, albums, playlists, artists, radios, users and podcasts) in
 * one RecyclerView backed by a list of plain objects. getItemViewType maps each item's class to a
 * view type, onCreateViewHolder inflates the matching search layout into the holder class of that
 * type's own adapter, and onBindViewHolder runs the base class binding and then hands the holder
 * to that adapter's static binder. Afterwards it replaces the subtitle with a localized prefix
 * from the app metadata. Menu options, download state and favorite state are chosen per item class
 * for the base class, and the offline flag hides download icons.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class SearchMultiTypeAdapter extends MenuOptionsAbstractAdapter<Object, MenuOptionsViewHolder> {

    /**
     * View type codes run 1 to 7, each one more than the previous: track 1, album 2, playlist 3,
     * artist 4, radio 5, user 6, podcast 7; a new kind needs a case in getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int TRACK_TYPE = 1;
    private static final int ALBUM_TYPE = 1 + TRACK_TYPE;
    private static final int PLAYLIST_TYPE = 1 + ALBUM_TYPE;
    private static final int ARTIST_TYPE = 1 + PLAYLIST_TYPE;
    private static final int RADIO_TYPE = 1 + ARTIST_TYPE;
    private static final int USER_TYPE = 1 + RADIO_TYPE;
    private static final int PODCAST_TYPE = 1 + USER_TYPE;

    /**
     * May hold only the seven supported classes, since any other class makes getItemViewType
     * throw.
     */
    @NonNull
    private List<Object> items;
    /**
     * Returned by getMenuOptions for the matching item class; they stay null until their setters
     * are called.
     */
    private MenuOptions trackMenuOptions;
    private MenuOptions albumMenuOptions;
    private MenuOptions playlistMenuOptions;
    private MenuOptions artistMenuOptions;

    private ItemClickListener<TrackVO> trackThreeDotClickListener;
    private ItemClickListener<AlbumVO> albumThreeDotClickListener;
    private ItemClickListener<PlaylistVO> playlistThreeDotClickListener;
    private ItemClickListener<ArtistVO> artistThreeDotClickListener;
    private ItemClickListener<Radio> radioThreeDotClickListener;

    /**
     * Set once at construction and read on every bind.
     */
    private boolean isOffline;
    @Nullable
    private ItemClickListener<Radio> radioClickListener;
    @Nullable
    private String playingRadioId;
    @Nullable
    private RadioSearchAdapter.BindListener radioBindListener;
    @Nullable
    private ItemClickListener<UserVO> userClickListener;
    @Nullable
    private ItemClickListener<Podcast> podcastClickListener;

    public SearchMultiTypeAdapter(@NonNull List<Object> items, final boolean isOffline) {
        this.items = items;
        this.isOffline = isOffline;
    }

    private void bindAlbum(AlbumAdapter.ViewHolder holder, int position) {
        // The whole mixed list goes to Util.castList and the same position is used on the result,
        // because this holder type was chosen from the item at that position.
        final List<AlbumVO> items = Util.castList(this.items, AlbumVO.class);
        final AlbumAdapter.ViewHolder albumViewHolder = holder;
        AlbumAdapter.onBind(albumViewHolder, items, position, albumThreeDotClickListener);
        final AlbumVO albumVO = items.get(position);
        // Subtitle is the localized "recent_album" text, a space and the first artist name, or
        // nothing after the space when there is no artist; e.g. prefix P with artists [A, B] shows
        // "P A".
        String text = getApaText("recent_album") + " " + (Util.isNotEmpty(albumVO.getArtistName()) ? albumVO.getArtistName().get(0) : "");
        albumViewHolder.subtitle.setText(text);
        // downloadState may be absent from the layout; when offline it becomes INVISIBLE, which
        // keeps its space in the row.
        if (albumViewHolder.downloadState != null) {
            albumViewHolder.downloadState.setVisibility(isOffline ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void bindArtist(ArtistAdapter.ViewHolder holder, int position) {
        final List<ArtistVO> items = Util.castList(this.items, ArtistVO.class);
        final ArtistAdapter.ViewHolder artistViewHolder = holder;
        // The artist binder is given the negated offline flag, while the playlist binder below is
        // given the flag as it is.
        ArtistAdapter.onBind(artistViewHolder, items, position, !isOffline, artistThreeDotClickListener);
        // Artist and radio rows show only the prefix text, with no name after it.
        String text = getApaText("recent_artist");
        artistViewHolder.subtitle.setText(text);
    }

    private void bindPlaylist(final PlaylistAdapter.ViewHolder holder, final int position) {
        final List<PlaylistVO> items = Util.castList(this.items, PlaylistVO.class);
        PlaylistAdapter.onBind(holder, items, position, isOffline, playlistThreeDotClickListener);
        final PlaylistVO playlistVO = items.get(position);
        // Adds the playlist owner's first name after the prefix, or nothing when the playlist has
        // no user.
        String text = getApaText("recent_playlist") + " " + (playlistVO.getUser() != null ? playlistVO.getUser().getFirstName() : "");
        holder.subtitle.setText(text);
        if (holder.downloadState != null) {
            holder.downloadState.setVisibility(isOffline ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void bindPodcast(SearchPodcastAdapter.ViewHolder holder, int position) {
        // Podcasts are bound entirely by SearchPodcastAdapter, with no subtitle override.
        SearchPodcastAdapter.bindPodcast(holder, Util.castList(items, Podcast.class), position, podcastClickListener);
    }

    private void bindRadio(RadioSearchAdapter.ViewHolder holder, int position) {
        final List<Radio> items = Util.castList(this.items, Radio.class);
        final RadioSearchAdapter.ViewHolder radioViewHolder = holder;
        // Reuses RadioSearchAdapter's static binder with this adapter's own playing id and
        // listeners, then replaces the artist and song subtitle that binder set.
        RadioSearchAdapter.onBind(radioViewHolder, items, position, playingRadioId, radioClickListener, radioThreeDotClickListener, radioBindListener);
        String text = getApaText("recent_radio");
        radioViewHolder.subtitle.setText(text);
    }

    private void bindTrack(TrackAdapter.ViewHolder holder, int position) {
        final List<TrackVO> items = Util.castList(this.items, TrackVO.class);
        final TrackAdapter.ViewHolder trackViewHolder = holder;
        TrackAdapter.onBind(trackViewHolder, items, position, trackThreeDotClickListener);
        final TrackVO trackVO = items.get(position);
        // e.g. prefix P, artist A and album B give "P A - B".
        String text = getApaText("recent_music") + " " + trackVO.getArtistNameAsString() + " - " + trackVO.getAlbumName();
        trackViewHolder.subtitle.setText(text);
        /*Validamos que el ícono de descarga tenga un estado y que estemos en línea*/
        if (trackViewHolder.downloadState != null) {
            DownloadIconView downloadState = trackViewHolder.downloadState;
            // INVISIBLE, keeping its space, when offline or when the icon reports state 0; VISIBLE
            // otherwise.
            downloadState.setVisibility(isOffline || downloadState.getState() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void bindUser(UserSearchAdapter.ViewHolder holder, int position) {
        final List<UserVO> items = Util.castList(this.items, UserVO.class);
        // Users are bound entirely by UserSearchAdapter together with their click listener.
        UserSearchAdapter.onBind(holder, items, position, userClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins; an item of any other class throws
        // IllegalArgumentException.
        final Object item = items.get(position);

        if (item instanceof TrackVO) {
            return TRACK_TYPE;
        } else if (item instanceof AlbumVO) {
            return ALBUM_TYPE;
        } else if (item instanceof PlaylistVO) {
            return PLAYLIST_TYPE;
        } else if (item instanceof ArtistVO) {
            return ARTIST_TYPE;
        } else if (item instanceof Radio) {
            return RADIO_TYPE;
        } else if (item instanceof UserVO) {
            return USER_TYPE;
        } else if (item instanceof Podcast) {
            return PODCAST_TYPE;
        }
        throw new IllegalArgumentException("Unrecognized object");
    }

    @NonNull
    @Override
    public MenuOptions getMenuOptions(int position) {
        final Object item = items.get(position);

        if (item instanceof TrackVO) {
            return trackMenuOptions;
        } else if (item instanceof AlbumVO) {
            return albumMenuOptions;
        } else if (item instanceof PlaylistVO) {
            return playlistMenuOptions;
        } else if (item instanceof ArtistVO) {
            return artistMenuOptions;
        }
        // Radios, users and podcasts get a new empty MenuOptions on each call.
        return new MenuOptions();
    }

    @Override
    public void onBindDownloadState(@NonNull MenuOptionsViewHolder holder, int position, @NonNull GenericCallback<Integer> callback) {
        final Object item = getItems().get(position);

        // Both the item class and the holder class must match; radios, users, podcasts and artists
        // leave the callback uncalled.
        if (item instanceof TrackVO && holder instanceof TrackAdapter.ViewHolder) {
            TrackAdapter.bindDownloadState((TrackAdapter.ViewHolder) holder, (TrackVO) item, callback);
        } else if (item instanceof AlbumVO && holder instanceof AlbumAdapter.ViewHolder) {
            AlbumAdapter.bindDownloadState((AlbumAdapter.ViewHolder) holder, (AlbumVO) item, callback);
        } else if (item instanceof PlaylistVO && holder instanceof PlaylistAdapter.ViewHolder) {
            PlaylistAdapter.bindDownloadState((PlaylistAdapter.ViewHolder) holder, (PlaylistVO) item, callback);
        }
    }

    @Override
    public void onBindFavoriteState(@NonNull MenuOptionsViewHolder holder, int position, @NonNull GenericCallback<Boolean> callback) {
        final Object item = getItems().get(position);
        // Only artists report a favorite state, read from the item and passed to the callback at
        // once; for other items the callback is never called.
        if (item instanceof ArtistVO) {
            callback.onSuccess(((ArtistVO) item).isFavorite());
        }
    }

    public void setPlayingRadioId(@Nullable String trackVOId) {
        this.playingRadioId = trackVOId;
        // Rebinds every row so radio rows refresh their active icon.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuOptionsViewHolder holder, int position) {
        // The base class binding runs first, and the type-specific binders below then fill in the
        // row contents.
        super.onBindViewHolder(holder, position);

        // Dispatch goes by the holder class created in onCreateViewHolder, which follows the item
        // class reported by getItemViewType, so holder and item kinds agree.
        if (holder instanceof TrackAdapter.ViewHolder) {
            bindTrack((TrackAdapter.ViewHolder) holder, position);
        } else if (holder instanceof AlbumAdapter.ViewHolder) {
            bindAlbum((AlbumAdapter.ViewHolder) holder, position);
        } else if (holder instanceof PlaylistAdapter.ViewHolder) {
            bindPlaylist((PlaylistAdapter.ViewHolder) holder, position);
        } else if (holder instanceof ArtistAdapter.ViewHolder) {
            bindArtist((ArtistAdapter.ViewHolder) holder, position);
        } else if (holder instanceof RadioSearchAdapter.ViewHolder) {
            bindRadio((RadioSearchAdapter.ViewHolder) holder, position);
        } else if (holder instanceof UserSearchAdapter.ViewHolder) {
            bindUser((UserSearchAdapter.ViewHolder) holder, position);
        } else if (holder instanceof SearchPodcastAdapter.ViewHolder) {
            bindPodcast((SearchPodcastAdapter.ViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public MenuOptionsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each kind inflates its own search layout but reuses the ViewHolder class of its own
        // adapter, so that adapter's static binder can fill it.
        switch (i) {
            case TRACK_TYPE:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.track_item_search, viewGroup, false);
                return new TrackAdapter.ViewHolder(v);
            case ALBUM_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item_search, viewGroup, false);
                return new AlbumAdapter.ViewHolder(v);
            case PLAYLIST_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_item_search, viewGroup, false);
                return new PlaylistAdapter.ViewHolder(v);
            case ARTIST_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_item_search, viewGroup, false);
                return new ArtistAdapter.ViewHolder(v);
            case RADIO_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.radio_item_search, viewGroup, false);
                return new RadioSearchAdapter.ViewHolder(v);
            case USER_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_item_search, viewGroup, false);
                return new UserSearchAdapter.ViewHolder(v);
            case PODCAST_TYPE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_item_search, viewGroup, false);
                return new SearchPodcastAdapter.ViewHolder(v);
            default:
                // Reached only for a code that getItemViewType never returns.
                throw new IllegalArgumentException("Unrecognized viewType");
        }
    }

    /**
     * Looked up through ApaManager's metadata on every bind, so each bind reads the metadata's
     * current string for the key.
     */
    private static String getApaText(String key) {
        final ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        return metadata.getString(key);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public List<Object> getItems() {
        // Returns the same list instance passed to the constructor; onBindDownloadState and
        // onBindFavoriteState read items through this method.
        return items;
    }

    /**
     * These setters only store the value and none of them notifies the adapter, so set them before
     * rows are bound or call a notify method afterwards.
     */
    public void setAlbumMenuOptions(MenuOptions albumMenuOptions) {
        this.albumMenuOptions = albumMenuOptions;
    }

    public void setAlbumThreeDotClickListener(ItemClickListener<AlbumVO> albumThreeDotClickListener) {
        this.albumThreeDotClickListener = albumThreeDotClickListener;
    }

    public void setArtistMenuOptions(MenuOptions artistMenuOptions) {
        this.artistMenuOptions = artistMenuOptions;
    }

    public void setArtistThreeDotClickListener(ItemClickListener<ArtistVO> artistThreeDotClickListener) {
        this.artistThreeDotClickListener = artistThreeDotClickListener;
    }

    public void setPlaylistMenuOptions(MenuOptions playlistMenuOptions) {
        this.playlistMenuOptions = playlistMenuOptions;
    }

    public void setPlaylistThreeDotClickListener(ItemClickListener<PlaylistVO> playlistThreeDotClickListener) {
        this.playlistThreeDotClickListener = playlistThreeDotClickListener;
    }

    public void setPodcastClickListener(@Nullable ItemClickListener<Podcast> podcastClickListener) {
        this.podcastClickListener = podcastClickListener;
    }

    public void setRadioBindListener(@Nullable RadioSearchAdapter.BindListener radioBindListener) {
        this.radioBindListener = radioBindListener;
    }

    public void setRadioClickListener(@Nullable ItemClickListener<Radio> radioClickListener) {
        this.radioClickListener = radioClickListener;
    }

    public void setRadioThreeDotClickListener(ItemClickListener<Radio> radioThreeDotClickListener) {
        this.radioThreeDotClickListener = radioThreeDotClickListener;
    }

    public void setTrackMenuOptions(MenuOptions trackMenuOptions) {
        this.trackMenuOptions = trackMenuOptions;
    }

    public void setTrackThreeDotClickListener(ItemClickListener<TrackVO> trackThreeDotClickListener) {
        this.trackThreeDotClickListener = trackThreeDotClickListener;
    }

    public void setUserClickListener(@Nullable ItemClickListener<UserVO> userClickListener) {
        this.userClickListener = userClickListener;
    }
}
