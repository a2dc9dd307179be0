package com.draralor.imk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

/**
 *Clase utilitaria para obtener elementos referentes a las vistas
 */
public class UtilView {

    /**
     * Obtiene el ancho de la pantalla
     * @param ctx Contexto de android
     * @return Retorna el ancho de la pantalla del dispositivo
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi") public static int getWidthScreen(Context ctx)
    {
    	Point size = new Point();
    	int currentapiVersion = Build.VERSION.SDK_INT;
    	WindowManager w = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			
		// Display.getSize exists only from API 13 (HONEYCOMB_MR2). Older devices fall back to the
		// deprecated getWidth, hence the suppressed warnings. Both give pixels of the default
		// display.
		if(currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2){
			w.getDefaultDisplay().getSize(size);
			return size.x;
		}else{
			return w.getDefaultDisplay().getWidth();
		}
    	
    }
	
}
