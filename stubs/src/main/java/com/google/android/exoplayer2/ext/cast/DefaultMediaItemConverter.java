// Stand-in for ExoPlayer 2's cast extension (DefaultMediaItemConverter), which no registry serves: carries
// the media item's id, URI, MIME type and title/artist in the Cast MediaInfo and its custom data, and reads
// them back.
package com.google.android.exoplayer2.ext.cast;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultMediaItemConverter implements MediaItemConverter {
    private static final String KEY_MEDIA_ITEM = "mediaItem";
    private static final String KEY_MEDIA_ID = "mediaId";
    private static final String KEY_URI = "uri";
    private static final String KEY_MIME_TYPE = "mimeType";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ARTIST = "artist";

    @Override
    public MediaItem toMediaItem(MediaQueueItem mediaQueueItem) {
        MediaInfo mediaInfo = mediaQueueItem.getMedia();
        if (mediaInfo == null || mediaInfo.getCustomData() == null) {
            throw new IllegalArgumentException("The queue item carries no media item");
        }
        try {
            JSONObject json = mediaInfo.getCustomData().getJSONObject(KEY_MEDIA_ITEM);
            MediaMetadata.Builder metadata = new MediaMetadata.Builder();
            if (json.has(KEY_TITLE)) {
                metadata.setTitle(json.getString(KEY_TITLE));
            }
            if (json.has(KEY_ARTIST)) {
                metadata.setArtist(json.getString(KEY_ARTIST));
            }
            return new MediaItem.Builder()
                    .setMediaId(json.getString(KEY_MEDIA_ID))
                    .setUri(Uri.parse(json.getString(KEY_URI)))
                    .setMimeType(json.optString(KEY_MIME_TYPE, null))
                    .setMediaMetadata(metadata.build())
                    .build();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public MediaQueueItem toMediaQueueItem(MediaItem mediaItem) {
        if (mediaItem.localConfiguration == null || mediaItem.localConfiguration.mimeType == null) {
            throw new IllegalArgumentException("The media item needs a URI and a MIME type");
        }
        // The stub always marks the Cast metadata as a music track, whereas ExoPlayer's converter
        // uses that type only for audio MIME types and the movie type otherwise.
        com.google.android.gms.cast.MediaMetadata metadata =
                new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        // The custom data carries only the id, URI, MIME type, title and artist, so the item's DRM
        // configuration, which ExoPlayer's converter also carries, does not survive the round trip
        // here.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_MEDIA_ID, mediaItem.mediaId);
            json.put(KEY_URI, mediaItem.localConfiguration.uri.toString());
            json.put(KEY_MIME_TYPE, mediaItem.localConfiguration.mimeType);
            if (mediaItem.mediaMetadata.title != null) {
                json.put(KEY_TITLE, mediaItem.mediaMetadata.title.toString());
                metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, mediaItem.mediaMetadata.title.toString());
            }
            if (mediaItem.mediaMetadata.artist != null) {
                json.put(KEY_ARTIST, mediaItem.mediaMetadata.artist.toString());
                metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_ARTIST, mediaItem.mediaMetadata.artist.toString());
            }
            MediaInfo mediaInfo = new MediaInfo.Builder(mediaItem.localConfiguration.uri.toString())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(mediaItem.localConfiguration.mimeType)
                    .setMetadata(metadata)
                    .setCustomData(new JSONObject().put(KEY_MEDIA_ITEM, json))
                    .build();
            return new MediaQueueItem.Builder(mediaInfo).build();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
