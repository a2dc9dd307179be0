/*
 * Drag-sort adapter over a database cursor that finishes each row after the library binds it. It
 * applies the app font to the row, formats the title, attaches the options menu and zeroes the top
 * padding. The dragTo argument is accepted but not passed to the superclass.
 */
package com.draralor.imk;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.draralor.imk.customviews.ItemListOptions;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class ListAdapterDrag extends SimpleDragSortCursorAdapter {

    /**
     * One ItemListOptions instance serves all rows and is re-initialised on each row at every
     * getView.
     */
    private ItemListOptions menuOptions;
    private Context mContext;

    public ListAdapterDrag(Context context, int layout, Cursor c, String[] from, int[] to, int dragFrom,
                           int dragTo) {
        super(context, layout, c, from, to, dragFrom);
        mContext = context;
        menuOptions = new ItemListOptions();
    }

    private void configClickOpenMenu(final View v, final int position) {
        menuOptions.initMenuOptions(v, 0, false, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // The row root must be a ViewGroup, since the font is applied to its whole view tree.
        TextViewFunctions.setFontView(v.getContext(), (ViewGroup) v);

        TextView txtTituloItem = (TextView) v.findViewById(R.id.txt_list_item_title);

        Util.setEuropeanTitle(mContext, txtTituloItem);


        configClickOpenMenu(v, position);

        // Only the top padding is forced to 0; the left, right and bottom padding are kept.
        v.setPadding(v.getPaddingLeft(), 0, v.getPaddingRight(), v.getPaddingBottom());

        return v;
    }


}
