// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no registry serves: a
// layout that holds a menu (left), an optional secondary menu (right) and the content above them; showing
// a menu slides the content aside to the behind offset and shows that menu, showing the content hides both.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Menus here only switch visibility while the content slides by a translation; the library also
 * lets the user drag the content, which this stub never handles.
 */
public class SlidingMenu extends FrameLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryMenuFrame;
    private final FrameLayout contentFrame;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private View shownMenu;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        secondaryMenuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame.setVisibility(GONE);
        secondaryMenuFrame.setVisibility(GONE);
    }

    /**
     * Only stored: with no touch handling here the value changes nothing, while the library uses
     * it to choose where a swipe may open the menu.
     */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getContext().getResources().getDimensionPixelSize(resId);
        ((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
        ((LayoutParams) secondaryMenuFrame.getLayoutParams()).leftMargin = behindOffset;
        requestLayout();
    }

    /**
     * Only stored: nothing fades here, while the library fades the menu by this degree as it
     * slides in.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Puts this menu into the activity: the views of its content (or its whole window) become the content. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = activity.findViewById(android.R.id.content);
        }
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            contentFrame.addView(child);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(int res) {
        setContent(LayoutInflater.from(getContext()).inflate(res, contentFrame, false));
    }

    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, menuFrame, false));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view);
    }

    public void setSecondaryMenu(int res) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, secondaryMenuFrame, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryMenuFrame.removeAllViews();
        secondaryMenuFrame.addView(view);
    }

    public boolean isMenuShowing() {
        return shownMenu != null;
    }

    public boolean isSecondaryMenuShowing() {
        return shownMenu == secondaryMenuFrame;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        if (mode == RIGHT) {
            open(secondaryMenuFrame, -1, animate);
        } else {
            open(menuFrame, 1, animate);
        }
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        if (mode == LEFT_RIGHT || mode == RIGHT) {
            open(secondaryMenuFrame, -1, animate);
        } else {
            showMenu(animate);
        }
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        shownMenu = null;
        menuFrame.setVisibility(GONE);
        secondaryMenuFrame.setVisibility(GONE);
        slideContent(0, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    private void open(FrameLayout frame, int direction, boolean animate) {
        (frame == menuFrame ? secondaryMenuFrame : menuFrame).setVisibility(GONE);
        frame.setVisibility(VISIBLE);
        shownMenu = frame;
        slideContent(direction * (getWidth() - behindOffset), animate);
    }

    private void slideContent(float x, boolean animate) {
        contentFrame.animate().cancel();
        if (animate) {
            contentFrame.animate().translationX(x).start();
        } else {
            contentFrame.setTranslationX(x);
        }
    }
}
