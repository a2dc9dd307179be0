package com.alrarix.podcast.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.alrarix.fragments.PodcastFragment;
import com.alrarix.managers.request.tasks.RssTask;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.Episode;
import com.alrarix.models.Podcast;
import com.alrarix.podcast.model.GenrePodcast;
import com.alrarix.podcast.model.GenrePodcastModel;
import com.alrarix.mvp.models.PodcastModel;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.SeekChange;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.SignedInMainScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackEndStandIn;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Podcasts on the main screen: the podcast home (the menu's podcast item) lists the featured shows
 * and the groups from the stand-in's podcast directory; a tapped show lists the episodes of its
 * feed, a tapped episode opens its page, whose play button plays its audio. The home's buttons open
 * the top list and the genres, a tapped genre its shows. A show whose feed is gone brings the retry
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class PodcastListenTest {

    @Rule
    public SignedInMainScreen main = new SignedInMainScreen();

    @After
    public void tearDown() {
        PlayerMusicManager.killInstance();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The screen the navigation shows once it is of this kind and has its view. */
    private <T extends Fragment> T shown(Class<T> kind) throws InterruptedException {
        waitFor(() -> kind.isInstance(main.current()) && main.current().getView() != null);
        return kind.cast(main.current());
    }

    /** The list's row at position once the list is filled, as the display lays it out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return ProgramDriver.row(list, position);
    }

    /** The text of the view's id is light, as it reads on the dark page. */
    private static void light(View view, int id) {
        assertTrue("light on the dark page", Color.luminance(((TextView) view.findViewById(id)).getCurrentTextColor()) > 0.5f);
    }

    private PodcastFragment openHome() {
        Bundle menu = new Bundle(); // as the menu's podcast item opens the screen
        menu.putBoolean("cachePodcastHome", true);
        return (PodcastFragment) main.open(R.id.frg_podcast, menu);
    }

    @Test
    public void aFeaturedShowListsItsEpisodesAndOnePlaysFromItsPage() throws Exception {
        PodcastFragment home = openHome();
        RecyclerView featured = home.requireView().findViewById(R.id.recycler_main_podcast);
        RecyclerView groups = home.requireView().findViewById(R.id.recycler_group_podcast);
        waitFor(() -> groups.getAdapter() != null);
        assertEquals(2, featured.getAdapter().getItemCount()); // the "main" group: 501 and 503
        assertEquals(1, groups.getAdapter().getItemCount()); // groupsOrder names "music" alone
        light(row(groups, 0), R.id.title);
        light(row((RecyclerView) row(groups, 0).findViewById(R.id.row_recycler), 0), R.id.title);
        light(row(featured, 0), R.id.text_view_podcast_title);
        List<Podcast> listed = new PodcastModel(home.requireContext()).getPodcastPrincipalCache();
        assertEquals("Charlas de Música", listed.get(0).getTitle());

        ProgramDriver.touch(row(featured, 0));
        RecyclerView episodes = shown(PodcastDetailFragment.class).requireView().findViewById(R.id.recycler);
        View second = row(episodes, 1);
        assertEquals(2, episodes.getAdapter().getItemCount());
        light((View) episodes.getParent(), R.id.description_podcast);
        int page = episodes.getContext().getColor(R.color.backgrounds);
        assertTrue(ColorUtils.calculateContrast(((TextView) second.findViewById(R.id.subtitle)).getCurrentTextColor(), page) >= 4.5);

        ProgramDriver.touch(second.findViewById(R.id.linear_layout_container));
        EpisodeFragment episode = shown(EpisodeFragment.class);
        assertEquals("Episodio 1", ((TextView) episode.requireView().findViewById(R.id.description_podcast)).getText().toString());
        light(episode.requireView(), R.id.title_podcast);

        ProgramDriver.touch(episode.requireView().findViewById(R.id.btn_play));
        waitFor(() -> PlayerMusicManager.getInstance().isPlaying());
        Episode playing = (Episode) PlayerMusicManager.getInstance().getCurrentMediaInfo();
        assertEquals("El folklore hoy", playing.getTitleEpisode());
        assertEquals(main.backEnd.standIn.base() + "content/stream/podcast-501-1.mp3", playing.getUrl());
        assertTrue(PlayerMusicManager.getInstance().isPlaying());
    }

    /** The home's two buttons: the top list, and the genres, one of which lists its shows. */
    @Test
    public void theTopListAndAGenresShowsComeFromTheDirectory() throws Exception {
        ProgramDriver.touch(openHome().requireView().findViewById(R.id.podcast_button2));
        RecyclerView topList = shown(TopPodcastFragment.class).requireView().findViewById(R.id.recyclerview_genres);
        light(row(topList, 2), R.id.text_view_podcast_title);
        assertEquals(3, topList.getAdapter().getItemCount()); // the "top" group

        main.activity.getNavController().popBackStack();
        ProgramDriver.touch(shown(PodcastFragment.class).requireView().findViewById(R.id.podcast_button1));
        GenrePodcastFragment genres = shown(GenrePodcastFragment.class);
        GenrePodcastModel genreModel = new GenrePodcastModel(genres.requireContext());
        waitFor(() -> genreModel.getGenres() != null);
        List<GenrePodcast> listed = genreModel.getGenres();
        assertEquals(2, listed.size());
        assertEquals("Music", listed.get(0).getKey());

        RecyclerView tiles = genres.requireView().findViewById(R.id.recyclerview_genres);
        light(row(tiles, 0), R.id.text_view_title);
        ProgramDriver.touch(row(tiles, 0).findViewById(R.id.linear_layout_container));
        View byGenre = shown(PodcastByGenreFragment.class).requireView();
        RecyclerView shows = byGenre.findViewById(R.id.recyclerview_pgenres);
        light(row(shows, 1), R.id.text_view_podcast_title);
        assertEquals(2, shows.getAdapter().getItemCount()); // the two music shows, not the science one
        light(byGenre, R.id.genreButton);
        ProgramDriver.touch(byGenre.findViewById(R.id.genreButton));
        ListView filters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView filter = filters.getAdapter().getView(0, null, filters).findViewById(R.id.texto_genero);
        assertTrue(ColorUtils.calculateContrast(filter.getCurrentTextColor(), ((ColorDrawable) filter.getBackground()).getColor()) >= 4.5);
    }

    @Test
    public void aShowWhoseFeedIsGoneOffersARetry() throws Exception {
        Podcast gone = new Podcast("599", "", "Programa viejo", "", main.backEnd.standIn.base() + "content/rss/599",
                "", "", "", "", "", "", null, 0);
        Bundle bundle = new Bundle(); // as PodcastFragment.openTopPodcastDetail opens a show's page
        bundle.putParcelable(Podcast.getID(), gone);
        bundle.putBoolean("cachePSort", true);
        PodcastDetailFragment detail = (PodcastDetailFragment) main.open(R.id.frg_podcast_detail, bundle);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, detail.requireView().findViewById(R.id.loader).getVisibility());
    }

    /** A feed's images, each written with its own closing tag as feeds write them: the channel's is the show's and the picture of an episode without one. */
    @Test
    public void aFeedsImagesAreTheShowsAndItsEpisodes() throws Exception {
        String feed = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>"
                + "<title>Charlas de Música</title><itunes:image href=\"https://img.example/charlas.jpg\"></itunes:image>"
                + "<item><title>El folklore hoy</title><pubDate>Mon, 1 Jan 2024 10:00:00 +0000</pubDate>"
                + "<enclosure url=\"https://audio.example/1.mp3\" type=\"audio/mpeg\"/></item>"
                + "<item><title>El tango</title><pubDate>Mon, 8 Jan 2024 10:00:00 +0000</pubDate><itunes:image href=\"https://img.example/tango.jpg\"></itunes:image>"
                + "<enclosure url=\"https://audio.example/2.mp3\" type=\"audio/mpeg\"/></item></channel></rss>";
        Podcast show = new RssTask(RuntimeEnvironment.getApplication(), new Podcast("501")).processResponse(feed);
        assertEquals("https://img.example/charlas.jpg", show.getImageUrl());
        assertEquals("https://img.example/charlas.jpg", show.getEpisodes().get(0).getImage());
        assertEquals("https://img.example/tango.jpg", show.getEpisodes().get(1).getImage());
    }

    /**
     * A show of more than a hundred episodes lists a hundred and a loading footer; at the foot of
     * its list the next 35 go in above the footer, and at the foot again the last ones take the
     * footer's place, the list told of each row that came and went.
     */
    @Test
    public void aLongShowListsItsLaterEpisodesAtTheFootOfItsList() throws Exception {
        StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Archivo</title>");
        for (int i = 1; i <= 150; i++) {
            feed.append("<item><title>Episodio ").append(i).append("</title><pubDate>").append(1_700_000_000_000L - i * 86_400_000L)
                    .append("</pubDate><enclosure url=\"").append(main.backEnd.standIn.base()).append("content/stream/podcast-501-1.mp3\" type=\"audio/mpeg\"/></item>");
        }
        feed.append("</channel></rss>");
        main.backEnd.standIn.on("/content/rss/598", call -> new BackEndStandIn.Reply(200, feed.toString().getBytes(StandardCharsets.UTF_8), "application/rss+xml; charset=utf-8"));
        Podcast archive = new Podcast("598", "", "Archivo", "", main.backEnd.standIn.base() + "content/rss/598",
                "", "", "", "", "", "", null, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Podcast.getID(), archive);
        bundle.putBoolean("cachePSort", true);
        PodcastDetailFragment detail = (PodcastDetailFragment) main.open(R.id.frg_podcast_detail, bundle);
        RecyclerView episodes = detail.requireView().findViewById(R.id.recycler);
        row(episodes, 100); // the loading footer under the first hundred
        assertEquals(101, episodes.getAdapter().getItemCount());
        List<String> told = new ArrayList<>();
        episodes.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add(itemCount + " in at " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told.add(itemCount + " out at " + positionStart);
            }
        });

        episodes.smoothScrollBy(0, 100_000); // the finger's fling that leaves the list at its foot
        waitFor(() -> episodes.getAdapter().getItemCount() == 136);
        assertEquals("Episodio 135", ((TextView) row(episodes, 134).findViewById(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        episodes.smoothScrollBy(0, 100_000);
        waitFor(() -> episodes.getAdapter().getItemCount() == 150);
        assertEquals("Episodio 150", ((TextView) row(episodes, 149).findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("35 in at 100", "1 out at 135", "15 in at 135"), told);
    }

    /**
     * Another show's episode plays while a show's page is open: its progress, which the player
     * reports now and then, is that episode's alone, so when the page's rows are drawn again (a
     * play starts) they keep their own progress: a minute-long episode not yet heard shows its bar
     * from the start, not the other episode's ten minutes as "already played".
     */
    @Test
    public void anotherShowsEpisodeProgressLeavesThisShowsRowsAsTheyWere() throws Exception {
        Podcast show = new Podcast("501", "", "Charlas de Música", "", main.backEnd.standIn.base() + "content/rss/501",
                "", "", "", "", "", "", null, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Podcast.getID(), show);
        bundle.putBoolean("cachePSort", true);
        PodcastDetailFragment detail = (PodcastDetailFragment) main.open(R.id.frg_podcast_detail, bundle);
        RecyclerView episodes = detail.requireView().findViewById(R.id.recycler);
        row(episodes, 1);

        BusProvider.getInstance().post(new SeekChange("another-show-episode", 3_600_000L, 600_000L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BusProvider.getInstance().post(new StartPlay(""));
        for (int i = 0; i < 20; i++) { // the rows drawn again and their saved progress read
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        for (int position = 0; position < 2; position++) {
            View episode = row(episodes, position);
            assertEquals(View.GONE, episode.findViewById(R.id.lyEpisodePlayed).getVisibility());
            assertEquals(View.VISIBLE, episode.findViewById(R.id.lyProgressEpisode).getVisibility());
            assertEquals(60, ((SeekBar) episode.findViewById(R.id.seekEpisode)).getMax());
            assertEquals(0, ((SeekBar) episode.findViewById(R.id.seekEpisode)).getProgress());
        }
    }
}
