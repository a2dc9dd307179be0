package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

/**
 * The tops tabs' controller (ListFragmentTops): each tab hands loadContent its own request URL,
 * and the answer goes to the view through ControllerCommon. The hooks have no behaviour: no request
 * parameters, no URL of their own and no actions, and errors are ignored.
 */
public class ControllerTops extends ControllerCommon {

    public ControllerTops(Context context, ViewCommon view) {
        super(context, view);
    }

    @Override
    protected void treatError(ViewCommon context, View view, String response, int idAction) {

    }

    @Override
    public HashMap<String, String> getParameters(int id) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int typeOffline, int page, int registeting) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon context, int idAction) {
        return null;
    }

    @Override
    public void setActions() {

    }
}
