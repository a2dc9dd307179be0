/*
 * Base for the data-completion screens. In onCreate it reads origin and method from the fragment
 * arguments. In onAttach it keeps the host as the callback when the host implements
 * CompleteDataContract. In onViewCreated it wires Next and Skip to the subclass's onClick. Buttons
 * are looked up in rootView, not in the view passed in, so subclasses must set rootView in
 * onCreateView.
 */
package com.alrarix.complete_user_data.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.complete_user_data.contract.CompleteDataContract;
import com.alrarix.complete_user_data.contract.CompleteDataMVP;
import com.alrarix.complete_user_data.view.CompleteDataActivity;
import com.alrarix.fragments.AbstractFragment;
import com.draralor.imk.lib.R;

public abstract class CompleteDataFragment extends AbstractFragment implements CompleteDataMVP.View,
        View.OnClickListener {

    public View rootView;
    private String origin;
    private String method;
    public CompleteDataContract callback;
    public Button btnNext;

    public abstract CompleteDataMVP.Presenter getPresenter();

    @Override
    @Nullable
    public String getMethod() {
        return method;
    }

    @Override
    @NonNull
    public String getOrigin() {
        return origin;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the contract, callback stays null, and the subclasses use
        // it in goToNextScreen without checking.
        if (context instanceof CompleteDataContract) {
            callback = (CompleteDataContract) context;
        }
    }

    @Override
    public void goHome() {
        if (getActivity() instanceof CompleteDataActivity) {
            ((CompleteDataActivity) getActivity()).showArtistOrHome();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Origin is required, and without it creation fails with IllegalArgumentException. Method
        // is optional and is null when absent.
        if (args != null && args.containsKey(CompleteDataActivity.KEY_ORIGIN)) {
            origin = args.getString(CompleteDataActivity.KEY_ORIGIN);
            method = args.getString(CompleteDataActivity.KEY_METHOD);
        } else throw new IllegalArgumentException("null arguments or Origin or not found");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnNext = rootView.findViewById(R.id.btn_next);
        Button btnSkip = rootView.findViewById(R.id.btn_skip);
        btnNext.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        // Subclasses build their presenter in onCreate, so here it is normally already set and the
        // screen analytic is sent once per view creation.
        if (getPresenter() != null) {
            getPresenter().sendScreenAnalytic();
        }
    }
}
