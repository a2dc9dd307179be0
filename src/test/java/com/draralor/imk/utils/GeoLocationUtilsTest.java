/*
 * Checks that the city filter over a station list matches the city regardless of letter case,
 * keeps list order and skips a station whose city is null.
 */
package com.draralor.imk.utils;

import static org.junit.Assert.assertEquals;

import com.draralor.imk.beans.Mobzilla.StationsRequest;

import java.util.ArrayList;

import org.junit.Test;

/** The radio home keeps only the stations of the city the device is in. */
public class GeoLocationUtilsTest {

    @Test
    public void keepsTheStationsOfTheCityIgnoringCase() {
        ArrayList<StationsRequest.Station> stations = new ArrayList<>();
        // Two case spellings of one city, another city and a null city, so the expected result is
        // entries 0 and 2 in that order.
        for (String city : new String[]{"Bogotá", "Medellín", "BOGOTÁ", null}) {
            StationsRequest.Station station = new StationsRequest.Station();
            station.city = city;
            stations.add(station);
        }

        ArrayList<StationsRequest.Station> byCity = GeoLocationUtils.getStationsByCity("bogotá", stations);

        assertEquals(2, byCity.size());
        assertEquals(stations.get(0), byCity.get(0));
        assertEquals(stations.get(2), byCity.get(1));
    }
}
