/*
 * Builds a settings screen whose labels come from ApaManager metadata strings and whose toggles
 * show and change stored settings: listen and download network types, manual offline mode, profile
 * privacy, high-quality audio and crossfade. Each toggle is an ImageView that checkView and
 * uncheckView redraw inside rootView, so those helpers work only after onCreateView has inflated
 * it. Local settings are read and written straight away through ConfigNetworkHelper, Connectivity
 * or DiskUtility. Privacy is server-backed: requestPrivacy fetches the user, setIsPublic caches it
 * and redraws, and setProfilePrivacy sends a change and then fetches again.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialChangeVisibilityTask;
import com.alrarix.playermanager.offline.AbstractDownloader;
import com.alrarix.managers.request.tasks.SocialUserTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerConfiguracao;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.helpers.ConfigNetwork;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

public class ViewConfiguracao extends AbstractFragment{

	/**
	 * Runs on every resume, so the back button is removed and the toolbar title is reset each time
	 * the fragment returns; nothing happens when the host is not a ResponsiveUIActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		FragmentActivity activity =  getActivity();
		if(activity instanceof ResponsiveUIActivity) {
			ResponsiveUIActivity activityResponsive = ((ResponsiveUIActivity)activity);
			activityResponsive.removeBarBackButton();
			activityResponsive.modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_view_configuracao"));
		}
	}

	/**
	 * Only delegates and saves nothing, because onCreateView rebuilds every toggle from storage.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu,inflater);
		// The search menu is inflated only while the fragment is attached and the left navigation
		// drawer is closed.
		if(isAdded() && !((ResponsiveUIActivity)activity).isNavigationDrawerLeftOpen()){
			inflater.inflate(R.menu.view_home_options_menu, menu);
			final MenuItem menuItem = menu.findItem(R.id.search_lens);
			menuItem.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
			// The search lens opens offline search when isOffline() is true, otherwise online
			// search with its bundle set to null; on phones (not tablets) the left drawer is
			// closed afterwards.
			MenuItemCompat.getActionView(menuItem).setOnClickListener((actionView)->{
                    ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
                    if (activity != null) {
                        if(isOffline())
                        	activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE);
                        else
                        	activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                        if(!MyApplication.isTablet())
                        	activity.closeLeftNavigationDrawer();
                    }
            });
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the framework never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		ControllerUpsellMapping.getInstance().atScreenConfig(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // rootView must be set here, before any checkView or uncheckView call below, because both
		 // look up their ids in it.
		 rootView = inflater.inflate(R.layout.configuracao, container, false);
		TextView title_screen = (TextView) rootView.findViewById(R.id.TextView01);
		title_screen.setText(ApaManager.getInstance().getMetadata().getString("config_title_banda"));

		TextView txtEscutar = ((TextView)rootView.findViewById(R.id.txtEscutar));
		txtEscutar.setText(ApaManager.getInstance().getMetadata().getString("config_escutar_wifi"));

		TextView txBaixar = ((TextView)rootView.findViewById(R.id.txBaixar));
		txBaixar.setText(ApaManager.getInstance().getMetadata().getString("config_baixar_wifi"));

		TextView txScr2 = ((TextView)rootView.findViewById(R.id.TextView02));
		txScr2.setText(ApaManager.getInstance().getMetadata().getString("config_title_conexao"));

		TextView sc2 = ((TextView)rootView.findViewById(R.id.txtConexao));
		sc2.setText(ApaManager.getInstance().getMetadata().getString("config_conexao"));

		TextView scp = ((TextView)rootView.findViewById(R.id.txtPrivacy));
		scp.setText(ApaManager.getInstance().getMetadata().getString("config_title_privacidade"));

		TextView scpr = ((TextView)rootView.findViewById(R.id.txtPrivacidade));
		scpr.setText(ApaManager.getInstance().getMetadata().getString("config_privacidade"));

		TextView schl = ((TextView)rootView.findViewById(R.id.txtAudio));
		schl.setText(ApaManager.getInstance().getMetadata().getString("config_title_audio_quality"));

		TextView schlTx = ((TextView)rootView.findViewById(R.id.txtAudioQuality));
		schlTx.setText(ApaManager.getInstance().getMetadata().getString("config_high_quality"));

		TextView txCross = (TextView)rootView.findViewById(R.id.txtTitleCrossfade);
		txCross.setText(ApaManager.getInstance().getMetadata().getString("config_title_crossfade"));

		TextView txCrossDesc = (TextView)rootView.findViewById(R.id.txtCrossfade);
		txCrossDesc.setText(ApaManager.getInstance().getMetadata().getString("config_crossfade"));
		
		ScreenAnalitcs.sendScreenEnhanced(context,"ANALYTICS_KEY_CONFIGURACOES");
		initController();
		// The loading indicator shown here and again in requestPrivacy is hidden only when the
		// privacy request finishes, by setIsPublic on success or refresh and by the failure
		// handler.
		showLoading();
        // A single ConfigNetwork instance is captured by the two listeners below; each click
        // changes it in place and then persists it with ConfigNetworkHelper.set.
        final ConfigNetwork config = ConfigNetworkHelper.get(getActivity());

        final View imgEscutar = rootView.findViewById(R.id.imgEscutar);
        // A listen type of 1 shows as checked and any other value as unchecked; a click on 1
        // stores 2 and unchecks, a click on anything else stores 1 and checks.
        if (config.getListenType() == 1)
            checkView(R.id.imgEscutar);
        else
			uncheckView(R.id.imgEscutar);

        imgEscutar.setOnClickListener((view)->{
            if (config.getListenType() == 1){
				config.setListenType(2);
                uncheckView(R.id.imgEscutar);
            }else{
				config.setListenType(1);
				checkView(R.id.imgEscutar);
            }
            ConfigNetworkHelper.set(getActivity(), config);
		});

        final View imgBaixar = rootView.findViewById(R.id.imgBaixar);
        if (config.getDownloadType() == 1)
        	checkView(R.id.imgBaixar);
		else
			uncheckView(R.id.imgBaixar);

        imgBaixar.setOnClickListener((view)->{
            // Turning downloads off (1 to 2) deletes all preloaded content and persists the change
            // before the new player resumes enqueued downloads. Turning them on persists first, so
            // canNetworkDownload is asked after the new value is stored; if it returns false,
            // downloads on the new player are stopped.
            if (config.getDownloadType() == 1){
				config.setDownloadType(2);
				uncheckView(R.id.imgBaixar);
				PreloadHelper.deleteAllPreloaded(context);
				ConfigNetworkHelper.set(getActivity(), config);
    			if(PlayerSwitcher.isNewPlayer())
    				PlayerMusicManager.getInstance().resumeEnqueuedDownloads();
            }else{
				config.setDownloadType(1);
				checkView(R.id.imgBaixar);
				ConfigNetworkHelper.set(getActivity(), config);
				if(PlayerSwitcher.isNewPlayer() && !ConfigNetworkHelper.canNetworkDownload(context))
					PlayerMusicManager.getInstance().stopDownloads(AbstractDownloader.StopReasons.STOP_REASON_UNKNOWN);
            }
        });

         final View imgConexao = rootView.findViewById(R.id.imgConexao);
        // Checked means online, that is, not in offline mode.
        if (!Connectivity.isOfflineMode(getActivity()))
        	checkView(R.id.imgConexao);
        else{
        	uncheckView(R.id.imgConexao);
		}

        imgConexao.setOnClickListener((view)->{
			if (!Connectivity.isOfflineMode(getActivity())){
				// Going offline is refused for preview subscribers and anonymous users: they get
				// the premium-download upsell, and the toggle and mode stay as they were.
				if(MySubscription.getInstance(activity).isPreview() || LoginRegisterReq.isAnonymous(activity)) {
					ControllerUpsellMapping.getInstance().atDownloadPremium(activity,null);
				}else{
					uncheckView(R.id.imgConexao);
					Connectivity.goManualOffline(getActivity());
				}
			}else{
				checkView(R.id.imgConexao);
				Connectivity.goManualOnline(getActivity());
			}
			// Runs after either branch, so without a connection the toggle ends up unchecked even
			// right after a switch back online.
			if(!Connectivity.hasConnection(context))
			   uncheckView(R.id.imgConexao);
		});
		View containerPrivacidade = rootView.findViewById(R.id.containerPrivacidade);
		// The null check covers layouts that lack the privacy container; anonymous users never see
		// it.
		if (LoginRegisterReq.isAnonymous(context) && containerPrivacidade != null) {
			containerPrivacidade.setVisibility(View.GONE);
		}
        final View imgPrivacidade = rootView.findViewById(R.id.imgPrivacidade);

        // The cached user sets the first state, then requestPrivacy replaces it with the server's
        // value.
        if (User.loadSharedPreference(context).isPublic()) {
            checkView(R.id.imgPrivacidade);
        } else {
            uncheckView(R.id.imgPrivacidade);
        }
		requestPrivacy();
        // The click asks for the opposite of the cached value; the toggle is redrawn only when the
        // follow-up fetch reaches setIsPublic.
        imgPrivacidade.setOnClickListener((item)-> setProfilePrivacy(!User.loadSharedPreference(context).isPublic()));
		final View imgAudioQuality = rootView.findViewById(R.id.imgAudioQuality);
		final View groupAudio = rootView.findViewById(R.id.groupAudio);
		final View dividerAudio = rootView.findViewById(R.id.dividerAudio);
		final View imgCrossfade = rootView.findViewById(R.id.imgCrossfade);
		final View groupCrossfade = rootView.findViewById(R.id.groupCrossfade);
		// The audio and crossfade groups are made visible only for non-preview subscriptions;
		// otherwise they keep the visibility set in the layout.
		if (!MySubscription.isPreview(getActivity())) {
			groupAudio.setVisibility(View.VISIBLE);
			dividerAudio.setVisibility(View.VISIBLE);
			groupCrossfade.setVisibility(View.VISIBLE);
			schl.setVisibility(View.VISIBLE);
		}
		boolean isHightQuality = DiskUtility.getInstance().getBooleanValueDataStorage(getContext(), "highQuality");
		GeneralLog.d("isHighQuality::",isHightQuality);
		if (isHightQuality) {
			checkView(R.id.imgAudioQuality);
		} else {
			uncheckView(R.id.imgAudioQuality);
		}
		imgAudioQuality.setOnClickListener(view -> {
			Context context = getActivity().getApplicationContext();
			if (DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality")) {
				uncheckView(R.id.imgAudioQuality);
				DiskUtility.getInstance().setValueDataStorage(context, "highQuality", false);
			} else {
				checkView(R.id.imgAudioQuality);
				DiskUtility.getInstance().setValueDataStorage(context, "highQuality", true);
			}
		});

		// Crossfade counts as active when no value has been stored yet, because the default passed
		// here is true.
		boolean isCrossFadeActive = DiskUtility.getInstance().getValueDataStorage(getContext(),"crossFade",true);
		GeneralLog.d("isCrossFadeActive::" + isCrossFadeActive);
		if (isCrossFadeActive) {
			checkView(R.id.imgCrossfade);
		} else {
			uncheckView(R.id.imgCrossfade);
		}

		imgCrossfade.setOnClickListener(view->{
			// The crossfade setting may change only when PlayerSwitcher allows it; otherwise a
			// toast is shown and both storage and player stay untouched.
			boolean canEnableOrDisable = PlayerSwitcher.getInstance().canEnableDisableCrossFade();
			if (canEnableOrDisable) {
				Context applicationContext = getActivity().getApplicationContext();
				boolean isCrossfadeEnabled = DiskUtility.getInstance().getValueDataStorage(applicationContext, "crossFade", true);
				if (isCrossfadeEnabled) {
					// The analytics label records the state being switched to, not the current
					// one.
					ClickAnalitcs.CROSSFADE.setLabel("Desactivado").doAnalitics(context);
					uncheckView(R.id.imgCrossfade);
				} else {
					checkView(R.id.imgCrossfade);
					ClickAnalitcs.CROSSFADE.setLabel("Activo").doAnalitics(context);
				}
				// The stored value and the player are both given the negated value so that they
				// stay in step.
				DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "crossFade", !isCrossfadeEnabled);
				PlayerSwitcher.getInstance().setCrossfade(!isCrossfadeEnabled);
			} else {
				String message = "Crossfade is playing, try again after it finish";
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
		// In offline mode the whole privacy row is hidden, since its state depends on server
		// requests.
		if (Connectivity.isOfflineMode(context)) {
			imgPrivacidade.setVisibility(View.GONE);
			scpr.setVisibility(View.GONE);
			scp.setVisibility(View.GONE);
			rootView.findViewById(R.id.dividerPrivacy).setVisibility(View.GONE);
		}
        return rootView;
	}

	/**
	 * Success and refresh both go through setIsPublic. On failure only the loading indicator is
	 * hidden, and the toggle keeps its cached state.
	 */
	private void requestPrivacy() {
		SocialUserTask socialUserTask = new SocialUserTask(getContext(), User.loadSharedPreference(context).getUserId());
		socialUserTask.setOnRequestFailed(e -> hideLoadingImmediately());
		socialUserTask.setOnRequestSuccess(this::setIsPublic);
		socialUserTask.setOnRequestRefresh(this::setIsPublic);

		showLoading();
		RequestMusicManager.getInstance().addRequest(socialUserTask);
	}

	/**
	 * The fetched user is saved to shared preferences first, so the next privacy click negates the
	 * server's value instead of a stale one.
	 */
	private void setIsPublic(User user) {
		user.saveSharedPreference(context);
		if(user.isPublic()) {
			checkView(R.id.imgPrivacidade);
		}else {
			uncheckView(R.id.imgPrivacidade);
		}
		hideLoadingWithDelay();
	}

	/**
	 * Builds a new controller on every call, bound to this fragment and its context.
	 */
	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerConfiguracao(context, this);
	}

	/**
	 * The id must belong to an ImageView inside rootView; the flavor check picks toggle drawables
	 * or switch drawables.
	 */
	private void checkView(int id){
		ImageView imageEscutar = (ImageView) rootView.findViewById(id);
		if (Util.isEuropeanFlavor())
			imageEscutar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.toggle_on));
		else
			imageEscutar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.switch_on));
	}

	private void uncheckView(int id){
		ImageView imageEscutar = (ImageView) rootView.findViewById(id);
		if (Util.isEuropeanFlavor())
			imageEscutar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.toggle_off));
		else
			imageEscutar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.switch_off));
	}

	/**
	 * Success, refresh and failure all call requestPrivacy, so the toggle always ends up showing
	 * what the server reports, even when the change was rejected.
	 */
	public void setProfilePrivacy(Boolean isPublic) {
    	SocialChangeVisibilityTask task = new SocialChangeVisibilityTask(context);
		task.setIsPublic(isPublic);

		task.setOnRequestSuccess( result -> requestPrivacy());
		task.setOnRequestRefresh( result -> requestPrivacy());
		task.setOnRequestFailed( e -> requestPrivacy());

		showLoading();
		RequestMusicManager.getInstance().addRequest(task);
	}

	@Override
	public int getMenuItemPosition(boolean pressed) {
		return -1;
	}

}
