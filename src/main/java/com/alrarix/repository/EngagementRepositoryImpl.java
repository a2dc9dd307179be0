/*
 * Static helpers for push tokens and analytics. Analytics events go to both Firebase and
 * SalesForce through sendEvent, while login and sign-up also send richer Firebase-only events
 * built from the current social id, plan and add-ons. Push tokens are registered or deleted on the
 * backend only when a social id is present. The token and the per-service "sent" flags live in
 * persistent storage, where shouldSendToken and setHasTokenBeenSent read and write them.
 */
package com.alrarix.repository;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.LogoutCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PushAddTokenTask;
import com.alrarix.managers.request.tasks.PushDeleteTokenTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.firebase.EngagmentCommon;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.firebase.SalesForceEngagement;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class EngagementRepositoryImpl {

    public static void addToken(Context context) {
        // Without a social id, neither the backend push token nor the SalesForce token is added.
        if(!Util.isEmpty(EngagmentCommon.getSocialId())) {
            PushAddTokenTask task = new PushAddTokenTask(context);
            RequestMusicManager.getInstance().addRequest(task);
            addSalesForceToken(context);
        }
    }

    public static void deleteToken(Context context, LogoutCallback logoutCallback) {
        // The SalesForce token is removed unconditionally, before the social id check.
        SalesForceEngagement.deleteToken();

        if(Util.isEmpty(EngagmentCommon.getSocialId())) {
            if (logoutCallback != null) {
                logoutCallback.onSuccess();
            }
        } else {
            PushDeleteTokenTask task = new PushDeleteTokenTask(context);
            // Success and failure both call the callback's onSuccess, so the caller continues the
            // same way whatever the backend answers; a null callback is allowed on every path.
            task.setOnRequestSuccess(result -> {
                if (logoutCallback != null) {
                    logoutCallback.onSuccess();
                }
            });
            task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> {
                if (logoutCallback != null) {
                    logoutCallback.onSuccess();
                }
            });
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    public static String getToken(Context context) {
        // The value from the older DiskUtility storage only serves as the default for the
        // persistent storage read, so a persisted token takes priority, and an empty string comes
        // back when neither storage has one.
        String token = DiskUtility.getInstance().getValueDataStorage(context, "firebaseToken", "");
        token = PersistentDataDiskUtility.getInstance().getValueDataStorage(context, "firebaseToken", token);
        return token;
    }

    public static void sendEvent(Context context, String type, Bundle bundle) {
        FirebaseEngagement.sendEvent(context, type, bundle);
        SalesForceEngagement.sendEvent(context, type, bundle);
    }

    public static void sendFavoriteEvent(Context context, int codeType, String id) {
        String type = "";
        Bundle bundle = new Bundle();
        // Codes 1 to 4 select the cancion, album, artista and playlist keys; any other code leaves
        // the type empty and no event is sent. For example, code 2 with id "55" sends
        // "album_favorito" with id_album "55".
        switch (codeType) {
            case 1:
                bundle.putString("id_cancion", id);
                type = "cancion_favorito";
                break;
            case 2:
                bundle.putString("id_album", id);
                type = "album_favorito";
                break;
            case 3:
                bundle.putString("id_artista", id);
                type = "artista_favorito";
                break;
            case 4:
                bundle.putString("id_playlist", id);
                type = "playlist_favorito";
                break;
        }
        if (!type.isEmpty()) {
            sendEvent(context, type, bundle);
        }
    }

    public static void sendLoginSuccessEvent(Context context, String registerType) {
        Bundle bundle = new Bundle();
        bundle.putString("metodo_de_login", registerType);

        // Firebase receives two "login" events: the detailed one built here and the generic one
        // sent to both services below.
        sendLoginSuccessEventFirebase(context, registerType);
        sendEvent(context, "login", bundle);
    }

    private static void sendLoginSuccessEventFirebase(Context context, String registerType) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", EngagmentCommon.getSocialId());
        bundle.putString("plan_type", EngagmentCommon.getPlanName( EngagmentCommon.getSubscriptionId()));

        List<String> addOns = new ArrayList<>();
        if(MyStingraySubscription.hasPlan(context))
            addOns.add(MyStingraySubscription.getInstance(context).getProductName());
        if(MyQelloSubscription.hasPlan(context))
            addOns.add(MyQelloSubscription.getInstance(context).getProductName());

        // Add-on names are joined with commas: having both plans gives "NameA,NameB", and having
        // neither gives an empty string.
        String addOnsString = String.join(",", addOns);

        bundle.putString("add_on", addOnsString);

        // Only "correo" also adds user_type; an unlisted register type sends the event without a
        // method entry.
        switch (registerType) {
            case "correo":
                bundle.putString("user_type", EngagmentCommon.getUserType(context));
                bundle.putString("method", "contrase\u00f1a");
                break;
            case "facebook":
                bundle.putString("method", "continuar con facebook");
                break;
            case "net":
                bundle.putString("method", "continuar con net");
                break;
        }
        FirebaseEngagement.sendEvent(context, "login", bundle);
    }

    public static void sendRegisterSuccessEvent(Context context, String registerType) {
        Bundle bundle = new Bundle();
        bundle.putString("metodo_de_registro", registerType);

        sendRegisterSuccessEventFirebase(context, registerType);
        sendEvent(context, "registro", bundle);
    }

    private static void sendRegisterSuccessEventFirebase(Context context, String registerType) {
        // For "correo" this first emits a separate "sign_up" event with method "email", so that
        // register type produces two Firebase sign_up events.
        signUpHe(context, registerType);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", EngagmentCommon.getSocialId());
        bundle.putString("user_type", EngagmentCommon.getUserType(context));

        switch (registerType) {
            case "correo":
            case "telefono":

                // Email and phone sign-ups share one branch, where the in-memory isPinCode flag
                // (default false) chooses between the promotional code method and the free
                // listening method.
                if(MemCacheHelper.getInstance().getMemCache("isPinCode", false))
                    bundle.putString("method", "codigo promocional");
                else
                    bundle.putString("method", "escuchar gratis");

                break;
            case "facebook":
                bundle.putString("method", "continuar con facebook");
                break;
            case "net":
                bundle.putString("method", "continuar con net");
                break;
        }
        FirebaseEngagement.sendEvent(context, "sign_up", bundle);
    }

    public static void sendSubscriptionEvent(Context context, String offerCode, String paymentMethod) {
        Bundle bundle = new Bundle();
        // Any exception while building or sending the event is logged and not rethrown.
        try {
            bundle.putString("tipo_de_suscripcion", EngagmentCommon.getPlanName(offerCode));
            bundle.putString("metodo_de_pago", paymentMethod);

            sendEvent(context, "suscripcion", bundle);

            String planName = EngagmentCommon.getPlanName(offerCode);
            // Upper-cases the first character, so "mensual" becomes "Mensual"; an empty name makes
            // substring throw, and the catch logs it.
            planName = planName.substring(0, 1).toUpperCase() + planName.substring(1);
            String body = MyApplication.getAppContext().getString(R.string.analytics_successful_subscription, planName);
        } catch (Exception ex) {
            GeneralLog.logException(ex);
        }
    }

    public static void setHasTokenBeenSent(Context context, boolean sent) {
        // Sets both service flags to the same value.
        setHasTokenBeenSentToFirebase(context, sent);
        setHasTokenBeenSentToSalesForce(context, sent);
    }

    public static void setHasTokenBeenSentToFirebase(Context context, boolean sent) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, "firebaseTokenSent", sent);
    }

    public static void setHasTokenBeenSentToSalesForce(Context context, boolean sent) {
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, "salesforceTokenSent", sent);
    }

    public static void setUserProperties(Context context) {
        FirebaseEngagement.setUserProperties(context);
        SalesForceEngagement.setUserProperties(context);
    }

    private static void signUpHe(Context context, String registerType) {
        switch (registerType) {
            case "correo":
                Bundle bundle = new Bundle();
                bundle.putString("method", "email");
                FirebaseEngagement.sendEvent(context, "sign_up", bundle);
                break;
        }
    }

    /**
     * Unlike the callback variant, this neither touches the SalesForce token nor reports
     * completion.
     */
    public static void deleteToken(Context context) {
        if (!Util.isEmpty(EngagmentCommon.getSocialId())) {
            PushDeleteTokenTask task = new PushDeleteTokenTask(context);
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    public static void addSalesForceToken(@NonNull Context context) {
        SalesForceEngagement.addToken(context);
    }

    public static void setToken(Context context, String token) {
        // Writes only to persistent storage, which getToken reads first.
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, "firebaseToken", token);
    }

    public static boolean shouldSendToken(Context context) {
        // True while either service still lacks the token. Flags never written read as false, so
        // before any flag is stored, sending is wanted for both services.
        return shouldSendTokenToFirebase(context) || shouldSendTokenToSalesForce(context);
    }

    public static boolean shouldSendTokenToFirebase(Context context) {
        return !PersistentDataDiskUtility.getInstance().getValueDataStorage(context, "firebaseTokenSent", false);
    }

    public static boolean shouldSendTokenToSalesForce(Context context) {
        return !PersistentDataDiskUtility.getInstance().getValueDataStorage(context, "salesforceTokenSent", false);
    }
}
