package com.draralor.imk.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An image view that draws its bitmap with rounded corners (RoundedImageView's attributes set the
 * radius). DownloadImageTask sets its image directly, without the cross-fade.
 */
public class ImageViewRounded extends RoundedImageView {

    public ImageViewRounded(Context context) {
        super(context);
    }

    public ImageViewRounded(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
