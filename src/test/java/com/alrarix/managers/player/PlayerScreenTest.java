package com.alrarix.managers.player;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.navigation.fragment.NavHostFragment;

import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The album page's Play plays the album; the mini player shows its first track, a
 * tap on it opens the full player, whose buttons (told by their descriptions) pause, resume, skip
 * and go back, and whose slider seeks (the view model's other buttons: PlayerPlaybackTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class})
public class PlayerScreenTest extends SignedInPlayerTest {

    @Test
    public void anAlbumPlaysFromItsPageAndThePlayerControlsChangeWhatPlays() throws Exception {
        ResponsiveUIActivity activity = openMainScreen();
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "100");
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(R.id.frg_album, arguments);
        host.getChildFragmentManager().executePendingTransactions();
        mainScreen.start().resume().visible();
        AlbumDetailFragment album = (AlbumDetailFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(waitUntil(20, () -> album.getViewModel().getAlbumInfo().getValue() instanceof com.fenrofen.entity.common.Status.Success));
        PlayerMusicManager pm = PlayerMusicManager.getInstance();

        album.getViewModel().onClickPlayButton(); // the page's Play (an icon without a text or description)
        assertTrue(waitUntil(() -> pm.isPlaying() && currentPhonogramId() == 1001));
        assertTrue(waitUntil(() -> shows(R.id.pm_mini_compose, "Piedra")));

        activity.findViewById(R.id.pm_condensedContent).performClick();
        tap("Play player");
        assertTrue(waitUntil(() -> !pm.isPlaying()));
        tap("Play player");
        assertTrue(waitUntil(pm::isPlaying));
        tap("-Next");
        assertTrue(waitUntil(() -> currentPhonogramId() == 1002 && pm.isPlaying()));
        assertTrue(waitUntil(() -> shows(R.id.pm_expanded_compose, "Viento Norte")));
        tap("Previous");
        assertTrue(waitUntil(() -> currentPhonogramId() == 1001 && pm.isPlaying()));

        SemanticsNode slider = nodes(R.id.pm_expanded_compose).stream()
                .filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetProgress())).findFirst().get();
        slider.getConfig().get(SemanticsActions.INSTANCE.getSetProgress()).getAction().invoke(0.5f);
        assertTrue(waitUntil(() -> pm.getCurrentProgress() >= 15_000 && currentPhonogramId() == 1001));
    }
}
