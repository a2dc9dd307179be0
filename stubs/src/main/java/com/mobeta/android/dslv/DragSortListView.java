// Stand-in for DragSortListView (com.mobeta.android.dslv.DragSortListView), which no registry serves: a
// ListView whose rows are reordered by dragging (a long press picks a row up, lifting the finger drops it
// where it is) and, where the layout sets remove_enabled, removed by a sideways fling. It reports drag,
// drop and remove to its listeners; an adapter that is a listener itself gets them unless another is set.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragSortListener extends DropListener, DragListener, RemoveListener {
    }

    private DropListener dropListener;
    private DragListener dragListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;
    private boolean removeEnabled;

    private final GestureDetector gestureDetector;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private View draggedView;
    private boolean listCancelled;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            dragEnabled = attrs.getAttributeBooleanValue(NS, "drag_enabled", true);
            removeEnabled = attrs.getAttributeBooleanValue(NS, "remove_enabled", false);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press anywhere on a row starts the drag in this stub, while the library's
                // default controller starts it on touch down on the row's drag handle.
                startDrag(pointToPosition((int) e.getX(), (int) e.getY()));
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!removeEnabled || e1 == null || dragFrom != INVALID_POSITION
                        || Math.abs(velocityX) <= Math.abs(velocityY)
                        || Math.abs(e2.getX() - e1.getX()) < getWidth() / 3f) {
                    return false;
                }
                int which = pointToPosition((int) e1.getX(), (int) e1.getY());
                if (which == INVALID_POSITION || removeListener == null) {
                    return false;
                }
                removeListener.remove(which - getHeaderViewsCount());
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DropListener) {
            dropListener = (DropListener) adapter;
        }
        if (adapter instanceof DragListener) {
            dragListener = (DragListener) adapter;
        }
        if (adapter instanceof RemoveListener) {
            removeListener = (RemoveListener) adapter;
        }
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragSortListener(DragSortListener listener) {
        setDropListener(listener);
        setDragListener(listener);
        setRemoveListener(listener);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    private void startDrag(int position) {
        if (!dragEnabled || position == INVALID_POSITION || position < getHeaderViewsCount()) {
            return;
        }
        dragFrom = position;
        dragTo = position;
        draggedView = getChildAt(position - getFirstVisiblePosition());
        if (draggedView != null) {
            // This stub only dims the picked-up row and leaves the other rows in place until the
            // drop, unlike the library, which draws a floating copy of the row that follows the
            // finger while the other rows shift to make room.
            draggedView.setAlpha(0.5f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean gesture = gestureDetector.onTouchEvent(ev);
        if (dragFrom == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev) || gesture;
        }
        if (!listCancelled) {
            // The list itself stops following this gesture once a row is picked up.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            listCancelled = true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position >= getHeaderViewsCount() && position != dragTo) {
                    int header = getHeaderViewsCount();
                    if (dragListener != null) {
                        dragListener.drag(dragTo - header, position - header);
                    }
                    dragTo = position;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag(boolean drop) {
        int header = getHeaderViewsCount();
        int from = dragFrom - header;
        int to = dragTo - header;
        if (draggedView != null) {
            draggedView.setAlpha(1f);
            draggedView = null;
        }
        dragFrom = INVALID_POSITION;
        dragTo = INVALID_POSITION;
        listCancelled = false;
        if (drop && dropListener != null) {
            dropListener.drop(from, to);
        }
    }
}
