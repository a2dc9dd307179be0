/*
 * Variant of the guide overlay that places the pointer triangle above the target's hole, pointing
 * down at it; dimming, hole drawing and layout tracking come unchanged from the parent class.
 */
package com.alrarix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

public class InvertedGuideViewUtils extends GuideViewUtils {

    public InvertedGuideViewUtils(Context context, View target) {
        super(context, target);
    }

    /**
     * Not an override of the parent's private helper: builds a downward triangle with its base
     * along the rect's top edge and its apex at the bottom center.
     */
    private Path getEquilateralTriangle(RectF rect) {
        final float width = rect.right - rect.left;
        final float height = rect.bottom - rect.top;
        final Point start = new Point((int) rect.left, (int) rect.top);
        final Point b = new Point((int) (start.x + width), start.y);
        final Point c = new Point((int) (start.x + (width / 2)), (int) (start.y + height));

        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(b.x, b.y);
        path.lineTo(c.x, c.y);

        return path;
    }

    /**
     * The pointer square sits just above the target's top edge, so the downward apex touches it;
     * for a target top of 400 and size 50 it spans y 350 to 400.
     */
    @Override
    public void paintTriangle(Canvas canvas) {

        float x = targetRect.left / 2 + targetRect.right / 2;
        triangleRect.set(x - triangleIndicatorSize / 2, targetRect.top - triangleIndicatorSize,
                x + triangleIndicatorSize / 2,
                targetRect.top);
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setColor(Color.parseColor(TRIANGLE_COLOR));
        trianglePaint.setAntiAlias(true);
        canvas.drawPath(getEquilateralTriangle(triangleRect), trianglePaint);
    }
}
