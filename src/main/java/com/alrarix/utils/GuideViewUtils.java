/*
 * Full-screen overlay that dims the activity, cuts a rounded hole over a target view and draws a
 * triangle next to the hole pointing at it. The constructor measures the target once from its
 * screen position and registers a layout listener that later remeasures it in window coordinates
 * and sets the overlay's own drawing bounds; onDraw uses both rectangles. show() attaches the
 * overlay to the activity's decor view and dismiss() removes it, both casting the context to
 * Activity, so the overlay must be built with an activity context. Subclasses move the triangle by
 * overriding paintTriangle.
 */
package com.alrarix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class GuideViewUtils extends FrameLayout {
    /**
     * Overlay fill color, pointer color and hole corner radius; the radius is passed to
     * drawRoundRect as pixels.
     */
    protected static final String BACKGROUND_COLOR = "#CC000000";
    protected static final int RADIUS_SIZE_TARGET_RECT = 15;
    protected static final String TRIANGLE_COLOR = "#282828";

    protected final Paint selfPaint = new Paint();
    protected final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint trianglePaint = new Paint();

    /**
     * CLEAR mode erases pixels instead of painting them, which is how the hole over the target is
     * made.
     */
    protected final Xfermode X_FER_MODE_CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Size in dp until the constructor multiplies it by display density; at density 2.0 the 25
     * becomes 50 pixels.
     */
    protected float triangleIndicatorSize = 25f;

    protected View target;
    protected final Rect selfRect = new Rect();
    protected RectF targetRect;
    protected final RectF triangleRect = new RectF();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public GuideViewUtils(final Context context, View target) {
        super(context);
        // FrameLayout skips onDraw by default; without this the overlay would draw nothing.
        setWillNotDraw(false);

        // A hardware layer gives the view its own buffer, so CLEAR erases only within the
        // overlay's layer and the content beneath shows through the hole.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        this.target = target;

        float scale = getContext().getResources().getDisplayMetrics().density;
        triangleIndicatorSize *= scale;

        int[] location = new int[2];
        this.target.getLocationOnScreen(location);
        // Initial target rectangle so onDraw has a value before the first layout pass.
        targetRect = new RectF(location[0],
                location[1],
                location[0] + this.target.getWidth(),
                location[1] + this.target.getHeight());

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, recomputes, then re-adds itself, so it runs again
                // on later layout passes and the hole follows the target if it moves or resizes.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                GuideViewUtils.this.target.getLocationInWindow(location);
                targetRect = new RectF(location[0],
                        location[1],
                        location[0] + GuideViewUtils.this.target.getWidth(),
                        location[1] + GuideViewUtils.this.target.getHeight());

                // Drawing bounds are the overlay's size minus padding; until this runs selfRect is
                // empty, so no dim fill is drawn.
                selfRect.set(getPaddingLeft(),
                        getPaddingTop(),
                        getWidth() - getPaddingRight(),
                        getHeight() - getPaddingBottom());
                getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        };
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Builds an upward triangle filling rect: base along its bottom edge, apex at its top center.
     * The path is left open; drawing it with a FILL paint closes it.
     */
    private Path getEquilateralTriangle(RectF rect) {
        final float width = rect.right - rect.left;
        final float height = rect.bottom - rect.top;
        final Point start = new Point((int) rect.left, (int) rect.bottom);
        final Point b = new Point((int) (start.x + width), start.y);
        final Point c = new Point((int) (start.x + (width / 2)), (int) (start.y - height));

        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(b.x, b.y);
        path.lineTo(c.x, c.y);

        return path;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the dark fill is drawn first so the CLEAR round rect has pixels to erase,
        // and the triangle is drawn last on top.
        if (target != null) {
            //Fill the entire screen
            selfPaint.setColor(Color.parseColor(BACKGROUND_COLOR));
            selfPaint.setStyle(Paint.Style.FILL);
            selfPaint.setAntiAlias(true);
            canvas.drawRect(selfRect, selfPaint);

            //Creating the HOLE in which you see the target
            targetPaint.setXfermode(X_FER_MODE_CLEAR);
            targetPaint.setAntiAlias(true);
            canvas.drawRoundRect(targetRect, RADIUS_SIZE_TARGET_RECT, RADIUS_SIZE_TARGET_RECT, targetPaint);

            paintTriangle(canvas);
        }
    }

    /**
     * Centers a triangleIndicatorSize square horizontally on the target, just below its bottom
     * edge, so the apex touches the target. For a target spanning x 100 to 300 with size 50, the
     * square spans x 175 to 225.
     */
    public void paintTriangle(Canvas canvas) {
        float x = targetRect.left / 2 + targetRect.right / 2;
        triangleRect.set(x - triangleIndicatorSize / 2, targetRect.bottom,
                x + triangleIndicatorSize / 2,
                targetRect.bottom + triangleIndicatorSize);
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setColor(Color.parseColor(TRIANGLE_COLOR));
        trianglePaint.setAntiAlias(true);
        canvas.drawPath(getEquilateralTriangle(triangleRect), trianglePaint);
    }

    /**
     * Removing before adding keeps the listener registered only once even if show is called again,
     * and registers it again after a dismiss.
     */
    public void show() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setClickable(false);
        final Activity activity = (Activity) getContext();
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(layoutListener);
        observer.addOnGlobalLayoutListener(layoutListener);
        parent.addView(this);
    }

    /**
     * Unregisters the layout listener and detaches the overlay from the decor view.
     */
    public void dismiss() {
        final Activity activity = (Activity) getContext();
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        parent.removeView(this);
    }

    public float getTriangleIndicatorSize() {
        return triangleIndicatorSize;
    }

    /**
     * Consumes every touch that reaches the overlay, so views beneath it do not receive them while
     * it is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
