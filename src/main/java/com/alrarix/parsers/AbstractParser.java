package com.alrarix.parsers;

import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for parsers of per-country config documents shaped like {"<COUNTRY>": value, "default":
 * value}. Lookups try the country key first and fall back to "default" only when the country key
 * is absent.
 */
public abstract class AbstractParser<T> {
    protected final String TAG = getClass().getSimpleName();
    public static final String DEFAULT = "default";
    public static final String DEFAULT_XM = "default_xm";
    public static final String DEFAULT_CM = "default_cm";
    protected String country;
    /**
     * The European flavor, whose parsers may fall back to DEFAULT_XM before DEFAULT_CM.
     */
    protected boolean isEuropean;

    /**
     * With no country, the field stays null and lookups can only match the "default" entry.
     */
    public AbstractParser() {this("");}

    /**
     * A null or empty country leaves the field null. Otherwise it is stored upper-cased, so "mx"
     * matches a key "MX".
     */
    public AbstractParser(String country) {
        if (!Util.isEmpty(country))
            this.country = country.toUpperCase();
    }

    public AbstractParser(String country, boolean isEuropean) {
        this(country);
        this.isEuropean = isEuropean;
    }

    /**
     * Subclasses override this to return true when their keys are expected in upper case.
     */
    public boolean convertCountryToUpperCase() {
        return false;
    }

    private String validateCountry(String country) {
        return Util.isEmpty(country) ? "" : country;
    }

    private String getCountryRules(String country) {
        String vCountry = validateCountry(country);
        return convertCountryToUpperCase() ? vCountry.toUpperCase() : vCountry;
    }

    public abstract T parse(String response) throws JSONException;

    /**
     * If a country key is received as parameter is getting the value
     * for this key. Else is getting the default value
     * @param json Se puede pasar una key con el codigo de cada pais.
     * @return El valur para un pais, si no se encuentra el valor es que
     * no se encontro, se obtiene el valos default.
     */
    @Nullable
    public JSONObject getCountryJSON(@Nullable String json) {
        //No hay una configuracion valida.
        if (json == null || json.isEmpty()) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            //Se Obtiene el valor por pais si es posible.
            if (jsonObject.has(country)) {
                return jsonObject.optJSONObject(country);
            } else {
                if (jsonObject.has(DEFAULT)) {
                    return jsonObject.optJSONObject(DEFAULT);
                }
            }

        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return null;
    }

    /**
     * If a country key is received as parameter is getting the value
     * for this key. Else is getting the default value
     * @param json Se puede pasar una key con el codigo de cada pais.
     * @return El valur para un pais, si no se encuentra el valor es que
     * no se encontro, se obtiene el valos default.
     */
    @Nullable
    public JSONArray getArrayObject(@Nullable String json) {
        //No hay una configuracion valida.
        if (json == null || json.isEmpty()) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            //Se Obtiene el valor por pais si es posible.
            if (jsonObject.has(country)) {
                return jsonObject.optJSONArray(country);
            } else {
                if (jsonObject.has(DEFAULT)) {
                    return jsonObject.optJSONArray(DEFAULT);
                }
            }

        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return null;
    }

    public String getKeyDefault() { return DEFAULT; }

    /**
     * True only for 1..1539 inclusive: 0 gives false, 1539 gives true, 1540 gives false.
     */
    public boolean isAvailable(int configMinVersion) {
        return configMinVersion > 0 && 1539 >= configMinVersion;
    }

    /**
     * optString turns non-string values into their JSON text, so a nested object or array comes
     * back as a string.
     */
    public String getCountryString(@Nullable JSONObject jsonObject, String defaultValue){
        if (jsonObject == null){
            return defaultValue;
        }

        try {
            if (jsonObject.has(country)) {
                return jsonObject.optString(country, defaultValue);
            } else {
                if (jsonObject.has(DEFAULT)) {
                    return jsonObject.optString(DEFAULT, defaultValue);
                }
            }
        } catch (Exception e){
            GeneralLog.e(e);
        }

        return defaultValue;
    }

    /**
     * optInt also accepts numeric strings such as "7". Text that is not a number gives
     * defaultValue.
     */
    public int getCountryInt(@Nullable JSONObject jsonObject, int defaultValue){
        if (jsonObject == null){
            return defaultValue;
        }

        try {
            if (jsonObject.has(country)) {
                return jsonObject.optInt(country, defaultValue);
            } else {
                if (jsonObject.has(DEFAULT)) {
                    return jsonObject.optInt(DEFAULT, defaultValue);
                }
            }
        } catch (Exception e){
            GeneralLog.e(e);
        }

        return defaultValue;
    }
}
