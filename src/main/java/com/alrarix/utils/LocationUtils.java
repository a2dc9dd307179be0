/*
 * Gets the device's last known location from the fused location provider, turns it into a country
 * code with a reverse geocode, and reports the result once through an ILocationUtils callback. A
 * 2-second timeout on a Handler reports an empty string if no answer has come by then. The
 * LocationObserver flag is shared between the timeout and the task listeners: the timeout sets it,
 * and a listener that runs afterwards returns without calling back. A listener that answers first
 * removes the pending timeout.
 */
package com.alrarix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;

import com.alrarix.common.utils.GeneralLog;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtils {

    /**
     * Mutable holder for the answered flag, because the lambdas can capture only effectively final
     * locals.
     */
    public class LocationObserver {
        private boolean alreadyAnswered;

        private LocationObserver() {}

        public boolean isAlreadyAnswered() {
            return alreadyAnswered;
        }

        public void setAlreadyAnswered(boolean alreadyAnswered) {
            this.alreadyAnswered = alreadyAnswered;
        }
    }

    public interface ILocationUtils{
        void onCountryCodeFound(String countryCode);
    }

    /**
     * No permission check is made here, so location permission must already be granted before this
     * is called.
     */
    @SuppressLint("MissingPermission")
    public void getLocationCountryCode(final Context context, final ILocationUtils iLocationUtils){

        final LocationObserver locationObserver = new LocationObserver();

        // The no-argument Handler binds to the calling thread's Looper, so callers must be on a
        // Looper thread, and the timeout runs there.
        final Handler handler = new Handler();
        final Runnable runnable = () -> {
            locationObserver.setAlreadyAnswered(true);
            iLocationUtils.onCountryCodeFound("");
        };

        Task lastLocation = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
        lastLocation
                .addOnSuccessListener((Activity) context, (OnSuccessListener<Location>) location -> {

                    if (locationObserver.isAlreadyAnswered()){
                        return;
                    }

                    String countryCode = "";
                    if (location != null) {
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                        try {
                            // Asks for at most one address, using the device's default locale.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                                    location.getLongitude(), 1);

                            // A null or empty result leaves the code as "". An IOException is
                            // logged and "" is reported.
                            if (addresses != null && addresses.size() > 0) {
                                countryCode = addresses.get(0).getCountryCode();
                            }
                        } catch (IOException e) {
                            GeneralLog.e(e);
                        }
                    }
                    // The timeout is cancelled before the callback so the caller is not answered a
                    // second time.
                    handler.removeCallbacks(runnable);
                    iLocationUtils.onCountryCodeFound(countryCode);
                })
                .addOnFailureListener((Activity) context, location -> {

                    if (locationObserver.isAlreadyAnswered()){
                        return;
                    }

                    handler.removeCallbacks(runnable);
                    iLocationUtils.onCountryCodeFound("");
                });

        // Posted after the listeners are registered, with a 2000 ms limit.
        handler.postDelayed(runnable, 2000L);
    }
}
