/*
 * Rendering callbacks that build a screen from a JSON array. startDrawing receives the content,
 * and each other method draws one element such as text, images, bullets, buttons, payment plans,
 * dividers or promotion info.
 */
package com.draralor.imk.view;

import com.draralor.imk.model.Plan;

import java.util.ArrayList;

import org.json.JSONArray;

public interface IRenderParamCom {
	void startDrawing(JSONArray subContent);

	void drawTextType(String data);

	void drawCenterImage(String data);

	void drawPromotionImagePath(String data);

	void drawBullets(ArrayList<String> bullets);

	void drawUrlButton(String text, String url);

	void drawPinCodeMessage(String message);

	void drawButton(String data);

	public void drawPaymentUnlimited(String title);

	public void drawPaymentWeekButton(Plan plan);

	public void drawPaymentMonthButton(Plan plan);

	void drawDivider(String data);

	void drawPromotionInfo(String promotionInfoTitle, String promotionInfoDescription);

}
