/*
 * Shows the about screen: a back button in the left slot, the right slot hidden, the app's version
 * name added to the version label, and an underlined site link that opens on tap. When isOffline
 * reports true, the header and body switch to offline colors. It makes no requests, so
 * setFirstRequest, load and setContent do nothing.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerAbout;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.disk.DiskUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewSobre extends ViewCommon  
{	
	@Override
	protected Class getClassType( ) { return ViewSobre.class; }	
	
	@Override
	public void setContentView() 
	{
		setContentView(R.layout.about);
	}	

	@Override
	public void setMenu() 
	{	
		
		super.setMenu();
		
		setTitleView(getString(R.string.title_about));
		
		ImageView imgLeft = (ImageView)findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView)findViewById(R.id.btn_menu_rigth);	
		
		if (imgLeft != null) 
		{
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);

			imgLeft.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					onBackPressed();
				}
			});
		}		
		
	
		if (imgRigth != null) 
		{
			imgRigth.setVisibility(View.INVISIBLE);
		}
		
		DiskUtility.getValueDataStorage( this, "store_iso_country_code" );
		// "3.0" remains the version only if the package lookup throws NameNotFoundException;
		// otherwise the installed versionName replaces it.
		String version = "3.0";
		
		PackageInfo pInfo;
		try 
		{
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		TextView txtVwVersion = (TextView)findViewById(R.id.txtVwVersion);		
		// The version is appended in angle brackets to the label's existing text, so a label
		// reading Version becomes Version <3.0> with the fallback.
		version = txtVwVersion.getText()+" <"+version+">";
		
		txtVwVersion.setText(version);	
		
		TextView content_about_site = (TextView)findViewById(R.id.content_about_site);
		
		if(content_about_site != null)
		{
			content_about_site.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			content_about_site.setOnClickListener(onOpenPageHandler);
		}
		
		// Offline mode recolors both the header and the whole about layout, each only if its view
		// is found.
		if(isOffline())
		{
			LinearLayout lnrLyt = (LinearLayout)findViewById(R.id.about_header);
			if(lnrLyt != null)
				lnrLyt.setBackgroundColor(getResources().getColor(R.color.color_tab_indicator_offline));

			RelativeLayout rltvLytAbout = (RelativeLayout)findViewById(R.id.rltvLytAbout);			
			if(rltvLytAbout != null)
				rltvLytAbout.setBackgroundColor(getResources().getColor(R.color.color_default_offline));
		}
		
	}
	
	private View.OnClickListener onOpenPageHandler = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{			
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+getString(R.string.title_about_content_site)));
	        startActivity(myIntent);
		}
	};
	
	@Override
	public void setFirstRequest() 
	{}	
	
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View layoutView) 
	{
		
	}

	@Override
	public ControllerCommon getController() 
	{
		return new ControllerAbout(this);
	}

	@Override
	public void load(View layoutView, int idRequest) 
	{
		
	}

	@Override
	public int getMenuContentID() 
	{
		return R.layout.about;
	}

	@Override
	public int getMenuID() 
	{
		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID() 
	{
		return 0;
	}	
	
	@Override
	public int getMenuItemPosition() 
	{
		return -1;
	}
	
}
