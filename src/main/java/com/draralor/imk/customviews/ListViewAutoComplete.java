/*
 * A transparent ListView with no selector highlight, scroll bars or fading edge, which passes only
 * its first size change on to ListView.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewAutoComplete extends ListView {
    boolean onSizeChanged = false;

    public ListViewAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0 is the fully transparent color.
        setCacheColorHint(0);
        setBackgroundColor(0);
        setSelector(new ColorDrawable(0));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size change is passed on; later ones are ignored
        if (!onSizeChanged) {
            onSizeChanged = true;
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

}
