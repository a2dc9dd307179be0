/*
 * Lays out children as a RelativeLayout but measures with the width spec for both dimensions, so
 * the height always equals the width.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ViewSquare extends RelativeLayout {

  public ViewSquare(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height follows width to keep the view square
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
