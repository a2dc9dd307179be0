package com.alrarix.common.utils;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.mediarouter.media.MediaRouter;
import androidx.test.espresso.IdlingPolicies;
import androidx.test.espresso.IdlingPolicy;

import com.alrarix.databasemanager.AppDatabase;
import com.alrarix.databasemanager.downloads.DownloadsDatabase;
import com.alrarix.dmca.db.DmcaDbHandler;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.player.BasePlayer;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.requestmanager.volley.VolleyRequestManager;
import com.alrarix.volley.VolleySingleton;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.model.MySubscription;
import com.android.volley.RequestQueue;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.gms.cast.framework.CastContext;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlinx.coroutines.test.internal.ExceptionCollector;

import sun.misc.Unsafe;

/**
 * What a new process starts without, at the start of each Robolectric test (Robolectric finds this
 * plugin through META-INF/services and loads it with the app's classes): a new Compose dispatcher
 * (see ProgramDriver.restartCompose), which paging-compose's lists page on too, no download manager
 * of an earlier test's app (its database and folders are gone) nor DMCA database (its skips and
 * heard tracks) nor app or downloads database nor subscription nor upsell ticker nor player, cast context, media router and
 * Widevine probe of a phone with Play services, Espresso's idling wait as it comes (ComposeSteps shortens it), no earlier
 * test's uncaught coroutine failure, nor its Volley queues or requests, nor its EventBus deliveries to the main thread,
 * nor its players' progress threads.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {

    private IdlingPolicy espressoWait;

    @Override
    public void onSetupApplicationState() {
        ProgramDriver.restartCompose();
        // paging-compose keeps the Compose dispatcher of the first test that paged in a static (made once), on which the
        // composed paged lists get their pages: this test's (once an earlier test made one), else they stay loading for good
        if (ReflectionHelpers.<Lazy<?>>getStaticField(AndroidUiDispatcher.class, "Main$delegate").isInitialized()) {
            try {
                Field paging = Class.forName("androidx.paging.compose.UiDispatcher_androidKt").getDeclaredField("uiDispatcher");
                Unsafe unsafe = ReflectionHelpers.getStaticField(Unsafe.class, "theUnsafe");
                unsafe.putObject(unsafe.staticFieldBase(paging), unsafe.staticFieldOffset(paging), AndroidUiDispatcher.Companion.getMain());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (String field : new String[] {"databaseProvider", "mp3DownloadCache", "mp3DownloadManager",
                "dashDownloadCache", "dashDownloadManager", "podcastDownloadCache", "podcastDownloadManager"}) {
            ReflectionHelpers.setStaticField(DownloadManagerUtil.class, field, null);
        }
        ReflectionHelpers.<Map<?, ?>>getStaticField(DownloadService.class, "downloadManagerHelpers").clear();
        ReflectionHelpers.setStaticField(DmcaDbHandler.class, "instance", null); // opened on an earlier test's files
        // so were the app's database (its recently played) and the downloads' (an earlier test's album, the episodes' states)
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(DbInterfaceImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadsDatabase.class, "instance", null);
        // an earlier test's subscription (FamilyPlanTest's paid plan), which turned a later free player's autoplay on
        MySubscription.resetInstance();
        // an earlier test's upsell ticker, kept with its view of that test's closed main screen, which a new main screen shows again
        ReflectionHelpers.setStaticField(ControllerUpsellMapping.class, "_instance", null);
        // an earlier test's cast context (and the device it offered) and media router, on that test's application
        ReflectionHelpers.setStaticField(CastContext.class, "instance", null);
        ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        // an earlier test's player (a main screen opened without the player tests' release), whose cast player follows
        // that test's cast context or none
        PlayerMusicManager.ourInstance = null;
        // nor the progress threads of an earlier test's players left playing: each went on asking its player's state on the
        // main thread, whose answer read that test's plan from its files into the app's static plan (a later paying
        // user's album page took that free plan and showed no shuffle: AlbumDetailTest)
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals(BasePlayer.class.getName())) {
                    thread.interrupt();
                    break;
                }
            }
        }
        // the Widevine probe of an earlier test's phone with Play services (where the app takes Widevine as there)
        if (Boolean.TRUE.equals(ReflectionHelpers.getStaticField(WidevineUtils.class, "sIsWidevineSupported"))) {
            ReflectionHelpers.setStaticField(WidevineUtils.class, "sIsWidevineSupported", null);
        }
        // an earlier test's requests, whose answers (a failure, its stand-in stopped) the queue's threads would still
        // deliver to this test's main looper, and the queue (its cache on that test's files): cancelled, so nothing is delivered
        VolleySingleton content = ReflectionHelpers.getStaticField(VolleySingleton.class, "instance");
        for (RequestQueue requests : new RequestQueue[] {ReflectionHelpers.getStaticField(VolleyRequestManager.class, "mRequestQueue"),
                content == null ? null : ReflectionHelpers.getField(content, "requestQueue")}) {
            if (requests == null) continue;
            requests.cancelAll(request -> true);
            requests.stop();
        }
        ReflectionHelpers.setStaticField(VolleyRequestManager.class, "mRequestQueue", null);
        ReflectionHelpers.setStaticField(VolleySingleton.class, "instance", null);
        // EventBus's main-thread poster, marked as posted by an earlier test's delivery that Robolectric dropped with that
        // test's main-looper messages: it posted no other, and no screen heard its MAIN events (a download's end); its
        // pending events go as the delivery went
        EventBus bus = ReflectionHelpers.getStaticField(EventBus.class, "defaultInstance");
        if (bus != null) {
            Object poster = ReflectionHelpers.getField(bus, "mainThreadPoster");
            Object queue = ReflectionHelpers.getField(poster, "queue");
            ReflectionHelpers.setField(poster, "handlerActive", false);
            ReflectionHelpers.setField(queue, "head", null);
            ReflectionHelpers.setField(queue, "tail", null);
        }
        // an earlier test's uncaught coroutine failures, which kotlinx-coroutines-test keeps for the next compose rule to report
        ReflectionHelpers.<List<?>>getStaticField(ExceptionCollector.class, "unprocessedExceptions").clear();
        if (espressoWait == null) espressoWait = IdlingPolicies.getMasterIdlingPolicy();
        IdlingPolicies.setMasterPolicyTimeout(espressoWait.getIdleTimeout(), espressoWait.getIdleTimeoutUnit());
    }
}
