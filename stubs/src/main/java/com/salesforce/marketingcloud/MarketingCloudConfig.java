// Stand-in for the Salesforce Marketing Cloud SDK (MarketingCloudConfig), which no registry serves: the push
// module's settings.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public class MarketingCloudConfig {
    private final Builder builder;

    private MarketingCloudConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String applicationId() {
        return builder.applicationId;
    }

    public String marketingCloudServerUrl() {
        return builder.serverUrl;
    }

    public NotificationCustomizationOptions notificationCustomizationOptions() {
        return builder.notificationOptions;
    }

    @Override
    public String toString() {
        return "MarketingCloudConfig{applicationId=" + builder.applicationId + ", serverUrl=" + builder.serverUrl
                + ", mid=" + builder.mid + ", analytics=" + builder.analyticsEnabled + "}";
    }

    public static class Builder {
        private String applicationId;
        private String accessToken;
        private String serverUrl;
        private String mid;
        private boolean analyticsEnabled;
        private boolean piAnalyticsEnabled;
        private boolean geofencingEnabled;
        private boolean delayRegistration;
        private boolean useLegacyPiIdentifier;
        private NotificationCustomizationOptions notificationOptions;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setMarketingCloudServerUrl(String url) {
            this.serverUrl = url;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setAnalyticsEnabled(boolean enabled) {
            this.analyticsEnabled = enabled;
            return this;
        }

        public Builder setPiAnalyticsEnabled(boolean enabled) {
            this.piAnalyticsEnabled = enabled;
            return this;
        }

        public Builder setGeofencingEnabled(boolean enabled) {
            this.geofencingEnabled = enabled;
            return this;
        }

        public Builder setDelayRegistrationUntilContactKeyIsSet(boolean delay) {
            this.delayRegistration = delay;
            return this;
        }

        public Builder setUseLegacyPiIdentifier(boolean use) {
            this.useLegacyPiIdentifier = use;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            this.notificationOptions = options;
            return this;
        }

        /**
         * This stub ignores the context and builds with whatever was set, while the SDK's builder
         * throws IllegalStateException when a required value, such as the application id, is
         * missing.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
