/*
 * Shows the user's saved radio stations in a grid, loading them through a favourites request task
 * queued on a shared request manager and switching to an empty-state layout when nothing usable
 * comes back. onCreate builds the controller and the task and calls clearCache for the task.
 * onCreateView inflates rootView and finds the recycler. onViewCreated then registers callbacks
 * and queues the request, so results reach setAdapterRadios only after rootView and mRecyclerView
 * exist. The nested adapter binds each saved radio to a row, sending its options button to the
 * controller and its photo to playback behind a mobile-data warning. Removals come back through
 * removeRadioFromAdapter, which edits the list the adapter shares.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.models.Radio;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerMisRadios;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MiRadio;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ViewMisRadios extends ViewCommon implements IViewModelMisRadios {
    /**
     * Serves as both the primary controller and the listener returned by getListener, so option
     * presses and unfollow actions all reach this one object.
     */
    ControllerMisRadios controllerRadios;

    private MenuItem menuItemSearch;
    private RecyclerView mRecyclerView;
    /**
     * One task instance is kept for the fragment's life: its cache is cleared in onCreate and
     * again after each removal, and its callbacks are attached in setRadios.
     */
    private FavoritesRadiosTask favoritesRadiosTask;

    private AdapterMisRadios mAdapterGridRadiosMusic;
    /**
     * The adapter is given this same list object, so clearing or removing entries here changes
     * what the adapter reads without copying.
     */
    ArrayList<MiRadio> misRadios = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        controllerRadios = new ControllerMisRadios(getActivity(), this);
        favoritesRadiosTask = new FavoritesRadiosTask(getActivity());
        // Called before the request is queued in onViewCreated, on the same task object that is
        // queued there.
        RequestMusicManager.getInstance().clearCache(favoritesRadiosTask);
        initController();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRadios();
    }

    private void setRadios() {
        // Success and refresh both rebuild the grid from the returned array. Failure only hides
        // the loader, leaving the empty layout and grid in whatever state they had.
        favoritesRadiosTask.setOnRequestSuccess(this::setAdapterRadios);
        favoritesRadiosTask.setOnRequestRefresh(this::setAdapterRadios);
        favoritesRadiosTask.setOnRequestFailed(error -> {
            hideLoadingImmediately();
        });
        RequestMusicManager.getInstance().addRequest(favoritesRadiosTask);
    }

    private void setAdapterRadios(MiRadio[] miRadios) {
        // Clearing first keeps a success followed by a refresh from listing every radio twice.
        misRadios.clear();
        hideLoadingImmediately();
        ArrayList<MiRadio> miRadios_ordered = new ArrayList<>();
        Collections.addAll(miRadios_ordered, miRadios);
        // Relies on rootView from onCreateView, which has run by the time onViewCreated queues the
        // request.
        LinearLayout layout = rootView.findViewById(R.id.layout_empty);
        if (miRadios_ordered.size() > 0) {
            for (int i = 0; i < miRadios_ordered.size(); i++) {
                MiRadio radio = miRadios_ordered.get(i);
                // Only radios with all six fields non-null are kept. For example, three radios
                // where one has a null url show two tiles. If every radio fails this check, the
                // empty layout is shown instead of the grid.
                if (radio.imageurl != null && radio.band != null && radio.callsign != null && radio.dial != null && radio.station_id != null && radio.url != null) {
                    misRadios.add(radio);
                }
            }
            if (misRadios.size() > 0) {
                layout.setVisibility(View.GONE);
                setAdapter();
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        // A new adapter and layout manager are built on each load; both point at the same
        // misRadios list, and the span count comes from UtilsLayout for the current activity.
        mAdapterGridRadiosMusic = new AdapterMisRadios(misRadios, this, context);
        mRecyclerView.setAdapter(mAdapterGridRadiosMusic);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity()));
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mis_radios_layout, container, false);
        TextView no_result_mis_radios = rootView.findViewById(R.id.no_result_my_music_radios);
        no_result_mis_radios.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_radios"));
        mRecyclerView = rootView.findViewById(R.id.recycler_radios_music);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        Store.getCountryCode(context);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.view_my_downloads_options_menu, menu);
        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

        // The search lens is shown only when the view is not offline.
        if (!isOffline()) {
            menuItemSearch.setVisible(true);
        } else {
            menuItemSearch.setVisible(false);
        }

        // Must run after menuItemSearch is assigned above, since it reads that item's action view;
        // a click switches the activity to the SEARCH state.
        configClickItemSearch();
    }

    private void configClickItemSearch() {
        View actionView = MenuItemCompat.getActionView(menuItemSearch);
        actionView.setOnClickListener(v -> {
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
        });
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return controllerRadios;
    }

    @Override
    public IControllerMisRadiosListener getListener() {
        return controllerRadios;
    }

    @Override
    public void showMoreRadiosAlert(Radio radio, int position) {
        showUnfollowAlert(radio, controllerRadios, position);
    }

    /**
     * The radio's options; the radio is one of the user's, so its favourite button takes it off
     * the list.
     */
    private void showUnfollowAlert(final Radio radio, final ControllerMisRadios controller, final int position) {
        // The alert is stored in the inherited vAlert field so the click listener below can close
        // it before the controller handles the unfollow.
        vAlert = new ViewAlert(this, R.layout.alert_mais_radio_opcoes, true, radio);
        vAlert.setFavIcons(true);
        View unfollow = vAlert.getDialog().findViewById(R.id.btn_alert_fav);
        // The favourite button is looked up in the dialog, and a listener is attached only when
        // the button is present.
        if (unfollow != null) {
            unfollow.setOnClickListener(v -> {
                vAlert.close();
                controller.onUnfollowPressed(radio, position);
            });
        }
        vAlert.show();
    }

    /**
     * Interface methods with no behaviour here: the positions return 0 and the setters and content
     * hooks do nothing.
     */
    @Override
    public int getMenuItemPosition(boolean lowerCase) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> itens, int position, View template) {
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int post) {

    }

    @Override
    public void removeRadioFromAdapter(Radio radio, int position) {
        // The position is the one captured when the row was bound. Because the adapter holds this
        // same list, setData reassigns the same reference, and notifyDataSetChanged rebinds every
        // row so later clicks capture current positions.
        misRadios.remove(position);
        mAdapterGridRadiosMusic.setData(misRadios);
        mAdapterGridRadiosMusic.notifyDataSetChanged();
        if (misRadios.isEmpty()) {
            rootView.findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
        }
        RequestMusicManager.getInstance().clearCache(favoritesRadiosTask);
        hideLoadingImmediately();
    }

    @Override
    public void showErrorMessage() {
        openToast(ApaManager.getInstance().getMetadata().getString("msg_error_net_login"));
    }

    class AdapterMisRadios extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        AnalyticsManager analyticsManager;
        /**
         * The initial empty list is always replaced by the constructor argument.
         */
        private ArrayList<MiRadio> misRadios = new ArrayList<>();
        private ViewCommon mViewCommon;
        private Context mContext;

        public AdapterMisRadios(ArrayList<MiRadio> misRadios, ViewCommon mViewCommon, Context context) {
            this.misRadios = misRadios;
            this.mViewCommon = mViewCommon;
            this.mContext = context;
            analyticsManager = AnalyticsManager.getInstance(context);
        }

        public ArrayList<MiRadio> getData() {
            return misRadios;
        }

        public void setData(ArrayList<MiRadio> misRadios) {
            this.misRadios = misRadios;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolderContent vh = (ViewHolderContent) holder;
            // The position is captured at bind time, but the list is read when the click happens.
            // The Radio passed on uses the subtitle "band - frequency", type 4 and the true flag.
            vh.radio_options.setOnClickListener(view -> {
                String name = misRadios.get(position).getRadioName();
                String subtitle = misRadios.get(position).getBand() + " - " + misRadios.get(position).getFrequency();
                String encoding = misRadios.get(position).getEnconding();
                Radio radio = new Radio(misRadios.get(position).getRadioId(), name, subtitle, 4, true, encoding);
                ((ViewMisRadios) mViewCommon).getListener().onMorePressed(radio, position);
            });
            // imageurl is non-null because of the filter in setAdapterRadios; an empty string
            // falls back to the album placeholder, and any other value is loaded through the proxy
            // with the placeholder shown meanwhile.
            if (misRadios.get(position).imageurl.isEmpty()) {
                mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.placeholder_album), vh.photo);
            } else {
                mImageManager.setImageWithProxy(ImageManager.getImageUrl(misRadios.get(position).imageurl), mImageManager.resourceIdToDrawable(R.drawable.placeholder_album), vh.photo);
            }
            // The title joins band and dial. For example, band "FM" and dial "98.5" show "FM -
            // 98.5", with the callsign as the subtitle.
            vh.radioTitle.setText(misRadios.get(position).band + " - " + misRadios.get(position).dial);
            vh.radioSubtitle.setText(misRadios.get(position).callsign);
            vh.photo.setOnClickListener(view -> {
                Radio radio = new Radio(misRadios.get(position).getRadioId(), misRadios.get(position).getRadioName(), 5, misRadios.get(position).getRadioImageUrl(), misRadios.get(position).getEnconding());
                // The stream address is the radio's url with its id appended. For example, a base
                // ending in "/s/" and id "42" give ".../s/42". Both the radio url and the stream
                // url get this value.
                radio.setRadioUrl(misRadios.get(position).getRadioUrl() + misRadios.get(position).getRadioId());
                radio.setUrlStream(misRadios.get(position).getRadioUrl() + misRadios.get(position).getRadioId());
                // Playback starts at once unless the device is on mobile data and the commercial
                // flag parses as true. Boolean.valueOf accepts only "true", ignoring case, and
                // treats anything else, null included, as false.
                if (Connectivity.hasConnectionMobile(mContext)) {
                    if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getAvisaPosibleCobro())) {
                        String noSeeAgain;
                        // A missing "notSeeAgain" value counts as "false", so the possible-payment
                        // alert opens. A stored "true" plays directly, and any other stored string
                        // does neither.
                        if (DiskUtility.getInstance().getValueDataStorage(mContext, "notSeeAgain") == null) {
                            noSeeAgain = "false";
                        } else {
                            noSeeAgain = DiskUtility.getInstance().getValueDataStorage(mContext, "notSeeAgain");
                        }
                        if (noSeeAgain.equals("false")) {
                            AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity) mViewCommon.getActivity(), radio);
                        } else if (noSeeAgain.equals("true")) {
                            PlayerSwitcher.getInstance().playRTSP(radio);
                        }
                    } else {
                        PlayerSwitcher.getInstance().playRTSP(radio);
                    }
                } else {
                    PlayerSwitcher.getInstance().playRTSP(radio);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count always reflects the list currently held, so it follows setData and
            // removals once notifyDataSetChanged runs.
            return misRadios.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.new_row_radios, parent, false);
            // The custom font is applied to each new row as it is inflated, matching the font
            // applied to the fragment's root in onCreateView.
            TextViewFunctions.setFontView(context, (ViewGroup) view);
            return new ViewHolderContent(view);
        }

        class ViewHolderContent extends RecyclerView.ViewHolder {
            public ImageView photo;
            public TextView radioTitle;
            public TextView radioSubtitle;
            public ImageView imageViewAlpha;
            public ImageView background_radios;
            public ImageView radio_options;

            /**
             * Every view is looked up once per holder, and the adapter then reuses these
             * references on each bind.
             */
            public ViewHolderContent(View itemView) {
                super(itemView);
                this.photo = (ImageView) itemView.findViewById(R.id.image_radios);
                this.radioTitle = (TextView) itemView.findViewById(R.id.radio_title);
                this.radioSubtitle = (TextView) itemView.findViewById(R.id.radio_subtitle);
                this.imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_radios);
                this.background_radios = (ImageView) itemView.findViewById(R.id.background_radios);
                this.radio_options = (ImageView) itemView.findViewById(R.id.btn_radio_opcoes);
            }
        }
    }
}
