// Stand-in for DragSortListView's DragSortCursorAdapter (com.mobeta.android.dslv), which no registry serves:
// a CursorAdapter that keeps the list order apart from the cursor order, so rows can be moved by drop()
// and taken out by remove() without touching the cursor.
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import java.util.ArrayList;

/**
 * A list of cursor positions in display order, rebuilt as 0 to count - 1 on each cursor change,
 * backs every position-based override; drop() and remove() skip out-of-range indexes, and a null
 * cursor gives an empty list.
 */
public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragSortListener {
    private final ArrayList<Integer> order = new ArrayList<>();

    public DragSortCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        resetMappings();
    }

    private void resetMappings() {
        order.clear();
        Cursor cursor = getCursor();
        int count = cursor == null ? 0 : cursor.getCount();
        for (int i = 0; i < count; i++) {
            order.add(i);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        resetMappings();
        return old;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        resetMappings();
    }

    public int getCursorPosition(int position) {
        return order.get(position);
    }

    public ArrayList<Integer> getCursorPositions() {
        return new ArrayList<>(order);
    }

    @Override
    public int getCount() {
        return order.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(order.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(order.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(order.get(position), convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(order.get(position), convertView, parent);
    }

    @Override
    public void drop(int from, int to) {
        if (from != to && from >= 0 && from < order.size() && to >= 0 && to < order.size()) {
            order.add(to, order.remove(from));
            notifyDataSetChanged();
        }
    }

    @Override
    public void remove(int which) {
        if (which >= 0 && which < order.size()) {
            order.remove(which);
            notifyDataSetChanged();
        }
    }

    @Override
    public void drag(int from, int to) {
    }
}
