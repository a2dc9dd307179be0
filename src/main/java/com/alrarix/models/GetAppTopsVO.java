/*
 * Holds a home-screen catalogue response: lists of banners, events, hints, moods, playlists,
 * releases, singles, top albums, top playlists and tracks, plus one highlights block. With Gson,
 * fields without @SerializedName are matched to JSON keys by their exact names. Several nested
 * beans also implement display interfaces (BannerMetadata, WidgetInfo, HighlightsType), so the
 * same object read from the response can be handed straight to the views. Highlights carry a mix
 * of album and playlist items behind one interface, told apart by getType.
 */
package com.alrarix.models;

import androidx.annotation.NonNull;

import com.alrarix.playermanager.interfaces.WidgetInfo;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.model.Event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class GetAppTopsVO
{

    /**
     * None of these fields has an initial value, so each stays null until set or filled from the
     * response, and the getters return it unchanged; callers must handle null.
     */
    private List<BannersBean> banners;
    private List<Event> events;
    private HighlightsBean highlights;
    private List<HintsBean> hints;
    private List<MoodsBean> moods;
    private List<PlaylistVO> playlists;
    private List<ReleasesBean> releases;
    private List<SinglesBean> singles;
    private List<TopAlbumsBean> topAlbums;
    private List<PlaylistVO> topPlaylists;
    private List<TrackVO> tracks;

    public List<BannersBean> getBanners() { return banners;}
    public List<Event> getEvents() { return events;}
    public HighlightsBean getHighlights() { return highlights;}
    public List<HintsBean> getHints() { return hints;}
    public List<MoodsBean> getMoods() { return moods;}
    public List<PlaylistVO> getPlaylists() { return playlists;}
    public List<ReleasesBean> getReleases() { return releases;}
    public List<SinglesBean> getSingles() { return singles;}
    public List<TopAlbumsBean> getTopAlbums() { return topAlbums;}
    public List<PlaylistVO> getTopPlaylists() { return topPlaylists;}
    public List<TrackVO> getTracks() { return tracks;}

    public void setBanners(List<BannersBean> banners) { this.banners = banners;}
    public void setEvents(List<Event> events) { this.events = events;}
    public void setHighlights(HighlightsBean highlights) { this.highlights = highlights;}
    public void setHints(List<HintsBean> Hints) { this.hints = Hints;}
    public void setMoods(List<MoodsBean> moods) { this.moods = moods;}
    public void setPlaylists(List<PlaylistVO> playlists) { this.playlists = playlists;}
    public void setReleases(List<ReleasesBean> releases) { this.releases = releases;}
    public void setSingles(List<SinglesBean> singles) { this.singles = singles;}
    public void setTopAlbums(List<TopAlbumsBean> topAlbums) { this.topAlbums = topAlbums;}
    public void setTopPlaylists(List<PlaylistVO> topPlaylists) { this.topPlaylists = topPlaylists;}
    public void setTracks(List<TrackVO> tracks) { this.tracks = tracks;}

    /**
     * One banner whose kind is given by entidade; the three display getters choose album fields or
     * generic fields depending on that kind.
     */
    public static class BannersBean implements BannerMetadata {
        /**
         * Possible values of entidade; within this class only ALBUM changes behaviour, the rest
         * are compared elsewhere if at all.
         */
        public final static String ADVERTISEMENT = "advertisement";
        public final static String ALBUM = "album";
        public final static String ARTIST = "artista";
        public final static String LINK = "link";
        public final static String RADIO = "radioStation";
        public final static String RADIO_GENRE = "radioGenre";
        public final static String PLAYLIST = "playlist";

        /**
         * Being transient, adKey is skipped by Gson's default settings and by Java serialization,
         * so it only ever holds what setAdKey puts in.
         */
        private transient String adKey;
        /**
         * As a primitive, albumId reads as 0 when the key is absent.
         */
        private int albumId;
        private String artistaId;
        private String entidade;
        private String id;
        private String image="";
        private String path_capa="";
        private String url;
        private String title="";
        private String albumNome_original="";
        private String artistaNome_original="";

        /**
         * Calling ALBUM.equals(entidade) rather than entidade.equals keeps a null kind from
         * throwing; it just takes the non-album branch. Example: entidade "album" returns
         * path_capa, while "playlist" or null returns image.
         */
        @NonNull
        @Override
        public String getImageData() { return ALBUM.equals(entidade) ? path_capa : image; }
        /**
         * Only album banners have a subtitle (the album name); every other kind yields "".
         */
        @NonNull
        @Override
        public String getSubtitleData() { return ALBUM.equals(entidade) ? albumNome_original : ""; }
        /**
         * For album banners the artist name is the title and the album name the subtitle; other
         * kinds use title.
         */
        @NonNull
        @Override
        public String getTitleData() { return ALBUM.equals(entidade) ? artistaNome_original : title; }

        public String getAdKey() {
            return adKey;
        }

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumNome_original() {
            return albumNome_original;
        }

        public String getArtistaId() {
            return artistaId;
        }

        public String getArtistaNome_original() {
            return artistaNome_original;
        }

        public String getEntidade() {
            return entidade;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getPath_capa() {
            return path_capa;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setAdKey(String adKey) {
            this.adKey = adKey;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public void setAlbumNome_original(String albumNome_original) {
            this.albumNome_original = albumNome_original;
        }

        public void setArtistaId(String artistaId) {
            this.artistaId = artistaId;
        }

        public void setArtistaNome_original(String artistaNome_original) {
            this.artistaNome_original = artistaNome_original;
        }

        public void setEntidade(String entidade) {
            this.entidade = entidade;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPath_capa(String path_capa) {
            this.path_capa = path_capa;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A titled group of highlight items; the list may hold albums and playlists side by side, each
     * exposing the same five getters through HighlightsType.
     */
    public static class HighlightsBean {

        private List<HighlightsType> list;
        private String title;

        public List<HighlightsType> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<HighlightsType> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * Album highlight: its id is the int albumId turned into text and its image is the cover
         * path.
         */
        public static class HighlightsAlbum implements HighlightsType{

            private int albumId;
            private String albumNome_original;
            private List<ArtistBean> artist;
            private String entidade;
            private String path_capa;

            @Override
            public String getType() { return Type.ALBUM; }

            /**
             * Example: albumId 42 gives "42"; an absent albumId gives "0".
             */
            @Override
            public String getId() { return String.valueOf(albumId); }

            @Override
            public String getImage() { return path_capa; }

            /**
             * Uses the first artist's name, or "" when the list is empty; the artist list itself
             * must not be null here.
             */
            @Override
            public String getSubtitle() { return getArtist().size() > 0 ? getArtist().get(0).getArtistName() : ""; }

            @Override
            public String getTitle() { return getAlbumNome_original(); }
            public int getAlbumId() {
                return albumId;
            }

            public String getAlbumNome_original() {
                return albumNome_original;
            }

            public List<ArtistBean> getArtist() {
                return artist;
            }

            public String getEntidade() {
                return entidade;
            }

            public String getPath_capa() {
                return path_capa;
            }

            public void setAlbumId(int albumId) {
                this.albumId = albumId;
            }

            public void setAlbumNome_original(String albumNome_original) {
                this.albumNome_original = albumNome_original;
            }

            public void setArtist(List<ArtistBean> artist) {
                this.artist = artist;
            }

            public void setEntidade(String entidade) {
                this.entidade = entidade;
            }

            public void setPath_capa(String path_capa) {
                this.path_capa = path_capa;
            }

        }


        /**
         * Playlist highlight that accepts two JSON shapes through alternate key names.
         */
        public static class HighlightsPlaylist implements HighlightsType {

            private String entidade;
            /**
             * With Gson, a value is read from either "Id" or "playlistId"; if both appear, the one
             * that comes later in the JSON wins. The same holds for the cover and title fields
             * below.
             */
            @SerializedName(value = "Id", alternate="playlistId")
            private int Id;
            @SerializedName(value = "pathCover", alternate="coverPath")
            private String pathCover;
            private String pathCoverHD;
            private String playlistType;
            @SerializedName(value = "Title", alternate="playlistName")
            private String Title;
            private String user_first_name;
            private String user_last_name;

            public String getEntidade() {
                return entidade;
            }

            @Override
            public String getType() {
                return Type.PLAYLIST;
            }

            @Override
            public String getId() {
                return String.valueOf(Id);
            }

            /**
             * Returns the standard cover; pathCoverHD is never used for display here.
             */
            @Override
            public String getImage() {
                return pathCover;
            }

            public String getPathCover() {
                return pathCover;
            }

            public String getPathCoverHD() {
                return pathCoverHD;
            }

            public String getPlaylistType() {
                return playlistType;
            }

            /**
             * Only the first name is shown as subtitle; user_last_name is kept but not used in any
             * display getter.
             */
            @Override
            public String getSubtitle() {
                return user_first_name;
            }

            @Override
            public String getTitle() { return Title; }
            public String getUser_first_name() {
                return user_first_name;
            }

            public String getUser_last_name() {
                return user_last_name;
            }

            public void setEntidade(String entidade) {
                this.entidade = entidade;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setPathCover(String pathCover) {
                this.pathCover = pathCover;
            }

            public void setPathCoverHD(String pathCoverHD) {
                this.pathCoverHD = pathCoverHD;
            }

            public void setPlaylistType(String playlistType) {
                this.playlistType = playlistType;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setUser_first_name(String user_first_name) {
                this.user_first_name = user_first_name;
            }

            public void setUser_last_name(String user_last_name) {
                this.user_last_name = user_last_name;
            }
        }

        /**
         * Common view of a highlight item; the two implementations shown return Type.ALBUM or
         * Type.PLAYLIST from getType, which is how callers tell them apart.
         */
        public interface HighlightsType {
            String getType();
            String getId();
            String getImage();
            String getSubtitle();
            String getTitle();
        }

        /**
         * Annotation type used as a holder of string constants; with SOURCE retention the
         * annotation itself is dropped at compile time, while the constants are compile-time
         * constants that callers can still use. Its values differ in case from BannersBean's
         * "album" and "playlist".
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            String ALBUM = "Album";
            String PLAYLIST = "Playlist";
        }
    }

    /**
     * Album-shaped item adapted to WidgetInfo: the widget id is albumId as text, the title is the
     * album name and the image is the cover path. Hints, releases and top albums extend it
     * unchanged, so all four lists share this JSON shape.
     */
    public static class SinglesBean implements WidgetInfo{

        private int albumId;
        private String albumNome_original;
        private List<ArtistBean> artist;
        private String path_capa;

        @Override
        public String getWidgetId() {
            // Example: albumId 7 gives "7"; an absent albumId gives "0".
            return String.valueOf(albumId);
        }

        @Override
        public String getWidgetTitle() {
            return albumNome_original;
        }

        @Override
        public String getWidgetImage() {
            return path_capa;
        }

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumNome_original() {
            return albumNome_original;
        }

        public List<ArtistBean> getArtist() {
            return artist;
        }

        public String getPath_capa() {
            return path_capa;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public void setAlbumNome_original(String albumNome_original) {
            this.albumNome_original = albumNome_original;
        }

        public void setArtist(List<ArtistBean> artist) {
            this.artist = artist;
        }

        public void setPath_capa(String path_capa) {
            this.path_capa = path_capa;
        }
    }

    /**
     * Artist reference inside album items; only artistName is read by the display getters shown
     * here.
     */
    public static class ArtistBean {

        private String artistId;
        private String artistName;

        public String getArtistId() {
            return artistId;
        }

        public String getArtistName() {
            return artistName;
        }

        public void setArtistId(String artistId) {
            this.artistId = artistId;
        }

        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }
    }

    /**
     * Adds nothing to SinglesBean; it exists so the hints list has its own element type.
     */
    public static class HintsBean extends SinglesBean {
    }

    public static class MoodsBean {

        private int Id;
        private String Title;
        private String pathCover;
        private String pathCoverHD;
        private String playlistType;
        private String user_first_name;
        private String user_last_name;

        public int getId() {
            return Id;
        }

        public String getPathCover() {
            return pathCover;
        }

        public String getPathCoverHD() {
            return pathCoverHD;
        }

        public String getPlaylistType() {
            return playlistType;
        }

        public String getTitle() {
            return Title;
        }

        public String getUser_first_name() {
            return user_first_name;
        }

        public String getUser_last_name() {
            return user_last_name;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setPathCover(String pathCover) {
            this.pathCover = pathCover;
        }

        public void setPathCoverHD(String pathCoverHD) {
            this.pathCoverHD = pathCoverHD;
        }

        public void setPlaylistType(String playlistType) {
            this.playlistType = playlistType;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setUser_first_name(String user_first_name) {
            this.user_first_name = user_first_name;
        }

        public void setUser_last_name(String user_last_name) {
            this.user_last_name = user_last_name;
        }
    }

    /**
     * Same shape as SinglesBean, typed separately for the releases list.
     */
    public static class ReleasesBean extends SinglesBean{
    }

    /**
     * Same shape as SinglesBean, typed separately for the top albums list.
     */
    public static class TopAlbumsBean extends SinglesBean{
    }

}
