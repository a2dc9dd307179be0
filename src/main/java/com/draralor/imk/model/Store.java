/*
 * Models a country store (id, ISO country code, name, site URL, currency symbol) and gathers
 * static helpers keyed on two-letter country codes. The current country code is kept on disk under
 * "store_iso_country_code". changeLang and saveSharedPreference write it, and getCountryCode, the
 * isMexico/isColombia/isBrasil/isPort checks and getDefaultCountryCode read it. Fixed lookups map
 * a code to a language, locale string, number, lowercase name or flag drawable through
 * case-insensitive if/else chains, each with its own result for unknown codes. Phone rules,
 * display names and getCountryCodeNum come from ApaManager metadata. The phone helpers read that
 * metadata without null checks, so it must be loaded before they are called.
 */
package com.draralor.imk.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.util.Locale;

public class Store implements Serializable{
    /**
     * Memory-cache key under which changeLang stores the upper-cased country code, next to the
     * disk copy.
     */
    public static String KEY_COUNTRY_CODE = "country_code";
    public static final String ARGENTINA = "AR";
    public static final String BRASIL = "BR";
    public static final String MEXICO = "MX";
    public static final String COLOMBIA = "CO";
    public static final String PERU = "PE";
    public static final String DOMINICANA = "DO";
    public static final String PANAMA = "PA";
    public static final String ECUADOR = "EC";
    public static final String GUATEMALA = "GT";
    public static final String NICARAGUA = "NI";
    public static final String HONDURAS = "HN";
    public static final String EL_SALVADOR = "SV";
    public static final String PARAGUAY = "PY";
    public static final String URUGUAY = "UY";
    public static final String CHILE = "CL";
    public static final String COSTA_RICA = "CR";
    /**
     * Private, and recognized only by getLangByCountry and getCountryNameDLA;
     * getCountryCodeNumber, getLocaleCode and getCountryFrag treat "US" as an unknown code.
     */
    private static final String USA = "US";

    /**
     * Lowercase names returned by getCountryNameDLA, which also falls back to ARGENTINA_NAME for
     * any unknown or null code.
     */
    private static final String ARGENTINA_NAME = "argentina";
    public static final String BRASIL_NAME = "brasil";
    private static final String MEXICO_NAME = "mexico";
    private static final String COLOMBIA_NAME = "colombia";
    private static final String PERU_NAME = "peru";
    private static final String DOMINICANA_NAME = "dominicana";
    private static final String PANAMA_NAME = "panama";
    private static final String ECUADOR_NAME = "ecuador";
    private static final String GUATEMALA_NAME = "guatemala";
    private static final String NICARAGUA_NAME = "nicaragua";
    private static final String HONDURAS_NAME = "honduras";
    private static final String EL_SALVADOR_NAME = "elsalvador";
    private static final String PARAGUAY_NAME = "paraguay";
    private static final String URUGUAY_NAME = "uruguay";
    private static final String CHILE_NAME = "chile";
    private static final String COSTA_RICA_NAME = "costarica";
    private static final String USA_NAME = "usa";
    public static final String LATAM_NAME = "latam";

    /**
     * Instance state. saveSharedPreference and loadSharedPreference round-trip every field except
     * language, which neither they nor the five-argument constructor set.
     */
    public String id;
    public String isoCountryCode;
    public String name;
    public String siteUrl;
    public String language;
    public String currencySymbol;

    public Store (){
        super();
    }

    public Store(String id, String isoCountryCode, String name, String siteUrl, String currencySymbol) {
        this.id = id;
        this.isoCountryCode = isoCountryCode;
        this.name = name;
        this.siteUrl = siteUrl;
        this.currencySymbol = currencySymbol;
    }

