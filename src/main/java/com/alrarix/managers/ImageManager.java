/*
 * Loads images into ImageViews, notification RemoteViews or bitmap listeners on top of
 * CustomImageManager, and builds full image URLs from bare file names on a numbered static server.
 * Each load passes its URL through proxyThisUrl and then loadProxy, which picks a plain or resized
 * load from the option. A blank URL is caught before any load, and the placeholder is shown
 * instead. getInstance creates the singleton lazily; its constructor sets up the base loader with
 * an "image_cache" directory and the default HTTPS socket factory and hostname verifier. The
 * server number is chosen once and then persisted, so URLs built across app runs share one server.
 */
package com.alrarix.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.interfaces.ImageCallback;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.imagemanager.picasso.CustomImageManager;
import com.alrarix.models.EndpointsConfig;
import com.alrarix.utils.files.FileUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import coil.disk.DiskCache;
import coil.memory.MemoryCache;

public class ImageManager extends CustomImageManager {

    public static int PODCAST_IMAGE_SMALL_SIZE  = 150;
    public static int PODCAST_IMAGE_MAX_SIZE    = 3 * PODCAST_IMAGE_SMALL_SIZE;

    /**
     * Storage key under which the chosen server number persists between runs.
     */
    private static final String RANDOM_SERVER_KEY = "random_image_server_key";
    /**
     * In-memory copy of the server number; null until getRandomServer first runs.
     */
    private static String randomServer;

    /** Devuelve el número de servidor estático (1-9) elegido al azar,
     * guardado en memoria y en el almacenamiento para reutilizarlo. **/
    private static String getRandomServer() {
        String server;

        // Lookup order is memory, then storage, then a new random pick.
        if (Util.isNotEmpty(randomServer)) {
            return randomServer;
        } else {
            server = DiskUtility.getInstance()
                    .getValueDataStorage(MyApplication.getAppContext(), RANDOM_SERVER_KEY);
            if (Util.isNotEmpty(server)) {
                randomServer = server;
                return randomServer;
            } else {
                // Math.random() lies in [0,1), so times 9, truncated, gives 0..8 and adding 1
                // gives 1..9; for example 0.73*9 = 6.57, which becomes 6 and then "7".
                randomServer = String.valueOf((int) (Math.random() * 9) + 1);
                DiskUtility.getInstance().setValueDataStorage(
                        MyApplication.getAppContext(), RANDOM_SERVER_KEY, randomServer);
                return randomServer;
            }
        }
    }

    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // ~50MB
    private final String TAG = this.getClass().getSimpleName();

    public ImageManager() {
        // Always uses the application context, so the manager does not hold an activity.
        Context context = MyApplication.getAppContext();
        init(context);
    }

    /**
     * Obtiene la instancia de la clase.
     *
     * @return instancia de la clase.
     */
    public static ImageManager getInstance() {
        // mInstance is inherited from CustomImageManager; the cast holds when the stored instance
        // was created here.
        if (mInstance == null) {
            mInstance = new ImageManager();
        }
        return (ImageManager) mInstance;
    }

    public void init(Context context) {
        init(context, FileUtils.getNamedCacheDir(context, "image_cache"),
                HttpsURLConnection.getDefaultSSLSocketFactory(),
                HttpsURLConnection.getDefaultHostnameVerifier());
    }

    private static String getHost() {
        return "mediaservice.example";
    }

    private boolean isUrlHttps(String url) {
        return url != null && url.indexOf("https") == 0;
    }

    public String proxyThisUrl(String url) {
        // Returns the URL unchanged, so every setImageWithProxy variant loads exactly the URL it
        // was given.
        return url;
    }

    private String getProxyUrl(EndpointsConfig endpoints) {
        if (Util.isNotEmpty(endpoints.getImgProxyEndpoint())) {
            return endpoints.getImgProxyEndpoint();
        }
        return getContext().getString(R.string.image_proxy_host);
    }

