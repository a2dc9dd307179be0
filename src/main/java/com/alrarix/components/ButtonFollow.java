/*
 * A follow toggle built from an inflated layout with a background, an APA-labelled text and a
 * tinted icon. Each constructor inflates first, then reads the starting state from XML, then
 * applies it through setFollowing, which redraws through updateUI. Every click flips the state
 * before a listener given by the caller runs, so that listener reads the new value from
 * isFollowing. In the layout editor the child views are never looked up and nothing is redrawn.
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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.draralor.imk.lib.R;

public class ButtonFollow extends LinearLayout {
    private Context mContext;
    private boolean isFollowing;
    private RelativeLayout relativeLayout;
    private ImageView imageView;
    private ApaTextView apaTextView;

    public ButtonFollow(Context context) {
        super(context);
        init(context);
        setFollowing(isFollowing);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.button_follow, this, true);
        if (!isInEditMode()) {
            relativeLayout = view.findViewById(R.id.rootFollow);
            apaTextView = view.findViewById(R.id.txtFollow);
            imageView = view.findViewById(R.id.iconFollow);
            // Installs the toggling wrapper even if the caller never gives a listener.
            setOnClickListener(null);
        }
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.ButtonFollow);
            isFollowing = a.getBoolean(0, false);

        } finally {
            if (a != null) {
                a.recycle();
            }
        }

    }

    private void updateUI() {
        // Background, label key, text color and icon tint all switch together on the state; the
        // strings passed below are keys resolved by ApaTextView, not display text.
        relativeLayout.setBackground(ContextCompat.getDrawable(mContext,isFollowing?R.drawable.rounded_corners_blue:R.drawable.rounded_corners_users));
        apaTextView.setApaText(isFollowing?"seguindo":"seguir");
        apaTextView.setTextColor(ContextCompat.getColor(getContext(),isFollowing?R.color.users_text_follow:R.color.white));
        imageView.setColorFilter(ContextCompat.getColor(mContext, isFollowing?R.color.users_following:R.color.users_follow), PorterDuff.Mode.SRC_IN);
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
        // The children are null in edit mode, so the redraw is skipped there.
        if (!isInEditMode()) {
            updateUI();
        }
    }

    public ButtonFollow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        parseAttrs(context, attrs);
        setFollowing(isFollowing);

    }

    public ButtonFollow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Each call replaces the previous wrapper, so only the last listener given is kept, and
        // passing null leaves just the toggle.
        super.setOnClickListener(view -> {
            setFollowing(!isFollowing);
            if (l != null) {
                l.onClick(view);
            }
        });
    }
}
