package com.draralor.imk.utils.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home banners' page indicator: one dot a page of the pager it follows, the current one
 * filled, as ViewPagerIndicator's CirclePageIndicator draws it.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
