/*
 * Writes a color space into bitmap decode options so decodes using them prefer that space.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapOptionsColorSpace {

  public static void setInPreferredColorSpace(
      BitmapFactory.Options options, ColorSpace colorSpace) {
    options.inPreferredColorSpace = colorSpace;
  }

}
