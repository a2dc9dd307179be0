package com.draralor.imk.services;

import com.draralor.imk.model.BaseRequest;

/*
*
*  en esta interface se envia el objeto gson que llega del servidor una vez
*  parseado, ademas se envia el error como un objeto que contiene
*  success y errorMessage.
*
* */

public interface IContentGson {
    /**
     * Receives the parsed server object together with the request's view id and URL.
     */
    void setContentInView(Object result, int idView, String url);
    /**
     * Called instead when the request fails; error carries success and errorMessage.
     */
    void setErrorInView(BaseRequest error, int idView, String url);
}
