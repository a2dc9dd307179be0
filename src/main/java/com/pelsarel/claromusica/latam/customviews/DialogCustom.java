/*
 * Builds a dialog with no title around a supplied view, on a transparent window background. The
 * dialog is anchored to the bottom of the screen only when bottom is true and the isTablet boolean
 * resource is false.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.pelsarel.claromusica.latam.R;

public class DialogCustom extends Dialog{

	public DialogCustom(Context context, View v, boolean bottom) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
		
		if(bottom && !tabletSize){
			getWindow().setGravity(Gravity.BOTTOM);
		}
	}
}
