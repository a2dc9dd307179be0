/*
 * Displays one step of a tutorial: a guide background around a target view plus a tooltip popup
 * with a title, a subtitle, and next and skip buttons. Callers set the context, target and texts
 * through the chained setters, then call show. Show builds the background, then the popup, then
 * displays both. Although the class extends PopupWindow, what appears on screen is the inner
 * popupWindow. Dismiss closes it and the guide together, so show must have run first.
 */
package com.draralor.imk.customviews.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.TutorialManager;
import com.alrarix.utils.GuideViewUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

public class TutorialTooltipPopup extends PopupWindow{

	protected GuideViewUtils mGuideViewUtils;
	protected View target;
	protected Context context;
	protected PopupWindow popupWindow;
	protected boolean isLast = false;
	protected String txtTitle;
	protected String txtSubtitle;
	
	public TutorialTooltipPopup() {
	}

	private void init() {

		createBackground();
		createPopupWindow();
	}

	public void createPopupWindow(){
		
		popupWindow = new PopupWindow(context);

		// The width comes from the resources of the currently tracked activity, not from the
		// stored context.
		final int popupWidth = MyApplication.currentActivity().getResources().getDimensionPixelSize(R.dimen.width_tooltip);

		final View popupView = LayoutInflater.from(context).inflate(getPopupLayout(), null, false);

		TextView txtTitle = (TextView) popupView.findViewById(R.id.title);
		TextView txtSubtitle = (TextView) popupView.findViewById(R.id.subtitle);
		Button btnNext = (Button) popupView.findViewById(R.id.btn_next);
		Button btnSkip = (Button) popupView.findViewById(R.id.btn_skip);

		txtTitle.setText(this.txtTitle);
		txtSubtitle.setText(this.txtSubtitle);

		// On the last tooltip the user can only confirm, so skip is hidden and next is relabelled
		// from metadata.
		if (isLast) {
			btnSkip.setVisibility(View.GONE);
			btnNext.setText(ApaManager.getInstance().getMetadata().getString("understood_btn_tutorial"));
		}

		btnNext.setOnClickListener(v -> {
			TutorialManager.getInstance().nextTip();
			dismiss();
		});

		// Both buttons notify TutorialManager first, then close this tooltip and its background.
		btnSkip.setOnClickListener(v -> {
			TutorialManager.getInstance().skipTip();
			dismiss();
		});

		popupWindow.setContentView(popupView);
		popupWindow.setWidth(popupWidth);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(null);
		// The popup is not focusable and is not dismissed by outside touches, so it stays until
		// one of its buttons closes it.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
	}

	@Override
	public void dismiss() {
		popupWindow.dismiss();
		mGuideViewUtils.dismiss();
	}

	public void show() {

		init();
		mGuideViewUtils.show();
		// The y offset leaves room for the guide's triangle indicator. A triangle size of 24
		// places the popup 23 pixels below the target's bottom edge.
		popupWindow.showAsDropDown(target, 0, Math.round(mGuideViewUtils.getTriangleIndicatorSize()) - 1);
	}

	public void createBackground(){
		mGuideViewUtils = new GuideViewUtils(MyApplication.currentActivity(), target);
	}

	@LayoutRes
	public int getPopupLayout(){
		return R.layout.tooltip_tutorial_layout;
	}

	public TutorialTooltipPopup setContext(Context context) {
		this.context = context;
		return this;
	}

	public TutorialTooltipPopup setIsLastTooltip(boolean isLast) {
		this.isLast = isLast;
		return this;
	}

	public TutorialTooltipPopup setSubtitle(String txtSubtitle) {
		this.txtSubtitle = txtSubtitle;
		return this;
	}

	public TutorialTooltipPopup setTargetView(View target) {
		this.target = target;
		return this;
	}

	public TutorialTooltipPopup setTitle(String txtTitle) {
		this.txtTitle = txtTitle;
		return this;
	}
}
