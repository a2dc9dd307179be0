/*
 * Fetches composer details for a phonogram and returns them through a callback. A caller registers
 * its listener with the three-argument getInfoComposers, which stores it in a static field and
 * starts the request. The response is parsed with Gson into ComposersInfoReq, and the listener
 * receives its details. The field holds one listener at a time, so a new call replaces any
 * listener still waiting.
 */
package com.draralor.imk.controller;

import android.content.Context;

import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Details;
import com.draralor.imk.model.Reqs.ComposersInfoReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.Request_URLs;

/**
 * Controller para obtener informacion de compositores
 */

@Instrumented
public class ControllerComposersInfo{
    private static final String TAG_NAME = ControllerComposersInfo.class.getSimpleName();
    private static ICallBack<Details> mListener;
    private static final String TAG_ERROR ="INVALID_PHONOGRAM";

    /**
     * On success the listener gets the parsed details and is then cleared. On failure, or an
     * answer that gives no details, it gets null, if one is still set.
     */
    public static void getInfoComposers(Context context, String phonogramId) {
        // The request is built from the phonogram id and the stored country code, and the static
        // mListener is read only when the answer arrives.
        String url = Request_URLs.REQUEST_URL_DETAIL_PHONOGRAM_BY_ID(phonogramId,Store.getCountryCode(context));
        ControllerCommon.request(context, url,null,response -> {
            if (!responseParse(response, mListener) && mListener != null) {
                mListener.onCallBack(null);
            }
            // Cleared after every response so the listener is not called a second time; the
            // failure branch does not clear it.
            mListener = null;
        }, failure ->{
            if (mListener != null) {
                mListener.onCallBack(null);
            }
            if(failure!=null){
                GeneralLog.e("Error from info composers", failure.getMessage());
            }
        });
    }

    /**
     * Returns true only when the response is non-null, not empty, not the INVALID_PHONOGRAM
     * marker, parses into a non-null ComposersInfoReq, and a listener was given. In that case the
     * listener has already received the details, which may themselves be null. A parse exception
     * is logged and yields false, which makes getInfoComposers send null.
     */
    public static boolean responseParse(String responseStr, ICallBack<Details> mILoadControllerApi) {
        if(null != responseStr) {
            boolean isFalseResponse =
                    (responseStr.equals(TAG_ERROR)) ||
                            responseStr.isEmpty();
            if(!isFalseResponse){
                try {
                    ComposersInfoReq reqResponse = GsonSingleton.getInstanceGson().fromJson(responseStr, ComposersInfoReq.class);
                    if(null != reqResponse) {
                        if(null != mILoadControllerApi) {
                            mILoadControllerApi.onCallBack(reqResponse.getDetails());
                            return true;
                        }else{
                            return false;
                        }
                    }else{
                        return false;
                    }
                }catch (Exception exception){
                    GeneralLog.e(exception);
                    return false;
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Always returns true; the outcome arrives only through the listener.
     */
    public static boolean getInfoComposers(Context context, String phonogramId, ICallBack<Details> mListener) {
         ControllerComposersInfo.mListener = mListener;
         getInfoComposers(context,phonogramId);
         return true;
    }
}
