/*
 * Wraps a click listener so that once a tap is handled, the view ignores further taps for 500 ms.
 * It does this by clearing clickability and restoring it later through a Handler.
 */
package com.alrarix.utils;

import android.os.Handler;
import android.view.View;

public class ClickUtils {

    public static void setOnDebouncedClickListener(View view, final View.OnClickListener onDebouncedClickListener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Taps that arrive while the view is not clickable are dropped. The delegate runs
                // first, then clickability is cleared.
                if(onDebouncedClickListener != null && view.isClickable()) {
                    onDebouncedClickListener.onClick(view);
                    view.setClickable(false);
                    // The no-argument Handler posts to the current thread's looper, here the UI
                    // thread that delivered the click.
                    new Handler().postDelayed(() -> view.setClickable(true), 500);
                }
            }
        });
    }
}
