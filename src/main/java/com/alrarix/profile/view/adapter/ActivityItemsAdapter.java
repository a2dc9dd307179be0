/*
 * Activity feed adapter that takes its list handling from BaseAdapter and only creates holders. It
 * inflates activities_data_viewholder and gives each ActivityItemViewHolder the listener and the
 * isOwner flag, which picks owner or other-profile wording.
 */
package com.alrarix.profile.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.profile.contract.ActivitiesSocialClickListener;
import com.alrarix.profile.model.ActivitySocial;
import com.alrarix.profile.view.adapter.viewholder.ActivityItemViewHolder;
import com.alrarix.ui.adapter.BaseAdapter;
import com.draralor.imk.lib.R;

import java.util.List;

public class ActivityItemsAdapter extends BaseAdapter<ActivitySocial, ActivitiesSocialClickListener, ActivityItemViewHolder> {

    /**
     * Read only when a holder is created, so changing it later affects new holders only.
     */
    boolean isOwner;

    public ActivityItemsAdapter(Context ctx, boolean isOwner, List<ActivitySocial> recentFollowList, ActivitiesSocialClickListener listener) {
        super(ctx, recentFollowList, listener);
        this.isOwner = isOwner;
    }

    @NonNull
    @Override
    public ActivityItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.activities_data_viewholder, parent);
        return new ActivityItemViewHolder(itemView, isOwner, getListener());
    }
}
