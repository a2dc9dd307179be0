/*
 * Pager that keeps a row of ball indicators, one per adapter page, in a group the caller gives.
 * Tapping a ball scrolls to its page, and each page selection disables that page's img_ball and
 * enables the rest.
 */
package com.draralor.imk;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.lib.R;

/**
 *Clase para la creacion de los balones
 */
public class ViewPagerTips extends ViewPager {

    private ViewGroup LntBalls;
    private int size;
    private LayoutInflater inflater;
    
    public ViewPagerTips(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    /**
     * Inicia la creación de los balones
     * @param LntBalls ViewGroup en donde se encontraran los balones
     * @param inflater LayoutInflater
     */
    public void setAdapterBalls(ViewGroup LntBalls, LayoutInflater inflater)
    {
    	// Needs the adapter set first; the count is read only here, so later adapter changes need
    	// another call.
    	size = getAdapter().getCount();
    	this.LntBalls = LntBalls;
    	this.inflater = inflater;

		if(LntBalls != null)
            setBalls();

        // Registered even when no group was given; selectionBall then does nothing.
        setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectionBall(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
    }
    
    /**
     * Crea los balones en función del numero de elementos
     */
    private void setBalls()
    {
        if(LntBalls != null)
        {
        	// Clears earlier balls so a repeated call does not duplicate them.
        	LntBalls.removeAllViews();

			View view;

			for (int i = 0; i < size; i++)
			{
				view = inflater.inflate(R.layout.balls_tips, null, false);
				setClickTabs(view, i);
				LntBalls.addView(view);
			}
			
			selectionBall(0);
        }
            
    }

	private void setClickTabs(View view, final int position)
	{
		if(view != null)
		{
			// Runs before the view is added, so it only re-enables balls already present; setBalls
			// then calls selectionBall(0).
			selectionBall(position);

			view.setOnClickListener(new OnClickListener()
			{                            
				@Override
				public void onClick(View v) 
				{
					setCurrentItem(position, true);
				}
			});
		}
	}
    
    private void selectionBall(int position)
    {
    	if(LntBalls != null)
        {
			View imgBall;
       
			for (int i = 0; i < LntBalls.getChildCount(); i++)
			{
				imgBall = LntBalls.getChildAt(i).findViewById(R.id.img_ball);

				if(imgBall != null)
					imgBall.setEnabled((position == i) ? false : true);
			}
        }
    }
}
