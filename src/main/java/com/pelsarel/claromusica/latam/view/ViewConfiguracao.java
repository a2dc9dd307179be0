/*
 * Shows the network settings screen, with one radio group for listening and one for downloading.
 * Each group picks between ConfigNetwork.WIFI and ConfigNetwork.WIFI_3G. onCreate loads a single
 * ConfigNetwork from ConfigNetworkHelper and marks the matching buttons. It then attaches
 * listeners that update that same object and save it back on every change. The list-related
 * overrides are left empty because this screen loads no remote content.
 */
package com.pelsarel.claromusica.latam.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerConfiguracao;
import com.pelsarel.claromusica.latam.helpers.ConfigNetwork;
import com.pelsarel.claromusica.latam.helpers.ConfigNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewConfiguracao extends ViewCommon{

	@Override
	protected Class getClassType() {return ViewConfiguracao.class;}

	@Override
	public int getMenuContentID() {return R.layout.configuracao;}

	@Override
	public void setContentView() {
		setContentView(R.layout.configuracao);
	}

	@Override
	public void setMenu() {
		super.setMenu();
		View v;
		v = findViewById(R.id.btn_menu_left);
		if(v!=null){
			v.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View arg0) {
					if(menu!=null)
						showMenu(true);										
				}
			});
		}
		v = findViewById(R.id.btn_menu_rigth);
		if(v!=null){
			// INVISIBLE rather than GONE, so the hidden right button still takes its layout space.
			v.setVisibility(View.INVISIBLE);
		}
		setTitleView(getString(R.string.title_view_configuracao));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This one config object is shared by both listeners, so each save writes both the listen
		// and download values it currently holds.
		final ConfigNetwork config = ConfigNetworkHelper.get(this.getApplicationContext());
		RadioGroup rgOuvir = (RadioGroup)findViewById(R.id.radioGroupOuvir);
		RadioGroup rgBaixar = (RadioGroup)findViewById(R.id.radioGroupBaixar);
		// Any listen type other than WIFI, whether WIFI_3G or an unexpected value, preselects the
		// Wi-Fi+3G button; the download group below works the same way.
		int checkedOuvir = config.getListenType()==ConfigNetwork.WIFI ? R.id.radioOuvirWifi : R.id.radioOuvirWifi3g;
		int checkedBaixar = config.getDownloadType()==ConfigNetwork.WIFI ? R.id.radioBaixarWifi : R.id.radioBaixarWifi3g;
		// The buttons are checked before the listeners are attached, so setting the initial state
		// does not trigger a save.
		rgOuvir.check(checkedOuvir);
		rgBaixar.check(checkedBaixar);
		final RadioGroup rgFinalOuvir = rgOuvir;
		final RadioGroup rgFinalBaixar = rgBaixar;
		rgOuvir.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group's current selection is read instead of checkedId; any button other
				// than the 3G one maps to WIFI.
				if(rgFinalOuvir.getCheckedRadioButtonId()==R.id.radioOuvirWifi3g)
					config.setListenType(ConfigNetwork.WIFI_3G);
				else				
					config.setListenType(ConfigNetwork.WIFI);				
				// Saved after every change, with no separate confirm step.
				ConfigNetworkHelper.set(getApplicationContext(), config);
			}
		});

		rgBaixar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(rgFinalBaixar.getCheckedRadioButtonId()==R.id.radioBaixarWifi3g)
					config.setDownloadType(ConfigNetwork.WIFI_3G);
				else				
					config.setDownloadType(ConfigNetwork.WIFI);		
				ConfigNetworkHelper.set(getApplicationContext(), config);
			}
		});
	}
	
	@Override
	public void setFirstRequest() {}
	
	@Override
	public void load(View v,int i) {}

	@Override
	public ControllerCommon getController() {
		// Each call builds a new controller bound to this screen.
		return new ControllerConfiguracao(this);
	}

	@Override
	public int getMenuID() {
		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID(){
		return 0;
	}
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> items,
			int id_request,View v) {}
	
	@Override
	public int getMenuItemPosition() {return isOffline() ? -1 : 7;}
}
