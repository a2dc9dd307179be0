/*
 * Holds fifteen string values, each with a matching getter and setter that store and return the
 * value unchanged, with no parsing, trimming or checks. There is no constructor beyond the
 * implicit one and no equality method, so every field starts null and two instances compare by
 * identity.
 */
package com.alrarix.models;

public class PostalCodeInfo {

    /**
     * Field names pair d_ and c_ prefixes on the same stems, such as d_estado and c_estado or d_CP
     * and c_CP. These are independent fields, so setting one never changes its counterpart.
     */
    private String d_codigo;
    private String d_asenta;
    private String d_tipo_asenta;
    private String d_mnpio;
    private String d_estado;
    private String d_ciudad;
    private String d_CP;
    private String c_estado;
    private String c_oficina;
    /**
     * Kept as a String, so a value such as 01000 keeps its leading zero and is never read as a
     * number.
     */
    private String c_CP;
    private String c_tipo_asenta;
    private String c_mnpio;
    /**
     * Despite the id_ prefix, this is stored as plain text like every other field.
     */
    private String id_asenta_cpcons;
    private String d_zona;
    private String c_cve_ciudad;

    public String getD_codigo() {
        return d_codigo;
    }

    public void setD_codigo(String d_codigo) {
        this.d_codigo = d_codigo;
    }

    public String getD_asenta() {
        return d_asenta;
    }

    public void setD_asenta(String d_asenta) {
        this.d_asenta = d_asenta;
    }

    public String getD_tipo_asenta() {
        return d_tipo_asenta;
    }

    public void setD_tipo_asenta(String d_tipo_asenta) {
        this.d_tipo_asenta = d_tipo_asenta;
    }

    public String getD_mnpio() {
        return d_mnpio;
    }

    public void setD_mnpio(String d_mnpio) {
        this.d_mnpio = d_mnpio;
    }

    public String getD_estado() {
        return d_estado;
    }

    public void setD_estado(String d_estado) {
        this.d_estado = d_estado;
    }

    public String getD_ciudad() {
        return d_ciudad;
    }


    public void setD_ciudad(String d_ciudad) {
        this.d_ciudad = d_ciudad;
    }

    public String getD_CP() {
        return d_CP;
    }

    public void setD_CP(String d_CP) {
        this.d_CP = d_CP;
    }

    public String getC_estado() {
        return c_estado;
    }

    public void setC_estado(String c_estado) {
        this.c_estado = c_estado;
    }

    public String getC_oficina() {
        return c_oficina;
    }

    public void setC_oficina(String c_oficina) {
        this.c_oficina = c_oficina;
    }

    public String getC_CP() {
        return c_CP;
    }

    public void setC_CP(String c_CP) {
        this.c_CP = c_CP;
    }

    public String getC_tipo_asenta() {
        return c_tipo_asenta;
    }

    public void setC_tipo_asenta(String c_tipo_asenta) {
        this.c_tipo_asenta = c_tipo_asenta;
    }

    public String getC_mnpio() {
        return c_mnpio;
    }

    public void setC_mnpio(String c_mnpio) {
        this.c_mnpio = c_mnpio;
    }

    public String getId_asenta_cpcons() {
        return id_asenta_cpcons;
    }

    public void setId_asenta_cpcons(String id_asenta_cpcons) {
        this.id_asenta_cpcons = id_asenta_cpcons;
    }

    public String getD_zona() {
        return d_zona;
    }

    public void setD_zona(String d_zona) {
        this.d_zona = d_zona;
    }

    public String getC_cve_ciudad() {
        return c_cve_ciudad;
    }

    public void setC_cve_ciudad(String c_cve_ciudad) {
        this.c_cve_ciudad = c_cve_ciudad;
    }
}
