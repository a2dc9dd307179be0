/*
 * Feeds ControllerLoginParametrized.setUpLoginParametrized remote-config JSON and a country code,
 * then reads back the country endpoint and the values it stored through DiskUtility. Storage goes
 * through MyApplication's static context, which setUp fills in because the test runs on a plain
 * Application.
 */
package com.draralor.imk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControllerLoginParametrizedTest {

    /**
     * The one application context, used both for MyApplication's static field and for every
     * storage read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // MyApplication's storage calls (setHost, setAkamaiHost) go through its static context
        ReflectionHelpers.setStaticField(MyApplication.class, "ctx", context);
    }

    @Test
    public void aCountrysHostsAndNumberLoginAreStoredAndWithoutACdnMapTheCdnIsTheApiHost() throws JSONException {
        // BR has entries in all three maps, so its API host, its CDN host and its MSISDN flag
        // ("YES") are stored.
        ControllerLoginParametrized.setUpLoginParametrized(context, new JSONObject(
                "{\"apiEndPointByCountry\":{\"BR\":\"http://127.0.0.1:18080/br/\",\"MX\":\"http://127.0.0.1:18080/mx/\"},"
                        + "\"apiCDNEndPointByCountry\":{\"BR\":\"http://127.0.0.1:18080/cdn/br/\"},"
                        + "\"allowLoginByMSISDN\":{\"BR\":\"YES\",\"MX\":\"yes\"}}"), "BR");
        assertEquals("http://127.0.0.1:18080/br/", ControllerLoginParametrized.getCountryEndPoint(context));
        assertEquals("http://127.0.0.1:18080/cdn/br/", DiskUtility.getInstance().getValueDataStorage(context, "AKAMAI_END_POINT_KEY"));
        assertTrue(DiskUtility.getInstance().getBooleanValueDataStorage(context, "CM_MSISN_KEY"));

        // The second call, for MX, has no CDN map, so the CDN key falls back to the MX API host;
        // the flag written as "yes" in lower case reads back false here, while "YES" read back
        // true.
        ControllerLoginParametrized.setUpLoginParametrized(context, new JSONObject(
                "{\"apiEndPointByCountry\":{\"MX\":\"http://127.0.0.1:18080/mx/\"},\"allowLoginByMSISDN\":{\"MX\":\"yes\"}}"), "MX");
        assertEquals("http://127.0.0.1:18080/mx/", ControllerLoginParametrized.getCountryEndPoint(context));
        assertEquals("http://127.0.0.1:18080/mx/", DiskUtility.getInstance().getValueDataStorage(context, "AKAMAI_END_POINT_KEY"));
        assertFalse(DiskUtility.getInstance().getBooleanValueDataStorage(context, "CM_MSISN_KEY"));
    }

    @Test
    public void aConfigurationWithoutItsKeysGivesWayToTheBundledOne() throws JSONException {
        ControllerLoginParametrized.setUpLoginParametrized(context, new JSONObject("{\"apiEndPointByCountry\":{\"BR\":\"x\"}}"), "BR");
        assertEquals("http://127.0.0.1:18080/", ControllerLoginParametrized.getCountryEndPoint(context));
        assertEquals("http://127.0.0.1:18080/", DiskUtility.getInstance().getValueDataStorage(context, "AKAMAI_END_POINT_KEY"));
    }
}
