/*
 * Backs the country chooser: fetches the country list from the stores request, saves the chosen
 * country's language and code, and decides what follows the choice. shouldLaunchHeaderEnrichment
 * drives that step. When LoginHEUtil allows it, it tries loginHE, saves a successful login through
 * LoginDataRepository and then opens the responsive UI activity. A failed or unsuccessful login,
 * or no permission to try, opens the landing screen for the store's country instead.
 */
package com.alrarix.mvp.models;

import android.app.Activity;

import com.alrarix.interfaces.mvp.NewCountryChooserMVP;
import com.alrarix.landing.model.LoginRepositoryImpl;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetStoresTask;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.interfaces.LoginRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.LoginHEUtil;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.PromotionsUtils;

import java.util.List;

public class NewCountryChooserModel implements NewCountryChooserMVP.Model {

    /**
     * Serves both as the Context for requests and storage and as the Activity navigation starts
     * from.
     */
    private final Activity activity;

    public NewCountryChooserModel(final Activity context) {
        activity = context;
    }

    private void executeLoginActions(LoginRegisterReq loginRegisterReq) {
        // Either outcome opens the responsive UI activity; only success records the login status
        // through LoginHEUtil first.
        new LoginDataRepository(activity).saveLoginData(loginRegisterReq, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onError(final Throwable throwable) {
                Connectivity.goResponsiveUIActivity(activity);
            }

            @Override
            public void onSuccess(final User user) {
                LoginHEUtil.saveStatus(activity);
                Connectivity.goResponsiveUIActivity(activity);
            }
        });

    }

    private void goNewLanding(LoginRegisterReq loginRegisterReq) {
        // Dereferences loginRegisterReq.store, so the request must carry a store here.
        PromotionsUtils.startNewLanding(activity, loginRegisterReq.store.isoCountryCode);
    }

    @Override
    public void executeCommonFlow(RequestTask.OnRequestListenerSuccess<List<CountryItem>> onRequestListenerSuccess, RequestTask.OnRequestListenerFailed<Throwable> onRequestListenerFailed) {
        // The common flow is just the stores request, with results going straight to the given
        // listeners.
        requestStoresDetail(onRequestListenerSuccess, onRequestListenerFailed);
    }

    @Override
    public boolean isApaMetadataInitialized() {
        return ApaManager.getInstance().getMetadata().isInitialized();
    }

    @Override
    public void requestStoresDetail(final RequestTask.OnRequestListenerSuccess<List<CountryItem>> successCallback,
                                final RequestTask.OnRequestListenerFailed<Throwable> failCallback) {

        RequestTask<List<CountryItem>>task = new GetStoresTask(activity);
        task.setOnRequestSuccess(successCallback);
        task.setOnRequestFailed(failCallback);
        // Queued on the shared RequestMusicManager, not through a base model's sendRequest.
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void saveCountryCodePreferences(CountryItem countryItem) {
        // Stores the language first, then applies the country code through Store.changeLang.
        DiskUtility.getInstance().setLanguage(countryItem.getLanguage());
        Store.changeLang(activity, countryItem.getIsoCountryCode());
    }

    @Override
    public void shouldLaunchHeaderEnrichment(LoginRegisterReq loginRegisterReq) {
        LoginRepository loginRepository = new LoginRepositoryImpl(activity);
        // Set before choosing a path, so it holds on every branch below.
        MyApplication.setFirstLogin(true);
        if (LoginHEUtil.allowLoginHEMobile(activity)) {
            loginRepository.loginHE(new LoginRepository.LoginRepositoryCallback() {
                @Override
                public void onError(final Throwable throwable) {
                    goNewLanding(loginRegisterReq);
                }

                @Override
                public void onSuccess(final LoginRegisterReq loginRegisterReq) {
                    if (loginRegisterReq.isSuccessLogin()) {
                        // Records in the memory cache whether new onboarding is on, before the
                        // login is saved.
                        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING", ApaManager.getInstance().getMetadata().useNewOnboarding());

                        AnalyticsManager.getInstance(activity).sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_LOGIN_ACTION");

                        executeLoginActions(loginRegisterReq);
                    } else {
                        // An unsuccessful login opens the landing screen using the returned
                        // request's store.
                        goNewLanding(loginRegisterReq);
                    }
                }
            });
        } else {
            // When loginHE is not allowed, the landing screen opens directly.
            goNewLanding(loginRegisterReq);
        }
    }
}
