package com.alrarix.managers.player;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.navigation.fragment.NavHostFragment;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowPlayingAudioTrack;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.fragments.album.AlbumDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The album page's Play plays the album; the mini player shows its first track, a
 * tap on it opens the full player, whose buttons (told by their descriptions) pause, resume, skip
 * and go back, and whose slider seeks (the view model's other buttons: PlayerPlaybackTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowPlayingAudioTrack.class})
public class PlayerScreenTest extends SignedInPlayerTest {

    private ResponsiveUIActivity activity;

    /** The semantics nodes (merged, as a tap finds them) of the activity's compose view of the given id. */
    private List<SemanticsNode> nodes(int composeViewId) {
        List<SemanticsNode> nodes = new ArrayList<>();
        List<View> views = new ArrayList<>(List.of(activity.findViewById(composeViewId)));
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof ViewRootForTest) nodes.add(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode());
            if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
        }
        for (int i = 0; i < nodes.size(); i++) nodes.addAll(nodes.get(i).getChildren());
        return nodes;
    }

    private boolean shows(int composeViewId, String text) {
        ProgramDriver.texts(activity); // the next frame
        return nodes(composeViewId).stream().anyMatch(n -> n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(),
                () -> null) instanceof List && ((List<AnnotatedString>) n.getConfig().get(SemanticsProperties.INSTANCE.getText()))
                .stream().anyMatch(s -> s.getText().equals(text)));
    }

    /** Taps the full player's button of the given description, as a finger does. */
    private void tap(String description) throws InterruptedException {
        ProgramDriver.texts(activity);
        SemanticsNode button = nodes(R.id.pm_expanded_compose).stream().filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> List.of()).contains(description))
                .findFirst().orElseThrow(() -> new AssertionError("no " + description));
        button.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        settle(50);
    }

    @Test
    public void anAlbumPlaysFromItsPageAndThePlayerControlsChangeWhatPlays() throws Exception {
        ProgramDriver.restartCompose();
        activity = openMainScreen();
        Bundle arguments = new Bundle();
        arguments.putString("albumId", "100");
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(R.id.frg_album, arguments);
        host.getChildFragmentManager().executePendingTransactions();
        mainScreen.start().resume().visible();
        AlbumDetailFragment album = (AlbumDetailFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(waitUntil(20, () -> ProgramDriver.texts(activity).contains("Cumbres")
                && album.getViewModel().getAlbumInfo().getValue() instanceof com.fenrofen.entity.common.Status.Success));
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
