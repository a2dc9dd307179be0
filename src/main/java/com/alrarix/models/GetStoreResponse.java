/*
 * Gson response wrapper: the store read from the "store" key, plus an msisdn flag.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class GetStoreResponse{

    @SerializedName("store")
    private StoreModel store;

    private boolean msisdn;

    public boolean isMsisdn() {
        return msisdn;
    }

    public StoreModel getStore() {
        return store;
    }


}
