// Stand-in for the AAC decoder library's AACPlayer (imported by com.spoledge.aacdecoderAmco under its own
// package), which no registry serves: plays an AAC (or MP3) stream from a URL or an input stream through
// android.media.MediaPlayer, the decoder here, and reports start, stop and errors to its PlayerCallback.
package com.spoledge.aacdecoderAmco;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class AACPlayer {
    public static final int DEFAULT_AUDIO_BUFFER_CAPACITY_MS = 1500;
    public static final int DEFAULT_DECODE_BUFFER_CAPACITY_MS = 700;
    private static final String LOG = "AACPlayer";

    protected PlayerCallback playerCallback;
    protected int audioBufferCapacityMs = DEFAULT_AUDIO_BUFFER_CAPACITY_MS;
    protected int decodeBufferCapacityMs = DEFAULT_DECODE_BUFFER_CAPACITY_MS;
    protected MediaPlayer decoder;
    protected String userAgent;
    protected volatile boolean stopped;
    private final Object lock = new Object();

    public AACPlayer() {
        this(null);
    }

    public AACPlayer(PlayerCallback playerCallback) {
        this(playerCallback, DEFAULT_AUDIO_BUFFER_CAPACITY_MS, DEFAULT_DECODE_BUFFER_CAPACITY_MS);
    }

    public AACPlayer(PlayerCallback playerCallback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        setPlayerCallback(playerCallback);
        // Both capacities are only stored and read back here; the library sizes its input and
        // audio buffers from them, while MediaPlayer picks its own buffering.
        setAudioBufferCapacityMs(audioBufferCapacityMs);
        setDecodeBufferCapacityMs(decodeBufferCapacityMs);
    }

    /**
     * Gives a MediaPlayer, where the library's createDecoder builds its own AAC decoder, so an
     * override here must return a MediaPlayer.
     */
    protected MediaPlayer createDecoder() {
        return new MediaPlayer();
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public PlayerCallback getPlayerCallback() {
        return playerCallback;
    }

    public void setAudioBufferCapacityMs(int ms) {
        audioBufferCapacityMs = ms;
    }

    public int getAudioBufferCapacityMs() {
        return audioBufferCapacityMs;
    }

    public void setDecodeBufferCapacityMs(int ms) {
        decodeBufferCapacityMs = ms;
    }

    public int getDecodeBufferCapacityMs() {
        return decodeBufferCapacityMs;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** Plays the URL on a new thread; errors go to the callback. */
    public void playAsync(final String url) {
        playAsync(url, -1);
    }

    public void playAsync(final String url, final int expectedKBitSecRate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    play(url, expectedKBitSecRate);
                } catch (Throwable t) {
                    Log.e(LOG, "playAsync():", t);
                    if (playerCallback != null) {
                        playerCallback.playerException(t);
                    }
                }
            }
        }).start();
    }

    public void play(String url) throws Exception {
        play(url, -1);
    }

    /**
     * expectedKBitSecRate is passed on but never used, while the library sizes its input buffer
     * from it.
     */
    public void play(String url, int expectedKBitSecRate) throws Exception {
        URLConnection cn = new URL(url).openConnection();
        if (userAgent != null) {
            cn.setRequestProperty("User-Agent", userAgent);
        }
        cn.connect();
        dumpHeaders(cn);
        play(cn.getInputStream(), expectedKBitSecRate);
    }

    /** Plays the stream until it ends or stop() is called; blocks meanwhile. */
    public void play(InputStream is, int expectedKBitSecRate) throws Exception {
        stopped = false;
        if (decoder == null) {
            decoder = createDecoder();
        }
        MediaPlayer player = decoder;
        StreamDataSource source = new StreamDataSource(is);
        final boolean[] finished = new boolean[1];
        final Exception[] error = new Exception[1];
        try {
            player.reset();
            player.setDataSource(source);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (lock) {
                        finished[0] = true;
                        lock.notifyAll();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    synchronized (lock) {
                        error[0] = new IOException("MediaPlayer error " + what + "/" + extra);
                        lock.notifyAll();
                    }
                    return true;
                }
            });
            player.prepare();
            player.start();
            if (playerCallback != null) {
                // Beyond started, stopped and exceptions, no callback is made here; the library
                // also reports its audio track and PCM buffer fill levels.
                playerCallback.playerStarted();
            }
            synchronized (lock) {
                while (!stopped && !finished[0] && error[0] == null) {
                    lock.wait(200);
                }
            }
            if (error[0] != null && !stopped) {
                throw error[0];
            }
        } finally {
            player.reset();
            source.close();
            if (playerCallback != null) {
                // MediaPlayer gives no decoding performance figure, so none (0) is reported.
                playerCallback.playerStopped(0);
            }
        }
    }

    public void stop() {
        stopped = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    protected void dumpHeaders(URLConnection cn) {
        for (Map.Entry<String, List<String>> me : cn.getHeaderFields().entrySet()) {
            for (String s : me.getValue()) {
                Log.d(LOG, "header: key=" + me.getKey() + ", val=" + s);
            }
        }
    }

    /**
     * Feeds MediaPlayer from a stream read once, front to back. Read bytes are kept so the player can
     * look back while probing the format; beyond the window only recent bytes stay.
     */
    static final class StreamDataSource extends MediaDataSource {
        private static final int WINDOW = 1 << 20;
        private final InputStream in;
        private byte[] buffer = new byte[64 * 1024];
        private long base;
        private int length;
        private boolean eof;

        StreamDataSource(InputStream in) {
            this.in = in;
        }

        @Override
        public synchronized int readAt(long position, byte[] out, int offset, int size) throws IOException {
            if (position < base) {
                throw new IOException("Position " + position + " is no longer buffered");
            }
            while (!eof && position + size > base + length) {
                if (length == buffer.length) {
                    if (length >= 2 * WINDOW) {
                        int drop = length - WINDOW;
                        System.arraycopy(buffer, drop, buffer, 0, WINDOW);
                        base += drop;
                        length = WINDOW;
                    } else {
                        byte[] grown = new byte[buffer.length * 2];
                        System.arraycopy(buffer, 0, grown, 0, length);
                        buffer = grown;
                    }
                }
                int n = in.read(buffer, length, buffer.length - length);
                if (n < 0) {
                    eof = true;
                } else {
                    length += n;
                }
            }
            if (position < base) {
                throw new IOException("Position " + position + " is no longer buffered");
            }
            long available = base + length - position;
            if (available <= 0) {
                return -1;
            }
            int n = (int) Math.min(size, available);
            System.arraycopy(buffer, (int) (position - base), out, offset, n);
            return n;
        }

        @Override
        public long getSize() {
            return -1;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
