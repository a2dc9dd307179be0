/*
 * Builds a three-row DragSortListView over a MatrixCursor bound through ListAdapterDrag, lays it
 * out at a fixed 480 by 800 size, and feeds it a finger that presses the first row, holds, moves
 * to the third row's centre and lifts. The new order and each row's top padding are then read back
 * through freshly bound adapter views. centre turns a position into a touch point from the
 * laid-out children, and rowText reads a row's title from a new view.
 */
package com.pelsarel.claromusica.latam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A drag-sort list of the older screens, with their ListAdapterDrag rows, reordered by dragging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListAdapterDragTest {

    @Test
    public void draggingTheFirstRowBelowTheThirdReordersTheRowsAndPadsTheNewFirstRow() {
        Context context = RuntimeEnvironment.getApplication();
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title"});
        cursor.addRow(new Object[]{0, "A"});
        cursor.addRow(new Object[]{1, "B"});
        cursor.addRow(new Object[]{2, "C"});
        // The last argument, 20, is the top padding the assertions below expect on the row that
        // ends up first.
        ListAdapterDrag adapter = new ListAdapterDrag(context, android.R.layout.simple_list_item_2, cursor,
                new String[]{"title"}, new int[]{android.R.id.text1}, 0, 20);

        DragSortListView list = new DragSortListView(context);
        list.setAdapter(adapter);
        // Measuring and laying out first gives the list its children; centre reads their tops and
        // bottoms, which do not exist before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        float x = 100;
        float first = centre(list, 0);
        float third = centre(list, 2);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, first, 0));
        // Moves the main looper's clock past the long-press and tap timeouts plus 100 ms, so the
        // press has been held longer than both before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
        long now = SystemClock.uptimeMillis();
        // The move and the up keep the press's down time, making them one gesture; lifting over
        // the third row drops A there, so A, B, C becomes B, C, A.
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, third, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, third, 0));

        assertEquals("B", rowText(adapter, list, 0));
        assertEquals("C", rowText(adapter, list, 1));
        assertEquals("A", rowText(adapter, list, 2));
        // After the drop the padding follows the position: B, now first, gets 20, and A, now last,
        // gets none.
        assertEquals(20, adapter.getView(0, null, list).getPaddingTop());
        assertEquals(0, adapter.getView(2, null, list).getPaddingTop());
    }

    private static float centre(DragSortListView list, int position) {
        // The child index is the position minus the first visible position, since the list's
        // children hold only the visible rows.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return (row.getTop() + row.getBottom()) / 2f;
    }

    private static String rowText(ListAdapterDrag adapter, DragSortListView list, int position) {
        // Binding a new view reads the adapter's order directly, without laying the list out again
        // after the drop.
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }
}
