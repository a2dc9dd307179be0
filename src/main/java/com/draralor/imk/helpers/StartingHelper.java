package com.draralor.imk.helpers;

import android.content.Context;

import com.draralor.imk.model.User;

public class StartingHelper {

    /**
     * @param pContext     context instance
     * @return whether a user id is stored
     */
    public static boolean hasCompleteData(Context pContext){
        // Returns true only when the stored user id is not empty.
        return !User.loadSharedPreference(pContext).getUserId().isEmpty();
    }
}
