/*
 * Metric reporting settings with defaults of queue 10, report time 15 and minimum play time 1000.
 */
package com.alrarix.models.config;

public class MetricsControllerConfig {

    private int queueSize = 10;
    private int reportTime = 15;
    private int minPlayTime = 1000;

    public int getMinPlayTime() {
        return minPlayTime;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public int getReportTime() {
        // The setter stores any value, but reads are raised to at least 15: a stored 5 returns 15,
        // a stored 30 returns 30.
        return Math.max(reportTime, 15);
    }

    public void setMinPlayTime(int minPlayTime) {
        this.minPlayTime = minPlayTime;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public void setReportTime(int reportTime) {
        this.reportTime = reportTime;
    }
}
