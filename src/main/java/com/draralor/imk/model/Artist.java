/*
 * Lists the alternative keys under which an artist photo, name and id may appear, and holds one
 * artist's fields with a readable toString.
 */
package com.draralor.imk.model;

public class Artist {

    /**
     * Artist field keys
     */
    public static String[] fieldsArtistPhoto = {"artistaFoto", "artistPicture", "artist_photo"};
    public static String[] fieldsArtistName = {"artist_name", "artistName", "artistaNome", "artistaNome_original", "name"};
    public static String[] fieldsArtistID = {"music_artist_id", "artistId", "artistaId", "artist_id"};


    String picture;

    boolean isFavorite;

    int artistId;
    String name;

    @Override
    public String toString() {
        // Output reads like "Artist: id:5 name:X picture:null isFavorite:false " with a trailing
        // space, since unset object fields print as null.
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("Artist: ");
        mStringBuffer.append("id:");
        mStringBuffer.append(artistId);
        mStringBuffer.append(" name:");
        mStringBuffer.append(name);
        mStringBuffer.append(" picture:");
        mStringBuffer.append(picture);
        mStringBuffer.append(" isFavorite:");
        mStringBuffer.append(isFavorite);
        mStringBuffer.append(" ");
        return mStringBuffer.toString();
    }
}
