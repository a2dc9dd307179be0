/*
 * Runs the login flow: it wipes the previous session's data, stores the new user's login details,
 * then fetches fresh profile, subscription, payment and plan data. saveLoginData clears caches and
 * databases, with per-user stores removed only when isDifferentUser finds a new profile id. It
 * then writes the new values to disk and starts updateUserSubscription. That method chains four
 * server calls through callbacks, each started from the previous one's callback, and ends in the
 * caller's LoginDataCallback. The useGatewayBr and comesFromLogin fields carry state between these
 * steps: one picks the gateway or the legacy request path, the other limits the provision flags to
 * the first subscription result after a login.
 */
package com.alrarix.repository;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.work.ExistingPeriodicWorkPolicy;

import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryImplK;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.dmca.db.dao.DiskFirstPlayFreeDao;
import com.alrarix.dmca.db.dao.ListenedSongDaoImp;
import com.alrarix.dmca.db.dao.SkipDaoImp;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.managers.request.tasks.GetActiveSuscriptionTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.managers.request.tasks.UnlimitedSubscriptionListTask;
import com.alrarix.managers.request.tasks.UserMeTask;
import com.alrarix.managers.request.tasks.UserPaymentTask;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.models.ProvisionPackError;
import com.alrarix.playermanager.db.AsyncDbManager;
import com.alrarix.playermanager.db.dao.SearchHistoryDaoImp;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.ArgentinaBrasilMappingUtil;
import com.alrarix.utils.FollowedPlaylistsCacheHelper;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.TopPlaylistCacheHelper;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.utils.UserMeUtil;
import com.alrarix.utils.UserNameUtil;
import com.alrarix.utils.UserPlaylistsCacheHelper;
import com.alrarix.workmanager.process.InactivityWorker;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.fenrofen.entity.common.KeysOnboarding;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.Subscriptions;
import com.draralor.imk.model.User;
import com.draralor.imk.model.UserMe;
import com.draralor.imk.model.UserPayments;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import java.util.List;

public class LoginDataRepository extends BaseRepositoryImpl implements LoginDataImpl {

    private final String TAG = LoginDataRepository.class.getSimpleName();
    /**
     * Subscription taken from the last saveLoginData request. requestSubscription falls back to it
     * when its request fails. It stays null if updateUserSubscription runs without a prior
     * saveLoginData.
     */
    private MySubscription mySubscription;
    private final Context mContext;
    /**
     * Read once at the start of each updateUserSubscription run. It then decides the branch taken
     * in requestSubscription, requestPaymentOptions and requestListPlans for that whole run.
     */
    private boolean useGatewayBr;
    /**
     * Set true by saveLoginData and cleared after the first subscription result, so the provision
     * dialog flags are raised only for a login, not for a later plain refresh.
     */
    private boolean comesFromLogin = false;

