/*
 * TextView with one setter that changes the text only when the value is non-null and applies the
 * shared font through TextViewFunctions when asked. The color argument is a color resource id, and
 * 0 skips it.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView{
	
	private Context ctx;
	
	public TextViewCustom(Context context, AttributeSet attrs){
		super(context, attrs);
		ctx = context;
	}
	
	public void setTextCustom(String value, int color, boolean bCustomFont){
		if (value != null){
			setText(value);
		}		
		if (bCustomFont){
			TextViewFunctions.setTypeFace(ctx, TextViewCustom.this, false);
		}
		if (color!=0) {
			setTextColor(ctx.getResources().getColor(color));
		}
	}
}
