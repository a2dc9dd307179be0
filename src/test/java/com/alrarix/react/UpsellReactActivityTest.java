package com.alrarix.react;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.react.activities.UpsellFixedReactActivity;
import com.alrarix.react.activities.UpsellReactActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The React upsell screen attaches its page 500 ms after it opens. A user who leaves, goes back or
 * turns the device within that time must not crash the app, and the page shows once the screen is
 * back. The React page itself needs a React Native host the tests do not have, so a plain fragment
 * stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFirebaseCrashlytics.class)
public class UpsellReactActivityTest {

    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void catchUncaught() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    @After
    public void restoreUncaught() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** The screen as it opens, with a plain fragment in place of its React page. */
    private static ActivityController<UpsellFixedReactActivity> open() {
        ActivityController<UpsellFixedReactActivity> screen = Robolectric.buildActivity(UpsellFixedReactActivity.class).create();
        ReflectionHelpers.setField(UpsellReactActivity.class, screen.get(), "fragment", new Fragment());
        return screen.start().postCreate(null).resume().visible();
    }

    /** Lets the screen's 500 ms pass, in real time and on the main looper's clock. */
    private static void passHalfASecond() throws InterruptedException {
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Fragment page(UpsellReactActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.react_fragment);
    }

    @Test
    public void leavingTheScreenWithinHalfASecondKeepsItsPageForTheReturn() throws Exception {
        ActivityController<UpsellFixedReactActivity> screen = open();
        screen.pause().stop().saveInstanceState(new Bundle());
        passHalfASecond();
        assertTrue(uncaught.toString(), uncaught.isEmpty());

        screen.start().resume();
        assertNotNull(page(screen.get()));
    }

    @Test
    public void goingBackWithinHalfASecondEndsTheScreenQuietly() throws Exception {
        ActivityController<UpsellFixedReactActivity> screen = open();
        screen.pause().stop().destroy();
        passHalfASecond();
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void turningTheDeviceWithinHalfASecondShowsThePageInTheNewScreen() throws Exception {
        ActivityController<UpsellFixedReactActivity> screen = open();
        screen.recreate();
        ReflectionHelpers.setField(UpsellReactActivity.class, screen.get(), "fragment", new Fragment());
        passHalfASecond();
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertNotNull(page(screen.get()));
    }
}
