/*
 * Builds the top bar for tabbed screens by inflating one shared layout into this view and then
 * configuring it in one of two modes that the constructor picks: a metadata title with an action
 * spinner, or a title given by the caller. In offline mode the bar is recolored and a colored
 * image is shown. The context is cast to ResponsiveUIActivity for the menu button, back navigation
 * and the title, so it must be one. Drawer callbacks swap the title block for the logo, and
 * getters expose optional buttons for the screen to wire.
 */
package com.draralor.imk.customviews.headers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.net.URLDecoder;

/**
 * Header pantallas con menu tabs.
 */
public class TopHeader extends Header {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Only the titled constructor sets this; it stays null in spinner mode.
     */
    private String title;

    public TopHeader(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // true selects spinner mode, whose title comes from the metadata key rather than
        // this.title.
        init(true);
    }

    public TopHeader(Context context,String title) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The field must be assigned before init(false), which reads it to fill the title view.
        this.title=title;
        ((ResponsiveUIActivity)context).setTitle(title);
        init(false);
    }

    public void init(boolean withSpinner) {
        mInflater.inflate(R.layout.top_header, this, true);
        // This runs before either mode is set up, so the offline colors apply to both spinner and
        // titled headers.
        if (Connectivity.isOfflineMode(context)) {
            UtilsLayout.setViewColor(this, R.id.lnt_header, R.color.color_menu_offline);
            ((ImageView) findViewById(R.id.img_top_header_colored)).setVisibility(View.VISIBLE);
        }

        if (withSpinner) {
            ((TextView) findViewById(R.id.txt_title_top_header)).setText(ApaManager.getInstance().getMetadata().getString("title_view_novidades"));
            Spinner spinner = (Spinner) findViewById(R.id.genSpinner);
            spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<CharSequence> adapter =
                    ArrayAdapter.createFromResource(context,
                            R.array.action_list, R.layout.spinner_gen_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // Preselects index 1, the second entry of action_list, with animation; no
            // item-selected listener is attached here.
            spinner.setSelection(1, true);
        } else {
            setTitleView(title);
        }

        //manejo de los clicks de los botones
        ImageView btnMenuLeft = (ImageView) findViewById(R.id.btn_menu_left);
        // Phones get the menu toggle, while tablets hide the button entirely rather than leaving
        // it inert.
        if (!MyApplication.isTablet()) {
            btnMenuLeft.setOnClickListener(v -> ((ResponsiveUIActivity) context).changeMenuState());
        } else {
            btnMenuLeft.setVisibility(GONE);
        }
    }

    /**
     * Only the activity's navigation changes; the header's own views are left as they are.
     */
    public void setBackButton() {
        ((ResponsiveUIActivity) context).setNavigationModeBack();
    }

    private void setMenuOpenContent() {
        ((RelativeLayout) findViewById(R.id.titlesContent)).setVisibility(GONE);
        ((ImageView) findViewById(R.id.logo)).setVisibility(VISIBLE);
    }

    private void setMenuCloseContent() {
        ((RelativeLayout) findViewById(R.id.titlesContent)).setVisibility(VISIBLE);
        ((ImageView) findViewById(R.id.logo)).setVisibility(GONE);
    }

    /**
     * Setear titulo.
     *
     * @param titulo titulo
     */
    public void setTitleView(String titulo) {
        TextView view = (TextView) findViewById(R.id.txt_title_top_header);
        // A null title, or a layout without this view, is ignored. The text is URL-decoded, so
        // "Mis%20listas" or "Mis+listas" both show as "Mis listas", and a stray '%' not followed
        // by two hex digits makes decode throw IllegalArgumentException.
        if (view != null && titulo != null) {
            view.setText(URLDecoder.decode(titulo));
        }
    }

    /**
     * Setear subititulo.
     *
     * @param subtitulo subtitulo
     */
    public void setSubTitleView(String subtitulo) {
        // Same null handling and URL decoding as setTitleView, but for the subtitle view.
        TextView view = (TextView) findViewById(R.id.txt_home_subtitle);
        if (view != null && subtitulo != null) {
            view.setText(URLDecoder.decode(subtitulo));
        }
    }

    /**
     * Each getter returns null when the inflated layout lacks the id; callers attach listeners and
     * set visibility themselves.
     */
    public ImageView getNewPlaylist() {
        return (ImageView) findViewById(R.id.ivAddNewPlaylist);
    }

    public ImageView getSynchronize() {
        return (ImageView) findViewById(R.id.btn_menu_rigth_synchronize);
    }

    public Button getEditPlaylist() {
        return (Button) findViewById(R.id.btn_playlist_editar);
    }

    public Button getPlaylistSave() {
        return (Button) findViewById(R.id.btn_playlist_salvar);
    }

    public Button getEditPerfil() {
        return (Button) findViewById(R.id.btn_perfil_edit);
    }

    public Button getSavePerfil() {
        return (Button) findViewById(R.id.btn_perfil_save);
    }

    /**
     * These two overrides are the only callers of the private visibility helpers, so the title
     * block shows exactly while the drawer is closed.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        setMenuCloseContent();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setMenuOpenContent();
    }
}
