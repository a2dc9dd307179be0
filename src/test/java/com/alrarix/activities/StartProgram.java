package com.alrarix.activities;

import com.alrarix.common.utils.PlayServicesOnDevice;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.ShadowFirebaseMessaging;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackEndStandIn;

/**
 * The program's start (README): the back-end stand-in on 127.0.0.1:18080, then the launcher under
 * Robolectric as a user starts it. Each screen the app waits on is printed (name, texts) and saved
 * as a PNG under target/screens; on the consent screen the runner taps accept, as a user would, and
 * then each entry given in -Dstart.input (comma separated), in turn: a text or a picture's description
 * is tapped (a list row's word touches the row), "#name" touches the view of that id, "^" swipes the
 * screen up, "<text" the row where text shows left, "=text" is typed into the screen's field. It stops when
 * the app waits for the user and no entry is left. Tracks play for their length (ShadowPlayingAudioTrack).
 * With -Dstart.playServices=true the phone has Play services (PlayServicesOnDevice), and so the cast
 * devices. Not a test: surefire runs it only when named (-Dtest=StartProgram).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class, ShadowFirebaseMessaging.class, ShadowPlayingAudioTrack.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // the system creates the app's own services that it binds and hands their binders (Robolectric hands null)
        System.setProperty("robolectric.bindRealServices", "true");
        BackEndStandIn standIn = BackEndStandIn.start(18080);
        try {
            ProgramDriver driver = new ProgramDriver(System.out, new File("target/screens"));
            if (Boolean.getBoolean("start.playServices")) PlayServicesOnDevice.install(RuntimeEnvironment.getApplication());
            driver.startProcess();
            driver.launch();
            List<String> input = new ArrayList<>(Arrays.asList(System.getProperty("start.input", "").split(",")));
            input.removeIf(String::isEmpty);
            while (true) {
                driver.runUntilIdle(2000, 60_000);
                driver.report();
                String next = driver.top() instanceof com.alrarix.user_data_permissions.UserDataPermissionsActivity
                        ? ApaManager.getInstance().getMetadata().getString("udp_alert_accept_permission")
                        : input.isEmpty() ? null : input.remove(0);
                if (next == null) break;
                if (!driver.enter(next)) {
                    System.out.println("    (nothing shows it)");
                    break;
                }
            }
        } finally {
            standIn.stop();
        }
    }
}
