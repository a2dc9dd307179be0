// Stand-in for kenilt's AutoScroller (com.kenilt.loopingviewpager.scroller.AutoScroller), which no registry
// serves: while auto scroll is on and the lifecycle is resumed, turns the looping pager to its next page
// every interval.
package com.kenilt.loopingviewpager.scroller;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.kenilt.loopingviewpager.widget.LoopingViewPager;

/**
 * A main-looper task turns the pager one page and reposts itself each interval; update() starts it
 * only with auto scroll on and the lifecycle resumed, and pause or destroy cancels it.
 */
public class AutoScroller implements DefaultLifecycleObserver {
    private final LoopingViewPager pager;
    private final Lifecycle lifecycle;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            pager.moveToNextPage();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScroller(LoopingViewPager pager, Lifecycle lifecycle, long interval) {
        this.pager = pager;
        this.lifecycle = lifecycle;
        this.interval = interval;
        lifecycle.addObserver(this);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        update();
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    private void update() {
        handler.removeCallbacks(next);
        if (autoScroll && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.postDelayed(next, interval);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        update();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(next);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(next);
        lifecycle.removeObserver(this);
    }
}
