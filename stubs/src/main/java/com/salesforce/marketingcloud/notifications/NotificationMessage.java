// Stand-in for the Salesforce Marketing Cloud SDK (NotificationMessage), which no registry serves: a push
// notification's content.
package com.salesforce.marketingcloud.notifications;

public class NotificationMessage {
    private final String title;
    private final String alert;
    private final String url;
    private final String mediaUrl;

    public NotificationMessage(String title, String alert, String url, String mediaUrl) {
        this.title = title;
        this.alert = alert;
        this.url = url;
        this.mediaUrl = mediaUrl;
    }

    public String title() {
        return title;
    }

    public String alert() {
        return alert;
    }

    public String url() {
        return url;
    }

    public String mediaUrl() {
        return mediaUrl;
    }
}
