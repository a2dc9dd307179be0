/*
 * Callback reporting that the child view at a given position became visible.
 */
package com.draralor.imk.utils.accordionview;

import android.view.View;

public interface IShowContent {
    void onItemVisible(int visiblePosition, View child);
}
