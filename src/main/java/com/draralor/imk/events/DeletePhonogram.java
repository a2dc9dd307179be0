package com.draralor.imk.events;

public class DeletePhonogram extends ImuEvent {

    /**
     * The int-only constructor assumes MUSIC; the String one takes a podcast episode id.
     */
    public DeletePhonogram(int phonogram_id) {
        super(DataType.MUSIC, phonogram_id);
    }

    public DeletePhonogram(int phonogram_id, DataType dataType) {
        super(dataType, phonogram_id);
    }

    public DeletePhonogram(String idEpisodePodcast) {
        super(idEpisodePodcast);
    }

    public int getPhonogram_id() {
        return this.getId();
    }

    /** An album's download was deleted; the id is the album id. */
    public static class AlbumDeleted extends DeletePhonogram {
        public AlbumDeleted(int albumId) {
            super(albumId, DataType.ALBUM);
        }
    }

    /** A playlist's download was deleted; the id is the playlist id. */
    public static class PlaylistDeleted extends DeletePhonogram {
        public PlaylistDeleted(int playlistId) {
            super(playlistId, DataType.PLAYLIST);
        }
    }
}
