/*
 * Downloads an image into the shared IMK_IMAGES cache without showing it. A static map of urls in
 * flight lets only one task per url download at a time: the task that claims a url records
 * mOwnsUrl and releases the url in onPostExecute. doInBackground returns null for cached images,
 * offline mode, a null url or failures, so only freshly downloaded bitmaps are saved.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draralor.imk.services.AsyncTaskComp;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class SaveImagePlayerTask extends
		AsyncTaskComp<String, Void, Bitmap> {
	private String imageId;
	private ViewCommon viewCommon;
	private String url;
	/**
	 * Used as a set of urls in flight; every access is synchronized on the map itself.
	 */
	private static HashMap<String, String> mUrls = new HashMap<String, String>();
	private boolean mOwnsUrl;

	public SaveImagePlayerTask(ViewCommon viewCommon, String id, String type) {
		this.imageId = type + "_" + id;
		this.viewCommon = viewCommon;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			saveImage(result);
		}
		if (mOwnsUrl) {
			synchronized (mUrls) {
				mUrls.remove(url);
			}
		}
	}

	private void saveImage(Bitmap bmp) {
		if (imageId != null) {
			String path = getPath();
			File file = new File(path);
			FileOutputStream out = null;
			try {
				if ((file != null) && (!file.exists())) {
					out = new FileOutputStream(path);
					// A failed compress leaves a partial file, so it is deleted to stop the next
					// exists() check from treating it as cached.
					boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					out = null;
					if (!ok) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (out != null) {
					try {
						out.close();
					} catch (Exception ignored) {
					}
					// The file is deleted only when the stream was still open, that is, when the
					// failure happened while writing.
					file.delete();
				}
			}
		}
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		Bitmap bitmap = null;
		url = urls[0];
		boolean claimed;
		synchronized (mUrls) {
			// A null url can be claimed too, since HashMap allows a null key, and it is released
			// the same way.
			claimed = !mUrls.containsKey(url);
			if (claimed) {
				mUrls.put(url, url);
			}
		}
		mOwnsUrl = claimed;
		if (claimed) {
			try {
				// Already stored locally: nothing to download
				if (loadBmpData() != null) {
					return null;
				}
				if (viewCommon.isOffline()) {
					return null;
				}
				if (url == null) {
					return null;
				}

				URL nUrl = new URL(url);

				InputStream in = nUrl.openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private String getPath() {
		File mydir = viewCommon.getDir("IMK_IMAGES", Context.MODE_PRIVATE); // Creating an internal dir
		mydir.mkdir();

		return mydir + File.separator + imageId;
	}

	private Bitmap loadBmpData() {
		try {
			File file = new File(getPath());
			if (file.exists()) {
				return BitmapFactory.decodeFile(getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
