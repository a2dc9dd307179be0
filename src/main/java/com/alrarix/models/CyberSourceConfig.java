/*
 * Plain configuration bean holding an organisation id, a merchant id, a custom profiling domain,
 * two registration flags and a timeout. The values are only stored and returned, never checked or
 * converted.
 */
package com.alrarix.models;

public class CyberSourceConfig {
    private String orgId;
    private String merchantId;
    private String customProfilingDomain;
    /**
     * Both registration flags default to false until they are set.
     */
    private boolean registerForLocationServices;
    private boolean registerForPush;
    /**
     * Defaults to 0 until setTimeout runs, and no range is enforced.
     */
    private int timeout;

    public String getCustomProfilingDomain() {
        return customProfilingDomain;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isRegisterForLocationServices() {
        return registerForLocationServices;
    }

    public boolean isRegisterForPush() {
        return registerForPush;
    }

    public void setCustomProfilingDomain(String customProfilingDomain) {
        this.customProfilingDomain = customProfilingDomain;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setRegisterForLocationServices(boolean registerForLocationServices) {
        this.registerForLocationServices = registerForLocationServices;
    }

    public void setRegisterForPush(boolean registerForPush) {
        this.registerForPush = registerForPush;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
