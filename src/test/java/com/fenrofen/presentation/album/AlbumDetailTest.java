package com.fenrofen.presentation.album;

import static com.fenrofen.presentation.SignedInMainScreen.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.SignedInMainScreen;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The album page (frg_album), opened from a search result: the stand-in's album with its tracks,
 * the heart, whose new state the stand-in keeps for the user, and (a paying user's) shuffle, which
 * plays its tracks shuffled; a free user's download offers a plan; an album that fails to load offers
 * a retry, which loads it, and a way back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class AlbumDetailTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    @Test
    @Config(shadows = ShadowPlayingAudioTrack.class) // its tracks last their 30 s
    public void anAlbumFoundBySearchListsItsTracksAndKeepsItsHeart() {
        MySubscription paid = new MySubscription(); // a paying user's page shows a shuffle beside its play
        paid.setPreview(false);
        paid.saveSharedPreference(main.activity);
        MySubscription.resetInstance();
        main.open(R.id.frg_search, null);
        assertTrue(await(() -> main.typeIn("cumbres"), typed -> typed));
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Cumbres"));
        assertTrue(ProgramDriver.tap(main.activity, "Cumbres")); // the album's result
        AlbumDetailFragment album = (AlbumDetailFragment) await(main::current, f -> f instanceof AlbumDetailFragment);
        assertEquals("100", album.requireArguments().getString("albumId"));
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Los Andes"));

        assertTrue(main.touchIcon("Circular outlined button res LG", 0)); // the heart (then download, options)
        assertEquals("[100]", await(() -> main.favorites("albums"), "[100]"::equals));
        assertEquals(new Status.Success<>(true), await(album.getViewModel().isFavorite()::getValue, s -> s instanceof Status.Success));

        // its shuffle (after the heart, the download and the "⋮"): one of its tracks plays, shuffled
        ProgramDriver.pauseFrames(); // frames wait for the test's clock, rather than each moving it while a track plays
        assertTrue(main.touchIcon("Circular outlined button res LG", 3));
        PlayerMusicManager player = PlayerMusicManager.getInstance();
        MediaInfo playing = await(player::getCurrentMediaInfo, m -> m instanceof TrackVO);
        assertTrue(String.valueOf(playing), playing instanceof TrackVO && List.of(1001, 1002, 1003).contains(((TrackVO) playing).getPhonogramId()));
        assertTrue(player.isShuffle());

        // its tracks, below its head
        List<String> shown = await(() -> main.scrollTo(1) ? ProgramDriver.texts(main.activity) : List.of(), t -> t.contains("Cumbre Blanca"));
        assertTrue(shown.toString(), shown.containsAll(List.of("Piedra", "Viento Norte", "Cumbre Blanca")));
    }

    /** A free user's download of the album (the page's second icon) says it comes with a plan and offers one; "not now" only closes. */
    @Test
    public void aFreeUsersAlbumDownloadOffersAPlan() {
        MySubscription free = new MySubscription(); // the user's plan, as the login stores it
        free.setPreview(true);
        free.saveSharedPreference(main.activity);
        MySubscription.resetInstance();
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "100");
        main.open(R.id.frg_album, arguments);
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Los Andes"));

        Intent upsell = main.offersAPlan(() -> assertTrue(main.touchIcon("Circular outlined button res LG", 1)), "Downloads come with a plan");
        assertEquals(UpsellActivity.class.getName(), upsell.getComponent().getClassName());
        assertEquals(0, DbInterfaceImpl.getInstance().getAlbumsIdsByTrackId(1001).size());
    }

    @Test
    public void anAlbumThatFailsToLoadOffersARetryAndAWayBack() {
        JsonObject cumbres = main.catalogue().getAsJsonArray("albums").get(0).getAsJsonObject();
        cumbres.addProperty("id", "gone"); // the catalogue lacks album 100 at first
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "100");
        AlbumDetailFragment album = (AlbumDetailFragment) main.open(R.id.frg_album, arguments);
        assertEquals(new Status.Error("Album not found"), await(album.getViewModel().getAlbumInfo()::getValue, s -> s instanceof Status.Error));
        await(() -> ProgramDriver.texts(main.activity), t -> t.containsAll(List.of("Try again", "Cancel")));

        // "Try again" asks again: the album, back in the catalogue, shows
        cumbres.addProperty("id", "100");
        assertTrue(ProgramDriver.tap(main.activity, "Try again"));
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Los Andes"));
        assertTrue(album.getViewModel().getAlbumInfo().getValue() instanceof Status.Success);

        // "Cancel" on a missing album's dialog goes back to the page before
        arguments.putString("albumId", "999");
        main.open(R.id.frg_album, arguments);
        await(() -> ProgramDriver.texts(main.activity), t -> t.contains("Cancel"));
        assertTrue(ProgramDriver.tap(main.activity, "Cancel"));
        assertEquals(album, await(main::current, album::equals));
    }
}
