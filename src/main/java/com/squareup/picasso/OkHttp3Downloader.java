package com.squareup.picasso;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** A {@link Downloader} which uses OkHttp to download images. */
@Instrumented
public final class OkHttp3Downloader implements Downloader {
  private final okhttp3.Cache cache;
  @VisibleForTesting final Call.Factory client;
  /**
   * True unless this class built the client itself. Only an owned client's cache is closed on
   * shutdown.
   */
  private boolean sharedClient = true;

  /**
   * Create a new downloader that uses the specified OkHttp instance and its cache.
   */
  public OkHttp3Downloader(okhttp3.OkHttpClient client) {
    this.client = client;
    // Null when the client has no cache.
    this.cache = client.cache();
  }

  /**
   * Create a new downloader that uses the specified {@link Call.Factory} instance. A
   * response cache must be <b>manually</b> installed.
   */
  public OkHttp3Downloader(Call.Factory client) {
    this.client = client;
    // No cache is tracked, so shutdown never closes one for this constructor.
    cache = null;
  }

  /**
   * Create a new downloader that uses OkHttp with a cache in the default cache directory of the
   * given context.
   */
  public OkHttp3Downloader(final Context context) {
    this(Utils.createDefaultCacheDir(context));
  }

  /**
   * Create a new downloader that uses OkHttp. A cache directory will be used within the supplied
   * directory with a size calculated from that directory.
   */
  public OkHttp3Downloader(final File cacheDir) {
    // The cache size is derived from the directory.
    this(cacheDir, Utils.calculateDiskCacheSize(cacheDir));
  }

  /**
   * Create a new downloader that uses OkHttp. A cache directory will be used within the default
   * cache directory of the given context and have the specified maximum size.
   */
  public OkHttp3Downloader(final Context context, final long maxSize) {
    this(Utils.createDefaultCacheDir(context), maxSize);
  }

  /**
   * Create a new downloader that uses OkHttp. A cache directory will be used within the supplied
   * directory and have the specified maximum size.
   */
  public OkHttp3Downloader(final File cacheDir, final long maxSize) {
    this(new okhttp3.OkHttpClient.Builder()
        .cache(new okhttp3.Cache(cacheDir, maxSize))
        .build());
    // Set after the delegating call, which must be the first statement; this marks the client and
    // cache as owned here.
    sharedClient = false;
  }

  @Override @NonNull public Response load(@NonNull okhttp3.Request request) throws IOException {
    Call.Factory client = this.client;
    // OkHttpClient calls are created through the instrumentation wrapper; other Call.Factory types
    // call newCall directly.
    return (!(client instanceof OkHttpClient) ? client.newCall(request)
        : OkHttp3Instrumentation.newCall((OkHttpClient) client, request)).execute();
  }

  @Override public void shutdown() {
    // A shared client's cache is left open for its other users. Errors from closing are ignored.
    if (!sharedClient && cache != null) {
      try {
        cache.close();
      } catch (IOException ignored) {
      }
    }
  }
}
