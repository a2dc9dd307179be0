/*
 * Plays AAC either from a remote URL, opened through an instrumented connection and wrapped in
 * FlashAACInputStream, or from a local file. Constructors chain to the three-argument one, which
 * sets the callback and buffer sizes before creating the decoder.
 */
package com.spoledge.aacdecoderAmco;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FlashAACPlayer extends AACPlayer {

    private InputStream istream = null;


    public FlashAACPlayer(PlayerCallback callback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        setPlayerCallback(callback);
        setAudioBufferCapacityMs(audioBufferCapacityMs);
        setDecodeBufferCapacityMs(decodeBufferCapacityMs);
        decoder = createDecoder();
    }

     public FlashAACPlayer() {
        this(null);
    }

    public FlashAACPlayer(PlayerCallback callback) {
        // Defaults to 1500 ms of audio buffer and 700 ms of decode buffer.
        this(callback, 1500, 700);
    }

      /**
     * Can play either remote or local URLs.
     */
    @Override
    public void play( String url, int sampleRate ) throws Exception {
        // A colon after position 0, as in http:, marks a URL; any other string, including one
        // starting with a colon, is opened as a file path.
        if ( url.indexOf(':') > 0 ) {
            URLConnection uc = HttpInstrumentation.openConnection(new URL(url).openConnection());
            uc.connect();

            dumpHeaders( uc );

            istream = uc.getInputStream();

            play( new FlashAACInputStream( istream ), sampleRate );
        }
        else {
            play( new FileInputStream( url ), sampleRate );
        }
    }

}
