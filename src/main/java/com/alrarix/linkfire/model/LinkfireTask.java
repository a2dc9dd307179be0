/*
 * Request task that POSTs Linkfire items as JSON to the endpoint configured in ApaManager's
 * metadata. getBody builds one object from the request's token, creation value and reference, plus
 * an items array made by getAttributions with one object per Linkfire. getRequestHeaders adds an
 * authorization header built from string resources. processResponse ignores the body.
 * LinkfireRepository.registerLinkFireEvents attaches the result listeners and queues the task.
 */
package com.alrarix.linkfire.model;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class LinkfireTask extends AbstractRequestTask<Boolean> {

    private final LinkfireRequest request;
    private final Context context;

    public LinkfireTask(Context context, LinkfireRequest request) {
        super(context);
        this.request = request;
        this.context = context;
    }

    /**
     * Key names come from the request's *_KEY fields, so they match LinkfireRequest. An empty item
     * list gives an empty array.
     */
    private JSONArray getAttributions() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for(Linkfire linkfire : request.getItems()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(request.NAME_KEY,linkfire.getName());
            jsonObject.put(request.CATEGORY_KEY,linkfire.getCategory());
            jsonObject.put(request.TYPE_KEY,linkfire.getType());
            jsonObject.put(request.ID_KEY,linkfire.getId());
            jsonObject.put(request.ACTION_KEY,linkfire.getAction());

            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    @Override
    public String getBodyContent() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        // If any put throws a JSONException, it is logged and the object built so far is still
        // sent, so the body can lack later keys such as items.
        try {
            jsonObject.put(request.TOKEN_KEY,request.getVisitorToken());
            jsonObject.put(request.CREATION_KEY,request.getCreated());
            jsonObject.put(request.REFERENCE_KEY,request.getReference());
            jsonObject.put(request.ITEMS_KEY,getAttributions());
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return JSONObjectInstrumentation.toString(jsonObject).getBytes();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        // The endpoint is looked up each time the URL is asked for, not stored when the task is
        // built.
        return ApaManager.getInstance().getMetadata().getLinkfireConfig().getEndpoint();
    }

    @Override
    public Map<String,String> getRequestHeaders(){
        Map<String,String> mapHeaders = new HashMap<>();
        // The token comes from the application context, while the header name and the bearer
        // format come from the task's context, with the token filled into the format.
        String token = MyApplication.getAppContext().getString(R.string.linkfire_token);
        mapHeaders.put(
                context.getString(R.string.linkfire_authorization), context.getString(R.string.linkfire_bearer, token));
        return mapHeaders;
    }

    @Override
    public Boolean processResponse(String jsonString) throws Exception {
        // The body is never parsed, so any response treated as successful yields true.
        return true;
    }
}
