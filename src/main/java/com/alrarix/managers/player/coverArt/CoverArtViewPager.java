/*
 * ViewPager that works out each page's transform position itself and applies the stored
 * transformer on every scroll. onPageScrolled calls fixedPageScrolled, which maps each non-decor
 * child to (left - left padding - scrollX) / content width. That value goes to the transformer
 * kept by setPageTransformer. Both paddings are derived from the measured width, and
 * setCurrentItem ignores requests for the item already shown.
 */
package com.alrarix.managers.player.coverArt;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverArtViewPager extends ViewPager {

    private float coverArtPadding = 0;
    private float minAlpha = 1;
    private float minScale = 1;
    PageTransformer pageTransformer;

    public CoverArtViewPager(Context context) {
        super(context);
    }

    public CoverArtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fixedPageScrolled() {
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (pageTransformer != null) {
            final int scrollX = getScrollX();
            final int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                // Decor views are not pages, so they get no transform.
                if (lp.isDecor) continue;

                // With content width 1000, no padding, child left 1000 and scrollX 500, the
                // position is 0.5, half a page right of center.
                final float transformPos = (float) (child.getLeft() - getPaddingLeft() - scrollX) / width;
                pageTransformer.transformPage(child, transformPos);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        fixedPageScrolled();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getParent().recomputeViewAttributes(this);
    }

    @Override
    public int getPaddingLeft() {
        int adjustWidth = 0;
        adjustWidth += super.getMeasuredWidth();
        // Integer division happens first: a measured width of 1000 gives 1000 / 3 = 333, which is
        // then multiplied by coverArtPadding. With the field's default of 0, the padding is 0.
        adjustWidth = (int) (adjustWidth / 3 * coverArtPadding);
        return adjustWidth;
    }

    @Override
    public int getPaddingRight() {
        int adjustWidth = 0;
        adjustWidth += super.getMeasuredWidth();
        adjustWidth = (int) (adjustWidth / 3 * coverArtPadding);
        return adjustWidth;
    }

    @Override
    public void setCurrentItem(int item) {
        if (item != getCurrentItem()) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (item != getCurrentItem()) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // This overload always passes false for drawing order. Both overloads keep the transformer
        // so that fixedPageScrolled can call it.
        super.setPageTransformer(false, transformer);
        this.pageTransformer = transformer;
        invalidate();
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayoutMode) {
        super.setPageTransformer(reverseDrawingOrder, transformer, pageLayoutMode);
        this.pageTransformer = transformer;
        invalidate();
    }

    public float getMinAlpha() {
        return minAlpha;
    }

    public float getMinScale() {
        return minScale;
    }
}
