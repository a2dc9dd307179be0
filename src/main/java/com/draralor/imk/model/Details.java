/*
 * Plain public-field record with id, label, duration, year, its album, songwriters and artists.
 */
package com.draralor.imk.model;

public class Details {
    public String id;
    public String name;
    public String volumeNumber;
    public String recordLabel;
    public AlbumDetails album;
    public String duration;
    public String year;
    public Songwriters[] songwriters;
    public ArtistsDetail[] artists;
}