    public LoginDataRepository(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Delegates with isNetUserLogged = false, so no "net" login-success event is sent at the end
     * of the chain.
     */
    @Override
    public void saveLoginData(@NonNull LoginRegisterReq setup,
                              @NonNull LoginDataCallback loginDataCallback) {

        saveLoginData(setup, false, loginDataCallback);
    }

    @Override
    public void updateUserSubscription(boolean isNetUserLogged,
                                       @NonNull LoginDataCallback loginDataCallback) {
        // Captured before any request is queued, because every later step in this chain reads the
        // field rather than the metadata.
        useGatewayBr = ApaManager.getInstance().getMetadata().usesGatewayBr();
        // Profile -> subscription -> payment options -> plans, each step only after the previous one succeeded
        requestUserProfile((user) -> {
            if (null != user) {
                requestSubscription((subscription) -> {
                    if (null != subscription) {
                        // A provision subscription puts both memory-cache flags in place only on
                        // the first result after saveLoginData. comesFromLogin is cleared right
                        // after, so a later refresh of a provision user adds nothing.
                        if (comesFromLogin && subscription.isProvision()) {
                            MemCacheHelper.getInstance().addMemCache("dialog_subscription", true);
                            MemCacheHelper.getInstance().addMemCache("provisionKey", true);
                        }
                        comesFromLogin = false;
                        requestPaymentOptions((isSuccessful) -> {
                            if (isSuccessful) {
                                // A failed plan list is only logged: the engagement updates and
                                // onSuccess below still run. A failed payment-options step, by
                                // contrast, ends the chain with onError.
                                requestListPlans((plansIsSuccessful) -> {
                                    if (!plansIsSuccessful) {
                                        GeneralLog.e(TAG, "List Plan failed");
                                    }

                                    EngagementRepositoryImpl.setUserProperties(mContext);
                                    EngagementRepositoryImpl.sendEvent(mContext, "updateDataInfo", new Bundle());

                                    // The notification token is re-registered only when the
                                    // engagement repository says it should be, so repeated
                                    // refreshes do not resend it each time.
                                    if (EngagementRepositoryImpl.shouldSendToken(mContext)) {
                                        EngagementRepositoryImpl.addToken(mContext);
                                    }

                                    if (isNetUserLogged) {
                                        EngagementRepositoryImpl.sendLoginSuccessEvent(MyApplication.getAppContext(), "net");
                                    }
                                    MyApplication.updateCrashReportingKeys(mContext);
                                    ControllerUpsellMapping.getInstance().callUpsellMappingService(true);

                                    // Receives the profile from requestUserProfile. After a failed
                                    // profile request this is an empty User rather than null.
                                    loginDataCallback.onSuccess(user);
                                });
                            } else {
                                GeneralLog.e(TAG, "Payment options failed");
                                loginDataCallback.onError(new Throwable("Payment options failed"));
                            }
                        });
                    } else {
                        GeneralLog.e(TAG, "Subscription failed");
                        loginDataCallback.onError(new Throwable("Subscription failed"));
                    }
                });
            } else {
                GeneralLog.e(TAG, "User profile failed");
                loginDataCallback.onError(new Throwable("User Profile failed"));
            }
        });
    }

    @Override
    public void saveLoginData(@NonNull LoginRegisterReq setup,
                              boolean isNetUserLogged,
                              @NonNull LoginDataCallback loginDataCallback) {

        // Set before updateUserSubscription runs, so the subscription step can tell that this
        // chain started from a login.
        comesFromLogin = true;
        // The notification token is read before the user data and disk storage are wiped. It is
        // written back once the new profile values are saved, so it outlives the session reset.
        String notId = EngagementRepositoryImpl.getToken(mContext);

        // Clearing runs before clearDataFromDiskUtility. For a different user, clearDownloadMusic
        // first sets CURRENT_SPOT_RULE to -1, and the disk clear then keeps that -1 rather than
        // the old rule.
        clearUserData(setup);

        MySubscription.resetInstance();

        MyQelloSubscription.resetInstance(mContext);

        MyStingraySubscription.resetInstance(mContext);

        // Every disk value except the spot rule and monthly plan price is gone after this call.
        // That is why all the new login values are written afterwards.
        clearDataFromDiskUtility();

        String email = setup.getEmail();
        String loginMethodSelected = setup.getLoginMethodSelected();
        String netUserType = setup.getNetUserType();
        String provisionPackError = setup.getProvisionPackError();
        String socialId = setup.getSocialId();
        String token = setup.getToken();
        // Store is dereferenced directly, so setup must carry a store. Its ISO country code also
        // selects the language stored next to it.
        String isoCountryCode = setup.getStore().isoCountryCode;

        DiskUtility.Builder builder = new DiskUtility.Builder(mContext);
        builder.putBoolean("isNetUserLogged", isNetUserLogged);
        builder.putString("openWelcome", "1");
        builder.putString("profile_email", email);
        builder.putString("netUserType", netUserType);
        builder.putString("profile_social_id", socialId);
        builder.putString("store_iso_country_code", isoCountryCode);

        String langByCountry = Store.getLangByCountry(isoCountryCode);
        builder.putString("store_iso_country_lang", langByCountry);

        // All the values in the builder are committed together here. Nothing above this line is
        // stored until apply runs.
        builder.apply();

        EngagementRepositoryImpl.setToken(mContext, notId);

        LoginRegisterReq.setToken(mContext, token);
        LoginRegisterReq.setLoginMethod(mContext, loginMethodSelected);

        ProvisionPackError.shouldSavePackError(provisionPackError, mContext);

        SinglePlayRepository singlePlayRepository = new SinglePlayRepository();
        singlePlayRepository.setSetupValue(2);

        // Drops the logout marker and sets the onboarding login/register flag, so other screens
        // see an active login in the memory cache.
        MemCacheHelper.getInstance().deleteFromCache("LOGOUT");
        KeysOnboarding onboarding = KeysOnboarding.INSTANCE;
        MemCacheHelper.getInstance().addMemCache(onboarding.getLOGIN_REGISTER_CACHE_KEY(), true);

        // The plan id is taken from the request when it has one, otherwise from the current
        // MySubscription instance.
        String id = getProductId(setup);
        MySubscription.savePlanId(id);

        mySubscription = setup.getSubscription();
        // The preview flag comes from the login profile when one was sent. The subscription is
        // then stored with it.
        if (setup.profile != null)
            mySubscription.setPreview(setup.profile.preview);

        mySubscription.saveSharedPreference(mContext);

        MyApplication.setSessionActive(true);

        // Starts the asynchronous profile → subscription → payment → plans chain. The caller's
        // callback is invoked only at the end of that chain.
        updateUserSubscription(isNetUserLogged, loginDataCallback);

        UserDataPersistentUtility userDataPersistentUtility = new UserDataPersistentUtility(mContext);
        userDataPersistentUtility.saveLatestActivityTimestamp();

        // KEEP leaves an inactivity job that is already scheduled in place rather than replacing
        // it.
        InactivityWorker.start(mContext, ExistingPeriodicWorkPolicy.KEEP);
    }

    /**
     * Reads the two values to keep, wipes all disk storage, then writes them back. Reading after
     * the clear would lose them. A missing spot rule is read with the default -1, so -1 is what
     * gets restored.
     */
    private void clearDataFromDiskUtility() {
        String monthlyPlanPrice = DiskUtility.getInstance().getValueDataStorage(mContext, "MONTHLY_PLAN_PRICE");
        int currentSpotRule = DiskUtility.getInstance().getValueDataStorage(mContext, "CURRENT_SPOT_RULE", -1);

        DiskUtility.getInstance().clearDisk(mContext);

        DiskUtility.getInstance().setValueDataStorage(mContext, "CURRENT_SPOT_RULE", currentSpotRule);
        DiskUtility.getInstance().setValueDataStorage(mContext, "MONTHLY_PLAN_PRICE", monthlyPlanPrice);
    }

    /**
     * Per-user stores (downloads, recommendations, recently played, DMCA data) are removed only
     * when isDifferentUser is true. Playlist caches, bubble notifications, the Facebook token and
     * image caches are always cleared.
     */
    public void clearUserData(LoginRegisterReq setup) {
        clearDownloadMusic(setup);
        clearRecommendations(setup);
        clearRecentlyPlayedInformation(setup);
        clearRecentlyPlayedAddons(setup);
        clearPersistentUserData(setup);
        clearDMCAData(setup);
        clearPlaylistCache();
        clearFacebookData();

        ImageManager.getInstance().clearDiskCache();
        ImageManager.getInstance().clearMemoryCache();

        // Pending requests are cancelled before the request cache is cleared, so no request from
        // the old session can run after the reset.
        RequestMusicManager.getInstance().cancelPendingRequests();

        // Clears the request cache except the APA entries. The metadata and assets tasks for the
        // current store country are passed to mark the entries to keep.
        RequestMusicManager.getInstance()
                .clearCacheWithoutAPA(MyApplication.getAppContext(),
                        new ApaMetadataRequestTask(mContext, Store.getCountryCode(FacebookSdk.getApplicationContext())),
                        new ApaAssetsRequestTask(mContext, Store.getCountryCode(FacebookSdk.getApplicationContext())));
    }

    /**
     * For a new user, downloads and the music, album, artist, photo and playlist tables are
     * deleted and the player is torn down. For the same user, only queued downloads are removed
     * and stored downloads stay.
     */
    private void clearDownloadMusic(LoginRegisterReq setup) {
        if (isDifferentUser(setup)) {
            GeneralLog.i(TAG, "clearDownloadMusic (isDifferentUser) ");

            DataHelper dataHelper = DataHelper.getInstance();
            dataHelper.deleteDownloadMusicsAll();
            dataHelper.deleteInfo("tb_album", "");
            dataHelper.deleteInfo("tb_artist", "");
            dataHelper.deleteInfo("tb_music", "");
            dataHelper.deleteInfo("tb_photos", "");
            dataHelper.deleteInfo("tb_lista_reproducao", "");
            dataHelper.deleteInfo("tb_free_playlist", "");
            dataHelper.deleteFreePlaylistTime();

            releasePlayerManager();

            // Resets the spot rule for the new user. clearDataFromDiskUtility later keeps this -1
            // through the disk wipe.
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "CURRENT_SPOT_RULE", -1);

        } else {
            PlayerMusicManager.getInstance().removeEnqueuedDownloads();
        }
    }

