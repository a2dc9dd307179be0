/*
 * Copies a cutout mode into window layout params without checking it against the allowed
 * constants.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowLayoutParamsCutout {

  public static void setLayoutInDisplayCutoutMode(
      WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
    layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
  }

}
