/*
 * Presenter for the birth-date step. init turns the model's ages in years into epoch-millisecond
 * bounds and a default for the picker. After Next, the base class submits the profile edit. On
 * success, getDate reads the picker and formats the date, the model saves it and analytics are
 * sent before moving on. A false result is routed to onFailed, which shows the generic error
 * toast.
 */
package com.alrarix.complete_user_data.presenter;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.alrarix.complete_user_data.contract.BirthDateMVP;
import com.alrarix.complete_user_data.model.BirthDateModel;

import java.util.Calendar;

public class BirthDatePresenter extends CompleteDataPresenter implements BirthDateMVP.Presenter {

    /**
     * Pattern for android.text.format.DateFormat, e.g. 5 January 2000 becomes "05-01-2000".
     */
    private final CharSequence dateFormat = "dd-MM-yyyy";
    private BirthDateMVP.Model model;
    private BirthDateMVP.View view;

    public BirthDatePresenter(BirthDateMVP.View view, BirthDateMVP.Model model) {
        super(view, model);
        this.model = model;
        this.view = view;
    }

    @NonNull
    private Long getDateMinusYears(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.getTime();
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTime().getTime();
    }

    @Override
    @NonNull
    public String getDate() {
        int day = view.getDayOfMonth();
        int month = view.getMonth();
        int year = view.getYear();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so getMonth must return 0 for January; (2000, 0, 5)
        // formats as "05-01-2000". The time of day stays at the current time.
        calendar.set(year, month, day);
        calendar.getTime();
        return DateFormat.format(dateFormat, calendar).toString();
    }

    @Override
    public void init() {
        // A larger age gives an earlier date, so the maximum age sets the picker's minimum and the
        // minimum age its maximum. For example, with ages 18 and 100, any date from 100 to 18
        // years ago is allowed.
        Long min = getDateMinusYears(model.getMinAge());
        Long max = getDateMinusYears(model.getMaxAge());
        Long current = getDateMinusYears(model.getDefault());
        view.configureMinDate(max);
        view.configureMaxDate(min);
        view.configureDefault(current);
    }

    @Override
    public void onFailed(Throwable response) {
        view.hideLoadingImmediately();
        view.openToast(model.getApaText("UNEXPECTED_ERROR"));
    }

    @Override
    public void onSuccess(Boolean response) {
        // A false response goes through onFailed, so the user gets the same toast as for a request
        // error.
        if (response) {
            String date = getDate();
            model.saveBornDate(date);
            String label = getAnalyticsLabel("ANALYTICS_KEY_BUTTON_NEXT");
            model.sendAnalytics(label);
            view.hideLoadingImmediately();
            view.goToNextScreen();
        } else {
            onFailed(new Throwable("task no success"));
        }
    }
}
