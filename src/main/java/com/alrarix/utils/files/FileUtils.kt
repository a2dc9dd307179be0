/*
 * Helpers for app files: picking a cache directory, reading a raw resource into a string, and
 * writing bitmaps as PNGs under the internal cache's story folder. getNamedCacheDir builds on
 * getCacheDirectory, which prefers the external cache and falls back to internal storage. The two
 * save methods return content URIs through a FileProvider whose authority is the package name plus
 * ".provider".
 */
package com.alrarix.utils.files

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.alrarix.common.utils.GeneralLog
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

object FileUtils {
    private const val TAG = "FileUtils"

    @JvmStatic
    fun getNamedCacheDir(context: Context, cacheFileName: String?): File {

        val namedDirectory: File

        val cacheDirectory = getCacheDirectory(context)
        val namedDirectoryFile = File(cacheDirectory, cacheFileName)

        // If the subfolder neither exists nor can be created, files go into the cache root itself
        // instead of failing.
        if (namedDirectoryFile.exists() || namedDirectoryFile.mkdir()) {
            namedDirectory = namedDirectoryFile
        } else {
            namedDirectory = cacheDirectory
        }

        return namedDirectory
    }

    private fun getCacheDirectory(context: Context): File {


        // Find the dir to save cached images
        var cacheDirectory: File?

        try {
            // The external cache is tried only while shared storage is mounted. Any exception
            // raised while checking is logged and handled as if there were no external cache.
            cacheDirectory = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
                getExternalCacheDir(context)
            else
                null

        } catch (e: Exception) {
            // Falls back to the internal cache dir if the external one can't be read
            GeneralLog.e(e)
            cacheDirectory = null
        }

        var cacheDir = cacheDirectory

        if (cacheDir == null) {
            cacheDir = context.cacheDir
        }

        // Last resort when the context reports no internal cache: a path built by hand from the
        // package name.
        if (cacheDir == null) {
            cacheDir = File("/data/data/" + context.packageName + "/cache/")
        }

        return cacheDir
    }

    private fun getExternalCacheDir(context: Context): File? {
        return context.externalCacheDir
    }



    @JvmStatic
    fun getFromResources(mContext: Context, idResource: Int): String? {
        val finalStr = StringBuilder()
        try {
            val fileStream = mContext.resources.openRawResource(idResource)
            val fInput = BufferedReader(InputStreamReader(fileStream, StandardCharsets.UTF_8))
            // Lines are appended without their line breaks, so a multi-line resource comes back
            // joined into one line. Any read error makes the method return null.
            var line = fInput.readLine()
            while (line != null) {
                finalStr.append(line)
                line = fInput.readLine()
            }
            fInput.close()
        } catch (e: Exception) {
            GeneralLog.e(TAG, "Error reading file" + e.localizedMessage)
            return null
        }

        return finalStr.toString()
    }

    @JvmStatic
    fun saveBackgroundFile(mContext: Context, bitmapSticker: Bitmap): Uri {
        val directoryPath = File(mContext.cacheDir, "story")
        if (!directoryPath.exists()) {
            directoryPath.mkdirs()
        }
        val backgroundPath = File("$directoryPath/background.png")

        // Each call overwrites the same background.png, and use closes the stream after the URI is
        // built. The quality value 0 is ignored because PNG is lossless.
        FileOutputStream(backgroundPath).use {
            bitmapSticker.compress(Bitmap.CompressFormat.PNG, 0, it)
            return FileProvider.getUriForFile(mContext, mContext.packageName + ".provider", backgroundPath)
        }
    }

    @JvmStatic
    fun saveStickerFile(mContext: Context, bitmapSticker: Bitmap): Uri {
        val directoryPath = File(mContext.cacheDir, "story")
        if (!directoryPath.exists()) {
            directoryPath.mkdirs()
        }
        val stickerPath = File("$directoryPath/share.png")

        FileOutputStream(stickerPath).use {
            bitmapSticker.compress(Bitmap.CompressFormat.PNG, 0, it)
            return FileProvider.getUriForFile(mContext, mContext.packageName + ".provider", stickerPath)
        }
    }
}
