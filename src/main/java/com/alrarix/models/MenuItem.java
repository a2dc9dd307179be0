/*
 * Models one navigation menu entry: a title, an int destination from the GOTO_ constants, a
 * minimum version, an offline flag, an image id, a background and a nested Options object with
 * display flags. Gson maps the keys goto, min_version and image onto gotoX, minVersion and
 * imageId. The item and its Options are Parcelable, so they can travel inside a Bundle or Intent.
 * Each class's write and read methods must keep the same field order.
 * HomeElement.Option.toMenuItem builds instances from home data.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MenuItem implements Parcelable {

    /**
     * Sentinel destination that lies below the positive GOTO_ range.
     */
    public static final int GOTO_INVALID = -1;

    /**
     * Destination codes for gotoX. The values are not contiguous: 20, 28, 32, 33, 35 to 37, 39 to
     * 45, 48 and 54 are absent, and GOTO_UNLIMITED at 46 is listed out of order at the end.
     */
    public final static int GOTO_HOME                   = 1;
    public final static int GOTO_MY_MUSIC               = 2;
    public final static int GOTO_RADIO                  = 3;
    public final static int GOTO_PLAYLIST               = 4;
    public final static int GOTO_SEARCH                 = 5;
    public final static int GOTO_GENRES                 = 6;
    public final static int GOTO_TOP_PLAYLISTS          = 7;
    public final static int GOTO_TIME_MACHINE           = 8;
    public final static int GOTO_COUNTRY                = 9;
    public final static int GOTO_DJ_PROFILES            = 10;
    public final static int GOTO_VIP                    = 11;
    public final static int GOTO_MENU_PROFILE           = 12;
    public final static int GOTO_PROFILE                = 13;
    public final static int GOTO_PERFIL_USUARIO         = 14;
    public final static int GOTO_SUBSCRIPTION           = 15;
    public final static int GOTO_FAMILY_PLAN_HOME       = 16;
    public final static int GOTO_SETTINGS               = 17;
    public final static int GOTO_HELP                   = 18;
    public final static int GOTO_OFFLINE                = 19;
    public final static int GOTO_SEARCH_OFFLINE         = 21;
    public final static int GOTO_EVENTS                 = 22;
    public final static int GOTO_MY_SONGS               = 23;
    public final static int GOTO_MY_ALBUMS              = 24;
    public final static int GOTO_MY_ARTIST              = 25;
    public final static int GOTO_MY_MUSIC_OFFLINE       = 26;
    public final static int GOTO_MOODS                  = 27;
    public final static int GOTO_RADIO_GENRE_DETAIL     = 29;
    public final static int GOTO_ARTIST_RADIO_DETAIL    = 30;
    public final static int GOTO_COMPLETAR_MIS_DATOS    = 31;
    public final static int GOTO_RECOMMENDATIONS        = 34; //Recommendations Favoritos
    public final static int GOTO_STARRED                = 38; //Destacados
    public final static int GOTO_GENRE_PODCAST          = 47;
    public final static int GOTO_TOP_PODCAST            = 49;
    public final static int GOTO_PODCAST                = 50;
    public final static int GOTO_PODCAST_DETAIL         = 51;
    public final static int GOTO_EPISODE_DETAIL         = 52;
    public final static int PODCAST_BY_GENRE            = 53;
    public final static int GOTO_ADDON_LIST             = 55;
    public final static int GOTO_MENU_MORE              = 56;
    public final static int GOTO_STINGRAY_QUELLO        = 57;
    public final static int GOTO_STINGRAY_KARAOKE       = 58;
    public final static int GOTO_GENRE_PLAYLIST         = 59;
    public final static int GOTO_PROMOTER_CODE          = 60;
    public final static int GOTO_UNLIMITED              = 46;

    private String title;
    private boolean offline;
    @SerializedName("goto")
    private int gotoX;
    @SerializedName("min_version")
    private int minVersion;
    private String background;
    @SerializedName("image")
    private String imageId;
    /**
     * Non-null after the no-arg constructor, but setOptions accepts null, and a parcel written
     * with null options reads back as null.
     */
    private Options options;

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackground() {
        return background;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getGotoX() {
        return gotoX;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getImageId() {
        return imageId;
    }
    
    public Options getOptions() {
        return options;
    }

    public void setGotoX(int gotoX) {
        this.gotoX = gotoX;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gives every new item an Options with hasSelectedState and isSmallImage set to true. A bare
     * new Options() has both flags false, so replacing options, for example from JSON that
     * contains an options object, loses these defaults for any flag the new object leaves unset.
     */
    public MenuItem() {
        this.options = new Options();
        this.options.setHasSelectedState(true);
        this.options.setIsSmallImage(true);
    }

    /**
     * Mirrors the Parcel constructor field for field, in the same order writeToParcel writes. A
     * change to any one of the three must be made to all of them, or every later field reads the
     * wrong value.
     */
    public void readFromParcel(Parcel in) {
        this.gotoX = in.readInt();
        this.title = in.readString();
        this.minVersion = in.readInt();
        this.offline = in.readByte() != 0;
        // The class loader must be able to see Options; a null written by writeParcelable reads
        // back as null.
        this.options = in.readParcelable(Options.class.getClassLoader());
        this.imageId = in.readString();
        this.background = in.readString();
    }

    /**
     * Used by CREATOR.createFromParcel to rebuild an item; this bypasses the no-arg constructor,
     * so options is exactly what was parcelled.
     */
    public MenuItem(Parcel in) {
        this.gotoX = in.readInt();
        this.title = in.readString();
        this.minVersion = in.readInt();
        this.offline = in.readByte() != 0;
        this.options = in.readParcelable(Options.class.getClassLoader());
        this.imageId = in.readString();
        this.background = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gotoX);
        dest.writeString(this.title);
        dest.writeInt(this.minVersion);
        // The flag travels as a byte, 1 for true and 0 for false; the readers treat any nonzero
        // byte as true.
        dest.writeByte(this.offline ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.options, flags);
        dest.writeString(this.imageId);
        dest.writeString(this.background);
    }

    /**
     * Required by Parcelable; unparcelling calls createFromParcel, which hands the Parcel to the
     * Parcel constructor.
     */
    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    /**
     * Display options nested in a MenuItem: a legacy image, a service, whether the entry has a
     * selected state and whether its image is small. Parcelled with the same field order in
     * writeToParcel, readFromParcel and the Parcel constructor.
     */
    public static class Options implements Parcelable {
        String imageLegacy;
        String service;
        boolean hasSelectedState;
        boolean isSmallImage;

        /**
         * Leaves both flags false and both strings null; MenuItem's constructor turns the flags on
         * afterwards.
         */
        public Options() {
        }

        public String getImageLegacy() {
            return imageLegacy;
        }

        public String getService() {
            return service;
        }

        public boolean getHasSelectedState() {
            return hasSelectedState;
        }

        public boolean getIsSmallImage() {
            return isSmallImage;
        }

        public void setImageLegacy(String imageLegacy) {
            this.imageLegacy = imageLegacy;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setHasSelectedState(boolean hasSelectedState) {
            this.hasSelectedState = hasSelectedState;
        }

        public void setIsSmallImage(boolean isSmallImage) {
            this.isSmallImage = isSmallImage;
        }

        /**
         * Reads isSmallImage, hasSelectedState, imageLegacy and service, in that order, matching
         * writeToParcel; keep this method, the Parcel constructor and writeToParcel aligned.
         */
        public void readFromParcel(Parcel in) {
            this.isSmallImage = in.readByte() != 0;
            this.hasSelectedState = in.readByte() != 0;
            this.imageLegacy = in.readString();
            this.service = in.readString();
        }

        public Options(Parcel in) {
            this.isSmallImage = in.readByte() != 0;
            this.hasSelectedState = in.readByte() != 0;
            this.imageLegacy = in.readString();
            this.service = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isSmallImage ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasSelectedState ? (byte) 1 : (byte) 0);
            dest.writeString(this.imageLegacy);
            dest.writeString(this.service);
        }

        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }
}
