package androidx.media;

import java.util.concurrent.atomic.AtomicReference;

/** The answer a media browser (a car's head unit) gets to its request: what the service sends to the Result it is handed. */
public final class BrowserResult {

    private BrowserResult() {
    }

    public static <T> MediaBrowserServiceCompat.Result<T> into(AtomicReference<T> sent) {
        return new MediaBrowserServiceCompat.Result<T>("test") {
            @Override
            void onResultSent(T result) {
                sent.set(result);
            }
        };
    }
}
