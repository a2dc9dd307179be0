/*
 * A settings section title that shows an APA-resolved string through an inner ApaTextView. The
 * attribute constructors read the key before init, which inflates the layout and applies the key;
 * the one-argument constructor applies the empty default.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.draralor.imk.lib.R;

public class ConfigTitle extends RelativeLayout {
    private Context context;
    private ApaTextView txt_title;
    private String default_apa_key = "";

    public ConfigTitle(Context context){
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.config_title,this,true);
        txt_title = v.findViewById(R.id.txt_title);
        if(isInEditMode()){
            txt_title.setText(default_apa_key);
        }else{
            setApaText(default_apa_key);
        }
    }

    private void setAttributes(AttributeSet attrs){
        TypedArray array = null;
        try{
            array = context.obtainStyledAttributes(attrs,R.styleable.ConfigTitle);
            // An absent attribute yields null here and replaces the empty default; ApaTextView
            // then looks up null as the empty string.
            default_apa_key = array.getString(0);
        }finally {
            if(array != null){
                array.recycle();
            }
        }
    }

    public void setApaText(String apaKey){
        this.default_apa_key = apaKey;
        // The key is kept in default_apa_key and resolved by the inner view.
        txt_title.setApaText(apaKey);
    }

    public ConfigTitle(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        setAttributes(attrs);
        init();
    }

    public ConfigTitle(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
        setAttributes(attrs);
        init();
    }


}