    private void loadProxy(@NonNull String imageUrl, Drawable placeholder,
                             IMAGE_OPTIONS option, ImageView imageView, int w, int h) {
        // With a blank URL and no placeholder, only a warning is logged and the view keeps its
        // current image.
        if (isInvalidUrl(imageUrl)) {
            if (placeholder != null) {
                imageView.setImageDrawable(placeholder);
                GeneralLog.w(TAG, "url is null or empty");
            } else {
                GeneralLog.w(TAG, "url and placeholder are null or empty");
            }
        } else {
            switch (option) {
                case PLAIN_IMAGE:
                    loadImage(imageUrl, placeholder, imageView);
                    break;
                case RESIZE:
                    loadResize(imageUrl, placeholder, imageView, w, h);
                    break;
                default:
                    // Any other option re-enters loadProxy through setImageWithProxy with
                    // PLAIN_IMAGE, so after one extra pass it ends at loadImage.
                    setImageWithProxy(imageUrl, placeholder, IMAGE_OPTIONS.PLAIN_IMAGE, imageView);
                    break;
            }
        }
    }

    public void setImageWithProxy(@Nullable String urlToBeProxied, Drawable placeHolder, @NonNull ImageView imageVIew) {
        String urlProcessed = proxyThisUrl(urlToBeProxied);
        // Width and height of 0 are passed because the PLAIN_IMAGE path ignores them.
        loadProxy(urlProcessed, placeHolder, IMAGE_OPTIONS.PLAIN_IMAGE, imageVIew, 0, 0);
    }

    public void setImageWithProxyAdapter(@Nullable String urlToBeProxied, Drawable placeHolder,
                                         @NonNull ImageView imageVIew) {
        if (isInvalidUrl(urlToBeProxied)) {
            // A null placeholder clears the view here, because setImageDrawable(null) removes the
            // current drawable.
            imageVIew.setImageDrawable(placeHolder);
        } else {
            loadAdapterImages(urlToBeProxied, placeHolder, imageVIew);
        }
    }

    public void setImagesAdapter(String urlToBeProxied, Drawable placeHolder,
                                 ImageView imageVIew) {
        if (isInvalidUrl(urlToBeProxied)) {
            imageVIew.setImageDrawable(placeHolder);
        } else {
            loadAdapterImages(urlToBeProxied, placeHolder, imageVIew);
        }
    }

    public void setImageWithProxy(@NonNull String urlToBeProxied, Drawable placeHolder,
                                  @NonNull ImageView imageVIew, int w, int h) {
        String urlProcessed = proxyThisUrl(urlToBeProxied);
        // The RESIZE option routes these dimensions to loadResize.
        loadProxy(urlProcessed, placeHolder, IMAGE_OPTIONS.RESIZE, imageVIew, w, h);
    }

    public void setImageWithProxy(@NonNull String urlToBeProxied, Drawable placeHolder, IMAGE_OPTIONS option,
                                  @NonNull ImageView imageVIew) {
        String urlProcessed = proxyThisUrl(urlToBeProxied);
        loadProxy(urlProcessed, placeHolder, option, imageVIew, 0, 0);
    }

    public void setImageWithCallback(String urlToBeProxied, Drawable placeHolder,
                                     ImageCallback imageCallback, ImageView imageView) {
        // Unlike the proxy variants, this method does no blank-URL check before loading.
        loadImageWithCallback(urlToBeProxied, placeHolder, imageCallback, imageView);
    }

    public void setImageWithOutPlaceholderCallback(String urlToBeProxied,
                                                   ImageCallback imageCallback, ImageView imageView) {
        loadImageWithoutPlaceholderCallback(urlToBeProxied, imageCallback, imageView);
    }

    public void setImageWithProxy(RemoteViews remoteViews, @NonNull String urlToBeProxied,
                                  int loadingImageId, @IdRes int completeImageId,
                                  @NonNull int[] reloadNotificationIds) {
        String urlProcessed = proxyThisUrl(urlToBeProxied);
        // The notification ids are handed on so the loader can refresh those notifications once
        // the image arrives.
        loadRemoteImage(urlProcessed, loadingImageId, remoteViews, completeImageId, reloadNotificationIds);
    }

