/*
 * Lists users found by a search, each row showing a profile picture, a display name and a
 * follower-count line. The static onBind holds the row binding so other adapters can reuse it, and
 * onBindViewHolder passes this adapter's list and click listener through to it. The signed-in user
 * is recognised by id and gets their own stored picture and name instead of the values on the
 * UserVO.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.UserVO;
import com.alrarix.utils.UserNameUtil;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.ViewHolder> {

    private final List<UserVO> users;
    private ItemClickListener<UserVO> itemClickListener;

    public UserSearchAdapter(List<UserVO> users) {
        this.users = users;
    }

    private static String getSubtitle(@NonNull UserVO user) {
        // The count is joined directly to the metadata text under "text_followers_item" with no
        // separator added here, so any spacing must come from that text.
        return user.getFollowers() + ApaManager.getInstance().getMetadata().getString("text_followers_item");
    }

    @NonNull
    private static String getNameOrEmail(@NonNull UserVO user) {
        if (Util.isNotEmpty(user.getFirstName())) {
            return user.getFirstName();
        } else if (Util.isNotEmpty(user.getEmail())) {
            return user.getEmail();
        }
        return "";
    }

    @Nullable
    private static String getTitle(@NonNull UserVO user) {
        if (user.getFirstName() == null || user.getLastName() == null) {
            return user.getFirstName();
        } else if (user.getFirstName().contains(user.getLastName())) {
            return user.getFirstName();
        } else {
            return user.getFirstName() + " " + user.getLastName();
        }
    }

    public static void onBind(@NonNull ViewHolder holder, List<UserVO> list, int position, @Nullable ItemClickListener<UserVO> itemClickListener) {
        UserVO item = list.get(position);
        String userName;
        // The self check compares the row's id with the signed-in user through UserNameUtil. Other
        // users get a picture and name built from their photo and first name.
        if (UserNameUtil.Companion.isSelfUser(item.getId())) {
            UserNameUtil.Companion.loadImageProfile(holder.picture);
            userName = UserNameUtil.Companion.getUserName();
        } else {
            UserNameUtil.Companion.loadOtherImageProfile(item.getUserPhoto(),item.getFirstName(),holder.picture);
            userName = UserNameUtil.Companion.getOtherUserName(item.getFirstName());
        }

        holder.title.setText(userName);
        holder.subtitle.setText(getSubtitle(item));

        // The list and position are captured at bind time; a null listener makes taps do nothing.
        holder.itemView.setOnClickListener((v) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, list, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBind(holder, users, position, itemClickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Read at bind time, so a listener set after rows are bound reaches those rows only when they
     * bind again.
     */
    public void setItemClickListener(ItemClickListener<UserVO> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Uses MenuOptionsViewHolder as its base and adds the picture, title and subtitle views.
     */
    public static class ViewHolder extends MenuOptionsViewHolder {
        @NonNull
        ImageView picture;
        @NonNull
        TextView title;
        @NonNull
        TextView subtitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            picture = itemView.findViewById(R.id.picture);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }
}
