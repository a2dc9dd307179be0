/*
 * Pager adapter with a fixed count of four pages. getPageTitle and getItem use the same position
 * order, so page 0 is ViewMiMusicaMisListas, titled by the tab_playlist metadata string. The order
 * continues up to page 3, which is ViewMiMusicaMisArtistas, titled by tab_artistas.
 */
package com.draralor.imk;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.view.ViewMiMusicaMisAlbumes;
import com.draralor.imk.view.ViewMiMusicaMisArtistas;
import com.draralor.imk.view.ViewMiMusicaMisCanciones;
import com.draralor.imk.view.ViewMiMusicaMisListas;

public class TabListAdapterMeusDownloads extends FragmentStatePagerAdapter {

	public TabListAdapterMeusDownloads(FragmentManager fm) {
		super(fm);
	}

	@Override
    public CharSequence getPageTitle(int position) {  
		switch (position) {
		case 0:
			return ApaManager.getInstance().getMetadata().getString("tab_playlist");
		case 1:
			return ApaManager.getInstance().getMetadata().getString("tab_musicas");
		case 2:
			return ApaManager.getInstance().getMetadata().getString("tab_albuns");
		case 3:
			return ApaManager.getInstance().getMetadata().getString("tab_artistas");
		}
		// Positions outside 0 to 3 get an empty title.
		return "";
    }
	
	@Override
	public Fragment getItem(int positon) {
		
		switch (positon) {
		case 0:
			return new ViewMiMusicaMisListas();
		case 1:
			return new ViewMiMusicaMisCanciones();
		case 2:
			return new ViewMiMusicaMisAlbumes();
		case 3:
			return new ViewMiMusicaMisArtistas();
		}
		
		// Not reached while getCount returns 4, because the pager only requests positions below
		// the count.
		return null;
		
	}

	@Override
	public int getCount() {
		// Must stay in step with the four cases in getPageTitle and getItem.
		return 4;
	}
}
