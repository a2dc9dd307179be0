/*
 * A plain holder that Gson fills from the detail JSON by matching field names, so each field's
 * name must stay equal to its JSON key. It exposes only getters, and fields absent from the body
 * keep null or 0. The nested classes mirror the album, artist and songwriter objects of that body.
 */
package com.alrarix.models;

import java.util.List;

/**
 * The detail of one track (phonogram) as the back end sends it, read by Gson: its ids, name,
 * duration, year, record label and volume, its album (with the cover in several sizes), its
 * artists and its songwriters.
 */
public class PhonogramDetail {

    private String id;
    private int recorderId;
    private String name;
    /**
     * Duration and year are kept as strings, and nothing here parses them.
     */
    private String duration;
    private String year;
    private String recordLabel;
    private int volumeNumber;
    /**
     * Null when the body has no album object, and the same holds for coverPaths inside it.
     */
    private AlbumBean album;
    /**
     * Gson builds these lists from the JSON arrays; an absent array leaves the field null rather
     * than an empty list.
     */
    private List<ArtistsBean> artists;
    private List<SongwritersBean> songwriters;

    public String getId() {
        return id;
    }

    public int getRecorderId() {
        return recorderId;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getYear() {
        return year;
    }

    public String getRecordLabel() {
        return recordLabel;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    public AlbumBean getAlbum() {
        return album;
    }

    public List<ArtistsBean> getArtists() {
        return artists;
    }

    public List<SongwritersBean> getSongwriters() {
        return songwriters;
    }

    public static class AlbumBean {
        private String id;
        private String name;
        private String cover;
        private CoverPathsBean coverPaths;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public CoverPathsBean getCoverPaths() {
            return coverPaths;
        }

        /**
         * Maps only the large size of the cover paths object; Gson drops any other sizes in the
         * body.
         */
        public static class CoverPathsBean {
            private String large;

            public String getLarge() {
                return large;
            }
        }
    }

    public static class ArtistsBean {
        private String id;
        private String name;
        private String picture;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }

    public static class SongwritersBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
