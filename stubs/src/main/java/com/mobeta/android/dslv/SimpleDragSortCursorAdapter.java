// Stand-in for DragSortListView's SimpleDragSortCursorAdapter (com.mobeta.android.dslv), which no registry
// serves: inflates the row layout and binds the named cursor columns to the TextViews (or ImageViews) of
// the given ids, as SimpleCursorAdapter does, on the reorderable list order of DragSortCursorAdapter.
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleDragSortCursorAdapter extends DragSortCursorAdapter {
    private final int layout;
    private final String[] originalFrom;
    private final int[] to;
    private int[] from;

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, c, flags);
        this.layout = layout;
        this.originalFrom = from;
        this.to = to;
        findColumns(c);
    }

    private void findColumns(Cursor c) {
        if (c == null) {
            from = null;
            return;
        }
        from = new int[originalFrom.length];
        for (int i = 0; i < originalFrom.length; i++) {
            from[i] = c.getColumnIndexOrThrow(originalFrom[i]);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        findColumns(newCursor);
        return super.swapCursor(newCursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (from == null) {
            return;
        }
        for (int i = 0; i < to.length && i < from.length; i++) {
            View v = view.findViewById(to[i]);
            if (v == null) {
                continue;
            }
            String text = cursor.getString(from[i]);
            if (text == null) {
                text = "";
            }
            // Views that are neither a TextView nor an ImageView are passed over here, whereas
            // SimpleCursorAdapter throws IllegalStateException for them.
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
            } else if (v instanceof ImageView) {
                try {
                    ((ImageView) v).setImageResource(Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    ((ImageView) v).setImageURI(Uri.parse(text));
                }
            }
        }
    }
}
