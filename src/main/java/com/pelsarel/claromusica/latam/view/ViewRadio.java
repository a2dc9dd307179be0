/*
 * Shows a list of top radios: setFirstRequest asks the ControllerRadio for them, and setContent
 * turns the reply with idView 110 into Radio beans and a fresh AdapterRadio on the list view.
 * updateInterface redraws the rows on the UI thread, and updateScrollSize pads the list bottom so
 * a condensed player does not cover the last rows.
 */
package com.pelsarel.claromusica.latam.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.beans.Radio;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerRadio;
import com.pelsarel.claromusica.latam.customviews.ListViewCutom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewRadio extends ViewCommon {
	private ListView lstView;
	private AdapterRadio radioAdapter;
	private List<Radio> radios;
	
	@Override
	protected Class getClassType() {return ViewRadio.class;}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        lstView = (ListViewCutom) findViewById(R.id.lstViewRadio); 

	}

	@Override
	public int getMenuContentID() {return R.layout.radio;}

	@Override
	public int getMenuID() {return R.layout.menu_left;}

	@Override
	public int getSecondaryMenuID() {return 0;}

	@Override
	public int getMenuItemPosition() {return 1;}

	@Override
	public void setContentView() {
		setContentView(R.layout.radio);
	}

	@Override
	public void setMenu() {
		super.setMenu();
		
		// The left button opens the side menu only when a menu exists; the right button is hidden
		// but keeps its layout space.
		final View vMenuLeft = findViewById(R.id.btn_menu_left);
		if (vMenuLeft != null)
		{
			vMenuLeft.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View v) {
					if (menu != null) {
						showMenu(true);
					}
				}
			});	
		}
		final View vMenuRight = findViewById(R.id.btn_menu_rigth);
		if (vMenuRight != null) {
			vMenuRight.setVisibility(View.INVISIBLE);
		}

		setTitleView(getString(R.string.title_view_radio));
	}

	@Override
	public void setFirstRequest() {
		((ControllerRadio) controller).getRadioTop();
	}

	@Override
	public void load(final View layoutView, final int idView) {}

	@Override
	public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> values, int idView, final View layoutView) 
	{
		if (values != null) {
			// 110: radio top request
			if (idView == 110) {
				// Only the first group of the reply is read; each map becomes one Radio of genre
				// type, and the list is replaced rather than appended to.
				ArrayList<HashMap<String,String>> result = values.get(0);
				
				radios = new ArrayList<Radio>();
				for (HashMap<String, String> map : result) {
					Radio r = Radio.RadioFactory(map, Radio.TYPE_GENRE);
					radios.add(r);
				}

				radioAdapter = new AdapterRadio(this,radios);
		        lstView.setAdapter(radioAdapter);
				
			}
		}
	}


	@Override
	public ControllerCommon getController() {
		return new ControllerRadio(this);	
	}

	
	@Override
	public void updateInterface() {

		if (radioAdapter != null) {
			// Posted to the UI thread because adapter notifications must run there.
			runOnUiThread(new Runnable() {
				public void run() {
					radioAdapter.notifyDataSetChanged();
				}
			});

		}

	}

	@Override
	public void updateScrollSize() {

		ListViewCutom scroll = (ListViewCutom) findViewById(R.id.lstViewRadio);
		if (scroll != null) {

			// Bottom padding equals the closed player's height while the player is condensed and
			// is zero otherwise.
			int playerHeight =  (int) getResources().getDimension(R.dimen.height_player_closed);
			if (ViewPlayer.getInstance().isOpenPlayerCondensed()) {
				scroll.setPadding(0, 0, 0, playerHeight);
			} else {
				scroll.setPadding(0, 0, 0, 0);
			}

		}
	}

}
