/*
 * Variant of DownloadIconView that hides the to-download state unless showToDownload is set and
 * plays a looping Lottie animation while downloading; incomplete reuses the complete icon.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieDrawable;
import com.draralor.imk.lib.R;

public class SmallRedDownloadIconView extends DownloadIconView {

    public SmallRedDownloadIconView(Context context) {
        super(context);
    }

    public SmallRedDownloadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallRedDownloadIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int get_R_complete() {
        return R.drawable.ic_new_download_complete_small;
    }

    @Override
    public int get_R_incomplete() {
        return get_R_complete();
    }

    @Override
    public int get_R_queue() {
        return R.drawable.ic_new_download_enqueued_small;
    }

    @Override
    public void downloading() {
        setVisibility(VISIBLE);
        clearColorFilter();
        setTag(R.string.tag_button_downloading);
        if (downloadingClick != null)
            setOnClickListener(downloadingClick);
        // setAnimation replaces the drawable, so no image resource is set and the base
        // AnimationDrawable cast is avoided.
        setAnimation(R.raw.new_downloading_animation);
        setRepeatCount(LottieDrawable.INFINITE);
        setRepeatMode(LottieDrawable.RESTART);
        playAnimation();
    }

    @Override
    public void setState(int state) {
        // Stops any download animation before every state change, including the one the attribute
        // constructor applies.
        cancelAnimation();
        super.setState(state);
    }

    @Override
    public void toDownload() {
        // showToDownload defaults to false, so by default a not-yet-downloaded item shows nothing.
        if (showToDownload)
            super.toDownload();
        else
            gone();
    }
}
