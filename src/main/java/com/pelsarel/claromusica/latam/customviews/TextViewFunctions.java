/*
 * Applies the Lato font family from assets to text views, either one at a time or across a whole
 * view tree. The four typefaces are loaded on first use and kept in static fields shared by all
 * callers. Each view gets the face that matches its current bold and italic style.
 */
package com.pelsarel.claromusica.latam.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 
 * Nombre: TextViewFunctions 
 * <br>
 * Descripcion: Clase que contiene las funciones necesarios para setear la customTypeDace a los componentes the texto
 */
public class TextViewFunctions {
	
	private static Typeface faceNormal;
	private static Typeface faceItalic;
	private static Typeface faceItalicBold;
	private static Typeface faceBold;
	
	public static void setFontAllViews(Activity actvy) {
		// Starts from the decor view's first child; if that child is missing or is not a
		// ViewGroup, nothing is changed.
		ViewGroup vg = (ViewGroup) actvy.getWindow().getDecorView();
		if (vg != null && vg.getChildAt(0) != null && vg.getChildAt(0) instanceof ViewGroup){
			customFontText(actvy, (ViewGroup) vg.getChildAt(0));
		}		
	}	
	
	public static void setFontView(Context actvy, ViewGroup vg) {
		if (vg != null)
			customFontText(actvy, vg);
	}
	
	public static void setTypeFace(Context context, TextView txt, boolean isHell){
		try {
			if (txt == null || context == null){
				return;
			}
			
			// Each face loads once. An asset error is caught and printed below, and any face still
			// null is retried on the next call.
			if (faceNormal == null) {
				faceNormal = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
			}
			if (faceItalic == null) {
				faceItalic = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Italic.ttf");
			}
			if (faceItalicBold == null) {
				faceItalicBold = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-BoldItalic.ttf");
			}
			if (faceBold == null) {
				faceBold = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf");
			}				
			
			Typeface tf = txt.getTypeface();				
			if (tf != null) {
				if (tf.isBold() && tf.isItalic()){
					txt.setTypeface(faceItalicBold);
				} else if (tf.isBold() && !tf.isItalic()){
					txt.setTypeface(faceBold);
				} else if (!tf.isBold() && tf.isItalic()){				
					txt.setTypeface(faceItalic);
				} else{
					txt.setTypeface(faceNormal);
				}
			} else{
				// A view with no typeface gets the regular face.
				txt.setTypeface(faceNormal);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private static void customFontText(Context actvy, ViewGroup vGroup){
		if (vGroup == null)
			return;

		for (int i = 0; i < vGroup.getChildCount(); i++) {
			View vChild = vGroup.getChildAt(i);
			// EditText and Button extend TextView, so they are restyled too; other leaf views are
			// left alone.
			if (vChild instanceof TextView) {
				setTypeFace(actvy, (TextView) vChild, false);				
			} else if (vChild instanceof ViewGroup) {
				customFontText(actvy, (ViewGroup) vChild);
			}
		}
	}

	public static String getValueEdtx(EditText edt)  {
		if (edt != null) {				
			return edt.getText().toString().trim();
		} 
		return null;
	}	
}
