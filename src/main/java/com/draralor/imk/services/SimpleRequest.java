/*
 * Builds a nested list of string maps by parsing JSON, either a mock string looked up by request
 * id or the result of a request to the stored URL and parameters. It then passes the list to the
 * callback and returns it.
 */
package com.draralor.imk.services;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class SimpleRequest extends Request<String,String,ArrayList<ArrayList<HashMap<String,String>>>>
{
    private HashMap<String,String> _params;
    private ICallBack<ArrayList<ArrayList<HashMap<String,String>>>> _callback;
    private String _url;
    private boolean _isUseStick;
    private Context _c;
    private int _idReq;

    public SimpleRequest(String url, HashMap<String, String> params, ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> callback,boolean isUseStick,Context c)
    {
        // Passes -1 as the request id, and this id is the key given to Mocks.getMock.
        this(url, -1, params, callback, isUseStick, c);
    }

    public SimpleRequest(String url, int idReq, HashMap<String, String> params, ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> callback,boolean isUseStick,Context c)
    {
        _url = url;
        _idReq = idReq;
        _params = params;
        _callback = callback;
        _isUseStick = isUseStick;
        _c = c;
    }

    @Override
    protected ArrayList<ArrayList<HashMap<String,String>>> doInBackground(String... strings)
    {
        Thread.currentThread().setName("SimpleRequest:");
        ArrayList<ArrayList<HashMap<String, String>>> array;

        // A non-empty mock replaces the real call. An empty one makes getResult run with the
        // stored url, params and context.
        String mock = Mocks.getMock(_idReq);

        if(mock.isEmpty())
            array = JSON.loadJSON(getResult(_url,_params,_c));
        else
            array = JSON.loadJSON(mock);
        // The callback runs on the same thread as doInBackground, before the array is returned.
        _callback.onCallBack(array);

        return array;
    }
}
