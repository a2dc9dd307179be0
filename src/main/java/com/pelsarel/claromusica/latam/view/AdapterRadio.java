/*
 * Lists radio stations, each row with its name, a downloaded icon and a button image that reflects
 * the shared ViewPlayer's state. A row is current when its radio id equals ViewPlayer's current
 * radio id. Tapping the current row stops the radio, and tapping any other row starts it as a
 * genre radio from a map built out of the Radio fields. Rows reuse convertView, and each call
 * refreshes the text, icon, click listener and button image.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.RadioPlayer;
import com.pelsarel.claromusica.latam.beans.Radio;
import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;

import java.util.HashMap;
import java.util.List;

public class AdapterRadio extends BaseAdapter {
    private final ViewCommon viewCommon;
    /**
     * Application context used for inflation; viewCommon is kept for resources and image
     * downloads.
     */
    private final Context c;
    private final List<Radio> radios;

    public AdapterRadio(ViewCommon viewCommon, List<Radio> radios) {
        this.viewCommon = viewCommon;
        this.c = viewCommon.getApplicationContext();
        this.radios = radios;
    }

    public int getCount() {
        return this.radios.size();
    }

    public Radio getItem(int position) {
        return this.radios.get(position);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and only when there is no view to reuse.
            convertView = LayoutInflater.from(this.c).inflate(R.layout.item_list_radio, null, false);
        }
        final Radio radio = getItem(position);

        TextView txtView = (TextView) convertView.findViewById(R.id.txt_list_item_title);
        txtView.setText(radio.get_radioName());
        ImageView img = (ImageView) convertView.findViewById(R.id.img_list_item_icon);
        setImage(img, 4, radio.get_radioImageUrl(), String.valueOf(radio.get_radioId()));

        // Computed once per bind and captured by the listener, so a tap acts on the state from the
        // last time the row was bound.
        final boolean isCurrent = ViewPlayer.getInstance().getCurrentIdRadio() == radio.get_radioId();

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isCurrent) {
                    ViewPlayer.getInstance().stopRadio();
                } else {
                    // Keys genre_id, genre_name and genre_photo carry the radio id as text, the
                    // name and the image URL to startRadioGenre.
                    HashMap<String, String> genre = new HashMap<>();
                    genre.put("genre_id", String.valueOf(radio.get_radioId()));
                    genre.put("genre_name", radio.get_radioName());
                    genre.put("genre_photo", radio.get_radioImageUrl());
                    ViewPlayer.getInstance().startRadioGenre(genre);
                }
            }
        });

        ImageView btnRadio = (ImageView) convertView.findViewById(R.id.btn_radio);
        if (isCurrent){
            RadioPlayer r = ViewPlayer.getInstance().getRadioPlayer();
            if (r != null) {
                // State codes: 0 and 3 show the off image, 1 a running loading animation, and 2
                // the on image; any other code, or no player, leaves the button image unchanged.
                switch (r.getCurrentState()) {
                    case 0:
                    case 3:
                        btnRadio.setImageResource(R.drawable.radio_off);
                        break;
                    case 1:
                        // The loading_wheel drawable must be an AnimationDrawable or this cast
                        // throws ClassCastException; start() runs its frames.
                        AnimationDrawable spin = (AnimationDrawable) this.viewCommon.getResources().getDrawable(R.drawable.loading_wheel);
                        btnRadio.setImageDrawable(spin);
                        spin.start();
                        break;
                    case 2:
                        btnRadio.setImageResource(R.drawable.radio_bt_on);
                        break;
                }
            }
        } else {
            btnRadio.setImageResource(R.drawable.radio_off);
        }
        return convertView;
    }

    /**
     * Uses the image URL as given; when it is null, the key becomes the type name for type_item,
     * an underscore and the id, so id 12 gives the type name plus "_12". The icon is hidden and
     * tagged with that key, then a DownloadImageTask runs on the shared executor with the default
     * drawable for the kind.
     */
    private void setImage(ImageView imgIcon, int type_item, String image, String id) {
        if (imgIcon != null) {
            if (image == null)
                image = DownloadImageTask.getType(type_item) + "_" + id;

            imgIcon.setVisibility(View.INVISIBLE);
            imgIcon.setTag(image);

            new DownloadImageTask(viewCommon, imgIcon, id, DownloadImageTask.getType(type_item), DownloadImageTask
                    .getDrawableDefault(type_item))
                    .executeOnExecutor(DownloadImageTask.exec, image);
        }
    }
}
