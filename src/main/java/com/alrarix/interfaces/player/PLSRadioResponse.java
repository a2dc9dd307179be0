/*
 * Callback for a PLS radio request: success carries the radio, its URLs and the OkHttp response,
 * and an error carries only the response.
 */
package com.alrarix.interfaces.player;

import com.alrarix.models.IRadio;

import java.util.List;

import okhttp3.Response;

public interface PLSRadioResponse {
    void onSuccessPLSResponse(IRadio radio, List<String> urlList, Response response);
    void onErrorPLSResponse(Response response);
}
