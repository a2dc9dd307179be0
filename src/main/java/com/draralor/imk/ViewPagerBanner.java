/*
 * Extends the pager with a row of indicator views, one per adapter page, that mirrors the current
 * page and lets a tap jump to that page. setAdapterBalls must run after an adapter is attached; it
 * fills the row through setBalls and installs its own page listener. The overridden
 * setOnPageChangeListener wraps every listener, so indicator updates keep running next to any
 * listener a caller sets later.
 */
package com.draralor.imk;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.lib.R;

public class ViewPagerBanner extends ViewPager {

	/**
	 * Page count captured once in setAdapterBalls; adapter changes after that do not rebuild the
	 * row.
	 */
	private int size;
	private ViewGroup LntBalls;
	private LayoutInflater inflater;

	public ViewPagerBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterBalls(ViewGroup LntBalls, LayoutInflater inflater) {
		// Needs an adapter already attached; this count fixes how many indicators setBalls
		// inflates.
		this.size = getAdapter().getCount();
		this.LntBalls = LntBalls;
		this.inflater = inflater;
		if (this.LntBalls != null) {
			setBalls();
		}
		// Passing the internal listener here goes through the override below, where the identity
		// checks keep it from being called twice per event.
		setOnPageChangeListener(ballsPageChangeListener);
	}

	private final ViewPager.OnPageChangeListener ballsPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectionBall(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			//Nothing to do
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			//Nothing to do
		}
	};

	@Override
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (listener != null) {
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				// Also forwards to the indicator listener unless that is the one being wrapped, so
				// a caller's listener never stops indicator updates.
				if (ViewPagerBanner.this.ballsPageChangeListener != listener) {
					ViewPagerBanner.this.ballsPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onPageSelected(position);
				}
				if (ViewPagerBanner.this.ballsPageChangeListener != listener) {
					ViewPagerBanner.this.ballsPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
				if (ViewPagerBanner.this.ballsPageChangeListener != listener) {
					ViewPagerBanner.this.ballsPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/**
	 * Function to create multiple balls
	 *
	 */
	private void setBalls() {
		if (LntBalls != null) {
			LntBalls.removeAllViews();
			View balls_layout;
			for (int i = 0; i < size; i++) {
				// Each inflated indicator gets a click handler bound to its own index, so tapping
				// the third one scrolls to page 2.
				balls_layout = inflater.inflate(R.layout.balls, null, false);
				setClickTabs(balls_layout, i);
				LntBalls.addView(balls_layout);
			}
			//se establece el primer elemento como seleccionado
			selectionBall(0);
		}
	}

	/**
	 * Function to move to the page of a ball when the user clicks it
	 *
	 * @param balls_layout reference of the current layout
	 * @param i            reference of the index tab
	 */
	private void setClickTabs(final View balls_layout, final int i) {
		if (balls_layout != null) {
			selectionBall(i);
			balls_layout.setOnClickListener(v -> ViewPagerBanner.this.setCurrentItem(i, true));
		}
	}

	/**
	 * Function to change the view balls tab selection
	 *
	 * @param currentPosition reference of the current position
	 */
	private void selectionBall(int currentPosition) {
		if (LntBalls == null) {
			return;
		}

		for (int i = 0; i < LntBalls.getChildCount(); i++) {
			View img_ball = LntBalls.getChildAt(i).findViewById(R.id.img_ball);

			if (img_ball != null) {
				// The selected indicator is shown by being disabled: on page 1 of 3, indicator 1
				// is disabled and indicators 0 and 2 are enabled.
				img_ball.setEnabled(currentPosition != i);
			}
		}
	}
}
