/*
 * Holds an action, an event assignment and a stored time, and computes an expiry moment from the
 * deeplink configuration that ApaManager holds. The stored tickerTime and the value from
 * getRuleTime are independent: neither method reads or writes the other.
 */
package com.alrarix.models;

import com.alrarix.managers.ApaManager;

import java.util.Calendar;

public class TickerAnonymous {
    private String eventAssignment;
    private Long tickerTime;
    private String ticketAction;



    public TickerAnonymous() {

    }

    /**
     * Reads the clock on each call and adds the configured expiration in milliseconds, so an
     * expiration of 60000 gives the current time plus one minute.
     */
    public Long getRuleTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MILLISECOND, ApaManager.getInstance().getMetadata().getDeeplinkConfig().getExpirationTime());
        return cal.getTimeInMillis();
    }



    public TickerAnonymous(String ticketAction, String eventAssignment) {
        this.eventAssignment = eventAssignment;
        this.ticketAction = ticketAction;
    }

    public String getEventAssignment() {
        return eventAssignment;
    }

    public Long getTickerTime() {
        return tickerTime;
    }

    public String getTicketAction() {
        return ticketAction;
    }

    public void setEventAssignment(String eventAssignment) {
        this.eventAssignment = eventAssignment;
    }

    public void setTickerTime(Long tickerTime) {
        this.tickerTime = tickerTime;
    }

    public void setTicketAction(String ticketAction) {
        this.ticketAction = ticketAction;
    }
}
