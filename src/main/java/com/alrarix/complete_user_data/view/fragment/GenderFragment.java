/*
 * Lets the user pick a gender with two radio buttons and sends each change to a GenderPresenter
 * built in onCreate. The presenter can set the two button labels and turn the Next button on or
 * off through this view. onViewCreated runs the base wiring first, then finds the radio views,
 * then calls presenter.init. The value it reports is the presenter's gender string, and success is
 * reported with type 1.
 */
package com.alrarix.complete_user_data.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.complete_user_data.contract.CompleteDataMVP;
import com.alrarix.complete_user_data.contract.GenderMVP;
import com.alrarix.complete_user_data.model.GenderModel;
import com.alrarix.complete_user_data.presenter.GenderPresenter;
import com.draralor.imk.lib.R;

public class GenderFragment extends CompleteDataFragment implements GenderMVP.View,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private GenderMVP.Presenter presenter;
    private RadioGroup radioGroup;
    private RadioButton radioMale;
    private RadioButton radioFemale;

    private void init(@NonNull final View view) {
        radioGroup = view.findViewById(R.id.gender_selection);
        radioMale = view.findViewById(R.id.gender_male);
        radioFemale = view.findViewById(R.id.gender_female);
        // Every change of checked button, including one made by code, reaches genderSelected.
        radioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void enableNext(Boolean enable) {
        // btnNext is set by the base onViewCreated, so this only works after that has run.
        btnNext.setEnabled(enable);
    }

    @Override
    public int getGenderSelected() {
        // RadioGroup returns -1 when no button is checked.
        return radioGroup.getCheckedRadioButtonId();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public CompleteDataMVP.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public String getValue() {
        return presenter.getGender();
    }

    @Override
    public void goToNextScreen() {
        callback.saveDataSuccess(getType());
        callback.validateMissingData();
    }


    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // The presenter gets the raw view id of the checked button, or -1 when the selection is
        // cleared.
        presenter.genderSelected(checkedId);
    }

    @Override
    public void onClick(@NonNull final View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            presenter.onClickNext();
        } else if (id == R.id.btn_skip) {
            presenter.onClickSkip();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GenderModel model = new GenderModel(getContext());
        presenter = new GenderPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.complete_gender_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Calling super first makes btnNext available before presenter.init can call enableNext.
        super.onViewCreated(view, savedInstanceState);
        init(view);
        presenter.init();
    }

    /**
     * The label texts come from the presenter instead of being fixed in the layout.
     */
    @Override
    public void setFemaleText(final String gender_female) {
        radioFemale.setText(gender_female);
    }

    @Override
    public void setMaleText(final String gender_male) {
        radioMale.setText(gender_male);
    }


    @NonNull
    @Override
    public String getLabel() {
        return "ANALYTICS_KEY_LABEL_GENDER";
    }
}
