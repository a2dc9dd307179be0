/*
 * Blurs a bitmap through ImageViewFunctions.fastblur and shows the result on the given ImageView,
 * logging the time from onPreExecute to onPostExecute under the fenroFenImageBlur tag.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.draralor.imk.customviews.ImageViewFunctions;
import com.draralor.imk.services.AsyncTaskComp;

public class BlurImageTask extends AsyncTaskComp<Bitmap, Void, Bitmap> {

	private ImageView bmImage;
	long execTime;

	public BlurImageTask(ImageView bmImage) {
		this.bmImage = bmImage;
	}

	@Override
	protected void onPreExecute() {
		execTime = System.currentTimeMillis();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null blur result leaves the view's current image unchanged.
		if(result != null){
			bmImage.setImageBitmap(result);
		}
		Log.d("fenroFenImageBlur", "total:" + (System.currentTimeMillis() - execTime));
	}

	@Override
	protected Bitmap doInBackground(Bitmap... bmps) {
		return ImageViewFunctions.fastblur(bmps[0], 2);
	}
}
