package com.alrarix.common.utils;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.DisplayEventReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.GlobalSnapshotManager;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.test.SemanticsMatcher;
import androidx.compose.ui.text.AnnotatedString;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.res.android.NativeObjRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayEventReceiver;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Plays the system's part for the app under Robolectric: at process start it creates the content
 * providers the manifest declares, then it starts each activity the app asks for, keeps the main
 * looper running, hands an intent for a running singleTask activity to it (onNewIntent), hands
 * each activity result back to its caller, and, whenever the app waits for
 * the user, reports the screen on top (its name, its texts from Views and Compose semantics) and
 * can draw it into a PNG.
 */
public class ProgramDriver {

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent request;
        int requestCode;
        boolean stopped;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final PrintStream out;
    private final File pngDir;
    private int screens;

    public ProgramDriver(PrintStream out, File pngDir) {
        this.out = out;
        this.pngDir = pngDir;
        // a frame each 16 ms, as a display gives them (Robolectric's default is one each millisecond)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Pauses the main thread's frames (ShadowChoreographer.setPaused): they come as the test moves the clock. The
     * clock hands each frame to the first display receiver in its list, and to that one alone, and the list keeps every
     * receiver the JVM made (an earlier test's main-thread choreographer, ExoPlayer's frame-release one): this thread's
     * goes first, else an earlier one takes its frames, the screen's traversal never runs and its barrier holds back
     * every message of the main looper (answers, a tap's work) for the rest of the test.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        DisplayEventReceiver receiver = ReflectionHelpers.getField(Choreographer.getInstance(), "mDisplayEventReceiver");
        NativeObjRegistry<?> receivers = ReflectionHelpers.getStaticField(ShadowDisplayEventReceiver.class, "nativeObjRegistry");
        Object listener = ReflectionHelpers.getField(receivers.getNativeObject(ReflectionHelpers.<Long>getField(receiver, "mReceiverPtr")), "clockListener");
        List<Object> listeners = ReflectionHelpers.getStaticField(ShadowPausedSystemClock.class, "staticListeners");
        listeners.remove(listener);
        listeners.add(0, listener);
    }

    /**
     * Compose runs its recompositions, frames and snapshot notices on one dispatcher for the JVM
     * (AndroidUiDispatcher.Main, with GlobalSnapshotManager's consumer on it). It wakes itself with
     * one message to the main looper and one frame callback, and flags both as posted until they
     * run. Robolectric empties the looper's queue after each test, so when a test ends with work
     * pending (an animation always has), the flags stay set and nothing on it runs again: a later
     * test's screens compose once and never recompose. Each test starts with this (NewProcess): like
     * a new process, it gets a new dispatcher and snapshot manager (the earlier tests' compositions
     * stay with the old ones).
     */
    public static void restartCompose() {
        Lazy<?> main = ReflectionHelpers.getStaticField(AndroidUiDispatcher.class, "Main$delegate");
        if (!main.isInitialized()) return;
        Function0<?> make = ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(AndroidUiDispatcher.class.getClassLoader(), AndroidUiDispatcher.class.getName() + "$Companion$Main$2"), "INSTANCE");
        ReflectionHelpers.setField(main, "_value", make.invoke());
        List<Object> observers = new ArrayList<>(ReflectionHelpers.getStaticField(SnapshotKt.class, "globalWriteObservers"));
        observers.removeIf(observer -> observer.getClass().getEnclosingClass() == GlobalSnapshotManager.class);
        ReflectionHelpers.setStaticField(SnapshotKt.class, "globalWriteObservers", observers);
        // the global snapshot keeps the write observers it was made with: a new one, without the old
        // manager's (a write there would flag a notice as sent to the old dispatcher, and none would follow)
        Snapshot.Companion.notifyObjectsInitialized();
        ReflectionHelpers.<AtomicBoolean>getStaticField(GlobalSnapshotManager.class, "started").set(false);
        ReflectionHelpers.<AtomicBoolean>getStaticField(GlobalSnapshotManager.class, "sent").set(false);
    }

