/*
 * ViewPager that shows one dot view per adapter page in a supplied container and keeps the dot for
 * the current page marked. setAdapterBalls reads the page count from the adapter, so the adapter
 * must be set first. It then rebuilds the dots and installs a page listener that calls
 * selectionBall on each page change. Tapping a dot moves the pager to that dot's page.
 */
package com.pelsarel.claromusica.latam;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerTips extends ViewPager {

	private LayoutInflater inflater;
	private int size;
	private ViewGroup LntBalls;

	public ViewPagerTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterBalls(ViewGroup LntBalls, LayoutInflater inflater) {
        this.size = getAdapter().getCount();
        this.LntBalls = LntBalls;
		this.inflater = inflater;
		if (LntBalls != null)
			setBalls();

		setOnPageChangeListener(new OnPageChangeListener() {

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

	/**
	 * Cria uma bolinha para cada página do adapter
	 */
	private void setBalls() {
		if (LntBalls != null) {
			// Clearing first lets repeated setAdapterBalls calls rebuild the dots instead of
			// appending more.
			LntBalls.removeAllViews();
			for (int i = 0; i < size; i++) {
				final View view = inflater.inflate(R.layout.balls_tips, null,
						false);
				
				setClickTabs(view, i);
				LntBalls.addView(view);
			}
			// Marks page 0 once every dot exists.
			selectionBall(0);
		}

	};

	/**
	 * Clique para a troca de abas ao tocar sobre
	 */
	private void setClickTabs(final View view, final int position) {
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

	/**
	 * Bolinha selecionada
	 */
	private void selectionBall(int position) {
		if (LntBalls != null) {
			for (int i = 0; i < LntBalls.getChildCount(); i++) {
				View view = LntBalls.getChildAt(i);

				View vBall = view.findViewById(R.id.img_ball);
				if (vBall != null)
					vBall.setEnabled(position != i);
			}
		}
	}

}
