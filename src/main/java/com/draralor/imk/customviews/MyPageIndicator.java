/*
 * Draws a horizontally scrolling strip of tab views that follows a ViewPager, with one inflated
 * tab per page, an indicator image and optional separator images inside a RelativeLayout.
 * setResources must run before setViewPager, because setViewPager inflates the tabs and the
 * indicator from those ids and wires the pager callbacks. Layout waits for onMeasure, where trataW
 * gives every tab one shared width, records each tab's center and places the separators. After
 * that, each pager scroll callback moves the indicator under the matching center and
 * smooth-scrolls the strip. Tab widths are recomputed once per size change, guarded by doResize.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.content.res.Resources;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.imk.analitcs.ClickAnalitcs;

import java.util.ArrayList;

public class MyPageIndicator extends HorizontalScrollView {

	/**
	 * Index of the page last scrolled to or selected; trataW scrolls back to it after resizing.
	 */
	private int currentTab = 0;
	/**
	 * Last indicator center applied, so scrollIndicator can skip a repeated layout request; -1
	 * means none yet.
	 */
	private int currentCenter = -1;
	private RelativeLayout mainRL;
	private int tabLayoutResourceId;
	private int tabTextResourceId;
	private int imagerSeparatorResourceId;
	private int imagerIndicatorResourceId;
	private ArrayList<Tab> tabs;
	private ArrayList<ImageView> separators = new ArrayList<ImageView>();
	private ViewPager viewPager;
	private ImageView imageIndicator;
	/**
	 * Shared width trataW gives every tab; it is also the step between neighbouring tab centers.
	 */
	private int currentTabWidth;
	private int currentTabHeight;
	private int indicatorWidth;
	/**
	 * True until trataW has laid out the tabs for the current size; onSizeChanged sets it again.
	 */
	private boolean doResize = true;
	private int BIGGEST_SIZE = 1;
	/**
	 * Never reassigned, so trataW always takes the minimum tab width from getBiggest.
	 */
	private int withPolicy = BIGGEST_SIZE;
	private int minItemSize;
	private int widthScreen;

	public MyPageIndicator(Context context) {
		super(context);
		Resources.getSystem().getDisplayMetrics();
		this.tabs = new ArrayList<Tab>();

	}

	public MyPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources.getSystem().getDisplayMetrics();
		this.tabs = new ArrayList<Tab>();

	}

	public MyPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources.getSystem().getDisplayMetrics();
		this.tabs = new ArrayList<Tab>();
	}

	public void setResources(int separatorResId, int indicatorResImg,
			int tabLayoutResId, int textId) {
		imagerSeparatorResourceId = separatorResId;
		imagerIndicatorResourceId = indicatorResImg;
		tabLayoutResourceId = tabLayoutResId;
		tabTextResourceId = textId;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the widest natural tab width. Child indices 0 to n-1 are the tabs because they are
	 * added before the indicator. Each tab's params are reset to WRAP_CONTENT so an earlier fixed
	 * width does not cap the measure, and trataW then sets width and margin again.
	 */
	private int getBiggest() {
		int biggest = 0;
		for (int i = 0; i < tabs.size(); i++) {
			View view = mainRL.getChildAt(i);
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			view.measure(MeasureSpec.makeMeasureSpec(widthScreen,
					MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
					getHeight(), MeasureSpec.UNSPECIFIED));
			int viewWidth = view.getMeasuredWidth();
			if (viewWidth > biggest)
				biggest = viewWidth;
		}
		return biggest;
	}

	public void setViewPager(ViewPager pager, final ClickAnalitcs[] claromusicaAnalitcs) {
		setViewPager(pager, null, claromusicaAnalitcs);
	}
	public void setViewPager(ViewPager pager, ArrayList<String> titles, final ClickAnalitcs[] claromusicaAnalitcs) {
		this.viewPager = pager;
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int location) {
				setCurrentTab(location);
				if(claromusicaAnalitcs !=null){
					if(location<claromusicaAnalitcs.length){
						claromusicaAnalitcs[location].doAnalitics(getContext());
					}
				}
			}

			@Override
			public void onPageScrolled(int location, float positionOffset,
					int positionOffsetPixels) {
				// Called repeatedly during a swipe with positionOffset between 0 and 1 toward the
				// next page, so the indicator and strip move in step with the pager.
				scrollToTab(location, positionOffset);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		setHorizontalScrollBarEnabled(false);
		mainRL = new RelativeLayout(getContext());
		// Titles passed in take precedence; otherwise the adapter's page titles are used, so the
		// pager must already have its adapter.
		if (titles != null) {
			for (int i = 0; i < titles.size(); i++) {
				addTab(i, titles.get(i));
			}
		} else {
			PagerAdapter adapter = this.viewPager.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				addTab(i, (String) adapter.getPageTitle(i));
			}
		}
		// Added after all tabs, keeping the tabs at the child indices getBiggest expects.
		addIndicator();
		addView(mainRL);
	}

	private void addIndicator() {
		imageIndicator = new ImageView(getContext());
		imageIndicator.setImageResource(imagerIndicatorResourceId);
		mainRL.addView(imageIndicator);
	}

	private void scrollIndicator(int center) {

		if (currentCenter == center) {
			return;
		}

		currentCenter = center;
		// Centers the indicator on the given x: a center of 405 with a 60 px indicator gives a
		// left margin of 375.
		int left = center - indicatorWidth / 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageIndicator
				.getLayoutParams();
		params.leftMargin = left;
		imageIndicator.requestLayout();

	}

	private void scrollToTab(int realPosition, float positionOffset) {
		// The indicator slides from this tab's center toward the next by the swipe fraction: tab 1
		// of width 270 at offset 0.5 gives 405 + 135 = 540.
		int centerX = tabs.get(realPosition).centerX;
		if (positionOffset != -1) {
			centerX += currentTabWidth * positionOffset;
		}
		// realLeftShift is the scroll per page that brings the strip's right end to the view's
		// right edge on the last page. For example, 4 tabs of 320 px in 1080 px give (1280 - 1080)
		// / 3 = 66, so page 3 scrolls to 198. When all tabs fit, the shift is 0. A single page has
		// no divisor, so the shift follows the swipe fraction instead.
		int realTabCount = viewPager.getAdapter().getCount();
		int realLeftShift = realTabCount == 1 ? (int) (currentTabWidth * positionOffset)
				: (realTabCount * currentTabWidth - widthScreen)
						/ (realTabCount - 1);
		int x = (int) (realPosition * realLeftShift + realLeftShift * positionOffset);
		scrollIndicator(centerX);
		smoothScrollTo(x, getScrollY());
		this.currentTab = realPosition;

	}

	private void addTab(int index, String tabTitle) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The tag carries the page index so the click listener can select that page.
		View tabItem = inflater.inflate(tabLayoutResourceId, null);
		TextView txtTitle = (TextView) tabItem.findViewById(tabTextResourceId);
		txtTitle.setText(tabTitle);
		tabItem.setTag(index);
		tabs.add(new Tab(tabItem));
		tabItem.setOnClickListener(v -> viewPager.setCurrentItem((int) v.getTag()));
		mainRL.addView(tabItem);
	}

	private void addSeparators() {
		// An id of -1 turns separators off.
		if (imagerSeparatorResourceId == -1)
			return;
		// Old separators are removed first because trataW calls this after each resize, and
		// otherwise they would pile up.
		for (ImageView oldSeparator : separators) {
			mainRL.removeView(oldSeparator);
		}
		separators.clear();
		ImageView tempImageView = new ImageView(getContext());
		tempImageView.setImageResource(imagerSeparatorResourceId);
		tempImageView.measure(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		int measureWidth = tempImageView.getMeasuredWidth();
		// One separator goes in each gap between adjacent tabs, centered on the boundary: center
		// 135, width 270 and a 4 px separator give 135 + 135 - 2 = 268.
		for (int i = 0; i < tabs.size() - 1; i++) {
			ImageView imageSeparator = new ImageView(getContext());
			imageSeparator.setImageResource(imagerSeparatorResourceId);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = (tabs.get(i).centerX + currentTabWidth / 2)
					- measureWidth / 2;
			mainRL.addView(imageSeparator, params);
			separators.add(imageSeparator);
		}
	}

	/**
	 * Runs from every onMeasure but works only once per size. The shared width is the larger of
	 * the widest tab and an equal share of w. With 4 tabs in 1080 px and a widest tab of 200, each
	 * tab is 270; a widest tab of 320 gives 320 each and a 1280 px strip that scrolls. Tabs sit
	 * edge to edge at margins 0, 270, 540 with centers 135, 405, 675.
	 */
	private void trataW(int w) {
		if (!doResize)
			return;
		if (tabs.size() == 0) {
			return;
		}
		if (withPolicy == BIGGEST_SIZE) {
			minItemSize = getBiggest();
		}
		doResize = false;
		if (minItemSize > w / tabs.size()) {
			currentTabWidth = minItemSize;
		} else {
			currentTabWidth = w / tabs.size();
		}
		int centerX = currentTabWidth / 2;
		int marginLeft = 0;
		for (int i = 0; i < tabs.size(); i++) {
			// The first tab's height sets the strip height and the indicator's vertical position.
			if (i == 0)
				setIndicatorPosition(tabs.get(i).view);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabs.get(i).view
					.getLayoutParams();
			params.width = currentTabWidth;
			params.topMargin = 0;
			params.leftMargin = marginLeft;
			tabs.get(i).centerX = centerX;

			centerX += currentTabWidth;
			marginLeft += currentTabWidth;
		}
		addSeparators();
		// Offset 0 puts the indicator on the current tab and restores the scroll after the widths
		// change.
		scrollToTab(currentTab, 0);
	}

	/**
	 * Makes the container exactly one tab tall and sets the indicator's top margin so it sits on
	 * the tab bottom: a 120 px tab and an 8 px indicator give 112. It also records indicatorWidth
	 * for scrollIndicator.
	 */
	private void setIndicatorPosition(View view) {
		view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currentTabHeight = view.getMeasuredHeight();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, currentTabHeight);
		this.mainRL.setLayoutParams(params);

		imageIndicator.measure(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		int indicatorHeight = imageIndicator.getMeasuredHeight();
		indicatorWidth = imageIndicator.getMeasuredWidth();
		((RelativeLayout.LayoutParams) imageIndicator.getLayoutParams()).topMargin = currentTabHeight
				- indicatorHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Makes trataW recompute the tab widths on the next onMeasure.
		doResize = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		widthScreen = getMeasuredWidth();
		trataW(widthScreen);
	}

	/**
	 * Pairs a tab view with its horizontal center in the strip, which trataW fills in.
	 */
	class Tab {
		public Tab(View v) {
			this.view = v;
		}

		public View view;
		public int centerX;
	}

	public void setContentWidth(int contentWidth) {

	}

	public int getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(int currentTab) {
		// Only records the index; the indicator and scroll position are moved by scrollToTab.
		this.currentTab = currentTab;
	}
}
