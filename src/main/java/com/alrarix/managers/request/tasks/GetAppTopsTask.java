/*
 * Builds a CDN request for the app's top list and maps the whole JSON reply to a GetAppTopsVO.
 * Category, country and language can be set before getUrl runs. Each getter falls back to a
 * default when its field is empty, so the URL can be built with no setter called.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.GetAppTopsVO;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

@Instrumented
public class GetAppTopsTask extends AbstractRequestTask<GetAppTopsVO> {
	
	private final String CATEGORY_DEFAULT = "general";
	
	private String category;
	private String ct;
	private String lang;
	public GetAppTopsTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		// Country is lower-cased and language upper-cased, and the type segment is fixed. Example
		// with no setters, country "BR" and stored language "pt":
		// ".../top/getAppTops/category/general/type/novidade/appId/<APP_ID>/ct/br/lang/PT".
		StringBuilder sb = new StringBuilder(RequestMusicManager.getCDNEndPoint()).append("top/getAppTops/")
				.append("category/").append(getCategory())
				.append("/type/").append("novidade")
				.append("/appId/").append(APP_ID)
				.append("/ct/").append(getCt().toLowerCase())
				.append("/lang/").append(getLang().toUpperCase());
		return sb.toString();
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return Util.isEmpty(category)?CATEGORY_DEFAULT:category;
	}

	public String getCt() {
		// An empty ct falls back to the base class's country code.
		return Util.isEmpty(ct)?getCountryCode():ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}
	
	public String getLang() {
		// When no lang was set, the stored language is used.
		return Util.isEmpty(lang)?DiskUtility.getInstance().getLanguage():lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
	
	@Override
	public GetAppTopsVO processResponse(String response) throws Exception {
		Gson gson = GsonSingleton.getInstanceGson();
		return !(gson instanceof Gson) ? gson.fromJson(response, GetAppTopsVO.class) : GsonInstrumentation.fromJson((Gson) gson, response, GetAppTopsVO.class);
	}

	@Override
	public boolean getCache() {
		return false;
	}
}
