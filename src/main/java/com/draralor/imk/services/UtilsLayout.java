/*
 * Static layout helpers for activities: a grid column count chosen from the device type and
 * orientation, the theme's toolbar height applied as top padding, and resource colours set on
 * views found by id.
 */
package com.draralor.imk.services;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;

import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.application.MyApplication;

public class UtilsLayout {

    /**
     * Returns 6 columns on a tablet in landscape, 4 on a tablet otherwise and 3 on any other
     * device; orientation is read only for tablets.
     */
    @Deprecated
    public static int spandGrid(Activity activity) {
        Context context = activity;
        boolean isTablet = (MyApplication.isTablet());
        // When ActivityUtils.isDying reports the activity, the orientation is read from the
        // application context's configuration instead.
        if (ActivityUtils.isDying((Context) activity))
            context = MyApplication.getAppContext();
        if (isTablet) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                return 6;
            return 4;
        }
        return 3;
    }

    /**
     * The toolbar's height (the theme's action bar size) in pixels, which the screens that scroll
     * under it leave free at their top; 0 when the theme has none.
     */
    public static int getSizeScrollToolbar(Activity activity) {
        TypedValue typedValue = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // Converts the complex dimension to whole pixels with the display metrics, e.g. 56dp
            // at density 2.0 gives 112.
            return TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The screen's content starts below the toolbar.
     */
    public static void setLayoutParamsToolbar(Activity activity, View rootView) {
        // Sets the top padding rather than adding to it, so repeated calls do not stack; the other
        // three sides are kept.
        rootView.setPadding(rootView.getPaddingLeft(), getSizeScrollToolbar(activity), rootView.getPaddingRight(), rootView.getPaddingBottom());
    }

    /**
     * color is a resource id resolved through getResources(). A missing view is skipped, and any
     * exception, such as one for an unknown colour id, is printed and swallowed, leaving the view
     * unchanged.
     */
    public static void setViewColor(View view, int id, int color) {
        try {
            View v = view.findViewById(id);
            if (v != null) {
                v.setBackgroundColor(view.getResources().getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the View overload, but looks the view up in the activity's layout.
     */
    public static void setViewColor(Activity view, int id, int color) {
        try {
            View v = view.findViewById(id);
            if (v != null) {
                v.setBackgroundColor(view.getResources().getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
