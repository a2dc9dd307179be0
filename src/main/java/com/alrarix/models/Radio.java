/*
 * Radio models one radio station or stream. It is built from JSON through Gson or from the
 * constructors, then exposed to playback through MediaInfo and to sharing through ShareInfo. The
 * station type is held as a lowercase string that setType writes and getType maps back to the
 * TYPE_ constants. That type drives the genre image variant and isRTSP. Image lookups chain
 * getCoverPhoto to getRadioImageUrl to getImageUrl, each step adding its own rule. toJson and
 * fromJson cover every non-static field, and updateRadio refreshes an existing instance in place
 * from a newly fetched one.
 */
package com.alrarix.models;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
@Instrumented
public class Radio implements Serializable, IRadio, MediaInfo, ShareInfo {
    /**
     * Compared case-sensitively with the encoding in getPlayerType; only an exact "HLS" selects
     * player type 1.
     */
    public static final String FORMAT_HLS = "HLS";
    public static final int TYPE_EARTH_MUSIC = 5;
    public static final int TYPE_EARTH_SPOKEN = 4;
    public static final int TYPE_GENRE = 1;
    public static final int TYPE_ARTIST = 2;
    public static final int TYPE_MUSIC_ARTIST = 3;
    /**
     * Returned by getRadioId when radioIdString is null, non-numeric or outside the int range.
     */
    public static final int INVALID_RADIO_ID = -1;
    private static final long serialVersionUID = 1L;
    /**
     * Stored as text so the JSON value passes through unchanged; getType maps it to a TYPE_
     * constant and treats null or unknown text as TYPE_EARTH_MUSIC.
     */
    @SerializedName("radioType")
    private String radioType;
    /**
     * Kept as a String because ids arrive as JSON text; getRadioId parses it again on each call
     * rather than caching a number.
     */
    @SerializedName("radioId")
    private String radioIdString;
    @SerializedName("radioName")
    private String _radioName;

    @SerializedName("radioImageUrl")
    private String _radioImageUrl;
    /**
     * When non-null this wins over _radioImageUrl in getImageUrl; no method here assigns it, so
     * only Gson deserialization fills it.
     */
    @SerializedName("radioImage")
    private String radioImage = null;

    @SerializedName("origin")
    private String origin;
    private String radioArtistSong;
    private String radioSongTitle;

    @SerializedName("encoding")
    private String encoding;

    /**
     * The stream URL; getRadioUrl and getUrlStreaming both return it, and getCoverPhoto falls back
     * to it when there is no image.
     */
    @SerializedName("radioContentUrl")
    private String radioUrl;

    @SerializedName("isFavorite")
    private boolean favorite;
    @SerializedName("band")
    private String band;
    @SerializedName("dial")
    private String frequency;
    /**
     * Separate from radioUrl; read from the "srcAPI" key and reached only through getUrlStream and
     * setUrlStream.
     */
    @SerializedName("srcAPI")
    private String urlStream;
    @SerializedName("country")
    private String countryCode;
    /**
     * Read from the "state" key and returned by getCityCode.
     */
    @SerializedName("state")
    private String stateCode;

    private boolean forceHls;
    private boolean pls;
    /**
     * Total time played
     */
    private long totalPlayTime = 0;

    private String radioNameLabel;

    public Radio() {
        super();
    }

    /**
     * Routes the int type through setType, as every typed constructor does, so an unrecognised int
     * is stored as "music".
     */
    public Radio(String radioId, String radioArtistSong, String radioSongTitle, String radioName, int radioType, String radioImageUrl, String origin, String encoding) {
        radioIdString = radioId;
        _radioName = radioName;
        setType(radioType);
        _radioImageUrl = radioImageUrl;
        this.radioArtistSong = radioArtistSong;
        this.radioSongTitle = radioSongTitle;
        this.origin = origin;
        this.encoding = encoding;
    }

    public Radio(String radioId, String radioName, int radioType, String radioImageUrl, String encoding) {
        radioIdString = radioId;
        _radioName = radioName;
        setType(radioType);
        _radioImageUrl = radioImageUrl;
        this.encoding = encoding;
    }

    /**
     * Converts the numeric id to text; 42 becomes "42", which getRadioId parses back to 42.
     */
    public Radio(int radioId, String radioName, int radioType, String radioImageUrl, String encoding) {
        this(String.valueOf(radioId), radioName, radioType, radioImageUrl, encoding);
    }

    /**
     * Leaves image URL, band, origin and stream URL null.
     */
    public Radio(int radioId, String radioName, String dial, int radioType, boolean isFavorite, String encoding) {
        radioIdString = String.valueOf(radioId);
        _radioName = radioName;
        frequency = dial;
        setType(radioType);
        favorite = isFavorite;
        this.encoding = encoding;
    }

