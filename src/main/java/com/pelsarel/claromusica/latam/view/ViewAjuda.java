/*
 * Help screen built on ViewCommon, which supplies the layout ids, the menu position and the
 * controller. setFirstRequest asks ControllerAjuda for data through getFag. setContent then
 * receives the result and, only for idView 103, fills an AccordionView with numbered question
 * headers and answer TextViews. setMenu wires the left menu button, hides the right one, sets the
 * title and opens TipsDialog when the tips text is tapped.
 */
package com.pelsarel.claromusica.latam.view;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerAjuda;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.customviews.TipsDialog;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.draralor.imk.utils.accordionview.AccordionView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewAjuda extends ViewCommon{

	@Override
	protected Class getClassType() {
		
		return ViewAjuda.class;
	}

	@Override
	public int getMenuContentID() {

		return R.layout.ajuda;
	}

	@Override
	public int getMenuID() {

		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID() {

		return 0;
	}

	@Override
	public int getMenuItemPosition() {

		// The help entry sits at menu position 3 in offline mode and at 6 otherwise.
		return isOffline() ? 3 : 6;
	}

	@Override
	public void setContentView() {

		setContentView(R.layout.ajuda);
	}

	@Override
	public void load(View layoutView, int idView) {
		
	}



	@Override
	public void setMenu() {
		super.setMenu();
		
		//Setando botão de menu da esquerda
		View vMenuLeft = this.findViewById(R.id.btn_menu_left);
		if(vMenuLeft != null)
		{
			vMenuLeft.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					
					// The side menu opens only once the inherited menu exists.
					if(menu!=null)
					showMenu(true);

				}
			});
		}
		
		
		//Setando botão de menu da direita
		View vMenuRight = this.findViewById(R.id.btn_menu_rigth);
		// INVISIBLE rather than GONE keeps the button's space, so the header layout does not
		// shift.
		if(vMenuRight != null)
		vMenuRight.setVisibility(View.INVISIBLE);
		
		
		//setando No título da view o nome dela.
		this.setTitleView(this.getString(R.string.title_view_ajuda));
		
		
		
		TextView txtOpenTips = (TextView) this.findViewById(R.id.txtOpenTips);
		txtOpenTips.setOnClickListener(new View.OnClickListener() {


			//Action para quando clicar em tips.
			@Override
			public void onClick(View v) {
				
				// The orientation flag is handed to the dialog, which is shown under the fragment
				// tag "tipsFragment".
				boolean isPort = StoreHelper.isPort(getApplicationContext());
				FragmentManager fm = getSupportFragmentManager();
				TipsDialog tipsPopUp = TipsDialog.newInstance(isPort);
		        tipsPopUp.setCancelable(true);
		        tipsPopUp.show(fm, "tipsFragment");

			}
		});
		
	}
	
	@Override
	public ControllerCommon getController() {
		
		// Returns a new ControllerAjuda bound to this view; setFirstRequest casts the inherited
		// controller back to that type.
		return new ControllerAjuda(this);
	}

	@Override
	public void setFirstRequest() {
		
		((ControllerAjuda)controller).getFag();

	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
		
		ArrayList<HashMap<String, String>> result;
		// Other view ids and a null result are ignored, and only the first inner list is used.
		if(values != null && idView == 103)
		{
			result = values.get(0);
			
			
			AccordionView accordion_view = (AccordionView) this.findViewById(R.id.accordion_view);
	        //Creating text for section header and another TextView which is section header contents, then it's added to the accordion view.
			ArrayList<String> headers = new ArrayList<String>();
			// One visibility entry per section, all left at 0.
			int[] vis = new int[result.size()];
			// Numbering starts at 1, so the first question "How?</br>" becomes the header "1.
			// How?".
			int i = 1;
			for (HashMap<String,String> hashMap : result) 
			{
				headers.add(i + ". " + hashMap.get("question").replace("</br>", "").replace("<br>", ""));
				TextView content = new TextView(this);
				// Answers keep "</br>" as a line break but drop "<br>", while headers drop both;
				// content views are added in the same order as headers so that header i matches
				// child i.
				content.setText(hashMap.get("answer").replace("</br>", "\n").replace("<br>", ""));
				content.setTextColor(this.getResources().getColor(R.color.ajuda_texto_content));
				accordion_view.addView(content);
				i++;				
			}
			
			accordion_view.setHeaders(headers.toArray(new String[headers.size()]));
			accordion_view.setSectionsVisibility(vis);
			// Called only after the headers and visibility array are set, since the accordion is
			// built from them.
			accordion_view.generete();
			
		}
		
	}

	
}
