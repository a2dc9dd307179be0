package com.draralor.imk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PromotionAvailableTask;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.fenrofen.presentation.onboarding.FixedOnBoardingActivity;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.AvailablePromotions;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.services.Connectivity;

public class PromotionsUtils {
    // ------------------------------------------------------------------------
    // CONSTANTS
    // ------------------------------------------------------------------------
    public static final String HAS_PROMOTION_KEY = "CP_HAS_PROMOTION_KEY";

    public static final String EXTRA_COUNTRY = "extra_country";
    public static final String EXTRA_LANDING_URL = "extra_landingURL";
    public static final String SHOWED_INITIAL_PROMO_KEY = "CP_SHOWED_INITIAL_PROMO_KEY";
    public static final String SHOWED_IMEI_PROMO = "seMostroImeiPromo";


    // ------------------------------------------------------------------------
    // FIELDS
    // ------------------------------------------------------------------------
    public static final int FLOW_MP_FINISHED = 3;
    /**
     * Mutable despite its constant-style name. It starts equal to FLOW_MP_FINISHED and changes
     * only through setFlowMpSession.
     */
    public static int FLOW_MP_SESSION = 3;

    public static void setValueDataStorage(Context context, String key, boolean value) {
        DiskUtility.getInstance().setValueDataStorage(context, key, value);
    }

    /**
     * Answer of the promotions service: the user's available promotions, or an error.
     */
    public interface PromoCallbackListener {
        void onSuccessPromotion(AvailablePromotions[] promotions);

        void onErrorPromotion();
    }

    /**
     * Stores the promotions with the saved user, where hasPromotion and isEnabledPromotion read
     * them.
     */
    public static void savePromotions(AvailablePromotions[] promotions) {
        Context context = MyApplication.getAppContext();
        User user = User.loadSharedPreference(context);
        user.setAvailablePromotions(promotions);
        user.saveSharedPreference(context);
    }

    public static boolean hasPromotion() {

        boolean hasPromo = false;

        User user = User.loadSharedPreference(MyApplication.getAppContext());
        // True for any non-empty list, even when no promotion in it is enabled.
        if (user != null && user.getAvailablePromotions() != null && user.getAvailablePromotions().length > 0) {
            hasPromo = true;
        }

        return hasPromo;
    }

    public static boolean isEnabledPromotion(Context context) {
        User user = User.loadSharedPreference(context);
        if (user == null) {
            return false;
        }
        AvailablePromotions[] promotions = user.getAvailablePromotions();
        // Unlike hasPromotion, this also requires the first promotion to be enabled.
        return promotions != null && promotions.length > 0 && promotions[0].isEnable();
    }

    public static AvailablePromotions getFirstPromotionUser() {
        AvailablePromotions promotions = null;

        User user = User.loadSharedPreference(MyApplication.getAppContext());
        if (user != null && user.getAvailablePromotions() != null && user.getAvailablePromotions().length > 0) {
            // Only the first promotion is returned. The result is null when the user is missing or
            // the list is missing or empty.
            promotions = user.getAvailablePromotions()[0];

        }

        return promotions;
    }

    public static void startNewLandingCompose(final Activity context, Boolean isClear) {

        Intent i;

        if (MyApplication.isTablet()) {
            i = new Intent(context, OnBoardingActivity.class);
        } else {
            i = new Intent(context, FixedOnBoardingActivity.class);
        }

        // Clears the task, so the onboarding screen becomes its only activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
        context.finish();
        // isClear is unboxed here and must not be null. Data is wiped only for anonymous users.
        if (isClear && LoginRegisterReq.isAnonymous(context)) {

            EngagementRepositoryImpl.deleteToken(context);
            // The token read here survives clearDisk and is written back after the subscriptions
            // are reset.
            String token = EngagementRepositoryImpl.getToken(context);
            DiskUtility.getInstance().clearDisk(context);
            MySubscription.resetInstance();
            MyQelloSubscription.resetInstance(context);
            MyStingraySubscription.resetInstance(context);
            EngagementRepositoryImpl.setToken(context, token);
        }

    }

    public static void startNewLanding(Activity context) {
        startNewLandingCompose(context, Boolean.FALSE);
    }

    /**
     * Stores the given country (and its language) before the landing opens.
     */
    public static void startNewLanding(Activity context, String isoCountryCode) {
        Store.changeLang(context, isoCountryCode);
        startNewLanding(context);
    }

