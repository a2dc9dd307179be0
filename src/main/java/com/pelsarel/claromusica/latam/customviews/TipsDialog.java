/*
 * Dialog fragment that shows four tip pages in a ViewPagerTips, with a cancel button and a row of
 * dots. newInstance stores isPort in the arguments bundle and onCreate reads it back, so
 * getArguments() is null unless arguments were set this way. The flag picks the _pt or the _es
 * image set, while the four page layouts stay the same.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.TipsAdapter;
import com.pelsarel.claromusica.latam.ViewPagerTips;

import java.util.ArrayList;

public class TipsDialog extends DialogFragment {
	
	/**
	 * Pairs a page layout resource id with the image drawable resource id for one tip page.
	 */
	public static class Tips  {
		
		private int _img;

		public int get_layout() {
			return _layout;
		}

		private int _layout;

		public Tips(int layout, int img) {
			_layout = layout;
			_img = img;
		}

		public int get_img() {
			return _img;
		}
	}

	boolean isPort;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPort = getArguments().getBoolean("isPort");
    }
	
	public static TipsDialog newInstance(boolean isPort) {
		TipsDialog frag = new TipsDialog();
        Bundle args = new Bundle();
        args.putBoolean("isPort", isPort);
        frag.setArguments(args);
        return frag;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Window features must be requested before the dialog gets its content view, which is set
    	// after onCreateView returns.
    	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View layout = inflater.inflate(R.layout.alert_tips, null);
        
        ViewPagerTips pagerTips = (ViewPagerTips) layout.findViewById(R.id.pager_banner);
        
        ArrayList<Tips> tips = new ArrayList<Tips>();
        
        if(isPort){
        	tips.add(new Tips(R.layout.alert_tips_claro_musica, R.drawable.tips_claro_pt));
        	tips.add(new Tips(R.layout.alert_tips_ilimitado, R.drawable.tips_ilimitado_pt));
        	tips.add(new Tips(R.layout.alert_tips_offline, R.drawable.tips_offline_pt));
        	tips.add(new Tips(R.layout.alert_tips_playlist, R.drawable.tips_listas_pt));
        } else{
        	tips.add(new Tips(R.layout.alert_tips_claro_musica, R.drawable.tips_claro_es));
        	tips.add(new Tips(R.layout.alert_tips_ilimitado, R.drawable.tips_ilimitado_es));
        	tips.add(new Tips(R.layout.alert_tips_offline, R.drawable.tips_offline_es));
        	tips.add(new Tips(R.layout.alert_tips_playlist, R.drawable.tips_listas_es));
        }
        
        pagerTips.setAdapter(new TipsAdapter(getChildFragmentManager(), tips));
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) layout);
		
    	// The cancel button and the dot container are both optional; an id missing from the layout
    	// is skipped.
    	View vCancel = layout.findViewById(R.id.btn_alert_cancel);

		if (vCancel != null) {
			vCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}   	
    	
		ViewGroup vBalls = (ViewGroup) layout.findViewById(R.id.lnt_balls);
		if (vBalls != null) {
			pagerTips.setAdapterBalls(vBalls, inflater);
		}    	
    	
        return layout;
    }   
	
}
