package com.fenrofen.presentation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.common.utils.ShadowFirebaseCrashlytics;
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.fenrofen.presentation.demographics.DemographicsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The Compose hosts that no job's test composes yet compose their first frame (each a window of its
 * own, which Robolectric lays out once): the profile data screens' activity and the main screen's
 * dialogs that open without an item (the my-music filter opens over its list, with its type and
 * choice: MyMusicTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowFirebaseCrashlytics.class, ShadowFirebaseDynamicLinks.class})
public class ComposeHostsTest {

    @Rule public SignedInMainScreen main = new SignedInMainScreen();

    @Test
    public void theProfileDataScreensShowTheirFirstFrame() {
        DemographicsActivity activity = Robolectric.buildActivity(DemographicsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // its name screen's nodes, placed (their texts come from the remote config)
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewRootForTest compose = (ViewRootForTest) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertFalse(compose.getSemanticsOwner().getUnmergedRootSemanticsNode().getChildren().isEmpty());
    }

    @Test
    public void theMainScreensDialogsShowTheirFirstFrame() {
        int[] dialogs = {R.id.dlg_genre_dialog, R.id.dlg_new_playlist_click, R.id.dlg_delete_account,
                R.id.dlg_edit_playlist_name, R.id.dlg_podcast_speed, R.id.dlg_podcast_timer};
        for (int dialog : dialogs) {
            List<String> before = ProgramDriver.texts(main.activity);
            main.open(dialog, new Bundle());
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) main.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            List<Fragment> fragments = host.getChildFragmentManager().getFragments();
            List<String> texts = ProgramDriver.texts(main.activity);
            assertTrue(main.activity.getResources().getResourceEntryName(dialog) + ": " + texts,
                    fragments.get(fragments.size() - 1) instanceof DialogFragment && !before.containsAll(texts));
            host.getNavController().popBackStack();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