    public Radio(int radioId, String radioName, String radioBand, String dial, int radioType, boolean isFavorite, String encoding, String radioImageUrl) {
        radioIdString = String.valueOf(radioId);
        _radioName = radioName;
        band = radioBand;
        frequency = dial;
        setType(radioType);
        favorite = isFavorite;
        this.encoding = encoding;
        _radioImageUrl = radioImageUrl;
    }

    /**
     * Builds a spoken-type radio from the station's id, callsign, image URL and encoding; every
     * other field stays at its default.
     */
    public Radio(final Darstations.ResultBean.Station station) {
        this(station.getStationId(), station.getCallsign(), TYPE_EARTH_SPOKEN, station.getImageurl(), station.getEncoding());
    }

    public static Radio fromJson(String json) {
      return GsonInstrumentation.fromJson(new Gson(), json, Radio.class);
    }

    /**
     * The form fromJson reads back, as the last radio and the search history store it.
     */
    public String toJson() {
      return GsonInstrumentation.toJson(new Gson(), this);
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(final String origin) {
        this.origin = origin;
    }

    @Override
    public String getCoverPhoto() {
        // Only a null result falls back to the stream URL; an empty image string is returned as
        // is.
        String image = getRadioImageUrl();

        return image == null ? radioUrl : image;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    public String getImageUrl() {
        // The value from the JSON key "radioImage" takes precedence over the one from
        // "radioImageUrl".
        return radioImage != null ? radioImage : _radioImageUrl;
    }

    @Override
    public String getRadioImageUrl() {

        // Genre radios use the "_app" variant of the image, inserted before the extension
        if (getType() == TYPE_GENRE && !TextUtils.isEmpty(getImageUrl())) {
            // Assumes a four-character extension: for "img/rock.png" (length 12) the cut at 8
            // gives "img/rock" + "_app" + ".png" = "img/rock_app.png".
            int length = getImageUrl().length();
            return getImageUrl().substring(0, (length - 4)) +
                "_app" + getImageUrl()
                .substring((length - 4), (length));
        }

        return getImageUrl();
    }

    @Override
    public String getShareTitle() {
        // Joins frequency, band and name in that order with " | ", skipping null or empty parts;
        // "101.1", "FM", "Jazz" give "101.1 | FM | Jazz", only "Jazz" gives "Jazz", none gives "".
        String shareTitle = "";
        if (!TextUtils.isEmpty(frequency)) {
            shareTitle = frequency;
        }

        if (!TextUtils.isEmpty(band)) {
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = band;
            }
            else {
                shareTitle = shareTitle + " | " + band;
            }
        }

        if (!TextUtils.isEmpty(_radioName)) {
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = _radioName;
            }
            else {
                shareTitle = shareTitle + " | " + _radioName;
            }
        }

        return shareTitle;
    }

    @Override
    public String getShareId() {
        return getRadioIdString();
    }

    @Override
    public String getShareSubtitle() {
        return "share_radio_subtitle";
    }

    @Override
    public String getShareType() {
        return "radio";
    }

    @Override
    public String getShareAnalytic() {
        return "ANALYTICS_KEY_RADIOS";
    }

    @Override
    public boolean isRTSP() {
        // Also true for radios with a null or unrecognised type, since getType defaults those to
        // TYPE_EARTH_MUSIC.
        return getType() == TYPE_EARTH_SPOKEN || getType() == TYPE_EARTH_MUSIC;
    }

    @Override
    public int getType() {
        if (radioType != null) {
            // Lowercases both sides, so "Spoken" and "MUSICARTIST" match; "music" has no branch of
            // its own and reaches the default.
            if (radioType.toLowerCase().compareTo("spoken") == 0) {
                return TYPE_EARTH_SPOKEN;
            }
            else if (radioType.toLowerCase().compareTo("genre") == 0) {
                return TYPE_GENRE;
            }
            else if (radioType.toLowerCase().compareTo("artist") == 0) {
                return TYPE_ARTIST;
            }
            else if (radioType.toLowerCase().compareTo("musicArtist".toLowerCase()) == 0) {
                return TYPE_MUSIC_ARTIST;
            }
        }

        return TYPE_EARTH_MUSIC;
    }

    public Radio setType(int type) {

        // Writes exactly the strings getType recognises, so setType(x) then getType() returns x
        // for all five TYPE_ constants; any other int reads back as TYPE_EARTH_MUSIC.
        if (type == TYPE_GENRE) {
            this.radioType = "genre";
        }
        else if (type == TYPE_EARTH_SPOKEN) {
            this.radioType = "spoken";
        }
        else if (type == TYPE_ARTIST) {
            this.radioType = "artist";
        }
        else if (type == TYPE_MUSIC_ARTIST) {
            this.radioType = "musicArtist";
        }
        else {
            this.radioType = "music";
        }

        // Returns this for chaining, as setRadioImageUrl, setRadioName, setRadioUrl and setBand
        // also do.
        return this;
    }

