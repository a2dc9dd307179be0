package com.alrarix.models;

/**
 * The metadata's settings for signed-out ("anonymous") users of the current country, read by
 * AnonymousConfigParser: the new deep-link flow (whether it is on and how long, in seconds, a
 * saved deep link stays valid) and the new purchase flow.
 */
public class AnonymousConfig {

    private NewDeeplinkFlowBean new_deeplink_flow;
    private NewPurchaseFlowBean new_purchase_flow;

    public NewDeeplinkFlowBean getNew_deeplink_flow() {
        return new_deeplink_flow;
    }

    public void setNew_deeplink_flow(NewDeeplinkFlowBean new_deeplink_flow) {
        this.new_deeplink_flow = new_deeplink_flow;
    }

    public void setNew_purchase_flow(NewPurchaseFlowBean new_purchase_flow) {
        this.new_purchase_flow = new_purchase_flow;
    }

    public static class NewDeeplinkFlowBean {
        private boolean enabled;
        private long time;

        public boolean isEnabled() {
            return enabled;
        }

        public long getTime() {
            return time;
        }
    }

    public static class NewPurchaseFlowBean {
    }
}
