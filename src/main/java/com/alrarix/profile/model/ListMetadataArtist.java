/*
 * Wraps a list of MetadataArtist. The JsonAdapter annotation makes Gson build it through
 * ListMetadataArtistDeserializer instead of reading its fields directly.
 */
package com.alrarix.profile.model;

import com.google.gson.annotations.JsonAdapter;
import com.draralor.imk.gson.deserializer.ListMetadataArtistDeserializer;

import java.util.List;

@JsonAdapter(ListMetadataArtistDeserializer.class)
public class ListMetadataArtist {
    private List<MetadataArtist> artistList;

    public List<MetadataArtist> getArtistList() {
        return artistList;
    }

    public void setArtistList(List<MetadataArtist> artistList) {
        this.artistList = artistList;
    }
}
