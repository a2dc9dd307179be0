/*
 * Checks that an offline licence download whose manifest cannot be fetched reports failure through
 * the error callback and not the success callback. Each callback stores its argument in its own
 * AtomicReference and then counts down a shared latch, so the test thread waits for whichever
 * callback runs first and then checks which reference was set.
 */
package com.alrarix.playermanager.offline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alrarix.playermanager.utils.ConfigPlayer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline licence of a downloaded track, when its manifest cannot be read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the downloader needs no app start
public class LicenseDownloaderTest {

    @Test
    public void anUnreachableManifestEndsInTheErrorCallbackAndNoKeys() throws Exception {
        LicenseDownloader downloader = new LicenseDownloader(RuntimeEnvironment.getApplication(), new ConfigPlayer());
        // A count of one releases the test thread on the first callback, whichever it is.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<byte[]> keys = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        // nothing listens on port 1 of the loopback address
        downloader.downloadOfflineLicense("123", Uri.parse("http://127.0.0.1:1/manifest.mpd"),
                response -> {
                    keys.set(response);
                    done.countDown();
                },
                t -> {
                    error.set(t);
                    done.countDown();
                });

        // await returns false after 30 seconds with no callback, failing the test instead of
        // letting it hang.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNotNull(error.get());
        // Null here means the success callback had not run by the time the latch was released.
        assertNull(keys.get());
    }
}
