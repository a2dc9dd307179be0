package com.alrarix.event_concerts.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fenrofen.presentation.SignedInMainScreen.await;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.alrarix.fragments.ArtistAlbumsFragment;
import com.alrarix.fragments.ArtistTracksFragment;
import com.alrarix.fragments.EventArtistDetailFragment;
import com.alrarix.fragments.SimilarArtistsFragment;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;
import com.draralor.imk.view.ViewEventDetail;
import com.fenrofen.presentation.SignedInMainScreen;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Events and concerts: the events list that the home's button opens the user's country's events from the stand-in, and a
 * tapped event gets its detail (description, ticket link) before the screen moves on: an artist's event to
 * the artist's page, an event of no catalogue artist to its detail screen. A link to an event that is no
 * longer listed brings the "not found" notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class EventsConcertsTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();
    private final BackEndRule backEnd = main.backEnd;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The main screen's events as a link opens them, with its arguments. */
    private EventsConcertsView openEvents(Bundle arguments) {
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-1001-test", "AR");
        return (EventsConcertsView) main.open(R.id.frg_event, arguments);
    }

    /** The home scrolled down to its catalogue buttons, and their "Events" (the remote config's goto 22) tapped. */
    private EventsConcertsView openEventsFromTheHome() throws InterruptedException {
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-1001-test", "AR");
        main.controller.start().visible();
        assertTrue(await(this::tapTheHomesEventsButton, tapped -> tapped));
        waitFor(() -> current() instanceof EventsConcertsView);
        return (EventsConcertsView) current();
    }

    /** Scrolls the home row by row until its "Events" button (not the events section's title) shows, and taps it. */
    private boolean tapTheHomesEventsButton() {
        SemanticsMatcher button = FiltersKt.hasText("Events", false, false).and(FiltersKt.hasClickAction());
        for (int row = 0; main.scrollTo(row); row++) {
            if (ProgramDriver.tap(main.activity, button)) return true;
        }
        return false;
    }

    @Test
    public void theCountrysEventsAreListedAndATappedEventGetsItsDetail() throws Exception {
        EventsConcertsView events = openEventsFromTheHome();
        RecyclerView list = events.requireView().findViewById(R.id.recyclerview_events);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount()); // AR's three; MX's is not listed
        assertEquals(View.GONE, events.requireView().findViewById(R.id.empty_view).getVisibility());

        Event first = (Event) ((com.alrarix.ui.adapter.EventsAdapter) list.getAdapter()).getItem(0);
        assertEquals("Los Andes en el Luna Park", first.getHeadline());
        assertTrue("light on the dark page", Color.luminance(((TextView) ProgramDriver.row(list, 0).findViewById(R.id.title_event_detail)).getCurrentTextColor()) > 0.5f);
        assertEquals("Los Andes presentan Cumbres", ((TextView) ProgramDriver.row(list, 0).findViewById(R.id.event_description)).getText().toString());
        tapRow(list, 0);
        waitFor(() -> first.getEventDetail() != null);

        assertNotNull(first.getEventDetail());
        assertEquals("Los Andes presentan Cumbres", first.getEventDetail().getDescription());
        assertEquals(backEnd.standIn.base() + "content/events/e1", first.getEventDetail().getPartnerURL());

        // then the event's artist page, whose songs tab lists the artist's songs
        waitFor(() -> current() instanceof EventArtistDetailFragment);
        assertTrue("light on the dark page", Color.luminance(((TextView) current().requireView().findViewById(R.id.headline_event)).getCurrentTextColor()) > 0.5f);
        Fragment songs = current().getChildFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ArtistTracksFragment).findFirst().get();
        RecyclerView tracks = songs.requireView().findViewById(R.id.recycler);
        waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 1);
        assertEquals("Piedra", ((TextView) ProgramDriver.row(tracks, 0).findViewById(R.id.title)).getText().toString());
        assertTrue("light on the dark page", Color.luminance(((TextView) ProgramDriver.row(tracks, 0).findViewById(R.id.title)).getCurrentTextColor()) > 0.5f);
        // its Álbumes and Similares tabs, tapped as a user does: their names are light too
        Fragment page = current();
        for (Class<?> tab : new Class<?>[]{ArtistAlbumsFragment.class, SimilarArtistsFragment.class}) {
            assertTrue(ProgramDriver.tap(main.activity, tab == ArtistAlbumsFragment.class ? "Álbumes" : "Similares"));
            RecyclerView names = await(() -> page.getChildFragmentManager().getFragments().stream().filter(f -> tab.isInstance(f) && f.getView() != null)
                    .findFirst().map(f -> (RecyclerView) f.requireView().findViewById(R.id.recycler)).orElse(null),
                    rows -> rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
            assertTrue(tab.getSimpleName(), Color.luminance(((TextView) ProgramDriver.row(names, 0).findViewById(R.id.title)).getCurrentTextColor()) > 0.5f);
        }
    }

    @Test
    public void anEmptyEventsListShowsTheNotice() throws Exception {
        backEnd.standIn.data().getAsJsonObject("content").add("events", new JsonArray()); // no events to list
        TextView none = openEvents(null).requireView().findViewById(R.id.no_result);
        waitFor(() -> none.isShown());
        assertTrue("light on the dark page", Color.luminance(none.getCurrentTextColor()) > 0.5f);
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

    /**
     * The home's events list, a tapped event of no catalogue artist: its detail screen shows the
     * stand-in's detail, and the "going" mark chosen there is kept and shown when it opens again.
     */
    @Test
    public void anEventsDetailScreenKeepsTheMarkChosenOnIt() throws Exception {
        EventsConcertsView events = openEventsFromTheHome();
        ViewEventDetail detail = openFestivalDetail(events);
        TextView description = detail.requireView().findViewById(R.id.event_description);
        assertEquals("Tres noches de música al aire libre", description.getText().toString());
        assertTrue("light on the dark page", Color.luminance(description.getCurrentTextColor()) > 0.5f);
        Button status = detail.requireView().findViewById(R.id.button_status);
        ProgramDriver.touch(status);
        ListView marks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Voy", String.valueOf(marks.getAdapter().getItem(0)));
        marks.performItemClick(marks.getAdapter().getView(0, null, marks), 0, 0);
        // the detail screen marks the detail's entity id, which an event of no artist has empty
        waitFor(() -> backEnd.standIn.data().getAsJsonObject("content").getAsJsonObject("eventActions").size() > 0);
        assertEquals("{\"\":\"event_going\"}", backEnd.standIn.data().getAsJsonObject("content").getAsJsonObject("eventActions").toString());

        main.activity.getNavController().popBackStack();
        waitFor(() -> current() == events && events.getView() != null);
        Button again = openFestivalDetail(events).requireView().findViewById(R.id.button_status);
        waitFor(() -> "Voy".contentEquals(again.getText()));
        assertEquals("Voy", again.getText().toString());
    }

    private ViewEventDetail openFestivalDetail(EventsConcertsView events) throws InterruptedException {
        RecyclerView list = events.requireView().findViewById(R.id.recyclerview_events);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        int festival = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if ("e4".equals(((Event) ((com.alrarix.ui.adapter.EventsAdapter) list.getAdapter()).getItem(i)).getEventID())) festival = i;
        }
        tapRow(list, festival);
        waitFor(() -> current() instanceof ViewEventDetail);
        return (ViewEventDetail) current();
    }

    private static void tapRow(RecyclerView list, int position) {
        ProgramDriver.touch(ProgramDriver.row(list, position));
    }

    private Fragment current() {
        return main.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
