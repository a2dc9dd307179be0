/*
 * Describes one section of the home screen as read from JSON by Gson: a numeric code, a type and
 * subtype, a title, visibility flags, a target, a filter id, a minimum version and a list of
 * Option entries. isAvailable gates the section on minVersion. Each Option can become a MenuItem
 * or resolve its title through ApaManager metadata. ElementType and ElementCode are source-only
 * annotation sets that let lint check string types and int codes.
 */
package com.alrarix.models;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.alrarix.managers.ApaManager;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Class to model the elements on home
 */
public class HomeElement {

    private int code;
    private String type;
    private String subType;
    private String title;
    private boolean showInGenres;
    private boolean showInOtherCountries;
    private String target;
    /**
     * Under Gson's default naming, filterId is read from the key filter_id and minVersion from
     * min_version; the other fields use their own names as keys.
     */
    @SerializedName("filter_id")
    private String filterId;
    @SerializedName("min_version")
    private int minVersion;
    /**
     * Held by reference: getOptions returns this same list and setOptions stores the caller's
     * list, so a change made on either side shows up here.
     */
    private List<Option> options;

    public HomeElement() {

    }

    /**
     * Shallow copy: every field is copied, but options ends up as the same List instance as in the
     * source, so adding or removing entries through the copy also changes the source.
     */
    public HomeElement(HomeElement homeElement) {
        this.type = homeElement.type;
        this.subType = homeElement.subType;
        this.code = homeElement.code;
        this.title = homeElement.title;
        this.showInGenres = homeElement.showInGenres;
        this.showInOtherCountries = homeElement.showInOtherCountries;
        this.target = homeElement.target;
        this.filterId = homeElement.filterId;
        this.minVersion = homeElement.minVersion;
        this.options = homeElement.options;
    }

    /**
     * Sets only the code; every other field keeps its Java default (null, false or 0), so
     * isAvailable returns false until minVersion is set to a value from 1 to 1539.
     */
    public HomeElement(@ElementCode int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getFilterId() {
        return filterId;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getSubType() {
        return subType;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * True only when minVersion lies in 1..1539. For example, 0 or a negative value gives false,
     * 1539 gives true and 1540 gives false; JSON without min_version leaves 0 and so yields false.
     */
    public boolean isAvailable() {
        return !(minVersion <= 0 || minVersion > 1539);
    }

    public boolean isShowInGenres() {
        return showInGenres;
    }

    public boolean isShowInOtherCountries() {
        return showInOtherCountries;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setShowInGenres(boolean showInGenres) {
        this.showInGenres = showInGenres;
    }

    public void setShowInOtherCountries(boolean showInOtherCountries) {
        this.showInOtherCountries = showInOtherCountries;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String elementType) {
        this.type = elementType;
    }

    @NonNull
    @Override
    public String toString() {
        return "HomeElement{" +
                "type='" + type + "'" +
                "subtype='" + subType + "'" +
                ", code=" + code +
                ", title='" + title + '\'' +
                ", showInGenres=" + showInGenres +
                ", showInOtherCountries=" + showInOtherCountries +
                ", target='" + target + '\'' +
                ", filterId='" + filterId + '\'' +
                ", minVersion=" + minVersion +
                ", options=" + options +
                '}';
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ElementType.CAROUSEL, ElementType.BUTTON_GROUP})
    public @interface ElementType {

        String CAROUSEL = "carrousel";
        String BUTTON_GROUP = "buttonGroup";
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ElementCode.BANNERS, ElementCode.PLAYLISTS, ElementCode.RELEASES, ElementCode.SINGLES, ElementCode.TRACKS,
            ElementCode.HINTS, ElementCode.ALBUMS, ElementCode.MOODS, ElementCode.HIGHLIGHTS,
            ElementCode.RADIOS, ElementCode.EVENTS, ElementCode.DJS, ElementCode.BANNER1,
            ElementCode.BANNER2, ElementCode.RECENTLY_LISTENED, ElementCode.TOP_PLAYLIST, ElementCode.TOP_PODCASTS,
            ElementCode.ADDONS, ElementCode.ADDONS_RECOMMENDATIONS, ElementCode.ADDONS_LIST, ElementCode.ADDONS_SERVICES, ElementCode.RECOMMENDED_ARTISTS,
            ElementCode.RECOMMENDED_PLAYLISTS, ElementCode.GENRES})
    public @interface ElementCode {
        int BANNERS = 1;
        int PLAYLISTS = 2;
        int RELEASES = 3;
        int SINGLES = 4;
        int TRACKS = 5;
        int HINTS = 6;
        int ALBUMS = 7;
        int MOODS = 8;
        int HIGHLIGHTS = 9;
        int RADIOS = 10;
        int EVENTS = 11;
        int DJS = 12;
        int BANNER1 = 13;
        int BANNER2 = 14;
        // No constant has the value 15; the sequence jumps from BANNER2 at 14 to 16.
        int RECENTLY_LISTENED = 16;
        int TOP_PLAYLIST = 17;
        int TOP_PODCASTS = 18;
        int ADDONS = 19;
        int ADDONS_RECOMMENDATIONS = 20;
        int RECOMMENDED_PLAYLISTS = 21;
        int GENRES = 22;
        int ADDONS_SERVICES = 23;
        int ADDONS_LIST = 24;
        int RECOMMENDED_ARTISTS = 25;
    }

    /**
     * One entry of a section's options list; the JSON keys goto and image map onto goTo and
     * imageId, while min_version keeps its JSON name as the field name.
     */
    public static class Option {
        private String background;
        @SerializedName("goto")

        private int goTo;
        @SerializedName("image")
        private String imageId;
        private int min_version;
        private String service;

        private String title;
        private String value;

        /**
         * Copies only imageId, the raw stored title and goTo; background, min_version, service and
         * value are dropped. The new item keeps the Options that MenuItem's constructor creates
         * with both flags set to true.
         */
        public MenuItem toMenuItem() {
            MenuItem menu = new MenuItem();
            menu.setImageId(imageId);
            menu.setTitle(title);
            menu.setGotoX(goTo);

            return menu;
        }

        public String getBackground() {
            return background;
        }

        public int getGoTo() {
            return goTo;
        }

        public String getImageId() {
            return imageId;
        }

        public int getMin_version() {
            return min_version;
        }

        public String getService() {
            return service;
        }

        public String getTitle() {
            // Treats the stored title as a key and returns whatever ApaManager's metadata maps it
            // to; toString and toMenuItem use the raw stored value instead.
            return ApaManager.getInstance().getMetadata().getString(title);
        }

        public String getValue() {
            return value;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setGoTo(int goTo) {
            this.goTo = goTo;
        }

        public void setImageId(String imageID) {
            this.imageId = imageID;
        }

        public void setMin_version(int minVersion) {
            this.min_version = minVersion;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Option{" +
                    "imageId='" + imageId + '\'' +
                    ", value='" + value + '\'' +
                    ", background='" + background + '\'' +
                    ", title='" + title + '\'' +
                    ", goTo=" + goTo +
                    ", service='" + service + '\'' +
                    '}';
        }
    }
}
