/*
 * Shows a list of postal-code records in a RecyclerView, one row per record, where each row is a
 * single TextView built in code instead of inflated from a layout. The record list and the click
 * callback are both fixed at construction. onCreateViewHolder builds and styles a row, and
 * onBindViewHolder fills it with the text from getD_asenta. Binding also wires a tap on the row to
 * send back the record, the whole list and its position.
 */
package com.alrarix.adapters;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.PostalCodeInfo;
import com.draralor.imk.lib.R;

import java.util.List;

public class PostalCodeAdapter extends RecyclerView.Adapter<PostalCodeAdapter.Holder> {

    /**
     * Held by reference, so edits made to this list elsewhere reach the screen only after the
     * owner calls one of the adapter's notify methods.
     */
    @NonNull
    private final List<PostalCodeInfo> postalCodes;

    @NonNull
    private final ItemClickListener<PostalCodeInfo> itemClickListener;

    public PostalCodeAdapter(@NonNull List<PostalCodeInfo> postalCodes,
                             @NonNull ItemClickListener<PostalCodeInfo> itemClickListener) {
        this.postalCodes = postalCodes;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return postalCodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PostalCodeInfo postalCodeInfo = postalCodes.get(position);
        final String text = postalCodeInfo.getD_asenta();
        holder.textView.setText(text);
        // The position sent on tap is the one captured at bind time, so it matches the list only
        // while rows are rebound after the list changes.
        holder.textView.setOnClickListener(v -> itemClickListener.onItemClick(postalCodeInfo, postalCodes, position));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Full parent width and content height, so each row spans the list and grows with its
        // text.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(parent.getResources().getColor(R.color.semi_white));
        // The bottom gap of 50 is in raw pixels, while the text size above is in sp, so the two
        // scale differently across screen densities.
        textView.setPadding(0, 0, 0, 50);
        return new Holder(textView);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public TextView textView;

        /**
         * Keeps the TextView typed so binding needs no lookup or cast.
         */
        public Holder(@NonNull TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
