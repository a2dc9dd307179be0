package com.draralor.imk.chromecast;

import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.lib.R;

/**
 * Media route button whose cast icon is tinted with R.color.player_button.
 */
public class CustomMediaRouteButton extends MediaRouteButton {

    private static final String TAG = "CustomMediaRouteButton";

    /**
     * Class Constructor
     * @param context
     */
    public CustomMediaRouteButton(Context context){
        this(context, null);
    }

    /**
     * Class Constructor
     * @param context
     * @param attrs
     */
    public CustomMediaRouteButton(Context context, AttributeSet attrs) {
        // Passing mediaRouteButtonStyle keeps the library's default styling when the button is
        // inflated from XML.
        this(context, attrs, R.attr.mediaRouteButtonStyle);
    }

    /**
     * Class Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */

    public CustomMediaRouteButton(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        //get the base drawable
        android.graphics.drawable.Drawable mediaRouteDrawable
                = getResources().getDrawable(R.drawable.mr_ic_media_route_mono_dark);

        // set its color
        mediaRouteDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.player_button), android.graphics.PorterDuff.Mode.MULTIPLY));

        // use it as the remote indicator
        setRemoteIndicatorDrawable(mediaRouteDrawable);
    }


    /**
     * class accessor override: allow changing of remote indicator drawable */
    @Override
    public void setRemoteIndicatorDrawable(android.graphics.drawable.Drawable d) {
        // Depends on the private androidx field name mRemoteIndicator. If that field is missing,
        // the exception is only logged and the indicator stays unchanged.
        try {
            // We want access to the remote indicator drawable so that we can theme
            // the cast logo.  Do this with reflection.

            // get class private field "mRemoteIndicator"
            java.lang.reflect.Field drawableField = androidx.mediarouter.app.MediaRouteButton.class.getDeclaredField("mRemoteIndicator");

            // set access
            drawableField.setAccessible(true);
            android.graphics.drawable.Drawable drawable = null;

            // get private field mRemoteIndicator
            drawable = (android.graphics.drawable.Drawable) drawableField.get(this);

            // If already has an image, remove it
            if (drawable != null) {
                // Detaching the old drawable stops it from invalidating or animating this view
                // after it is replaced.
                drawable.setCallback(null);
                unscheduleDrawable(drawable);
            }

            // Set new image with the modified icon
            drawableField.set(this, d);

            // If new image is not null, set it to callback
            if (d != null) {
                d.setCallback(this);
                d.setState(getDrawableState());
                // Matches the view's current drawable state and visibility so the new icon draws
                // correctly before the next state change.
                d.setVisible(getVisibility() == VISIBLE, false);
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, "problem changing drawable:" + e.getMessage());
        }
        // Refresh the drawable state of the view
        refreshDrawableState();
    }

}
