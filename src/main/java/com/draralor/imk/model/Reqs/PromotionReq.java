package com.draralor.imk.model.Reqs;

import com.draralor.imk.model.BaseRequest;

/**
 * Answer to a promotion activation (read by Gson): whether it succeeded and until when the
 * promotion lasts.
 */
public class PromotionReq extends BaseRequest {

    private String expirationDate;

    /**
     * The "success" flag of the answer, true or false.
     */
    public boolean isSuccess() {
        return Boolean.parseBoolean(getSuccess());
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
