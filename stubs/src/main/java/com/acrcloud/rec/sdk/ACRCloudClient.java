// Stand-in for the ACRCloud SDK client (com.acrcloud.rec.sdk.ACRCloudClient) and for the recognition service
// it asks, neither of which can be had here. As the SDK does, a started recognition records the microphone
// (8 kHz mono, 16 bit, five seconds) on a thread of its own and reports to the listener on the main thread,
// in the service's result format. The service's part is done here, against the recordings of its bucket,
// which a test's or driver's own call uploads (upload, as the bucket's owner uploads songs with their
// metadata). A recording's fingerprint is the pitch of each 0.1 s frame (in semitones, from its zero
// crossings; a quiet frame has none); what was heard matches a recording of the bucket when, at some point
// of it, four fifths of its frames agree. Matches answer code 0 with their metadata, score and offset;
// no match answers 1001 "No result", a microphone that records nothing 2000.
package com.acrcloud.rec.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ACRCloudClient {
    private static final int RATE = 8000;
    private static final int FRAME = RATE / 10;
    /** The bucket's recordings have a pitch each HOP samples, so that what was heard lines up with them. */
    private static final int HOP = FRAME / 10;
    private static final int QUIET = Integer.MIN_VALUE;
    /** The bucket: each recording's metadata and its pitches (each HOP samples). */
    private static final Map<String, int[]> BUCKET = new LinkedHashMap<>();

    private ACRCloudConfig config;
    /** The running recognition's number; 0 while none runs (a cancelled one reports nothing). */
    private volatile int running;
    private int started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Adds a recording (8 kHz mono samples) with its music metadata (a JSON object: title, artists, album…); the same metadata again replaces its recording. */
    public static synchronized void upload(short[] recording, String music) {
        int[] pitches = new int[Math.max(0, (recording.length - FRAME) / HOP + 1)];
        for (int i = 0; i < pitches.length; i++) {
            pitches[i] = pitch(recording, i * HOP);
        }
        BUCKET.put(music, pitches);
    }

    public boolean initWithConfig(ACRCloudConfig config) {
        if (config == null || config.context == null || config.acrcloudListener == null
                || config.host == null || config.accessKey == null || config.accessSecret == null) {
            return false;
        }
        this.config = config;
        return true;
    }

    public boolean startRecognize() {
        if (config == null || running != 0) {
            return false;
        }
        int recognition = running = ++started;
        IACRCloudListener listener = config.acrcloudListener;
        new Thread(() -> {
            short[] heard = record(recognition);
            String result = heard == null ? status(2000, "Record error") : recognize(heard);
            handler.post(() -> {
                if (running == recognition) {
                    running = 0;
                    listener.onResult(result);
                }
            });
        }).start();
        return true;
    }

    public void cancel() {
        running = 0;
    }

    public void release() {
        cancel();
        config = null;
    }

    /** Five seconds of the microphone; null when it records nothing. */
    private short[] record(int recognition) {
        AudioRecord microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(FRAME * 2, AudioRecord.getMinBufferSize(RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        try {
            if (microphone.getState() != AudioRecord.STATE_INITIALIZED) {
                return null;
            }
            microphone.startRecording();
            short[] heard = new short[RATE * 5];
            for (int at = 0, read; at < heard.length && running == recognition; at += read) {
                read = microphone.read(heard, at, Math.min(FRAME, heard.length - at));
                if (read <= 0) {
                    return null;
                }
            }
            return heard;
        } finally {
            microphone.release();
        }
    }

    /** The service's answer for what was heard: the recordings of the bucket that it matches. */
    private static synchronized String recognize(short[] heard) {
        int[] pitches = new int[heard.length / FRAME];
        for (int i = 0; i < pitches.length; i++) {
            pitches[i] = pitch(heard, i * FRAME);
        }
        try {
            JSONArray music = new JSONArray();
            for (Map.Entry<String, int[]> song : BUCKET.entrySet()) {
                int[] known = song.getValue();
                int best = 0;
                int bestAt = 0;
                for (int at = 0; at + (pitches.length - 1) * (FRAME / HOP) < known.length; at++) {
                    int agree = 0;
                    for (int i = 0; i < pitches.length; i++) {
                        agree += pitches[i] == known[at + i * (FRAME / HOP)] ? 1 : 0;
                    }
                    if (agree > best) {
                        best = agree;
                        bestAt = at;
                    }
                }
                if (best * 5 >= pitches.length * 4) {
                    music.put(new JSONObject(song.getKey()).put("score", best * 100 / pitches.length)
                            .put("play_offset_ms", bestAt * HOP * 1000L / RATE));
                }
            }
            if (music.length() == 0) {
                return status(1001, "No result");
            }
            return new JSONObject(status(0, "Success")).put("metadata", new JSONObject().put("music", music)).toString();
        } catch (JSONException e) {
            return status(2002, "Metadata parse error");
        }
    }

    private static String status(int code, String message) {
        return "{\"status\":{\"msg\":\"" + message + "\",\"code\":" + code + ",\"version\":\"1.0\"}}";
    }

    /** The pitch of the frame at start, in semitones (A4 is 69), from its zero crossings; QUIET when it is too quiet. */
    private static int pitch(short[] samples, int start) {
        long loudness = 0;
        int crossings = 0;
        for (int i = start; i < start + FRAME; i++) {
            loudness += Math.abs(samples[i]);
            crossings += i > start && (samples[i - 1] < 0) != (samples[i] < 0) ? 1 : 0;
        }
        if (loudness < FRAME * 300L || crossings == 0) {
            return QUIET;
        }
        double hertz = crossings * (double) RATE / (2 * FRAME);
        return (int) Math.round(69 + 12 * Math.log(hertz / 440) / Math.log(2));
    }
}
