/*
 * Builds a horizontal bullet row of an icon followed by white text. The text comes from the
 * customText XML attribute or from setText, and is rendered as HTML. The TextView exists from
 * construction, but both children are added only in onFinishInflate.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.imk.lib.R;

public class TopicBulletItem extends LinearLayout {

  private String textStr = "";

  private String bulletItem = "";

  private TextView text;

  public TopicBulletItem(Context context) {
    super(context);
    if(context != null) {
      textStr = "";
      text = new TextView(context);
    }
  }

  public TopicBulletItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Created before the attributes are read because setText below writes into it.
    text = new TextView(context);
    if(attrs!=null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopicBulletItem);
      textStr = typedArray.getString(R.styleable.TopicBulletItem_customText);
      if(textStr == null) {
        textStr = "";
      }
      typedArray.recycle();
      setText(textStr);
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    setOrientation(LinearLayout.HORIZONTAL);

    ImageView imageCheck = new ImageView(this.getContext());
    imageCheck.setImageDrawable(imageCheck.getResources().getDrawable(R.drawable.bt_tips_on_white));
    LayoutParams paramIM =
      new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Converts 5 dp to pixels and truncates to an int; at a density of 2.0 this gives 10 px for
    // each side of the icon.
    int dimentions = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    paramIM.setMargins(dimentions, dimentions, dimentions, dimentions);
    imageCheck.setLayoutParams(paramIM);

    // Zero width with weight 1 gives the text all the row width left after the icon, so long text
    // wraps.
    LayoutParams paramTx =
        new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    text.setLayoutParams(paramTx);
    text.setTextColor(Color.WHITE);

    addView(imageCheck);
    addView(text);
  }

  /**
  * Establece el texto del bullet item
  * @param newText: Nuevo texto
  */
  public void setText(String newText) {
    // Null becomes an empty string, so Html.fromHtml always receives a string.
    this.bulletItem = newText == null ? "" : newText;
    text.setText(Html.fromHtml(this.bulletItem));
  }

}
