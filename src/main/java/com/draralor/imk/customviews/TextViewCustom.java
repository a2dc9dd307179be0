/*
 * Extends TextView and keeps its Context, so a single call can set text, apply the
 * TextViewFunctions typeface, and set a color from a resource.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView {
	private Context ctx;
    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;       
    }

    public void setTextCustom(String text, int color, boolean usaTf) {
        if (text != null)
        	setText(text);

        if (usaTf)
        	TextViewFunctions.setTypeFace(ctx, this);

        // A color of 0 keeps the current color, and null text keeps the current text.
        if (color!=0)
			setTextColor(ctx.getResources().getColor(color));      
    }

}
