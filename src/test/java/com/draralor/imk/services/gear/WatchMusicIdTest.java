package com.draralor.imk.services.gear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.alrarix.activities.MusicIdActivity;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;
import com.fenrofen.presentation.SignedInMainScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import backend.BackEndStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Music recognition asked for by a watch: a watch connects to the app's accessory agent (GearService,
 * which the framework starts by the app's accessory services profile) and sends IDENTIFY_SONG; the main
 * screen opens the music-id screen, which listens to the microphone. The song playing is recognised,
 * found in the catalogue, shown, kept in the history playlist and told to the watch. A song that the
 * recogniser doesn't know ends on the no-result screen, and the watch is told FAIL; so does one whose
 * catalogue id the back end refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class WatchMusicIdTest {

    private static final int RATE = 8000;
    /** Marea Azul's "Ola" (1004, on Mar Abierto), one note (semitones, A4 = 69) a second. */
    private static final short[] OLA = tune(64, 67, 69, 71, 72, 71, 69, 67, 64, 62, 60, 62);
    private static final String OLA_METADATA = "{\"title\":\"Ola\",\"artists\":[{\"name\":\"Marea Azul\"}],\"album\":{\"name\":\"Mar Abierto\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<GearService> agent;

    /** A Samsung phone: binding the main screen's watch agent creates it, and the system hands over its binder. */
    @Rule(order = 0)
    public ExternalResource phone = new ExternalResource() {
        @Override
        protected void before() {
            ShadowBuild.setManufacturer("samsung");
            agent = Robolectric.buildService(GearService.class).create();
            Intent bind = new Intent(app, GearService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, GearService.class), agent.get().onBind(bind));
        }
    };

    @Rule(order = 1)
    public SignedInMainScreen main = new SignedInMainScreen();

    @Test
    public void theSongPlayingIsIdentifiedShownKeptInTheHistoryAndToldToTheWatch() {
        ACRCloudClient.upload(OLA, OLA_METADATA);
        // five seconds of the song, from 3.43 s on
        hear(Arrays.copyOfRange(OLA, 27440, 27440 + 5 * RATE));
        SAPeerAgent watch = watchConnects();

        MusicIdActivity screen = asks(watch);
        List<String> shown = SignedInMainScreen.await(() -> ProgramDriver.texts(screen), texts -> Collections.frequency(texts, "Ola") == 2);
        // the result, and the history's row
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "Ola"));
        assertTrue(shown.toString(), shown.contains("Mar Abierto - Marea Azul"));
        // the history: the user's playlist of that name, which the screen made for it
        JsonObject history = null;
        for (JsonElement playlist : main.catalogue().getAsJsonArray("playlists")) {
            if (playlist.getAsJsonObject().get("title").getAsString().equals(ApaManager.getInstance().getMetadata().getString("gracenote_playlist_name"))) {
                history = playlist.getAsJsonObject();
            }
        }
        assertEquals("[\"1004\"]", history.getAsJsonArray("trackIds").toString());
        assertEquals(1, watch.received.size());
        assertTrue(watch.received.get(0), watch.received.get(0).contains("\"result\":\"OK\"") && watch.received.get(0).contains("\"playerTitle\":\"Ola\""));
    }

    @Test
    public void ofTwoCandidatesTheBestScoringSongIsTheOneIdentified() {
        // Horizonte's tune is Sal's but for its last second
        short[] sal = tune(57, 60, 62, 65, 67, 65);
        ACRCloudClient.upload(sal, "{\"title\":\"Sal\",\"artists\":[{\"name\":\"Marea Azul\"}],\"album\":{\"name\":\"Mar Abierto\"}}");
        ACRCloudClient.upload(tune(57, 60, 62, 65, 67, 69), "{\"title\":\"Horizonte\",\"artists\":[{\"name\":\"Marea Azul\"}],\"album\":{\"name\":\"Mar Abierto\"}}");
        // five seconds of Sal from 0.5 s on: both match, Horizonte (but its last half second) with the lower score
        hear(Arrays.copyOfRange(sal, RATE / 2, RATE / 2 + 5 * RATE));
        SAPeerAgent watch = watchConnects();

        MusicIdActivity screen = asks(watch);
        List<String> told = SignedInMainScreen.await(() -> watch.received, received -> !received.isEmpty());
        assertEquals(told.toString(), 1, told.size());
        assertTrue(told.get(0), told.get(0).contains("\"result\":\"OK\"") && told.get(0).contains("\"playerTitle\":\"Sal\""));
        assertTrue(ProgramDriver.texts(screen).toString(), ProgramDriver.texts(screen).contains("Sal"));
    }

    @Test
    public void aSongTheRecogniserDoesNotKnowEndsOnTheNoResultScreen() {
        ACRCloudClient.upload(OLA, OLA_METADATA);
        hear(tune(50, 53, 57, 50, 53, 57));
        SAPeerAgent watch = watchConnects();

        MusicIdActivity screen = asks(watch);
        String notFound = ApaManager.getInstance().getMetadata().getString("msg_track_not_found");
        List<String> shown = SignedInMainScreen.await(() -> ProgramDriver.texts(screen), texts -> texts.contains(notFound));
        assertTrue(shown.toString(), shown.contains(notFound));
        assertEquals(List.of("{\"action\":\"IDENTIFY_SONG\",\"result\":\"FAIL\"}"), watch.received);
    }

    @Test
    public void aSongWhoseCatalogueIdTheBackEndRefusesEndsOnTheNoResultScreen() throws Exception {
        // the identifier matches by the catalogue id the recogniser gives, not by a search
        JsonObject identifier = main.backEnd.standIn.data().getAsJsonObject("metadata")
                .getAsJsonObject("SongIdentifierConfig").getAsJsonObject("default");
        identifier.addProperty("enableMatchByID", true);
        identifier.addProperty("enableMatchBySearch", false);
        ApaManager.getInstance().getMetadata().setApaMetadata(main.backEnd.get("services/apa/metadata?sessionKey=test-ar"), "AR");
        // the recogniser knows the song with its catalogue id (Ola, 1004)
        short[] song = tune(74, 76, 78, 74, 76, 78);
        ACRCloudClient.upload(song, "{\"title\":\"Ola\",\"artists\":[{\"name\":\"Marea Azul\"}],\"album\":{\"name\":\"Mar Abierto\"},"
                + "\"external_metadata\":{\"amco\":[{\"track\":{\"id\":\"1004\",\"name\":\"Ola\"},\"territories\":\"AR\"}]}}");
        // the back end answers the track's detail with its error marker (a longer prefix than the catalogue's route)
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        main.backEnd.standIn.on("/api/track/detail/phonogramId/", call -> {
            asked.add(call.path);
            return new BackEndStandIn.Reply(200, "INVALID_PHONOGRAM".getBytes(StandardCharsets.UTF_8), "text/plain");
        });
        hear(Arrays.copyOfRange(song, RATE / 2, RATE / 2 + 5 * RATE));
        SAPeerAgent watch = watchConnects();

        MusicIdActivity screen = asks(watch);
        String notFound = ApaManager.getInstance().getMetadata().getString("msg_track_not_found");
        List<String> shown = SignedInMainScreen.await(() -> ProgramDriver.texts(screen), texts -> texts.contains(notFound));
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("/phonogramId/1004/"));
        assertTrue(shown.toString(), shown.contains(notFound));
        assertEquals(List.of("{\"action\":\"IDENTIFY_SONG\",\"result\":\"FAIL\"}"), watch.received);
    }

    /** The main screen shown; a watch connects: the framework starts the app's agent for it, which accepts. */
    private SAPeerAgent watchConnects() {
        main.controller.start().resume().visible();
        SAPeerAgent watch = SAPeerAgent.connect(app, "/draralor/imk/gear");
        shadowOf(Looper.getMainLooper()).idle();
        // the framework's start of the agent for the connection (the main screen's binding is listed as started too)
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !"com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(GearService.class.getName(), started.getComponent().getClassName());
        agent.withIntent(started).startCommand(0, 1);
        return watch;
    }

    /** The watch asks to identify the song (the microphone allowed before): the screen the main screen opens. */
    private MusicIdActivity asks(SAPeerAgent watch) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(watch.send(104, "IDENTIFY_SONG"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main.activity).getNextStartedActivityForResult().intent;
        assertEquals(MusicIdActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MusicIdActivity.class, opened).setup().get();
    }

    /** What the microphone hears: these samples (8 kHz), then silence. */
    private static void hear(short[] sound) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int at;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = at < sound.length ? sound[at++] : 0;
                }
                return size;
            }
        });
    }

    /** A tune: each note (in semitones, A4 = 69) a second, at 8 kHz. */
    private static short[] tune(int... notes) {
        short[] samples = new short[notes.length * RATE];
        for (int i = 0; i < samples.length; i++) {
            double hertz = 440 * Math.pow(2, (notes[i / RATE] - 69) / 12.0);
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * hertz * i / RATE));
        }
        return samples;
    }
}
