// Stand-in for ExoPlayer 2.8's offline DownloadAction (com.google.android.exoplayer2.offline.DownloadAction),
// which the served 2.19.1 no longer has: a request to download or remove the content at a URI.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public abstract class DownloadAction {
    public final String type;
    public final int version;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final byte[] data;

    protected DownloadAction(String type, int version, Uri uri, boolean isRemoveAction, byte[] data) {
        this.type = type;
        this.version = version;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data == null ? new byte[0] : data;
    }

    public boolean isSameMedia(DownloadAction other) {
        return uri.equals(other.uri);
    }
}
