/*
 * Binds rows of a downloads list, where each row map itself carries a "baixado" or "baixando" key.
 * At construction and on updateView it caches the ids the download manager is transferring now.
 * getView combines the row keys with that set to choose one icon state. When the app was offline
 * at construction, rows without "baixado" are disabled, and the row whose id matches the player's
 * current phonogram is marked as playing.
 */
package com.pelsarel.claromusica.latam;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewPlayer;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAdapterMusicasDownloads extends ListAdapter {

    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private String key_id;

    private HashMap<String, String> mscDownloading;
    private Animation mAnimationPlaying;
    private ViewCommon viewCommon;

    private boolean isOffline;

    public ListAdapterMusicasDownloads(ViewCommon viewCommon,
                                       LayoutInflater inflater, TabInfo info, ListView ltv) {

        super(viewCommon, inflater, info, ltv);

        this.viewCommon = viewCommon;
        // Offline mode is read once here, so a later change takes effect only in a new adapter.
        isOffline = viewCommon.isOffline();

        if (info != null) {
            items = info.items;
        }

        // info must be non-null, since key_id is read outside the null check.
        key_id = info.key_id;
        // Unlike ListAdapterMusicas, every id the manager is transferring counts, with no filter
        // against a database list.
        mscDownloading = getDownloading();
        mAnimationPlaying = AnimationUtils.loadAnimation(viewCommon, R.anim.anim_playing);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);

        // Rows whose layout lacks this icon skip all state handling.
        ImageView img = (ImageView) view.findViewById(R.id.img_list_meus_download_icon);


        if (img != null) {

            if (items.size() > position) {

                String id = items.get(position).get(key_id);
                String baixado = items.get(position).get("baixado");
                String baixando = items.get(position).get("baixando");

                // Priority: a "baixado" key wins, then an id the manager is transferring, then a
                // "baixando" key; otherwise the icon is hidden. Only the key's presence matters,
                // not its value.
                if (baixado != null) {
                    img.setVisibility(View.VISIBLE);

                    removeAnimationDownloading(img);
                    // Resource 0 clears the foreground image so only the background icon shows.
                    img.setImageResource(0);
                    img.setBackgroundResource(R.drawable.icone_lista_download_completo);

                } else if (id != null && mscDownloading.containsKey(id)) {

                    img.setVisibility(View.VISIBLE);

                    setAnimationDownloading(img);

                } else if (baixando != null) {

                    img.setVisibility(View.VISIBLE);
                    removeAnimationDownloading(img);
                    img.setImageResource(0);
                    img.setBackgroundResource(R.drawable.icone_lista_download_loading_completo);

                } else {

                    removeAnimationDownloading(img);
                    img.setVisibility(View.GONE);
                }


                // Offline, only rows with "baixado" keep their menu and stay enabled; the others
                // are disabled, and their menu turns INVISIBLE, which keeps its layout space.
                if (isOffline) {

                    ImageView imgMenu = (ImageView) view
                            .findViewById(R.id.btn_list_item_menu);
                    if (imgMenu != null) {

                        HashMap<String, String> item = items.get(position);

                        if (item != null) {
                            boolean isBaixado = (item.get("baixado") != null ? true
                                    : false);

                            if (isBaixado) {
                                imgMenu.setVisibility(View.VISIBLE);
                                view.setEnabled(true);
                            } else {
                                imgMenu.setVisibility(View.INVISIBLE);
                                view.setEnabled(false);
                            }
                        }
                    }
                }

                // Case-insensitive match with the player's current id; without either id the idle
                // layout is shown.
                if (ViewPlayer.getInstance().getCurrentPhonogramId() != null && id != null) {
                    if (id.equalsIgnoreCase(ViewPlayer.getInstance().getCurrentPhonogramId())) {
                        enablePlaying(view);
                    } else {
                        disablePlaying(view);
                    }

                } else {
                    disablePlaying(view);
                }
            }

        }
        return view;
    }

    /**
     * Same swap as in ListAdapterMusicas, using this adapter's own playing animation instance.
     */
    private void enablePlaying(View view) {
        View vNoPlaying = view.findViewById(R.id.lnt_no_playing);
        View vPlaying = view.findViewById(R.id.lnt_playing);

        if (vNoPlaying != null && vPlaying != null) {
            vNoPlaying.setVisibility(View.INVISIBLE);
            vPlaying.setVisibility(View.VISIBLE);
            if (mAnimationPlaying != null) {
                vPlaying.startAnimation(mAnimationPlaying);
            }
        }
    }

    private void disablePlaying(View view) {
        View vNoPlaying = view.findViewById(R.id.lnt_no_playing);
        View vPlaying = view.findViewById(R.id.lnt_playing);

        if (vNoPlaying != null && vPlaying != null) {
            vNoPlaying.setVisibility(View.VISIBLE);
            vPlaying.setVisibility(View.INVISIBLE);
            vPlaying.clearAnimation();
        }
    }


    /**
     * Runs directly because getView calls it on the UI thread. The start is posted so it runs
     * after the background drawable is set, and only if that drawable inflated as an
     * AnimationDrawable.
     */
    private void setAnimationDownloading(final ImageView img) {

        img.setImageResource(R.drawable.icone_lista_download_loading_seta);
        img.setBackgroundResource(R.anim.anim_downloading);


        img.post(new Runnable() {

            @Override
            public void run() {

                if (img.getBackground() != null
                        && img.getBackground() instanceof AnimationDrawable) {

                    AnimationDrawable frameAnimation =
                            (AnimationDrawable) img.getBackground();

                    if (frameAnimation != null) {
                        frameAnimation.start();
                    }
                }
            }
        });
    }

    /**
     * Stops the frame animation before clearing it; the SDK check picks setBackgroundDrawable
     * below API 16, where setBackground does not exist.
     */
    @SuppressLint("NewApi")
    private void removeAnimationDownloading(final ImageView img) {

        if (img.getBackground() != null
                && img.getBackground() instanceof AnimationDrawable) {

            AnimationDrawable frameAnimation =
                    (AnimationDrawable) img.getBackground();

            frameAnimation.stop();
        }

        img.setImageBitmap(null);

        if (Build.VERSION.SDK_INT < 16) {
            img.setBackgroundDrawable(null);
        } else {
            img.setBackground(null);
        }

    }

    /**
     * Replaces the list, refreshes the transferring set on the calling thread, and posts the
     * redraw to the UI thread.
     */
    public void updateView(ArrayList<HashMap<String, String>> items) {

        this.items = items;
        mscDownloading = getDownloading();

        viewCommon.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();

            }
        });

    }

    /**
     * Turns each manager id into a string key mapped to itself; e.g. ids 42 and 99 give keys "42"
     * and "99". A null or empty list from the manager gives an empty map.
     */
    private HashMap<String, String> getDownloading() {

        HashMap<String, String> ms = new HashMap<String, String>();

        IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();

        List<Long> musics = imkDownload.getDownloadingIds();

        if (musics != null && musics.size() > 0) {

            for (int i = 0; i < musics.size(); i++) {

                String id = "" + String.valueOf(musics.get(i));
                if (id != null) {

                    ms.put(id, id);
                }
            }

            return ms;
        } else {
            return ms;
        }
    }
}
