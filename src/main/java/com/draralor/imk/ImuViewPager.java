/*
 * A ViewPager that builds its own row of equal-width tab labels and a sliding indicator line
 * inside views the caller supplies, and keeps both in step with paging. The six-argument
 * setAdapterTabs stores the tab names, container, line and inflater, then builds the tabs, and
 * onMeasure rebuilds them whenever the pager's measured width changes. Each tab is as wide as the
 * widest measured label, but no narrower than the width_line dimension or an equal share of the
 * screen width. A page-change listener passes scroll offsets to scrollToTab, which shifts the tab
 * row and moves the line; when a page is selected it also fires that page's analytics and records
 * the position.
 */
package com.draralor.imk;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ImuViewPager extends ViewPager {

	private View vLine;
	private ViewGroup vTabs;
	private int widthScreen;
	private int width_line;
	private int size;
	private LayoutInflater inflater;
	private int old_x;
	private ArrayList<String> tabNames;
	private ClickAnalitcs[] clickAnalitcs;
	private ViewCommon viewComom;
	private int pagerPosition;
	
	public ImuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	double relacion = 0.0;
	/**
	 * Sets width_line to the widest label by inflating and measuring a throwaway tab_item for each
	 * name, with no limit in either direction.
	 */
	private void setMesuredW() {
		width_line = 0;
		
		for (int i = 0; i < tabNames.size(); i++) {
			View convertView = inflater.inflate(R.layout.tab_item, null, false);
			TextView tab_name = (TextView) convertView.findViewById(R.id.tab_name);
			tab_name.setText( tabNames.get(i) );
			
			convertView.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT ) );
			convertView.measure(MeasureSpec.makeMeasureSpec(widthScreen, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.UNSPECIFIED));

			if(width_line < convertView.getMeasuredWidth())
				width_line = convertView.getMeasuredWidth();
		}
		
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int ww = getMeasuredWidth();
	    // Rebuilding only when the width changes avoids recreating the tabs on every measure pass;
	    // createTabs returns early until tab names have been set.
	    if(widthScreen!=ww){
	    	widthScreen = ww;
	    	createTabs();
	    }
	}

	private void createTabs() {
		if(tabNames == null)
			return;
		
		setMesuredW();
		
		if(width_line < Double.valueOf(getResources().getDimension(R.dimen.width_line)).intValue())
			width_line = Double.valueOf(getResources().getDimension(R.dimen.width_line)).intValue();
		
		// Example: on a 1080 px screen with 3 tabs and a widest label of 200 px, the share is 360,
		// so each tab is 360 px and the row exactly fills the screen. size must be nonzero here,
		// or the division throws.
		if(width_line < (widthScreen / size))
			width_line = widthScreen / size;
		
		
		
		setTabs();

	}

	/**
	 * This overload only sets the analytics and the listener; it builds no tabs and sets no line.
	 */
	public void setAdapterTabs(ViewCommon viewComom, ClickAnalitcs[] clickAnalitcs) {
		this.clickAnalitcs = clickAnalitcs;
		this.viewComom = viewComom;
		implementsListener();
	}
	
	private void implementsListener(){
		this.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				sendClickAnalitcs(position);
				viewComom.setPagerPosition(position);
				pagerPosition = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Passes the page index and the fractional offset, so the line and the row follow
				// the swipe continuously.
				scrollToTab(arg0, arg1);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public void setAdapterTabs(ViewCommon viewCommon, View vLine, ViewGroup vTabs, LayoutInflater inflater, ArrayList<String> tabName, ClickAnalitcs[] clickAnalitcs) {
		this.viewComom = viewCommon;
		this.tabNames=tabName;
		this.vLine=vLine;
		this.size = tabName.size();
		this.vTabs=vTabs;
		this.inflater=inflater;
		this.pagerPosition = 0;

		this.clickAnalitcs = clickAnalitcs;
		createTabs();
		implementsListener();
	}

	private void sendClickAnalitcs(int position) {
		// Positions beyond the end of the analytics array are ignored.
		if(clickAnalitcs!=null && position<clickAnalitcs.length)
			clickAnalitcs[position].doAnalitics(viewComom.getActivity().getApplicationContext());
	}
	
	public ClickAnalitcs[] getClickAnalitcs() {
		return clickAnalitcs;
	}
	
	public void setClickAnalitcs(ClickAnalitcs[] clickAnalitcs) {
		this.clickAnalitcs = clickAnalitcs;
	}

	
	/**
	 * With fewer than two tabs nothing moves. Otherwise the row shifts left by an equal part of
	 * its overflow for each page, clamped between 0 and the full overflow, and the line moves to
	 * the tab's offset plus that shift. Example: 4 tabs of 360 px on a 1080 px screen give an
	 * overflow of 360 and margins of 120; at page 1 with offset 0.5, mx = -180 and x = 540 - 180 =
	 * 360.
	 */
	public void scrollToTab(int scrollStop, float page) {
		
		if(size<2){
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
			translateAnimation.setDuration(0);
			translateAnimation.setFillAfter(true);
			return;
		}
		
		int pixels = width_line * size;
		int screenAjust = pixels - widthScreen;
		int margins = screenAjust / (size-1);
		int microMargin = margins * scrollStop;

		int mx = ((int) (microMargin + margins * page));
		mx = -mx;

		
		int x = (int) ((width_line * scrollStop) + width_line * page);

		if(mx>0)
		{
			mx = 0;
		}
		
		if(mx<-(width_line*size-widthScreen)){
			mx = -(width_line*size-widthScreen);
		}
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)vTabs.getLayoutParams();
		layoutParams.leftMargin = mx;
		
		x += mx;
		// A zero-length animation with fill-after makes the line jump straight to x, and old_x
		// keeps that position as the start point for the next call.
		TranslateAnimation translateAnimation = new TranslateAnimation(old_x, x, 0, 0);
		old_x = x;
		translateAnimation.setDuration(0);
		translateAnimation.setFillAfter(true);
		vLine.startAnimation(translateAnimation);
		vTabs.requestLayout();
	}
	
	public void setLineInicialPosition(int pos) {
		scrollToTab(pos,0);
	}

	/**
	 * Clears and rebuilds the row. Each tab gets width_line and the full height, the last tab
	 * hides its vertical separator, and clicking a tab selects that page with a smooth scroll.
	 */
	private void setTabs() {
		vTabs.removeAllViews();

		ViewGroup.LayoutParams layoutParams = vLine.getLayoutParams();
		layoutParams.width = width_line;
		vLine.setLayoutParams(layoutParams);
		
		 for (int i = 0; i < size; i++) {

			 View convertView = inflater.inflate(R.layout.tab_item, null, false);
   			 TextView tab_name = (TextView) convertView.findViewById(R.id.tab_name);
   			 View verticalBar = convertView.findViewById(R.id.tabItem_verticalBar);

   			 if (i == size-1)
   				 verticalBar.setVisibility(View.INVISIBLE);

			 String tabName = tabNames.get(i);
   			 tab_name.setText( tabName );
   			 
   			 LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width_line, LinearLayout.LayoutParams.MATCH_PARENT);
   			 layoutParam.setMargins(0, 0, 0, 0);

   			 convertView.setLayoutParams(layoutParam);
   			 
   			 setClickTabs(convertView,i);
   			 
   			 vTabs.addView(convertView);
   			 
   			 GeneralLog.e("ImuViewPager", "tab added: " + tabName);
		}
		 
		// The font is applied to the whole row once every tab has been added.
		TextViewFunctions.setFontView(vTabs.getContext(), vTabs);
	}


	
	private void setClickTabs(View convertView, final int i) {
		if(convertView!=null){
			convertView.setOnClickListener(v -> {
				setCurrentItem(i, true);
			});
		}
	}

	public int getPagerPosition() {
		return pagerPosition;
	}
}
