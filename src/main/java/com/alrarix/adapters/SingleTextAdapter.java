/*
 * Shows plain strings as rows built in code rather than inflated. Each tap passes the string, the
 * whole list and its position to a listener. Both the list and the listener are required.
 */
package com.alrarix.adapters;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.draralor.imk.lib.R;

import java.util.List;

class SingleTextAdapter extends RecyclerView.Adapter<SingleTextAdapter.Holder> {
    @NonNull
    private final List<String> texts;
    @NonNull
    private final ItemClickListener<String> itemClickListener;

    public SingleTextAdapter(@NonNull List<String> texts, @NonNull ItemClickListener<String> itemClickListener) {
        this.texts = texts;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String s = texts.get(position);
        holder.textView.setText(s);
        // The TextView is the whole row, so this listener covers the full row area. The position
        // is fixed at bind time.
        holder.textView.setOnClickListener(view -> this.itemClickListener.onItemClick(s, this.texts, position));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Font and style are hardcoded
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each row is a full-width TextView that wraps its height, with 16sp text in semi_white.
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(parent.getResources().getColor(R.color.semi_white));
        // setPadding works in raw pixels, so this 50 is not scaled by screen density. It adds only
        // bottom spacing between rows.
        int padding = 50;
        tv.setPadding(0, 0, 0 , padding);
        return new Holder(tv);
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    /**
     * The constructor takes a TextView, so itemView and textView are the same view.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        public Holder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