    public String getId() {
        return id;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public String getName() {
        return name;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    /**
     * Returns "" when nothing is stored. changeLang stores the code upper-cased, but every caller
     * here compares case-insensitively.
     */
    public static String getCountryCode(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, "store_iso_country_code", "");
    }

    /**
     * True only for the country code "br", compared case-insensitively.
     */
    public static boolean isPort(Context context) {
        return "br".equalsIgnoreCase(getCountryCode(context));
    }

    /**
     * Makes the given country the app's locale and stored country. Nothing happens for a null or
     * empty country. Example: with no stored language and country "mx", the code becomes "MX", the
     * language becomes "es", and the default locale is es_MX.
     */
    public static void changeLang(Context context, String country) {
        if (country != null && !country.isEmpty()) {
            country = country.toUpperCase();

            // The stored language preference goes through getLangByCountry, so it is matched like
            // a country code: "BR" gives "pt", "US" gives "en", and any other non-empty value
            // gives "es". Only a null or empty preference lets the country decide.
            String lang = Store.getLangByCountry(DiskUtility.getInstance().getLanguage());
            if(lang == null || lang.isEmpty()) {
                lang = getLangByCountry(country);
            }

            Locale locale = new Locale(lang, country);
            Locale.setDefault(locale);
            // A fresh Configuration carries only the locale. Both the locale field and setLocale
            // are set before it is applied.
            Configuration config = new Configuration();
            config.locale = locale;
            config.setLocale(locale);
            // With a null context, only Locale.setDefault and the crash-reporting keys are
            // updated, and the country is neither stored nor cached.
            if (context != null){
                Resources resources = context.getResources();
                if(resources != null) {
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                    // The configuration context is built from the activity's base context for
                    // AppCompatActivity and from the context itself otherwise. It replaces the
                    // local context, so the storage write below uses it.
                    if (context instanceof AppCompatActivity) {
                        context = ((Activity) context).getBaseContext().createConfigurationContext(config);
                    } else {
                        context = context.createConfigurationContext(config);
                    }
                    MyApplication.setContextLang(context);
                }
                // Runs even when resources was null, and then uses the original context.
                DiskUtility.getInstance().setValueDataStorage(context, "store_iso_country_code", country);
                MemCacheHelper.getInstance().addMemCache(KEY_COUNTRY_CODE, country);
            }
            // Receives the configuration context when one was created, otherwise the original one,
            // which may be null.
            MyApplication.updateCrashReportingKeys(context);
        }
    }

    @Nullable
    public static String getLangByCountry(@Nullable String country){
        String lang = "";

        if(country != null && !country.isEmpty()) {
            if (BRASIL.equalsIgnoreCase(country)) {
                lang = "pt";
            } else if (USA.equalsIgnoreCase(country)) {
                lang = "en";
            } else {
                lang = "es";
            }
        }
        return lang;
    }

    /**
     * Each of these checks reads the stored code. When nothing is stored the empty string matches
     * no constant, so they return false.
     */
    public static boolean isMexico (Context context){
        String country =  getCountryCode(context);
        return MEXICO.equalsIgnoreCase(country);
    }

    public static boolean isColombia (Context context){
        String country =  getCountryCode(context);
        return COLOMBIA.equalsIgnoreCase(country);
    }

    public static boolean isBrasil(Context context){
        String country =  getCountryCode(context);
        return BRASIL.equalsIgnoreCase(country);
    }

    /**
     * True once a login into the A1 store (id 407) has stored the "isA1Store" flag.
     */
    public static boolean isA1() {
        return DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "isA1Store");
    }

    /**
     * Gives a language-only locale, "pt" for Brazil and "es" for every other country, US included.
     */
    public static Locale getLocaleCodeConfig(Context context){
        String language = isBrasil(context) ? "pt": "es";
        return new Locale(language);
    }

    /**
     * Fixed table of numbers per country. A null or unlisted code, "US" included, leaves the
     * result at 0, since equalsIgnoreCase(null) is false. Example: "pa" gives 507.
     */
    public static int getCountryCodeNumber(@NonNull String countryCode) {
        int countryCodeNumber = 0;
        if (MEXICO.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 52;
        } else if (BRASIL.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 55;
        } else if (ARGENTINA.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 54;
        } else if (COLOMBIA.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 57;
        } else if (PERU.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 51;
        } else if (DOMINICANA.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 1;
        } else if (PANAMA.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 507;
        } else if (ECUADOR.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 593;
        } else if (GUATEMALA.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 502;
        } else if (NICARAGUA.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 505;
        } else if (HONDURAS.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 504;
        } else if (EL_SALVADOR.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 503;
        } else if (PARAGUAY.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 595;
        } else if (URUGUAY.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 598;
        } else if (CHILE.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 56;
        } else if (COSTA_RICA.equalsIgnoreCase(countryCode)) {
            countryCodeNumber = 506;
        }

        return countryCodeNumber;
    }

