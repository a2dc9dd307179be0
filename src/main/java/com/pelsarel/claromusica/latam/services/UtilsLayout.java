/*
 * Colors a view found by id inside a View or Activity with a color resource, skipping missing
 * views and printing errors rather than throwing them.
 */
package com.pelsarel.claromusica.latam.services;

import android.app.Activity;
import android.view.View;

public class UtilsLayout {

  public static void setViewColor(View view, int id, int color) {
    try {
      View v = view.findViewById(id);
      if (v != null) {
        // color must be a color resource id, not an ARGB value.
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
