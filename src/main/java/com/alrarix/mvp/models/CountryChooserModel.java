/*
 * Model for the country chooser. It fetches the store list as countries through the request queue
 * and reports success or failure to the presenter, and it saves the chosen country's language and
 * store code. It then decides where login continues. When header-enrichment login is allowed on
 * mobile it tries that first: a successful result saves the session and opens the main UI. An
 * error or an unsuccessful response falls back to the new landing screen for the request's store
 * country.
 */
package com.alrarix.mvp.models;

import android.app.Activity;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.CountryChooserMVP;
import com.alrarix.landing.model.LoginRepositoryImpl;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetStoresTask;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.interfaces.LoginRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.upgrade.model.AbstractUpgradeModel;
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

public class CountryChooserModel extends AbstractUpgradeModel implements CountryChooserMVP.Model {

    private final CountryChooserMVP.Presenter presenter;
    /**
     * Held as an Activity, and every request, preference and navigation call in this class
     * receives it.
     */
    private final Activity context;

    public CountryChooserModel(CountryChooserMVP.Presenter presenter, Activity context) {
        super(presenter, context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void executeCommonFlow() {
        // The common flow here consists only of requesting the store list.
        requestStoresDetail();
    }

    @Override
    public boolean isApaMetadataInitialized() {
        return ApaManager.getInstance().getMetadata().isInitialized();
    }

    @Override
    public void requestStoresDetail() {
        GetStoresTask getStoresTask = new GetStoresTask(context);
        // The cast fixes the listener type, so the presenter method reference receives the list of
        // countries.
        getStoresTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List<CountryItem>>) presenter::onRequestCountriesSucceed);
        // Failures are logged before the presenter is told.
        getStoresTask.setOnRequestFailed(throwable -> {
            GeneralLog.e(throwable);
            presenter.onRequestCountriesFailed(throwable);
        });
        RequestMusicManager.getInstance().addRequest(getStoresTask);
    }

    @Override
    public void saveCountryCodePreferences(CountryItem countryItem) {
        // The language is stored on disk before the store language is switched to the country's
        // ISO code.
        DiskUtility.getInstance().setLanguage(countryItem.getLanguage());
        Store.changeLang(context, countryItem.getIsoCountryCode());
    }

    @Override
    public void shouldLaunchHeaderEnrichment(final LoginRegisterReq loginRegisterReq) {
        LoginRepository loginRepo = new LoginRepositoryImpl(context);

        // Set before any branch runs, so it holds on every path, including the fallback to
        // landing.
        MyApplication.setFirstLogin(true);

        if (LoginHEUtil.allowLoginHEMobile(context)) {
            loginRepo.loginHE(new LoginRepository.LoginRepositoryCallback() {
                @Override
                public void onError(Throwable e) {
                    // A failed header-enrichment attempt falls back to landing with the original
                    // request, not a response.
                    goNewLanding(loginRegisterReq);
                }

                @Override
                public void onSuccess(LoginRegisterReq loginRegisterResp) {
                    if (loginRegisterResp.isSuccessLogin()) {
                        // Records whether the new onboarding is in use, under the same key that
                        // BaseLoginModel.saveFlagOnboarding writes.
                        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING", ApaManager.getInstance().getMetadata().useNewOnboarding());
                        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_LOGIN_ACTION");
                        executeLoginActions(loginRegisterResp);
                    } else {
                        // For an unsuccessful response, landing uses the returned object's store
                        // country.
                        goNewLanding(loginRegisterResp);
                    }
                }
            });
        } else {
            goNewLanding(loginRegisterReq);
        }
    }

    private void executeLoginActions(LoginRegisterReq loginRegisterReq) {
        LoginDataRepository loginRepo = new LoginDataRepository(context);
        // The main UI opens whether saving succeeds or fails. Only success also saves the
        // header-enrichment status.
        loginRepo.saveLoginData(loginRegisterReq, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                LoginHEUtil.saveStatus(context);
                Connectivity.goResponsiveUIActivity(context);
            }

            @Override
            public void onError(Throwable e) {
                Connectivity.goResponsiveUIActivity(context);
            }
        });
    }

    private void goNewLanding(LoginRegisterReq loginRegisterReq) {
        // Reads store.isoCountryCode directly from the request object.
        PromotionsUtils.startNewLanding(context, loginRegisterReq.store.isoCountryCode);
    }
}
