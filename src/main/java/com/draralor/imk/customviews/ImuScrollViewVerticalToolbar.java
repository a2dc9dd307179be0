/*
 * A NestedScrollView that stacks a banner, a handle and a content area, and lets the user drag the
 * content up over the banner until it reaches a resting depth held in offset. One of the init
 * methods must run once after the layout's view stubs exist. It inflates the banner, handle and
 * content in that order, sets offset, and after a delay sizes the content and scrolls back to the
 * top. During scrolling, onOverScrolled clamps the position to offset and resizes the content, and
 * onScrollChanged pulls any position past offset back to it. onInterceptTouchEvent decides from
 * where a drag began whether this view takes it from its children.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.lib.R;

import java.lang.reflect.InvocationTargetException;

@SuppressWarnings("unused")
public class ImuScrollViewVerticalToolbar extends NestedScrollView {
    private final static String TAG = ImuScrollViewVerticalToolbar.class.getSimpleName();
    private View vHandle, vContent;
    /**
     * Layout resource ids to inflate into the handle, content and banner stubs, read from XML
     * attributes; 0 when the attribute is absent.
     */
    private int handle, content, banner;
    /**
     * Ids of views inside this layout: the three stubs, and the view whose measured height sets
     * offset in initLayoutToolbar.
     */
    private int lnt_handle, lnt_content, lnt_banner, lnt_offset;
    /**
     * transparent pulls the handle up over the view above it; isArtist shifts the handle's touch
     * zone; isMusicId keeps the content's own bottom padding; isPlaylist lets drags starting above
     * the content be taken.
     */
    private boolean transparent, isArtist, isMusicId, isPlaylist;
    /**
     * offset is the deepest scroll position in pixels; onOverScrolled and onScrollChanged both
     * hold the scroll to it.
     */
    private int heightScreen, offset;

    /**
     * The down point is recorded on ACTION_DOWN, and the up point is overwritten on every
     * intercepted move.
     */
    private float downX, downY, upX, upY;
    /**
     * Vertical travel in pixels needed before a drag is taken: 10 in the handle zone and 30 in the
     * banner zone.
     */
    private final static int MIN_DISTANCE_HANDLE = 10, MIN_DISTANCE_BANNER = 30;

    private Context context;
    private int originalPadding = 0;
    private boolean originalPaddingRead = false;

    public interface OnInitLayout {
        void setLayout();
    }

    public ImuScrollViewVerticalToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ImuScrollViewVerticalToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Unlike the other constructors, this one reads no XML attributes, so every resource id stays
     * 0 and every flag stays false.
     */
    public ImuScrollViewVerticalToolbar(Context context) {
        super(context);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        // Turns off the fading edge, the scroll bar and overscroll effects before the attributes
        // are read.
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        this.context = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImuScrollViewVertical);

        handle = a.getResourceId(R.styleable.ImuScrollViewVertical_handleVertical, 0);
        content = a.getResourceId(R.styleable.ImuScrollViewVertical_contentVertical, 0);
        banner = a.getResourceId(R.styleable.ImuScrollViewVertical_bannerVertical, 0);

        lnt_handle = a.getResourceId(R.styleable.ImuScrollViewVertical_lnt_handle, 0);
        lnt_content = a.getResourceId(R.styleable.ImuScrollViewVertical_lnt_content, 0);
        lnt_banner = a.getResourceId(R.styleable.ImuScrollViewVertical_lnt_banner, 0);
        lnt_offset = a.getResourceId(R.styleable.ImuScrollViewVertical_lnt_offset, 0);

        transparent = a.getBoolean(R.styleable.ImuScrollViewVertical_transparent, false);

        isArtist = a.getBoolean(R.styleable.ImuScrollViewVertical_is_artist, false);

        isMusicId = a.getBoolean(R.styleable.ImuScrollViewVertical_is_music_id, false);

        isPlaylist = a.getBoolean(R.styleable.ImuScrollViewVertical_is_playlist, false);

        a.recycle();
    }

    /**
     * Does its work only while vHandle is null, so only the first call inflates and returns true;
     * later calls return false. With offset set to 0 here, the scroll stays clamped at the top
     * until setOffset is called.
     */
    public boolean initLayout() {
        if (vHandle == null) {
            setBanner();
            setHandle();
            setContent();
            offset = 0;
            GeneralLog.d(TAG, "offset::: " + offset);
            heightScreen = getHeightScreen();
            GeneralLog.d(TAG, "heightScreen::: " + heightScreen);
            // Posted after 200 ms instead of run now, because getHeight() reads 0 until the view
            // has been laid out.
            new Handler().postDelayed(() -> {
                updateHeightContent();
                scrollTo(0, 0);
            }, 200);
            return true;
        }

        return false;
    }

    /** The older form: initLayout, then onInitLayout before the delayed sizing. */
    public boolean initLayout(OnInitLayout onInitLayout) {
        // The callback runs only on the first call, before the posted sizing step.
        boolean first = initLayout();
        if (first && onInitLayout != null)
            onInitLayout.setLayout();
        return first;
    }

    /** The deepest resting point, in pixels down. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean initLayoutToolbar(OnInitLayout onInitLayout, int paddingTabs) {
        if (vHandle == null) {
            setBanner();
            setHandle();
            setContent();
            // The handle must be inflated first, or getOffset returns 0. Example: an expand view
            // measuring 600, a handle of 100 and paddingTabs of 50 give offset 450.
            offset = getOffset(getView(lnt_offset), paddingTabs);
            GeneralLog.d(TAG, "offset::: " + offset);
            heightScreen = getHeightScreen();
            GeneralLog.d(TAG, "heightScreen::: " + heightScreen);
            if (onInitLayout != null)
                onInitLayout.setLayout();
            new Handler().postDelayed(() -> {
                updateHeightContent();
                scrollTo(0, 0);
            }, 200);
            return true;
        }
        return false;
    }

    private void setHandle() {
        // The cast fails unless lnt_handle is still an uninflated ViewStub; the vHandle null
        // checks in the init methods keep this to one call.
        ViewStub viewStub = ((ViewStub) findViewById(lnt_handle));
        viewStub.setLayoutResource(handle);
        vHandle = viewStub.inflate();

        if (transparent) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) vHandle.getLayoutParams();
            // A negative top margin equal to the measured handle height lays the handle over the
            // view above it. For example, a 120 px handle gets a margin of -120. The parent's
            // params must be LinearLayout params.
            layoutParams.setMargins(0, -getHeightView(vHandle), 0, 0);
            vHandle.setLayoutParams(layoutParams);
        }
    }

    // Header
    private void setBanner() {
        View v = findViewById(lnt_banner);
        // A banner placed directly in the layout, rather than as a stub, is left untouched.
        if (v instanceof ViewStub) {
            ViewStub viewStub = ((ViewStub) v);
            viewStub.setLayoutResource(banner);
            viewStub.inflate();
        }
    }

    // Content
    private void setContent() {
        vContent = findViewById(lnt_content);
        // vContent ends up as either the view already in the layout or the view inflated from the
        // stub.
        if (vContent instanceof ViewStub) {
            ViewStub viewStub = ((ViewStub) vContent);
            viewStub.setLayoutResource(content);
            vContent = viewStub.inflate();
        }
    }

    private View getView(int v_id) {
        return findViewById(v_id);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Forwards the down event to the scroll view's own handler, so it has a start
                // point when a later move is intercepted.
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting a finger is never intercepted, so taps reach the children.
                return false;

            case MotionEvent.ACTION_MOVE:
                return touchHandle(ev);

            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                break;
        }

        return false;
    }

    private boolean touchHandle(MotionEvent event) {
        if (vHandle != null) {
            upX = event.getX();
            upY = event.getY();

            float deltaX = downX - upX;
            float deltaY = downY - upY;

            // 100 dp in pixels; for example, density 2.0 gives 200.
            int standardDensity = (int) (100 * (context.getResources().getDisplayMetrics().density));

            int locationHandler = getLocationView(vHandle);
            int heightHandle = getHeightView(vHandle);
            int locationContent = getLocationView(vContent);

            // Example: handle top at 800 on screen with height 100 gives 700, or 750 when
            // transparent and artist.
            int locationExpanded = transparent && isArtist ?
                    locationHandler - (heightHandle / 2) : locationHandler - heightHandle;

            // With locationExpanded at 700 and a 100 px handle, the handle zone is downY strictly
            // between 600 and 800.
            if (downY < locationExpanded + heightHandle &&
                    downY > locationExpanded - heightHandle) {  // ZONA DEL HANDLE
                if (Math.abs(deltaY) > MIN_DISTANCE_HANDLE) {
                    return true;
                }
            } else if (downY < locationExpanded - heightHandle) { // ZONA DEL CONTENIDO DEL BANNER
                if (Math.abs(deltaY) > MIN_DISTANCE_BANNER
                        && !(Math.abs(deltaX) > MIN_DISTANCE_BANNER)) {
                    return true;
                }
            } else if (downY < locationContent - standardDensity) { // ZONA DEL CONTENIDO DE CONTENT
                if (isPlaylist) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 without a handle, the handle height without an expand view, and otherwise expand
     * height minus handle height minus padding.
     */
    private int getOffset(View vExpand, int paddingTap) {
        if (vHandle == null) return 0;
        else {
            int heightHandle = getHeightView(vHandle);
            //FOR EXPANDED
            if (vExpand != null) {
                int heightExpand = getHeightView(vExpand);
                return heightExpand - heightHandle - paddingTap;
            } else
                return heightHandle;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always consumes the event after the scroll view handles it, so the rest of the gesture
        // stays with this view.
        super.onTouchEvent(ev);
        return true;
    }


    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Example: offset 450 and a requested scrollY of 600 apply as 450; the content is resized
        // after every step.
        int _scrollY = scrollY > offset ? offset : scrollY;
        super.onOverScrolled(scrollX, _scrollY, clampedX, clampedY);

        updateHeightContent();
    }

    /**
     * Measure a view and then return the measured height {@link View#getMeasuredHeight()}
     */
    private int getHeightView(View view) {
        if (view == null) {
            return 0;
        }
        // UNSPECIFIED in both directions measures the view at its natural size, ignoring the
        // parent, so the result can differ from its laid-out height.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return view.getMeasuredHeight();
    }

    /**
     * Get height of screen: the usable height when there is a navigation bar,
     * otherwise the real height
     */
    private int getHeightScreen() {
        // mHeight comes from getSize, the size minus system decorations. realHeight comes from the
        // full display size: getRealSize on API 17 and later, otherwise getRawWidth and
        // getRawHeight looked up by reflection. If reflection fails, size keeps the getSize
        // values. Without a WindowManager both heights are 0.
        int realHeight = 0, mHeight;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context
                        .WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            mHeight = size.y;

            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(size);
            } else {
                try {
                    size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } catch (IllegalAccessException e) {
                    GeneralLog.e(e);
                } catch (InvocationTargetException e) {
                    GeneralLog.e(e);
                } catch (NoSuchMethodException e) {
                    GeneralLog.e(e);
                }
            }
            realHeight = size.y;
        } else {
            mHeight = 0;
        }

        // Returns the usable height when the device reports neither a back nor a home key.
        if (hasNavigationBar()) {
            return mHeight;
        }

        return realHeight;
    }

    /**
     * True when the key map reports neither a back nor a home key.
     */
    public boolean hasNavigationBar() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !hasBackKey && !hasHomeKey;
    }

    /**
     * Return the originalPadding.
     *
     * @return originalPadding
     */
    private int getOriginalPadding() {
        // Only music id layouts keep a base padding. It is read from the content once, on the
        // first call; all other layouts use 0.
        if (isMusicId) {
            if (!originalPaddingRead) {
                // Read only once, so later padding changes made by setVContentParams are not
                // mistaken for the base value.
                originalPadding = vContent.getPaddingBottom();
                originalPaddingRead = true;
            }
        }
        return originalPadding;
    }

    /**
     * Update view handle and content
     */
    public void updateHeightContent() {
        if (vHandle != null && vContent != null) {
            // Content height is view height minus offset plus scroll. Example: 1600 - 450 + 0 =
            // 1150 at the top, growing to 1600 at scroll 450, so the content fills the view as it
            // rises.
            vContent.getLayoutParams().height = getHeight() - offset + getScrollY();

            int originalPadding = getOriginalPadding();
            // Uses the handle's laid-out height, not a measured one, so it is 0 before the handle
            // has been laid out.
            setVContentParams(vHandle.getHeight() + originalPadding);
        }
    }

    private void setVContentParams(int paddingBottom) {
        // Replaces every side of the padding, zeroing left, top and right.
        vContent.setPadding(0, 0, 0, paddingBottom);
        vContent.refreshDrawableState();
        vContent.requestLayout();
    }

    private int getLocationView(View view) {
        if (view == null) return 0;

        int location[] = new int[2];
        // Returns the y of the view's top edge on screen, not within this view; 0 for null.
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any position past offset, such as one reached through a fling, is animated back to
        // offset.
        if (t > offset) {
            this.smoothScrollTo(0, offset);
        }
    }
}
