/*
 * Search-result rows built on ListAdapterMusicas. Each row is built by the parent without reusing
 * the recycled view. It gets a touch listener that, when a finger lifts, calls the optional click
 * listener and records the row's item in hClickListener. Four action buttons are repainted with
 * search drawables, the play button is hidden for new free-experience users, and the app font is
 * applied to the whole row.
 */
package com.draralor.imk.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

public class MusicsSearchAdapter extends ListAdapterMusicas {
    /**
     * Optional listener; it may be null and is checked before each call.
     */
    private View.OnClickListener onclick;

    public MusicsSearchAdapter(ViewCommon viewCommon, LayoutInflater mLayoutInflater, TabInfo tabInfo, ListView back_list, View.OnClickListener onClick) {
        super(viewCommon, mLayoutInflater, tabInfo, back_list);
        this.onclick = onClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        // Null is passed in place of the recycled convertView, so everything below is applied to
        // the view the parent returns for this call.
        convertView = super.getView(position, null, parent);

        convertView.setOnTouchListener((v, event) -> {
            // Fires when a finger lifts, either the last one or one of several pointers.
            if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
                if (onclick != null)
                    onclick.onClick(v);

                if (hClickListener != null)
                    hClickListener.add(info.items.get(position));
            }
            // Returning false leaves the touch unconsumed, so the row's normal press and click
            // handling still run.
            return false;
        });

        // Each call pairs one action button's image id and drawable with its label id.
        repaintViews(convertView, R.id.img_bt_tocar, R.drawable.bt_tocar2_off, R.id.txt_tocar);
        repaintViews(convertView, R.id.img_menu_download, R.drawable.sel_bt_download2, R.id.txt_menu_download);
        repaintViews(convertView, R.id.img_bt_add, R.drawable.bt_add2_off, R.id.text_add);
        repaintViews(convertView, R.id.img_bt_mais_opcoes, R.drawable.bt_mais_opcoes2_off, R.id.text_mais_opcoes);

        // This view is used without a null check, so the row layout must contain
        // btn_list_item_tocar.
        View btList = convertView.findViewById(R.id.btn_list_item_tocar);
        if (Util.isNewFreeExperienceUser(viewCommon.getContext())) {
            btList.setVisibility(View.GONE);
        } else {
            btList.setVisibility(View.VISIBLE);
        }

        TextViewFunctions.setFontView(viewCommon.getContext(), (ViewGroup) convertView);
        return convertView;
    }
}
