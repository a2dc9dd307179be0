/*
 * Represents one music track for playback, sharing and storage, implementing MediaInfo and
 * ShareInfo on top of fields that Gson fills. Identity rests on phonogramId: getId turns it into
 * text, and equals, hashCode, getShareId and getUrlStreaming all derive from it. toJson and
 * fromJson convert the track to and from JSON with a fresh Gson through the GsonInstrumentation
 * wrapper, and getOriginalData flattens that JSON into a string map unless a map was set
 * beforehand. Duration is worked out lazily from leftTime the first time it is asked for.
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
public class TrackVO implements MediaInfo, Serializable, ShareInfo, Cloneable {

  public static final String ID = "TrackVO";

  /**
   * Gson writes albumCover but also accepts path_capa when reading; the other alternate names
   * below work the same way, so either key fills the field.
   */
  @SerializedName(alternate = "path_capa", value = "albumCover")
  private String albumCover;

  private HashMap<String, String> albumCoverPaths;

  private String albumId;

  @SerializedName(alternate = "albumNome", value = "albumName")
  private String albumName;

  @SerializedName(alternate = "artistaId", value = "artistId")
  private List<String> artistId;

  @SerializedName(alternate = "artistaNome", value = "artistName")
  private List<String> artistName;

  @SerializedName(alternate = "artistaFoto", value = "artistPicture")
  private List<String> artistPicture;

  /**
   * The JSON keys isAvailable and isFavorite map to the plain fields available and favorite.
   */
  @SerializedName("isAvailable")
  private boolean available;

  private boolean downloaded;

  private long duration;

  @SerializedName("isFavorite")
  private boolean favorite;

  private boolean isPredictive;

  private int itemId;

  private String leftTime;

  @SerializedName(alternate = "fonogramaNome", value = "name")
  private String name;

  private int numTracks;

  /**
   * Any non-null value, even an empty array, makes isDownloaded report true whatever the
   * downloaded flag says.
   */
  private byte[] offlineLicenseKeys;

  private String originDownloadUri;

  /**
   * When set, getOriginalData returns this map as it is instead of building one from the JSON
   * form.
   */
  private HashMap<String, String> originalData;

  @SerializedName(alternate = "idFonograma", value = "phonogramId")
  private int phonogramId;

  @Expose(serialize = false)
  private String playListArtistId;

  @Expose(serialize = false)
  private List<String> playlistCovers;

  private int playlistId;

  private String playlistName;

  @Expose(serialize = false)
  private String playlistPath;

  private int playlistType;

  private int position;

  private double price;

  private int recorderId;

  private boolean starter;

  private long totalPlayTime;

  private int volumeNumber;

  /**
   * Sets only the identity, which is enough for equals and hashCode to match a fully loaded track
   * with the same phonogramId.
   */
  public TrackVO(int phonogramId) {
    this.phonogramId = phonogramId;
  }

  public TrackVO() {
  }

  /**
   * Two tracks are equal when their phonogramId values are equal, whatever their other fields
   * hold; a track never given an id has id 0 and equals every other such track.
   */
  @Override
  public boolean equals(@Nullable Object obj){
    if(obj == null) return false;
    if(obj == this) return true;
    if(obj instanceof TrackVO)
      return ((TrackVO) obj).getId().equals(getId());
    return false;
  }

  /**
   * Agrees with equals by hashing the id text, so tracks with the same phonogramId give the same
   * hash.
   */
  @Override
  public int hashCode() {
    return getId().hashCode();
  }

  /**
   * Joins the artist names with a comma and a space, so ["A", "B"] gives "A, B"; a null list gives
   * an empty string.
   */
  public String getArtistNameAsString() {
    String author = "";
    if (artistName != null) {
      StringBuilder cad = new StringBuilder();
      for (int i = 0; i < artistName.size(); i++) {
        cad.append(artistName.get(i));
        if (i != artistName.size() - 1) {
          cad.append(", ");
        }
      }
      author = cad.toString();
    }
    return author;
  }

  /**
   * A duration of 0 is treated as unknown and replaced by what UtilModel.getMilliseconds derives
   * from leftTime, which is then cached; if that also yields 0, the conversion runs again on the
   * next call.
   */
  @Override
  public long getDuration() {
    if (duration == 0) {
      duration = UtilModel.getMilliseconds(leftTime);
    }
    return duration;
  }

  /**
   * Flattens the JSON form into pairs of key and text value, with nested arrays and objects turned
   * into their JSON text. The map is rebuilt on every call rather than stored, and a JSON parse
   * failure yields null.
   */
  public HashMap<String, String> getOriginalData() {
    if (originalData != null) {
      return originalData;
    }
    try {
      HashMap<String, String> data = new HashMap<>();
      JSONObject json = new JSONObject(toJson());
      JSONArray keys = json.names();
      for (int i = 0; i < keys.length(); i++) {
        String key = keys.getString(i);
        data.put(key, json.get(key).toString());
      }
      return data;
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * @param json Json serialized
   * @return TrackVO Object
   **/
  public static TrackVO fromJson(String json) {
    // Uses a fresh Gson with default settings, so the alternate names from SerializedName are
    // honored while reading.
    return GsonInstrumentation.fromJson(new Gson(), json, TrackVO.class);
  }

  /**
   * Object.clone gives a shallow copy: the lists, maps and license key array stay shared with the
   * original.
   */
  @NonNull
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @NonNull
  @Override
  public String getAlbum() {
    return albumName;
  }

  public String getAlbumCover() {
    return albumCover;
  }

  public HashMap<String, String> getAlbumCoverPaths() {
    return albumCoverPaths;
  }

  public String getAlbumId() {
    return albumId;
  }

  public String getAlbumName() {
    return albumName;
  }

  public List<String> getArtistId() {
    return artistId;
  }

  public List<String> getArtistName() {
    return artistName;
  }

  public List<String> getArtistPicture() {
    return artistPicture;
  }

  @NonNull
  @Override
  public String getAuthor() {
    return getArtistNameAsString();
  }

  @NonNull
  @Override
  public String getCoverPhoto() {
    return albumCover;
  }

  @Override
  public List<String> getCovers() {
    return null;
  }

  /**
   * Never null, since String.valueOf turns the int phonogramId into text; 1234 becomes "1234".
   */
  @NonNull
  @Override
  public String getId() {
    return String.valueOf(phonogramId);
  }

  public int getItemId() {
    return itemId;
  }

  public String getLeftTime() {
    return leftTime;
  }

  /**
   * A fixed value, as are getPlayerType (0), getCovers (null) and haveMultipleCovers (false),
   * whatever the track's fields hold.
   */
  @Override
  public int getMediaType() {
    return 0;
  }

  public String getName() {
    return name;
  }

  public int getNumTracks() {
    return numTracks;
  }

  public byte[] getOfflineLicenseKeys() {
    return offlineLicenseKeys;
  }

  public String getOriginDownloadUri() {
    return originDownloadUri;
  }

  public int getPhonogramId() {
    return phonogramId;
  }

  @DrawableRes
  @Override
  public int getPlaceholder() {
    return com.example.playermanager.R.drawable.cm_placeholder_music;
  }

  public String getPlayListArtistId() {
    return playListArtistId;
  }

  @Override
  public int getPlayerType() {
    return 0;
  }

  public List<String> getPlaylistCovers() {
    return playlistCovers;
  }

  public int getPlaylistId() {
    return playlistId;
  }

  public String getPlaylistName() {
    return playlistName;
  }

  public String getPlaylistPath() {
    return playlistPath;
  }

  public int getPlaylistType() {
    return playlistType;
  }

  public int getPosition() {
    return position;
  }

  public double getPrice() {
    return price;
  }

  public int getRecorderId() {
    return recorderId;
  }

  /**
   * Share metadata comes from the same getters the player uses: the title from name and the
   * subtitle from the joined artist names.
   */
  @Override
  public String getShareAnalytic() {
    return "ANALYTICS_KEY_MUSIC";
  }

  @Override
  public String getShareId() {
    return getId();
  }

  @Override
  public String getShareSubtitle() {
    return getSubtitle();
  }

  @Override
  public String getShareTitle() {
    return getTitle();
  }

  @Override
  public String getShareType() {
    return "track";
  }

  @NonNull
  @Override
  public String getSubtitle() {
    return getArtistNameAsString();
  }

  @NonNull
  @Override
  public String getTitle() {
    return name;
  }

  @Override
  public long getTotalPlayTime() {
    return totalPlayTime;
  }

  /**
   * Returns the id text, the same value getShareId returns.
   */
  @NonNull
  @Override
  public String getUrlStreaming() {
    return getId();
  }

  public int getVolumeNumber() {
    return volumeNumber;
  }

  @Override
  public boolean haveMultipleCovers() {
    return false;
  }

  public boolean isAvailable() {
    return available;
  }

  @Override
  public boolean isDownloaded() {
    return downloaded || offlineLicenseKeys != null;
  }

  @Override
  public boolean isFavorite() {
    return favorite;
  }

  /**
   * True only when playlistType equals 5.
   */
  public boolean isPlaylistTypeFree() {
    return playlistType == 5;
  }

  public boolean isPredictive() {
    return isPredictive;
  }

  public boolean isStarter() {
    return starter;
  }

  public void setAlbumCover(String albumCover) {
    this.albumCover = albumCover;
  }

  public void setAlbumCoverPaths(HashMap<String, String> albumCoverPaths) {
    this.albumCoverPaths = albumCoverPaths;
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public void setArtistId(List<String> artistId) {
    this.artistId = artistId;
  }

  public void setArtistName(List<String> artistName) {
    this.artistName = artistName;
  }

  public void setArtistPicture(List<String> artistPicture) {
    this.artistPicture = artistPicture;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public void setDownloaded(boolean downloaded) {
    this.downloaded = downloaded;
  }

  @Override
  public void setDuration(long duration) {
    this.duration = duration;
  }

  @Override
  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public void setItemId(int itemId) {
    this.itemId = itemId;
  }

  public void setLeftTime(String leftTime) {
    this.leftTime = leftTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNumTracks(int numTracks) {
    this.numTracks = numTracks;
  }

  public void setOfflineLicenseKeys(byte[] offlineLicenseKeys) {
    this.offlineLicenseKeys = offlineLicenseKeys;
  }

  public void setOriginDownloadUri(String originDownloadUri) {
    this.originDownloadUri = originDownloadUri;
  }

  public void setOriginalData(HashMap<String, String> originalData) {
    this.originalData = originalData;
  }

  public void setPhonogramId(int phonogramId) {
    this.phonogramId = phonogramId;
  }

  public void setPlayListArtistId(String playListArtistId) {
    this.playListArtistId = playListArtistId;
  }

  public void setPlaylistCovers(List<String> playlistCovers) {
    this.playlistCovers = playlistCovers;
  }

  public void setPlaylistId(int playlistId) {
    this.playlistId = playlistId;
  }

  public void setPlaylistName(String playlistName) {
    this.playlistName = playlistName;
  }

  public void setPlaylistPath(String playlistPath) {
    this.playlistPath = playlistPath;
  }

  public void setPlaylistType(int playlistType) {
    this.playlistType = playlistType;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setPredictive(boolean predictive) {
    isPredictive = predictive;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setRecorderId(int recorderId) {
    this.recorderId = recorderId;
  }

  public void setStarter(boolean starter) {
    this.starter = starter;
  }

  @Override
  public void setTotalPlayTime(long totalPlayTimeMs) {
    this.totalPlayTime = totalPlayTimeMs;
  }

  public void setVolumeNumber(int volumeNumber) {
    this.volumeNumber = volumeNumber;
  }

  /**
   * @return Json with object serialized
   **/
  public String toJson() {
    // Serializes every non-transient field that is not null, writing renamed fields under their
    // primary SerializedName value.
    return GsonInstrumentation.toJson(new Gson(), this);
  }



}
