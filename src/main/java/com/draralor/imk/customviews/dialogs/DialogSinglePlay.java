package com.draralor.imk.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

/**
 * Non-cancelable dialog with an image, a message, and two actions. Dismissing it is left to the
 * listeners the caller passes in.
 */
public class DialogSinglePlay extends Dialog {

	/**
	 * The image id.
	 */
	private final int imageId;

	/**
	 * The msg.
	 */
	private final String msg;

	/**
	 * Instantiates a new dialog single play.
	 * 
	 * @param context
	 *            the context
	 * @param imageId
	 *            the image id
	 * @param msg
	 *            the msg
	 * @param btnGetListener
	 *            the btn get listener
	 * @param btnRemoveListener
	 *            the btn remove listener
	 */
	public DialogSinglePlay(Activity context, final int imageId, String msg, View.OnClickListener btnGetListener,
                            View.OnClickListener btnRemoveListener) {
		super(context);
		this.imageId = imageId;
		this.msg = msg;

		LayoutInflater inflater = context.getLayoutInflater();
		View layout = inflater.inflate(R.layout.imu_dialog_single_play, null);
		// The window feature has to be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		// A transparent decor background lets the inflated layout's own background show without
		// the default window frame.
		this.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

		ImageView imgCover = layout.findViewById(R.id.imu_dialogSinglePlay_image);

		imgCover.setImageResource(imageId);

		TextView tvTopMsg = (TextView) layout.findViewById(R.id.imu_dialog_single_play_top_msg);
		tvTopMsg.setText(ApaManager.getInstance().getMetadata().getString("imu_dialog_single_play_top_msg"));
		// The top message and the remove button share one listener, so both run the same action.
		tvTopMsg.setOnClickListener(btnRemoveListener);

		TextView btnRemove = (TextView) layout.findViewById(R.id.imu_dialogSinglePlay_buttonRemove);
		btnRemove.setText(msg);
		btnRemove.setOnClickListener(btnRemoveListener);

		Button btnGet = (Button) layout.findViewById(R.id.imu_dialogSinglePlay_buttonGet);
		btnGet.setText(ApaManager.getInstance().getMetadata().getString("imu_dialog_single_play_bottom_msg"));
		btnGet.setOnClickListener(btnGetListener);

		// Back and outside touches do not close it, so one of the two listeners has to do that.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

	}

	/**
	 * Gets the image id.
	 * 
	 * @return the image id
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * Gets the msg.
	 * 
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

}