    /**
     * Restarts the app from the launcher, which routes the user on from there.
     */
    public static void goStartActivity(Activity context) {
        Intent i = new Intent(context, NewSplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
        context.finish();
    }

    public static int getFlowMpSession() {
        return FLOW_MP_SESSION;
    }

    public static void setFlowMpSession(int flow) {
        FLOW_MP_SESSION = flow;
    }


    /**
     * Asks the promotions service for the user's promotion (anonymous or logged, as the task
     * decides) and hands it to the listener as a one-element array; a failed request goes to
     * onErrorPromotion. The answer is one promotion object, read into AvailablePromotions.
     */
    public static void callServicePromotion(final PromoCallbackListener listener) {
        PromotionAvailableTask task = new PromotionAvailableTask(MyApplication.getAppContext());
        task.setOnRequestSuccess(response -> {
            AvailablePromotions promotion = GsonSingleton.getInstanceGson().fromJson(response.toString(), AvailablePromotions.class);
            listener.onSuccessPromotion(promotion == null ? null : new AvailablePromotions[]{promotion});
        });
        task.setOnRequestFailed(error -> listener.onErrorPromotion());
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Ends a login with the promotions flow: flow 1 for a logged user, 2 for an anonymous one
     * (kept in FLOW_MP_SESSION for the promotions screen). An enabled promotion opens the
     * promotions screen of the landing; otherwise a logged user goes online and an anonymous one
     * back to the landing.
     */
    public static void callServicePromotion(final Activity activity, final int flow) {
        setFlowMpSession(flow);
        callServicePromotion(new PromoCallbackListener() {
            @Override
            public void onSuccessPromotion(AvailablePromotions[] promotions) {
                boolean hasPromotions = promotions != null && promotions.length > 0;
                if (hasPromotions) {
                    savePromotions(promotions);
                }
                if (hasPromotions && isEnabledPromotion(activity)) {
                    startLandingPromotions(activity);
                } else {
                    continueFlow(activity, flow);
                }
            }

            @Override
            public void onErrorPromotion() {
                continueFlow(activity, flow);
            }
        });
    }

    private static void startLandingPromotions(Activity activity) {
        if (activity instanceof LandingUIActivity) {
            ((LandingUIActivity) activity).alteraEstadoEExecuta(LandingUIState.PROMOTIONS);
        } else {
            Intent i = new Intent(activity, LandingUIActivity.class);
            i.putExtra("extra_is_promotion", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(i);
            activity.finish();
        }
    }

    private static void continueFlow(Activity activity, int flow) {
        if (flow == 2) {
            startNewLanding(activity);
        } else {
            Connectivity.goOnline(activity);
        }
    }

    /**
     * The European flavour has no promotions: the flow is only recorded and the user goes online.
     */
    public static void startEuropeanLoginFlow(Activity activity, int flow, LoginRegisterReq loginRegister) {
        setFlowMpSession(flow);
        Connectivity.goOnline(activity);
    }

    /**
     * Ends a login made from the landing while no session was active: the session becomes active
     * and the user goes online.
     */
    public static void completeFlowSessionInactive(Activity activity, LoginRegisterReq loginRegister) {
        MyApplication.setLandingLogin(false);
        MyApplication.setSessionActive(true);
        Connectivity.goOnline(activity);
    }

    /**
     * Stores the first subscription of the login answer (only when it has an expiration date),
     * or an empty subscription when the profile has none.
     */
    public static void saveSubscription(LoginRegisterReq loginRegister) {
        Context context = MyApplication.getAppContext();
        if (loginRegister.profile.subscriptions != null && loginRegister.profile.subscriptions.length > 0) {
            MySubscription mySubscription = loginRegister.profile.subscriptions[0];
            mySubscription.setPreview(loginRegister.profile.preview);
            if (mySubscription.getDtExpiration() != null) {
                mySubscription.saveSharedPreference(context);
            }
        } else {
            new MySubscription().saveSharedPreference(context);
        }
    }

    /**
     * Opens the promotions screen of the host activity with the given arguments.
     */
    public static void startViewPromotions(Activity activity, Bundle bundle) {
        if (activity instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.PROMOTIONS.setBundle(bundle));
        } else if (activity instanceof LandingUIActivity) {
            ((LandingUIActivity) activity).alteraEstadoEExecuta(LandingUIState.PROMOTIONS.setBundle(bundle));
        }
    }

    /**
     * Opens the payment screen of the host activity for the promotion shown.
     */
    public static void callPaymentInfo(Activity activity) {
        if (activity instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO);
        } else if (activity instanceof LandingUIActivity) {
            ((LandingUIActivity) activity).alteraEstadoEExecuta(LandingUIState.PAYMENT_INFO);
        }
    }

    public static boolean hasPromotionRequiredPayment(AvailablePromotions sfPromotion) {
        // Null promotion, null payment types and an empty list all give false.
        return sfPromotion != null &&
                sfPromotion.getRequiredPaymentType() != null &&
                sfPromotion.getRequiredPaymentType().length > 0;
    }
}
