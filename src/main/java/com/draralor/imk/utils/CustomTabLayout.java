/*
 * Tab layout whose tabs are text views that show the selected tab in bold. Every constructor
 * registers one internal selection listener. On select it makes the tab bold, and on unselect it
 * restores the saved typeface; it then forwards each event to an optional custom listener.
 * addCustomTab builds each tab's text view with the TabsText style, and the first view built
 * records the typeface that unselected tabs go back to. select also sets bold directly, besides
 * selecting the tab.
 */
package com.draralor.imk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

public class CustomTabLayout extends TabLayout {

    public interface CustomOnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private Context context;
    private Typeface unSelected;
    private CustomOnTabSelectedListener customOnTabSelectedListener;

    public CustomTabLayout(Context context) {
        super(context);
        MyApplication.getAppContext();
        this.context = context;
        onTabSelectedListener();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The two attribute constructors build tab views with the application context rather than
        // the passed one, while the one-argument constructor keeps the context it is given.
        this.context = MyApplication.getAppContext();
        onTabSelectedListener();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = MyApplication.getAppContext();
        onTabSelectedListener();
    }


    private AppCompatTextView createCustomFontTextViewForTab(String title) {
        AppCompatTextView view = new AppCompatTextView(context);
        view.setGravity(Gravity.CENTER);
        TextViewCompat.setTextAppearance(view, R.style.TabsText);

        view.setText(title);

        // Only the first tab view built sets this; until a custom tab exists it stays null, and
        // every later tab is reset to that first typeface when unselected.
        if (unSelected == null) unSelected = view.getTypeface();

        view.setTypeface(view.getTypeface(), Typeface.NORMAL);

        return view;
    }

    private void onTabSelectedListener() {
        this.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                setTabTextBold(tab, true);
                if (customOnTabSelectedListener != null) customOnTabSelectedListener.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                setTabTextBold(tab, false);
                if (customOnTabSelectedListener != null) customOnTabSelectedListener.onTabUnselected(tab);
            }

            @Override
            public void onTabReselected(Tab tab) {
                if (customOnTabSelectedListener != null) customOnTabSelectedListener.onTabReselected(tab);
            }
        });
    }

    /**
     * Permite controlar los eventos de selección, deselección y reselección de tabs
     */
    public void addCustomOnTabSelectedListener(CustomOnTabSelectedListener listener) {
        // Replaces any earlier listener, since only one is kept; passing null stops the forwarding
        // while bold toggling still runs.
        customOnTabSelectedListener = listener;
    }

    /**
     * Agrega un nuevo tab a CustomTabLayout
     */
    public void addCustomTab(String title) {
        this.addTab(newTab().setCustomView(createCustomFontTextViewForTab(title)));
    }

    public void select(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
            // Sets bold even when select() raises no onTabSelected, for example when the tab is
            // already selected and only onTabReselected fires.
            setTabTextBold(tab, true);
        }
    }

    /**
     * Actualiza el estilo de la tipografía del item seleccionado
     */
    private void setTabTextBold(Tab tab, boolean isSelected) {
        // Tabs without an AppCompatTextView custom view, such as ones added through plain addTab,
        // keep their style unchanged.
        if (tab.getCustomView() instanceof AppCompatTextView) {
            AppCompatTextView tv = (AppCompatTextView) tab.getCustomView();

            if (isSelected)
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            else
                tv.setTypeface(unSelected);
        }
    }


}
