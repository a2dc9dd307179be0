/*
 * Represents a playlist that can be turned to and from JSON with Gson through the New Relic
 * instrumentation wrapper. It also exposes its data through the share, widget and metrics
 * interfaces it implements. toJson and fromJson are the entry points for round trips; because
 * fromJson builds the object through the implicit no-arg constructor, entityType, position and
 * isWithMultipleTracks keep their initial values when the JSON lacks them. Most interface methods
 * are thin views over the same fields: the widget and share titles both return Title. Several
 * flags can be read or written through two differently named methods that touch one field.
 */
package com.alrarix.models;

import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.playermanager.interfaces.PlayListMetricsController;
import com.alrarix.playermanager.interfaces.WidgetInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

@Instrumented
public class PlaylistVO implements PlayListMetricsController, Serializable, WidgetInfo, ShareInfo {

    /**
     * Fixed int codes declared out of numeric order; being static, they are left out of both Gson
     * and Java serialization. Every value is distinct, so a new constant must not reuse any of
     * them.
     */
    public static final int TYPE_PLAYLIST_UNKNOWN = 0;
    public static final int TYPE_PLAYLIST_OFFLINE_USER = 2;
    public static final int TYPE_PLAYLIST_USER = 4;
    public static final int TYPE_PLAYLIST_FREE = 5;
    public static final int TYPE_PLAYLIST_NO_ID = 15;
    public static final int TYPE_PLAYLIST_ALBUM = 8;
    public static final int TYPE_PLAYLIST_SYSTEM = 3;
    public static final int TYPE_PLAYLIST_RECOMMENDATIONS = 9;
    public static final int TYPE_PLAYLIST_PREDICTIVE = 90;
    public static final int TYPE_PLAYLIST_RECOMMENDATIONS_RECOMMENDED = 77;
    public static final int TYPE_PLAYLIST_RECOMMENDATIONS_RECENTS = 78;
    public static final int TYPE_PLAYLIST_TOP_TRACKS = 79;
    public static final int TYPE_PLAYLIST_AUTOPLAY = 91;

    /**
     * Bound only to the key Id; a lowercase id key in the input leaves this at 0, unlike
     * PlaylistEntity, which accepts both spellings.
     */
    @SerializedName("Id")
    private int id;

    private String artistID;
    private String Description;
    private String Title;
    private String pathCover;
    private String total_time;
    private String playlistCoverPath;
    /**
     * Starts as playlist and keeps that value when the input has no entityType key.
     */
    private String entityType = "playlist";
    private boolean isFollowing;
    private int numTracks;
    private int numFollowers;
    private int numFollowersCms;
    private boolean isPlaylistFree;
    private boolean removable;
    private int position = 0;
    private UserVO user;

    /**
     *@return {@link Date} object, it represent the date of creation*/
    private Date DtCreation;
    private boolean isDownloaded;
    /**
     * Starts true, so an object built by fromJson without this key reports multiple tracks.
     */
    private boolean isWithMultipleTracks = true;

    private int playlistType;
    private int IsExecuting;
    private boolean editable;
    private boolean IsFav;

    /**
     * @return phonogram ids of this playlist*/
    private List<Integer> idPhonograms;
    /**
     * trackList and originTrackList are separate references; the share subtitle reads only
     * originTrackList, so filling trackList alone leaves that subtitle null.
     */
    private List<TrackVO> trackList;
    private List<String> covers;
    private List<Integer> coversId;
    private List<TrackVO> originTrackList;

    /**
     * Uses the artist string of the first track in originTrackList, so a list whose first track's
     * artist string is X gives X; a null or empty list gives null.
     */
    @Override
    public String getShareSubtitle() {
        if(originTrackList != null && !originTrackList.isEmpty()){
            return originTrackList.get(0).getArtistNameAsString();
        }
        return null;
    }

    /**
     * Holds this object's monitor for the whole serialization, which stops two toJson calls on the
     * same instance from overlapping but does not block the setters. If a list changes while Gson
     * iterates it, the ConcurrentModificationException is printed and null is returned instead of
     * partial JSON. Other exceptions pass to the caller. A fresh Gson is created on each call.
     */
    public synchronized String toJson() {
        Gson gson = new Gson();
        String playlistAsString = null;
        try {
            playlistAsString = GsonInstrumentation.toJson(gson, this);
        } catch (ConcurrentModificationException exception) {
            exception.printStackTrace();
        }
        return playlistAsString;
    }

    /**
     * Static counterpart to toJson: it parses with a new default Gson into a new PlaylistVO.
     * Fields whose keys are absent keep their initial values, and the static constants are never
     * read from input.
     */
    public static PlaylistVO fromJson(String data) {
        Gson gson = new Gson();
        return GsonInstrumentation.fromJson(gson, data, PlaylistVO.class);
    }

