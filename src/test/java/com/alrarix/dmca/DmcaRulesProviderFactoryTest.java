package com.alrarix.dmca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The playback rules the subscription gets: a free (preview) user's one full play every four hours, kept on disk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rules need no app start
public class DmcaRulesProviderFactoryTest {

    private static final int FREE_PLAYLIST = 5;
    private static final long HOUR = 3600000L;
    private static final long START = 10 * HOUR;

    @Before
    public void setUp() {
        // the bundled ad settings are read through the app context
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ApaManager.mInstance = null;
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", null);
    }

    private static DmcaRulesProvider rules(boolean preview) {
        MySubscription subscription = new MySubscription();
        subscription.setPreview(preview);
        DmcaRulesProvider rules = new DmcaRulesProviderFactory(RuntimeEnvironment.getApplication(), subscription)
                .getDmcaRulesProvider();
        rules.setCurrentPlaylistType(FREE_PLAYLIST);
        return rules;
    }

    @Test
    public void aFreeUserGetsOneFullPlayEveryFourHoursEvenAfterARestartAndAPayingUserIsNotLimited() {
        assertTrue(rules(true).canPlayFirstFree(11, START, true));

        // a provider made later (the app started again) still knows that play
        DmcaRulesProvider later = rules(true);
        assertEquals(11, later.getFirstFreePlayPhonogramId());
        assertFalse(later.canPlayFirstFree(12, START + 3 * HOUR, true));
        assertTrue(later.canPlayFirstFree(12, START + 4 * HOUR, true));
        assertFalse(later.canSeek());

        DmcaRulesProvider paid = rules(false);
        assertTrue(paid.canPlayFirstFree(13, START + 5 * HOUR, true));
        assertTrue(paid.canSeek());
    }
}
