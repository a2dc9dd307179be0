/*
 * Gson model for the reply to a temporary password change: result string, user id, token, active
 * payment type and a nested ProductOffer. ChangeTemporaryPasswordTask returns it only when the
 * response field equals "success".
 */
package com.alrarix.managers.request.tasks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeTemporaryPasswordResponse {
    /**
     * SerializedName ties each field to its JSON key, so the fields can be renamed without
     * changing the wire format. Expose only matters to a Gson instance configured to require it.
     */
    @SerializedName("activePaymentType")
    @Expose
    private String activePaymentType;
    @SerializedName("idUser")
    @Expose
    private String idUser;
    /**
     * ProductOffer is parsed as a nested object; a missing key leaves it null.
     */
    @SerializedName("productOffer")
    @Expose
    private ProductOffer productOffer;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("token")
    @Expose
    private String token;

    public String getActivePaymentType() {
        return activePaymentType;
    }

    public String getIdUser() {
        return idUser;
    }

    public ProductOffer getProductOffer() {
        return productOffer;
    }

    public String getResponse() {
        return response;
    }

    public String getToken() {
        return token;
    }

    public void setActivePaymentType(String activePaymentType) {
        this.activePaymentType = activePaymentType;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public void setProductOffer(ProductOffer productOffer) {
        this.productOffer = productOffer;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
