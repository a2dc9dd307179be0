package com.jalterio.android.libimusicaplayer;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Where the player library keeps its saved files: type 1 is the app's internal storage, type 2 the
 * app's folder on external storage, used while it is mounted.
 */
public class UtilsSaveFile {
	public static final int SAVE_LOCAL_INTERNAL = 1;
	public static final int SAVE_LOCAL_EXTERNAL = 2;

	public static int getSaveLocalType() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? SAVE_LOCAL_EXTERNAL : SAVE_LOCAL_INTERNAL;
	}

	/**
	 * The file fileName in folder on the storage saveLocalType names; the folder is created when
	 * missing.
	 */
	public static File getSaveFile(Context ctx, String folder, int saveLocalType, String fileName) {
		File dir = saveLocalType == SAVE_LOCAL_EXTERNAL ? getExternalFolder(ctx, folder) : getInternalFolder(ctx, folder);
		return new File(dir, fileName);
	}

	public static File getInternalFolder(Context ctx, String folder) {
		return makeFolder(new File(ctx.getFilesDir(), folder));
	}

	/**
	 * Falls back to the internal folder when there is no external storage.
	 */
	public static File getExternalFolder(Context ctx, String folder) {
		File external = ctx.getExternalFilesDir(null);
		return external == null ? getInternalFolder(ctx, folder) : makeFolder(new File(external, folder));
	}

	public static long getAvailableInternalMemorySize() {
		return getAvailableSize(Environment.getDataDirectory());
	}

	public static long getAvailableExternalMemorySize() {
		return getAvailableSize(Environment.getExternalStorageDirectory());
	}

	private static long getAvailableSize(File path) {
		StatFs stat = new StatFs(path.getPath());
		return stat.getAvailableBytes();
	}

	private static File makeFolder(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
