/*
 * Describes a client device and is shaped for Gson, whose SerializedName annotations map the JSON
 * keys id_os and os_version onto idOS and osVersion. The model and manufacturer fields keep their
 * own names as JSON keys. The nested DeviceType annotation groups the int values used for idOS.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Device {
    private String model;
    @SerializedName("id_os")
    private int idOS;
    @SerializedName("os_version")
    private String osVersion;
    private String manufacturer;

    /**
     * The no-argument constructor leaves every field at its default.
     */
    public Device() {}

    /**
     * Leaves manufacturer null, since only its setter assigns it.
     */
    public Device(String model, int idOS, String osVersion) {
        this.model      = model;
        this.idOS       = idOS;
        this.osVersion  = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getIdOS() {
        return idOS;
    }

    public void setIdOS(int idOS) {
        this.idOS = idOS;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * SOURCE retention keeps this annotation out of compiled classes. Its constants are implicitly
     * public static final ints, usable as idOS values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
        int ID_OS_ANDROID       = 1;
        int ID_OS_ANDROID_WAZE  = 11;
    }
}
