package com.fenrofen.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.work.Configuration;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.WorkManager;

import com.alrarix.common.utils.BackEndRule;
import com.alrarix.common.utils.ProgramDriver;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.playermanager.db.DbHelper;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.ads.AdService;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.google.gson.JsonObject;

import coil.Coil;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import kotlin.jvm.functions.Function1;

/**
 * The back-end stand-in and, on it, a signed-in user (Ana, 1001) on the main screen: the session is
 * stored as the login stores it (token, user id, store country) and ResponsiveUIActivity is created
 * with its navigation graph. The screens' view models come from the activity's Hilt factory, as the
 * screens' own do.
 */
public class SignedInMainScreen extends ExternalResource {

    public final BackEndRule backEnd = new BackEndRule(true);
    public ResponsiveUIActivity activity;
    public ActivityController<ResponsiveUIActivity> controller;

    @Override
    public Statement apply(Statement base, Description description) {
        return backEnd.apply(super.apply(base, description), description);
    }

    @Override
    protected void before() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // what the login does on both sides: the stand-in keeps the token it issued in the user's entry
        user().addProperty("token", "tok-1001-test");
        LoginRegisterReq.setToken(app, "tok-1001-test");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_user_id", "1001");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_email", "ana@example.com");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_name", "Ana");
        DiskUtility.getInstance().setValueDataStorage(app, "profile_secName", "Pérez");
        DiskUtility.getInstance().setValueDataStorage(app, "store_iso_country_code", "AR");
        // a new process: nothing in memory of an earlier test's user, plan or answers (Ana's free plan is read from disk)
        MemCacheHelper.INSTANCE.getMap().clear();
        MySubscription.resetInstance();
        stopPlayer();
        // nor its player database (search history, saved list; its files went with it); NewProcess drops the downloads' and the app's
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        // nor Coil's image loader, which the composed images share: an earlier test's (its context and
        // cache gone) left later screens' images, and the screens that show them, unshown
        Coil.reset();
        // the favourites the app keeps in memory for ten minutes
        ReflectionHelpers.setStaticField(UserInteractionsRepositoryImpl.Cache.class, "instance", null);
        // the ad service the player shell binds, as the system hands it over
        AdService ads = Robolectric.setupService(AdService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AdService.class), ads.onBind(null));
        // created, not yet started: the home tab's screen (the graph's start) lays out at the start
        controller = Robolectric.buildActivity(ResponsiveUIActivity.class).create();
        activity = controller.get();
    }

    @Override
    protected void after() {
        // the main screen closes (its screens' view models leave the app's event bus) and its player stops
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) controller.pause().stop();
        controller.destroy();
        // the closed screens' last state writes are applied now, by this test's Compose (left pending, they keep a later test's Compose busy)
        Snapshot.Companion.sendApplyNotifications();
        stopPlayer();
        MySubscription.resetInstance();
        // the app keeps the main screen in a static, which later tests' screens would find
        MyApplication.setResponsiveUIActivityReference(null);
    }

    private static void stopPlayer() {
        if (PlayerMusicManager.ourInstance != null) PlayerMusicManager.ourInstance.release();
        PlayerMusicManager.killInstance();
    }

    /** Goes to a destination of the main screen's graph as the app's navigation does, and shows the screen. */
    public Fragment open(int destination, Bundle arguments) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(destination, arguments);
        // the graph's start (the home tab) and this step go in one transaction, before any view is made
        host.getChildFragmentManager().executePendingTransactions();
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            controller.start().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    /** The screen the navigation shows now. */
    public Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The dialog of that type the navigation shows, once it shows (null after 10 s). */
    public <T extends Fragment> T dialog(Class<T> type) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = await(() -> host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null), f -> f != null);
        return type.cast(shown);
    }

    /**
     * Touches the n-th (from 0, in the screen's order) composed icon of the main window described as
     * description, as a finger would (down and up at its centre); false when the screen shows fewer.
     * The player panel below the screens has three "Circular outlined button res LG" too, counted after
     * the screen's: count a screen's only once they show.
     */
    public boolean touchIcon(String description, int n) {
        if (nodes(description).size() <= n) return false;
        touch(reach(() -> nodes(description).get(n)), 0);
        return true;
    }

    /** The page of the artist, its songs below its head, and the "⋮" of the song's row tapped: the song's menu. */
    public void songMenu(String artistId, String song) {
        Bundle arguments = new Bundle();
        arguments.putString("artistId", artistId);
        open(R.id.frg_artist_detail, arguments);
        await(() -> scrollTo(1) && ProgramDriver.texts(activity).contains(song), shown -> shown);
        if (!touchBeside(song, "Circular button MD")) throw new AssertionError("no row of " + song);
    }

    /**
     * Touches what shows what (an icon's description or a text) in the row of the first composed node
     * showing text (the nearest to it across the screen, the row's last); false when the screen shows either not.
     */
    public boolean touchBeside(String text, String what) {
        Rect nearest = beside(text, what);
        if (nearest != null) touch(nearest, 0);
        return nearest != null;
    }

    /**
     * Drags what shows what in the row of text (a row's handle) by dy, as a finger does: pressed,
     * moved past the touch slop and held a moment, moved in steps, lifted; false when the screen shows either not.
     */
    public boolean dragBeside(String text, String what, int dy) {
        Rect handle = beside(text, what);
        if (handle != null) touch(handle, dy);
        return handle != null;
    }

    private Rect beside(String text, String what) {
        if (nodes(text).isEmpty()) return null;
        Rect row = reach(() -> nodes(text).get(0));
        Rect nearest = null;
        for (SemanticsNode found : nodes(what)) {
            Rect node = found.getBoundsInWindow();
            if (node.equals(row)) continue;
            float distance = Math.abs(middle(node) - middle(row)), best = nearest == null ? Float.MAX_VALUE : Math.abs(middle(nearest) - middle(row));
            // in the row, the last of them (a row's "⋮" is at its end)
            if (distance < best - 1 || (distance <= best + 1 && node.getLeft() > nearest.getLeft())) nearest = node;
        }
        return nearest;
    }

    private static float middle(Rect node) {
        return (node.getTop() + node.getBottom()) / 2;
    }

    /** A finger down at the node's centre and up again, dy further down (a drag when not 0). */
    private void touch(Rect node, int dy) {
        float x = (node.getLeft() + node.getRight()) / 2, y = middle(node);
        long down = SystemClock.uptimeMillis();
        send(down, MotionEvent.ACTION_DOWN, x, y);
        if (dy != 0) {
            send(down, MotionEvent.ACTION_MOVE, x + 20, y); // past the touch slop (16); the list takes the row a moment later (real time)
            long held = System.currentTimeMillis() + 300;
            await(System::currentTimeMillis, now -> now > held);
            for (int step = 1; step <= 10; step++) send(down, MotionEvent.ACTION_MOVE, x + 20, y + dy * step / 10f);
        }
        send(down, MotionEvent.ACTION_UP, dy == 0 ? x : x + 20, y + dy);
    }

    private void send(long down, int action, float x, float y) {
        MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(touch);
        touch.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Where the node lies once whole on the page: the list that holds it scrolled (as a user swipes it) by what
     * its window does not show of it, which lies below the page's foot (above the ticker and the bottom bar).
     */
    private Rect reach(Supplier<SemanticsNode> node) {
        Rect before = null;
        for (int swipes = 0; swipes < 10; swipes++) {
            SemanticsNode found = node.get();
            Rect shown = found.getBoundsInWindow();
            int height = found.getLayoutInfo().getHeight();
            SemanticsNode list = found.getParent();
            while (list != null && !(list.getConfig().contains(SemanticsActions.INSTANCE.getScrollBy())
                    && list.getConfig().contains(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange()))) list = list.getParent();
            if (shown.getHeight() >= height || list == null || shown.equals(before) && shown.getHeight() > 0) return shown;
            before = shown;
            // cut at the list's top: back; else (below the page's foot) on
            float by = (height - shown.getHeight()) * (shown.getHeight() > 0 && shown.getTop() <= list.getBoundsInWindow().getTop() ? -1 : 1);
            list.getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(0f, by);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return node.get().getBoundsInWindow();
    }

    /** Where the main window's composed nodes that show what (a text or an icon's description) are, in the screen's order. */
    private List<SemanticsNode> nodes(String what) {
        List<SemanticsNode> found = new ArrayList<>();
        nodes(activity.getWindow().getDecorView(), what, found);
        return found;
    }

    private static void nodes(View view, String what, List<SemanticsNode> found) {
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            nodes(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), what, found);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).isShown()) nodes(((ViewGroup) view).getChildAt(i), what, found);
        }
    }

    private static void nodes(SemanticsNode node, String what, List<SemanticsNode> found) {
        List<String> said = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        boolean shows = said != null && said.contains(what);
        for (AnnotatedString text : texts == null ? List.<AnnotatedString>of() : texts) shows |= what.equals(text.getText().trim());
        if (shows && node.getLayoutInfo().isPlaced()) found.add(node);
        for (SemanticsNode child : node.getChildren()) nodes(child, what, found);
    }

    /** Types text into the top window's composed text field (its set-text action, as the keyboard types); false when none shows. */
    public boolean typeIn(String text) {
        SemanticsNode field = null;
        List<View> windows = ProgramDriver.roots(activity);
        for (int i = windows.size() - 1; i >= 0 && field == null; i--) field = find(windows.get(i), SemanticsActions.INSTANCE.getSetText());
        if (field == null) return false;
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = field.getConfig().get(SemanticsActions.INSTANCE.getSetText());
        setText.getAction().invoke(new AnnotatedString(text, List.of(), List.of()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** Scrolls the main window's composed (vertical) list to its item at index, as a user's swipe brings it in; false when there is no list. */
    public boolean scrollTo(int index) {
        SemanticsNode list = find(activity.getWindow().getDecorView(), SemanticsActions.INSTANCE.getScrollToIndex(), SemanticsProperties.INSTANCE.getVerticalScrollAxisRange());
        if (list == null) return false;
        try {
            list.getConfig().get(SemanticsActions.INSTANCE.getScrollToIndex()).getAction().invoke(index);
        } catch (IllegalArgumentException notYet) { // the list holds fewer items
            return false;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** The first composed node of the view's windows that has the action (and each of the other keys). */
    private static SemanticsNode find(View view, SemanticsPropertyKey<?>... action) {
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            SemanticsNode found = find(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), action);
            if (found != null) return found;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SemanticsNode found = ((ViewGroup) view).getChildAt(i).isShown() ? find(((ViewGroup) view).getChildAt(i), action) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, SemanticsPropertyKey<?>... action) {
        if (java.util.Arrays.stream(action).allMatch(node.getConfig()::contains)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, action);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Taps (with tap) what a free user may not do, twice: the plan alert it opens says what starts
     * its text; its "not now" only closes it, its confirmation then opens the upsell (the intent the
     * main screen starts, returned; null when none).
     */
    public Intent offersAPlan(Runnable tap, String says) {
        for (int button : new int[]{R.id.btn_alert_cancel, R.id.btn_alert_confirm}) {
            tap.run();
            // the screen's next frames (which run what its tap asks of it) until the alert shows
            Dialog alert = await(() -> ProgramDriver.texts(activity).isEmpty() ? null : ShadowDialog.getLatestDialog(), d -> d != null && d.isShowing());
            String text = ((TextView) alert.findViewById(R.id.contentDialog)).getText().toString();
            if (!text.startsWith(says)) throw new AssertionError(text);
            if (button == R.id.btn_alert_confirm && shadowOf(activity).getNextStartedActivity() != null) throw new AssertionError("opened before");
            alert.findViewById(button).performClick();
            ShadowDialog.reset();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    public JsonObject user() {
        return backEnd.standIn.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    public JsonObject catalogue() {
        return backEnd.standIn.data().getAsJsonObject("catalogue");
    }

    /** The user's favourites of a kind as the stand-in keeps them, e.g. "[100]". */
    public String favorites(String kind) {
        JsonObject all = catalogue().getAsJsonObject("favorites");
        return all == null || !all.has("1001") ? "[]" : all.getAsJsonObject("1001").getAsJsonArray(kind).toString();
    }

    /** A screen's own view model, made by the activity's Hilt factory as each new screen's is. */
    public <T extends ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(new ViewModelStore(), activity.getDefaultViewModelProviderFactory(),
                activity.getDefaultViewModelCreationExtras()).get(type);
    }

    /** Runs the main looper until value gives what done accepts (at most 10 s), and returns the last value. */
    public static <T> T await(Supplier<T> value, Predicate<T> done) {
        long end = System.currentTimeMillis() + 10_000;
        T last = value.get();
        while (!done.test(last) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            last = value.get();
        }
        return last;
    }
}
