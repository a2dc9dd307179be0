package com.alrarix.utils.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.draralor.imk.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Snackbar that shows a SnackBarView in place of the stock layout.
 */
public class CustomSnackBar extends BaseTransientBottomBar<CustomSnackBar> {


    public CustomSnackBar(@NonNull ViewGroup parent, @NonNull SnackBarView content) {
        // The content view is passed both as the bar's view and as its ContentViewCallback.
        super(parent, content, content);
        // A transparent background, zero padding and full width let the custom layout fill the bar
        // without the default frame showing.
        getView().setBackgroundColor(ContextCompat.getColor(getView().getContext(), android.R.color.transparent));
        getView().setPadding(0, 0, 0, 0);
        getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static CustomSnackBar make(View view, String message, View.OnClickListener onClickListener) {
        ViewGroup parent = findSuitableParent(view);

        // Inflating with the parent but not attaching gives the view that parent's layout params.
        // The base class adds it itself.
        SnackBarView customView = (SnackBarView) LayoutInflater.from(view.getContext()).inflate(R.layout.custom_snackbar, parent, false);
        customView.getTvMessage().setText(message);
        customView.getTvMessage().setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        customView.getBtnGet().setOnClickListener(onClickListener);
        // The duration is 10000 ms, so the bar stays for 10 seconds.
        return new CustomSnackBar(parent, customView).setDuration(10000);
    }

    /**
     * Walks up from the given view. It returns the first CoordinatorLayout, or the content
     * FrameLayout if reached first. Otherwise it returns the last other FrameLayout seen, which is
     * the highest one. It returns null if there is none.
     */
    private static ViewGroup findSuitableParent(View v) {
        ViewGroup fallback = null;
        do {
            if (v instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) v;
            } else if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) v;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) v;
                }
            }

            // Climbing stops when the parent is not a View, for example the view root.
            if (v != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = v.getParent();
                v = (parent instanceof View) ? (View) parent : null;
            }
        } while (v != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
        int FIRST_SKIP = 0;
        int FIFTH_SKIP = 1;
        int NON_SKIP = 2;
        int DONT_DECIDE = 3;
        int NON_PLAY = 4;
        int AUTOPLAY = 5;
    }

}
