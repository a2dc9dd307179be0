/*
 * Saves, reads and clears the selected store in the app's private preferences and derives the UI
 * language from its country code. set and clear write five store_ keys, and get and getCountryCode
 * read them directly. isPort, hasStore and setCorrectLang read the same key names through
 * DiskUtility. changeLang applies a locale both as the JVM default and to the given context's
 * resources.
 */
package com.pelsarel.claromusica.latam.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.disk.DiskUtility;

import java.util.HashMap;
import java.util.Locale;

public class StoreHelper {

	/**
	 * Reflects only the last set or clear call made in this process and is not persisted.
	 */
	static boolean saved = false;
    /**
     * The input map uses unprefixed names such as id and iso_country_code, which are written under
     * store_ keys. An absent entry removes its key.
     */
    public static void set(Context c,HashMap<String, String> valeus){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("store_id", valeus.get("id"));
        editor.putString("store_iso_country_code", valeus.get("iso_country_code"));
        editor.putString("store_site_url", valeus.get("site_url"));
        editor.putString("store_country_name", valeus.get("country_name"));
        editor.putString("store_CurrencySymbol", valeus.get("CurrencySymbol"));

		editor.commit();
		saved = true;

    }

	public static void clear(Context c) {

        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("store_id",null);
        editor.putString("store_iso_country_code", null);
        editor.putString("store_site_url",null);
        editor.putString("store_country_name",null);
        editor.putString("store_CurrencySymbol",null);

        editor.commit();
		saved = false;
	}

    /**
     * Returns true only for the country code br, compared case-insensitively; null or any other
     * code gives false.
     */
    public static boolean isPort(Context c){

        String storeCt = DiskUtility.getValueDataStorage(c,"store_iso_country_code");

        if(storeCt != null && storeCt.equalsIgnoreCase("br"))
            return true;
        else
            return false;
    }

	/**
	 * An empty-string id counts as no store, the same as a missing one.
	 */
	public static boolean hasStore(Context c){

        String storeCt = DiskUtility.getValueDataStorage(c,"store_id");

        if(storeCt != null && !storeCt.equalsIgnoreCase(""))
            return true;
        else
            return false;
	}

	/**
	 * Defaults to "" here, unlike get, which yields null for a missing code.
	 */
	public static String getCountryCode(Context c){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
		return sharedPref.getString("store_iso_country_code", "");
	}

	public static Store get(Context c){

        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);


        String id = sharedPref.getString("store_id",null);
        String iso_country_code = sharedPref.getString("store_iso_country_code",null);
        String site_url = sharedPref.getString("store_site_url",null);
        String country_name = sharedPref.getString("store_country_name",null);
        String CurrencySymbol = sharedPref.getString("store_CurrencySymbol",null);

		return new Store(id,iso_country_code,site_url,country_name,CurrencySymbol);
	}

	/**
	 * A null or empty code is ignored, so the current locale stays in place.
	 */
	public static void changeLang(Context c, String lang) {
		if (lang == null || lang.equalsIgnoreCase(""))
			return;

		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;

		c.getResources().updateConfiguration(config, c.getResources()
				.getDisplayMetrics());
	}


	/**
	 * For example, a stored code of BR selects pt and MX selects aa. Anything else, including no
	 * stored store, selects es.
	 */
	public static void setCorrectLang(Context c) {

        String storeCt = DiskUtility.getValueDataStorage(c,"store_iso_country_code");

        if(storeCt != null && storeCt.equalsIgnoreCase("br"))
            changeLang(c,"pt");
		else if(storeCt != null && storeCt.equalsIgnoreCase("mx"))
				changeLang(c,"aa");
        else
            changeLang(c,"es");
	}
}