    /**
     * What the system does at process start: the providers of the manifest are created and started.
     * A fresh install's notifications are off until the user grants them (Android 13 and later).
     */
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(info.name);
            try {
                Robolectric.buildContentProvider(type).create(info);
            } catch (RuntimeException e) {
                // a test JVM runs many "processes": what a provider starts may already be running
                out.println("(" + info.name + ": " + e.getMessage() + ")");
            }
        }
    }

    /** Starts the launcher activity, as the home screen does. */
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the main looper (and its clock, along with the real one) until the app waits for the
     * user: the screen on top and its texts stay the same for settleMs (real time), and no activity
     * starts or finishes. Gives up after maxMs. Returns the top screen's texts.
     */
    public List<String> runUntilIdle(long settleMs, long maxMs) throws Exception {
        String last = null;
        long stableSince = 0;
        for (long start = System.currentTimeMillis(), t = 0; t < maxMs; t = System.currentTimeMillis() - start) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            boolean changed = startRequested() | finishFinished();
            Activity top = top();
            String now = top == null ? "" : top.getClass().getName() + texts(top);
            if (changed || !now.equals(last)) {
                last = now;
                stableSince = t;
            } else if (t - stableSince >= settleMs) {
                break;
            }
        }
        return top() == null ? new ArrayList<>() : texts(top());
    }

    /**
     * The display's next frame: a Compose view lays out what its recomposition changed when it is
     * drawn, and Robolectric draws no window, so without this a screen keeps its first layout.
     */
    private static void frame(View view) {
        if (view instanceof ViewRootForTest) ((ViewRootForTest) view).measureAndLayoutForTest();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Prints the screen on top, its texts, and saves it as a PNG in pngDir. */
    public void report() throws Exception {
        Activity top = top();
        if (top == null) return;
        List<String> texts = texts(top);
        out.println("Screen: " + top.getClass().getSimpleName());
        for (String text : texts) out.println("    " + text);
        if (pngDir != null) {
            pngDir.mkdirs();
            File png = new File(pngDir, String.format("%02d-%s.png", ++screens, top.getClass().getSimpleName()));
            View decor = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View root : roots(top)) root.draw(canvas);
            try (FileOutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            out.println("    (" + png.getPath() + ")");
        }
    }

    /** Taps what shows text on the top screen, as a user's finger would; false when nothing shows it. */
    public boolean tap(String text) {
        Activity top = top();
        return top != null && tap(top, text);
    }

    /** Taps what shows text, or a picture that text describes, on the activity's windows (its own and its dialogs'); false when nothing shows it. */
    public static boolean tap(Activity activity, String text) {
        for (View root : roots(activity)) {
            frame(root);
            View view = findView(root, v -> v.isClickable() && (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())
                    || v.getContentDescription() != null && text.contentEquals(v.getContentDescription())));
            if (view != null) return view.performClick();
            if (clickCompose(root, node -> {
                List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
                List<String> pictures = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
                return texts != null && texts.stream().anyMatch(s -> text.equals(s.getText().trim()))
                        || pictures != null && pictures.contains(text);
            })) return true;
        }
        return false;
    }

    /**
     * One entry of the user's input on the top screen, printed: "=text" is typed into its field, "^"
     * swipes it up, "<text" swipes the row where text shows left, any other entry is tapped (a word in a list's row touches the row); false when no
     * field shows, or nothing that shows the entry.
     */
    public boolean enter(String entry) {
        boolean typed = entry.startsWith("=");
        out.println(entry.equals("^") ? "Swipe up" : entry.startsWith("<") ? "Swipe left: " + entry.substring(1)
                : (typed ? "Type: " : "Tap: ") + entry.substring(typed ? 1 : 0));
        if (entry.startsWith("<")) return swipeLeft(entry.substring(1));
        return typed ? type(entry.substring(1)) : entry.startsWith("#") ? touch(entry.substring(1))
                : entry.equals("^") ? swipe() : tap(entry) || touchWord(entry);
    }

    /**
     * Touches, as a finger does, the first shown TextView of the top screen that reads text (the row it
     * lies in takes the touch), else taps the composed picture nearest above the composed text (a
     * carousel's cover above its title).
     */
    private boolean touchWord(String text) {
        for (View root : top() == null ? List.<View>of() : roots(top())) {
            View word = findView(root, v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim()));
            if (word != null) {
                touch(word);
                return true;
            }
            androidx.compose.ui.geometry.Rect at = bounds(root, text);
            if (at == null) continue;
            SemanticsNode[] above = new SemanticsNode[1];
            perform(root, SemanticsActions.INSTANCE.getOnClick(), node -> {
                androidx.compose.ui.geometry.Rect b = node.getBoundsInWindow();
                if (b.getLeft() <= at.getLeft() && b.getRight() > at.getLeft() && b.getBottom() <= at.getTop() && at.getTop() - b.getBottom() < 100
                        && (above[0] == null || b.getBottom() > above[0].getBoundsInWindow().getBottom())) above[0] = node;
                return false;
            }, action -> false);
            if (above[0] != null) return above[0].getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        }
        return false;
    }

    /** A finger's swipe up over the middle of the top window, from three quarters of its height to a quarter (its list scrolls on). */
    private boolean swipe() {
        List<View> roots = top() == null ? List.of() : roots(top());
        if (roots.isEmpty()) return false;
        View root = roots.get(roots.size() - 1);
        drag(root, root.getWidth() / 2f, root.getHeight() * 0.75f, root.getWidth() / 2f, root.getHeight() * 0.25f);
        return true;
    }

    /** A finger on the shown composed text drags it left by half the window's width (its row scrolls on); false when none shows it. */
    private boolean swipeLeft(String text) {
        for (View root : top() == null ? List.<View>of() : roots(top())) {
            frame(root);
            androidx.compose.ui.geometry.Rect at = bounds(root, text);
            if (at != null) {
                float x = (at.getLeft() + at.getRight()) / 2, y = (at.getTop() + at.getBottom()) / 2;
                drag(root, x, y, x - root.getWidth() / 2f, y);
                return true;
            }
        }
        return false;
    }

    private static androidx.compose.ui.geometry.Rect bounds(View view, String text) {
        if (view instanceof ViewRootForTest) {
            List<SemanticsNode> nodes = new ArrayList<>(List.of(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode()));
            while (!nodes.isEmpty()) {
                SemanticsNode node = nodes.remove(0);
                List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
                if (node.getLayoutInfo().isPlaced() && texts != null && texts.stream().anyMatch(s -> text.equals(s.getText().trim()))) return node.getBoundsInWindow();
                nodes.addAll(node.getChildren());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            androidx.compose.ui.geometry.Rect found = ((ViewGroup) view).getChildAt(i).isShown() ? bounds(((ViewGroup) view).getChildAt(i), text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** A finger put down on the window at (x, y), moved in ten steps, a frame apart, to (toX, toY) and lifted. */
    private static void drag(View root, float x, float y, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(step, 10) / 10f;
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + (toX - x) * f, y + (toY - y) * f, 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Touches, as a finger does, the shown view of that id name on the top screen (a picture with no
     * description, such as the avatar), or the control within it (a settings row's box); false when none shows.
     */
    private boolean touch(String idName) {
        int id;
        try {
            id = com.draralor.imk.lib.R.id.class.getField(idName).getInt(null);
        } catch (ReflectiveOperationException e) {
            return false;
        }
        List<View> roots = top() == null ? List.of() : roots(top());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findView(roots.get(i), v -> v.getId() == id);
            if (view != null && !view.isClickable()) view = findView(view, View::isClickable);
            if (view != null) {
                touch(view);
                return true;
            }
        }
        return false;
    }

    /** Types text into the first field of the top window, as a user's keyboard would (it replaces what the field held). */
    private boolean type(String text) {
        List<View> roots = top() == null ? List.of() : roots(top());
        for (int i = roots.size() - 1; i >= 0; i--) {
            frame(roots.get(i));
            EditText field = findView(roots.get(i), EditText.class::isInstance);
            if (field != null) {
                field.requestFocus();
                field.setText(text);
                return true;
            }
            if (perform(roots.get(i), SemanticsActions.INSTANCE.getSetText(), node -> true,
                    set -> set.invoke(new AnnotatedString(text, List.of(), List.of())))) return true;
        }
        return false;
    }

    /**
     * Taps the view as a finger does, down and up at the middle of what its window shows of it, once
     * the display's layout shows it; fails as shown does, though a view taller than the room it is
     * shown in (a list's row) need show only a part.
     */
    public static void touch(View view) {
        Rect shown = new Rect();
        for (long end = System.currentTimeMillis() + 5000; !(view.isShown() && view.getGlobalVisibleRect(shown))
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shown(view, false).getGlobalVisibleRect(shown);
        press(view.getRootView(), shown.exactCenterX(), shown.exactCenterY());
    }

    public static void press(View root, float x, float y) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at position as the display lays it out, the list scrolled to it as a swipe would; fails when the list lays out none. */
    public static View row(RecyclerView list, int position) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            if (row != null && row.itemView.getHeight() > 0) return row.itemView;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > position) list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("no row " + position + " laid out in the list, " + list.getWidth() + "x" + list.getHeight());
    }

    /** Taps the composed node of the activity's windows that matches, as the next frame shows it; false when none shows. */
    public static boolean tap(Activity activity, SemanticsMatcher matcher) {
        for (View root : roots(activity)) {
            frame(root);
            if (clickCompose(root, matcher::matches)) return true;
        }
        return false;
    }

    /** The visible texts of the activity's windows (its own and its dialogs'), Views and Compose alike, as the next frame shows them. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View root : roots(activity)) {
            frame(root);
            collect(root, texts);
        }
        return texts;
    }

    /**
     * The view as a user's finger finds it, once its window has laid it out (scrolled to, as a user
     * scrolls): it fails unless the view has room on the screen and shows a word or a picture.
     */
    public static <V extends View> V shown(V view) {
        return shown(view, true);
    }

    /** As shown(view), with the whole of the view on the screen or a part of it. */
    private static <V extends View> V shown(V view, boolean whole) {
        for (int i = 0; i < 20 && (i == 0 || view.getRootView().isLayoutRequested()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the display's next frame
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        Rect onScreen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(onScreen) || whole && onScreen.height() < view.getHeight()) {
            throw new AssertionError(name + " has no room on the screen: " + onScreen + " of " + view.getWidth() + "x" + view.getHeight());
        }
        if (!tells(view)) throw new AssertionError(name + " shows no word or picture");
        return view;
    }

    /** Whether the view, or one shown inside it, shows a word (its drawn text, a field's hint) or a picture. */
    private static boolean tells(View view) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && (String.valueOf(ReflectionHelpers.<CharSequence>getField(view, "mText")).trim().length() > 0
                || view instanceof EditText && ((EditText) view).getHint() != null && ((EditText) view).getHint().length() > 0)) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tells(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** The activity's windows: its own, then its dialogs' (the top one last). */
    public static List<View> roots(Activity activity) {
        // the activity's own window, then its dialogs' (whose views hold the activity as their context)
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE && activityOf(view.getContext()) == activity && !roots.contains(view)) {
                roots.add(view);
            }
        }
        return roots;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewRootForTest) {
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        if (!node.getLayoutInfo().isPlaced()) return;
        SemanticsConfiguration config = node.getConfig();
        List<AnnotatedString> text = config.getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString s : text) if (s.getText().trim().length() > 0) texts.add(s.getText().trim());
        AnnotatedString edit = config.getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null);
        if (edit != null && edit.getText().trim().length() > 0) texts.add(edit.getText().trim());
        for (SemanticsNode child : node.getChildren()) collect(child, texts);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findView(View view, Predicate<View> which) {
        if (!view.isShown()) return null;
        if (which.test(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Performs the action (key) of the first composed node in the view that matches and has it. */
    private static <F extends kotlin.Function<Boolean>> boolean perform(View view, SemanticsPropertyKey<AccessibilityAction<F>> key, Predicate<SemanticsNode> which, Predicate<F> act) {
        if (view instanceof ViewRootForTest) {
            return perform(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), key, which, act);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (perform(((ViewGroup) view).getChildAt(i), key, which, act)) return true;
            }
        }
        return false;
    }

    private static <F extends kotlin.Function<Boolean>> boolean perform(SemanticsNode node, SemanticsPropertyKey<AccessibilityAction<F>> key, Predicate<SemanticsNode> which, Predicate<F> act) {
        AccessibilityAction<F> action = node.getConfig().getOrElseNullable(key, () -> null);
        if (action != null && action.getAction() != null && which.test(node)) return act.test(action.getAction());
        for (SemanticsNode child : node.getChildren()) if (perform(child, key, which, act)) return true;
        return false;
    }

    private static boolean clickCompose(View view, Predicate<SemanticsNode> which) {
        return perform(view, SemanticsActions.INSTANCE.getOnClick(), which, Function0::invoke);
    }

    /**
     * Starts the activity the app asked for last, if it asked; true when one started. Another app's
     * or the system's screen is not run: a permission request is granted, as the user would, and
     * the others are printed ("Started: <action> <data>") and left.
     */
    private boolean startRequested() {
        Activity top = top();
        ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        if (next == null) return false;
        if (next.intent.getComponent() == null) {
            ResolveInfo own = top.getPackageManager().resolveActivity(next.intent, 0);
            if (own != null) next.intent.setClassName(own.activityInfo.packageName, own.activityInfo.name);
        }
        if (next.intent.getComponent() == null || !next.intent.getComponent().getPackageName().equals(top.getPackageName())) {
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                shadowOf(top.getApplication()).grantPermissions(asked.requestedPermissions);
                if (List.of(asked.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS)) {
                    shadowOf(top.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
                }
                int[] granted = new int[asked.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                out.println("Granted: " + String.join(", ", asked.requestedPermissions));
            } else {
                out.println("Started: " + next.intent.getAction() + " " + next.intent.getData());
            }
            return false;
        }
        if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry entry : stack) entry.controller.get().finish();
        }
        start(next.intent, next.requestCode);
        return true;
    }

    /** Takes an activity a test started (the main screen) as the one on top, as if the system had started it. */
    public void running(ActivityController<? extends Activity> controller) {
        Entry entry = new Entry();
        entry.controller = controller;
        entry.requestCode = -1;
        stack.add(entry);
    }

    /** The running activity of the intent's class when its launch mode is singleTask (or singleInstance); else null. */
    private Entry runningSingleTask(Intent intent) {
        ActivityInfo info;
        try {
            info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK && info.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) return null;
        for (Entry entry : stack) {
            Activity activity = entry.controller.get();
            if (activity.getClass().getName().equals(intent.getComponent().getClassName()) && !activity.isFinishing()) return entry;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Entry running = runningSingleTask(intent);
        if (running != null) {
            // as the system does: what lies above it ends, and it takes the intent (onNewIntent) and comes to the front
            for (Entry above : stack.subList(stack.indexOf(running) + 1, stack.size())) above.controller.get().finish();
            if (!running.stopped) running.controller.pause();
            running.controller.newIntent(intent);
            if (!running.stopped) running.controller.resume();
            return;
        }
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (caller != null && !caller.stopped) caller.controller.pause();
        Entry entry = new Entry();
        try {
            entry.controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        entry.caller = caller == null ? null : caller.controller.get();
        entry.request = intent;
        entry.requestCode = requestCode;
        if (caller != null && !caller.stopped) {
            caller.controller.stop();
            caller.stopped = true;
        }
        stack.add(entry);
    }

    /** Ends the activities that finished, handing each result to its caller; true when one ended. */
    private boolean finishFinished() {
        boolean any = false;
        for (Entry entry : new ArrayList<>(stack)) {
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) continue;
            any = true;
            boolean wasTop = activity == top();
            ShadowActivity shadow = shadowOf(activity);
            if (!entry.stopped) entry.controller.pause().stop();
            entry.controller.destroy();
            stack.remove(entry);
            if (entry.requestCode >= 0 && entry.caller != null && !entry.caller.isFinishing()) {
                shadowOf(entry.caller).receiveResult(entry.request, shadow.getResultCode(), shadow.getResultIntent());
            }
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (wasTop && top != null && top.stopped) {
                top.controller.restart().resume();
                top.stopped = false;
            }
        }
        return any;
    }
}
