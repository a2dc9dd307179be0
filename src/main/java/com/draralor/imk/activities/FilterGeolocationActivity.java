package com.draralor.imk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import com.alrarix.activities.BaseActivity;
import com.draralor.imk.adapters.radios.AutocompleteFilterRadioAdapter;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

/**
 * Lets the user pick the place whose radios are listed: typing searches the stored radio filters,
 * and the chosen one goes back to the caller as RESULT_OK with the RadioFilter under
 * "EXTRA_RADIO_FILTER". Leaving without a choice gives RESULT_CANCELED.
 */
public class FilterGeolocationActivity extends BaseActivity {

    public static final String EXTRA_RADIO_FILTER = "EXTRA_RADIO_FILTER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_radio);

        // The list fills as the user types: the adapter's filter looks the text up in the stored
        // radio filters.
        final AutocompleteFilterRadioAdapter adapter = new AutocompleteFilterRadioAdapter(this, new ArrayList<>());
        AutoCompleteTextView autoCompleteView = findViewById(R.id.autocomple_radio_filter);
        autoCompleteView.setAdapter(adapter);
        autoCompleteView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_RADIO_FILTER, adapter.getItem(position));
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }
}
