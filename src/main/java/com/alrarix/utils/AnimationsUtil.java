/*
 * Lazily creates one shared instance that inflates a loading layout. showAnimation inflates a new
 * view on every call, makes its inner layout visible and returns the view for the caller to
 * attach. hideAnimation hides the layout from the most recent showAnimation, so it requires at
 * least one earlier show.
 */
package com.alrarix.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.draralor.imk.lib.R;

/**
 * Ejemplos de aninmacion de loading que tiene esta clase
 *
 * --INICIALIZAR Y MOSTRAR ANIMACION DURANTE UNA CARGA
 * AnimationsUtil.getInstance().showAnimation(context);
 *
 * --DESAPARECER ANIMACION DURANTE UNA CARGA
 * AnimationsUtil.getInstance().hideAnimation();
 */

public class AnimationsUtil {

    public static AnimationsUtil instance=null;
    private View view;
    private RelativeLayout relativeLayout;


    public static synchronized AnimationsUtil getInstance(){
        // getInstance is synchronized so that concurrent first calls cannot create two instances.
        if (instance==null){
            instance= new AnimationsUtil();
        }
        return instance;
    }

    private void setupLoader(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root gives a view with no parent, which the caller must add to its
        // own hierarchy.
        view = inflater.inflate(R.layout.loader, null);
        relativeLayout = (RelativeLayout)view.findViewById(R.id.relative_layout_loader);
    }

    public View showAnimation(Context context) {
        setupLoader(context);
        relativeLayout.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Only the latest inflated view is tracked, so views returned by earlier showAnimation calls
     * are not hidden here.
     */
    public View hideAnimation() {
        relativeLayout.setVisibility(View.GONE);
        return view;
    }

}
