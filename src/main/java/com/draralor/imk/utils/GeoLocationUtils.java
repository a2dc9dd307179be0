package com.draralor.imk.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.beans.Mobzilla.StationsRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Where the device is, as an Address, and the radio stations of its city.
 */
public class GeoLocationUtils {

    public interface CallbackLocationListener<T> {
        void onAddressFound(T address);
    }

    /**
     * The stations whose city is the given one, ignoring case.
     */
    public static ArrayList<StationsRequest.Station> getStationsByCity(String city, ArrayList<StationsRequest.Station> stations) {
        ArrayList<StationsRequest.Station> stationsByCity = new ArrayList<>();
        if (stations != null) {
            for (StationsRequest.Station station : stations) {
                if (station != null && city.equalsIgnoreCase(station.getCity())) {
                    stationsByCity.add(station);
                }
            }
        }
        return stationsByCity;
    }

    /**
     * Looks up the newest last known location of the enabled providers and its address in the
     * background, and hands the address (null when there is no location, no permission or no
     * address) to the listener on the UI thread.
     */
    public void requestLocation(Context context, CallbackLocationListener<Address> listener) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            Address address = null;
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                for (String provider : locationManager.getProviders(true)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
                if (location != null && Geocoder.isPresent()) {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                }
            } catch (Exception e) {
                GeneralLog.e(e);
            }
            final Address addressFound = address;
            BackgroundUtil.runOnUiThread(() -> listener.onAddressFound(addressFound));
        });
    }
}
