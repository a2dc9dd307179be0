package com.alrarix.models;

import java.util.List;

/**
 * The answer of the social search, read by Gson. Only its best result's track data is read (by
 * BestResultMapper, which turns it into a TrackVO).
 */
public class SocialSearch {

    public static class BestResult {

        /**
         * One track of the best result: ids, name, duration text, album, position in the album,
         * artists (ids, names and pictures aligned by index) and the volume number as text.
         */
        public static class Data {
            private int phonogramId;
            private int trackNumber;
            private String name;
            private String leftTime;
            private String albumId;
            private String albumName;
            private String albumCover;
            private int numTracks;
            private List<String> artistId;
            private List<String> artistName;
            private List<String> artistPicture;
            private String volumeNumber;

            public int getPhonogramId() {
                return phonogramId;
            }

            public int getTrackNumber() {
                return trackNumber;
            }

            public String getName() {
                return name;
            }

            public String getLeftTime() {
                return leftTime;
            }

            public String getAlbumId() {
                return albumId;
            }

            public String getAlbumName() {
                return albumName;
            }

            public String getAlbumCover() {
                return albumCover;
            }

            public int getNumTracks() {
                return numTracks;
            }

            public List<String> getArtistId() {
                return artistId;
            }

            public List<String> getArtistName() {
                return artistName;
            }

            public List<String> getArtistPicture() {
                return artistPicture;
            }

            public String getVolumeNumber() {
                return volumeNumber;
            }
        }
    }
}
