/*
 * Extends BaseRequest with a private User, readable only through getUser.
 */
package com.draralor.imk.model.Reqs;

import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.User;

public class UserReq extends BaseRequest {

    private User user;

    public User getUser(){
        return user;
    }

}
