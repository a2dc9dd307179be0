/*
 * Pager adapter for the tips dialog. The step-code list given to the constructor sets the page
 * count and decides which page sits at each position. getItem maps each code to a new fragment.
 * Code TIPS_6_FIM and any unknown code fall to the default branch and show ViewPaymentList.
 */
package com.draralor.imk.tips_plan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewPaymentList;

import java.util.List;

public class TipsPlanAdapter extends FragmentStatePagerAdapter {

	public TipsPlanAdapter(FragmentManager fm, List<Integer> tips) {
		super(fm);
		this.tips = tips;
	}

	public static final int TIPS_1_PLAN = 1;
	public static final int TIPS_2_CADASTRO_FORMA_PGTO = 2;
	public static final int TIPS_3_CONFIRMA_FORMA_PGTO = 3;
	public static final int TIPS_4_ESCOLHA_FORM_PGTO = 4;
	public static final int TIPS_5_CONFIRMA_COMPRA = 5;
	public static final int TIPS_6_FIM = 6;
	
	/**
	 * Stored as given, not copied; getCount and getItem read it on every call.
	 */
	List<Integer> tips;
	
	@Override
	public int getCount() {
		
		return tips.size();
	}

	@Override
	public Fragment getItem(int position) {
		
		ViewCommon currentFrag;
		
		// The position indexes the code list; with tips [1, 4, 5], position 1 gives
		// FragmentEscolhaFormaPgto.
		switch (this.tips.get(position)) {
		
		case TIPS_1_PLAN:
			currentFrag = new FragmentPlanTips();
			break;
			
		case TIPS_2_CADASTRO_FORMA_PGTO:
			currentFrag = new FragmentCadastroFormaPgto();
			break;
		
		case TIPS_3_CONFIRMA_FORMA_PGTO:
			currentFrag = new FragmentConfirmaFormaPgto();
			break;
			
		case TIPS_4_ESCOLHA_FORM_PGTO:
			currentFrag = new FragmentEscolhaFormaPgto();
			break;
							
		case TIPS_5_CONFIRMA_COMPRA:
			currentFrag = new FragmentConfirmaCompra();
			break;			
	
		default:
			currentFrag =  new ViewPaymentList();
			break;
		}
		return currentFrag;
	}

}
