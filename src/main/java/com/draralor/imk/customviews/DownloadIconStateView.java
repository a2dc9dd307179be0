/*
 * Swaps the icon set of DownloadIconView by overriding four resource getters, which the base state
 * methods call each time they apply a state. The to-download icon is not overridden, so it still
 * comes from the base field and its layout attribute.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.draralor.imk.lib.R;

public class DownloadIconStateView extends DownloadIconView {

    /**
     * Incomplete and downloading match the base defaults; complete and queue differ.
     */
    private static final int incompleteIconRes = R.drawable.icon_download_loading_16;
    private static final int completeIconRes = R.drawable.icon_download_complete;
    private static final int downloadingIconRes = R.drawable.anim_downloading;
    private static final int queueIconRes = R.drawable.icon_download_loading_00;

    public DownloadIconStateView(Context context) {
        super(context);
    }

    public DownloadIconStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadIconStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int get_R_complete() {
        return completeIconRes;
    }


    @Override
    public int get_R_downloading() {
        return downloadingIconRes;
    }

    @Override
    public int get_R_incomplete() {
        return incompleteIconRes;
    }

    @Override
    public int get_R_queue() {
        return queueIconRes;
    }
}
