/*
 * Shows the player's current queue in two interchangeable lists: a plain ListView for viewing and
 * a DragSortListView for editing, where rows can be reordered or removed. Each onResume rebuilds
 * the shared `musics` rows from the player's playlist, fills both lists, and then shows whichever
 * mode `isEditingList` selects. Edits made in drag mode go to both adapters and to
 * PlayerSwitcher's execution list at the same position. Confirming returns to the view list and,
 * if anything changed, requests downloads ahead of the current song. Player callbacks refresh the
 * header, the selected row and, for predictive radio, both lists; the static `playerID` and
 * `start` fields carry the playing id and the scroll flag between these steps.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.ParserPlaylist;
import com.alrarix.playermanager.PlayerManager;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.mobeta.android.dslv.DragSortListView;
import com.draralor.imk.BaseFragment;
import com.draralor.imk.ListAdapterDrag;
import com.draralor.imk.ListAdapterListaReproducao;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The root view is inflated with a null parent in onCreateView, which is what this lint
 * suppression covers.
 */
@SuppressLint("InflateParams")
public class ViewListReproduction extends BaseFragment {

    public static final String TAG = "ViewListReproduction";

    /**
     * Edit mode is written under this key by setIsEditingList and read back by updateBundle, so
     * both must use the same key.
     */
    private static final String KEY_IS_EDITING = "KEY_IS_EDITING";

    /**
     * Count passed to downloadSongsAfterCurrentPosition after a confirmed edit.
     */
    private final static int NUMBER_SONGS_DOWNLOAD = 2;

    protected static int pagerPosition;
    /**
     * Last media id given to updateMusicPlaying, kept even when no row matches it; the confirm
     * button reuses it to reselect the playing row. It is static, so every instance shares it.
     */
    private static String playerID;
    /**
     * Reset to true by each initList and cleared by the first updateMusicPlaying that finds its
     * id; only while it is true does a smooth call scroll the list.
     */
    private static boolean start = true;

    /**
     * Rebuilt on every setList and null from initList until then; the bus subscribers pass
     * whatever it holds at that moment.
     */
    public ListAdapterListaReproducao adapterList;
    private ListAdapterDrag adapterDrag;

    private ListView ltvReproducao;

    private DragSortListView dragReproducao;

    private Fragment fragment;

    private PlaylistVO mPlaylist;
    private TrackVO mTrack;

    /**
     * Rows parsed from the player's playlist, read through the keys music_id, music_name,
     * artist_name and album_name; getTabMusics also writes position_text into each row. The drag
     * callbacks pass one position to both adapters and to PlayerSwitcher, so they rely on all
     * three lists being in the same order.
     */
    private ArrayList<HashMap<String, String>> musics;

    /**
     * Holds the title and subtitle set in onMediaChange and read by updateHeaderTitleListaRep.
     */
    private PlayerInfo playerInfo;

    private NewIncompleteDataDialogFragment incompleteDataDialog;

    /**
     * True while the drag list is shown; start() uses it to pick the mode, and the list observer
     * uses it to hide the edit button.
     */
    private boolean isEditingList = false;

    /**
     * Set by every remove or drop and cleared by the confirm button, so downloads are requested
     * once per batch of edits.
     */
    private boolean changeValues = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment = this;

        playerInfo = PlayerInfoHelper.get(getActivity());

        // The instance is retained across configuration changes, so fields such as isEditingList
        // and the dialog survive.
        setRetainInstance(true);

