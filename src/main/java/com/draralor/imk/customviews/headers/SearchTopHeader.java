/*
 * Inflates the search header layout into this view, makes its left menu button toggle the hosting
 * activity's menu on phones, and hands out the search field with its hint taken from ApaManager
 * metadata.
 */
package com.draralor.imk.customviews.headers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.SearchEditText;

/**
 * Header pantallas buscar.
 */
public class SearchTopHeader extends Header {

    private LayoutInflater mInflater;
    private Context context;

    public SearchTopHeader(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        mInflater.inflate(R.layout.search_header, this, true);
        ImageView btnMenuLeft = (ImageView) findViewById(R.id.btn_menu_left);
        if (!MyApplication.isTablet()) {
            // On tablets no listener is attached, so taps do nothing; the context must be a
            // ResponsiveUIActivity, or the tap throws ClassCastException.
            btnMenuLeft.setOnClickListener(v -> ((ResponsiveUIActivity) context).changeMenuState());
        }
    }

    public SearchEditText getSearchEditView() {
        SearchEditText et = (SearchEditText) findViewById(R.id.edt_search);
        // The hint is set again on every call, so each caller gets the current value of the
        // message_hint_busca key.
        et.setHint(ApaManager.getInstance().getMetadata().getString("message_hint_busca"));
        return et;
    }

}
