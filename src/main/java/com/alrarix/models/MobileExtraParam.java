/*
 * Deprecated ExtraParam carrying an account, a code, a code token and a checkProvision flag.
 * toJson serializes it through New Relic's Gson wrapper, with codeToken written under the key
 * code_token.
 */
package com.alrarix.models;

import com.alrarix.interfaces.ExtraParam;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Deprecated
@Instrumented
public class MobileExtraParam implements ExtraParam {
    
    public static String OPTION_SEND_SMS = "sendSMS";
    public static String OPTION_FINISH = "finish";
    
    private String account;
    private String code;
    @SerializedName("code_token")
    private String codeToken;
    private Boolean checkProvision;

    /**
     * Also derives checkProvision: a null code sets it to null, and any other code sets it to
     * true. Gson leaves null fields out by default, so the flag appears in the JSON only after a
     * non-null code is set. Call setCheckProvision after setCode to override the derived value.
     */
    public void setCode(String code) {
        this.code = code;
        checkProvision = (code == null) ? null : true;
    }

    public String getAccount() {
        return account;
    }

    public Boolean getCheckProvision() {
        return checkProvision;
    }

    public String getCode() {
        return code;
    }

    public String getCodeToken() {
        return codeToken;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCheckProvision(Boolean checkProvision) {
        this.checkProvision = checkProvision;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }

    @Override
    public String toJson() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
