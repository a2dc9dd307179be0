/*
 * Models a playable track for the player and the sharing features, carrying catalog ids, names,
 * artwork, playlist context, price, availability and offline-license bytes. Gson fills it from
 * JSON and accepts either the main key or the alternate key listed on each annotated field, and
 * toJson/fromJson round-trip it. Identity is the phonogram id as a decimal string, which drives
 * equals, hashCode, the share id and the streaming value. The duration is computed lazily from the
 * leftTime text. getOriginalData falls back to flattening the object's own JSON when no map was
 * stored.
 */
package com.alrarix.models;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.models.util.UtilModel;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AddonsTrackVO implements MediaInfo, Serializable, ShareInfo, Cloneable {

    /**
     * Public tag constant; nothing inside this class reads it.
     */
    public static final String ID = "AddonsTrackVO";

    private int itemId;
    /**
     * Either key fills this field on input, and Gson writes it back under phonogramId; the value
     * is the track's identity through getId.
     */
    @SerializedName(value = "phonogramId", alternate = "idFonograma")
    private int phonogramId;
    /**
     * Text form of the track length; getDuration parses it into milliseconds while duration is
     * still zero.
     */
    private String leftTime;

    @SerializedName(value = "name", alternate = "fonogramaNome")
    private String name;

    @SerializedName(value = "albumName", alternate = "albumNome")
    private String albumName;

    @SerializedName(value = "artistName", alternate = "artistaNome")
    private List<String> artistName;

    private String albumId;

    @SerializedName(value = "albumCover", alternate = "path_capa")
    private String albumCover;

    @SerializedName(value = "artistId", alternate = "artistaId")
    private List<String> artistId;

    @Expose(serialize = false)
    private List<String> playlistCovers;
    @Expose(serialize = false)
    private String playlistPath;

    private String playlistName;
    private String originDownloadUri;

    @SerializedName(value = "artistPicture", alternate = "artistaFoto")
    private List<String> artistPicture;

    private int volumeNumber;
    private boolean downloaded;

    private int recorderId;

    private boolean starter;
    private int playlistId;

    @Expose(serialize = false)
    private String playListArtistId;

    private int playlistType;

    private double price;

    /**
     * Read and written under the JSON key isAvailable, which differs from the Java field name;
     * favorite below works the same way.
     */
    @SerializedName("isAvailable")
    private boolean available;

    @SerializedName("isFavorite")
    private boolean favorite;

    private boolean isPredictive;

    private int position;

    private int numTracks;

    /**
     * Cached length in milliseconds; zero marks it as not yet known.
     */
    private long duration;
    private long totalPlayTime;
    /**
     * Holding any array here, even an empty one, makes isDownloaded report true.
     */
    private byte[] offlineLicenseKeys;
    /**
     * Optional key-to-text map; when it is null, getOriginalData builds one from toJson instead.
     */
    private HashMap<String,String> originalData;

    /**
     * Two tracks are equal when their phonogram ids match, whatever their playlist, position or
     * other fields differ in. For example, the same song at positions 1 and 4 of a queue compares
     * equal.
     */
    @Override
    public boolean equals (@Nullable Object obj) {
        if(obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof AddonsTrackVO))
            return false;

        AddonsTrackVO casted = (AddonsTrackVO) obj;
        return casted.getId().equals(this.getId());
    }

    /**
     * Hashes the same id string that equals compares, so equal tracks hash alike; tracks whose
     * phonogramId was never set all share the id "0".
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Joins the artist names with ", " and adds no separator after the last, so ["A","B","C"]
     * gives "A, B, C". A null list gives an empty string, and a null element is appended as the
     * text null.
     */
    public String getArtistNameAsString() {
        StringBuilder artistNameAsString = new StringBuilder();
        if (artistName != null) {
            // This local shadows the field, which is why the loop reaches the list through
            // this.artistName.
            String artistName;
            for (int i = 0; i < this.artistName.size(); i++) {
                artistName = this.artistName.get(i);
                artistNameAsString.append(artistName);
                if (i != this.artistName.size() - 1) {
                    artistNameAsString.append(", ");
                }
            }
        }
        return artistNameAsString.toString();
    }

    @Override
    public long getDuration() {
        // Zero serves as the not-computed marker: the first call parses leftTime and caches the
        // result. If parsing also yields zero, it runs again on the next call, and a value from
        // setDuration is returned as is.
        if(duration == 0) duration = UtilModel.getMilliseconds(leftTime);
        return duration;
    }

    @Override
    public void setDuration(long milliseconds) { duration = milliseconds; }

    public void setOriginalData(HashMap<String,String> originalData) {
        this.originalData = originalData;
    }

    /**
     * Returns the stored map when one was set. Otherwise it rebuilds a map on every call, without
     * caching it, by serializing this object and putting each top-level key with its value as
     * text. A JSON parse failure gives null.
     */
    public HashMap<String,String> getOriginalData() {
        if (originalData != null) return originalData;
        else {
            try {
                HashMap<String,String> map = new HashMap<>();
                JSONObject json = new JSONObject(toJson());
                JSONArray names = json.names();
                for (int i = 0 ; i < names.length(); i++) {
                    String key = names.getString(i);
                    // toString flattens nested values, so a list such as artistName becomes its
                    // JSON array text, for example ["A","B"], and numbers become decimal text.
                    String value = json.get(key).toString();
                    map.put(key, value);
                }
                return map;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * The alternate names on the annotated fields let JSON in either naming scheme fill the same
     * fields.
     */
    public static AddonsTrackVO fromJson(String json) {
        return GsonInstrumentation.fromJson(new Gson(), json, AddonsTrackVO.class);
    }

    public String toJson(){
        return GsonInstrumentation.toJson(new Gson(), this);
    }

    /**
     * Object.clone makes a shallow copy, so the lists, the license byte array and the
     * original-data map stay shared between the copy and this track.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Decimal text of phonogramId, for example 12345 gives "12345"; equals, hashCode, getShareId
     * and getUrlStreaming all go through it.
     */
    @NonNull
    @Override
    public String getId() {
        return String.valueOf(phonogramId);
    }

    public int getItemId() { return itemId; }

    @Override
    @NonNull
    public String getTitle() {
        return name;
    }

    @Override
    @NonNull
    public String getSubtitle() {
        return getArtistNameAsString();
    }

    @NonNull
    @Override
    public String getAuthor() {
        return getArtistNameAsString();
    }

    @NonNull
    @Override
    public String getAlbum() {
        return albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    /**
     * Tracks expose a single cover through getCoverPhoto, so this list is always null.
     */
    @Override
    public List<String> getCovers() {
        return null;
    }

    @NonNull
    @Override
    public String getCoverPhoto() {
        return albumCover;
    }

    public String getLeftTime() {
        return leftTime;
    }

    @Override
    public long getTotalPlayTime() {
        return totalPlayTime;
    }

    public int getNumTracks() {
        return numTracks;
    }

    public List<String> getPlaylistCovers() {
        return playlistCovers;
    }

    public void setPlaylistCovers(List<String> playlistCovers) {
        this.playlistCovers = playlistCovers;
    }

    /**
     * Returns the same id string as getId, not an address.
     */
    @Override
    @NonNull
    public String getUrlStreaming() {
        return getId();
    }

    public String getPlaylistPath() {
        return playlistPath;
    }

    public void setPlaylistPath(String playlistPath) {
        this.playlistPath = playlistPath;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getOriginDownloadUri() {
        return originDownloadUri;
    }
    public void setOriginDownloadUri(String originDownloadUri) {
        this.originDownloadUri = originDownloadUri;
    }

    public List<String> getArtistPicture() {
        return artistPicture;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    public int getRecorderId() {
        return recorderId;
    }

    public boolean isStarter() {
        return starter;
    }

    public int getPhonogramId() {
        return phonogramId;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public String getPlayListArtistId() {
        return playListArtistId;
    }

    public int getPlaylistType() {
        return playlistType;
    }

    public String getAlbumId() {
        return albumId;
    }

    public List<String> getArtistId() {
        return artistId;
    }

    public List<String> getArtistName() {
        return artistName;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public byte[] getOfflineLicenseKeys() {
        return offlineLicenseKeys;
    }

    @Override
    public void setTotalPlayTime(long totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }

    /**
     * True if the flag is set or any license bytes are stored, so clearing the flag alone does not
     * make a track that still holds keys report false.
     */
    @Override
    public boolean isDownloaded() {
        return downloaded || offlineLicenseKeys != null;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean haveMultipleCovers() {
        return false; //always false for tracks
    }

    @Override
    public String getShareId() {
        return getId();
    }

    @Override
    public String getShareTitle() {
        return getTitle();
    }

    @Override
    public String getShareSubtitle() {
        return getSubtitle();
    }

    /**
     * Fixed share type and analytics key, the same for every track.
     */
    @Override
    public String getShareType() {
        return "track";
    }

    @Override
    public String getShareAnalytic() {
        return "ANALYTICS_KEY_MUSIC";
    }

    /**
     * True only when playlistType equals 5; any other value, including the default 0, gives false.
     */
    public boolean isPlaylistTypeFree() {
        return playlistType == 5;
    }

    /**
     * Placeholder drawable taken from the player-manager module's resources and used for every
     * track.
     */
    @DrawableRes
    @Override
    public int getPlaceholder() {
        return com.example.playermanager.R.drawable.cm_placeholder_addon;
    }
    /**
     * Player type and media type are both the constant 0 for every track.
     */
    @Override
    public int getPlayerType() {
        return 0;
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    public boolean isPredictive() {
        return isPredictive;
    }

    public void setPredictive(boolean predictive) {
        isPredictive = predictive;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the array reference itself; setting null makes isDownloaded depend only on the
     * downloaded flag again.
     */
    public void setOfflineLicenseKeys(byte[] offlineLicenseKeys) {
        this.offlineLicenseKeys = offlineLicenseKeys;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(List<String> artistName) {
        this.artistName = artistName;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setArtistId(List<String> artistId) {
        this.artistId = artistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setPhonogramId(int phonogramId) {
        this.phonogramId = phonogramId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setArtistPicture(List<String> artistPicture) {
        this.artistPicture = artistPicture;
    }

    public void setVolumeNumber(int volumeNumber) {
        this.volumeNumber = volumeNumber;
    }

    public void setRecorderId(int recorderId) {
        this.recorderId = recorderId;
    }

    public void setStarter(boolean starter) {
        this.starter = starter;
    }

    public void setPlayListArtistId(String playListArtistId) {
        this.playListArtistId = playListArtistId;
    }

    public void setPlaylistType(int playlistType) {
        this.playlistType = playlistType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }
}
