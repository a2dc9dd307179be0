/*
 * Starts a DownloadImageTask for this view on the shared image executor, with no blur and no
 * callback. The image appears only if the caller has set this view's tag to the same url.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelsarel.claromusica.latam.view.ViewCommon;

public class ImageViewCustom extends ImageView {
	
	public ImageViewCustom(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public void setImage(ViewCommon viewOffline, String url, String id, String type, int drawableDefault){
		new DownloadImageTask(viewOffline, this, id, type, drawableDefault).executeOnExecutor(DownloadImageTask.exec, url);
	}
}
