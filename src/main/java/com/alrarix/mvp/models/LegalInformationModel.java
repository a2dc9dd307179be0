/*
 * Fetches the privacy policy or the terms and conditions for the device's store country and saved
 * language, then hands the presenter the text and a title from ApaManager metadata. Both requests
 * go through the shared request manager. The failure flag tells the presenter which document
 * failed: false for privacy, true for terms.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.LegalInformationMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PrivacyTask;
import com.alrarix.managers.request.tasks.TermsAndConditionsTask;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.Store;

public class LegalInformationModel implements LegalInformationMVP.Model {

    private final LegalInformationMVP.Presenter presenter;
    private final Context context;
    /**
     * Taken once at construction; the titles are read from its metadata only when a request
     * succeeds.
     */
    private final ApaManager apaManager;

    /**
     * Metadata key for the title shown with the privacy text.
     */
    private static final String PRIVACY_APA_KEY = "title_privacy_policies";
    private static final String TERMS_CONDITIONS_APA_KEY = "title_terms_conditions";

    public LegalInformationModel(LegalInformationMVP.Presenter presenter, Context context) {
        apaManager = ApaManager.getInstance();
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void getPrivacyLegals() {
        PrivacyTask task = new PrivacyTask(context);
        // Country and language are read on every call, so a change made between calls is picked
        // up.
        task.setCountry(Store.getCountryCode(context));
        task.setLang(DiskUtility.getInstance().getLanguage());
        task.setNecessaryMakeRequest(true);
        // The title is looked up when the callback runs, not when the task is built.
        task.setOnRequestSuccess((String info) -> presenter.onRequestSucceed(info, apaManager.getMetadata().getString(PRIVACY_APA_KEY)));
        // false marks a privacy failure; the terms request below passes true.
        task.setOnRequestFailed((Throwable error) -> presenter.onRequestFailed(false,error));
        executeTask(task);
    }

    @Override
    public void getTermsAndConditionsLegals() {
        TermsAndConditionsTask task = new TermsAndConditionsTask(context);
        task.setCountry(Store.getCountryCode(context));
        task.setLang(DiskUtility.getInstance().getLanguage());
        task.setOnRequestSuccess((String info) -> presenter.onRequestSucceed(info, apaManager.getMetadata().getString(TERMS_CONDITIONS_APA_KEY)));
        task.setOnRequestFailed((Throwable error) -> presenter.onRequestFailed(true,error));
        task.setNecessaryMakeRequest(true);
        executeTask(task);
    }

    /**
     * Queues the task on the shared request manager rather than running it here.
     */
    private void executeTask(RequestTask task) {
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendScreenName() {
        // Reports the same screen name for both documents.
        FirebaseEngagement.sendScreen(context, "configs_tnc");
    }
}
