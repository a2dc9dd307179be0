/*
 * Linear-time Animation that drives a slowing scroll through ScrollAnimationCallBack, reporting
 * pixel steps that shrink as the animation nears its end.
 */
package com.draralor.imk.customviews;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ScrollAnimation extends Animation {

	private long time;
	private int totalPixels;
	private ScrollAnimationCallBack scrollAnimationCallBack;
	private float lastTime = 0;
	private boolean stoped = false;

	public ScrollAnimation(int totalPixels, int velocity, ScrollAnimationCallBack scrollAnimationCallBack) {
		// The duration in ms is twice pixels over velocity, made positive: 600 px at 300 gives
		// 4000 ms.
		this.time = (long) (((float) totalPixels / velocity) * 2000f);
		if (time < 0)
			this.time = -time;
		setInterpolator(new LinearInterpolator());
		this.scrollAnimationCallBack = scrollAnimationCallBack;
		this.totalPixels = totalPixels;
		this.setDuration(time);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (stoped)
			return;
		// Each frame scrolls totalPixels times the remaining fraction times the seconds since the
		// last frame, truncated to an int.
		float interpolatedTimeLocal = 1 - interpolatedTime;
		float pixelsInterval = totalPixels * interpolatedTimeLocal;
		float delta = interpolatedTime - lastTime;
		pixelsInterval *= delta * time / 1000;
		lastTime = interpolatedTime;
		if (pixelsInterval != 0)
			scrollAnimationCallBack.scrollBy((int) pixelsInterval);
	}

	/**
	 * Later frames report nothing, but the animation still runs to its end.
	 */
	public void stop() {
		stoped = true;
	}

	public interface ScrollAnimationCallBack {
		public void scrollBy(int pixelsInterval);
	}
}
