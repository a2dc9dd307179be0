/*
 * Inflates the splash and main-screen layouts into a bare AppCompatActivity and checks that the
 * views, fragment containers, bottom sheet and navigation graph their activities look up exist
 * with the expected types. The app is a plain Application, so no app startup runs, and activity()
 * sets a Material theme before creation so these widgets can inflate. The main-screen test follows
 * the activities' order: the player layout first, then the content frame inflated into its stub,
 * then the toolbar set as the action bar, and last the graph checked against every RootNavigation
 * route.
 */
package com.draralor.imk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.draralor.imk.lib.R;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** The layouts of the splash and the main screen, inflated and looked up as their activities do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the layouts need no app start
public class LiveScreenLayoutsTest {

    /**
     * The theme is set before create because Material and AppCompat widgets read it while
     * inflating; the activity is created and started but never resumed.
     */
    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return controller.create().start().get();
    }

    /**
     * A fragment with an empty view, enough to see where the splash's dialog fragments land; it is
     * public static with a no-argument constructor so the fragment manager can instantiate it.
     */
    public static class DialogStandIn extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }
    }

    /** NewSplashActivity: the progress it animates, and the frame its dialogs replace. */
    @Test
    public void splashShowsProgressAndHostsItsDialogs() {
        AppCompatActivity a = activity();
        a.setContentView(R.layout.activity_splash);
        ProgressBar progress = a.findViewById(R.id.loading_progress);
        progress.setProgress(40);
        assertEquals(40, progress.getProgress()); // an indeterminate bar drops the value
        Fragment dialog = new DialogStandIn();
        // commitNow runs the transaction at once, so the fragment's view exists for the check
        // below without idling the looper.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.dialog_frame, dialog).commitNow();
        assertSame(a.findViewById(R.id.dialog_frame), dialog.requireView().getParent());
    }

    /**
     * ResponsiveUIActivity: PlayerActivity lays out the player sheet and puts the screen's frame in its stub;
     * then the views, the bottom sheet, the NavHostFragment and a destination for every root route.
     */
    @Test
    public void mainScreenFrameFillsThePlayerShell() {
        AppCompatActivity a = activity();
        a.setContentView(R.layout.player_activity_layout);
        assertNotNull(a.findViewById(R.id.pm_condensedContent));
        assertNotNull(a.findViewById(R.id.pm_openedContent));
        assertTrue(a.findViewById(R.id.pm_expanded_compose) instanceof ComposeView);
        assertTrue(a.findViewById(R.id.pm_mini_compose) instanceof ComposeView);
        // throws unless the sheet is a child of a CoordinatorLayout with a BottomSheetBehavior
        BottomSheetBehavior.from(a.findViewById(R.id.relative_bottom_sheet));

        // The layout resource must be set before inflate; once inflated, the stub removes itself
        // from the hierarchy, so it cannot be inflated a second time.
        ViewStub stub = a.findViewById(R.id.main_content_view);
        stub.setLayoutResource(R.layout.responsive_content_frame);
        stub.inflate();
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.responsive_toolbar);
        assertTrue(toolbar.findViewById(R.id.toolbar_icons) instanceof LinearLayout);
        assertTrue(toolbar.findViewById(R.id.profile_icon) instanceof ImageView);
        assertTrue(toolbar.findViewById(R.id.btn_edit) instanceof Button);
        assertTrue(a.findViewById(R.id.icons_container) instanceof LinearLayout);
        assertTrue(a.findViewById(R.id.banner_restriction) instanceof ComposeView);
        // The close button is looked up inside the banner, so it must be a descendant of
        // offline_buffer_banner.
        ConstraintLayout buffer = a.findViewById(R.id.offline_buffer_banner);
        assertTrue(buffer.findViewById(R.id.image_view_close_banner) instanceof ImageView);
        assertNotNull(a.findViewById(R.id.snack_bar_container));
        assertTrue(a.findViewById(R.id.fragments) instanceof ViewGroup);
        assertTrue(a.findViewById(R.id.adView) instanceof ViewGroup);
        assertTrue(a.findViewById(R.id.responsive_bottom_navigation) instanceof BottomNavigationView);
        // This works only because the theme from activity() has no window action bar; otherwise
        // AppCompat throws here.
        a.setSupportActionBar(toolbar);

        // The host is null if the inflated frame declares no fragment with this id, and the next
        // line then fails.
        NavHostFragment host = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The graph is inflated afresh from nav_graph rather than taken from the controller, so
        // the check covers the resource itself.
        NavGraph graph = host.getNavController().getNavInflater().inflate(R.navigation.nav_graph);
        for (RootNavigation route : RootNavigation.values()) {
            // The route's name is the failure message, so a missing destination names the constant
            // whose fragment id has no node.
            assertNotNull(route.name(), graph.findNode(route.getIdFragment()));
        }
        assertEquals(RootNavigation.INIT_ONLINE.getIdFragment(), graph.getStartDestinationId());
    }
}
