/*
 * Builds one tab page for a ViewHome screen. create stores the TabInfo in the fragment arguments
 * and sets the ViewCommon directly on the instance. onCreateView then inflates the tab's layout
 * and asks ViewHome to fill it with the content chosen by the tab's type_item.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewHome;
import com.draralor.imk.view.ViewUsersPerfil;

/**
 * Fragmento que muestra información de la clase ViewHome en tabs
 */
public class ListFragment extends ListFragmentCommon {

    private TabInfo tabInfo;
    private View view;
    private ViewUsersPerfil viewCommon;

    /**
     * The TabInfo goes into the arguments Bundle under "tabInfo", the same key onCreateView reads
     * it back with, while the ViewCommon is kept only on the fragment object and not in the
     * Bundle.
     */
    public static ListFragment create(TabInfo tabInfo, ViewCommon v) {
        ListFragment fragment = new ListFragment();
        fragment.setViewCommon(v);
        Bundle args = new Bundle();
        args.putSerializable("tabInfo", tabInfo);
        fragment.setArguments(args);
        return fragment;
    }


    public void setViewCommon(ViewCommon v) {
        vCommon = v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabInfo = (TabInfo) getArguments().getSerializable("tabInfo");
        // The layout is inflated with no parent, so its own root becomes the view this tab
        // returns.
        view = inflater.inflate(tabInfo.layout, null, false);
        // type_item decide qué contenido de ViewHome se pinta en el tab
        switch (tabInfo.type_item) {
            // vCommon must be a ViewHome, matching getViewCommonType, or the cast fails; a
            // type_item with no case here, for example 3, returns the inflated layout without
            // filling it.
            case 0:
                ((ViewHome) vCommon).setTracks(view, tabInfo);
                break;
            case 1:
                ((ViewHome) vCommon).setPlaylists(view, tabInfo);
                break;
            case 2:
                ((ViewHome) vCommon).setAlbum(view, tabInfo);
                break;
            case 5:
                ((ViewHome) vCommon).setUsers(view, tabInfo);
                break;
            case 16:
                ((ViewHome) vCommon).setHints(view, tabInfo);
                break;
            case 15:
                ((ViewHome) vCommon).setTopAlbums(view, tabInfo);
                break;
            case 17:
                ((ViewHome) vCommon).setHighlights(view, tabInfo);
                break;
            case 13:
                ((ViewHome) vCommon).setSingles(view, tabInfo);
                break;
            case 14:
                ((ViewHome) vCommon).setMoodsPlaylist(view, tabInfo);
                break;
            case 11:
                ((ViewHome) vCommon).setFreePlaylists(view, tabInfo);
                break;
        }
        return view;
    }

    /**
     * ViewHome is the view class this fragment casts vCommon to above.
     */
    @Override
    public Class getViewCommonType() {
        return ViewHome.class;
    }

}
