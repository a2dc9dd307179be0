/*
 * Plain public-field holder describing one album, its cover paths and artists.
 */
package com.draralor.imk.model;

public class AlbumDetails {

    public String id;
    public String name;
    public String recorder;
    public String cover;
    public CoverPathsInfoDetail coverPaths;
    public ArtistsDetail[] artists;
}
