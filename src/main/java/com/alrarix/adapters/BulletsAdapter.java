/*
 * Renders a list of metadata keys as bullet lines, resolving each key to display text through the
 * metadata that ApaManager returned when the adapter was built. A null list yields no rows, and a
 * key that resolves to empty text gives a blank row instead of a bare bullet.
 */
package com.alrarix.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.lib.R;

import java.util.List;

public class BulletsAdapter extends RecyclerView.Adapter<BulletsAdapter.ViewHolder> {

    @Nullable
    private List<String> mValues;
    private final ApaMetadata mData;

    public BulletsAdapter(@Nullable List<String> values) {
        mValues = values;
        // Fetched once here and used by every bind.
        mData = ApaManager.getInstance().getMetadata();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this guard only matters if a bind happens
        // anyway.
        if(mValues == null){
            return;
        }
        String text = mData.getString(mValues.get(position));
        // A key whose lookup is empty clears the bullet text and returns.
        if(TextUtils.isEmpty(text)){
            holder.mBullet.setText("");
            return;
        }
        // Prefixes a bullet and a space: text "Ads" shows as "• Ads".
        holder.mBullet.setText(String.format("\u2022 %s", text));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_plan_bullet, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mValues == null ? 0 : mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mBullet;

        public ViewHolder(View inflate) {
            super(inflate);
            // The layout root must itself be a TextView; any other root makes this cast throw.
            mBullet = (TextView)inflate;
        }
    }
}
