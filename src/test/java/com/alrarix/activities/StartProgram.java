package com.alrarix.activities;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
 * then each text given in -Dstart.taps (comma separated), in turn. It stops when the app waits for
 * the user and no tap is left. Not a test: surefire runs it only when named (-Dtest=StartProgram).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        BackEndStandIn standIn = BackEndStandIn.start(18080);
        try {
            ProgramDriver driver = new ProgramDriver(System.out, new File("target/screens"));
            driver.startProcess();
            driver.launch();
            List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
            taps.removeIf(String::isEmpty);
            while (true) {
                driver.runUntilIdle(2000, 60_000);
                driver.report();
                String tap = driver.top() instanceof com.alrarix.user_data_permissions.UserDataPermissionsActivity
                        ? ApaManager.getInstance().getMetadata().getString("udp_alert_accept_permission")
                        : taps.isEmpty() ? null : taps.remove(0);
                if (tap == null) break;
                System.out.println("Tap: " + tap);
                if (!driver.tap(tap)) {
                    System.out.println("    (nothing shows it)");
                    break;
                }
            }
        } finally {
            standIn.stop();
        }
    }
}
