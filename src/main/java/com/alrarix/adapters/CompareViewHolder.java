/*
 * Holds the three views of one comparison row, the feature label and the free and plan check
 * images, which are looked up once when the row is created.
 */
package com.alrarix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralor.imk.lib.R;

public class CompareViewHolder extends RecyclerView.ViewHolder {

    public TextView featureText;
    public ImageView freeCheck;
    public ImageView planCheck;

    public CompareViewHolder (@NonNull View item) {
        super(item);

        featureText = item.findViewById(R.id.feature_text);
        freeCheck = item.findViewById(R.id.fature_check_free);
        planCheck = item.findViewById(R.id.fature_check_plan);
    }
}
