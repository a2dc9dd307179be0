/*
 * Declares image file storage that is keyed by a name the caller chooses. Lookup, removal, removal
 * of everything and saving all report through a Callback, while getImageFileSync returns its File
 * directly.
 */
package com.alrarix.imagemanager.files;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.imagemanager.interfaces.Callback;

import java.io.File;

public interface ImageFileDao {
    void getImageFile(String nameImageFile, Callback<File> callback);

    @Nullable
    File getImageFileSync(@NonNull String nameImageFile);

    void remove(String nameImageFile, Callback<Boolean> callback);

    void removeAll( Callback<Boolean> callback);

    void save(String nameImageFile, Bitmap bitmap, Callback<Boolean> callback);

}
