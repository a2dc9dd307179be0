/*
 * Measures the video view as a square whose side is the larger of the width and height allowed by
 * the parent's measure specs. onMeasure gets each dimension from its spec through calcularAncho
 * and calcularAlto, then sets both sides to the larger one, so one side can go past its spec.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CenterCropVideoView extends VideoView {

	@SuppressWarnings("unused")
	public CenterCropVideoView(Context context) {
		super(context);
	}

	@SuppressWarnings("unused")
	public CenterCropVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public CenterCropVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec,
			final int pHeightMeasureSpec) {
		// VideoView's own measurement runs first, but setMeasuredDimension below replaces whatever
		// size it recorded.
		super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);

		int width = calcularAncho(pWidthMeasureSpec);
		int height = calcularAlto(pHeightMeasureSpec);

		// Square the view using the larger of both dimensions
		if (width < height) {
			width = height;
		} else {
			height = width;
		}

		// Example: specs giving width 1080 and height 600 produce a 1080 by 1080 view, taller than
		// the 600 the height spec offered.
		setMeasuredDimension(width, height);
	}

	private int calcularAlto(int measureSpec) {

		// With UNSPECIFIED mode the result is 0, the default passed here; AT_MOST and EXACTLY both
		// give the spec size.
		int result = getDefaultSize(0, measureSpec);

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY)
			result = specSize;

		return result;
	}

	private int calcularAncho(int measureSpec) {

		// Works the same as calcularAlto, so an unconstrained width is 0 and the square takes its
		// side from the height.
		int result = getDefaultSize(0, measureSpec);
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY)
			result = specSize;

		return result;
	}
}
