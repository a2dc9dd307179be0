/*
 * Builds a SingleTextAdapter of numbered month labels, either from names given by the caller or
 * from a JSON string array stored in app metadata under months_array.
 */
package com.alrarix.adapters;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class MonthCreditCardAdapter extends SingleTextAdapter {

    public MonthCreditCardAdapter(@NonNull List<String> texts, @NonNull ItemClickListener<String> itemClickLister) {
        super(texts, itemClickLister);
    }

    public static MonthCreditCardAdapter newInstance(@NonNull ItemClickListener<String> itemClickListener) {
        // Parsed with an instrumented Gson call into a String array, then formatted by the other
        // factory.
        String jSon = ApaManager.getInstance().getMetadata().getString("months_array");
        Gson gson = new Gson();
        String[] months = GsonInstrumentation.fromJson(gson, jSon, String[].class);
        return newInstance(months, itemClickListener);
    }

    public static MonthCreditCardAdapter newInstance(@NonNull String[] months, @NonNull ItemClickListener<String> itemClickListener) {
        int index = 1;
        final List<String> newList = new ArrayList<>();
        for (String month : months) {
            // Codes are 1-based and zero-padded to two digits: the first name becomes "01 - name"
            // and the tenth "10 - name"; nothing limits the list to twelve entries.
            final String code = index < 10 ? "0" + index : String.valueOf(index);
            final String item = code + " - " + month;
            newList.add(item);
            index++;
        }
        return new MonthCreditCardAdapter(newList, itemClickListener);
    }
}
