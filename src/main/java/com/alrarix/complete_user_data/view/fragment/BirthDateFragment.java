/*
 * Shows a date picker for the user's birth date and sends Next and Skip clicks to a
 * BirthDatePresenter that is built in onCreate with a BirthDateModel. The presenter exists before
 * the view does. onViewCreated lets the base class wire the buttons, then looks up the picker,
 * then calls presenter.init, so any picker setup made during init finds the picker in place. The
 * value it reports is the presenter's date string. On success it passes type 0 to the host
 * callback.
 */
package com.alrarix.complete_user_data.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.complete_user_data.contract.BirthDateMVP;
import com.alrarix.complete_user_data.contract.CompleteDataMVP;
import com.alrarix.complete_user_data.model.BirthDateModel;
import com.alrarix.complete_user_data.presenter.BirthDatePresenter;
import com.alrarix.widgets.DatePickerCM;
import com.draralor.imk.lib.R;

import java.util.Calendar;

public class BirthDateFragment extends CompleteDataFragment implements BirthDateMVP.View, View.OnClickListener {
    private BirthDateMVP.Presenter presenter;
    private DatePickerCM datePicker;

    private void init(@NonNull final View view) {
        datePicker = view.findViewById(R.id.complete_data_date_picker);
    }

    @Override
    public void configureDefault(@NonNull final Long millis) {
        // Calendar turns the epoch millis into year, month and day in the device's default time
        // zone. Unlike the min and max setters, this has no null check, so it relies on init
        // having already found the picker.
        Calendar default_birthdate = Calendar.getInstance();
        default_birthdate.setTimeInMillis(millis);
        datePicker.updateDate(default_birthdate.get(Calendar.YEAR),
                default_birthdate.get(Calendar.MONTH),
                default_birthdate.get(Calendar.DAY_OF_MONTH));

    }

    @Override
    public void configureMaxDate(@NonNull final Long millis) {
        // This may run before onViewCreated has looked up the picker, and in that case the limit
        // is dropped without any error.
        if (datePicker != null) {
            datePicker.setMaxDate(millis);
        }
    }

    @Override
    public void configureMinDate(@NonNull final Long millis) {
        if (datePicker != null) {
            datePicker.setMinDate(millis);
        }
    }

    @Override
    public int getDayOfMonth() {
        return datePicker.getDayOfMonth();
    }

    @Override
    public int getMonth() {
        return datePicker.getMonth();
    }

    @Override
    public int getType() {
        // Each screen has its own number for saveDataSuccess: this one is 0, gender is 1 and name
        // is 2.
        return 0;
    }

    @Override
    public CompleteDataMVP.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public String getValue() {
        return presenter.getDate();
    }

    @Override
    public int getYear() {
        return datePicker.getYear();
    }

    @Override
    public void goToNextScreen() {
        // Success is reported first, and only then is the host asked to check which fields are
        // still missing.
        callback.saveDataSuccess(getType());
        callback.validateMissingData();
    }

    @Override
    public void onClick(@NonNull final View view) {
        int id = view.getId();
        // Both buttons were given this listener by CompleteDataFragment.onViewCreated.
        if (id == R.id.btn_next) {
            presenter.onClickNext();
        } else if (id == R.id.btn_skip) {
            presenter.onClickSkip();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BirthDateModel model = new BirthDateModel(getContext());
        presenter = new BirthDatePresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.complete_birth_date_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must come after super, which sets the buttons, and before presenter.init, which may
        // configure the picker.
        init(view);
        presenter.init();
    }

    @NonNull
    @Override
    public String getLabel() {
        return "ANALYTICS_KEY_LABEL_BIRTH_DATE";
    }
}
