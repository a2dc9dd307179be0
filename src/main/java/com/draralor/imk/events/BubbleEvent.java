/*
 * Holds a title, body, link and optional image URL, and can be written to and rebuilt from an
 * Android Parcel so instances can be passed in Intents or Bundles.
 */
package com.draralor.imk.events;

import android.os.Parcel;
import android.os.Parcelable;

public class BubbleEvent implements Parcelable {

    private final String title;
    private final String body;
    private final String link;
    /**
     * Not final because the three-argument constructor never sets it, so it stays null there.
     */
    private String imageUrl;

    public BubbleEvent(String title, String body, String link) {
        this.title = title;
        this.body = body;
        this.link = link;
    }

    public BubbleEvent(String title, String body, String link, String imageUrl) {
        this.title = title;
        this.body = body;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would scramble the fields.
     */
    public BubbleEvent(Parcel in) {
        title = in.readString();
        body = in.readString();
        link = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<BubbleEvent> CREATOR = new Creator<BubbleEvent>() {
        @Override
        public BubbleEvent createFromParcel(Parcel in) {
            return new BubbleEvent(in);
        }

        @Override
        public BubbleEvent[] newArray(int size) {
            return new BubbleEvent[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() { return imageUrl; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(link);
        // imageUrl is written even when null; readString then gives null back, so the four-slot
        // layout stays the same.
        dest.writeString(imageUrl);
    }
}
