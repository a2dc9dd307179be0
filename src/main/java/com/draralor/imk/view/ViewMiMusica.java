/*
 * Builds the "my music" screen: a ViewPager of five child fragments with a sliding tab strip. The
 * order and titles of the tabs depend on whether the subscription is a preview and whether
 * metadata enables the new experience. onCreateView restores the last tab from application-wide
 * state, and each page change saves the tab and shows or hides the music-ID button. onResume
 * reapplies that visibility for the current page and also toggles the search menu item. The host
 * activity is cast to ResponsiveUIActivity and BaseActivity.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.interfaces.Numerable;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewMiMusica extends ViewCommon implements Numerable {
    public static final String TAG = "ViewMiMusica";
    private ViewPager pagerMiMusica;
    private MenuItem menuItemSearch;

    /**
     * Filled by the adapter only in the non-preview layout at position 1. Page changes to tab 1
     * use it to call onResume on that fragment.
     */
    private ViewMiMusicaMisCanciones viewMisCanciones;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The upsell mapping is notified once per fragment creation, before any view exists.
        ControllerUpsellMapping.getInstance().atScreenMyMusic(getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_MY_MUSIC");
        rootView = inflater.inflate(R.layout.mi_musica_layout,
                container, false);

        pagerMiMusica = (ViewPager) rootView.findViewById(R.id.pager_mi_musica);

        // The child fragment manager is used so the pages belong to this fragment rather than to
        // the activity.
        FragmentPagerAdapter adapter = new PagerMiMusicaAdapter(
                getChildFragmentManager());
        pagerMiMusica.setAdapter(adapter);

        // Aumenta el limite para que no se destruyan los Fragmentos en el
        // viewpager
        pagerMiMusica.setOffscreenPageLimit(4);


        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.tabs);

        tabs.setShouldExpand(true);
        // The strip is bound only after the adapter is set, so it can read the page count and
        // titles.
        tabs.setViewPager(pagerMiMusica);


        int savedPos = MyApplication.getPagerPage();
        GeneralLog.d(TAG, "savedPos: " + savedPos);
        // The saved page is selected before the listener is added, so restoring it does not call
        // saveTab or change button visibility; onResume takes care of that.
        pagerMiMusica.setCurrentItem(savedPos);

        pagerMiMusica.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                saveTab(pos);
                // The cases go by page index, not by fragment type. In the preview layout without
                // the new experience, index 0 is radios rather than playlists. Index 0 shows the
                // button only for preview users and index 1 only for non-preview users.
                switch (pos) {
                    case 0:
                        if (MySubscription.isPreview(getActivity())) {
                            showGraceNote();
                        } else {
                            hiddenGraceNote();
                        }
                        break;
                    case 1:
                        showGraceNoteByPlan();
                        if(viewMisCanciones != null){
                            viewMisCanciones.onResume();
                        }
                        break;
                    case 2:
                        showGraceNote();
                        break;
                    case 3:
                        showGraceNote();
                    case 4:
                        showGraceNote();
                        break;
                    default:
                        hiddenGraceNote();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Highlights the restored tab in the strip, since setCurrentItem ran before the strip
        // could follow any page change.
        tabs.updateActivateTab(savedPos);
        tabs.setNumberOfLines(1);

        // Clears the activity title here; the toolbar title is set in onResume.
        getActivity().setTitle(null);

        return rootView;
    }

    /**
     * The inverse of the preview check: preview users get the button hidden.
     */
    void showGraceNoteByPlan(){
        if (MySubscription.isPreview(getActivity())) {
            hiddenGraceNote();
        } else {
            showGraceNote();
        }
    }

    /**
     * The button's visibility follows the identifier config flag. When offline nothing is called,
     * so the button keeps whatever state it had.
     */
    void showGraceNote(){
        boolean gn = ApaManager.getInstance().getMetadata()
                .getIdentifierConfig().isEnabled();
        if (!isOffline()) {
            ((ResponsiveUIActivity) getActivity())
                    .showMusicIdButton(gn);
        }
    }

    void hiddenGraceNote(){
        ((ResponsiveUIActivity) getActivity())
                .showMusicIdButton(false);
    }

    /**
     * Repeats the page-change mapping for indexes 0 to 4 and also shows search. Any other index
     * hides both the button and search.
     */
    void onResumeGN(int pos)
    {
        switch (pos)
        {
            case 0:
                if (MySubscription.isPreview(getActivity())) {
                    showGraceNote();
                } else {
                    hiddenGraceNote();
                }
                setSearchVisibility(true);
                break;
            case 1:
                if (MySubscription.isPreview(getActivity())) {
                    hiddenGraceNote();
                } else {
                    showGraceNote();
                }
                setSearchVisibility(true);
                break;
            case 2:
                showGraceNote();
                setSearchVisibility(true);
                break;
            case 3:
                showGraceNote();
                setSearchVisibility(true);
                break;
            case 4:
                showGraceNote();
                setSearchVisibility(true);
                break;
            default:
                hiddenGraceNote();
                setSearchVisibility(false);
                break;
        }
    }

    @Override
    public void onResume() {
        // pagerMiMusica was created in onCreateView, which runs before onResume, so reading its
        // current item here is valid.
        super.onResume();

        GeneralLog.e(TAG, "onResume()");

        // para borrar botón del toolbar
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();

        // Coloca el titulo a la actividad
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false,
                ApaManager.getInstance().getMetadata()
                        .getString("menu_meus_downloads"));

        // Asegura que el Loading no esté visible
        ((BaseActivity) getActivity()).hideLoading();

        // Asegura show/hide musicID
        onResumeGN(pagerMiMusica.getCurrentItem());

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items added by the activity or other fragments before this
        // screen's menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.view_my_downloads_options_menu, menu);

        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata()
                .getString("menu_busca"));

        // The edit-downloads item is only ever switched on, and only when offline; otherwise it
        // keeps the visibility set by the menu resource.
        if(isOffline()) {
            menu.findItem(R.id.imu_action_edit_downloads).setVisible(true);
        }

        // Needs menuItemSearch and its action view to exist. A tap switches the activity to the
        // SEARCH state.
        configClickItemSearch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        GeneralLog.i("optionSelected: ", "itemId: " + item.getItemId());

        // Returns true for every item, so each selection counts as handled here and only its id is
        // logged.
        return true;
    }

    private void configClickItemSearch() {
        View v = MenuItemCompat.getActionView(menuItemSearch);
        v.setOnClickListener(view1 -> ((ResponsiveUIActivity) getActivity())
                .alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
    }

    public void setSearchVisibility(boolean visible) {
        // menuItemSearch is null until onCreateOptionsMenu runs, so calls before then have no
        // effect.
        if(menuItemSearch != null) {
            this.menuItemSearch.setVisible(visible);
        }
    }

    @Override
    public void saveTab(int position) {
        // Stores the position in application-wide state, which onCreateView reads back the next
        // time the screen is built.
        MyApplication.setPagerPage(position);
    }


	@Override
	public void setContent(
			ArrayList<ArrayList<HashMap<String, String>>> contend, int total,
			View View) {
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// This screen has no controller of its own.
		return null;
	}

	@Override
	public int getMenuItemPosition(boolean isPremium) {
		return 0;
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public void setFirstRequest() {

    }

    class PagerMiMusicaAdapter extends FragmentPagerAdapter {

        /**
         * Read once when the adapter is built; both getPageTitle and getItem branch on it.
         */
        private boolean hasNewExperience;

        public PagerMiMusicaAdapter(final FragmentManager fm) {
            super(fm);
            this.hasNewExperience = ApaManager.getInstance().getMetadata()
                    .hasNewExperience();
        }

        /**
         * Title order matches the non-preview order in getItem: playlists, songs, albums, artists,
         * radio.
         */
        private final String[] titulosIlimitado = {
                ApaManager.getInstance().getMetadata().getString("tab_playlist"),
                ApaManager.getInstance().getMetadata().getString("tab_musicas"),
                ApaManager.getInstance().getMetadata().getString("tab_albuns"),
                ApaManager.getInstance().getMetadata().getString("tab_artistas"),
                ApaManager.getInstance().getMetadata().getString("top_menu_radio"),};

        /**
         * Title order matches the preview order in getItem, with radio moved to the front.
         */
        private final String[] titulosFree = {
                ApaManager.getInstance().getMetadata()
                        .getString("top_menu_radio"),
                ApaManager.getInstance().getMetadata().getString("tab_playlist"),
                ApaManager.getInstance().getMetadata().getString("tab_musicas"),
                ApaManager.getInstance().getMetadata().getString("tab_albuns"),
                ApaManager.getInstance().getMetadata().getString("tab_artistas")
        };

        @Override
        public CharSequence getPageTitle(final int position) {

            // Preview status is checked on every call. For example, a preview user without the new
            // experience gets titulosFree[0], the radio title, matching ViewMisRadios at position
            // 0.
            if (MySubscription.isPreview(context) && !hasNewExperience) {
                return titulosFree[position];
            }
            return titulosIlimitado[position];
        }

        @Override
        public Fragment getItem(final int position) {
            if (MySubscription.isPreview(context) && !hasNewExperience) {
                switch (position) {
                    case 0:
                        return new ViewMisRadios();
                    case 1:
                        return new ViewMiMusicaMisListas();
                    case 2:
                        return new ViewMiMusicaMisCanciones();
                    case 3:
                        return new ViewMiMusicaMisAlbumes();
                    case 4:
                        return new ViewMiMusicaMisArtistas();
                }
            } else {
                switch (position) {
                    case 0:
                        return new ViewMiMusicaMisListas();
                    case 1:
                        viewMisCanciones = new ViewMiMusicaMisCanciones();
                        return viewMisCanciones;
                    case 2:
                        return new ViewMiMusicaMisAlbumes();
                    case 3:
                        return new ViewMiMusicaMisArtistas();
                    case 4:
                        return new ViewMisRadios();
                }
            }

            // Reached only for positions outside 0 to 4, which getCount does not produce.
            return null;

        }

        @Override
        public int getCount() {
            // Fixed at five, matching the length of both title arrays and the cases in each
            // getItem branch.
            return 5;
        }


    }
}
