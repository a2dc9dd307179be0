/*
 * Wraps the ImageManager singleton to save or delete cached images on disk by image key, resolving
 * each key to its URL first. Each operation reports back through a callback that only logs its
 * boolean outcome.
 */
package com.alrarix.managers.player;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ImageManager;

public class ImageManagerDownloader {
    private static String TAG = ImageManagerDownloader.class.getSimpleName();

    public void downloadImage(String image) {
        String url = ImageManager.getImageUrl(image);

        ImageManager.getInstance().saveInDisk(url,
                b -> GeneralLog.d(TAG, String.format("downloadImage %s %s", b, url)));
    }

    public void removeImage(String image) {
        String url = ImageManager.getImageUrl(image);

        ImageManager.getInstance().removeFromDisk(url,
                b -> GeneralLog.d(TAG, String.format("removeImage %s %s", b, url)));
    }

    public void removeAll() {
        ImageManager.getInstance().removeAllImagesFromDisk(
                b -> GeneralLog.d(TAG, "removedAll " + b));
    }
}
