/*
 * Tests the DJ screens, mostly through the signed-in main screen's navigation: a test opens the DJ
 * list, taps a named row, then checks the DJ's page, its sets tab, its follow button or its
 * initials picture. Loads and player events arrive asynchronously, so a polling helper advances
 * the main looper until a condition holds or ten seconds pass. Setup stores user 1001's session in
 * AR and loads the metadata before any screen opens. Teardown stops the event listener, destroys
 * the bare activity and drops the music player singleton, so no test inherits another's player.
 * Follow results are read straight from the back end's data.
 */
package com.alrarix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.alrarix.components.CircleButtonFollow;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.DjSong;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.domain.usecase.common.playerManager.PlayerMusicManagerUseCaseCallbackImpl;
import com.fenrofen.entity.player.PlayerCallbackFlow;
import com.fenrofen.presentation.SignedInMainScreen;
import com.utils.DrawableUtils;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * DJs: the main screen's DJ list shows the remote config's DJs in its order; a tapped DJ's page
 * shows the DJ's sets, and a tapped set plays from the stand-in.
 * A page for a user who is no DJ shows "no results" in the sets tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class DjsListenTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();
    // Field initialisers run in declaration order, so main already exists here and this is the
    // same back end its screens talk to.
    private final BackEndRule backEnd = main.backEnd;

    // A bare activity that only openDjSets uses; it hosts a DJ page directly in
    // android.R.id.content, outside the main screen's navigation.
    private ActivityController<AppCompatActivity> controller;
    // The coroutine collecting player events in aDjsSetPlaysFromTheBackEnd; it stays null in every
    // other test.
    private Job listening;

    @Before
    public void setUp() throws Exception {
        // the DJ list is parsed for the store's country, which the session gives
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-1001-test", "AR");
        // The metadata must be set before any DJ screen opens, because the DJ list is read from it
        // for the country named here.
        ApaManager.getInstance().getMetadata().setApaMetadata(backEnd.get("services/apa/metadata?sessionKey=test-ar"), "AR");
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup() inflates anything, since Material components need
        // a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        controller.setup();
    }

    @After
    public void tearDown() {
        // The listener is cancelled before the player is killed, so it collects nothing while the
        // player shuts down.
        if (listening != null) listening.cancel(null);
        controller.pause().stop().destroy();
        // Without this, the singleton would carry the last media and its listeners into the next
        // test.
        PlayerMusicManager.killInstance();
    }

    // Polls done, moving the main looper's clock 50 ms per round and sleeping 10 ms so background
    // threads can deliver. It gives up after 10 s without failing, so callers assert afterwards.
    // Example: a condition met after 300 ms of looper time is seen after about six rounds.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private <T extends Fragment> T open(T fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists when this returns.
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The DJ page as DJsFragment.onCallBack opens it (a profile link may name someone who is no DJ). */
    private DjSetsFragment openDjSets(String userId, String name) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("idPerfil", userId);
        // isDJ is set even for users who are no DJ, so the page still builds its sets tab and that
        // tab must find no sets.
        bundle.putBoolean("owner", false);
        bundle.putBoolean("isDJ", true);
        bundle.putString("name", name);
        DjDetailFragment page = new DjDetailFragment();
        page.setArguments(bundle);
        open(page);
        // The tabs are added after the page itself, so both the tab and its view are awaited.
        waitFor(() -> setsTab(page) != null && setsTab(page).getView() != null);
        return setsTab(page);
    }

    // Returns the first DjSetsFragment among the page's children, or null while the tabs are not
    // yet added.
    private static DjSetsFragment setsTab(DjDetailFragment page) {
        for (Fragment tab : page.getChildFragmentManager().getFragments()) {
            if (tab instanceof DjSetsFragment) return (DjSetsFragment) tab;
        }
        return null;
    }

    @Test
    public void aDjsSetPlaysFromTheBackEnd() throws Exception {
        openDjPageFromTheList("DJ Costa"); // djsOrder puts DJ Costa first
        // openDjPageFromTheList returns only after navigation shows a DjDetailFragment, so this
        // cast holds.
        DjDetailFragment page = (DjDetailFragment) current();
        waitFor(() -> setsTab(page) != null && setsTab(page).getView() != null);
        RecyclerView setList = setsTab(page).requireView().findViewById(R.id.recycler);
        waitFor(() -> setList.getAdapter() != null);
        assertEquals(1, setList.getAdapter().getItemCount());
        assertTrue("light on the dark page", Color.luminance(((TextView) page.requireView().findViewById(R.id.title)).getCurrentTextColor()) > 0.5f);
        assertTrue("light on the dark page", Color.luminance(((TextView) ProgramDriver.row(setList, 0).findViewById(R.id.title)).getCurrentTextColor()) > 0.5f);
        // the player's states while a set is its media, as the player screen hears them (the
        // stand-in's second of silence may end before a look finds it playing)
        List<Integer> states = new CopyOnWriteArrayList<>();
        // The instance is taken before launching, so the collector's filter and the tapped row use
        // the same player.
        PlayerMusicManager pm = PlayerMusicManager.getInstance();
        // Launched before the tap so the first state changes are not missed; the unconfined
        // dispatcher starts the collector on this thread straight away.
        listening = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new PlayerMusicManagerUseCaseCallbackImpl(pm).playerListener().collect((value, c) -> {
                    // States heard while other media is current are dropped, so only the set's
                    // playback counts.
                    if (value instanceof PlayerCallbackFlow.PlaybackStateChange && pm.getCurrentMediaInfo() instanceof DjSong) {
                        states.add(((PlayerCallbackFlow.PlaybackStateChange) value).getPlaybackState());
                    }
                    return Unit.INSTANCE;
                }, continuation));
        ProgramDriver.touch(ProgramDriver.row(setList, 0));
        waitFor(() -> states.contains(3)); // playing
        assertTrue(states.toString(), states.contains(3));

        DjSong playing = (DjSong) PlayerMusicManager.getInstance().getCurrentMediaInfo();
        assertEquals("Set del mar", playing.getName());
        // The stream address is built on the back end's base, so the set plays from the back end
        // this test runs.
        assertEquals(backEnd.standIn.base() + "content/stream/dj-3002-1.mp3", playing.getUrlStreaming());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the initial measured in its real font
    public void aDjsInitialIsSizedForItsText() throws Exception {
        openDjPageFromTheList("DJ Costa");
        ImageView picture = current().requireView().findViewById(R.id.picture);
        // The height check below only means something once the initials drawable is in place.
        waitFor(() -> picture.getDrawable() instanceof DrawableUtils.InitialsTextDrawable);
        float textSize = picture.getResources().getDimension(R.dimen.initials_icon_text_size);
        int height = picture.getDrawable().getIntrinsicHeight();
        // Example: a 20 px text size allows intrinsic heights from 20 up to 39.
        assertTrue(height + " for " + textSize, height >= textSize && height < 2 * textSize);
    }

    @Test
    public void aPageForSomeoneWhoIsNoDjShowsNoSets() throws Exception {
        // User 1001 is the signed-in user herself, whose page is reached through openDjSets rather
        // than the DJ list.
        DjSetsFragment sets = openDjSets("1001", "Ana");
        TextView none = sets.requireView().findViewById(R.id.no_result_text);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertTrue("light on the dark page", Color.luminance(none.getCurrentTextColor()) > 0.5f);
        // The list view stays in the layout even when the notice replaces its content.
        assertNotNull(sets.requireView().findViewById(R.id.recycler));
    }

    /** The main screen's DJ list, a tap on the DJ of this name, and the DJ's page the navigation shows. */
    private CircleButtonFollow openDjPageFromTheList(String name) throws InterruptedException {
        // The DJ list destination's root view is the RecyclerView itself.
        RecyclerView djs = (RecyclerView) main.open(R.id.frg_dj_profile, null).requireView();
        waitFor(() -> djs.getAdapter() != null && djs.getAdapter().getItemCount() == 2);
        // The loop ends only once a tap has navigated, so every row up to the named DJ gets its
        // text-colour check.
        for (int i = 0; !(current() instanceof DjDetailFragment); i++) {
            View row = ProgramDriver.row(djs, i);
            assertTrue("light on the dark page", Color.luminance(((TextView) row.findViewById(R.id.mvp_dj_name)).getCurrentTextColor()) > 0.5f);
            if (name.contentEquals(((TextView) row.findViewById(R.id.mvp_dj_name)).getText())) ProgramDriver.touch(row);
        }
        waitFor(() -> current() instanceof DjDetailFragment);
        CircleButtonFollow follow = current().requireView().findViewById(R.id.btn_follow);
        // Follow assertions made before the button shows would read an unknown state.
        waitFor(() -> follow.getVisibility() == View.VISIBLE); // shown once the follow state is known
        return follow;
    }

    private Fragment current() {
        return main.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    // User 1001's following list from the back end's data as JSON text, such as "[1002,3002]".
    private String following() {
        return main.backEnd.standIn.data().getAsJsonObject("profile").getAsJsonObject("social")
                .getAsJsonObject("1001").getAsJsonArray("following").toString();
    }

    @Test
    public void aFollowedDjIsKeptAndShowsAsFollowedWhenItsPageOpensAgain() throws Exception {
        CircleButtonFollow follow = openDjPageFromTheList("DJ Costa");
        assertFalse(follow.isFollowing());
        ProgramDriver.touch(follow);
        waitFor(() -> following().contains("3002"));
        // 1002 was followed beforehand; the tap appends 3002.
        assertEquals("[1002,3002]", following());

        // Going back to the list means the page is built anew, so isFollowing reflects what the
        // new page loads.
        main.activity.getNavController().popBackStack();
        assertTrue(openDjPageFromTheList("DJ Costa").isFollowing());
    }

    @Test
    public void followingADjTheBackEndHasNoProfileForIsUndone() throws Exception {
        CircleButtonFollow follow = openDjPageFromTheList("DJ Pampa"); // whom the back end's users lack
        follow.performClick();
        assertTrue(follow.isFollowing()); // at once, until the back end answers
        // The back end refuses the follow, so the button turns back and the stored list keeps only
        // 1002.
        waitFor(() -> !follow.isFollowing());
        assertFalse(follow.isFollowing());
        assertEquals("[1002]", following());
    }
}
