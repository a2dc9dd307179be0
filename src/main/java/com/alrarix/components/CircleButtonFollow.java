/*
 * A round follow toggle that shows an outline or filled favorite icon, tinted by state.
 * Constructors inflate the layout, read the starting state and apply it through setFollowing, and
 * each click flips the state before a listener given by the caller runs. In the layout editor the
 * icon is not looked up and nothing is redrawn.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.draralor.imk.lib.R;

public class CircleButtonFollow extends LinearLayout {
    private Context mContext;
    private boolean isFollowing;
    private ImageView imageView;

    public CircleButtonFollow(Context context) {
        super(context);
        init(context);
        setFollowing(isFollowing);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.circle_button_follow, this, true);
        if (!isInEditMode()) {
            imageView = view.findViewById(R.id.iconFollow);
            setOnClickListener(null);
        }
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            // Reads the ButtonFollow attribute set, so its index 0 sets the starting state here
            // too.
            a = context.obtainStyledAttributes(attrs, R.styleable.ButtonFollow);
            isFollowing = a.getBoolean(0, false);

        } finally {
            if (a != null) {
                a.recycle();
            }
        }

    }

    private void updateUI() {
        // Following picks the filled icon with the following tint; otherwise the outline icon with
        // the follow tint.
        int colorLogo = isFollowing ? R.color.users_following : R.color.users_follow;
        int icon = isFollowing ? R.drawable.ic_dialog_favorite_filled : R.drawable.ic_dialog_favorite;
        imageView.setImageResource(icon);
        imageView.setColorFilter(
                ContextCompat.getColor(mContext, colorLogo), PorterDuff.Mode.SRC_IN);
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
        // imageView is null in edit mode, so updateUI must not run there.
        if (!isInEditMode()) {
            updateUI();
        }
    }

    public CircleButtonFollow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        parseAttrs(context, attrs);
        setFollowing(isFollowing);

    }

    public CircleButtonFollow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        parseAttrs(context, attrs);
        setFollowing(isFollowing);
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The state flips first, so the listener sees the new value through isFollowing; each call
        // replaces the previous wrapper.
        super.setOnClickListener(view -> {
            setFollowing(!isFollowing);
            if (l != null) {
                l.onClick(view);
            }
        });
    }
}
