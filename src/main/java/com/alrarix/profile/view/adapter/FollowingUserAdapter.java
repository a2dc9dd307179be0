/*
 * Adapter for user cards: it inflates cardview_item_user and passes each UsersViewHolder the
 * listener and the user id stored in shared preferences.
 */
package com.alrarix.profile.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.profile.contract.UserSocialClickListener;
import com.alrarix.profile.model.UserProfile;
import com.alrarix.profile.view.adapter.viewholder.UsersViewHolder;
import com.alrarix.ui.adapter.BaseAdapter;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

public class FollowingUserAdapter extends BaseAdapter<UserProfile, UserSocialClickListener, UsersViewHolder> {

    private final String userId;

    public FollowingUserAdapter(Context context, UserSocialClickListener listener) {
        super(context, listener);
        // Read once at construction, so every holder gets this same id even if the stored user
        // changes later.
        userId = User.loadSharedPreference(context).getUserId();
    }

    @NonNull
    @Override
    public UsersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.cardview_item_user, parent);
        return new UsersViewHolder(itemView,getListener(), userId);
    }
}
