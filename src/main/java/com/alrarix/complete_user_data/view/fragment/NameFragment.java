/*
 * A single text field for the user's name, with Next and Skip sent to a NamePresenter built in
 * onCreate with a NameModel. Unlike the birth date and gender screens, onViewCreated only finds
 * the field and does not call an init on the presenter. The presenter can show an error tooltip
 * under the field, and success is reported with type 2.
 */
package com.alrarix.complete_user_data.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.complete_user_data.contract.CompleteDataMVP;
import com.alrarix.complete_user_data.contract.NameMVP;
import com.alrarix.complete_user_data.model.NameModel;
import com.alrarix.complete_user_data.presenter.NamePresenter;
import com.alrarix.components.ApaEditText;
import com.draralor.imk.lib.R;

public class NameFragment extends CompleteDataFragment implements NameMVP.View, View.OnClickListener {

    private NameMVP.Presenter presenter;
    private ApaEditText etName;

    private void setupViews(View view) {
        etName = view.findViewById(R.id.edit_text_user_name);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public CompleteDataMVP.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public String getValue() {
        // A null Editable is turned into an empty string, so the presenter never receives null.
        return (etName.getText() != null) ? etName.getText().toString() : "";
    }

    @Override
    public void goToNextScreen() {
        callback.saveDataSuccess(getType());
        callback.validateMissingData();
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NameModel model = new NameModel(getContext());
        presenter = new NamePresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.complete_single_field_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void showErrorTooltip(final String message) {
        // The tooltip is sized to the field's current width and turns the field's background to
        // its error look. Dismissing it, either by tapping the tooltip or otherwise, brings the
        // normal background back.
        final PopupWindow popupWindow = new PopupWindow(getContext());
        View tooltipContainer = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        // The message view id comes from a different R class than the layout's own resources.
        TextView messageTextView = tooltipContainer.findViewById(com.facebook.R.id.message);
        messageTextView.setText(message);
        tooltipContainer.setOnClickListener(view -> popupWindow.dismiss());
        popupWindow.setContentView(tooltipContainer);
        popupWindow.setWidth(etName.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        etName.setBackgroundResource(R.drawable.landing_input_error_background);
        popupWindow.setOnDismissListener(() -> etName.setBackgroundResource(R.drawable.landing_input_background));
        // The tooltip is anchored directly below the field's bottom-left corner, with no offset.
        popupWindow.showAsDropDown(etName, 0, 0);
    }

    @NonNull
    @Override
    public String getLabel() {
        return "ANALYTICS_KEY_LABEL_NAME";
    }
}
