/*
 * Fills a plan-comparison table with one row per feature: the label resolved through metadata,
 * then the free and plan columns. The free column shows a check only when the feature is free and
 * a "-" drawn as a text drawable otherwise; the plan column shows a check on every row. The list
 * is kept as passed and metadata is fetched once in the constructor.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.config.PlansComparisonConfig;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.utils.DrawableUtils;

import java.util.List;

public class CompareAdapter extends RecyclerView.Adapter<CompareViewHolder> {

    private final List<PlansComparisonConfig.Feature> list;
    private final ApaMetadata mData;


    public CompareAdapter(@NonNull List<PlansComparisonConfig.Feature> list) {
        this.list = list;
        mData = ApaManager.getInstance().getMetadata();
    }


    @Override
    public void onBindViewHolder(@NonNull CompareViewHolder holder, int position) {
        PlansComparisonConfig.Feature feature = list.get(position);

        holder.featureText.setText(mData.getString(feature.getFeature()));
        // Both branches set the free-column image, so a recycled row never keeps the previous
        // feature's mark.
        if (feature.isIsFreeFeature()) {
            holder.freeCheck.setImageResource(R.drawable.ic_new_download_complete_small);
        } else {
            holder.freeCheck.setImageDrawable(new DrawableUtils.TextDrawable(MyApplication.getAppContext().getResources(),"-"));
        }
        // The plan column is unconditional: every listed feature is shown as included in the plan.
        holder.planCheck.setImageResource(R.drawable.ic_new_download_complete_small);
    }

    @NonNull
    @Override
    public CompareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feature_item, parent, false);

        return new CompareViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
