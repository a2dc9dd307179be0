/*
 * ListView with a transparent background, cache hint and selector, and with no scrollbars or
 * vertical fading edge. It forwards only its first size change to the superclass.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewAutoComplete extends ListView {

  boolean onSizeChanged = false;
  
  public ListViewAutoComplete(Context context, AttributeSet attrs) {
      super(context, attrs);
      setCacheColorHint(Color.TRANSPARENT); 
      setBackgroundColor(Color.TRANSPARENT);
      
      setSelector(new ColorDrawable(Color.TRANSPARENT));
      setVerticalScrollBarEnabled(false);
	  setHorizontalScrollBarEnabled(false);
      setVerticalFadingEdgeEnabled(false);

   }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Only the first call reaches ListView.onSizeChanged; every later resize is dropped without
      // calling the superclass.
      if(!onSizeChanged){
          onSizeChanged = true;
          super.onSizeChanged(w, h, oldw, oldh);
      }
  }
}
