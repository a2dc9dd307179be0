/*
 * Shared analytics helpers: string constants for event names, parameter keys and values, plus
 * static getters that read the stored plan, subscription, user and store settings and turn them
 * into strings for Firebase parameters. Several getters substitute a default such as "-1", "0", ""
 * or "MX" when a stored value is missing or unusable. Several of them ignore any caller context
 * and read global state through MyApplication.getAppContext().
 */
package com.draralor.imk.firebase;

import android.content.Context;
import android.os.Build;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class EngagmentCommon {

    /**
     * Uses EngagementRepositoryImpl's simple name, so log lines from here and from
     * FirebaseEngagement appear under that class's tag.
     */
    protected static final String TAG = EngagementRepositoryImpl.class.getSimpleName();

    //Events name and the keys to track next events in firebase
    public static final String EVENT_START_APP = "inicio_app";
    public static final String EVENT_CLICK_MENU = "click_menu";
    public static final String PARAMETER_ID_SECTION = "id_section";

    public static final String EVENT_SUBSCRIPTION_SUCCESS = "suscripcion";
    public static final String SUBSCRIPTION_TYPE = "tipo_de_suscripcion";
    public static final String PAYMENT_METHOD = "metodo_de_pago";

    public static final String EVENT_REGISTER_SUCCESS = "registro";
    public static final String PARAMETER_REGISTER_SUCCESS = "metodo_de_registro";
    public static final String EVENT_LOGIN_SUCCESS = "login";
    public static final String PARAMETER_LOGIN_SUCCESS = "metodo_de_login";
    public static final String HEADER_ENRICHMENT = "header_enrichment";

    public static final String EVENT_UPDATE_DATA_INFO = "updateDataInfo";

    public static final String EVENT_LOGOUT = "logout";

    public static final String EVENT_SONG_FAVORITE = "cancion_favorito";
    public static final String PARAMETER_ID_SONG = "id_cancion";

    public static final String EVENT_ALBUM_FAVORITE = "album_favorito";
    public static final String PARAMETER_ID_ALBUM = "id_album";

    public static final String EVENT_ARTIST_FAVORITE = "artista_favorito";
    public static final String PARAMETER_ID_ARTIST = "id_artista";

    public static final String EVENT_PLAYLIST_FAVORITE = "playlist_favorito";
    public static final String PARAMETER_ID_PLAYLIST = "id_playlist";

    //Default events parameters
    public static final String OS = "ANDROID";
    /**
     * Fixed partner value that FirebaseEngagement puts into both the default event parameters and
     * the user properties.
     */
    public static final String PARTNER = "cm";


    //Section parameters
    public static final String PARAMETER_SECTION_MI_MUSICA = "id_seccion_mi_musica";
    public static final String PARAMETER_SECTION_RADIO = "id_seccion_radio";
    public static final String PARAMETER_SECTION_PODCASTS = "id_seccion_podcasts";

    public static final String PHONE_VALUE = "telefono";
    public static final String EMAIL_VALUE = "correo";
    public static final String FACEBOOK_VALUE = "facebook";

    //Networks types
    public static final String NET_VALUE = "net";


    /**
     * Returns the plan's product id only when it parses to a positive int, and "-1" otherwise. For
     * example, "42" gives "42"; "0" or "-5" fail the > 0 test and give "-1"; "abc" throws
     * NumberFormatException, which is logged and also gives "-1"; a null plan or an empty id skips
     * parsing.
     */
    public static String getSubscriptionId() {
        Plan plan = Plan.getInstance(MyApplication.getAppContext());
        int inttype = -1;
        try {
            String type;
            if (plan != null && !Util.isEmpty(plan.getProductId())) {
                type = plan.getProductId();
                int test = Integer.valueOf(type);
                inttype = test > 0 ? test : inttype;
            }
        } catch (NumberFormatException numberFormatException) {
            GeneralLog.i(TAG, "Error get or parse plan number, setup default: " + numberFormatException.getMessage());
        }
        return String.valueOf(inttype);
    }

    /**
     * Starts from 0, so any exception from loading the subscription, reading its payment type or
     * mapping it through PaymentType.getPaymentId is logged and turns into "0".
     */
    public static String getSubscriptionPaymentMethod() {
        int paymentMethod = 0;
        try {
            paymentMethod = PaymentType.getPaymentId(MySubscription.getInstance(MyApplication.getAppContext()).getPaymentType());
        } catch (Exception e) {
            GeneralLog.i(TAG, "Error get or parse payment type, setup default: " + e.getMessage());
        }
        return String.valueOf(paymentMethod);
    }

    /**
     * The checks are ordered: anonymous status wins over preview status, and only a user who is
     * neither is reported as "subscribed".
     */
    public static String getUserType(Context context) {
        if (LoginRegisterReq.isAnonymous(context)) {
            return "anonymous";
        }
        if (MySubscription.isPreview(context)) {
            return "not_subscribed";
        }
        return "subscribed";
    }

    /**
     * Returns the platform release string, replaced by "" when Util.isEmpty reports it empty.
     */
    public static String getOsVersion() {
        String version = String.valueOf(Build.VERSION.RELEASE);
        if (Util.isEmpty(version)) version = "";
        return version;
    }

    /**
     * Chooses by the isTablet boolean resource of the given context: true gives "TABLET" and false
     * gives "PHONE".
     */
    public static String getDevice(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet) ? "TABLET" : "PHONE";
    }

    /**
     * Assumes Store.loadSharedPreference returns an object. A null or empty ISO code falls back to
     * "MX", and the result is upper-cased, so "co" becomes "CO".
     */
    public static String getCountry() {
        Store store = Store.loadSharedPreference(MyApplication.getAppContext());
        String country = store.getIsoCountryCode();
        if (country == null || country.isEmpty()) country = "MX";
        return country.toUpperCase();
    }

    /**
     * Substitutes "" when Util.isEmpty reports the stored user id empty.
     */
    public static String getPartnerUserId() {
        String partnerUserId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
        if (Util.isEmpty(partnerUserId)) partnerUserId = "";
        return partnerUserId;
    }

    /**
     * Only null is replaced with ""; an empty social id passes through unchanged, unlike the
     * Util.isEmpty check in getPartnerUserId.
     */
    public static String getSocialId() {
        String socialId = User.loadSharedPreference(MyApplication.getAppContext()).getSocialId();
        if (socialId == null) socialId = "";
        return socialId;
    }

    /**
     * Maps a billing type code to a short label. The codes 0, 8 and 9, and every unlisted code
     * such as 11 or -1, share the default "-". Codes 3 and 7 both give "tc", and 5 and 6 both give
     * "provision".
     */
    public static String getPaymentMethod(int billingType) {
        String method;
        switch (billingType) {
            case 0:
            case 8:
            case 9:
            default:
                method = "-";
                break;
            case 1:
                method = "movil";
                break;
            case 2:
                method = "fija";
                break;
            case 3:
            case 7:
                method = "tc";
                break;
            case 4:
                method = "tcm";
                break;
            case 5:
            case 6:
                method = "provision";
                break;
            case 10:
                method = "apple";
                break;
        }
        return method;
    }

    /**
     * Matches the product id as an exact string: "39" gives "mensual", while "21" or " 20" gives
     * "-". A null productId makes the String switch throw NullPointerException, so callers must
     * pass a value.
     */
    public static String getPlanName(String productId) {
        switch (productId) {
            case "20":
            case "39":
                return "mensual";
            case "30":
            case "38":
                return "semanal";
            case "10":
            case "64":
                return "familiar";
            default:
                return "-";
        }
    }

    /**
     * Source-only int codes 1 to 4 for the kind of item marked as a favorite; nothing enforces
     * them at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoriteItem {
        int TRACK = 1;
        int ALBUM = 2;
        int ARTIST = 3;
        int PLAYLIST = 4;
    }

    private static final String ANONYMOUS = "anonymous";
    private static final String SUBSCRIBED = "subscribed";
    private static final String NOT_SUBSCRIBED = "not_subscribed";

}
