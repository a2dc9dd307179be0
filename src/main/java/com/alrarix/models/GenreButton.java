/*
 * Genre button record read from the genre buttons JSON by Gson, with each field mapped to its JSON
 * key by SerializedName. It can be carried between Android components either by Java serialization
 * or as a Parcelable. The Parcel constructor and writeToParcel must handle the five fields in the
 * same order.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenreButton implements Serializable, Parcelable {

    /**
     * Fixed, so serialized forms stay readable after compatible changes to the class.
     */
    private final static long serialVersionUID = 1745514038006761374L;
    /**
     * Expose only takes effect when the Gson in use is built to exclude unexposed fields;
     * otherwise every field is read either way.
     */
    @SerializedName("idStore")
    @Expose
    private String idStore;
    @SerializedName("idGenre")
    @Expose
    private String idGenre;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("idCms")
    @Expose
    private String idCms;
    @SerializedName("alias")
    @Expose
    private String alias;

    public GenreButton() {}

    public String getAlias() {
        return alias;
    }

    public String getIdCms() {
        return idCms;
    }

    public String getIdGenre() {
        return idGenre;
    }

    public String getIdStore() {
        return idStore;
    }

    public String getName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIdCms(String idCms) {
        this.idCms = idCms;
    }

    public void setIdGenre(String idGenre) {
        this.idGenre = idGenre;
    }

    public void setIdStore(String idStore) {
        this.idStore = idStore;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields come back as null.
        dest.writeValue(idStore);
        dest.writeValue(idGenre);
        dest.writeValue(name);
        dest.writeValue(idCms);
        dest.writeValue(alias);
    }

    public GenreButton(Parcel in) {
        // Reads in the write order idStore, idGenre, name, idCms, alias; reordering either side
        // puts values in the wrong fields.
        this.idStore = (String) in.readValue(String.class.getClassLoader());
        this.idGenre = (String) in.readValue(String.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.idCms = (String) in.readValue(String.class.getClassLoader());
        this.alias = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<GenreButton> CREATOR = new Parcelable.Creator<GenreButton>() {
        @Override
        public GenreButton createFromParcel(Parcel in) {
            return new GenreButton(in);
        }

        @Override
        public GenreButton[] newArray(int size) {
            return new GenreButton[size];
        }

    };
}
