/*
 * Supplies the DJ list from ApaManager's metadata and reports the djs_home screen view.
 */
package com.alrarix.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.DjsMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.BaseModel;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.services.ICallBack;

import java.util.List;

public class DjsModel extends BaseModel implements DjsMVP.Model {
    @Override
    public void getDjs(ICallBack<List<DJ>> callSuccess, ICallBack<Void> callError) {
        List<DJ> djs = ApaManager.getInstance().getMetadata().getDjList();
        if (djs == null) {
            callError.onCallBack(null);
        } else {
            //Resolve each dj photo through the Apa asset urls
            for (DJ dj : djs) {
                // setUrlApa writes into the shared metadata objects, so other readers of getDjList
                // also see the resolved url.
                String urlServer = dj.getShortUserPhoto();
                String localUrl = ApaManager.getInstance().getAssetUrl(urlServer);
                dj.setUrlApa(localUrl);
            }
            callSuccess.onCallBack(djs);
        }
    }

    @Override
    public void sendScreenName() {
        // The context field comes from BaseModel, which the constructor's super call fills.
        FirebaseEngagement.sendScreen(context, "djs_home");
    }

    public DjsModel(Context context) {
        super(context);
    }
}
