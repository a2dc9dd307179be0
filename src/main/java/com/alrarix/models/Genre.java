/*
 * Genre name and alias model that Gson fills from top genre responses and that can be passed
 * between Android components as a Parcelable.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Genre implements Parcelable {

    /**
     * Static but not final, so any code can reassign these keys; ID holds the simple class name,
     * Genre.
     */
    public static String ID_LIST = "GenreList";
    public static String ID = Genre.class.getSimpleName();

    private String genreName;
    private String genreAlias;

    public Genre() { }

    public String getGenreAlias() {
        return genreAlias;
    }

    public String getGenreName() {
        return genreName;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order, name then alias, must match the read order in the Parcel constructor, or
     * the two fields swap.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.genreName);
        dest.writeString(this.genreAlias);
    }

    public Genre(Parcel in) {
        this.genreName = in.readString();
        this.genreAlias = in.readString();
    }

    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
        public Genre createFromParcel(Parcel source) {
            return new Genre(source);
        }

        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