    /**
     * Returns lowercase "language_country" strings. A null or unlisted code keeps the "es_ar"
     * default. Example: "BR" gives "pt_br".
     */
    public static String getLocaleCode(String countryCode) {
        String locale = "es_ar";
        if (MEXICO.equalsIgnoreCase(countryCode)) {
            locale = "es_mx";
        } else if (BRASIL.equalsIgnoreCase(countryCode)) {
            locale = "pt_br";
        } else if (ARGENTINA.equalsIgnoreCase(countryCode)) {
            locale = "es_ar";
        } else if (COLOMBIA.equalsIgnoreCase(countryCode)) {
            locale = "es_co";
        } else if (PERU.equalsIgnoreCase(countryCode)) {
            locale = "es_pe";
        } else if (DOMINICANA.equalsIgnoreCase(countryCode)) {
            locale = "es_do";
        } else if (PANAMA.equalsIgnoreCase(countryCode)) {
            locale = "es_pa";
        } else if (ECUADOR.equalsIgnoreCase(countryCode)) {
            locale = "es_ec";
        } else if (GUATEMALA.equalsIgnoreCase(countryCode)) {
            locale = "es_gt";
        } else if (NICARAGUA.equalsIgnoreCase(countryCode)) {
            locale = "es_ni";
        } else if (HONDURAS.equalsIgnoreCase(countryCode)) {
            locale = "es_hn";
        } else if (EL_SALVADOR.equalsIgnoreCase(countryCode)) {
            locale = "es_sv";
        } else if (PARAGUAY.equalsIgnoreCase(countryCode)) {
            locale = "es_py";
        } else if (URUGUAY.equalsIgnoreCase(countryCode)) {
            locale = "es_uy";
        } else if (CHILE.equalsIgnoreCase(countryCode)) {
            locale = "es_cl";
        } else if (COSTA_RICA.equalsIgnoreCase(countryCode)) {
            locale = "es_cr";
        }
        return locale;
    }

    /**
     * Tries three sources in order. First the metadata country-name map entry for the code; if
     * there is none, the JDK display name in the language getLangByCountry picks. If that result
     * is empty, it falls back to the lowercase getCountryNameDLA name. Example: "CL" with no map
     * entry gives the Spanish display name "Chile". A null code or missing metadata gives
     * "argentina".
     */
    @Nullable
    public static String getCountryDisplayName(String countryCode) {
        @Nullable String displayName = "";
        ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();
        if (countryCode != null && apaMetadata != null) {
            // Empty language and only a country, so getDisplayName yields just the country's name.
            Locale locale = new Locale("", countryCode);
            String store = getStoreConfigCountries(countryCode);

            if(store != null) {
                displayName = apaMetadata.getString(store);
            }else {
                Locale spanishLocale = new Locale(getLangByCountry(countryCode));
                displayName = locale.getDisplayName(spanishLocale);
            }

            if( !Util.isNotEmpty(displayName)) {
                displayName = getCountryNameDLA(countryCode);
            }
        }else {
            displayName = getCountryNameDLA(null);
        }

        return displayName;
    }

    @Nullable
    private static String getStoreConfigCountries(String country) {

        if (ApaManager.getInstance() != null
                && ApaManager.getInstance().getMetadata() != null
                && ApaManager.getInstance().getMetadata().getStoreConfig() != null
                && ApaManager.getInstance().getMetadata().getStoreConfig().getCountryNames() != null) {

            return ApaManager.getInstance().getMetadata().getStoreConfig().getCountryNames().get(country.toUpperCase());
        }

        return null;
    }

    /**
     * Unlike the other lookups, this maps "US" to "usa". It never returns null: any unknown code
     * or null gives "argentina".
     */
    public static String getCountryNameDLA(@Nullable String countryCode){
        if (MEXICO.equalsIgnoreCase(countryCode)) {
            return MEXICO_NAME;
        }else if (BRASIL.equalsIgnoreCase(countryCode)) {
            return BRASIL_NAME;
        }else if (ARGENTINA.equalsIgnoreCase(countryCode)) {
            return ARGENTINA_NAME;
        }else if (COLOMBIA.equalsIgnoreCase(countryCode)) {
            return COLOMBIA_NAME;
        }else if (PERU.equalsIgnoreCase(countryCode)) {
            return PERU_NAME;
        }else if (DOMINICANA.equalsIgnoreCase(countryCode)) {
            return DOMINICANA_NAME;
        }else if (PANAMA.equalsIgnoreCase(countryCode)) {
            return PANAMA_NAME;
        }else if (ECUADOR.equalsIgnoreCase(countryCode)) {
            return ECUADOR_NAME;
        }else if (GUATEMALA.equalsIgnoreCase(countryCode)) {
            return GUATEMALA_NAME;
        }else if (NICARAGUA.equalsIgnoreCase(countryCode)) {
            return NICARAGUA_NAME;
        }else if (HONDURAS.equalsIgnoreCase(countryCode)) {
            return HONDURAS_NAME;
        }else if (EL_SALVADOR.equalsIgnoreCase(countryCode)) {
            return EL_SALVADOR_NAME;
        }else if (PARAGUAY.equalsIgnoreCase(countryCode)) {
            return PARAGUAY_NAME;
        }else if (URUGUAY.equalsIgnoreCase(countryCode)) {
            return URUGUAY_NAME;
        }else if (CHILE.equalsIgnoreCase(countryCode)) {
            return CHILE_NAME;
        }else if (COSTA_RICA.equalsIgnoreCase(countryCode)) {
            return COSTA_RICA_NAME;
        }else if (USA.equalsIgnoreCase(countryCode)) {
            return USA_NAME;
        }

        return ARGENTINA_NAME;
    }

