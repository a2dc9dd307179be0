/*
 * Turns the app's album, DJ, playlist, radio, podcast, single and recently-played models into
 * MediaDescriptionCompat entries, and builds the browsable category MediaItems that group them.
 * The static describe methods each fill a builder with a title, subtitle, icon, media id and a
 * CONTENT_TYPE extra. Every media id is a Prefix value, then TOKEN, then the model's id: with the
 * default TOKEN, album 42 becomes "album_42". An icon is either a URI for the host to load or a
 * bitmap, and a placeholder drawable is rendered through getBitmapFromVectorDrawable when no image
 * is available. The instance add methods resolve category titles from ApaManager metadata through
 * getTitle, and most of those that take a data list return null with a warning when the list is
 * null.
 */
package com.alrarix.service.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.DJ;
import com.alrarix.models.DjSong;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.R;
import com.alrarix.models.TopRadios;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.PlaylistModelUtil;
import com.alrarix.profile.model.MetadataAlbum;
import com.alrarix.profile.model.MetadataArtist;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataRadio;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.PlaylistUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MediaHelper {

    /**
     * Bundle key for the ContentType value that every MediaDescriptionCompat built here stores in
     * its extras; the browsable items from createMediaItem carry no extras.
     */
    private static final String CONTENT_TYPE = "CONTENT_TYPE";
    /**
     * Separator placed between the prefix and the ids in every media id; it is a mutable static
     * shared by all callers, so ids built before and after a change to it would not match each
     * other.
     */
    public static String TOKEN = "_";

    /**
     * Log tag taken from the runtime class; only the instance methods log with it.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Values stored under CONTENT_TYPE; the annotation is source-retained and serves only to hold
     * the constants. DJ entries use TYPE_RADIO_STATION, and podcasts use TYPE_PODCAST_EPISODE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
        String TYPE_ALBUM = "ALBUM";
        String TYPE_PLAYLIST = "PLAYLIST";
        String TYPE_ARTIST = "ARTIST";
        String TYPE_RADIO_STATION = "RADIO_STATION";
        String TYPE_PODCAST_EPISODE = "PODCAST_EPISODE";
    }

    /**
     * First segment of each media id; ALBUM, ARTIST, PLAYLIST and RADIO also match the entity type
     * strings that getEntityInfoDescription switches on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Prefix {
        String ALBUM = "album";
        String ARTIST = "artist";
        String DJ = "dj";
        String PLAYLIST = "playlist";
        String RADIO = "radio";
        String PODCAST = "podcast";
    }

    /**
     * Sets only the id and title, and flags the item FLAG_BROWSABLE, so a media browser host shows
     * it as a folder to open rather than a playable track; each add method below builds its item
     * through this.
     */
    @NonNull
    private MediaItem createMediaItem(@Nullable String title,
                                      @NonNull String mediaId) {
        MediaDescriptionCompat.Builder mediaDescriptionBuilder = new MediaDescriptionCompat.Builder();
        mediaDescriptionBuilder.setMediaId(mediaId);
        mediaDescriptionBuilder.setTitle(title);
        MediaDescriptionCompat mediaDescription = mediaDescriptionBuilder.build();
        return new MediaItem(mediaDescription, MediaItem.FLAG_BROWSABLE);
    }

    /**
     * The artist name fills both the subtitle and the description, and the id has the form
     * "album_<id>".
     */
    @NonNull
    public static MediaDescriptionCompat getAlbumDescription(@NonNull AlbumVO album) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(album.getAlbumName());
        builder.setSubtitle(album.getArtistNameAsString());
        builder.setDescription(album.getArtistNameAsString());
        builder.setMediaId(Prefix.ALBUM + TOKEN + album.getId());

        // A non-empty cover path gives the image URL from ImageManager. In offline mode the bitmap
        // is loaded synchronously on the calling thread, with the album placeholder, and embedded
        // in the description; otherwise the URL is handed over as an icon URI. A null or empty
        // path falls back to the rendered album placeholder.
        String coverPath = album.getCoverPhoto();
        if (coverPath != null && !coverPath.isEmpty()) {
            String coverUrl = ImageManager.getImageUrl(coverPath);
            if (Connectivity.isOfflineMode(MyApplication.getAppContext())) {
                ImageManager imageManager = ImageManager.getInstance();
                Bitmap bitmap = imageManager.loadImageSync(
                        coverUrl, R.drawable.cm_placeholder_album,
                        MyApplication.getAppContext().getResources()
                );
                builder.setIconBitmap(bitmap);
            } else {
                Uri coverUri = Uri.parse(coverUrl);
                builder.setIconUri(coverUri);
            }
        } else {
            Bitmap bitmap = getAlbumIconBitmap();
            builder.setIconBitmap(bitmap);
        }

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_ALBUM);

        // 2 and 0 are MediaDescriptionCompat's STATUS_DOWNLOADED and STATUS_NOT_DOWNLOADED values
        // for the standard DOWNLOAD_STATUS extra.
        long downloadStatus = album.isDownloaded() ? 2L : 0L;
        extras.putLong("android.media.extra.DOWNLOAD_STATUS", downloadStatus);

        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Draws a drawable resource at its intrinsic width and height into a new ARGB_8888 bitmap,
     * using the application context so no caller context is needed; it returns null when the
     * resource resolves to no drawable.
     */
    @Nullable
    public static Bitmap getBitmapFromVectorDrawable(@DrawableRes int id) {
        Context context = MyApplication.getAppContext();
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable == null) return null;

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, or the drawable would not fill the bitmap; they cover
        // the whole canvas, which has the drawable's intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The media id is "dj_<userId>", so user 7 becomes "dj_7". The cover is resolved first through
     * ApaManager.getAssetUrl and then through ImageManager.getImageUrl, and an empty result uses
     * the radio placeholder. DJs are tagged as radio stations.
     */
    @NonNull
    public static MediaDescriptionCompat getDjDescription(@NonNull DJ dj) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        builder.setTitle(dj.getName());
        builder.setMediaId(Prefix.DJ + TOKEN + dj.getUserId());

        ApaManager apaManager = ApaManager.getInstance();
        String coverPath = apaManager.getAssetUrl(dj.getCoverPhoto());
        if (coverPath != null && !coverPath.isEmpty()) {
            String coverUrl = ImageManager.getImageUrl(coverPath);
            builder.setIconUri(Uri.parse(coverUrl));
        } else {
            Bitmap bitmap = getRadioIconBitmap();
            builder.setIconBitmap(bitmap);
        }

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_RADIO_STATION);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Built the same way as getDjDescription, except that the id appends the song's track number:
     * user 7 with track 3 gives "dj_7_3".
     */
    @NonNull
    public static MediaDescriptionCompat getDjDescriptionWithSong(@NonNull DJ dj, @NonNull DjSong song) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        builder.setTitle(dj.getName());
        builder.setMediaId(Prefix.DJ + TOKEN + dj.getUserId() + TOKEN + song.getNumTrack());

        ApaManager apaManager = ApaManager.getInstance();
        String coverPath = apaManager.getAssetUrl(dj.getCoverPhoto());
        if (coverPath != null && !coverPath.isEmpty()) {
            String coverUrl = ImageManager.getImageUrl(coverPath);
            builder.setIconUri(Uri.parse(coverUrl));
        } else {
            Bitmap bitmap = getRadioIconBitmap();
            builder.setIconBitmap(bitmap);
        }

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_RADIO_STATION);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Uses the same id format as getDjDescriptionWithSong, so a song entry and its DJ-with-song
     * entry share an id. The icon is always the artist placeholder, and no cover lookup is made.
     */
    public static MediaDescriptionCompat getDjSongDescription(@NonNull DjSong song, @NonNull String djUserId) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        builder.setTitle(song.getTitle());
        builder.setMediaId(Prefix.DJ + TOKEN + djUserId + TOKEN + song.getNumTrack());

        Bitmap bitmap = getArtistIconBitmap();
        builder.setIconBitmap(bitmap);

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_RADIO_STATION);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Chooses a builder by the entity's type string and then checks that the object really is the
     * matching Metadata class. An unknown type, or a mismatch such as type "album" on a
     * MetadataArtist, returns null, so callers must handle null.
     */
    @Nullable
    public static MediaDescriptionCompat getEntityInfoDescription(@NonNull EntityInfo entity) {
        String entityType = entity.getEntityType();
        switch (entityType) {
            case Prefix.ALBUM:
                if (entity instanceof MetadataAlbum) {
                    return getMetadataAlbumDescription((MetadataAlbum) entity);
                }
                break;
            case Prefix.ARTIST:
                if (entity instanceof MetadataArtist) {
                    return getMetadataArtistDescription((MetadataArtist) entity);
                }
                break;
            case Prefix.PLAYLIST:
                if (entity instanceof MetadataPlaylist) {
                    return getMetadataPlaylistDescription((MetadataPlaylist) entity);
                }
                break;
            case Prefix.RADIO:
                if (entity instanceof MetadataRadio) {
                    return getMetadataRadioDescription((MetadataRadio) entity);
                }
                break;
        }
        return null;
    }

    /**
     * The subtitle doubles as the description. The image always goes through getImageUrl, with no
     * empty check and no placeholder.
     */
    @NonNull
    private static MediaDescriptionCompat getHighlightsAlbumDescription(@NonNull GetAppTopsVO.HighlightsBean.HighlightsAlbum album) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(album.getTitle());
        builder.setSubtitle(album.getSubtitle());
        builder.setDescription(album.getSubtitle());

        builder.setIconUri(Uri.parse(ImageManager.getImageUrl(album.getImage())));
        builder.setMediaId(Prefix.ALBUM + TOKEN + album.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_ALBUM);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Matches the capitalized type names "Album" and "Playlist", not the lowercase Prefix values.
     * Any other type, or a class that doesn't match, returns null.
     */
    @Nullable
    public static MediaDescriptionCompat getHighlightsDescription(GetAppTopsVO.HighlightsBean.HighlightsType type) {
        String subType = type.getType();
        switch (subType) {
            case "Album":
                if (type instanceof GetAppTopsVO.HighlightsBean.HighlightsAlbum) {
                    return getHighlightsAlbumDescription((GetAppTopsVO.HighlightsBean.HighlightsAlbum) type);
                }
                break;
            case "Playlist":
                if (type instanceof GetAppTopsVO.HighlightsBean.HighlightsPlaylist) {
                    return getHighlightsPlaylistDescription((GetAppTopsVO.HighlightsBean.HighlightsPlaylist) type);
                }
                break;
        }
        return null;
    }

    @NonNull
    private static MediaDescriptionCompat getHighlightsPlaylistDescription(@NonNull GetAppTopsVO.HighlightsBean.HighlightsPlaylist playlist) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(playlist.getTitle());
        builder.setSubtitle(playlist.getSubtitle());
        builder.setDescription(playlist.getSubtitle());

        builder.setIconUri(Uri.parse(ImageManager.getImageUrl(playlist.getImage())));
        builder.setMediaId(Prefix.PLAYLIST + TOKEN + playlist.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_PLAYLIST);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Built like the highlights album; a recently-played album and a highlighted album with the
     * same id get the same media id.
     */
    @NonNull
    private static MediaDescriptionCompat getMetadataAlbumDescription(@NonNull MetadataAlbum album) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(album.getTitle());
        builder.setSubtitle(album.getSubtitle());
        builder.setDescription(album.getSubtitle());

        builder.setIconUri(Uri.parse(ImageManager.getImageUrl(album.getImage())));
        builder.setMediaId(Prefix.ALBUM + TOKEN + album.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_ALBUM);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * The only metadata builder that falls back to a placeholder when the image is unusable.
     */
    @NonNull
    private static MediaDescriptionCompat getMetadataArtistDescription(@NonNull MetadataArtist artist) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(artist.getTitle());
        builder.setSubtitle(artist.getSubtitle());
        builder.setDescription(artist.getSubtitle());

        // An image is treated as missing when it is null, empty or exactly "_SEM FOTO"; in that
        // case the artist placeholder bitmap is used instead of a URL.
        if  (artist.getImage() != null && !artist.getImage().isEmpty() &&  !"_SEM FOTO".equals(artist.getImage())) {
            builder.setIconUri(Uri.parse(ImageManager.getImageUrl(artist.getImage())));
        } else {
            Bitmap bitmap = getArtistIconBitmap();
            builder.setIconBitmap(bitmap);
        }

        builder.setMediaId(Prefix.ARTIST + TOKEN + artist.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_ARTIST);
        builder.setExtras(extras);

        return builder.build();
    }

    @NonNull
    private static MediaDescriptionCompat getMetadataPlaylistDescription(@NonNull MetadataPlaylist playlist) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(playlist.getTitle());
        builder.setSubtitle(playlist.getSubtitle());
        builder.setDescription(playlist.getSubtitle());

        // Playlists whose type equals the string PlaylistModelUtil gives for 4 get a composite
        // cover, built synchronously from all their cover URLs by PlayListCoverUtil, or the
        // playlist placeholder when they have no covers. Every other type uses its single image
        // URL.
        String playlistType = PlaylistModelUtil.getTypePlaylist(4);
        if (playlistType.equals(playlist.getPlaylistType())) {

            List<String> covers = playlist.getCovers();
            if (covers != null && !covers.isEmpty()) {
                List<String> coversUrl = new ArrayList<>();

                for (String cover : covers) {
                    String coverUrl = ImageManager.getImageUrl(cover);
                    coversUrl.add(coverUrl);
                }

                Bitmap bitmap = PlayListCoverUtil.setCoversSync(coversUrl);
                builder.setIconBitmap(bitmap);
            } else {
                Bitmap bitmap = getPlaylistIconBitmap();
                builder.setIconBitmap(bitmap);
            }
        } else {
            builder.setIconUri(Uri.parse(ImageManager.getImageUrl(playlist.getImage())));
        }

        builder.setMediaId(Prefix.PLAYLIST + TOKEN + playlist.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_PLAYLIST);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Unlike the other metadata builders, the radio image is parsed as a URI as-is, without
     * passing through ImageManager.getImageUrl.
     */
    @NonNull
    private static MediaDescriptionCompat getMetadataRadioDescription(@NonNull MetadataRadio radio) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(radio.getTitle());
        builder.setSubtitle(radio.getSubtitle());
        builder.setDescription(radio.getSubtitle());

        builder.setIconUri(Uri.parse(radio.getImage()));
        builder.setMediaId(Prefix.RADIO + TOKEN + radio.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_RADIO_STATION);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Moods are exposed as playlists: the id uses the playlist prefix and the subtitle is the
     * user's first name.
     */
    @NonNull
    public static MediaDescriptionCompat getMoodDescription(@NonNull GetAppTopsVO.MoodsBean mood) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(mood.getTitle());
        builder.setSubtitle(mood.getUser_first_name());
        builder.setDescription(mood.getUser_first_name());

        builder.setIconUri(Uri.parse(ImageManager.getImageUrl(mood.getPathCover())));
        builder.setMediaId(Prefix.PLAYLIST + TOKEN + mood.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_PLAYLIST);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * customerId selects the icon source. When it equals the playlist owner's id, a composite
     * cover is built from the covers list. Otherwise the URI comes from PlaylistUtils, and the
     * icon is left unset when that URI is null or empty.
     */
    @NonNull
    public static MediaDescriptionCompat getPlaylistDescription(@NonNull PlaylistVO playlist, @NonNull String customerId) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(playlist.getTitle());
        // getUserName is evaluated twice, once for the subtitle and once for the description; both
        // calls give the same text.
        builder.setSubtitle(getUserName(playlist));
        builder.setDescription(getUserName(playlist));

        UserVO user = playlist.getUser();
        // A playlist with no user has a null userId, so it never matches and always takes the
        // PlaylistUtils branch.
        String userId = user != null ? user.getId() : null;

        if (userId != null && userId.equals(customerId)) {
            List<String> covers = playlist.getCovers();
            if (covers != null && !covers.isEmpty()) {
                List<String> coversUrl = new ArrayList<>();

                for (String cover : covers) {
                    String coverUrl = ImageManager.getImageUrl(cover);
                    coversUrl.add(coverUrl);
                }

                Bitmap bitmap = PlayListCoverUtil.setCoversSync(coversUrl);
                builder.setIconBitmap(bitmap);
            } else {
                Bitmap bitmap = getPlaylistIconBitmap();
                builder.setIconBitmap(bitmap);
            }
        } else {
            Uri coverUri = PlaylistUtils.getUri(playlist);
            if (coverUri != null && !coverUri.toString().isEmpty()) {
                builder.setIconUri(coverUri);
            }
        }

        builder.setMediaId(MediaHelper.Prefix.PLAYLIST + MediaHelper.TOKEN + playlist.getId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_PLAYLIST);

        // Same DOWNLOAD_STATUS mapping as for albums: 2 when downloaded, 0 otherwise.
        long downloadStatus = playlist.isDownloaded() ? 2L : 0L;
        extras.putLong("android.media.extra.DOWNLOAD_STATUS", downloadStatus);

        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * The image URL is routed through ImageManager.proxyThisUrl rather than getImageUrl.
     * Underscores in the show id become hyphens, so with the default TOKEN the prefix separator is
     * the only underscore: show "a_b" gives "podcast_a-b".
     */
    public static MediaDescriptionCompat getPodcastDescription(Podcast podcast) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(podcast.getTitle());
        builder.setSubtitle(podcast.getAuthor());
        builder.setDescription(podcast.getDescription());
        builder.setIconUri(Uri.parse(ImageManager.getInstance().proxyThisUrl(podcast.getImageUrl())));
        String showId = podcast.getShowId().replace("_", "-");
        builder.setMediaId(Prefix.PODCAST + TOKEN + showId);

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_PODCAST_EPISODE);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Shared by the hint, release and top-album methods, which pass their bean subtypes here. The
     * artist name comes from the first entry of the artist list; when Util.isNotEmpty rejects the
     * list, the subtitle and description stay null. The id uses the album id with the album
     * prefix.
     */
    @NonNull
    public static MediaDescriptionCompat getSinglesDescription(@NonNull GetAppTopsVO.SinglesBean single) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        String artistName = null;
        if (Util.isNotEmpty(single.getArtist())) {
            artistName = single.getArtist().get(0).getArtistName();
        }

        builder.setTitle(single.getAlbumNome_original());
        builder.setSubtitle(artistName);
        builder.setDescription(artistName);

        builder.setIconUri(Uri.parse(ImageManager.getImageUrl(single.getPath_capa())));
        builder.setMediaId(Prefix.ALBUM + TOKEN + single.getAlbumId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_ALBUM);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Looks the key up in ApaManager metadata and falls back to the key itself, so a missing entry
     * shows the raw key as the title. A null or empty key is only logged, and the lookup still
     * runs.
     */
    @NonNull
    private String getTitle(@NonNull String key) {
        if (key == null || key.isEmpty()) {
            GeneralLog.e(tag, "apa key cannot be null or empty, MenuItem won't be shown");
        }

        ApaManager apaManager = ApaManager.getInstance();
        return apaManager.getMetadata().getString(key, key);
    }

    /**
     * The station image URL is used directly; a null or empty URL gives the radio placeholder. The
     * id has the form "radio_<stationId>".
     */
    @NonNull
    public static MediaDescriptionCompat getTopRadioDescription(@NonNull TopRadios radio) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setTitle(radio.getName());
        builder.setSubtitle(radio.getDescription());
        builder.setDescription(radio.getDescription());

        String imageUrl = radio.getImageUrl();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            builder.setIconUri(Uri.parse(imageUrl));
        } else {
            Bitmap bitmap = MediaHelper.getRadioIconBitmap();
            builder.setIconBitmap(bitmap);
        }

        builder.setMediaId(Prefix.RADIO + MediaHelper.TOKEN + radio.getStationId());

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_RADIO_STATION);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Uses the fixed id "MEDIA_ID_TOP_TRACKS", the same id as the browsable item from
     * addTracksMediaItems. The title is read without a fallback, unlike getTitle, and a null
     * bitmap is replaced with the playlist placeholder.
     */
    @NonNull
    public static MediaDescriptionCompat getTopTrackDescription(@Nullable Bitmap bitmap) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        builder.setMediaId("MEDIA_ID_TOP_TRACKS");

        String title = ApaManager.getInstance().getMetadata().getString("tab_top_musicas");
        builder.setTitle(title);

        if (bitmap == null) {
            bitmap = getPlaylistIconBitmap();
        }
        builder.setIconBitmap(bitmap);

        Bundle extras = new Bundle();
        extras.putString(CONTENT_TYPE, ContentType.TYPE_PLAYLIST);
        builder.setExtras(extras);

        return builder.build();
    }

    /**
     * Builds "<of label> First Last", where the label is the metadata "of" string. When the first
     * name already contains the last name, only the first name is used: first "A B" with last "B"
     * gives "<of> A B". When either name is null, only the first name is appended. A null user
     * returns null.
     */
    private static String getUserName(@NonNull PlaylistVO playlist) {
        UserVO user = playlist.getUser();
        if (user == null) return null;

        String userName = ApaManager.getInstance().getMetadata().getString("of") + " ";

        if (user.getFirstName() != null && user.getLastName() != null) {
            if (user.getFirstName().contains(user.getLastName()))
                userName += user.getFirstName();
            else
                userName += user.getFirstName() + " " + user.getLastName();
        } else {
            userName += user.getFirstName();
        }
        return userName;
    }

    /**
     * The top-level browsable entry; it always returns an item and takes no data to check.
     */
    @NonNull
    public MediaItem addAndroidAutoMediaItem() {
        String title = getTitle("title_inicio");
        return createMediaItem(title, "MEDIA_ID_ANDROID_AUTO");
    }

    /**
     * Always builds the DJ category item; the nullable annotation is not matched by any null
     * return here.
     */
    @Nullable
    public MediaItem addDjsMediaItems() {
        String title = getTitle("title_djs");
        return createMediaItem(title, "MEDIA_ID_DJS");
    }

    /**
     * Uses the same title key as addTopPodcast but a different id, so two entries with the same
     * label can appear.
     */
    @Nullable
    public MediaItem addDownloadedPodcast() {
        String title = getTitle("title_podcast");
        return createMediaItem(title, "MEDIA_ID_DOWNLOADED_PODCAST");
    }

    /**
     * The only add method that also rejects an empty list, and the only one that takes its title
     * from the data rather than from metadata.
     */
    @Nullable
    public MediaItem addHighlightsMediaItems(@Nullable GetAppTopsVO.HighlightsBean highlights) {
        if (highlights == null || highlights.getList() == null || highlights.getList().isEmpty()) {
            GeneralLog.w(tag, "fail creating MediaItem for highlights");
            return null;
        }

        return createMediaItem(highlights.getTitle(), "MEDIA_ID_HIGHLIGHTS");
    }

    /**
     * Only a null list is rejected; an empty list still produces the category item. The same holds
     * for the other list-taking add methods below.
     */
    @Nullable
    public MediaItem addHintsMediaItems(@Nullable List<GetAppTopsVO.HintsBean> hints) {
        if (hints == null) {
            GeneralLog.w(tag, "fail creating MediaItem for hints");
            return null;
        }

        String title = getTitle("tab_claro_recomienda");
        return createMediaItem(title, "MEDIA_ID_HINTS");
    }

    /**
     * The moods list is checked for null only; its contents are not read here.
     */
    @Nullable
    public MediaItem addMoodsMediaItems(@Nullable List<GetAppTopsVO.MoodsBean> topsVO) {
        if (topsVO == null) {
            GeneralLog.w(tag, "fail creating MediaItem for moods");
            return null;
        }

        String title = getTitle("tab_moods");
        return createMediaItem(title, "MEDIA_ID_MOODS");
    }

    /**
     * Labelled as the user's albums, with an id naming downloaded albums.
     */
    @Nullable
    public MediaItem addMyAlbumsMediaItems() {
        String title = getTitle("tab_my_albums");
        return createMediaItem(title, "MEDIA_ID_DOWNLOADED_ALBUMS");
    }

    /**
     * Labelled as the user's lists, with an id naming downloaded playlists.
     */
    @Nullable
    public MediaItem addMyPlaylistMediaItems() {
        String title = getTitle("tab_my_lists");
        return createMediaItem(title, "MEDIA_ID_DOWNLOADED_PLAYLISTS");
    }

    /**
     * Returns null with a warning when the playlists list is null.
     */
    @Nullable
    public MediaItem addPlaylistsMediaItems(@Nullable List<PlaylistVO> playlists) {
        if (playlists == null) {
            GeneralLog.w(tag, "fail creating MediaItem for playlists");
            return null;
        }

        String title = getTitle("tab_home_escuta_gratis");
        return createMediaItem(title, "MEDIA_ID_PLAYLISTS");
    }

    /**
     * Built unconditionally; the items are presumably listed when this id is browsed.
     */
    @Nullable
    public MediaItem addRecentlyListenedMediaItems() {
        String title = getTitle("text_just_listened");
        return createMediaItem(title, "MEDIA_ID_RECENTLY_LISTENED");
    }

    /**
     * The releases list is checked for null only.
     */
    @Nullable
    public MediaItem addReleasesMediaItems(@Nullable List<GetAppTopsVO.ReleasesBean> topsVO) {
        if (topsVO == null) {
            GeneralLog.w(tag, "fail creating MediaItem for releases");
            return null;
        }

        String title = getTitle("tab_lancamentos");
        return createMediaItem(title, "MEDIA_ID_RELEASES");
    }

    /**
     * The singles list is checked for null only.
     */
    @Nullable
    public MediaItem addSinglesMediaItems(@Nullable List<GetAppTopsVO.SinglesBean> tops) {
        if (tops == null) {
            GeneralLog.w(tag, "fail creating MediaItem for singles");
            return null;
        }

        String title = getTitle("tab_singles");
        return createMediaItem(title, "MEDIA_ID_SINGLES");
    }

    /**
     * The top-albums list is checked for null only.
     */
    @Nullable
    public MediaItem addTopAlbumsMediaItems(@Nullable List<GetAppTopsVO.TopAlbumsBean> topsVO) {
        if (topsVO == null) {
            GeneralLog.w(tag, "fail creating MediaItem for topAlbums");
            return null;
        }

        String title = getTitle("tab_top_albums");
        return createMediaItem(title, "MEDIA_ID_TOP_ALBUMS");
    }

    /**
     * Takes the same list type as addPlaylistsMediaItems but gives a different title key and id.
     */
    @Nullable
    public MediaItem addTopPlaylistsMediaItems(@Nullable List<PlaylistVO> playlists) {
        if (playlists == null) {
            GeneralLog.w(tag, "fail creating MediaItem for topPlaylists");
            return null;
        }

        String title = getTitle("carrousel_top_playlists_title");
        return createMediaItem(title, "MEDIA_ID_TOP_PLAYLISTS");
    }

    /**
     * Shares the "title_podcast" key with addDownloadedPodcast.
     */
    @Nullable
    public MediaItem addTopPodcast() {
        String title = getTitle("title_podcast");
        return createMediaItem(title, "MEDIA_ID_PODCAST");
    }

    /**
     * Built unconditionally, with no data check.
     */
    @Nullable
    public MediaItem addTopRadiosMediaItems() {
        String title = getTitle("ribbon_top_radios_title");
        return createMediaItem(title, "MEDIA_ID_RADIOS");
    }

    /**
     * Its id equals the one in getTopTrackDescription, and both take their title from
     * "tab_top_musicas".
     */
    @Nullable
    public MediaItem addTracksMediaItems(@Nullable List<TrackVO> tracks) {
        if (tracks == null) {
            GeneralLog.w(tag, "fail creating MediaItem for tracks");
            return null;
        }

        String title = getTitle("tab_top_musicas");
        return createMediaItem(title, "MEDIA_ID_TOP_TRACKS");
    }

    /**
     * Placeholder used by getAlbumDescription when an album has no cover.
     */
    private static Bitmap getAlbumIconBitmap() {
        return getBitmapFromVectorDrawable(R.drawable.cm_placeholder_album);
    }

    /**
     * Placeholder used for DJ songs and for artists without a usable image.
     */
    private static Bitmap getArtistIconBitmap() {
        return getBitmapFromVectorDrawable(R.drawable.cm_placeholder_artist);
    }

    /**
     * Passes the hint straight through, so HintsBean must be a SinglesBean; hints get album ids
     * and the album content type.
     */
    @NonNull
    public static MediaDescriptionCompat getHintDescription(@NonNull GetAppTopsVO.HintsBean hint) {
        return getSinglesDescription(hint);
    }

    /**
     * Public so callers outside this class can reuse the playlist placeholder.
     */
    public static Bitmap getPlaylistIconBitmap(){
        return getBitmapFromVectorDrawable(R.drawable.cm_placeholder_playlist);
    }

    /**
     * Resolved from a different R class than the other placeholders; used for DJs and top radios.
     */
    private static Bitmap getRadioIconBitmap() {
        return getBitmapFromVectorDrawable(com.draralor.imk.lib.R.drawable.cm_placeholder_radio);
    }

    /**
     * Releases are described exactly like singles, with album ids and the album content type.
     */
    @NonNull
    public static MediaDescriptionCompat getReleaseDescription(@NonNull GetAppTopsVO.ReleasesBean release) {
        return getSinglesDescription(release);
    }

    /**
     * Top albums are described exactly like singles, with album ids and the album content type.
     */
    @NonNull
    public static MediaDescriptionCompat getTopAlbumDescription(@NonNull GetAppTopsVO.TopAlbumsBean topAlbums) {
        return getSinglesDescription(topAlbums);
    }
}
