package com.draralor.imk.model.Reqs;

import com.draralor.imk.model.BaseRequest;

/**
 * Answer to a pin code registration (read by Gson): whether it succeeded and, when it did not, the
 * error code with its message and detail.
 */
public class PinCodeReq extends BaseRequest {

    private String code;
    private String detail;

    /**
     * The "success" flag of the answer, true or false.
     */
    public boolean isSuccess() {
        return Boolean.parseBoolean(getSuccess());
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
