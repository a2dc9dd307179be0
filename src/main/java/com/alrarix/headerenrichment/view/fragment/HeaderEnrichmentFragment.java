/*
 * Base fragment for the email and password screens. It captures the hosting activity as
 * HeaderEnrichmentContract in onAttach, wires btn_next and btn_skip to the subclass's onClick in
 * onViewCreated, and sends goHome to HeaderEnrichmentActivity. Subclasses must assign rootView in
 * onCreateView before calling super.onViewCreated.
 */
package com.alrarix.headerenrichment.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.headerenrichment.contract.HeaderEnrichmentContract;
import com.alrarix.headerenrichment.contract.HeaderEnrichmentMVP;
import com.alrarix.headerenrichment.view.HeaderEnrichmentActivity;
import com.draralor.imk.lib.R;

public abstract class HeaderEnrichmentFragment
        extends AbstractFragment
        implements HeaderEnrichmentMVP.View, View.OnClickListener
{

    private String phone;
    private String method;
    /**
     * Set only in onAttach, and only when the activity implements HeaderEnrichmentContract.
     * Subclasses use it without a null check, so the host must implement that contract.
     */
    public HeaderEnrichmentContract callback;
    public View rootView;
    Button btnNext;

    @NonNull
    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void goHome() {
        // Does nothing when the host is any other activity.
        if (getActivity() instanceof HeaderEnrichmentActivity) {
            ((HeaderEnrichmentActivity) getActivity()).goToHome();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof HeaderEnrichmentContract) {
            callback = ((HeaderEnrichmentContract) context);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both layouts need btn_next and btn_skip. The listener is this fragment, so clicks reach
        // the subclass's onClick.
        btnNext = (Button)rootView.findViewById(R.id.btn_next);
        Button btnSkip = (Button)rootView.findViewById(R.id.btn_skip);
        btnNext.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
    }
}
