/*
 * A plan card made of a button, a price label and a periodicity label inflated from a layout. Both
 * constructors settle the color first, then inflate, set typefaces and paint the button
 * background, in that order because the later steps need the views found during inflation. Click
 * handling and the text setters forward to the inner views.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardButtonPlan extends LinearLayout {
    private Context context;
    private Button btnPlan;
    private TextView lblPrice;
    private TextView lblPeriodicity;
    private int color;

    public CardButtonPlan(Context context) {
        super(context);
        this.context = context;
        this.color = CardButtonColor.RED;
        init();
        setFonts();
        setButtonColor();
    }

    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.card_button_plan, this, true);
        initComponents(v);
    }

    private void initComponents(View v) {
        btnPlan = v.findViewById(R.id.card_plan_button);
        lblPrice = v.findViewById(R.id.card_plan_price);
        lblPeriodicity = v.findViewById(R.id.card_plan_periodicity);
    }

    private void setFonts() {
        TextViewFunctions.setAmxTypeface(getContext(), btnPlan, "bold");
        TextViewFunctions.setAmxTypeface(getContext(), lblPrice, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), lblPeriodicity, "medium");
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The inner button takes the card's id, so one listener shared by several cards can tell
        // them apart by the view it receives; the card itself gets no listener.
        btnPlan.setId(getId());
        btnPlan.setOnClickListener(l);
    }

    public CardButtonPlan(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = null;
        this.context = context;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.CardButtonPlan);
            // A missing attribute gives RED.
            color = a.getInt(0, CardButtonColor.RED);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        init();
        setFonts();
        setButtonColor();
    }


    private void setButtonColor() {
        // Any value other than RED, such as GRAY (1), selects the gray background.
        btnPlan.setBackgroundResource(color == CardButtonColor.RED ? R.drawable.button_upsell_red : R.drawable.button_upsell_gray);
    }

    public void setButtonText(String text) {
        btnPlan.setText(text);
    }

    public void setPeriodicity(String text) {
        lblPeriodicity.setText(text);
    }

    public void setPrice(String text) {
        lblPrice.setText(text);
    }

    /**
     * Source retention makes the allowed values a compile-time lint check only; at runtime color
     * is a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CardButtonColor.RED, CardButtonColor.GRAY})
    public @interface CardButtonColor {
        int RED = 0;
        int GRAY = 1;
    }
}
