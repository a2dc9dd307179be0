/*
 * Builds playlist cover art from up to four image ids, either as a single composited bitmap or by
 * loading each id into preset image views. Every path first resolves an id to a URL through
 * getCoverImageURL, which gives the recognized-songs playlist a store-configured asset. The bitmap
 * paths tile the loaded images into a 2×2 grid with combineImageIntoOne, and repeat images to fill
 * all four cells when fewer than four ids are given. They fall back to the placeholder drawable
 * when the list is empty or a load fails. The asynchronous setCovers loads one image at a time,
 * each next load posted through a Handler.
 */
package com.alrarix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.R;
import com.alrarix.models.StoreConfig;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase o helper para poder obtener los iamgenes para el playlist
 */
@Instrumented
public class PlayListCoverUtil {

    /**
     * Used only by combineImageIntoOne, which sizes the grid cells from the bitmaps at this index
     * and at SINGLE_IMAGE_INDEX.
     */
    private static final int MULTI_IMAGE_INDEX = 1;
    /**
     * Drawable shown and returned whenever there are no ids or an image cannot be loaded.
     */
    private static final int PLACEHOLDER_IMAGE_ID = R.drawable.cm_placeholder_playlist;
    private static final int SINGLE_IMAGE_INDEX = 0;
    /**
     * Fetched once when the class loads and reused by setImageToView.
     */
    private static final ImageManager imageManager = ImageManager.getInstance();

    /**
     * Metadata key whose value is the display name of the recognized-songs playlist, read by
     * getAlbumName.
     */
    public static final String APA_NAME_PLAYLIST_RECOGNIZED_SONGS = "gracenote_playlist_name";
    /**
     * Id that getCoverImageURL treats specially, swapping in the asset configured in the store
     * config.
     */
    public static final String RECOGNIZED_SONGS_PLAYLIST_ID = "CancionesIdentificadas";

