/*
 * Drives the FAQ screen. On view creation it reports the screen name, then requests the questions,
 * passing itself to the model as both the success callback and the error callback. Success fills
 * the view and hides loading. An error is logged inside an AlertGenericException, then the view
 * shows an error state and hides loading. onDestroy cancels the model's pending requests.
 */
package com.alrarix.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.HelpMVP;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.Question;

import java.util.List;

public class HelpPresenter implements HelpMVP.Presenter, GenericCallback<List<Question>>, ErrorCallback {
    private HelpMVP.View view;
    private HelpMVP.Model model;

    public HelpPresenter(HelpMVP.View view, HelpMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onError(Throwable throwable) {
        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", throwable));

        view.showError();
        view.hideLoadingImmediately();
    }

    @Override
    public void onViewCreated() {
        model.sendScreenName();
        requestFaqs();
    }

    @Override
    public void requestFaqs() {
        view.showLoading();
        model.getFaq(this, this);
    }

    @Override
    public void onSuccess(List<Question> questions) {
        view.showFaq(questions);
        view.hideLoadingImmediately();
    }

    @Override
    public void onDestroy() {
        model.cancelPendingRequests();
    }
}
