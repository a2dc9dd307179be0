/*
 * Loads the downloads tab either while its view is created or when the fragment starts. onCreate
 * reads the TabInfo from "tab_info", logs it, and decides callService from connectivity and
 * type_item. Tabs where callService is true load in onCreateView. The rest wait for onStart, which
 * loads into the fragment's view and sets callService so that later starts skip the load. Both
 * paths use vCommon's own controller and do nothing when it is null.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewMeusDownloads;

public class ListFragmentMeusDownloads extends ListFragmentCommon{
    private TabInfo tabInfo;
    private boolean callService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralLog.e("TAB TAB", "onCreate");
        Bundle args = getArguments();
        tabInfo = (TabInfo) args.getSerializable("tab_info");
        GeneralLog.e("TAB TAB", "tabInfo.key_id"+tabInfo.key_id);
        GeneralLog.e("TAB TAB", "tabInfo.url_request"+tabInfo.url_request);
        // Offline, only type_item 0 loads immediately; online, only type_item 18 does. Example:
        // offline with type_item 18 gives false, so the load waits for onStart.
        callService = vCommon.isOffline() ? tabInfo.type_item == 0  : tabInfo.type_item == 18 ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GeneralLog.e("TAB TAB", "onCreateView");
        View content = inflater.inflate(tabInfo.layout, null, false);

        // Loads into the freshly inflated content. Nothing happens when vCommon has no controller.
        if (callService && vCommon.controller != null) {
            vCommon.controller.loadContent(vCommon, null,tabInfo.url_request, tabInfo.id_request, content, false, null, null, null);
        }

        return content;
    }

    @Override
    public void onStart() {

        super.onStart();
        // When the controller is null here, callService stays false and the next onStart tries
        // again. The flag is set before loading so that repeated starts do not reload.
        if (!callService && vCommon.controller != null) {
            callService = true;
            vCommon.controller.loadContent(vCommon, null,tabInfo.url_request, tabInfo.id_request, getView(), false, null, null, null);
        }
    }

    @Override
    public Class getViewCommonType() {
        return ViewMeusDownloads.class;
    }

    public void setViewCommon(ViewCommon vCommon) {
        this.vCommon = vCommon;
    }
}
