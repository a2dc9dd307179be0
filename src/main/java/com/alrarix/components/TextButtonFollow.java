/*
 * A follow toggle button whose background, label and text colour depend on a following flag. Every
 * constructor inflates the layout with init, then applies the current flag through setFollowing.
 * The constructors that take attributes first read the starting flag from the ButtonFollow
 * styleable. Each click flips the flag and redraws before any listener set by the caller runs. In
 * the layout editor the child views are not looked up and no redraw happens.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.draralor.imk.lib.R;

public class TextButtonFollow extends LinearLayout {

    private RelativeLayout relativeLayout;
    private ApaTextView apaTextView;
    /**
     * The one-argument constructor leaves this false, so the button starts in the not-following
     * state.
     */
    private boolean isFollowing;
    private Context mContext;

    public TextButtonFollow(Context context) {
        super(context);
        init(context);
        setFollowing(isFollowing);
    }

    private void init(Context context){
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView =  inflater.inflate(R.layout.text_button_follow, this, true);
        if (!isInEditMode()) {
            relativeLayout = rootView.findViewById(R.id.rootFollow);
            apaTextView = rootView.findViewById(R.id.txtFollow);
            // Passing null still installs the toggling wrapper, so clicks flip the state even when
            // no caller listener is set.
            setOnClickListener(null);
        }
    }

    private void parseAttrs(Context context, AttributeSet attrs){
        TypedArray customAttrs = null;

        try{
            customAttrs = context.obtainStyledAttributes(attrs, R.styleable.ButtonFollow);
            // The flag is read from index 0 of the styleable and defaults to false.
            isFollowing = customAttrs.getBoolean(0, false);
        }finally {
            // The TypedArray is recycled in finally so it is released even if reading throws.
            if (customAttrs != null)
                customAttrs.recycle();
        }
    }

    private void updateUI() {
        relativeLayout.setBackground(ContextCompat.getDrawable(mContext, isFollowing ? R.drawable.text_button_following_background : R.drawable.text_button_follow_background ));
        apaTextView.setApaText(isFollowing ? "seguindo" : "seguir");
        apaTextView.setTextColor(ContextCompat.getColor(getContext(), isFollowing ? R.color.users_text_follow : R.color.white ));
    }

    public void setFollowing(boolean following ) {
        this.isFollowing = following;
        // updateUI is skipped in edit mode because init did not assign relativeLayout or
        // apaTextView there.
        if (!isInEditMode())
            updateUI();
    }

    public TextButtonFollow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        parseAttrs(context, attrs);
        setFollowing(isFollowing);
    }

    public TextButtonFollow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // The state is toggled before the caller's listener runs, so isFollowing() inside that
        // listener already returns the new value. For example, false becomes true, and then
        // l.onClick is called.
        super.setOnClickListener(v -> {
            setFollowing(!isFollowing);
            if(l != null)
                l.onClick(v);
        });
    }
}
