/*
 * Wraps one MetricsControllerConfig under "all", starting as a default instance so getAll is
 * non-null unless replaced with null.
 */
package com.alrarix.models.config;

public class MetricsControllerConfigV2 {

    private MetricsControllerConfig all = new MetricsControllerConfig();

    public MetricsControllerConfig getAll() {
        return all;
    }

    public void setAll(MetricsControllerConfig all) {
        this.all = all;
    }
}