    @Override
    public int getRadioId() {
        int id;
        try {
            // Integer.valueOf throws NumberFormatException for null, "abc" or "3000000000"; the
            // catch turns each of these into INVALID_RADIO_ID.
            id = Integer.valueOf(radioIdString);
        }
        catch (Exception ex) {
            id = INVALID_RADIO_ID;
        }
        return id;
    }

    @Override
    public String getRadioIdString() {
        return radioIdString;
    }

    public Radio setRadioImageUrl(String url) {
        _radioImageUrl = url;

        return this;
    }

    public Radio setRadioName(String name) {
        _radioName = name;

        return this;
    }

    public String getRadioNameLabel() {
        return radioNameLabel;
    }

    public void setRadioNameLabel(final String radioNameLabel) {
        this.radioNameLabel = radioNameLabel;
    }

    @Override
    public String getEnconding() {
        return encoding;
    }

    @Override
    public String getRadioUrl() {
        return radioUrl;
    }

    public Radio setRadioUrl(String url) {
        radioUrl = url;

        return this;
    }

    @Override
    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String getId() {
        // Returns the unparsed id, the same value as getRadioIdString and getShareId.
        return radioIdString;
    }

    @Override
    public int getMediaType() {
        return 1;
    }

    @Override
    public int getPlayerType() {
        int type;
        // A String switch needs a non-null encoding, or it throws NullPointerException; "HLS"
        // gives 1, and any other value, including "hls", gives 3.
        switch (getEnconding()) {
            case FORMAT_HLS:
                type = 1;
                break;
            default:
                type = 3;
                break;
        }
        return type;
    }

    @Override
    @DrawableRes
    public int getPlaceholder() {
        return com.example.playermanager.R.drawable.cm_placeholder_radio;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public String getCityCode() {
        return stateCode;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getUrlStreaming() {
        return radioUrl;
    }

    @Override
    @NonNull
    public String getAlbum() {
        // MediaInfo's album maps to band and its author to radioArtistSong, both returned straight
        // from the fields.
        return getBand();
    }

    @Override
    @NonNull
    public String getAuthor() {
        return radioArtistSong;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public boolean haveMultipleCovers() {
        return false;
    }

    @Override
    public List<String> getCovers() {
        return null;
    }

    @Override
    public String getTitle() {
        return _radioName;
    }

    /**
     * Duration is fixed at 0 and setDuration below discards its argument, so a duration set on a
     * Radio is never kept.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setDuration(long duration) {
    }

    @NonNull
    @Override
    public long getTotalPlayTime() {
        // Unlike duration, total play time is stored in a field and is written out by toJson.
        return totalPlayTime;
    }

    @Override
    public void setTotalPlayTime(@NonNull long time) {
        totalPlayTime = time;
    }

    public String getUrlStream() {
        return urlStream;
    }

    public void setUrlStream(final String url) {
        this.urlStream = url;
    }

    @Override
    public String getBand() {
        return band;
    }

    public Radio setBand(final String band) {
        this.band = band;

        return this;
    }

    @Override
    public String getRadioName() {
        return _radioName;
    }

    public String getRadioArtistSong() {
        return radioArtistSong;
    }

    public void setRadioArtistSong(final String artistSong) {
        this.radioArtistSong = artistSong;
    }

    public String getRadioSongTitle() {
        return radioSongTitle;
    }

    public void setRadioSongTitle(final String songTitle) {
        this.radioSongTitle = songTitle;
    }

    public void setRadioIdString(final String radioId) {
        this.radioIdString = radioId;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    @Override
    public boolean isForceHls() {
        return forceHls;
    }

    @Override
    public void setForceHls(final boolean forceHls) {
        this.forceHls = forceHls;
    }

    public boolean isPls() {
        return pls;
    }

    public void setPls(final boolean pls) {
        this.pls = pls;
    }

    /**
     * Copies the fetched station's name, URLs, encoding, image and band onto this radio, so the
     * same instance already shown is updated.
     */
    public void updateRadio(final Radio radio) {
        // Id, type, favorite, frequency and the other fields stay unchanged. The source's
        // effective image is copied into _radioImageUrl, but this radio's own radioImage, when
        // non-null, still wins in its getImageUrl.
        setRadioName(radio.getRadioName());
        setRadioUrl(radio.getRadioUrl());
        setUrlStream(radio.getUrlStream());
        setEncoding(radio.getEnconding());
        setRadioImageUrl(radio.getImageUrl());
        setBand(radio.getBand());
    }
}
