/*
 * Pairs a warning flag with its message text. The flag starts false and the message starts null
 * until their setters run.
 */
package com.draralor.imk.model;

public class RadiosCobroDatos {
    private boolean avisaPosibleCobro;
    private String mensajePosibleCobro;
    
    public String getMensajePosibleCobro() {
        return mensajePosibleCobro;
    }
    public void setMensajePosibleCobro(String mensajePosibleCobro) {
        this.mensajePosibleCobro = mensajePosibleCobro;
    }
    public boolean isAvisaPosibleCobro() {
        return avisaPosibleCobro;
    }
    public void setAvisaPosibleCobro(boolean avisaPosibleCobro) {
        this.avisaPosibleCobro = avisaPosibleCobro;
    }
}
