/*
 * Shows one news item named by the "idNews" intent extra. setFirstRequest builds the details URL
 * from the controller's country code and that id and loads it under request id 16. setContent then
 * fills the title, date, body and image from the result. The same id is also put into a parameter
 * map during onCreate.
 */
package com.pelsarel.claromusica.latam.view;

import android.os.Bundle;
import android.view.View;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerNews;
import com.pelsarel.claromusica.latam.customviews.ImageViewCustom;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewNewsDetails extends ViewCommon {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Map <String,String> params = new HashMap<String,String>();
		// getExtras returns null when the intent carries no extras, so launching this screen
		// without "idNews" extras throws here.
		params.put("idNews", getIntent().getExtras().getString("idNews"));
		ha.setParams(params);
	}
	
	@Override
	protected Class getClassType() {
		return ViewNewsDetails.class;
	}

	@Override
	public void load(View layoutView, int idView) {

	}

	@Override
	public int getMenuContentID() {
		return 0;
	}

	@Override
	public int getMenuID() {
		return 0;
	}

	@Override
	public int getSecondaryMenuID() {
		return 0;
	}

	@Override
	public int getMenuItemPosition() {
		return 0;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.home_details);
	}

	@Override
	public void setFirstRequest() {
		String idNews = getIntent().getExtras().getString("idNews");
		// Without an id no request is made, and the layout keeps its empty defaults.
		if(idNews != null){
			String urlRequest = Request_URLs.REQUEST_URL_NEWS_DETAILS(controller.getCountryCode(), idNews);
			controller.loadContent(this, null, urlRequest, 16, null, true, null, null, null);
		}
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int idRequest, View layoutView) {
		// A null result leaves the texts and image as they were.
		if(result != null)
			setContentText(result);
	}

	private void setContentText(ArrayList<ArrayList<HashMap<String, String>>> result) {
		setTextValue(R.id.txt_news_detail_content, JSON.getValueByKey(result, "content"));
		setTextValue(R.id.txt_new_detail_title, JSON.getValueByKey(result, "title"));
		setTextValue(R.id.txt_new_detail_date, JSON.getValueByKey(result, "publishedDate"));
		setImageNews(JSON.getValueByKey(result, "image"));
	}
	
	private void setImageNews(String image) {
		ImageViewCustom img = (ImageViewCustom) findViewById(R.id.img_news_details);
		if(img != null){
			// The view's tag holds the URL it was asked to show, set before the load starts.
			String url = Request_URLs.REQUEST_URL_IMAGE(image, true);
			img.setTag(url);
			img.setImage(this, url, image, "news", 0);
		}
	}

	@Override
	public ControllerCommon getController() {
		return new ControllerNews(this);
	}

}
