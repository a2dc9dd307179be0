/*
 * Shows the final tutorial tooltip above its target instead of below it, with title and body text
 * taken from app metadata. It builds its own inverted guide background from the stored context, so
 * setContext and setTargetView must be called before show.
 */
package com.draralor.imk.customviews.tutorial;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.TutorialManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.utils.InvertedGuideViewUtils;
import com.draralor.imk.lib.R;

public class DevicesTooltipPopup extends TutorialTooltipPopup {

	public DevicesTooltipPopup() {
		super();
		
		ApaMetadata meta = ApaManager.getInstance().getMetadata();
		setTitle(meta.getString("devices_tooltip_header"));
		setSubtitle(meta.getString("devices_tooltip_body"));
		setIsLastTooltip(true);
	}

	@Override
	public void createPopupWindow() {
		super.createPopupWindow();
		
		Button btnNext = popupWindow.getContentView().findViewById(R.id.btn_next);
		btnNext.setOnClickListener(v -> {
            TutorialManager.getInstance().nextTip();
            dismiss();
        });
	}

	@Override
	public void show() {

		createBackground();
		createPopupWindow();

		mGuideViewUtils.show();

		// Measuring with an unspecified size gives the popup's natural height before it is shown,
		// which is needed to place it above the target.
		popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int[] location = new int[2];
		target.getLocationInWindow(location);
		int startX = location[0];
		int startY = location[1];

		int popH = popupWindow.getContentView().getMeasuredHeightAndState();

		final int offsetNotch = (int) (mGuideViewUtils.getTriangleIndicatorSize() * 0.75);
		// For example, a target at y=800 with height 100 and a triangle size of 40 gives a notch
		// of 30. With a popup height of 200 the offset is 330, so the popup's top lands at y=470.
		int offsetNeeded = target.getHeight() + offsetNotch + popH;

		// Show the popup above the target view
		popupWindow.showAtLocation(target, Gravity.NO_GRAVITY, startX, startY - offsetNeeded);
	}

	@Override
	public void createBackground() {
		mGuideViewUtils = new InvertedGuideViewUtils(context, target);
	}
}
