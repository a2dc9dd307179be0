/*
 * Shows a full-screen, transparent, non-cancelable loading dialog. The flavor check in Util
 * decides the layout. The European flavor uses a plain system-style layout. Other flavors use a
 * frame animation that starts in show and stops in dismiss.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class CustomProgressDialog extends ProgressDialog {

	private AnimationDrawable mAnimation;

	/**
	 * Preferred factory: the translucent no-title fullscreen theme and the transparent window
	 * background let only the layout's content appear over the screen.
	 */
	public static CustomProgressDialog newInstance(final Context context) {
		CustomProgressDialog dialog;
		dialog = new CustomProgressDialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return dialog;
	}

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The European layout sets no animation, so mAnimation stays null and show and dismiss
		// skip starting and stopping it.
		if(Util.isEuropeanFlavor()){
			setContentView(R.layout.custom_progress_system);
		}
		else{
        

			setContentView(R.layout.custom_progress);

			ImageView imageView = (ImageView) findViewById(R.id.animation);

			imageView.setBackgroundResource(R.drawable.anim_loading_claro);
			// The background must be set from the animation-list resource before reading it back,
			// because the cast to AnimationDrawable depends on that drawable type.
			mAnimation = (AnimationDrawable) imageView.getBackground();
		}
	}

	public void show() {
		super.show();
		if (mAnimation != null) {
			mAnimation.start();
		}
	}

	public void dismiss() {
		super.dismiss();
		if (mAnimation != null) {
			mAnimation.stop();
		}
	}
}
