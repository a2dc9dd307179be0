package com.draralor.imk.customviews.headers;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base de los headers de las pantallas: a view that can follow the left menu drawer. It does
 * nothing on drawer events; a header overrides the ones it reacts to.
 */
public abstract class Header extends LinearLayout implements DrawerLayout.DrawerListener {

    public Header(Context context) {
        super(context);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
