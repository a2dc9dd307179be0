/*
 * Adapter for recent items. It inflates recent_data_viewholder and gives each RecentItemViewHolder
 * the listener and the list the adapter was built with, so a click can report the whole list
 * together with a position.
 */
package com.alrarix.profile.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.profile.contract.ActivitiesRecentClickListener;
import com.alrarix.profile.model.ActivitySocial;
import com.alrarix.profile.view.adapter.viewholder.RecentItemViewHolder;
import com.alrarix.ui.adapter.BaseAdapter;
import com.draralor.imk.lib.R;

import java.util.List;

public class RecentItemsAdapter extends BaseAdapter<ActivitySocial, ActivitiesRecentClickListener, RecentItemViewHolder> {

    private final List<ActivitySocial> socialList;

    public RecentItemsAdapter(Context ctx, List<ActivitySocial> recentFollowList, ActivitiesRecentClickListener listener) {
        super(ctx, recentFollowList, listener);
        // Keeps the constructor's list object itself, so holders see any later changes made to
        // that object.
        this.socialList = recentFollowList;
    }

    @NonNull
    @Override
    public RecentItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.recent_data_viewholder, parent);
        return new RecentItemViewHolder(itemView, socialList, getListener());
    }
}
