/*
 * Controller whose hooks are all empty: no actions, an empty request URL, null parameters and
 * ignored errors, so it works only through the behavior it inherits from ControllerCommon.
 */
package com.pelsarel.claromusica.latam.controller;

import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerConfiguracao extends ControllerCommon
{	
	public ControllerConfiguracao(ViewCommon view)
	{
		super(view);
	}
	
	@Override
	public void setActions()
	{
		
	}
	
	@Override
	public String getUrlRequest(ViewCommon context, int typeRequest)
	{
		return "";
	}
	
	@Override
	protected void treatError(ViewCommon context, String typeError, int typeRequest)
	{
		
	}

	@Override
	public HashMap<String, String> getParameters(int typeRequest)
	{
		return null;
	}
}
