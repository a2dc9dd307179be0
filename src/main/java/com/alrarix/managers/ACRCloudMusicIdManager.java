/*
 * Wraps the ACRCloud SDK client to identify a recording and report the result to the inherited
 * musicIdlistener. The constructor builds a config from the inherited identifierConfig and
 * initializes the client. startId begins recognition, and the SDK then calls onVolumeChanged while
 * recording and onResult once with a JSON string. onResult stops the client and picks the
 * highest-scoring music match, preferring metadata for the device's country. It passes artist,
 * title, album and track id to updateMetaDataFields, or reports a reason through OnMatchNotFound.
 * The mProcessing flag ties these calls together: only one recognition may run at a time, and
 * cancelID or onResult ends it.
 */
package com.alrarix.managers;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.acrcloud.rec.sdk.ACRCloudConfig;
import com.acrcloud.rec.sdk.IACRCloudListener;
import com.alrarix.models.acrCloud.AMCOMetadata;
import com.alrarix.models.acrCloud.Artist;
import com.alrarix.models.acrCloud.ExternalMetadata;
import com.alrarix.models.acrCloud.Music;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ACRCloudMusicIdManager extends AbstractMusicIdManager
        implements IACRCloudListener {

    private               String tag       = ACRCloudMusicIdManager.class.getName(); // String to use for logs.
    /**
     * True from a successful startRecognize until cancelID or onResult clears it, and it makes a
     * second startId report "Already processing".
     */
    private boolean      mProcessing= false;
    /**
     * Holds the result of the last initWithConfig call; startId refuses to record while it is
     * false.
     */
    private boolean      initState  = false;

    /**
     * Set on each startId; onVolumeChanged measures elapsed seconds from it.
     */
    private long         startTime  = 0;
    /**
     * Last whole second reported, used so that the record-time message changes at most once per
     * second.
     */
    private long         lastTime   = 0;
    private ACRCloudClient mClient    = null;

    public ACRCloudMusicIdManager(Activity activity) {
        super(activity);

        // init has already sent setError on failure; this adds a no-match report only if the
        // superclass left a listener set.
        if (!init() && musicIdlistener != null) {
            musicIdlistener.OnMatchNotFound("ACRCloud is not initialized");
        }
    }

    /**
     * Every call creates a new client and overwrites both mClient and initState, so the retries in
     * startId and cancelID start from a fresh client.
     */
    private boolean init() {
        ACRCloudConfig mConfig = new ACRCloudConfig();

        mConfig.acrcloudListener = this;
        mConfig.context = activity;
        mConfig.host = identifierConfig.getHost();
        mConfig.accessKey = identifierConfig.getAccessKey();
        mConfig.accessSecret = identifierConfig.getAccessSecret();
        mConfig.protocol = identifierConfig.isUse_https() ?
                ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTPS :
                ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTP;
        // In remote mode each recognition goes to the configured host, bounded by the configured
        // request timeout.
        mConfig.reqMode = ACRCloudConfig.ACRCloudRecMode.REC_MODE_REMOTE;
        mConfig.requestTimeout = identifierConfig.getRequestTimeOut();

        this.mClient = new ACRCloudClient();
        this.initState = this.mClient.initWithConfig(mConfig);
        if (musicIdlistener != null) {
            if (this.initState) {
                musicIdlistener.setMessage("ACRCloud initialized");
            } else {
                musicIdlistener.setError("Can't initialize ACRCloud");
            }
        }

        return this.initState;
    }

    /**
     * Call this to start a recognition.
     */
    @Override
    public void startId() {
        // After a failed init this retries initialization but still returns without recording, so
        // the caller must call startId again.
        if (!this.initState) {
            if (musicIdlistener != null) {
                musicIdlistener.OnMatchNotFound("ACRCloud is not initialized");
            }

            init();

            return;
        }

        if (!this.mProcessing) {
            this.mProcessing = true;
            // Clears the inherited flag that cancelID sets before the new attempt begins.
            cancelled = false;
            if (this.mClient == null) {
                this.mProcessing = false;
                if (musicIdlistener != null) {
                    musicIdlistener.OnMatchNotFound("ACRCloud client is not initialized, trying to initialize it again");
                    // The re-initialization in this branch runs only when a listener is set.
                    init();
                }
            } else if (!this.mClient.startRecognize()) {
                this.mProcessing = false;
                if (musicIdlistener != null) {
                    musicIdlistener.OnMatchNotFound("Can't start recognition");
                }
            }
            // mProcessing is still true only if the client existed and startRecognize succeeded,
            // so OnStartId fires only for a real start.
            if (this.mProcessing && musicIdlistener != null) {
                musicIdlistener.OnStartId();
                musicIdlistener.setMessage("Recognition started");
            }

            // This is recorded even when the start failed; only onVolumeChanged reads it.
            startTime = System.currentTimeMillis();
        } else if (musicIdlistener != null){
            musicIdlistener.setError("Already processing");
        }
    }

    @Override
    public void cancelID() {
        // Whatever branch runs, the method ends with mProcessing false and cancelled true.
        if (this.mProcessing) {
            if (this.mClient != null) {
                this.mClient.cancel();
                if (musicIdlistener != null) {
                    musicIdlistener.setMessage("Recognition cancelled");
                }
            } else if (musicIdlistener != null) {
                musicIdlistener.setError("ACRCloud client is not initialized, trying to initialize it again");
                init();
            }
        } else if (musicIdlistener != null) {
            musicIdlistener.setError("Already cancelled");
        }

        this.mProcessing = false;

        cancelled = true;
    }

    @Override
    public void onResult(String result) {
        // The client is stopped before the result is parsed, so recording ends first. Unlike
        // cancelID, this does not set cancelled.
        if (this.mProcessing) {
            if (this.mClient != null) {
                this.mClient.cancel();
                if (musicIdlistener != null) {
                    musicIdlistener.setMessage("Recognition cancelled");
                }
            } else if (musicIdlistener != null) {
                musicIdlistener.setError("ACRCloud client is not initialized, trying to initialize it again");
                init();
            }
        } else if (musicIdlistener != null) {
            musicIdlistener.setError("Already cancelled");
        }

        this.mProcessing = false;

        GeneralLog.i(tag, result);

        try {
            JSONObject j = new JSONObject(result);
            JSONObject j1 = j.getJSONObject("status");

            // A missing code becomes -1, which fails the check below and is reported as "unknown
            // error, code: -1".
            int statusCode = j1.optInt("code", -1);

            if (statusCode == 0) {
                // getJSONObject throws JSONException when the key is absent, and that lands in the
                // catch block below.
                JSONObject metadata = j.getJSONObject("metadata");

                if (metadata != null) {
                    JSONArray music = metadata.optJSONArray("music");

                    if (music != null) {
                        Gson gson = new Gson();
                        // Gson maps each element of the music array to a Music object.
                        Music[] musics = gson.fromJson(music.toString(), Music[].class);
                        List<Music> musicList = Arrays.asList(musics);
                        List<Music> sortedList = new ArrayList<>(musicList);

                        if (!sortedList.isEmpty()) {
                            // Orders descending by score, so get(0) below picks the entry with the
                            // highest score.
                            Collections.sort(
                                    sortedList,
                                    (music1, music2) -> music2.getScore() - music1.getScore()
                            );

                            // For example, with scores 70, 95 and 80 the sorted order is 95, 80,
                            // 70, so the 95 entry is used.
                            Music firstMusic = sortedList.get(0);
                            ExternalMetadata external_metadata = firstMusic.getExternalMetadata();

                            if (external_metadata != null) {

                                List<AMCOMetadata> amcoList = external_metadata.getAMCOMetadata();

                                if (amcoList != null) {
                                    // Prefers the first entry for the current country and
                                    // otherwise falls back to the first entry overall. An empty
                                    // AMCO list makes get(0) throw, which the catch block reports
                                    // as no match.
                                    List<AMCOMetadata> amcoListFiltered = filterByTerritory(amcoList);
                                    AMCOMetadata amco = amcoListFiltered.isEmpty() ?
                                            amcoList.get(0) : amcoListFiltered.get(0);
                                    // A missing track gives an empty id and title, and a missing
                                    // album gives an empty album title.
                                    String trackId = amco.getTrack() == null ? "" : amco.getTrack().getId();
                                    String albumTitle = amco.getAlbum() == null ? "" : amco.getAlbum().getName();
                                    String fullTitle = amco.getTrack() == null ? "" : amco.getTrack().getName();
                                    List<Artist> artistList = amco.getArtists();
                                    // Unlike the other fields, the artist name stays null when
                                    // there are no artists or the first one is null.
                                    String artistName = null;

                                    if (artistList != null && !artistList.isEmpty()) {
                                        Artist artist = artistList.get(0);

                                        if (artist != null) {
                                            artistName = artist.getName();
                                        }
                                    }

                                    updateMetaDataFields(artistName, fullTitle, albumTitle, trackId);
                                } else {
                                    // Without AMCO data the base Music fields are used and the
                                    // track id is sent empty. The title comes straight from
                                    // getTitle and is not defaulted.
                                    String albumTitle = firstMusic.getAlbum() == null ? "" :
                                            firstMusic.getAlbum().getName();
                                    String fullTitle = firstMusic.getTitle();
                                    List<Artist> artistList = firstMusic.getArtists();
                                    String artistName = null;

                                    if (artistList != null && !artistList.isEmpty()) {
                                        Artist artist = artistList.get(0);

                                        if (artist != null) {
                                            artistName = artist.getName();
                                        }
                                    }

                                    updateMetaDataFields(artistName, fullTitle, albumTitle, "");
                                }
                            } else {
                                // Same fallback as above, used when the match has no external
                                // metadata at all.
                                String albumTitle = firstMusic.getAlbum() == null ? "" :
                                        firstMusic.getAlbum().getName();
                                String fullTitle = firstMusic.getTitle();
                                List<Artist> artistList = firstMusic.getArtists();
                                String artistName = null;

                                if (artistList != null && !artistList.isEmpty()) {
                                    Artist artist = artistList.get(0);

                                    if (artist != null) {
                                        artistName = artist.getName();
                                    }
                                }

                                updateMetaDataFields(artistName, fullTitle, albumTitle, "");
                            }
                        } else if (musicIdlistener != null) {
                            musicIdlistener.OnMatchNotFound("empty music array");
                        }
                    } else if (musicIdlistener != null) {
                        musicIdlistener.OnMatchNotFound("no music array");
                    }
                } else if (musicIdlistener != null) {
                    musicIdlistener.OnMatchNotFound("no metadata");
                }
            } else if (musicIdlistener != null) {
                // Any nonzero status, including the -1 default, is turned into text by
                // errorDetail.
                musicIdlistener.OnMatchNotFound(errorDetail(statusCode));
            }
        } catch (Exception e) {
            if (musicIdlistener != null) {
                musicIdlistener.OnMatchNotFound(e.getMessage());
            }
        }
    }

    @NonNull
    private List<AMCOMetadata> filterByTerritory(@Nullable List<AMCOMetadata> amcoList) {
        List<AMCOMetadata> filteredAmcoList = new ArrayList<>();

        if (amcoList != null && !amcoList.isEmpty()) {
            String currentCountry = Store.getCountryCode(activity).toLowerCase();

            for (AMCOMetadata amco : amcoList) {
                String territories = amco.getTerritories();

                if (territories != null && territories.toLowerCase().contains(currentCountry)) {
                    filteredAmcoList.add(amco);
                }
            }
        }

        return filteredAmcoList;
    }

    @Override
    public void onVolumeChanged(double volume) {
        // Integer division truncates, so 2,999 ms gives 2 seconds. A message is sent only when
        // that number changes, not on every volume callback.
        long time = (System.currentTimeMillis() - startTime) / 1000;

        if (time != lastTime) {
            lastTime = time;

            if (musicIdlistener != null) {
                musicIdlistener.setMessage("Record Time: " + time + "s");
            }
        }
    }

    @NonNull
    private String errorDetail(int errorCode) {
        switch (errorCode) {
            case 1001:
                return "No hay resultado de reconocimiento";
            case 2000:
                return "Error de grabaci\u00f3n (el dispositivo puede no tener permiso)";
            case 2001:
                return "Inicializaci\u00f3n fallida o solicitud de espera";
            case 2002:
                return "Error de an\u00e1lisis de metadatos";
            case 2004:
                return "No se puede generar huella digital";
            case 2005:
                return "Se acab\u00f3 el tiempo";
            case 3000:
                return "Error de servicio de reconocimiento (error de http 500)";
            default:
                return "unknown error, code: " + errorCode;
        }
    }
}
