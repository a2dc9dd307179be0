// Stand-in for the AAC decoder library's MultiPlayer (imported from com.spoledge.aacdecoderAmco), which no
// registry serves: plays AAC and MP3 streams alike (android.media.MediaPlayer tells the format itself).
package com.spoledge.aacdecoderAmco;

public class MultiPlayer extends AACPlayer {
    public MultiPlayer() {
        super();
    }

    public MultiPlayer(PlayerCallback playerCallback) {
        super(playerCallback);
    }

    public MultiPlayer(PlayerCallback playerCallback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        super(playerCallback, audioBufferCapacityMs, decodeBufferCapacityMs);
    }
}
