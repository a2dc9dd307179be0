package com.alrarix.recommendation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre of the recommendations (read by Gson into GenreResponse): the id is the genre's alias,
 * which a genre home is opened with, the title its name, and its image.
 */
public class Genre implements Parcelable {

    private String id;
    private String title;
    private String image;

    public Genre(String id) {
        this.id = id;
    }

    public Genre(String id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
    }

    protected Genre(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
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
