/*
 * Stores bitmaps as JPEG files in an app-private directory. Each file is named by the URL-safe
 * Base64 encoding of the caller's name, so a save, a lookup and a removal with the same name all
 * reach the same file. The asynchronous methods do their file work inside
 * BackgroundUtil.executeLongTaskInBackground and hand the result to deliverResponse.
 * deliverResponse calls the callback's onSuccess either posted to the UI thread or directly on the
 * worker thread, as the constructor's flag chose. getImageFileSync does the same lookup on the
 * calling thread.
 */
package com.alrarix.imagemanager.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.interfaces.Callback;
import com.alrarix.utils.BackgroundUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFileDaoImp implements ImageFileDao {

    private final Context context;
    /**
     * When true, callbacks run on the UI thread; the one-argument constructor always sets it to
     * true.
     */
    private final boolean deliverInUiThread;

    private static final String IMAGE_FOLDER = "image_folder";


    public ImageFileDaoImp(Context applicationContext) {
        this.context = applicationContext;
        this.deliverInUiThread = true;
    }


    public ImageFileDaoImp(Context applicationContext, boolean deliverInUiThread) {
        this.context = applicationContext;
        this.deliverInUiThread = deliverInUiThread;
    }

    /**
     * Deletes a directory's children depth first before the directory itself, because File.delete
     * fails on a non-empty directory. Only the top-level delete is returned, so a child that
     * cannot be deleted leaves the directory non-empty and the result false.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return false;
        }
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }


        return fileOrDirectory.delete();
    }


    /**
     * Failures also arrive through onSuccess, as null for a lookup or false for a save or removal.
     */
    private synchronized void deliverResponse(Callback callback, Object data) {
        if (deliverInUiThread) {
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(data));
        } else {
            callback.onSuccess(data);
        }
    }


    private File getImageDir() {
        // Context.getDir creates the directory when it is missing, so callers never need to create
        // it first.
        return context.getDir(IMAGE_FOLDER, Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public File getImageFileSync(@NonNull String nameImageFile) {

        // URL-safe alphabet keeps '/' out of the file name
        String encodeImageName = Base64.encodeToString(nameImageFile.getBytes(), Base64.URL_SAFE);

        File file = new File(getImageDir(), encodeImageName);

        // A name that was never saved yields null rather than a File that does not exist.
        if (!file.exists()) {
            return null;
        }

        return file;

    }


    @Override
    public void getImageFile(@NonNull String nameImageFile, @NonNull Callback<File> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            String encodeImageName = Base64.encodeToString(nameImageFile.getBytes(), Base64.URL_SAFE);

            File file = new File(getImageDir(), encodeImageName);

            if (file.exists()) {
                deliverResponse(callback, file);
            } else {
                deliverResponse(callback, null);
            }


        });

    }


    @Override
    public void remove(String nameImageFile, Callback<Boolean> callback) {

        BackgroundUtil.executeLongTaskInBackground(() -> {
            String encodeImageName = Base64.encodeToString(nameImageFile.getBytes(), Base64.URL_SAFE);
            File file = new File(getImageDir(), encodeImageName);

            // File.delete returns false when no file has that name, so removing an unknown name
            // reports false.
            deliverResponse(callback, file.delete());
        });

    }

    @Override
    public void removeAll(Callback<Boolean> callback) {

        BackgroundUtil.executeLongTaskInBackground(() -> {
            // Deletes the image directory itself as well; the next getImageDir call recreates it
            // empty.
            deliverResponse(callback, deleteRecursive(getImageDir()));

        });
    }


    @Override
    public void save(String nameImageFile, Bitmap bitmap, Callback<Boolean> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {

            try {

                String encodeImageName = Base64.encodeToString(nameImageFile.getBytes(), Base64.URL_SAFE);
                File mypath = new File(getImageDir(), encodeImageName);

                boolean compressed;
                try (FileOutputStream fos = new FileOutputStream(mypath)) {
                    // Quality 100 is the highest JPEG setting; compress returns false when the
                    // bitmap could not be written, and that value is delivered as it is.
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }
                deliverResponse(callback, compressed);
            } catch (Exception e) {
                // Any exception, such as the file failing to open or a null bitmap, is logged here
                // and reported as false.
                GeneralLog.e(e);
                deliverResponse(callback, false);
            }

        });


    }


}
