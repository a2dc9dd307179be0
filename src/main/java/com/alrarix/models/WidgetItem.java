/*
 * Parcelable widget entry tagged with one of the Type strings, carrying ids, a name, a cover path,
 * a stream URL and an encoding, plus an in-memory Bitmap. The Parcel constructor reads six strings
 * in exactly the order writeToParcel writes them, so the two must change together; the Bitmap is
 * never parcelled and comes back null after a round trip.
 */
package com.alrarix.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.google.gson.annotations.Expose;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WidgetItem implements Parcelable {

    /**
     * Holds the string "WidgetItem", the class's simple name.
     */
    public static final String ID = WidgetItem.class.getSimpleName();

    /**
     * Source retention means only lint checks callers, so any string still compiles where a Type
     * is expected.
     */
    @StringDef({Type.SINGLE, Type.ALBUM, Type.PLAYLIST, Type.RADIO, Type.LIST_RADIO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String SINGLE = "SINGLE";
        String ALBUM = "ALBUM";
        String PLAYLIST = "PLAYLIST";
        String RADIO = "RADIO";
        String LIST_RADIO = "LIST_RADIO";
    }

    /**
     * Final and assigned only in the constructors, so an item's type cannot change after creation.
     */
    @Expose
    private final String type;

    @Expose
    private String idItem;

    @Expose
    private String pathCover;

    @Expose
    private String name;

    @Expose
    private String streamingUrl;

    @Expose
    private String encoding;

    /**
     * Left out in both directions when Gson runs with excludeFieldsWithoutExposeAnnotation, and
     * also left out of the Parcel, so it exists only in memory.
     */
    @Expose(serialize = false, deserialize = false)
    private Bitmap image;

    public WidgetItem(@Type String type) {
        this.type = type;
    }

    public WidgetItem(@Type String type, String idItem, String pathCover, String name) {
        this.type = type;
        this.idItem = idItem;
        this.pathCover = pathCover;
        this.name = name;
    }

    /**
     * Order must match writeToParcel: type, id, cover, name, stream URL, encoding; reading out of
     * order would shift every value into the wrong field.
     */
    public WidgetItem(Parcel in) {
        type = in.readString();
        idItem = in.readString();
        pathCover = in.readString();
        name = in.readString();
        streamingUrl = in.readString();
        encoding = in.readString();
    }

    public static final Creator<WidgetItem> CREATOR = new Creator<WidgetItem>() {
        @Override
        public WidgetItem createFromParcel(Parcel in) {
            return new WidgetItem(in);
        }

        @Override
        public WidgetItem[] newArray(int size) {
            return new WidgetItem[size];
        }
    };

    public String getEncoding() {
        return encoding;
    }

    public String getIdItem() {
        return idItem;
    }

    public @Nullable
    Bitmap getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPathCover() {
        return pathCover;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getType() {
        return type;
    }

    /**
     * Zero, since the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(idItem);
        dest.writeString(pathCover);
        dest.writeString(name);
        dest.writeString(streamingUrl);
        dest.writeString(encoding);
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathCover(String pathCover) {
        this.pathCover = pathCover;
    }

    public void setStreamingUrl(String streamingUrl) {
        this.streamingUrl = streamingUrl;
    }
}
