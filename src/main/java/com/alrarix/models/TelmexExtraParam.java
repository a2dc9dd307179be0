package com.alrarix.models;

import com.alrarix.interfaces.ExtraParam;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The extra data of a landline (Telmex) payment method: the line's number, or the ticket of a
 * line already checked. Fields left unset are dropped from the JSON.
 */
@Instrumented
public class TelmexExtraParam implements ExtraParam {

    private String account;
    private String ticket;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toJson() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
