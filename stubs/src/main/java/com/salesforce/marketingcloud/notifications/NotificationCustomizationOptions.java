// Stand-in for the Salesforce Marketing Cloud SDK (NotificationCustomizationOptions), which no registry
// serves: holds the app's notification builder.
package com.salesforce.marketingcloud.notifications;

public class NotificationCustomizationOptions {
    private final NotificationManager.NotificationBuilder builder;

    private NotificationCustomizationOptions(NotificationManager.NotificationBuilder builder) {
        this.builder = builder;
    }

    public static NotificationCustomizationOptions create(NotificationManager.NotificationBuilder builder) {
        return new NotificationCustomizationOptions(builder);
    }

    public NotificationManager.NotificationBuilder getNotificationBuilder() {
        return builder;
    }
}