    /**
     * Drops the picture of url from the memory and disk caches, so that the next load fetches it
     * again.
     */
    public void invalidateImage(String url) {
        if (isInvalidUrl(url)) {
            return;
        }
        MemoryCache memoryCache = getLoader().getMemoryCache();
        if (memoryCache != null) {
            // The key carries no extras, so only an entry cached under the bare URL with no extras
            // is removed.
            memoryCache.remove(new MemoryCache.Key(url, Collections.emptyMap()));
        }
        DiskCache diskCache = getLoader().getDiskCache();
        if (diskCache != null) {
            diskCache.remove(url);
        }
    }

    /**
     * The listener gets the loaded bitmap; a given image view shows it too.
     */
    public void setImageWithListener(String url, ImageListener listener, @Nullable ImageView imageView) {
        if (isInvalidUrl(url)) {
            GeneralLog.w(TAG, "url is null or empty");
            // For a blank URL the listener is never called, neither for failure nor for prepare.
            return;
        }
        if (imageView == null) {
            loadBitmapWithListener(url, listener);
            return;
        }
        loadBitmapWithListener(url, new ImageListener() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadPrepare(Drawable placeHolderDrawable) {
                listener.onLoadPrepare(placeHolderDrawable);
            }

            @Override
            public void onLoadSuccess(Bitmap imageBitmap) {
                // The bitmap is set on the view before the caller's listener sees it.
                imageView.setImageBitmap(imageBitmap);
                listener.onLoadSuccess(imageBitmap);
            }
        });
    }

    /**
     * Función que genera la url para las imagenes HD
     *
     * @param imageUrlToBeProxied Url de la imagen a ser cargada
     * @return Url adaptada para las imagenes HD
     */
    public static String getHDImageUrl(String imageUrlToBeProxied) {
        Pattern patternId = Pattern.compile("^[0-9]*.[jpg|JPG|jpeg|JPEG|png|PNG]+$");
        String url;

        if (Util.isEmpty(imageUrlToBeProxied)) {
            // Empty input yields "" rather than null.
            return "";
        } else {
            url = imageUrlToBeProxied.trim();
        }

        Matcher idMatcher = patternId.matcher(url);

        url = url.replace("\\/", "/");

        if (idMatcher.matches()) {
            String protocol = "https";
            return String.format("%s://static%s.%s/fotos/1200x1200/%s", protocol, getRandomServer(), getHost(), url);
        }

        return url;
    }

    /**
     * Función que genera la url dependiendo si se usa proxy o cdn
     *
     * @param imageUrlToBeProxied Url de la imagen a ser cargada
     * @return Url adaptada dependiende si usa proxy o cdn
     */
    public static String getImageUrl(String imageUrlToBeProxied) {
        Pattern patternCdn = Pattern.compile("^[\\S]*(static|staticcms|cmstaticim|cmimgtest|testcvcdn)[\\S]+$");
        Pattern patternId = Pattern.compile("^[a-zA-Z0-9_-]*.[jpg|JPG|jpeg|JPEG|png|PNG]+$");

        String url;

        if (Util.isEmpty(imageUrlToBeProxied)) {
            return "";
        } else {
            url = imageUrlToBeProxied.trim();
        }

        Matcher cdnMathcer = patternCdn.matcher(url);
        Matcher iMatcher = patternId.matcher(url);

        url = url.replace("\\/", "/");

        if (cdnMathcer.matches()) {
            return url.replaceAll("http://", "https://");
        } else if (iMatcher.matches()) {
            String protocol = "https";
            return String.format("%s://static%s.%s/fotos/%s", protocol, getRandomServer(), getHost(), url);
        }

        return url;
    }

    /**
     * indica si una imagen no tiene url
     */
    private boolean isInvalidUrl(@Nullable String url) {
        // Null, empty and whitespace-only strings all count as invalid.
        return (url == null || url.trim().isEmpty());
    }
}