    private void clearRecommendations(LoginRegisterReq setup) {
        if (isDifferentUser(setup)) {
            GeneralLog.i(TAG, "clearRecommendations (isDifferentUser) ");
            RecommendationsRepositoryImpl recommendationsRepository = new RecommendationsRepositoryImpl(MyApplication.getAppContext());
            recommendationsRepository.deleteTable();
        }
    }

    @VisibleForTesting
    public void clearRecentlyPlayedInformation(LoginRegisterReq setup) {
        if (isDifferentUser(setup)) {
            GeneralLog.i(TAG, "clearRecentlyPlayedInformation (isDifferentUser) ");
            RecentlyPlayedRepositoryImpl repository = new RecentlyPlayedRepositoryImpl(MyApplication.getAppContext());
            repository.deleteAllEntities();
        }
    }

    public void clearRecentlyPlayedAddons(LoginRegisterReq setup) {
        if (isDifferentUser(setup)) {
            GeneralLog.i(TAG, "clearRecentlyPlayedAddons (isDifferentUser) ");
            AddonsRecentlyPlayedRepositoryImplK repository = new AddonsRecentlyPlayedRepositoryImplK(mContext);
            repository.deleteAllEntities();
        }
    }

    /**
     * Seed and recently-played timestamp are per-user and removed only for a new user. Bubble
     * notifications are removed on every login.
     */
    private void clearPersistentUserData(LoginRegisterReq setup) {
        UserDataPersistentUtility oUserDataPersistent = new UserDataPersistentUtility(
                MyApplication.getAppContext());

        if (isDifferentUser(setup)) {
            oUserDataPersistent.removeSeedInPreferences();
            oUserDataPersistent.removeRecentlyTimestamp();
        }

        oUserDataPersistent.removeBubbleNotifications(MyApplication.getAppContext());
    }

