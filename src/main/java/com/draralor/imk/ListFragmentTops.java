/*
 * Shows one tab of a ViewTops screen by inflating the tab's layout and having a ControllerTops
 * load its content. setViewCommon must be called before onCreate, because onCreate builds the
 * controller from that view's activity.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.controller.ControllerTops;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewTops;

public class ListFragmentTops extends ListFragmentCommon {

    private ControllerTops controller;
    private TabInfo tabInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The TabInfo is read under "tab_info", so whoever creates this fragment must store it
        // under exactly that key.
        tabInfo = (TabInfo) getArguments().getSerializable("tab_info");
        // The controller gets the application context of the view's activity, so vCommon must
        // already be set at this point.
        controller = new ControllerTops(vCommon.getActivity().getApplicationContext(), vCommon);
    }

    public void setViewCommon(ViewCommon v) {
        vCommon = v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(tabInfo.layout, null, false);
        // Only the tab's url, id and inflated view are passed; the remaining arguments are null or
        // false.
        this.controller.loadContent(vCommon, null, tabInfo.url_request, tabInfo.id_request, view, false, null, null, null);
        return view;
    }

    @Override
    public Class getViewCommonType() {
        return ViewTops.class;
    }

}
