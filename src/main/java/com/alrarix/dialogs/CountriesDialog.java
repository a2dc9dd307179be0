/*
 * Shows a scrollable list of store countries and reports the user's choice to the fragment set as
 * target. onViewCreated shows or hides the close button according to the flag, then asks
 * CountriesModel for the list. When the list arrives, an adapter is installed whose item click
 * sends the chosen StoreUrl to the target and then dismisses the dialog.
 */
package com.alrarix.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.models.StoreUrl;
import com.alrarix.mvp.models.CountriesModel;
import com.alrarix.ui.adapter.CountriesAdapter;
import com.draralor.imk.lib.R;

/**
 * Lists the countries of the store. The chosen one goes back to the target fragment through
 * onActivityResult, as RESULT_OK with the StoreUrl under {@link StoreUrl#ID}; closing the dialog
 * sends RESULT_CANCELED.
 */
public class CountriesDialog extends PersistingDialogFragment {

    public static final String TAG = CountriesDialog.class.getSimpleName();

    /**
     * Read only in onViewCreated, so it must be set before the dialog's view is created.
     */
    private boolean closeButtonVisible = true;

    public void setCloseButtonVisible(boolean closeButtonVisible) {
        this.closeButtonVisible = closeButtonVisible;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_countries, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View close = view.findViewById(R.id.dialog_countries_close);
        close.setVisibility(closeButtonVisible ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            // Without a target fragment the dialog just closes, and the cancel result goes
            // nowhere.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
            }
            dismiss();
        });

        RecyclerView recycler = view.findViewById(R.id.dialog_countries_list);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        new CountriesModel(getContext()).getCountries(countries -> {
            // The list may arrive after the dialog was closed, and then no adapter is built.
            if (isAdded()) {
                recycler.setAdapter(new CountriesAdapter(countries, (storeUrl, position) -> {
                    if (getTargetFragment() != null) {
                        Intent data = new Intent();
                        data.putExtra(StoreUrl.ID, storeUrl);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                    dismiss();
                }));
            }
        }, error -> {
            if (isAdded()) {
                dismiss();
            }
        });
    }
}
