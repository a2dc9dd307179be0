/*
 * Registration variant of the SMS code step. It keeps the base presenter's error handling and,
 * after it, sends one error analytic per failure: network, service message, or generic.
 */
package com.alrarix.register.presenter;

import com.alrarix.interfaces.mvp.SmsCodeMVP;
import com.alrarix.models.exceptions.CustomNetworkException;
import com.alrarix.presenter.SmsCodePresenter;
import com.draralor.imk.utils.Util;

public class RegisterSmsCodePresenter extends SmsCodePresenter {


    public RegisterSmsCodePresenter(SmsCodeMVP.View view, SmsCodeMVP.Model model) {
        super(view, model);
    }

    @Override
    public void sendScreenAnalytic() {
        model.sendScreenAnalytic();
    }

    @Override
    public void onSmsCodeError(final Throwable throwable) {
        // The base handling runs first, then the analytics.
        super.onSmsCodeError(throwable);
        validateAnalyticByError(throwable);
    }

    private void validateAnalyticByError(Throwable throwable) {
        // A network error wins over its message; a null throwable or an empty message gives the
        // generic event.
        if (throwable instanceof CustomNetworkException) {
            model.sendErrorNetworkAnalytic();
        } else if (throwable != null && !Util.isEmpty(throwable.getMessage())) {
            model.sendErrorService(throwable.getMessage());
        } else {
            model.sendErrorGeneric();
        }
    }
}
