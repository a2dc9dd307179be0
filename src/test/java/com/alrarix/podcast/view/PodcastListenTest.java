package com.alrarix.podcast.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.common.utils.SignedInUser;
import com.alrarix.fragments.PodcastFragment;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.Episode;
import com.alrarix.models.Podcast;
import com.alrarix.podcast.model.GenrePodcast;
import com.alrarix.podcast.model.GenrePodcastModel;
import com.alrarix.mvp.models.PodcastModel;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Podcasts: the podcast home lists the featured shows and the groups from the stand-in's podcast
 * directory; a show opened from there (with the bundle the home hands to the navigation) lists the
 * episodes of its feed, and an episode's page plays its audio. A show whose feed is
 * gone brings the retry dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class PodcastListenTest {

    @Rule
    public BackEndRule backEnd = new BackEndRule(true);

    private ActivityController<AppCompatActivity> controller;

    @Before
    public void setUp() {
        SignedInUser.store(MyApplication.getAppContext(), "ana@example.com", "tok-ana", "AR");
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        controller.setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        PlayerMusicManager.killInstance();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private <T extends Fragment> T open(T fragment) {
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The detail screen as PodcastFragment.openTopPodcastDetail opens it. */
    private PodcastDetailFragment openDetail(Podcast podcast) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Podcast.getID(), podcast);
        bundle.putBoolean("cachePSort", true);
        PodcastDetailFragment detail = new PodcastDetailFragment();
        detail.setArguments(bundle);
        return open(detail);
    }

    @Test
    public void aFeaturedShowListsItsEpisodesAndOnePlaysFromItsPage() throws Exception {
        Bundle menu = new Bundle(); // as the menu's podcast item opens the screen
        menu.putBoolean("cachePodcastHome", true);
        PodcastFragment home = new PodcastFragment();
        home.setArguments(menu);
        open(home);
        RecyclerView featured = home.requireView().findViewById(R.id.recycler_main_podcast);
        RecyclerView groups = home.requireView().findViewById(R.id.recycler_group_podcast);
        waitFor(() -> groups.getAdapter() != null);
        assertEquals(2, featured.getAdapter().getItemCount()); // the "main" group: 501 and 503
        assertEquals(1, groups.getAdapter().getItemCount()); // groupsOrder names "music" alone
        List<Podcast> shown = new PodcastModel(home.requireContext()).getPodcastPrincipalCache();
        assertEquals("Charlas de Música", shown.get(0).getTitle());

        PodcastDetailFragment detail = openDetail(shown.get(0));
        RecyclerView episodes = detail.requireView().findViewById(R.id.recycler);
        waitFor(() -> episodes.getAdapter() != null);
        assertEquals(2, episodes.getAdapter().getItemCount());

        // the second episode's page, with the bundle PodcastDetailFragment.onEpisodeSelected hands on
        ArrayList<Episode> listed = ReflectionHelpers.getField(detail, "episodes");
        Bundle episodeArgs = new Bundle();
        episodeArgs.putParcelable(Episode.getID(), listed.get(1));
        episodeArgs.putParcelable(Podcast.getID(), ReflectionHelpers.<Podcast>getField(detail, "podcast"));
        episodeArgs.putParcelableArrayList(Episode.Companion.getLIST(), listed);
        episodeArgs.putInt("BUNDLE_POSITION", 1);
        EpisodeFragment episode = new EpisodeFragment();
        episode.setArguments(episodeArgs);
        open(episode);
        assertEquals("Episodio 1", ((TextView) episode.requireView().findViewById(R.id.description_podcast)).getText().toString());

        episode.requireView().findViewById(R.id.btn_play).performClick();
        waitFor(() -> PlayerMusicManager.getInstance().isPlaying());
        Episode playing = (Episode) PlayerMusicManager.getInstance().getCurrentMediaInfo();
        assertEquals("El folklore hoy", playing.getTitleEpisode());
        assertEquals(backEnd.standIn.base() + "content/stream/podcast-501-1.mp3", playing.getUrl());
        assertTrue(PlayerMusicManager.getInstance().isPlaying());
    }

    /** The home's two buttons: the top list, and the genres, one of which lists its shows. */
    @Test
    public void theTopListAndAGenresShowsComeFromTheDirectory() throws Exception {
        Bundle topArgs = new Bundle();
        topArgs.putBoolean("cacheTopPodcast", true);
        TopPodcastFragment top = new TopPodcastFragment();
        top.setArguments(topArgs);
        RecyclerView topList = open(top).requireView().findViewById(R.id.recyclerview_genres);
        waitFor(() -> topList.getAdapter() != null);
        assertEquals(3, topList.getAdapter().getItemCount()); // the "top" group

        Bundle genresArgs = new Bundle();
        genresArgs.putBoolean("cacheGenrePodcast", true);
        GenrePodcastFragment genres = new GenrePodcastFragment();
        genres.setArguments(genresArgs);
        open(genres);
        GenrePodcastModel genreModel = new GenrePodcastModel(genres.requireContext());
        waitFor(() -> genreModel.getGenres() != null);
        List<GenrePodcast> shown = genreModel.getGenres();
        assertEquals(2, shown.size());
        assertEquals("Music", shown.get(0).getKey());

        // what GenrePodcastFragment.onGenreSelected hands to the navigation for the first genre
        Bundle byGenreArgs = new Bundle();
        byGenreArgs.putParcelable(GenrePodcast.getID(), shown.get(0));
        byGenreArgs.putParcelableArrayList(GenrePodcast.getLIST(), new ArrayList<>(shown));
        byGenreArgs.putBoolean("cachePodcast", true);
        PodcastByGenreFragment byGenre = new PodcastByGenreFragment();
        byGenre.setArguments(byGenreArgs);
        RecyclerView shows = open(byGenre).requireView().findViewById(R.id.recyclerview_pgenres);
        waitFor(() -> shows.getAdapter() != null && shows.getAdapter().getItemCount() > 0);
        assertEquals(2, shows.getAdapter().getItemCount()); // the two music shows, not the science one
    }

    @Test
    public void aShowWhoseFeedIsGoneOffersARetry() throws Exception {
        Podcast gone = new Podcast("599", "", "Programa viejo", "", backEnd.standIn.base() + "content/rss/599",
                "", "", "", "", "", "", null, 0);
        PodcastDetailFragment detail = openDetail(gone);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, detail.requireView().findViewById(R.id.loader).getVisibility());
    }
}
