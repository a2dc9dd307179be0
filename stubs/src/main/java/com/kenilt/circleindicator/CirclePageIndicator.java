// Stand-in for kenilt's CirclePageIndicator (com.kenilt.circleindicator.CirclePageIndicator), which no
// registry serves: draws one dot a page of the pager it follows (the pages of the given adapter, for a
// LoopingViewPager) and fills the dot of the current page.
package com.kenilt.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kenilt.loopingviewpager.widget.LoopingViewPager;

public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    /** Number of dots: the pages of the adapter that was given to the pager. */
    public int getPageCount() {
        if (pager == null) {
            return 0;
        }
        PagerAdapter adapter = pager instanceof LoopingViewPager
                ? ((LoopingViewPager) pager).getRealAdapter() : pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Index of the filled dot. */
    public int getCurrentPage() {
        if (pager instanceof LoopingViewPager) {
            return ((LoopingViewPager) pager).getRealCurrentItem();
        }
        return pager == null ? 0 : pager.getCurrentItem();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 4;
        float startX = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        int current = getCurrentPage();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, i == current ? fillPaint : strokePaint);
        }
    }
}
