/*
 * A vertical ScrollView that splits one drag gesture between a header view it scrolls itself and a
 * body whose inner content is moved through a ScrollCallback. onInterceptTouchEvent records the
 * down point and claims the gesture once the finger has moved past the touch slop more vertically
 * than horizontally. After that, onTouchEvent turns each move into a pixel delta from the previous
 * Y and passes it to move. move decides, from how much of the header is visible and from the
 * callback's isOnTop, whether to scroll this view or forward the delta to the callback. On release
 * a ScrollAnimation is started from the whole gesture's velocity, and its steps go back through
 * move. setViews must be called before touches arrive, because move and the animation use top and
 * the callback.
 */
package com.draralor.imk.customviews.droidparts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.draralor.imk.customviews.ScrollAnimation;
import com.draralor.imk.utils.MLog;

@SuppressWarnings("deprecation")
public class ScrollHeaderViewPager extends ScrollView {


	/**
	 * Screen height in pixels, used as the height of the visible window in isShown and
	 * isFullyShown and handed to the animation.
	 */
	private int screenH;
	private ScrollCallback scrollCallBack;
	private View body, top;
	/**
	 * Y of the previous touch event; the difference from it gives each move's delta.
	 */
	private int lastY = -1;	
	private ScrollAnimation scrollAnim;
	private boolean mIsScrolling = false;
	private Point pointDown;
	private long lastTime  = -1, lastTimeDown = -1;
	/**
	 * isOnTop reports whether the body content is at its start; scrollTo receives a delta from
	 * move, positive when the finger moves up.
	 */
	public interface ScrollCallback {
		boolean isOnTop();
		boolean scrollTo(int y);
	}


	public ScrollHeaderViewPager(Context context) {
		super(context);
		init();
	}


	public ScrollHeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public ScrollHeaderViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void init() {
		setFadingEdgeLength(0);
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		screenH = metrics.heightPixels;
	}


	public void setViews(View top, View body, ScrollCallback scrollCallBack) {
		this.top = top;
		this.body = body;
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		MLog.d(this,"H=" + body.getLayoutParams().height,9);
		// Forces the body to screen height in pixels, so the body fills the screen once the header
		// has scrolled away.
		body.getLayoutParams().height = metrics.heightPixels;
		MLog.d(this,"metrics.heightPixels="+metrics.heightPixels,9);
		MLog.d(this,"H=" + body.getLayoutParams().height,9);
		body.requestLayout();
		this.scrollCallBack = scrollCallBack;
	}


