/*
 * Binds one UserProfile to a user row in a list, showing name, avatar, follower count and a follow
 * toggle, and forwards taps to a UserSocialClickListener. The constructor looks up the child views
 * once, and onBind fills them for each item and attaches fresh click handlers, so a recycled
 * holder acts on the item it currently shows. The userId given at construction decides which row
 * hides its follow button.
 */
package com.alrarix.profile.view.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.components.TextButtonFollow;
import com.alrarix.profile.contract.UserSocialClickListener;
import com.alrarix.profile.model.UserProfile;
import com.alrarix.ui.adapter.BaseViewHolder;
import com.alrarix.utils.UserNameUtil;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.lib.R;

public class UsersViewHolder extends BaseViewHolder<UserProfile,UserSocialClickListener> {

    private TextView tvUserName;
    private ImageView ivUser;
    private TextView tvFollowers;
    private TextButtonFollow btnFollow;
    private LinearLayout llUser;
    /**
     * Compared with each bound profile's id; on a match, that row's follow button is hidden.
     */
    private final String userId;

    public UsersViewHolder(@NonNull View itemView, UserSocialClickListener listener, String userId) {
        super(itemView, listener);
        this.userId = userId;
        setupViews();
    }

    private void setupViews() {
        tvUserName = itemView.findViewById(R.id.textview_user_name);
        ivUser = itemView.findViewById(R.id.imageview_user);
        tvFollowers = itemView.findViewById(R.id.textview_user_followers);
        btnFollow = itemView.findViewById(R.id.button_follow);
        llUser = itemView.findViewById(R.id.linearlayout_user);
    }

    @Override
    public void tagItem(String forName) {

    }

    @Override
    public void setFontFace() {

    }

    @Override
    public void onBind(final UserProfile data, int position) {
        // For the signed-in user, the name and avatar come from UserNameUtil's own data rather
        // than from the bound profile. Other users get the profile's first name and photo. In both
        // branches an empty name sets the text view to GONE instead of leaving a blank line.
        if(UserNameUtil.Companion.isSelfUser(data.getUserId())) {
            String name = UserNameUtil.Companion.getUserName();
            if (!name.isEmpty()) {
                tvUserName.setText(name);
                tvUserName.setVisibility(View.VISIBLE);
            } else {
                tvUserName.setVisibility(View.GONE);
            }
            UserNameUtil.Companion.loadImageProfile(ivUser);
        } else {
            String name = UserNameUtil.Companion.getOtherUserName(data.getFirstName());
            if (!name.isEmpty()) {
                tvUserName.setText(name);
                tvUserName.setVisibility(View.VISIBLE);
            } else {
                tvUserName.setVisibility(View.GONE);
            }
            UserNameUtil.Companion.loadOtherImageProfile(data.getPhotoUser(),data.getFirstName(),ivUser);
        }
        tvFollowers.setText(String.valueOf(data.getFollowers()));
        btnFollow.setFollowing(data.isFollowing());
        btnFollow.setEnabled(true);
        llUser.setOnClickListener(v -> {
            if (getListener() != null) {
                getListener().onUserClick(data);
            }
        });
        // The listener receives the state the user asks for, which is the inverse of what the
        // button shows, along with the holder's current adapter position. The button then stays
        // disabled until a later onBind enables it again. If UserUtils reports incomplete user
        // data, the button is enabled at once and reset to not-following.
        btnFollow.setOnClickListener(v -> {
            if (getListener() != null) {
                getListener().onUserFollowClick(data, getAdapterPosition(), !btnFollow.isFollowing());
                btnFollow.setEnabled(false);
                if (!UserUtils.userHasCompleteData(itemView.getContext())) {
                    btnFollow.setEnabled(true);
                    btnFollow.setFollowing(false);
                }
            }
        });
        boolean visible = data.getUserId().equals(userId);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        btnFollow.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        setFontFace();
    }

}