    public String getArtistID() {
        return artistID;
    }

    /**
     * The cover photo comes from pathCover, not playlistCoverPath; getWidgetImage returns the same
     * field.
     */
    @Override
    public String getCoverPhoto() {
        return pathCover;
    }

    @Override
    public List<String> getCovers() {
        return covers;
    }

    public List<Integer> getCoversId() {
        return coversId;
    }

    public String getDescription() {
        return Description;
    }

    public Date getDtCreation() {
        return DtCreation;
    }

    public String getEntityType() {
        return entityType;
    }

    @Override
    public int getId() {
        return id;
    }

    public List<Integer> getIdPhonograms() {
        return idPhonograms;
    }

    public int getIsExecuting() {
        return IsExecuting;
    }

    public int getNumFollowers() {
        return numFollowers;
    }

    public int getNumFollowersCms() {
        return numFollowersCms;
    }

    public int getNumTracks() {
        return numTracks;
    }

    public List<TrackVO> getOriginTrackList() {
        return originTrackList;
    }

    public String getPathCover() {
        return pathCover;
    }

    public String getPlaylistCoverPath() {
        return playlistCoverPath;
    }

    @Override
    public int getPlaylistType() {
        return playlistType;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String getShareAnalytic() {
        return "ANALYTICS_KEY_PLAYLIST";
    }

    /**
     * Returns the numeric id as text, so 42 becomes "42", and an object never given an id yields
     * "0"; getWidgetId builds the same string.
     */
    @Override
    public String getShareId() {
        return String.valueOf(id);
    }

    @Override
    public String getShareType() {
        return "playlistapi";
    }

    @Override
    public String getShareTitle() {
        return Title;
    }

    public String getTitle() {
        return Title;
    }

    public String getTotal_time() {
        return total_time;
    }

    public List<TrackVO> getTrackList() {
        return trackList;
    }

    public UserVO getUser() {
        return user;
    }

    @Override
    public String getWidgetId() {
        return String.valueOf(id);
    }

    @Override
    public String getWidgetImage() {
        return pathCover;
    }

    @Override
    public String getWidgetTitle() {
        return Title;
    }

    /**
     * True as soon as covers holds at least one entry, so a list with a single cover already
     * counts; a null or empty list gives false. It reads covers through getCovers twice, so an
     * override of getCovers affects both checks.
     */
    @Override
    public boolean haveMultipleCovers() {
        return getCovers() != null && getCovers().size() > 0;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isFav() {
        return IsFav;
    }

    /**
     * isFollowing and isIsFollowing return the same field, and setFollowing and setIsFollowing
     * both write it, so the methods in each pair can be used interchangeably.
     */
    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isIsFollowing() {
        return isFollowing;
    }

    public boolean isPlaylistFree() {
        return isPlaylistFree;
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean isWithMultipleTracks() {
        return isWithMultipleTracks;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setCoversId(List<Integer> coversId) {
        this.coversId = coversId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setDtCreation(Date dtCreation) {
        DtCreation = dtCreation;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * IsFav is a boolean here, read by isFav; its JSON key stays IsFav because the field has no
     * annotation.
     */
    public void setFav(boolean fav) {
        IsFav = fav;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdPhonograms(List<Integer> idPhonograms) {
        this.idPhonograms = idPhonograms;
    }

    public void setIsExecuting(int IsExecuting) {
        this.IsExecuting = IsExecuting;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * setIsPlaylistFree and setPlaylistFree both write the same field.
     */
    public void setIsPlaylistFree(boolean isPlaylistFree) {
        this.isPlaylistFree = isPlaylistFree;
    }

    public void setNumFollowers(int numFollowers) {
        this.numFollowers = numFollowers;
    }

    public void setNumFollowersCms(int numFollowersCms) {
        this.numFollowersCms = numFollowersCms;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }

    public void setOriginTrackList(List<TrackVO> originTrackList) {
        this.originTrackList = originTrackList;
    }

    public void setPathCover(String pathCover) {
        this.pathCover = pathCover;
    }

    public void setPlaylistCoverPath(String playlistCoverPath) {
        this.playlistCoverPath = playlistCoverPath;
    }

    public void setPlaylistFree(boolean playlistFree) {
        isPlaylistFree = playlistFree;
    }

    public void setPlaylistType(int playlistType) {
        this.playlistType = playlistType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public void setTrackList(List<TrackVO> trackList) {
        this.trackList = trackList;
    }

    public void setUser(UserVO user) {
        this.user = user;
    }

    public void setWithMultipleTracks(boolean withMultipleTracks) {
        isWithMultipleTracks = withMultipleTracks;
    }
}