	@SuppressLint("NewApi")
	private int getY(View v) {
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.GINGERBREAD)
			return v.getTop();
		else
			return (int)v.getY();
	}


	private void moveTop(int movement) {
		// Clamps the scroll so it stops at the header's bottom edge: with the header at 0 and 300
		// tall, scrollY 250 and a movement of 80 give 330 > 300, so it scrolls to exactly 300.
		if(getScrollY() + movement > getY(top) + top.getHeight()) {
			scrollTo(0, getY(top) + top.getHeight());
		}
		else
			scrollBy(0, movement);
	}


	private boolean isShown(View v) {
		// True when the header's top edge or bottom edge lies strictly inside the window from
		// scrollY to scrollY + screenH; a header wholly above the window gives false.
		return (getY(v) > getScrollY() && getY(v) < getScrollY() + screenH) ||
				(getY(v) + v.getHeight() > getScrollY() && getY(v) + v.getHeight() < getScrollY() + screenH);				
	}


	private boolean isFullyShown(View v) {
		// True when the top is at or below scrollY and the bottom is inside the window; with
		// scrollY 0 and a 300 px header at 0 this holds.
		return 	(getY(v) >= getScrollY()) &&
				(getY(v) + v.getHeight() < getScrollY() + screenH);
	}
	

	/**
	 * Euclidean distance in pixels; it is 0 if either point is null.
	 */
	private int calculateDistance(Point actual, Point down) {
		int distance = 0;
		if(actual != null && down != null)
			distance = (int)Math.sqrt(Math.pow(actual.x - down.x, 2) + Math.pow(actual.y - down.y, 2));
		return distance;
	}	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onMotionEvent will be called and we do the actual
		 * scrolling there.
		 */
		final int action = MotionEventCompat.getActionMasked(ev);

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		final int mTouchSlop = configuration.getScaledTouchSlop();

		MLog.d("___MY RELATIVE_______","ACTION_DOWN___return false");
		Point cp = new Point((int)ev.getX(), (int)ev.getY());
		// This runs for every action, DOWN included; before the first DOWN pointDown is null, so
		// the distance is 0 and the dereference on the next line is skipped. A true set here on
		// DOWN is reset below.
		if(calculateDistance(cp, pointDown) > mTouchSlop) {
			if(Math.abs(ev.getY() - pointDown.y) > Math.abs(ev.getX() - pointDown.x)){
				mIsScrolling = true;
			}
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Returning true on a claimed MOVE routes the rest of the gesture to onTouchEvent.
			if (mIsScrolling) {
				return true;
			}
			break;
		case (MotionEvent.ACTION_DOWN):
			mIsScrolling = false;
			pointDown = new Point((int)ev.getX(), (int)ev.getY());
			lastY = pointDown.y;
			// A new touch halts any running fling, so the content does not keep moving under the
			// finger.
			stopScrollAnim();
			lastTimeDown = lastTime = System.currentTimeMillis();
			break;
		}
		return false;
	}

	private void scrollCallBack(int y) {
		scrollCallBack.scrollTo(y);		
	}

	private void move(int movement_y) {
		lastTime = System.currentTimeMillis();
		// CONTROL MOVEMENTS
		// to avoid too much view overlapping we control:
		// - 1) the visibility level of boths views

		//top view fully visible - scrollView scrolls depending of interceptor views
		if(isFullyShown(top)) { 
			// Header fully visible: dragging up scrolls this view to hide the header, and dragging
			// down goes to the body.
			if(movement_y > 0) moveTop(movement_y);
			else scrollCallBack(movement_y);
		} 
		//top view partially visible - scrollView scrolls depending or not of interceptor views
		else if(isShown(top)) {
			// Header partly visible: if the body is at its top, this view scrolls in either
			// direction; otherwise the body takes the delta.
			if(scrollCallBack.isOnTop()) 
				moveTop(movement_y);
			else 
				scrollCallBack(movement_y);
		} 
		//top view does not visible - scrollView scrolls depending of interceptor views
		else {			
			// Header hidden: only a downward pull with the body at its top brings the header back.
			if(movement_y < 0 && scrollCallBack.isOnTop()) 
				moveTop(movement_y);
			else 
				scrollCallBack(movement_y);
		}
	}

	private void startScrollAnim(float currentY) {
		// diff is positive for an upward gesture. vel is in pixels per second over the whole
		// gesture: 300 px in 150 ms gives 2000. A zero time or zero velocity starts no animation.
		int diff = (int) -(currentY - pointDown.y);
		float time = System.currentTimeMillis() - lastTimeDown;
		if(time != 0) {
			int vel = (int) (diff*1000/time);
			if(vel != 0) {
				ScrollAnimation.ScrollAnimationCallBack callBack = new ScrollAnimation.ScrollAnimationCallBack() {
					@Override
					public void scrollBy(int by) {
						move(by);
					}
				};
				// Stops any previous animation before it is replaced, so two flings never drive
				// move at once.
				stopScrollAnim();
				scrollAnim = new ScrollAnimation(vel, screenH, callBack);
				top.startAnimation(scrollAnim);
			}
		}
	}
	
	private void stopScrollAnim() {
		if(scrollAnim != null)
			scrollAnim.stop();
	}

	private int getCurrentMovement(MotionEvent ev) {
		// Positive when the finger has moved up since the last event.
		return (int) (lastY - ev.getY());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events are handled only after the intercept has claimed the gesture, yet all of them are
		// consumed.
		if(mIsScrolling) {
			switch(ev.getAction()) {
			case MotionEvent.ACTION_UP:
				if(mIsScrolling)  {
					startScrollAnim(ev.getY());
					mIsScrolling = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				move(getCurrentMovement(ev));
				break;
			}
			lastY = (int) ev.getY();
		}
		return true;
	}
}