    /**
     * Player media info, skips, listened songs, search history, the interactions file cache and
     * first-free-play records are all removed together, and only when the profile id changed.
     */
    private void clearDMCAData(LoginRegisterReq setup) {
        if (isDifferentUser(setup)) {
            AsyncDbManager dbManager = new AsyncDbManager(mContext);
            dbManager.deletePlayerMediaInfo();

            SkipDaoImp skipDaoImp = new SkipDaoImp(mContext);
            skipDaoImp.deleteAll();

            ListenedSongDaoImp listenedSongDaoImp = new ListenedSongDaoImp(mContext);
            listenedSongDaoImp.deleteAll();

            SearchHistoryDaoImp searchHistory = new SearchHistoryDaoImp(mContext);
            searchHistory.clear();

            UserInteractionsRepositoryImpl interactions = new UserInteractionsRepositoryImpl(mContext);
            interactions.deleteFileCache();

            DiskFirstPlayFreeDao diskFirstPlayFreeDao = new DiskFirstPlayFreeDao(mContext);
            diskFirstPlayFreeDao.clear();
        }
    }

    private void clearPlaylistCache() {
        FollowedPlaylistsCacheHelper.remove();
        UserPlaylistsCacheHelper.remove();
        TopPlaylistCacheHelper.remove();
    }

