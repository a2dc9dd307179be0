package com.draralor.imk;

import androidx.fragment.app.Fragment;

import com.draralor.imk.view.ViewCommon;

/**
 * Base of the tab fragments of the older screens: each tab fills its part of the screen that
 * holds it, vCommon, and names the ViewCommon subclass it casts that screen to.
 */
public abstract class ListFragmentCommon extends Fragment {

    protected ViewCommon vCommon;

    public abstract Class getViewCommonType();
}