        // Prepared early so showIncompleteUserDataDialog normally finds a dialog ready to show.
        initIncompleteUserDataDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.lista_reproducao_new_player, null);
        initController();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imgMenuBackground = (ImageView) view.findViewById(R.id.background_app);
        // The background is loaded once per created view, not on each resume.
        loadMenuBackground(imgMenuBackground);
    }

    /**
     * Returns null when there is no activity reference or it has no background, and
     * loadMenuBackground then leaves the view unchanged.
     */
    private String getMenuBackground() {

        String menuBackground = null;

        final ResponsiveUIActivity responsiveUIActivityReference = MyApplication.getResponsiveUIActivityReference();
        if (responsiveUIActivityReference != null) {
            menuBackground = responsiveUIActivityReference.getMenuBackground();
        }

        return menuBackground;
    }

    /**
     * The European flavor always gets a solid color; otherwise a blurred remote image is loaded.
     * An IllegalArgumentException from building the URL or loading the image is only logged.
     */
    public void loadMenuBackground(ImageView imgMenuBackground) {

        if (Util.isEuropeanFlavor()) {
            imgMenuBackground.setBackgroundColor(getResources().getColor(R.color.app_img_background_color));
        } else {
            String menuBackground = getMenuBackground();
            if (menuBackground != null) {
                try {
                    String imageURL = ImageManager.getImageUrl(menuBackground);
                    ImageManager.getInstance().setImage(
                            imageURL,
                            AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE,
                            imgMenuBackground
                    );
                } catch (IllegalArgumentException e) {
                    GeneralLog.e(e);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus registration and the player listener are paired with the removals in onPause, so
        // events reach this fragment only while it is resumed.
        BusProvider.getInstance().register(this);
        // The lists are rebuilt on every resume so that queue changes made elsewhere show up, and
        // they are built before the player listener is added.
        start();
        PlayerMusicManager.getInstance().addListener(managerListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        PlayerMusicManager.getInstance().removeListener(managerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateBundle(Bundle bundle) {
        // Restores the mode; a bundle without the key means view mode.
        isEditingList = bundle.getBoolean(KEY_IS_EDITING, false);
    }

    private void setIsEditingList(boolean isEditingList) {
        this.isEditingList = isEditingList;
        addArgBoolean(KEY_IS_EDITING, isEditingList);
    }

    /**
     * initList must run first because it loads `musics` and finds both list views. Both lists are
     * filled before the mode switch, because enableList and enableDragList copy the first visible
     * position from one list to the other.
     */
    private void start() {
        configClicks();
        initList();

        setList();

        setListDrag();

        if (isEditingList) {
            enableDragList();
        } else {
            enableList();
        }
    }

    private void configClicks() {
        Button btnEditar = (Button) rootView.findViewById(R.id.btn_lista_reproducao_editar);
        btnEditar.setText(ApaManager.getInstance().getMetadata().getString("title_editar"));

        View btnConfirmarView = rootView.findViewById(R.id.lnt_player_top);
        TextView txt_lista_reprod_title = (TextView) rootView.findViewById(R.id.txt_lista_reprod_title);

        // For these users the edit button is disabled, greyed and never gets a listener, so drag
        // mode can only be entered through a saved editing state.
        if (Util.isNewFreeExperienceUser(getContext())) {
            btnEditar.setEnabled(false);
            btnEditar.setTextColor(getResources().getColor(R.color.play_queue_new_exp_blocked_edit_btn));
        } else {
            btnEditar.setOnClickListener(v -> {
                // Taps on edit are ignored while an ad is playing.
                if (PlayerSwitcher.getInstance().isAdvertisingPlaying()) {
                    return;
                }
                if (Util.isEuropeanFlavor()) {
                    btnConfirmarView.setBackgroundColor(context.getResources().getColor(R.color.toolbar_background));
                    txt_lista_reprod_title.setTextColor(context.getResources().getColor(R.color.white));
                }
                enableDragList();
            });
        }

        Button btnConfirmar = (Button) rootView.findViewById(R.id.btn_lista_reproducao_confirmar);
        btnConfirmar.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));
        if (btnConfirmar != null) {
            btnConfirmar.setOnClickListener(v -> {
                // enableList rebuilds the view adapter from the edited data. updateMusicPlaying
                // then scrolls only if `start` is still true from the last initList.
                enableList();
                updateMusicPlaying(playerID, true);
                if (Util.isEuropeanFlavor()) {
                    btnConfirmarView.setBackgroundColor(context.getResources().getColor(R.color.toolbar_background));
                    txt_lista_reprod_title.setTextColor(context.getResources().getColor(R.color.white));
                }

                if (changeValues) {
                    changeValues = false;
                    PlayerSwitcher.getInstance().downloadSongsAfterCurrentPosition(NUMBER_SONGS_DOWNLOAD);
                }
            });
        }

        View iconBntBack = rootView.findViewById(R.id.img_lista_reproducao_icon);
        if (iconBntBack != null) {
            iconBntBack.setOnClickListener(v -> getActivity().finish());
        }

        Button btnLimpar = (Button) rootView.findViewById(R.id.btn_reproducao_limpar_todas);
        if (btnLimpar != null) {
            btnLimpar.setText(ApaManager.getInstance().getMetadata().getString("title_clear_all"));
        }
        // Empties the visible list and the player queue, then closes the screen with result code
        // 1269 when still attached.
        btnLimpar.setOnClickListener(v -> {
            adapterList.removeAll();
            updateHeaderTitleListaRep();
            PlayerSwitcher.getInstance().stopAndRemoveAll();

            if (getActivity() != null) {
                getActivity().setResult(1269);
                getActivity().finish();
            }
        });

        Button btnAddPlaylist = (Button) rootView.findViewById(R.id.btn_reproducao_add_playlist);
        if (btnAddPlaylist != null) {
            btnAddPlaylist.setText(ApaManager.getInstance().getMetadata().getString("title_add_list"));
            btnAddPlaylist.setOnClickListener(v -> {

                // Anonymous users are sent to login after the screen closes and the player
                // collapses: the European flavor goes through the MULTI_LOGIN flow, and the others
                // through the LOGIN_ANONYMOUS state with the store country code. The activity
                // reference is taken before finish.
                if (LoginRegisterReq.isAnonymous(context)) {
                    ResponsiveUIActivity responsiveUIActivity = ViewFreeHome.getResponsiveUIActivityReference();
                    getActivity().finish();
                    PlayerSwitcher.getInstance().collapsePlayer();

                    if (Util.isEuropeanFlavor()) {
                        ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("current_country_landing_ui", Store.getCountryCode(responsiveUIActivity));
                        responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
                    }
                } else if (!UserUtils.userHasCompleteData(getContext())) {
                    showIncompleteUserDataDialog();
                } else {
                    openAlertAddMusicsPlaylist();
                }
            });

            // In offline mode both the add button and its divider are hidden.
            if (Connectivity.isOfflineMode(getActivity())) {
                btnAddPlaylist.setVisibility(View.GONE);
                ImageView buttonsVerticalLine = (ImageView) rootView.findViewById(R.id.buttonsVerticalLine);
                buttonsVerticalLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recreates the dialog if it is missing, and shows it only when a fragment manager is
     * available.
     */
    private void showIncompleteUserDataDialog() {
        if (incompleteDataDialog == null) {
            initIncompleteUserDataDialog();
        }

        if (getFragmentManager() != null && incompleteDataDialog != null) {
            incompleteDataDialog.show(getFragmentManager(), NewIncompleteDataDialogFragment.TAG);
        }
    }

    /**
     * A dialog already registered under the tag, for example one left over from recreation, is
     * reused so the listener below is bound to the instance actually on screen. Messages and
     * listener are set again on every call.
     */
    private void initIncompleteUserDataDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment dialogFragment = fragmentManager.findFragmentByTag(NewIncompleteDataDialogFragment.TAG);
            if (dialogFragment instanceof NewIncompleteDataDialogFragment) {
                incompleteDataDialog = (NewIncompleteDataDialogFragment) dialogFragment;
            }
        }
        if (incompleteDataDialog == null) {
            incompleteDataDialog = new NewIncompleteDataDialogFragment();
        }
        incompleteDataDialog.setCustomMessage(mApaManager.getMetadata().getString("dialog_incomplete_single_song_download"));
        incompleteDataDialog.setCancelMessage(mApaManager.getMetadata().getString("title_alert_cancelar_v2"));
        incompleteDataDialog.setButtonsClickListener(new NewIncompleteDataDialogFragment.ButtonsClickListener() {
            @Override
            public void onClickAccept() {
                // Accept closes the dialog and this screen, then switches the main activity to the
                // complete-data state and collapses its player, if that activity is available.
                incompleteDataDialog.dismiss();

                if (getActivity() != null) {
                    getActivity().finish();
                }

                ResponsiveUIActivity responsiveUIActivity = MyApplication.getResponsiveUIActivityReference();
                if (responsiveUIActivity != null) {
                    responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.COMPLETAR_MIS_DATOS);
                    responsiveUIActivity.collapsePlayer();
                }
            }

            @Override
            public void onClickCancel() {
                incompleteDataDialog.dismiss();
            }
        });
    }

    private void initList() {
        // Re-arms the one-time scroll to the playing row for this rebuild.
        start = true;

        mPlaylist = PlayerMusicManager.getInstance().getPlaylist();
        musics = new ParserPlaylist().getValuesListReproduction(PlayerMusicManager.getInstance().isRadioPredictive(), mPlaylist);

        // Cleared here so no stale adapter outlives the rebuilt `musics`; it stays null if setList
        // cannot build one.
        adapterList = null;

        ltvReproducao = (ListView) rootView.findViewById(R.id.ltv_reproducao);
        dragReproducao = (DragSortListView) rootView.findViewById(R.id.ltv_reproducao_drag);
        if (dragReproducao != null) {
            // A ColorDrawable of 0 is fully transparent, so pressed drag rows show no selector
            // highlight.
            dragReproducao.setSelector(new ColorDrawable(0));
        }
    }

    private void setList() {
        if (musics != null) {
            if (ltvReproducao != null) {
                // The old adapter is detached before the new one is built over the same rows.
                ltvReproducao.setAdapter(null);

                adapterList = new ListAdapterListaReproducao(this, getActivity().getLayoutInflater(),
                        getTabMusics(musics, false), ltvReproducao);

                ltvReproducao.setAdapter(adapterList);

                // After every data change, the edit button is enabled and visible only when not
                // editing and radio is neither on nor paused; the header is refreshed too.
                adapterList.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();

                        View btnEditarReprodcao = rootView.findViewById(R.id.btn_lista_reproducao_editar);
                        if (!PlayerSwitcher.getInstance().isRadioOn() && !PlayerSwitcher.getInstance().isRadioPaused()) {
                            btnEditarReprodcao.setEnabled(!isEditingList);
                            btnEditarReprodcao.setVisibility(isEditingList ? View.INVISIBLE : View.VISIBLE);
                        } else {
                            btnEditarReprodcao.setEnabled(false);
                            btnEditarReprodcao.setVisibility(View.INVISIBLE);
                        }

                        updateHeaderTitleListaRep();
                    }
                });

                updateHeaderTitleListaRep();
            }
        }
    }

    /**
     * Builds a MatrixCursor whose _id is the row index and whose title, subtitle and subtitle2
     * columns map onto the item views. Each artist_name value is turned from a JSON array into one
     * string. The adapter starts with a null cursor and receives the filled one through
     * changeCursor.
     */
    private void setListDrag() {
        if (musics != null && dragReproducao != null) {
            String[] from = new String[]{"title", "subtitle", "subtitle2"};
            int[] to = new int[]{R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2};

            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "subtitle", "subtitle2"});

            // Height of the options bar, or 0 when that view is absent, handed to the drag
            // adapter.
            int filtro = getHeightView(rootView.findViewById(R.id.lnt_reproducao_options));
            adapterDrag = new ListAdapterDrag(getActivity(), R.layout.item_list_tracks_drag, null, from, to, 0, filtro);

            dragReproducao.setAdapter(adapterDrag);

            for (int i = 0; i < musics.size(); i++) {
                String tituloMusica = musics.get(i).get("music_name");
                String nomeArtista = Util.parseJsonArrayToString(musics.get(i).get("artist_name"));
                String nomeAlbum = musics.get(i).get("album_name");

                cursor.newRow().add(Integer.valueOf(i)).add(tituloMusica).add(nomeArtista).add(nomeAlbum);
            }

            adapterDrag.changeCursor(cursor);

            dragReproducao.setDragSortListener(new DragSortListView.DragSortListener() {

                @Override
                public void remove(int position) {

                    // Removal hits both adapters at the same index before the player is told. When
                    // the list becomes empty, playback stops and the screen closes; otherwise only
                    // that position leaves the execution list.
                    changeValues = true;

                    adapterDrag.remove(position);
                    adapterDrag.notifyDataSetChanged();

                    adapterList.removeItem(position);
                    adapterList.notifyDataSetChanged();

                    if (dragReproducao.getCount() == 0) {
                        updateHeaderTitleListaRep();

                        if (PlayerSwitcher.getInstance() != null) {
                            PlayerSwitcher.getInstance().stopAndRemoveAll();
                        }

                        getActivity().finish();
                    } else {
                        PlayerSwitcher.getInstance().removeFromListExecution(position);
                    }
                }

                @Override
                public void drop(int from, int to) {

                    // A move is mirrored in both adapters and in the player. updateMusicPlaying is
                    // called with smooth false, so it only stores the id and clears `start` and
                    // never scrolls here.
                    changeValues = true;

                    adapterDrag.drop(from, to);
                    adapterDrag.notifyDataSetChanged();

                    adapterList.moveItem(from, to);
                    adapterList.notifyDataSetChanged();

                    PlayerSwitcher.getInstance().moveItemExecPlayer(from, to);
                    updateMusicPlaying(playerID, false);
                }

                @Override
                public void drag(int from, int to) {
                }
            });
        }
        // Runs even when neither list could be built.
        hideLoadingWithDelay();
    }

    /**
     * Returns the declared layout height; for match_parent or wrap_content this is the negative
     * platform constant, not a pixel size.
     */
    private int getHeightView(View view) {
        return view == null ? 0 : view.getLayoutParams().height;
    }

    /**
     * setList runs first so the view list reflects any drag edits. Scrolling is carried over from
     * the drag list's first visible row. The edit control reappears only when no radio is on or
     * paused.
     */
    public void enableList() {
        setList();
        if (ltvReproducao != null && dragReproducao != null) {
            setIsEditingList(false);
            ltvReproducao.setSelection(dragReproducao.getFirstVisiblePosition());
            dragReproducao.setVisibility(View.GONE);
            View lnt_reproducao_options = rootView.findViewById(R.id.lnt_reproducao_drag);
            if (lnt_reproducao_options != null) {
                lnt_reproducao_options.setVisibility(View.GONE);
            }
            ltvReproducao.setVisibility(View.VISIBLE);

            View btnEditar = rootView.findViewById(R.id.btn_lista_reproducao_confirmar);
            if (btnEditar != null) {
                btnEditar.setVisibility(View.GONE);
            }

            View btnConfirmar = rootView.findViewById(R.id.btn_lista_reproducao_editar);
            if (btnConfirmar != null) {
                if (!PlayerSwitcher.getInstance().isRadioOn() && !PlayerSwitcher.getInstance().isRadioPaused()) {
                    btnConfirmar.setEnabled(true);
                    btnConfirmar.setVisibility(View.VISIBLE);
                } else {
                    btnConfirmar.setEnabled(false);
                    btnConfirmar.setVisibility(View.INVISIBLE);
                }
            }

            View btnVoltar = rootView.findViewById(R.id.img_lista_reproducao_icon);
            if (btnVoltar != null) {
                btnVoltar.setVisibility(View.VISIBLE);
            }

            View txt_lista_reprod_desc_1 = rootView.findViewById(R.id.txt_lista_reprod_desc_1);
            if (txt_lista_reprod_desc_1 != null) {
                txt_lista_reprod_desc_1.setVisibility(View.VISIBLE);
            }

            TextView txt_lista_reprod_title = (TextView) rootView.findViewById(R.id.txt_lista_reprod_title);
            if (txt_lista_reprod_title != null) {
                txt_lista_reprod_title.setText(ApaManager.getInstance().getMetadata().getString("lista_reproducao"));
            }
        }
    }

    /**
     * The drag adapter is not rebuilt here, since the drag callbacks keep it in step with the view
     * list; only visibility, scroll position and the title change.
     */
    public void enableDragList() {

        if (ltvReproducao != null && dragReproducao != null) {
            setIsEditingList(true);
            dragReproducao.setSelection(ltvReproducao.getFirstVisiblePosition());
            ltvReproducao.setVisibility(View.GONE);
            dragReproducao.setVisibility(View.VISIBLE);

            View lnt_reproducao_options = rootView.findViewById(R.id.lnt_reproducao_drag);
            if (lnt_reproducao_options != null) {
                lnt_reproducao_options.setVisibility(View.VISIBLE);
            }

            View btnConfirmar = rootView.findViewById(R.id.btn_lista_reproducao_confirmar);
            if (btnConfirmar != null) {
                btnConfirmar.setVisibility(View.VISIBLE);
            }

            View btnEditar = rootView.findViewById(R.id.btn_lista_reproducao_editar);
            if (btnEditar != null) {
                btnEditar.setVisibility(View.INVISIBLE);
            }

            View btnVoltar = rootView.findViewById(R.id.img_lista_reproducao_icon);
            if (btnVoltar != null) {
                btnVoltar.setVisibility(View.GONE);
            }

            View txt_lista_reprod_desc_1 = rootView.findViewById(R.id.txt_lista_reprod_desc_1);
            if (txt_lista_reprod_desc_1 != null) {
                txt_lista_reprod_desc_1.setVisibility(View.GONE);
            }

            TextView txt_lista_reprod_title = (TextView) rootView.findViewById(R.id.txt_lista_reprod_title);
            if (txt_lista_reprod_title != null) {
                txt_lista_reprod_title.setText(ApaManager.getInstance().getMetadata().getString("lista_reproducao_editar"));
            }
        }
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrays, int requestType, View root) {
        switch (requestType) {
            case 42:
                JSON.getValueByKey(arrays, "success");
                break;
        }
    }

    /**
     * For request types 102 and 104, every map in every nested list with a non-empty shortUrl
     * starts one deep-link registration request of type 105. Type 105 only logs, and any other
     * type hides the loading indicator.
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> arrays, int requestType, View root, HashMap<String, String> optional_params) {
        super.setContentAlertMenu(arrays, requestType, root, optional_params);
        switch (requestType) {
            case 102:
            case 104:
                GeneralLog.d("ViewPlaylistDetail", "ViewPlaylistDetail.setContent()");
                if (arrays != null && !arrays.isEmpty()) {
                    for (int item = 0; item < arrays.size(); item++) {
                        ArrayList<HashMap<String, String>> arrayList = arrays.get(item);
                        if (arrayList != null && !arrayList.isEmpty()) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                HashMap<String, String> hashMap = arrayList.get(i);
                                if (hashMap != null && !hashMap.isEmpty()) {
                                    String shortUrl = hashMap.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        controllerShare.loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl), 105, null, true, optional_params, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 105:
                GeneralLog.d("ViewPlaylistDetail", "Deeplink Registered !!");
                break;
            default:
                hideLoadingImmediately();
                break;
        }
    }

    /**
     * Nothing opens when the queue yields no ids.
     */
    private void openAlertAddMusicsPlaylist() {
        String formattedMusics = formatTracks();
        if (formattedMusics != null && formattedMusics.length() > 0) {
            HashMap<String, String> optional_params = new HashMap<>();
            optional_params.put("imk_tracks_id", formattedMusics);
            openAlertAdd(optional_params);
        }
    }

    /**
     * Joins the non-null music_id values with commas and drops the trailing one. Rows "11" and
     * "22" give "11,22,", trimmed to "11,22"; a single "7" gives "7". Without ids the result is
     * empty.
     */
    private String formatTracks() {
        StringBuilder result = new StringBuilder();
        if (musics != null && musics.size() > 0) {
            for (int i = 0; i < musics.size(); i++) {
                String track = musics.get(i).get("music_id");
                if (track != null) {
                    result.append(track);
                    result.append(",");
                }
            }
        }
        if (result.length() > 1) {
            return result.substring(0, result.length() - 1);
        } else {
            return result.toString();
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // A new controller is created on every call.
        return new ControllerPlaylists(this.getActivity().getApplicationContext(), this);
    }

    /**
     * Writes a 1-based position_text into each shared row, so the third row gets "3". key_tags and
     * key_values pair by index, for example title with music_name. dropScroll picks the drag
     * layout and type -1, but this fragment always passes false.
     */
    private TabInfo getTabMusics(ArrayList<HashMap<String, String>> musics, boolean dropScroll) {
        TabInfo ti = new TabInfo();

        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                musics.get(i).put("position_text", (i + 1) + "");
            }
        }

        ti.items = musics;
        ti.layout = R.layout.imu_content_list;
        ti.layout_item = dropScroll ? R.layout.item_list_tracks_drag : R.layout.item_list_reproducao_tracks;

        ti.key_tags = new String[]{"title", "subtitle", "subtitle2", "position", "picture_player"};
        ti.key_values = new String[]{"music_name", "artist_name", "album_name", "position_text", "artistaAlbumFoto"};
        ti.key_id = "music_id";
        ti.type_item = dropScroll ? -1 : 0;
        return ti;
    }

    public void updateHeaderTitleListaRep() {
        // Skipped when detached; the work is posted to the UI thread because player callbacks also
        // call it.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            TextView txt_lista_reprod_desc_1 = (TextView) rootView.findViewById(R.id.txt_lista_reprod_desc_1);
            if (txt_lista_reprod_desc_1 != null) {
                txt_lista_reprod_desc_1.setVisibility(View.VISIBLE);
                String title = "";
                String artist = "";

                MediaInfo currentPlayingVO = PlayerMusicManager.getInstance().getCurrentMediaInfo();

                if (currentPlayingVO instanceof TrackVO) {
                    artist = ((TrackVO) currentPlayingVO).getArtistNameAsString();
                }

                // Radio shows the radio title plus the artist, which stays empty when the media is
                // not a TrackVO. Otherwise "subtitle - title" is shown when both are set, and the
                // line is hidden with empty text when they are not.
                if (PlayerSwitcher.getInstance().isRadioOn()) {
                    title = ApaManager.getInstance().getMetadata().getString("radio_title") + " " + artist;
                } else if (playerInfo.getPlayerSubTitle() != null && playerInfo.getPlayerTitle() != null) {
                    title = playerInfo.getPlayerSubTitle() + " - " + playerInfo.getPlayerTitle();
                } else {
                    txt_lista_reprod_desc_1.setVisibility(View.GONE);
                }
                txt_lista_reprod_desc_1.setText(title);
                txt_lista_reprod_desc_1.setSelected(true);
            }
        });
    }

    /**
     * The id is stored even when no row matches; in that case `start` is left as it was. Example:
     * after initList, a smooth call with a found id scrolls to it and clears `start`, and later
     * calls never scroll until the next initList.
     */
    private void updateMusicPlaying(String playerID, boolean smooth) {
        int pos;

        ViewListReproduction.playerID = playerID;

        pos = getPositionMusic(playerID);

        if (pos < 0) {
            return;
        }

        if (start && smooth) {
            if (ltvReproducao != null) {
                ltvReproducao.setSelection(pos);
            }
        }

        start = false;
    }

    /**
     * Returns the index of the first row whose music_id equals the given id. Rows without an id
     * never match; it returns -1 when nothing matches or `musics` is null.
     */
    private int getPositionMusic(String id) {
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                HashMap<String, String> music = musics.get(i);

                String currentID = music.get("music_id");

                if (currentID != null && currentID.equals(id)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Each subscriber forwards its event to the matching BaseFragment receiver together with the
     * current adapterList.
     */
    @Subscribe
    public void startDownload(StartDownload event) {
        startDownloadReceiver(adapterList, event);
    }

    @Subscribe
    public void finishDownload(FinishDownload event) {
        finishDownloadReceiver(adapterList, event);
    }

    @Subscribe
    public void startPlay(StartPlay event) {
        startPlayReceiver(adapterList, event);
    }

    @Subscribe
    public void stopPlay(StopPlay event) {
        stopPlay(adapterList, event);
    }

    @Subscribe
    public void freeDowload(FreeDownload event) {
        freeDownloadReceiver(adapterList, event);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram event) {
        deletePhonogramReceiver(adapterList, event);
    }

    /**
     * Added in onResume and removed in onPause; only media, list, state and error callbacks do any
     * work.
     */
    PlayerManager.PlayerManagerListener managerListener = new PlayerManager.PlayerManagerListener() {

        @Override
        public void onProgress(long progress, long total) {
        }

        @Override
        public void onPlayerChange(int newPlayerID, MediaInfo newMediaInfo) {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onIntervalChange(long timestamp) {
        }

        @Override
        public void onPauseByException(int errorNumber, PlaylistVO album) {

            // Codes 8 and 9 show different toasts; any other code is ignored.
            switch (errorNumber) {
                case 8:
                    Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"));
                    break;
                case 9:
                    Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("imu_radio_last_music"));
                    break;
            }
        }

        @Override
        public void onPlaybackStateChange(int newState) {
            // State 3 replays StartPlay for the last track seen in onMediaChange, and does nothing
            // before one exists. State 4 sends StopPlay.
            switch (newState) {
                case 3:
                    if (mTrack != null) {
                        startPlay(new StartPlay(mTrack.getPhonogramId()));
                    }
                    break;

                case 4:
                    stopPlay(new StopPlay());
                    break;
            }
        }

        @Override
        public void onMediaChange(MediaInfo newMediaInfo, int controlType) {
            if (null != newMediaInfo) {
                // The titles are stored before the header refresh because
                // updateHeaderTitleListaRep reads them from playerInfo.
                playerInfo.setPlayerSubTitle(newMediaInfo.getSubtitle());
                playerInfo.setPlayerTitle(newMediaInfo.getTitle());
                updateHeaderTitleListaRep();
                updateMusicPlaying(newMediaInfo.getId(), true);

                // Only media type 0 is cast to TrackVO and remembered for later state changes.
                if (newMediaInfo.getMediaType() == 0) {
                    mTrack = (TrackVO) newMediaInfo;
                    startPlay(new StartPlay(mTrack.getPhonogramId()));
                }

                // Control type 1 rebuilds the lists from the player's playlist after every media
                // change.
                if (PlayerMusicManager.getInstance().getControls().getControlType() == 1) {
                    refreshRadioPredictive();
                }
            }
        }

        @Override
        public void onListChange(List<MediaInfo> newList, int listType, Boolean shuffle) {
            // Only list type 1 triggers a rebuild.
            if (listType == 1) {
                refreshRadioPredictive();
            }
        }
    };

    private void updateRadioPredictive() {
        // Both lists are rebuilt on the UI thread, then the view list is asked to select index
        // musics.size(), one past the last row, to move to the end.
        getActivity().runOnUiThread(() -> {
            setList();
            setListDrag();
            ltvReproducao.setSelection(musics.size());

        });
    }

    private void refreshRadioPredictive() {
        mPlaylist = PlayerMusicManager.getInstance().getPlaylist();
        // Always parses with the radio-predictive flag set. `start` is not reset here, unlike in
        // initList.
        musics = new ParserPlaylist().getValuesListReproduction(true, mPlaylist);
        updateRadioPredictive();
    }

}
