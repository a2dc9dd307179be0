package com.draralor.imk.services;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.application.MyApplication;

public class UtilsLayout {

    /**
     * Sets the grid column count: 6 on a tablet in landscape, 4 on a tablet otherwise, and 3 on a
     * phone.
     */
    @Deprecated
    public static int spandGrid(Activity activity) {
        Context context = activity;
        boolean isTablet = (MyApplication.isTablet());
        // A dying activity falls back to the application context, so resources and orientation can
        // still be read.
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
     * color is a color resource id, not an ARGB value. A missing view is ignored and errors are only
     * printed.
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
