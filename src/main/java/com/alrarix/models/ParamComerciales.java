/*
 * Holds commercial settings: permission-request timers, feature switches, default URLs, a "what's
 * new" payload and two nested groups of text. Five getters do not return the stored string.
 * getShowRadiosMenu, getShowDJButton, getShowEditPlan and both RadiosCobroDatos getters use it as
 * a key into the ApaManager metadata and return the looked-up string. The other getters return the
 * stored values unchanged. Several fields have no setter at all.
 */
package com.alrarix.models;

import com.alrarix.managers.ApaManager;

public class ParamComerciales {

    private int radioDetailsTimer;
    private int timeToRequestLocationPermission;
    private int timeToRequestBluetoothPermission;

    private String showRadiosMenu;
    private String showDJButton;
    private String showEditPlan;

    private String useNetAuth;
    private String muestraAds;
    private String landingDefaultURL;
    private String radiosDefaultURL;
    private String ticketsEventScreen;
    /**
     * A JSON array, as text, of the screens that "what's new" opens.
     */
    private String whatsNewData;
    private FullScreenPlayerText fullScreenPlayerText;

    /**
     * The field has the same name as the nested class. As an expression the bare name means this
     * field, which is why the accessors spell the type with its full name.
     */
    private RadiosCobroDatos RadiosCobroDatos;

    /**
     * The ApaManager instance is fetched once, when this object is constructed. RadiosCobroDatos
     * calls getInstance on every read instead.
     */
    private ApaManager apaMgr = ApaManager.getInstance();

    public int getRadioDetailsTimer() {
        return radioDetailsTimer;
    }

    public void setRadioDetailsTimer(int radioDetailsTimer) {
        this.radioDetailsTimer = radioDetailsTimer;
    }

    public com.alrarix.models.ParamComerciales.RadiosCobroDatos getRadiosCobroDatos() {
        return RadiosCobroDatos;
    }

    public void setRadiosCobroDatos(com.alrarix.models.ParamComerciales.RadiosCobroDatos radiosCobroDatos) {
        RadiosCobroDatos = radiosCobroDatos;
    }

    public String getShowRadiosMenu() {
        // The field holds a metadata key, not the displayed value. For example, if showRadiosMenu
        // holds key K, the result is whatever getMetadata().getString(K) returns for K.
        return apaMgr.getMetadata().getString(showRadiosMenu);
    }

    public void setShowRadiosMenu(String showRadiosMenu) {
        this.showRadiosMenu = showRadiosMenu;
    }

    public String getShowDJButton() {
        return apaMgr.getMetadata().getString(showDJButton);
    }

    public void setShowDJButton(String showDJButton) {
        this.showDJButton = showDJButton;
    }

    /**
     * This is resolved through metadata like the two getters above. No setter exists for
     * showEditPlan.
     */
    public String getShowEditPlan() {
        return apaMgr.getMetadata().getString(showEditPlan);
    }

    /**
     * This getter and those below return their fields directly, with no metadata lookup.
     */
    public String getUseNetAuth() {
        return useNetAuth;
    }

    public String getMuestraAds() {
        return muestraAds;
    }

    public String getLandingDefaultURL() {
        return landingDefaultURL;
    }

    public String getRadiosDefaultURL() {
        return radiosDefaultURL;
    }

    public String getTicketsEventScreen() {
        return ticketsEventScreen;
    }

    public String getWhatsNewData() {
        return whatsNewData;
    }

    public FullScreenPlayerText getFullScreenPlayerText() {
        return fullScreenPlayerText;
    }

    public int getTimeToRequestLocationPermission() {
        return timeToRequestLocationPermission;
    }

    public void setTimeToRequestLocationPermission(int timeToRequestLocationPermission) {
        this.timeToRequestLocationPermission = timeToRequestLocationPermission;
    }

    public int getTimeToRequestBluetoothPermission() {
        return timeToRequestBluetoothPermission;
    }

    public void setTimeToRequestBluetoothPermission(int timeToRequestBluetoothPermission) {
        this.timeToRequestBluetoothPermission = timeToRequestBluetoothPermission;
    }

    /**
     * Both fields are metadata keys, resolved through a fresh ApaManager.getInstance() call on
     * every getter call.
     */
    public static class RadiosCobroDatos {

        private String mensajePosibleCobro;
        private String avisaPosibleCobro;

        public String getAvisaPosibleCobro() {
            return ApaManager.getInstance().getMetadata().getString(avisaPosibleCobro);
        }

        public void setAvisaPosibleCobro(String avisaPosibleCobro) {
            this.avisaPosibleCobro = avisaPosibleCobro;
        }

        public String getMensajePosibleCobro() {
            return ApaManager.getInstance().getMetadata().getString(mensajePosibleCobro);
        }

        public void setMensajePosibleCobro(String mensajePosibleCobro) {
            this.mensajePosibleCobro = mensajePosibleCobro;
        }

    }

    /**
     * The banner texts of the full-screen player, for anonymous and for free users.
     */
    public static class FullScreenPlayerText {

        /**
         * Neither banner field has a setter. Both are returned as stored, with no metadata lookup,
         * unlike the keys in RadiosCobroDatos.
         */
        private String textBannerAnonymous;
        private String textBannerFree;

        public String getTextBannerAnonymous() {
            return textBannerAnonymous;
        }

        public String getTextBannerFree() {
            return textBannerFree;
        }
    }
}
