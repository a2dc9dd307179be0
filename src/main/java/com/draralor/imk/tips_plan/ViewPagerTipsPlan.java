/*
 * ViewPager that ignores user touches, so pages change only from code such as nextPager, and that
 * draws a row of indicator dots in a caller-supplied container. setAdapterBalls must be called
 * after setAdapter, because it reads the page count then, builds one dot per page and updates the
 * dots whenever a page is selected.
 */
package com.draralor.imk.tips_plan;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.lib.R;

public class ViewPagerTipsPlan extends ViewPager{

	private ViewGroup LntBalls;
	private LayoutInflater inflater;
	private int size;
	
	public ViewPagerTipsPlan(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	
	public void setAdapterBalls(ViewGroup container,LayoutInflater inflater){

		// Page count read once here; dots are not rebuilt if the adapter's count changes later.
		this.size = this.getAdapter().getCount(); 
		
		this.LntBalls = container;
		
		this.inflater = inflater;

		if(this.LntBalls != null){

			setBalls();
		}		
		
		// Replaces any page-change listener set earlier.
		this.setOnPageChangeListener(new ViewPager.OnPageChangeListener () {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				selectionBall(position);

			}
		});
	}


	private void setBalls(){

		if(LntBalls!=null){

			// Cleared first, so a repeated call does not stack extra dots.
			LntBalls.removeAllViews();

			for (int i = 0; i < size; i++) {

				View view = this.inflater.inflate(R.layout.balls_tips, null, false);

				LntBalls.addView(view);
			}

			// Starts the dots in the state for page 0.
			selectionBall(0);
		}
	}

	private void selectionBall(int position) {

		if(LntBalls!=null){

			for(int i = 0; i < LntBalls.getChildCount(); i++){

				View img_ball = LntBalls.getChildAt(i).findViewById(R.id.img_ball);

				// Only dots after the current page are enabled; at position 1 with four dots, dots
				// 0 and 1 are disabled and dots 2 and 3 are enabled.
				if (img_ball!=null)
					img_ball.setEnabled(position <i);
			}
		}
	}

	public void nextPager(){
		// Smooth-scrolls one page forward; ViewPager clamps the target to the last page.
		this.setCurrentItem(this.getCurrentItem()+1, true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		// Returning false here and in onTouchEvent blocks swiping, so only setCurrentItem changes
		// pages.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}
}
