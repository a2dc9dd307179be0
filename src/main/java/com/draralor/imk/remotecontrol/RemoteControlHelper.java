/*
 * Looks up AudioManager's methods for registering and unregistering a RemoteControlClient by
 * reflection, once, when the class loads. It then offers two static wrappers that call those
 * methods. A static flag records whether the lookup worked, and both wrappers do nothing while it
 * is false.
 */
package com.draralor.imk.remotecontrol;

import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.alrarix.utils.GeneralLog;

import java.lang.reflect.Method;

/**
 * Helper class that registers and unregisters the RemoteControlClient through reflection.
 */
public class RemoteControlHelper {

    /**
     * Log Tag  definition
     */
    private static final String TAG = "RemoteControlHelper";


    /**
     * Set only after both methods are found, so the wrappers run only when the register and
     * unregister methods are both cached.
     */
    private static boolean sHasRemoteControlAPIs = false;

    private static Method sRegisterRemoteControlClientMethod;
    private static Method sUnregisterRemoteControlClientMethod;


    static {
        try {
            // Passing false loads the class without running its static initializer; if it is
            // absent, ClassNotFoundException leaves the flag false.
            Class<?> remoteControlClientClass
                    = Class.forName(RemoteControlClient.class.getName(), false, RemoteControlHelper.class.getClassLoader());

            sRegisterRemoteControlClientMethod = AudioManager.class.getMethod(
                    "registerRemoteControlClient", remoteControlClientClass);
            sUnregisterRemoteControlClientMethod = AudioManager.class.getMethod(
                    "unregisterRemoteControlClient", remoteControlClientClass);

            // Each catch below is empty, so any failed lookup silently leaves the helper inactive.
            sHasRemoteControlAPIs = true;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException ex) {
        } catch (SecurityException e) {
        }

    }


    /**
     * Register remote client
     * @param audioManager Audio Manager
     * @param remoteControlClient Remote Control Client
     */
    public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClient remoteControlClient) {
        if (sHasRemoteControlAPIs) {
            try {
                // Any exception from the invoked method arrives wrapped by reflection, is caught
                // below and is only logged, so callers never see a failure.
                sRegisterRemoteControlClientMethod.invoke(
                        audioManager, remoteControlClient);
            } catch (Exception ex) {
                GeneralLog.e(TAG, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Unregister remote client
     * @param audioManager Audio Manager
     * @param remoteControlClient Remote Control Client
     */
    public static void unregisterRemoteControlClient(AudioManager audioManager, RemoteControlClient remoteControlClient) {
        if (sHasRemoteControlAPIs) {
            try {
                // Same pattern as registration: it uses the cached unregister method, and a
                // failure is logged, not rethrown.
                sUnregisterRemoteControlClientMethod.invoke(
                        audioManager, remoteControlClient);
            } catch (Exception ex) {
                GeneralLog.e(TAG, ex.getMessage(), ex);
            }
        }
    }
}
