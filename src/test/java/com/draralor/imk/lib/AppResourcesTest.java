/*
 * Checks, against the merged manifest and resources, that the app's entry points and resource
 * wiring hold together. activitiesFor resolves intents through the package manager to find which
 * activities are registered for launch and for deep links. Reflection over several R classes
 * checks that each numeric id names a resource of its own type and name. The remaining tests
 * obtain styled attributes and build a DownloadIconView. They check colours, attribute positions
 * and the view's state handling, including delayed work posted to the main looper.
 */
package com.draralor.imk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;

import com.draralor.imk.customviews.DownloadIconView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest and resources need no app start
public class AppResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the class names of the activities that would receive the intent, in the order the
     * package manager resolves them; an empty list means no manifest filter matches.
     */
    private List<String> activitiesFor(Intent intent) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void theSplashStartsTheAppAndTakesTheDeepLinks() {
        String splash = "com.alrarix.activities.NewSplashActivity";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        assertEquals(List.of(splash), activitiesFor(launcher));
        // The scheme and host come from string resources, so the test follows whatever values the
        // build puts there instead of fixed literals.
        String scheme = context.getString(R.string.imu_schema_cm);
        String host = context.getString(R.string.imu_host_prod);
        assertEquals(List.of(splash), activitiesFor(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://album/42"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.getPackageName())));
        assertEquals(List.of(splash), activitiesFor(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + host + "/album/42"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.getPackageName())));
    }

    /** The R classes in the tree hold numeric ids: each must name the resource of its own type and name. */
    @Test
    public void theNumericIdsOfTheInTreeRClassesReachTheirResources() throws Exception {
        Resources res = context.getResources();
        String[] classes = {"com.alrarix.models.R", "com.alrarix.common.utils.R", "com.example.playermanager.R",
                "com.waze.sdk.ui.R", "com.google.android.play.corecommon.R"};
        int checked = 0;
        for (String name : classes) {
            for (Class<?> type : Class.forName(name).getDeclaredClasses()) {
                if (type.getSimpleName().equals("styleable")) continue; // indexes, not ids
                for (Field f : type.getDeclaredFields()) {
                    // Only static int fields hold ids. Styleable classes are skipped above, and
                    // any other field type is ignored here.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    String where = name + "." + type.getSimpleName() + "." + f.getName();
                    // The where string names the failing field in the assertion message.
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    // Resource names may contain dots, which R field names turn into underscores,
                    // so the entry name is normalised the same way before comparing.
                    assertEquals(where, f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    checked++;
                }
            }
        }
        // Guards against the loops checking nothing, for example if the nested classes had no
        // fields; more than 300 ids must have been compared.
        assertTrue(checked > 300);
    }

    @Test
    public void stylesReachTheWazeBarThroughItsOwnR() {
        // Reads the WazeNavigationBar attributes as resolved through the WazeNavBarWhite style,
        // using only ids from the library's own R class.
        TypedArray a = context.obtainStyledAttributes(com.waze.sdk.ui.R.style.WazeNavBarWhite,
                com.waze.sdk.ui.R.styleable.WazeNavigationBar);
        // 0xFFFFFFFF is opaque white and 0xFF000000 opaque black; the default 0 makes a missing
        // attribute fail instead of passing by chance.
        assertEquals(0xFFFFFFFF, a.getColor(com.waze.sdk.ui.R.styleable.WazeNavigationBar_navBarBackgroundColor, 0));
        assertEquals(0xFF000000, a.getColor(com.waze.sdk.ui.R.styleable.WazeNavigationBar_navBarTextColor, 0));
        // recycle hands the TypedArray back to the framework, and it must not be read afterwards.
        a.recycle();
    }

    @Test
    public void aDownloadIconTakesItsStateFromTheLayoutAndAnimatesWhileDownloading() {
        // The state is given as the constant's numeric value in text form, the way a layout file
        // would give it.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.downloadState, String.valueOf(DownloadIconView.STATE_DOWNLOADING))
                .addAttribute(R.attr.downloadEnabled, "false")
                .build();
        DownloadIconView view = new DownloadIconView(context, set);
        assertEquals(DownloadIconView.STATE_DOWNLOADING, view.getState());
        assertFalse(view.isEnabled());
        assertTrue(view.getDrawable() instanceof AnimationDrawable);
        // The tag is compared with the string resource rather than a literal, so the check follows
        // the localised text.
        assertEquals(context.getString(R.string.tag_button_downloading), view.getTag());
    }

    @Test
    public void aDownloadIconQueuedWhileDownloadingKeepsTheStateItReachesWithinTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadIconView view = new DownloadIconView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view); // a view posts its delayed work only once it is attached
        // The states change in quick succession without idling, so any delayed switch scheduled
        // while downloading or queued is still pending when COMPLETE is set.
        view.setState(DownloadIconView.STATE_DOWNLOADING);
        view.setState(DownloadIconView.STATE_QUEUED);
        view.setState(DownloadIconView.STATE_COMPLETE);
        Drawable complete = view.getDrawable();
        // Advancing the looper three seconds, past the two-second window in the test's name, runs
        // any delayed work. The drawable must still be the one COMPLETE set, so no earlier state
        // may overwrite it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(complete, view.getDrawable());
    }

    /** The custom views read these styleables by position; the attributes must keep that order. */
    @Test
    public void styleablesReadByPositionKeepTheirOrder() {
        // One attribute set serves all three styleables; each obtainStyledAttributes call picks
        // out only the attributes in its own array.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.apaButtonKey, "button_key")
                .addAttribute(R.attr.apaTextViewKey, "text_key")
                .addAttribute(R.attr.upsellType, "2")
                .build();
        TypedArray button = context.obtainStyledAttributes(set, R.styleable.ApaButton);
        assertEquals("button_key", button.getString(1)); // ApaButton: index 1 is the key
        TypedArray text = context.obtainStyledAttributes(set, R.styleable.ApaTextView);
        assertEquals("text_key", text.getString(2)); // ApaTextView: index 2 is the key
        TypedArray upsell = context.obtainStyledAttributes(set, R.styleable.UpsellInput);
        // The value given as "2" is read as an integer, and the default -1 makes a missing index 4
        // fail.
        assertEquals(2, upsell.getInteger(4, -1)); // UpsellInput: index 4 is the type
    }
}