    /**
     * A null or empty number passes, and so does any number when the store's prefix is -1.
     * Otherwise the number must begin with the prefix's decimal text. Example: with prefix 55,
     * "5511..." passes and "1199..." fails. The metadata chain is read without null checks.
     */
    public static boolean numberStartWithCorrectPrefix(@Nullable String number) {
        if (number != null && !number.isEmpty()) {
            int phonePrefix = ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_prefix();
            // -1 means no prefix is configured for the store
            if (phonePrefix != -1) {
                return number.startsWith(String.valueOf(phonePrefix));
            }
        }
        return true;
    }

    /**
     * The most digits a phone number of the store may have, area code included, as the store
     * config of the metadata gives it.
     */
    public static int getMaxNumDIG_DDD_PLUS_NUMBER(Context context) {
        return ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_max_digit();
    }

    /**
     * The fewest digits a phone number of the store may have, area code included.
     */
    public static int getMinNumDIG_DDD_PLUS_NUMBER(Context context) {
        return ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_min_digit();
    }

    /**
     * Every read defaults to null, so a key never written yields a null field rather than "".
     */
    public static Store loadSharedPreference(Context context){
        AbstractsDisk diskUtility = DiskUtility.getInstance();
        String id = diskUtility.getValueDataStorage(context, "store_id", null);
        String isoCountryCode = diskUtility.getValueDataStorage(context, "store_iso_country_code", null);
        String siteUrl = diskUtility.getValueDataStorage(context, "store_site_url", null);
        String name = diskUtility.getValueDataStorage(context, "store_country_name", null);
        String currencySymbol = diskUtility.getValueDataStorage(context, "store_CurrencySymbol", null);
        return new Store(id, isoCountryCode, name, siteUrl, currencySymbol);
    }

    /**
     * Writes the same five keys loadSharedPreference reads. store_iso_country_code is also the key
     * changeLang writes and getCountryCode reads, so saving a store changes the current country.
     */
    public void saveSharedPreference(Context context){
        DiskUtility.Builder builder = new DiskUtility.Builder(context);
        builder.putString("store_id", id);
        builder.putString("store_iso_country_code", isoCountryCode);
        builder.putString("store_site_url", siteUrl);
        builder.putString("store_country_name", name);
        builder.putString("store_CurrencySymbol", currencySymbol);
        builder.apply();
    }

    @DrawableRes
    public static int getCountryFrag(@NonNull String countryCode) {
        int country = 0;
        if (MEXICO.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_mx;
        } else if (BRASIL.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_br;
        } else if (ARGENTINA.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_ar;
        } else if (COLOMBIA.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_co;
        } else if (PERU.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_pe;
        } else if (DOMINICANA.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_do;
        } else if (PANAMA.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_pa;
        } else if (ECUADOR.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_ec;
        } else if (GUATEMALA.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_gt;
        } else if (NICARAGUA.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_ni;
        } else if (HONDURAS.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_hn;
        } else if (EL_SALVADOR.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_sv;
        } else if (PARAGUAY.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_py;
        } else if (URUGUAY.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_uy;
        } else if (CHILE.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_cl;
        } else if (COSTA_RICA.equalsIgnoreCase(countryCode)) {
            country = R.drawable.ic_flag_cr;
        }

        return country;
    }

    /**
     * Asks the metadata store config rather than the fixed table in getCountryCodeNumber. It
     * returns 0 without touching the metadata for null or for values Util.isEmpty rejects.
     */
    public static int getCountryCodeNum(@Nullable String countryCode) {
        if (countryCode != null && !Util.isEmpty(countryCode)) {
            return ApaManager.getInstance().getMetadata().getStoreConfig().getCountryCodeNumber(countryCode);
        }
        return 0;
    }

    /**
     * Falls back to "AR" when the stored code is empty according to Util.isEmpty.
     */
    public static String getDefaultCountryCode(Context context){
        String countryCode = getCountryCode(context);

        if (Util.isEmpty(countryCode)){
            countryCode = "AR";
        }

        return countryCode;
    }

    /**
     * Only an exactly empty code uses the device locale's country, and a null code reaches
     * changeLang, which then does nothing. Example: with isoCountryCode "" on an en_US device, the
     * call becomes changeLang(context, "US").
     */
    public void setCurrentLang(Context context){
        if(isoCountryCode != null && isoCountryCode.isEmpty()) {
            changeLang(context, Locale.getDefault().getCountry());
        }else{
            changeLang(context, isoCountryCode);
        }
    }
}
