package com.draralor.imk.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Compares the sizes of the MeasureSpec values, mode bits excluded, and passes the smaller one as
     * both width and height, so the view is measured square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

      if(MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec))
        widthMeasureSpec = heightMeasureSpec;

      // Must be square
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