    /**
     * Only clears the Facebook token when one is present; otherwise nothing is logged or changed.
     */
    private void clearFacebookData() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (null != accessToken) {
            GeneralLog.i(TAG, "clearFacebookData");
            AccessToken.setCurrentAccessToken(null);
        }
    }

    /**
     * Returns true only when the request has a profile with a non-empty id that differs, ignoring
     * case, from the last stored user id. For example "abc" against "ABC" counts as the same user.
     * A null setup, null profile or empty id returns false, so per-user data is kept.
     */
    @VisibleForTesting
    public boolean isDifferentUser(LoginRegisterReq setup) {
        return null != setup &&
                null != setup.profile &&
                !Util.isEmpty(setup.profile.id) &&
                !setup.profile.id.equalsIgnoreCase(MyApplication.getLastUserId());
    }

    private void requestUserProfile(@NonNull GenericCallback<User> callback) {
        ProfileDetailTask profileDetailTask = new ProfileDetailTask(mContext);
        // On success the profile is stored and handed to UserNameUtil before the chain continues.
        // Later steps and the final onSuccess see the saved user.
        profileDetailTask.setOnRequestSuccess(data -> {
            data.saveSharedPreference(mContext);
            UserNameUtil.Companion.setUser(data);
            callback.onSuccess(data);
        });

        // On failure the callback still receives a new empty User. The null check in
        // updateUserSubscription passes, and the chain continues with that empty profile.
        profileDetailTask.setOnRequestFailed(data -> callback.onSuccess(new User()));
        sendRequest(profileDetailTask);
    }

    private void requestSubscription(@NonNull GenericCallback<MySubscription> callback) {
        // The subscription cache is dropped first so the request below fetches current data rather
        // than a cached response.
        MySubscriptionController.clearSubscriptionCache(context);

        if (useGatewayBr) {
            RequestTask<UserMe> userProfileTask = new UserMeTask<>(context);

            userProfileTask.setOnRequestSuccess((data) -> {
                // In gateway mode the single UserMe response feeds the Qello, Stingray and
                // download subscriptions, the payment flags, the plan and the main subscription.
                // The later payment and plan steps therefore have nothing left to do.
                Subscriptions activeSubscription = UserMeUtil.filterSubscription(data);

                data.getQelloSubscription().saveSharedPreference(context);
                data.getStingraySubscription().saveSharedPreference(context);
                data.getDownloadSubscription().saveSharedPreference(context);

                savePaymentMethod(activeSubscription, data.getUserPayments());
                savePlan(activeSubscription);

                MySubscription subscription = data.getMySubscription();
                subscription.saveSharedPreference(context);
                callback.onSuccess(subscription);
            });

            // Both paths fall back to the mySubscription field on failure. After saveLoginData
            // that is the login subscription; without one it is null, and updateUserSubscription
            // reports "Subscription failed".
            userProfileTask.setOnRequestFailed((data) -> callback.onSuccess(mySubscription));

            RequestMusicManager.getInstance().addRequest(userProfileTask);
        } else {
            RequestTask<MySubscription> subscriptionTask = new GetActiveSuscriptionTask<>(context);

            subscriptionTask.setOnRequestSuccess((data) -> {
                // The singleton is reset before the new data is saved, so values from the earlier
                // subscription do not mix with the response.
                MySubscription.resetInstance();
                savePaymentMethod(data);
                data.saveSharedPreference(context);
                callback.onSuccess(data);
            });

            subscriptionTask.setOnRequestFailed((data) -> callback.onSuccess(mySubscription));

            RequestMusicManager.getInstance().addRequest(subscriptionTask);
        }
    }

    private void requestPaymentOptions(@NonNull GenericCallback<Boolean> callback) {
        if (useGatewayBr) {
            // In gateway mode requestSubscription has already stored the payment flags, so this
            // step reports success at once.
            callback.onSuccess(true);
        } else {
            UserPaymentTask userPaymentTask = new UserPaymentTask(mContext);

            userPaymentTask.setOnRequestSuccess((data) -> {
                String suggestingPayment = "";
                // Missing user data gives payment type 0, which matches no case in the switch
                // below, so no suggestion or current type is stored.
                int currentPaymentType = data.getUser() != null ? Util.toInt(data.getUser().getCurrent_payment_type(), 0) : 0;
                DiskUtility.Builder builder = new DiskUtility.Builder(mContext);

                if (data.getStore() != null && !data.getStore().isEmpty()) {
                    for (PaymentOptionsReq.StoreItem item : data.getStore()) {
                        int paymentType = Util.toInt(item.getIdPaymentType(), 0);
                        // Only payment types valid for this user are stored. The key embeds the
                        // type id: for id 3 the keys become "payment3_name" and "payment3_arg".
                        if (data.getUser() != null && PaymentTypeReq.isValidPaymentMethod(paymentType, data.getUser())) {
                            builder.putString("payment%_name".replace("%", item.getIdPaymentType() + ""), item.getName());
                            builder.putString("payment%_arg".replace("%", item.getIdPaymentType() + ""),
                                    PaymentTypeReq.getPaymentArg(paymentType, PaymentTypeReq.getPaymentArgs(paymentType, data.getUser())));
                        }
                    }
                }

                if (data.getUser() != null) {
                    // Types 3/7, 2/21 and 4 always set a suggestion. Type 1 sets one only when the
                    // user has a mobile number, which is then stored too. Type 10 stores the
                    // current type without a suggestion. Any other type stores nothing.
                    switch (currentPaymentType) {
                        case 3:
                        case 7:
                            suggestingPayment = "has_payment_credit_card";
                            break;
                        case 2:
                        case 21:
                            suggestingPayment = "has_payment_phone";
                            break;
                        case 1:
                            if (!Util.isEmpty(data.getUser().getMobile())) {
                                builder.putString("phoneNumber", data.getUser().getMobile());
                                suggestingPayment = "has_payment_mobile";
                            }
                            break;
                        case 4:
                            suggestingPayment = "has_payment_prepaid_card";
                            break;
                        case 10:
                            builder.putInt("current_payment_type", currentPaymentType);
                            break;
                    }

                    // suggestingPayment itself is not written. It only decides whether
                    // current_payment_type is stored.
                    if (!Util.isEmpty(suggestingPayment)) {
                        builder.putInt("current_payment_type", currentPaymentType);
                    }
                }

                builder.apply();

                // The success path always reports true. Only a failed request ends the chain with
                // onError in updateUserSubscription.
                callback.onSuccess(true);
            });

            userPaymentTask.setOnRequestFailed((data) -> callback.onSuccess(false));
            sendRequest(userPaymentTask);
        }
    }

    private void requestListPlans(@NonNull GenericCallback<Boolean> callback) {
        if (useGatewayBr) {
            callback.onSuccess(true);
        } else {
            UnlimitedSubscriptionListTask listPlanTask = new UnlimitedSubscriptionListTask(mContext);

            listPlanTask.setOnRequestSuccess((data) -> {
                // The callback fires before the matching plan is written, so whatever the chain
                // does next may run while Plan still holds the values set in requestSubscription.
                callback.onSuccess(true);

                if (data != null && data.getMySubscription() != null && !Util.isEmpty(data.getMySubscription().getId())) {
                    if (data.getProducts() != null && !data.getProducts().isEmpty()) {
                        for (ProductsReq.Product product : data.getProducts()) {
                            // Ids are compared ignoring case. Each product whose id matches the
                            // active subscription overwrites and saves the Plan details.
                            if (product.getId().equalsIgnoreCase(data.getMySubscription().getId())) {
                                Plan plan = Plan.getInstance(mContext);
                                plan.setDescription_special_condition(data.getMySubscription().getDescription_special_condition());
                                plan.setCanCancel(data.isShowCancelButton());
                                plan.setDaysToExpire(product.getDaysToExpire());
                                plan.setLabel(product.getLabel());
                                plan.setName(product.getName());
                                plan.setCurrSymbol(product.getCurrSymbol());
                                plan.saveSharedPreference(mContext);
                            }
                        }
                    }
                }
            });

            listPlanTask.setOnRequestFailed((data) -> callback.onSuccess(false));

            // Any cached response for this task is dropped before sending, so the plan details
            // come from the server.
            RequestMusicManager.getInstance().clearCache(listPlanTask);
            sendRequest(listPlanTask);
        }
    }

    /**
     * Legacy-path plan update. A provision subscription always maps to payment id 6. Otherwise the
     * type is parsed as a number, e.g. "7" gives 7. A non-numeric or null type throws
     * NumberFormatException and is looked up by name through PaymentType instead.
     */
    private void savePaymentMethod(MySubscription mySubscription) {
        Plan plan = Plan.getInstance(mContext);

        if (mySubscription != null) {
            String paymentType = mySubscription.getPaymentType();
            int paymentId;

            try {
                paymentId = mySubscription.isProvision() ? 6 : Integer.parseInt(paymentType);
            } catch (NumberFormatException e) {
                paymentId = PaymentType.getPaymentId(paymentType);
            }

            plan.id = mySubscription.getProductId();
            plan.currSymbol = mySubscription.getCurrencySymbol();
            plan.price = mySubscription.getPrice();
            plan.setPaymentType(paymentId);
            plan.saveSharedPreference(mContext);
        }
    }

    /**
     * Gateway-path payment flags: types 3, 7 and 16 mark a credit card, 1 marks mobile and saves
     * the MSISDN when details exist, 2 and 21 mark a phone. payments is iterated directly, so it
     * must be non-null.
     */
    private void savePaymentMethod(Subscriptions mySubscription, List<UserPayments> payments) {
        DiskUtility.Builder builder = new DiskUtility.Builder(mContext);

        for (UserPayments item : payments) {
            switch (item.getIdPaymentType()) {
                case 3:
                case 7:
                case 16:
                    builder.putBoolean("has_payment_credit_card", true);
                    break;
                case 1:
                    builder.putBoolean("has_payment_mobile", true);
                    if (item.getDetails() != null) {
                        builder.putString("phoneNumber", item.getDetails().getMsisdn());
                    }
                    break;
                case 2:
                case 21:
                    builder.putBoolean("has_payment_phone", true);
                    break;
            }
        }

        // The current type comes from the active subscription's payment, not from the list above.
        // It is written only when that payment exists.
        if (mySubscription != null && mySubscription.getPayment() != null) {
            builder.putInt("current_payment_type", mySubscription.getPayment().getIdPaymentType());
        }

        builder.apply();
    }

    private void savePlan(Subscriptions data) {
        Plan plan = Plan.getInstance(mContext);

        // The plan is saved only when the subscription has both a payment and a product. Otherwise
        // the Plan instance is left unchanged.
        if (data != null && data.getPayment() != null && data.getProduct() != null) {
            int paymentType = data.getPayment().getIdPaymentType();

            plan.id = String.valueOf(data.getProduct().getId());
            plan.currSymbol = data.getProduct().getCurrencySymbol();
            plan.price = String.valueOf(data.getProduct().getPrice());
            plan.setCanCancel(data.getCancelScheduled());
            // The label is mapped from the product id as an int, falling back to 0 when it does
            // not parse, together with the payment type.
            plan.label = ArgentinaBrasilMappingUtil.getLabel(Util.toInt(plan.id, 0), paymentType, context);
            plan.setPaymentType(paymentType);
            plan.saveSharedPreference(mContext);
        }
    }

    /**
     * Removes downloads, releases the player and then kills the singleton, in that order, so no
     * downloads from the previous user stay tied to the player instance.
     */
    @VisibleForTesting
    public void releasePlayerManager() {
        PlayerMusicManager.getInstance().removeAllDownloads();
        PlayerMusicManager.getInstance().release();
        PlayerMusicManager.killInstance();
    }

    /**
     * The request's product id wins when it is non-empty. Otherwise the current MySubscription
     * product id is used, and "" when neither exists. For example, a request id "" with a stored
     * id "12" returns "12".
     */
    @VisibleForTesting
    public String getProductId(LoginRegisterReq loginRegisterReq) {
        String idFromRequest = (loginRegisterReq == null) ? "" : loginRegisterReq.getProductId();
        String id = (MySubscription.getInstance(mContext) != null) ? MySubscription.getInstance(mContext).getProductId() : "";

        return (Util.isEmpty(idFromRequest)) ? id : idFromRequest;
    }
}
