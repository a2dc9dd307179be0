/*
 * Extends the base user list adapter so each row it returns also reports lifted touches to a
 * caller-supplied click listener, while the row still handles the touch itself.
 */
package com.draralor.imk.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.ListAdapterUser;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

public class UserSearchAdapter extends ListAdapterUser {

    private View.OnClickListener onclick;

    /**
     * Constructor
     */
    public UserSearchAdapter(ViewCommon viewCommon,
                             LayoutInflater layoutInflater, TabInfo tabInfo,
                             ListView listView, View.OnClickListener onclick) {
        super(viewCommon, layoutInflater, tabInfo, listView);
        this.onclick = onclick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The base adapter builds or recycles the row, and a new touch listener replaces any
        // listener left on a recycled view.
        View view = super.getView(position, convertView, parent);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
                    UserSearchAdapter.this.onclick.onClick(v);
                }
                // Returning false leaves the event unconsumed, so the row's normal click and press
                // handling still runs.
                return false;
            }
        });
        return view;
    }
}