    /**
     * Scales every bitmap to one cell size, the larger width and larger height of the first two,
     * and draws them into a canvas twice that size: index 0 top-left, 1 top-right, 2 bottom-left,
     * 3 bottom-right. For example, 300×300 and 200×400 give 300×400 cells on a 600×800 result.
     * Callers pass a four-element array and fill every slot first. An array of length zero returns
     * null.
     */
    private static Bitmap combineImageIntoOne(final Bitmap[] bitmaps) {
        Bitmap mergedImages = null;
        if (bitmaps != null && bitmaps.length > 0) {
            final int width = Math.max(bitmaps[SINGLE_IMAGE_INDEX].getWidth(), bitmaps[MULTI_IMAGE_INDEX].getWidth());
            final int height = Math.max(bitmaps[SINGLE_IMAGE_INDEX].getHeight(), bitmaps[MULTI_IMAGE_INDEX].getHeight());
            final int len = bitmaps.length;
            final Bitmap newBitmaps[] = new Bitmap[len];
            for (int i = 0; i < bitmaps.length; i++) {
                // Scaling without filtering (false) makes all cells the same size, so the fixed
                // offsets below line up.
                newBitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], width, height, false);
            }
            final Bitmap cs = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
            final Canvas comboImage = new Canvas(cs);
            for (int i = 0; i < len; i++) {
                switch (i) {
                    case 0:
                        comboImage.drawBitmap(newBitmaps[i], 0f, 0f, null);
                        break;
                    case 1:
                        comboImage.drawBitmap(newBitmaps[i], width, 0f, null);
                        break;
                    case 2:
                        comboImage.drawBitmap(newBitmaps[i], 0f, height, null);
                        break;
                    case 3:
                        comboImage.drawBitmap(newBitmaps[i], width, height, null);
                        break;
                }
            }
            mergedImages = cs;
        }
        return mergedImages;
    }

    /**
     * Returns the configured asset URL for RECOGNIZED_SONGS_PLAYLIST_ID. If the config, its song
     * id or the asset URL is missing or empty, or the id is any other value, it falls back to
     * ImageManager's URL for the id.
     */
    public static String getCoverImageURL(final String imgId) {
        if (RECOGNIZED_SONGS_PLAYLIST_ID.equals(imgId)) {
            final ApaManager apaManager = ApaManager.getInstance();
            final StoreConfig config = apaManager.getMetadata().getStoreConfig();
            if (config != null) {
                final String songsPlaylistId = config.getIdCanciones();
                if (!Util.isEmpty(songsPlaylistId)) {
                    final String coverUrl = apaManager.getAssetUrl(songsPlaylistId);
                    if (!Util.isEmpty(coverUrl)) {
                        return coverUrl;
                    }
                }
            }
        }

        return ImageManager.getImageUrl(imgId);
    }

    /**
     * Asynchronous composite. One to four ids are loaded one after another. Each completion stores
     * its bitmap and posts the next load through a Handler bound to the calling thread's Looper,
     * so the caller needs a Looper thread. With zero ids or more than four, the placeholder is
     * delivered at once. All nested lambdas fill the same bitmaps array, and the callback fires
     * once after the last load.
     */
    public static void setCovers(@NonNull final List<String> imgIds, @NonNull final GenericCallback<Bitmap> callback) {
        final int size = Util.isEmpty(imgIds) ? 0 : imgIds.size();
        final Handler handler = new Handler();
        final Bitmap bitmaps[] = new Bitmap[4];

        switch (size) {
            default:
                callback.onSuccess(getPlaceholderPlaylist());
                break;
            case 1:
                // With a single id the loaded image is passed through whole, with no grid.
                getPlaylistGrid(imgIds.get(0), callback);
                break;
            case 2:
                getPlaylistGrid(imgIds.get(0), playlistGrid0 -> {
                    bitmaps[0] = playlistGrid0;
                    // Two ids are laid out diagonally: the first in the top-left and bottom-right
                    // cells, the second in the other two.
                    bitmaps[3] = playlistGrid0;
                    handler.post(() -> getPlaylistGrid(imgIds.get(1), playlistGrid1 -> {
                        bitmaps[1] = playlistGrid1;
                        bitmaps[2] = playlistGrid1;
                        callback.onSuccess(combineImageIntoOne(bitmaps));
                    }));
                });
                break;
            case 3:
                getPlaylistGrid(imgIds.get(0), playlistGrid0 -> {
                    bitmaps[0] = playlistGrid0;
                    // With three ids the first image also fills the bottom-right cell, so no cell
                    // stays null.
                    bitmaps[3] = playlistGrid0;
                    handler.post(() -> getPlaylistGrid(imgIds.get(1), playlistGrid1 -> {
                        bitmaps[1] = playlistGrid1;
                        handler.post(() -> getPlaylistGrid(imgIds.get(2), playlistGrid2 -> {
                            bitmaps[2] = playlistGrid2;
                            callback.onSuccess(combineImageIntoOne(bitmaps));
                        }));
                    }));
                });
                break;
            case 4:
                getPlaylistGrid(imgIds.get(0), playlistGrid0 -> {
                    bitmaps[0] = playlistGrid0;
                    handler.post(() -> getPlaylistGrid(imgIds.get(1), playlistGrid1 -> {
                        bitmaps[1] = playlistGrid1;
                        handler.post(() -> getPlaylistGrid(imgIds.get(2), playlistGrid2 -> {
                            bitmaps[2] = playlistGrid2;
                            handler.post(() -> getPlaylistGrid(imgIds.get(3), playlistGrid3 -> {
                                bitmaps[3] = playlistGrid3;
                                callback.onSuccess(combineImageIntoOne(bitmaps));
                            }));
                        }));
                    }));
                });
                break;
        }

    }

    /**
     * Lays the ids out across preset views instead of building a bitmap. secondaryCovers must hold
     * exactly four views in grid order. For one id only mainCover is shown. For two or more, the
     * grid views are filled with the same repetition pattern as the bitmap paths. More than four
     * ids use the first four. An empty list leaves the grid shown and empty.
     */
    public static void setCovers(@NonNull final List<String> imgIds, @NonNull final ImageView mainCover,
                                 @NonNull final ImageView... secondaryCovers) {
        if (secondaryCovers.length != 4) {
            throw new IllegalArgumentException("secondaryCovers should be exactly 4");
        }

        //Mostramos las portadas secundarias y ocultamos la principal, para en caso de no tener 4 canciones
        //poder modificar este parámetro correctamente.
        setVisible(true, secondaryCovers);
        // The visibility is reset on every call, so a view reused for a playlist of another size
        // does not keep its earlier state.
        setVisible(false, mainCover);


        if (imgIds.size() > 3) {
            setPlaylistImage(imgIds.get(0), secondaryCovers[0]);
            setPlaylistImage(imgIds.get(1), secondaryCovers[1]);
            setPlaylistImage(imgIds.get(2), secondaryCovers[2]);
            setPlaylistImage(imgIds.get(3), secondaryCovers[3]);
        } else {
            if (imgIds.size() == 3) {
                setPlaylistImage(imgIds.get(0), secondaryCovers[0]);
                setPlaylistImage(imgIds.get(1), secondaryCovers[1]);
                setPlaylistImage(imgIds.get(2), secondaryCovers[2]);
                setPlaylistImage(imgIds.get(0), secondaryCovers[3]);
            } else if (imgIds.size() == 2) {
                setPlaylistImage(imgIds.get(0), secondaryCovers[0]);
                setPlaylistImage(imgIds.get(1), secondaryCovers[1]);
                setPlaylistImage(imgIds.get(1), secondaryCovers[2]);
                setPlaylistImage(imgIds.get(0), secondaryCovers[3]);
            } else if (imgIds.size() == 1) {
                setVisible(true, mainCover);
                setVisible(false, secondaryCovers);
                setPlaylistImage(imgIds.get(0), mainCover);
            }
        }
    }


    /**
     * Blocking version of setCovers that returns the bitmap directly, so it must not run where
     * blocking is not allowed. Unlike the async version, five or more ids fall into the default
     * branch and use the first four, not the placeholder. An IOException from any single load
     * replaces the whole result with the placeholder.
     */
    public static Bitmap setCoversSync(@NonNull final List<String> imgIds) {
        final int size = Util.isEmpty(imgIds) ? 0 : imgIds.size();
        final Bitmap bitmaps[] = new Bitmap[4];
        try {
            switch (size) {
                case 0:
                    return getPlaceholderPlaylist();
                case 1:
                    return getPlaylistGridSync(imgIds.get(0), PLACEHOLDER_IMAGE_ID);
                case 2:
                    bitmaps[0] = getPlaylistGridSync(imgIds.get(0), PLACEHOLDER_IMAGE_ID);
                    bitmaps[3] = bitmaps[0];
                    bitmaps[1] = getPlaylistGridSync(imgIds.get(1), PLACEHOLDER_IMAGE_ID);
                    bitmaps[2] = bitmaps[1];
                    return combineImageIntoOne(bitmaps);
                case 3:
                    bitmaps[0] = getPlaylistGridSync(imgIds.get(0), PLACEHOLDER_IMAGE_ID);
                    bitmaps[3] = bitmaps[0];
                    bitmaps[1] = getPlaylistGridSync(imgIds.get(1), PLACEHOLDER_IMAGE_ID);
                    bitmaps[2] = getPlaylistGridSync(imgIds.get(2), PLACEHOLDER_IMAGE_ID);
                    return combineImageIntoOne(bitmaps);
                default:
                    bitmaps[0] = getPlaylistGridSync(imgIds.get(0), PLACEHOLDER_IMAGE_ID);
                    bitmaps[1] = getPlaylistGridSync(imgIds.get(1), PLACEHOLDER_IMAGE_ID);
                    bitmaps[2] = getPlaylistGridSync(imgIds.get(2), PLACEHOLDER_IMAGE_ID);
                    bitmaps[3] = getPlaylistGridSync(imgIds.get(3), PLACEHOLDER_IMAGE_ID);
                    return combineImageIntoOne(bitmaps);
            }
        } catch (IOException e) {
            GeneralLog.logException(e);
            return getPlaceholderPlaylist();
        }
    }

    /**
     * Loads the same URL into two views; used for the repeated cells of the two- and three-image
     * layouts.
     */
    private static void setImageToView(final ImageView imageView1, final ImageView imageView2, final String imageURL) {
        setImageToView(imageView1, imageURL);
        setImageToView(imageView2, imageURL);
    }

    /**
     * Shows either one large view or the grid. placeHolders.get(0) must be an ImageView and gets
     * the single cover or the placeholder. placeHolders.get(1), if present, is the grid container,
     * shown for two or more covers. coverViews must hold four ImageViews in grid order. A missing
     * element or a wrong view type is logged, not thrown.
     */
    public static void setPlayListCover(final List<? extends View> placeHolders, final List<ImageView> coverViews,
                                        final String[] arrayCovers) {
        try {
            if (arrayCovers == null || arrayCovers.length == 0) {
                placeHolders.get(0).setVisibility(View.VISIBLE);
                ((ImageView) placeHolders.get(0)).setImageResource(R.drawable.cm_placeholder_playlist);
                if (placeHolders.size() != 1) {
                    placeHolders.get(1).setVisibility(View.GONE);
                }
            } else {
                // A single cover uses the first placeholder view. Two or more hide it and show the
                // second view, which contains the coverViews.
                placeHolders.get(0).setVisibility(arrayCovers.length == 1 ? View.VISIBLE : View.GONE);
                if (placeHolders.size() != 1) {
                    placeHolders.get(1).setVisibility(arrayCovers.length == 1 ? View.GONE : View.VISIBLE);
                }
                switch (arrayCovers.length) {
                    case 1:
                        setImageToView((ImageView) placeHolders.get(0), getCoverImageURL(arrayCovers[0]));
                        break;
                    case 2:
                        //Dos imágenes 0 1, muestro 0,3 y 1,2
                        setImageToView(
                                coverViews.get(0),
                                coverViews.get(3),
                                getCoverImageURL(arrayCovers[0])
                        );
                        setImageToView(
                                coverViews.get(1),
                                coverViews.get(2),
                                getCoverImageURL(arrayCovers[1])
                        );
                        break;
                    case 3:
                        //Tres imágenes 0 1 2, muestro 0,3 , 1 y 2.
                        setImageToView(
                                coverViews.get(0),
                                coverViews.get(3),
                                getCoverImageURL(arrayCovers[0])
                        );
                        setImageToView(
                                coverViews.get(1),
                                getCoverImageURL(arrayCovers[1])
                        );
                        setImageToView(
                                coverViews.get(2),
                                getCoverImageURL(arrayCovers[2])
                        );
                        break;
                    // Four or more covers: only the first four are drawn, one per grid view.
                    default:
                        //Cuatro imágenes 0 1 2 3, muestro 0,1 , 2 y 3.
                        for (int i = 0; i < 4; i++) {
                            setImageToView(
                                    coverViews.get(i),
                                    getCoverImageURL(arrayCovers[i])
                            );
                        }

                        break;
                }
            }
        } catch (NullPointerException | ClassCastException e) {
            GeneralLog.e(e);
        }
    }

    /**
     * True when the name matches the recognized-songs playlist name from metadata, ignoring case.
     */
    public static boolean isHistoryPlaylist(final String albumName) {
        return getAlbumName().equalsIgnoreCase(albumName);
    }

    /**
     * Loads the URL into the view through ImageManager.setImage, with the placeholder drawable
     * shown meanwhile.
     */
    private static void setImageToView(final ImageView imageView, final String imageURL) {
        imageManager.setImage(imageURL, imageManager.resourceIdToDrawable(PLACEHOLDER_IMAGE_ID), imageView);
    }

    /**
     * Resolves the id to a URL first, then loads it through setImagesAdapter, not setImage, with
     * the same placeholder.
     */
    public static void setPlaylistImage(final String imgUrl, final ImageView imgCover) {
        final String coverURL = getCoverImageURL(imgUrl);
        final ImageManager mgr = ImageManager.getInstance();
        mgr.setImagesAdapter(coverURL, mgr.resourceIdToDrawable(PLACEHOLDER_IMAGE_ID), imgCover);
    }

    public static void setVisible(final boolean visible, @NonNull final ImageView... imgViews) {
        // INVISIBLE rather than GONE, so hidden covers keep their space in the layout.
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        for (final ImageView imgCover : imgViews) {
            imgCover.setVisibility(visibility);
        }
    }

    public static String getAlbumName() {
        return ApaManager.getInstance().getMetadata().getString(APA_NAME_PLAYLIST_RECOGNIZED_SONGS);
    }

    /**
     * Decodes the placeholder resource into a new bitmap on each call.
     */
    private static Bitmap getPlaceholderPlaylist() {
        return BitmapFactoryInstrumentation.decodeResource(ImageManager.getInstance().getContext().getResources(), PLACEHOLDER_IMAGE_ID);
    }

    /**
     * Every outcome goes through callback.onSuccess: a load failure delivers the placeholder
     * bitmap instead of an error. Callers such as setCovers can therefore always move on to the
     * next load and always get a non-failing result.
     */
    public static void getPlaylistGrid(final String cover, final GenericCallback<Bitmap> callback) {
        ImageManager.getInstance().loadBitmapWithListenerDisableHardware(getCoverImageURL(cover), new ImageListener() {
            @Override
            public void onLoadFailed(final Drawable error) {
                callback.onSuccess(getPlaceholderPlaylist());
            }

            @Override
            public void onLoadPrepare(final Drawable placeHolderDrawable) {
                //Do nothing
            }

            @Override
            public void onLoadSuccess(final Bitmap bitmap) {
                callback.onSuccess(bitmap);
            }
        });
    }

    /**
     * Blocking load of the resolved URL, passing the caller's placeholder resource to
     * loadBitmapSyncCover. An IOException is passed up to the caller, and setCoversSync turns it
     * into the placeholder.
     */
    public static Bitmap getPlaylistGridSync(@NonNull final String cover, @DrawableRes int placeholder) throws IOException {
        return ImageManager.getInstance().loadBitmapSyncCover(getCoverImageURL(cover), placeholder, MyApplication.getAppContext().getResources());
    }
}
