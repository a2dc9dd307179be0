package com.alrarix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.alrarix.models.AbstractAddonComponent;
import com.alrarix.models.AddonComponentVO;
import com.alrarix.mvp.models.AddOnHomeModel;
import com.draralor.imk.application.MyApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The karaoke add-on's home, through the model AddOnHomeFragment's presenter loads it with (the
 * screen itself needs the main screen as its host): one carousel a module of the add-on's CMS
 * page, each filled from its list on the stand-in. An add-on the back end doesn't know fails,
 * which the screen answers with its retry dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class AddOnHomeTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    private final AtomicReference<List<AbstractAddonComponent>> carousels = new AtomicReference<>();
    private final AtomicReference<Throwable> error = new AtomicReference<>();

    @Before
    public void signIn() {
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-ana", "AR");
    }

    /** What the screen's presenter does when it opens with the add-on id the menu puts in its bundle. */
    private void load(String addonId) throws InterruptedException {
        new AddOnHomeModel(MyApplication.getAppContext(), addonId).requestAddonCMS(carousels::set, error::set);
        long end = System.currentTimeMillis() + 10_000;
        while (carousels.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void theAddonsCarouselsAreFilledFromTheirLists() throws Exception {
        load("karaoke");

        assertEquals(2, carousels.get().size());
        AddonComponentVO top = (AddonComponentVO) carousels.get().get(0);
        assertEquals("Lo más cantado", top.getNameHeader());
        assertEquals(3, top.getContent().getGroups().size());
        assertEquals("Los Andes - Piedra", top.getContent().getGroups().get(0).getTittle());
        assertEquals(1, ((AddonComponentVO) carousels.get().get(1)).getContent().getGroups().size());
    }

    @Test
    public void anAddonTheBackEndDoesNotKnowFails() throws Exception {
        load("cine");
        assertNotNull(error.get());
        assertNull(carousels.get());
    }
}
