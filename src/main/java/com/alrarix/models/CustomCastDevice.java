/*
 * Describes one playback output device: an optional id, an int type drawn from CastDeviceType, an
 * active flag and a required name. The fields are package-private and not final, so classes in the
 * same package can change them. Code outside the package can only read them through the getters.
 */
package com.alrarix.models;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Clase que modela el dispositivo de Cast seleccionado
 */
public class CustomCastDevice {

    @Nullable
    String id;
    int castDeviceType;
    boolean isActive;
    @NonNull
    String name;


    /**
     * Shorter form for devices without an id. It delegates with a null id, which getId then
     * returns.
     */
    public CustomCastDevice(final int castDeviceType, @NonNull final String name, boolean isActive) {
        this(null, castDeviceType, name, isActive);
    }

    public CustomCastDevice(String id,
                            int castDeviceType,
                            @NonNull String name,
                            boolean isActive) {
        this.id = id;
        this.castDeviceType = castDeviceType;
        this.isActive = isActive;
        this.name = name;
    }

    public int getCastDeviceType() {
        return castDeviceType;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The IntDef is source-retained, so it only guides lint. At runtime castDeviceType is a plain
     * int, and neither constructor checks it against these values.
     */
    @IntDef({CastDeviceType.THIS_DEVICE,
            CastDeviceType.AIRPLAY,
            CastDeviceType.CHROMECAST,
            CastDeviceType.STREAMING,
            CastDeviceType.BLUETOOTH,
            CastDeviceType.UNDEF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CastDeviceType {
        int UNDEF = -1; // desconocido
        int THIS_DEVICE = 0; // este dispositivo
        int AIRPLAY = 1; // airplay
        int CHROMECAST = 2; // chromecast
        int STREAMING = 3; // streaming
        int BLUETOOTH = 4; // bluetooth
    }
}
