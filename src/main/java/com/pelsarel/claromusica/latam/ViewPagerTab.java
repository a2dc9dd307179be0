/*
 * ViewPager that builds a row of equal-width tab views from a list of names and slides an
 * indicator view beneath them as the pages scroll. setAdapterTabs stores the indicator, the tab
 * container and the names. It sizes the indicator to the screen width divided by the tab count. It
 * then inflates one tab per name, and tapping a tab selects the matching page. onScrollChanged
 * moves the indicator by the scroll offset divided by the page count and keeps the last position
 * in old_x. The adapter must be set and setAdapterTabs called before the pager scrolls, because
 * onScrollChanged reads both of them.
 */
package com.pelsarel.claromusica.latam;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;

import java.util.ArrayList;

public class ViewPagerTab extends ViewPager {

	private LayoutInflater inflater;
	/**
	 * Indicator x offset from the previous scroll event, used as the start of the next
	 * translation; it starts at 0.
	 */
	private int old_x;
	/**
	 * Width of one tab and of the indicator: widthScreen / size with integer division, so 1080 px
	 * over 4 tabs gives 270 px.
	 */
	private int width_line;
	private int size;
    private ViewGroup vTabs;
    private ArrayList<String> tabNames;
    private View vLine;

    public ViewPagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterTabs(View vLine, ViewGroup LntTabs,
                               LayoutInflater inflater, int widthScreen, ArrayList<String> tabNames) {
        this.tabNames = tabNames;
        this.vLine = vLine;
		this.size = tabNames.size();
        vTabs = LntTabs;
		this.inflater = inflater;
		// An empty tabNames list makes size 0, and this division then throws ArithmeticException.
		width_line = widthScreen / size;

        setTabs();

		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setFocusableInTouchMode(true);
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

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// With 3 pages 1080 px wide, scrolling to page 1 gives l = 1080 and x = 360, which is one
		// tab width when widthScreen is also 1080, so the indicator keeps pace with the pages.
		int x = l / getAdapter().getCount();
		int fromXposition = old_x;
		int toXPosition = x;
		int fromYPosition = 0;
		int toYPosition = 0;
		TranslateAnimation transAnimation = new TranslateAnimation(
				fromXposition, toXPosition, fromYPosition, toYPosition);
		// A zero-length animation with fillAfter draws the indicator at toXPosition at once,
		// moving it without changing its layout position.
		transAnimation.setDuration(0);
		transAnimation.setFillAfter(true);

		vLine.startAnimation(transAnimation);
		old_x = x;

		super.onScrollChanged(l, t, oldl, oldt);

	}

	/**
	 * Cria uma aba para cada nome em tabNames
	 */
	private void setTabs() {
		ViewGroup.LayoutParams parLine = vLine.getLayoutParams();
		parLine.width = width_line;
		vLine.setLayoutParams(parLine);

		for (int i = 0; i < size; i++) {
			// Inflated without a parent, so the layout params are set by hand below before the
			// view is added to vTabs.
			final View view = inflater.inflate(R.layout.tab_item, null, false);
            TextView txt = (TextView) view.findViewById(R.id.tab_name);

            String value = tabNames.get(i);
            txt.setText(value);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width_line, ViewGroup.LayoutParams.MATCH_PARENT);
			params.width = width_line;
			view.setLayoutParams(params);

			// Each listener captures its own index i, so tapping the tab animates to that page.
			setClickTabs(view, i);
            vTabs.addView(view);
		}

        // Called once after the loop, so it covers every tab added to vTabs.
        TextViewFunctions.setFontView(vTabs.getContext(), vTabs);

	};

	/**
	 * Clique para a troca de abas ao tocar sobre
	 */
	private void setClickTabs(final View view, final int position) {
		if (view != null) {
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
                    setCurrentItem(position, true);
				}
			});
		}
	}
}
