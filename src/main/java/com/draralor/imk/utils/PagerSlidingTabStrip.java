/*
 * Keeps a horizontally scrolling row of tab views in step with a ViewPager. setViewPager registers
 * the page listener and builds the tabs through notifyDataSetChanged, which needs the pager set
 * first. From then on the pager's scroll callbacks record the page and fraction that onDraw uses
 * to slide the indicator, and scrollToChild keeps the current tab in view. The tab views' selected
 * state follows activatedPosition, which is set on page selection. The colour, height and
 * indicator setters only redraw, and the text setters restyle the existing tabs; setShouldExpand
 * rebuilds them because a tab's layout params are set only when it is created.
 */
package com.draralor.imk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager (titled by the adapter's page titles), that follows the
 * pager: a tap on a tab shows its page, and an indicator (a bar, or a triangle) slides under the
 * current tab as the pages scroll. An underline runs along the bottom and dividers stand between
 * the tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; the tab at child index i is page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint;
    private final Paint dividerPaint;
    /**
     * Reused on each draw so onDraw allocates no path.
     */
    private final Path trianglePath = new Path();

    /**
     * Null until setViewPager; notifyDataSetChanged and the tab clicks rely on it.
     */
    private ViewPager pager;
    private int tabCount;
    /**
     * currentPosition is the page the pager is scrolling from and currentPositionOffset the
     * fraction (0 to 1) towards the next page; both drive the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The selected tab, which can differ from currentPosition while a scroll is under way.
     */
    private int activatedPosition;
    /**
     * The last x given to scrollTo, so repeated requests for the same spot do nothing.
     */
    private int lastScrollX;

    private int indicatorColor = 0xFF666666;
    /**
     * ARGB: an alpha of 0x1A is about a tenth of opaque black.
     */
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int tabTextColor = 0xFF666666;
    private boolean shouldExpand;
    private boolean textAllCaps = true;
    private boolean triangleIndicator;
    private int numberOfLines = 1;

    /**
     * All sizes are in pixels, converted from dp and sp in the constructor.
     */
    private int indicatorHeight;
    private int underlineHeight;
    private final int dividerPadding;
    private final int dividerWidth;
    private final int tabPadding;
    /**
     * How far from the strip's left edge any tab but the first is kept when scrolled to.
     */
    private final int scrollOffset;
    private float tabTextSize;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // A page position with no tab is not scrolled to.
            if (position < tabsContainer.getChildCount()) {
                // The scroll follows the drag: with a 200px tab and offset 0.25 the strip moves
                // 50px past that tab's left edge.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the strip snaps to the current page with no offset, dropping
            // any fraction left by the last scroll callback.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection can come before the scroll ends, so the active tab is marked here rather
            // than when scrolling stops.
            updateActivateTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the container span the strip when the tabs are narrower, which the
        // weighted tabs of shouldExpand need. willNotDraw is turned off because otherwise this
        // ViewGroup's onDraw, where the indicator is drawn, would be skipped.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        // Kept in pixels; updateTabStyles applies it with COMPLEX_UNIT_PX.
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(int value) {
        // Truncates: at density 1.5, dp(1) is 1 and dp(8) is 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        // notifyDataSetChanged reads the adapter at once, so a pager without one is refused here.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab; call it again after the adapter's count or titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title != null ? title.toString() : "");
        }
        updateTabStyles();
        currentPosition = pager.getCurrentItem();
        activatedPosition = currentPosition;
        // New tabs have no position until laid out, so the scroll waits for the next layout; the
        // listener removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager then reports the selection, and onPageSelected marks this tab.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // With shouldExpand each tab has width 0 and weight 1, so the tabs split the container's
        // width equally.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(tabTextColor);
                tab.setMaxLines(numberOfLines);
                tab.setAllCaps(textAllCaps);
                tab.setSelected(i == activatedPosition);
            }
        }
    }

    /**
     * Marks the tab at position as the active one (its view is selected, the others are not) and
     * scrolls the strip to it.
     */
    public void updateActivateTab(int position) {
        activatedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only the selected state changes; text styles stay as they are.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        // An out-of-range position still clears every tab's selection but does not scroll.
        if (position >= 0 && position < tabCount) {
            scrollToChild(position, 0);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // No tabs, or none at this position yet: nothing to scroll to.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at offset 0 stays flush left; any other target is pulled back by
        // scrollOffset. At density 2 (scrollOffset 104px), a tab whose left is 600 gives scrollX
        // 496.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout editor preview, a strip with no tabs, and a position without a tab draw only
        // the base view.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // The indicator lies under the current tab, moving towards the next one while scrolling.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next tab, so its indicator does not move.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend: current tab 0 to 100, next tab 100 to 250, offset 0.4 gives left 40
            // and right 160.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }

        rectPaint.setColor(indicatorColor);
        if (triangleIndicator) {
            float center = (lineLeft + lineRight) / 2f;
            trianglePath.reset();
            // The triangle's base is 2 × indicatorHeight wide on the bottom edge, with its apex
            // indicatorHeight above it at the indicator's centre.
            trianglePath.moveTo(center - indicatorHeight, height);
            trianglePath.lineTo(center + indicatorHeight, height);
            trianglePath.lineTo(center, height - indicatorHeight);
            trianglePath.close();
            canvas.drawPath(trianglePath, rectPaint);
        } else {
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }

        rectPaint.setColor(underlineColor);
        // The underline spans the whole container, under every tab.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab but the last, inset by dividerPadding at the
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Pixels, not dp; the new height is drawn at the next redraw.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    /**
     * The tabs' text size in pixels (12sp until set).
     */
    public void setTextSize(int textSizePx) {
        // Overrides the 12sp default for the tabs shown now and for those built later.
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }

    /**
     * Tabs share the strip's width equally instead of taking their text's width.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Layout params are only given when a tab is added, so the tabs are rebuilt; before
        // setViewPager the flag is stored for the first build.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * A triangle under the current tab instead of a bar.
     */
    public void setTriangleIndicator(boolean triangleIndicator) {
        this.triangleIndicator = triangleIndicator;
        invalidate();
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
        updateTabStyles();
    }
}
