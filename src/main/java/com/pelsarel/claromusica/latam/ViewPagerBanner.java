/*
 * ViewPager that adds a row of ball indicators, one per adapter page. setAdapterBalls must be
 * called after the adapter is set: it reads the page count once, inflates one ball per page into
 * the given group, and then listens for page changes. Tapping a ball moves to its page. The
 * selected ball is shown by disabling it and enabling the others.
 */
package com.pelsarel.claromusica.latam;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner em carrossel, com bolas indicando a pagina atual
 */
public class ViewPagerBanner extends ViewPager {

	private ViewGroup LntBalls;
	private int size;
	private LayoutInflater inflater;

	public ViewPagerBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterBalls(ViewGroup LntBalls, LayoutInflater inflater) {
		// The count is read only here, so pages added later get no ball until this is called
		// again.
		size = getAdapter().getCount();
		this.LntBalls = LntBalls;
		this.inflater = inflater;
		if (this.LntBalls != null) {
			setBalls();
		}

		this.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectionBall(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void setBalls() {
		if (LntBalls != null) {
			LntBalls.removeAllViews();
			for (int i = 0; i < size; i++) {
				View listview = inflater.inflate(R.layout.balls, null, false);
				setClickTabs(listview, i);
				LntBalls.addView(listview);
			}
			// Earlier selectionBall calls made while building the row are overridden here, leaving
			// the first page marked.
			selectionBall(0);
		}
	}

	private void setClickTabs(View view, final int position) {
		if (view != null) {
			selectionBall(position);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position, true);
				}
			});
		}
	}

	private void selectionBall(int position) {
		if (LntBalls != null) {
			View image;
			for (int i = 0; i < LntBalls.getChildCount(); i++) {
				image = LntBalls.getChildAt(i).findViewById(R.id.img_ball);
				// The selected ball is disabled and the others are enabled; with position 2 of 4,
				// only ball 2 is disabled.
				if (image != null)
					image.setEnabled(position != i);
			}
		}
	}
}
