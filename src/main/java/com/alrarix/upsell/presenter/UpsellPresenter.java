/*
 * Drives the upsell activation form, where the user picks a plan and, without a stored payment
 * method, also confirms a phone number through an SMS code. setValues fetches the plans and then
 * the payment options one after the other, fills the model and the view, and applies any
 * preselected plan through selectedPlan. The picker, phone and code inputs, read back through the
 * view, decide whether the submit button is enabled. Phone checks go through getErrorMsgNumber,
 * whose InputError codes choose the alert that is shown.
 */
package com.alrarix.upsell.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alrarix.upsell.contract.UpsellContract;
import com.alrarix.upsell.model.vo.PlanPicker;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpsellPresenter implements UpsellContract.Presenter {

    /**
     * View reference
     */
    private UpsellContract.View view;
    /**
     * Model reference
     */
    private UpsellContract.Model model;

    /**
     * Constructor
     *
     * @param view
     * @param model
     */
    public UpsellPresenter(@NonNull UpsellContract.View view, @NonNull UpsellContract.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Enables the button when all fields are valid
     */
    private void validateEnableButton() {
        // Called after each change that can alter validity, so the enabled state always follows
        // isValidSubmit.
        view.enableButton(isValidSubmit());
    }

    /**
     * Handles error dialogs
     *
     * @param inputError Type of error
     */
    private void showErrorMessage(@InputError int inputError) {
        // NOT_ERROR has no case and shows nothing; callers only pass a code after
        // hasValidPhoneNumber has failed.
        switch (inputError) {
            case InputError.ERROR_EMPTY:
                view.showSimpleAlert(model.getTextEmptyField());
                break;
            case InputError.ERROR_LENGTH:
                view.showSimpleAlert(model.getTextErrorLength());
                break;
        }
    }

    /**
     * Button activate
     */
    @Override
    public void clickBtnActive() {
        // An invalid form shows no alert here; the button state is just refreshed.
        if (isValidSubmit()) {
            PlanPicker planPicker = model.getPlanSelected();
            if (planPicker != null) {
                // Plan types other than 0, 1 and 2 do nothing.
                switch (planPicker.getType()) {
                    case 0:
                        view.showSimpleAlert(model.getErrorNoSelection());
                        break;
                    case 2:
                        view.redirectPromo(false);
                        break;
                    case 1:
                        view.redirectProduct(planPicker);
                        break;
                }
            } else {
                // With no plan stored in the model, the picker is shown as unselected and its text
                // is cleared.
                view.setSelectedPickerPlan(false);
                view.setValuesPickerPlan("");
            }
        } else {
            validateEnableButton();
        }
    }

    /**
     * listener input list
     */
    @Override
    public void clickInputPlan() {
        // The keyboard opened for the phone input is hidden before the plan popup appears.
        Util.hideKeyboard(view.getPhoneInput());
        view.showPopup(model.getListPlans());
    }

    /**
     * Get the error code for an input phone number
     *
     * @param input
     * @return
     */
    @VisibleForTesting
    public int getErrorMsgNumber(String input) {
        int minDigits = model.getMinDigits();
        int maxDigits = model.getMaxDigits();

        if (Util.isEmpty(input)) {
            return InputError.ERROR_EMPTY;
        } else if (input.length() < minDigits || input.length() > maxDigits) {
            return InputError.ERROR_LENGTH;
        }
        return InputError.NOT_ERROR;
    }

    /**
     * Validate the all fields
     *
     * @return true if the fields are valid
     */
    @VisibleForTesting
    public boolean isValidSubmit() {
        boolean hasPaymentMethod = model.hasPaymentMethod();
        // A missing input counts as invalid instead of failing.
        boolean isValidPicker = view.getPickerInput() != null && view.getPickerInput().isValid();
        boolean isValidPhone = view.getPhoneInput() != null && view.getPhoneInput().isValid();
        boolean isValidCode = view.getCodeInput() != null && view.getCodeInput().isValid();

        // With a payment method already on file, only the picker matters; otherwise the phone and
        // code inputs must also be valid.
        if (hasPaymentMethod) {
            return isValidPicker;
        } else {
            return isValidPicker && isValidPhone && isValidCode;
        }
    }

    /**
     * called from dailog to set the plan picker to the model
     *
     * @param planPicker Plan selected
     */
    @Override
    public void selectedPlan(@NonNull PlanPicker planPicker) {
        // The plan is stored first, so clickBtnActive later reads this choice from the model.
        model.setPlanSelected(planPicker);
        // Type 2 gets the bundle button text and types 1 and 2 mark the picker selected; any other
        // type keeps the activate text and leaves the picker unselected.
        switch (planPicker.getType()) {
            case 2:
                view.setButtonText(model.getButtonTextBundle());
                view.setSelectedPickerPlan(true);
                break;
            case 1:
                view.setButtonText(model.getButtonTextActivate());
                view.setSelectedPickerPlan(true);
                break;
            default:
                view.setButtonText(model.getButtonTextActivate());
                view.setSelectedPickerPlan(false);
                break;
        }
        view.setValuesPickerPlan(planPicker.getName());
        boolean hasToShowInfo = model.hasToShowInfo(planPicker);

        if (hasToShowInfo) {
            view.setInfoText(model.getTextInfo(planPicker));
        }
        // The info area is hidden when the model has no info for the plan; the text is only
        // updated when it will be shown.
        view.showInfoText(hasToShowInfo);
        validateEnableButton();
    }

    /**
     * Initializes the presenter.
     */
    @Override
    public void setValues() {
        view.showLoading();
        //List of Plans
        model.fetchListPlans(req -> {
            //List of payments options
            model.fetchUserPaymentOptions(paymentOptionsReq -> {
                // Both responses go into the model before any getter below reads them.
                model.setPaymentOptions(paymentOptionsReq);
                model.setProductRequest(req);
                view.setBullets(model.getListBullets());
                view.showPaymentMethod(model.hasPaymentMethod());
                view.showLogo(model.getImageByStore());
                if (model.hasPaymentMethod()) {
                    view.setPhoneLabel(model.getPhoneNumber());
                }
                view.setMaxLength(model.getMaxDigits());
                view.showMoreInfo(Util.isEmpty(req.getPromotionSeeMoreInfo()));
                if (model.hasPreSelectedPicker(model.getListPlans())) {
                    // A preselected plan goes through selectedPlan, so button text, info and
                    // enablement are updated exactly as for a user's choice.
                    selectedPlan(model.getPreSelectedPicker(model.getListPlans()));
                }
                // Loading is hidden only on full success; on failure the retry dialog takes over.
                view.hideLoadingImmediately();
            }, this::showRetryDialog);
        }, this::showRetryDialog);
    }

    /**
     * Validate phone number and fetch SMS
     *
     * @param phone Input phone
     */
    @Override
    public void validateNumber(@NonNull String phone) {
        // The SMS is requested only for a number that passes the length check; otherwise the
        // matching empty or length alert is shown.
        if (hasValidPhoneNumber(phone)) {
            view.showLoading();
            model.fetchSMS(phone, isSuccess -> {
                view.hideLoadingImmediately();
                view.setValuePhone(phone);
                view.setSelectedMobile(true);
                // Any earlier code is cleared, because the new SMS needs a new code.
                view.clearCode();
                view.showDialogSMS();
                validateEnableButton();
            }, throwable -> {
                view.hideLoadingImmediately();
                view.showSimpleAlert(model.getTextInvalidPhone());
            });
        } else {
            showErrorMessage(getErrorMsgNumber(phone));
        }
    }

    /**
     * Validates the phone number and the SMS code
     *
     * @param phone Input phone
     * @param code  Input code
     */
    @Override
    public void validateCode(String phone, String code) {
        // The phone is checked again because the code is confirmed together with the number.
        if (hasValidPhoneNumber(phone)) {
            if (Util.isEmpty(code)) {
                view.showSimpleAlert(model.getTextEmptyField());
            } else {
                view.showLoading();
                model.fetchCode(phone, code, hasPreviousSubscription -> {
                    view.hideLoadingImmediately();
                    // A previous subscription sends the user to the promo with true, which differs
                    // from the false that clickBtnActive passes for type 2.
                    if (hasPreviousSubscription) {
                        view.redirectPromo(true);
                    } else {
                        view.setValueCode(code);
                        view.setSelectedCode(true);
                        validateEnableButton();
                    }
                }, throwable -> {
                    view.hideLoadingImmediately();
                    view.showSimpleAlert(model.getTextInvalidCode());
                });
            }
        } else {
            showErrorMessage(getErrorMsgNumber(phone));
        }
    }

    /**
     * Listener click see more
     */
    @Override
    public void clickSeeMore() {
        view.showDialogSeeMore(model.getTextSeeMore());
    }

    /**
     * Validates if it is a valid phone number
     *
     * @param phoneNumber to validate
     * @return true/false
     */
    @VisibleForTesting
    public boolean hasValidPhoneNumber(String phoneNumber) {
        // True only when getErrorMsgNumber returns NOT_ERROR, that is, for a non-empty input whose
        // length lies within the model's bounds.
        return getErrorMsgNumber(phoneNumber) == InputError.NOT_ERROR;
    }

    /**
     * Prepares the dialog and does action
     *
     * @param throwable
     */
    @VisibleForTesting
    public void showRetryDialog(Throwable throwable) {
        // Retry runs setValues again, which fetches both the plans and the payment options.
        view.showRetryDialog(this::setValues, () -> view.backNavigation(), throwable);
    }

    /**
     * Errors types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputError {
        int ERROR_EMPTY = 0;
        int ERROR_LENGTH = 1;
        int NOT_ERROR = -1;
    }
}
