/*
 * Waits until an ImageView is attached and laid out with a positive size, then runs the wrapped
 * RequestCreator resized to that size. Attach and detach events add and remove a pre-draw
 * listener. The first pre-draw with positive width and height removes both listeners, drops the
 * view reference and starts the load. cancel undoes the same registrations and also clears the
 * creator's tag and callback.
 */
package com.squareup.picasso;

import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Defers one request creator until its Android's view tree is ready and the dimensions of the image
 * to be loaded are known.
 */
class DeferredRequestCreator implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

    private final RequestCreator creator;
    /**
     * A weak reference keeps a pending request from holding the view in memory.
     */
    @VisibleForTesting final WeakReference<ImageView> target;

    @VisibleForTesting Callback callback;

    DeferredRequestCreator(RequestCreator creator, ImageView target, Callback callback) {
        this.creator = creator;
        this.target = new WeakReference<ImageView>(target);
        this.callback = callback;

        target.addOnAttachStateChangeListener(this);

        // Only add the pre-draw listener if the view is already attached.
        if (target.getWindowToken() != null) {
            onViewAttachedToWindow(target);
        }
    }

    @Override public void onViewAttachedToWindow(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override public void onViewDetachedFromWindow(View view) {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override public boolean onPreDraw() {
        ImageView target = this.target.get();
        if (target == null) {
            // Every path returns true, so the pending draw always proceeds.
            return true;
        }

        ViewTreeObserver vto = target.getViewTreeObserver();
        if (!vto.isAlive()) {
            return true;
        }

        int width = target.getWidth();
        int height = target.getHeight();

        // A view still measured as 0 by 0 keeps both listeners and is checked again on the next
        // draw.
        if (width <= 0 || height <= 0) {
            return true;
        }

        // Both listeners are removed before the load starts, so later draws cannot start a second
        // request.
        target.removeOnAttachStateChangeListener(this);
        vto.removeOnPreDrawListener(this);
        this.target.clear();

        // unfit clears the deferral so that into() loads at the measured size instead of deferring
        // again.
        this.creator.unfit().resize(width, height).into(target, callback);
        return true;
    }

    void cancel() {
        creator.clearTag();
        callback = null;
        ImageView target = this.target.get();
        if (target == null) {
            return;
        }
        this.target.clear();
        target.removeOnAttachStateChangeListener(this);
        ViewTreeObserver vto = target.getViewTreeObserver();
        if (!vto.isAlive()) {
            // Removing a listener from an observer that is no longer alive throws, so the method
            // returns early instead.
            return;
        }
        vto.removeOnPreDrawListener(this);
    }

    Object getTag() {
        return creator.getTag();
    }
}
