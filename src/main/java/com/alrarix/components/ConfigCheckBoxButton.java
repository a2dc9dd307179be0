/*
 * A settings row pairing an APA-labelled description with a checkbox. The attribute constructors
 * read the description key and starting check state before init, because init inflates the layout
 * and pushes those stored values into the children. The one-argument constructor leaves them at
 * null and false. Callers listen to the checkbox through setCheckedBoxListener.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.draralor.imk.lib.R;

public class ConfigCheckBoxButton extends RelativeLayout {
    private Context context;
    private String default_apa_description;
    private boolean default_checked;

    private ApaTextView txt_description;
    private AppCompatCheckBox checked_settings;

    public ConfigCheckBoxButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.config_check_button,this,true);
        txt_description = v.findViewById(R.id.txt_description);
        checked_settings = v.findViewById(R.id.check_setting);
        if (isInEditMode()) {
            // In the layout editor the raw key is shown instead of a looked-up value.
            txt_description.setText(default_apa_description);
        } else {
            setApaText(default_apa_description);
        }
        // No listener is attached yet, so setting the starting state notifies no one.
        setCheckBoxChecked(default_checked);
    }

    private void setApaText(String description){
        this.default_apa_description = description;
        txt_description.setApaText(description);
    }

    private void setAttributes(AttributeSet attrs){
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.ConfigCheckBoxButton);
            default_apa_description = array.getString(0);
            default_checked = array.getBoolean(1,false);
        }finally{
            if(array != null){
                array.recycle();
            }
        }
    }

    public void setCheckBoxChecked(boolean isChecked){
        this.default_checked = isChecked;
        // Once a listener is attached, a call that changes the state fires it as a user toggle
        // would.
        checked_settings.setChecked(isChecked);
    }

    public ConfigCheckBoxButton(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        setAttributes(attrs);
        init();
    }

    public ConfigCheckBoxButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setAttributes(attrs);
        init();
    }

    public void setCheckedBoxListener(@NonNull CompoundButton.OnCheckedChangeListener listener){
        // The listener sits on the inner checkbox, not on the row, so it hears only checkbox
        // changes.
        checked_settings.setOnCheckedChangeListener(listener);
    }
}
