/*
 * Loads an image into an ImageView, first from a private on-disk cache keyed by type and id, then
 * from the network, and writes downloaded bitmaps back to that cache. onPostExecute applies the
 * result only while the view's tag still equals the requested url, blurring it through
 * BlurImageTask on the same shared executor when asked. A static flush timestamp cancels every
 * task built before it, checked at continueWork points in the background, post-execute and save
 * steps.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelsarel.claromusica.latam.R;
import com.draralor.imk.services.AsyncTaskComp;
import com.pelsarel.claromusica.latam.services.Request;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class DownloadImageTask extends
		AsyncTaskComp<String, Void, Bitmap> {

	public static final ExecutorService exec = Request.execImage;
	private static volatile long flushTime = 0l;
	private String imageId;
	private String url;

	/**
	 * Set when the task object is built, not when it starts, so a task queued before flush() is
	 * still cancelled if it only starts afterwards.
	 */
	private long initTime = System.currentTimeMillis();
	private long execTime;
	private ImageView bmImage;
	private ViewCommon viewCommon;
	private int drawableDefault;
	private boolean blur;

	public interface ICallInterface {
		public void onTaskCompleted(Bitmap result);
	}

	private ICallInterface mCallInterface;

	public DownloadImageTask(ViewCommon viewCommon, ImageView bmImage,
			ICallInterface callInterface, String id, String type,
			int drawableDefault, boolean blur) {
		this.bmImage = bmImage;
		this.mCallInterface = callInterface;
		this.bmImage = bmImage;
		// Cache file name; for example, type album and id 42 give album_42.
		this.imageId = type + "_" + id;
		this.viewCommon = viewCommon;
		this.drawableDefault = drawableDefault;
		this.blur = blur;
		Log.d("fenroFenImage", "Create in " + this.viewCommon.getClass().getSimpleName());
	}

	public DownloadImageTask(ViewCommon viewCommon, ImageView bmImage,
			String id, String type, int drawableDefault) {
		this.bmImage = bmImage;
		this.imageId = type + "_" + id;
		this.viewCommon = viewCommon;
		this.drawableDefault = drawableDefault;
		Log.d("fenroFenImage", "Create in " + this.viewCommon.getClass().getSimpleName());
	}

	@Override
	protected void onPreExecute() {
		execTime = System.currentTimeMillis();
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		Thread.currentThread().setName("DownloadImageTask");
		Bitmap bitmap = null;
		try {
			// A flushed task stops here before reading the cache and returns null through the
			// InterruptedException catch.
			continueWork();
			url = urls[0];
			bitmap = loadBmpData();
			continueWork();
			if (bitmap != null) {
				return bitmap;
			}
			// A cache miss while offline yields null, which onPostExecute turns into the default
			// drawable or a hidden view.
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
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			return null;
		}
		// Malformed URLs and I/O errors are only printed, so the result is null, or the decoded
		// bitmap if only close() failed.
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			// A flushed task skips every view update. The tag check drops the result if the view
			// has no tag or has since been given another url.
			continueWork();
			// Set the bitmap into ImageView
			if (bmImage.getTag() != null && bmImage.getTag().equals(url)) {
				if (result != null) {
					if (blur) {
						// The callback and the cache still receive the unblurred bitmap; only the
						// displayed image is blurred.
						new BlurImageTask(bmImage)
								.executeOnExecutor(
										exec,
										new Bitmap[] { result });
					} else {
						bmImage.setImageBitmap(result);
					}
					bmImage.setVisibility(View.VISIBLE);
					if (mCallInterface != null) {
						mCallInterface.onTaskCompleted(result);
					}

					// Bitmaps that came from the cache reach here too, but saveImage skips them
					// because their file already exists.
					saveImage(result);
				} else {
					// Zero means no placeholder, as getDrawableDefault returns for unknown types,
					// so the view is hidden but keeps its layout space.
					if(drawableDefault != 0){
						bmImage.setImageResource(drawableDefault);
						bmImage.setVisibility(View.VISIBLE);
					} else{
						bmImage.setVisibility(View.INVISIBLE);
					}
				}
			}
			Log.d("fenroFenImage", "success:" + (System.currentTimeMillis() - execTime) + " "+ viewCommon.getClass().getSimpleName());
		} catch (InterruptedException e) {
			Log.d("fenroFenImage", "flush in " + viewCommon.getClass().getSimpleName());
		}
	}

	/**
	 * Cancels each task whose initTime is earlier than now; a task built in the same millisecond
	 * is not cancelled, because the comparison is strict.
	 */
	public static void flush() {
		flushTime = System.currentTimeMillis();
	}

	/**
	 * For example, a task built at 1000 ms after a flush at 1500 ms has 1000 < 1500, so it throws.
	 */
	private void continueWork() throws InterruptedException {
		if(initTime < flushTime){
			throw new InterruptedException();
		}
	}

	/**
	 * The path is <private IMK_IMAGES dir>/<type>_<id>, the same layout SaveImagePlayerTask uses,
	 * so the two share cached files.
	 */
	private String getPath(){
		File mydir = viewCommon.getDir("IMK_IMAGES", Context.MODE_PRIVATE); // Creating an internal dir
		mydir.mkdir();

		return mydir + File.separator + imageId;
	}
	
	private Bitmap loadBmpData() {
		Bitmap bitmap = null;
		try {
			File file = new File(getPath());
			if(file.exists()){
				bitmap = BitmapFactory.decodeFile(getPath());
			}
		} catch (Exception e) {
		}
		return bitmap;
	}

	private void saveImage(Bitmap bmp) {
		try {
			continueWork();
			if (imageId != null && bmp != null){
				String path = getPath();
				try {
					File file = new File(path);
					// An existing file is never overwritten, so the first stored bitmap for an id
					// is kept; output is JPEG at quality 100.
					if ((file != null) && (!file.exists()))
					{
						FileOutputStream out = new FileOutputStream(path);
						try {
							bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (InterruptedException e) {
		}
	}

	public final static int TYPE_MUSIC = 1;
	public final static int TYPE_ALBUM = 2;
	public final static int TYPE_ARTIST = 3;
	public final static int TYPE_RADIO = 4;

	/**
	 * Unknown types return 0, which onPostExecute treats as no placeholder.
	 */
	public static int getDrawableDefault(int type_item) {
		int drawableDefault = 0;
		switch (type_item) {
		case TYPE_ALBUM:
			drawableDefault = R.drawable.capa_album;
			break;
		case TYPE_ARTIST:
			drawableDefault = R.drawable.capa_artista;
			break;
		case TYPE_MUSIC:
			drawableDefault = R.drawable.capa_musica;
			break;
		case TYPE_RADIO:
			drawableDefault = R.drawable.capa_playlist;
			break;
		}
		return drawableDefault;
	}
	
	public static String getType(int type_item) {
		String type = "";
		switch (type_item) {
		case TYPE_ALBUM:
			type = "album";
			break;
		case TYPE_ARTIST:
			type = "artist";
			break;
		case TYPE_MUSIC:
			type = "music";
			break;
		case TYPE_RADIO:
			type = "radio";
			break;
		}
		return type;
	}
}
