package com.alrarix.event_concerts.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Events and concerts: the events screen lists the user's country's events from the stand-in, and a
 * tapped event gets its detail (description, ticket link) before the screen moves on. A link to an
 * event that is no longer listed brings the "not found" notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class EventsConcertsTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    private ActivityController<AppCompatActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private EventsConcertsView openEvents(Bundle arguments) {
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-ana", "AR");
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        controller.setup();
        EventsConcertsView events = new EventsConcertsView();
        events.setArguments(arguments);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, events).commitNow();
        return events;
    }

    @Test
    public void theCountrysEventsAreListedAndATappedEventGetsItsDetail() throws Exception {
        EventsConcertsView events = openEvents(null);
        RecyclerView list = events.requireView().findViewById(R.id.recyclerview_events);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount()); // AR's two; MX's is not listed
        assertEquals(View.GONE, events.requireView().findViewById(R.id.empty_view).getVisibility());

        Event first = (Event) ((com.alrarix.ui.adapter.EventsAdapter) list.getAdapter()).getItem(0);
        assertEquals("Los Andes en el Luna Park", first.getHeadline());
        events.onItemClick(0);
        waitFor(() -> first.getEventDetail() != null);

        assertNotNull(first.getEventDetail());
        assertEquals("Los Andes presentan Cumbres", first.getEventDetail().getDescription());
        assertEquals(backEnd.standIn.base() + "content/events/e1", first.getEventDetail().getPartnerURL());
    }

    @Test
    public void aLinkToAnEventNoLongerListedBringsTheNotFoundNotice() throws Exception {
        Bundle link = new Bundle();
        link.putString("eventId", "e9");
        EventsConcertsView events = openEvents(link);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        RecyclerView list = events.requireView().findViewById(R.id.recyclerview_events);
        assertEquals(0, list.getAdapter().getItemCount()); // the list is not shown
    }
}
