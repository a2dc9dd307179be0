/*
 * Turns the app's pending deeplink into a navigation action while a loading animation shows.
 * onViewCreated reads the deeplink from the application object and lowercases it. It picks a host
 * key with getHost and, for some hosts, a path param with getParam, then calls setUrl. setUrl
 * either builds a RequestTask, whose callbacks navigate through uiCallback, or sets the idRequest
 * code that redirectView switches on. Hosts answered without a request go to redirectView; the
 * others have their task queued on RequestMusicManager. The host, param, idRequest, request and
 * deeplinkUrl fields are shared state filled in that order, and unknown links or failures end in
 * the not-found dialog.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.activities.BaseActivity;
import com.alrarix.activities.PlayerActivity;
import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepository;
import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryImpl;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity;
import com.alrarix.event_concerts.view.EventsConcertsView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddonContentTask;
import com.alrarix.managers.request.tasks.AlbumDetailTask;
import com.alrarix.managers.request.tasks.ArtistDetailTask;
import com.alrarix.managers.request.tasks.DarstationsTask;
import com.alrarix.managers.request.tasks.FetchInfoTask;
import com.alrarix.managers.request.tasks.GetAppTopsTopPlaylistsTask;
import com.alrarix.managers.request.tasks.PlaylistByIdTask;
import com.alrarix.managers.request.tasks.SearchPodcastTask;
import com.alrarix.managers.request.tasks.TopEventDetailTask;
import com.alrarix.models.AbstractAddonComponent;
import com.alrarix.models.AbstractAddonContentGroup;
import com.alrarix.models.AddonComponentLocalVO;
import com.alrarix.models.AddonComponentVO;
import com.alrarix.models.AddonContentGroupLocalVO;
import com.alrarix.models.AddonContentLocalVO;
import com.alrarix.models.AddonContentVO;
import com.alrarix.models.AddonVO;
import com.alrarix.models.AddonsConfigService;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.DJ;
import com.alrarix.models.Darstations;
import com.alrarix.models.HomeConfig;
import com.alrarix.models.HomeElement;
import com.alrarix.models.MenuItem;
import com.alrarix.models.NavigationMenusUtils;
import com.alrarix.models.Podcast;
import com.alrarix.models.TrackVO;
import com.alrarix.models.config.PodcastConfig;
import com.alrarix.models.exceptions.NetworkException;
import com.alrarix.models.newHome.HomeSection;
import com.alrarix.models.newHome.HomeSelectionElements;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.recommendation.model.Genre;
import com.alrarix.repository.AddonRepositoryImpl;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.interfaces.AddonRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.RadioUtils;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.utils.UserPlayListUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fragment's own layout is only a loader. All routing happens once, in onViewCreated, and the
 * screen is left through uiCallback or the responsive activity rather than by showing content
 * here.
 */
public class ViewDeeplink
		extends AbstractFragment {

	/**
	 * Filter value that showHome stores under the free or paid filter key, depending on whether
	 * the user is in preview.
	 */
	private static final String PARAMETER_GENERAL = "general";

	public static final String BUNDLE_PHONOGRAM_ID = "phonogramId";

	private static final String BUNDLE_USER_PLAYLIST = "userPlaylist";

	/**
	 * Bundle flag telling the destination screen whether it was opened by a deeplink meant to
	 * play. Artist and playlist set it to true; DJ detail sets it to false.
	 */
	public static final String PLAYING_DEEPLINK_KEY = "isPlayingDeepLink";

	/**
	 * Create tags deeplinks
	 */

	private static final String SEARCH = "search";

	private static final String Q_SEARCH = "q";

	private static final String MUSIC = "music";

	private static final String RADIO = "radio";

	private static final String RADIOS = "radios";

	private static final String EVENT = "event";

	private static final String ARTIST = "artist";

	private static final String ALBUM = "album";

	private static final String TRACK = "track";

	private static final String USER = "user";

	private static final String PROFILE = "profile";

	private static final String GENRE = "genre";

	private static final String HOME = "home";

	private static final String MOODS = "moods";

	private static final String DJS = "djs";

	private static final String COUNTRIES = "countries";

	private static final String VIP = "vip";

	private static final String PLAYLIST = "playlist";

	private static final String USER_PLAYLIST = "userplaylist";

	private static final String SYSTEM_PLAYLIST = "systemplaylist";

	private static final String DJ = "dj";

	private static final String PODCAST = "podcast";

	private static final String PODCASTS = "podcasts";

	private static final String TIME_MACHINE = "timemachine";

	private static final String SUSCRIPTION = "suscription";

	private static final String SHOPPING_CART = "addtoshoppingcart";

	private static final String UPSELL = "upsell";

	private static final String TOPS = "tops";

	private static final String ADDON = "addon";

	/**
	 * Insertion order matters because getHost returns the first key that matches, so a key added
	 * earlier wins when a URL contains several. The set also decides which hosts onViewCreated
	 * accepts.
	 */
	private static final Set<String> DEEPLINK_KEYS = new LinkedHashSet<>();

	static {
		DEEPLINK_KEYS.add(RADIO);
		DEEPLINK_KEYS.add(RADIOS);
		DEEPLINK_KEYS.add(ARTIST);
		DEEPLINK_KEYS.add(ALBUM);
		DEEPLINK_KEYS.add(MUSIC);
		DEEPLINK_KEYS.add(TRACK);
		DEEPLINK_KEYS.add(PLAYLIST);
		DEEPLINK_KEYS.add(USER_PLAYLIST);
		DEEPLINK_KEYS.add(SYSTEM_PLAYLIST);
		DEEPLINK_KEYS.add(EVENT);
		DEEPLINK_KEYS.add(Q_SEARCH);
		DEEPLINK_KEYS.add(SEARCH);
		DEEPLINK_KEYS.add(USER);
		DEEPLINK_KEYS.add(PROFILE);
		DEEPLINK_KEYS.add(GENRE);
		DEEPLINK_KEYS.add(HOME);
		DEEPLINK_KEYS.add(MOODS);
		DEEPLINK_KEYS.add(DJS);
		DEEPLINK_KEYS.add(DJ);
		DEEPLINK_KEYS.add(COUNTRIES);
		DEEPLINK_KEYS.add(PODCAST);
		DEEPLINK_KEYS.add(PODCASTS);
		DEEPLINK_KEYS.add(VIP);
		DEEPLINK_KEYS.add(SUSCRIPTION);
		DEEPLINK_KEYS.add(TIME_MACHINE);
		DEEPLINK_KEYS.add(UPSELL);
		DEEPLINK_KEYS.add(TOPS);
		DEEPLINK_KEYS.add(ADDON);
	}

	private static final String SLASH = "/";

	/**
	 * Host key that getHost picked from the lowercased URL, or an empty string when no key
	 * matched.
	 */
	private String host;

	/**
	 * First path segment after the host. It is filled only for hosts listed in requiresParams and
	 * is lowercase, because the whole URL is lowercased first.
	 */
	private String param;

	private final String TAG = ViewDeeplink.class.getSimpleName();


	/**
	 * Route code read by redirectView. Hosts that only build a request leave it at 0, and 0 falls
	 * to the default not-found branch.
	 */
	private int idRequest;

	private HashMap<String, String> postParam;

	/**
	 * Full lowercased deeplink, kept so the addon branch can read a second path segment.
	 */
	private String deeplinkUrl;

	private ImageView pbBars;

	/**
	 * Task built by setUrl, showPodcast or showTopPlayList. It is only sent when onViewCreated
	 * hands it to RequestMusicManager.
	 */
	private RequestTask<?> request;


	/**
	 * Created in onViewCreated before any routing starts, so showNotFound calls from routing and
	 * from request callbacks find it set.
	 */
	private Dialog dialogNotFound;

	private final AddonsRecentlyPlayedRepository recentlyPlayedRepository = new AddonsRecentlyPlayedRepositoryImpl(context);

	/**
	 * Memcache keys under which the subscription branch stores the current membership before it
	 * opens the upsell.
	 */
	public static String KEY_MODIFY_PLAN = "key_modify_plan";
	public static String KEY_PLAN_MUSICS_ADDONS = "key_plan_musics_addons";

	/**
	 * cambio de fragment y update menu-items
	 *
	 * @param state UINavigationState
	 */
	private void changeFragmentAndUpdateMenus(final ResponsiveUIState state) {
		// Navigation is skipped without notice when no UI callback is attached.
		if (uiCallback != null) {
			uiCallback.alteraEstadoEExecuta(state);
		}
	}

	private boolean isSectionEnabled(final int goTo) {
		List<MenuItem> menus = NavigationMenusUtils.getNavigationMenu(ApaManager.getInstance().getMetadata().getNavigationMenus());
		for (MenuItem menuItem : menus) {
			if (menuItem.getGotoX() == goTo) {
				return true;
			}
		}
		return false;
	}

	private void redirectView(String mParams) {
		final Bundle data = new Bundle();
		GeneralLog.d("PARAMS::: ", mParams);
		final ApaMetadata metaData = ApaManager.getInstance().getMetadata();
		// idRequest is set by setUrl() from the deeplink host
		switch (idRequest) {
			// Removes accents from the already lowercase name so the Genre value is uniform, for
			// example an accented genre name becomes its plain form.
			case 12501: // genre
				String genreName = Util.removeAccents(mParams.toLowerCase());
				data.putParcelable("home_genre", new Genre(genreName));
				changeFragmentAndUpdateMenus(ResponsiveUIState.HOME.setBundle(data));
				break;
			case 12502: // profile, user
				// The profile redirect receives the id directly; the data bundle is not passed on
				// in this branch.
				data.putString("idPerfil", mParams);
				((ResponsiveUIActivity) activity).redirectProfileFragment(mParams);
				break;
			case 12503: // search, q
				// Search text can arrive percent-encoded, so it is decoded as UTF-8 first:
				// "hello%20world" becomes "hello world". If the charset exception occurs, it is
				// logged and the raw text is kept.
				try {
					mParams = URLDecoder.decode(mParams, StandardCharsets.UTF_8.name());
				} catch (UnsupportedEncodingException e) {
					GeneralLog.e(e);
				}
				data.putString("searchTrack", mParams);
				getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(data));
				break;
			case 12506: // home
				showHome(data);
				break;
			case 12507: // radios
				// Radios open when the radio navigation menu is visible or the showRadiosMenu
				// commercial flag is "true"; otherwise the home screen opens.
				boolean isRadioAvailable = metaData != null && NavigationMenusUtils.isMenuVisible(3,
						mApaManager.getMetadata().getNavigationMenus());
				boolean showRadiosMenu = Boolean.valueOf(metaData.getParamComerciales().getShowRadiosMenu());
				if (isRadioAvailable || showRadiosMenu) {
					// The param picks the radio pager tab: "news" gives 1, "genre" 2 and "artist"
					// 3, while "music" or any other value gives 0.
					switch (param) {
						case "news":
							data.putInt("pagerItem", 1);
							break;
						case "genre":
							data.putInt("pagerItem", 2);
							break;
						case "artist":
							data.putInt("pagerItem", 3);
							break;
						case "music":
						default:
							data.putInt("pagerItem", 0);
							break;
					}
					changeFragmentAndUpdateMenus(ResponsiveUIState.RADIO.setBundle(data));
				} else {
					showHome(data);
				}
				break;
			case 12513: // vip
				getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.VIP_ZONE.setBundle(data));
				break;
			case 12508: // moods
				getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.MOODS);
				break;
			case 12509: // djs
				// DJ screens are offered only when showDJButton is the string "true".
				// Boolean.valueOf returns false for any other text or for null, and the user then
				// lands on home.
				if (Boolean.valueOf(metaData.getParamComerciales().getShowDJButton())) {
					getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.DJ_PROFILES.setBundle(new Bundle()));
				} else {
					showHome(data);
				}
				break;
			case 12528: // dj
				if (Boolean.valueOf(metaData.getParamComerciales().getShowDJButton())) {
					List<DJ> djs = metaData.getDjList();

					boolean isValidDJ = false;
					String djURLImage = "";
					// Looks for a DJ whose user id equals the param, ignoring case. The first
					// match supplies the photo URL; no match shows the not-found dialog.
					for (int j = 0; j < djs.size(); j++) {
						if (param.equalsIgnoreCase(djs.get(j).getUserId())) {
							isValidDJ = true;
							djURLImage = ApaManager.getInstance().getAssetUrl(djs.get(j).getShortUserPhoto());
							break;
						}
					}

					if (isValidDJ) {
						data.putString("idPerfil", param);
						data.putBoolean("owner", false);
						data.putBoolean("isDJ", true);
						data.putString("djURLImage", djURLImage);
						data.putBoolean(PLAYING_DEEPLINK_KEY, false);
						getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.DJ_DETAIL.setBundle(data));
					} else {
						showNotFound();
					}
				} else {
					showHome(data);
				}
				break;
			case 12510: // countries
				getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.COUNTRY);
				break;
			case 12515: // suscription
				// Preview users get the subscription flow plus a stored flag marking the upsell as
				// coming from a deeplink. Other users get the upsell only when the current
				// activity is a BaseActivity; otherwise this branch does nothing.
				if (MySubscription.getInstance(context).isPreview()) {
					DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "upsellFromDeeplink", true);
					ControllerUpsellMapping.getInstance().atSubscription(getActivity(), null);
					getResponsiveUI().backNavigation();
				} else {
					Activity currentActivity = MyApplication.currentActivity();
					if (currentActivity instanceof BaseActivity) {
						MemCacheHelper.getInstance().addMemCache(KEY_MODIFY_PLAN, AnalyticsManager.getInstance(MyApplication.getAppContext()).getMembership());
						MemCacheHelper.getInstance().addMemCache(KEY_PLAN_MUSICS_ADDONS, AnalyticsManager.getInstance(MyApplication.getAppContext()).getMembership());
						((BaseActivity) currentActivity).openUpsell(null, null);
						getResponsiveUI().backNavigation();
					}
				}
				break;
			case 12511:
				showNotFound();
				break;
			case 12529: // timemachine
				// The time machine opens only when its config is enabled; otherwise the user lands
				// on home.
				if (metaData.getTimeMachineConfig().isEnabled()) {
					getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.TIME_MACHINE);
				} else {
					showHome(data);
				}
				break;
			case 12531: // podcasts
				showPodcast(PODCASTS);
				break;

			case 12530: // upsell
				boolean isPreviewUpsell = MySubscription.isPreview(context);
				MySubscription subscription = MySubscription.getInstance(context);
				// With the gateway flag set, the param goes straight to the upsell as a plan
				// number; a non-numeric param opens the generic upsell.
				if (Boolean.valueOf(ApaManager.getInstance().getMetadata().usesGatewayBr())) {
					try {
						this.openPlanInfoGatewayBr(data, Integer.parseInt(this.param));
					} catch (NumberFormatException numberGatewayEx) {
						GeneralLog.e(TAG, "invalid plan id: " + param);
						openUpsell();
					}
				} else {
					// Provisioned subscriptions always get plan info, whatever the param says.
					if (subscription.isProvision()) {
						openPlanInfo(data);
					} else {
						try {
							// Only 64, 39 and 38 are compared with the user's product. For
							// example, param "39" with user product "38" gives 39 > 38, so the
							// upsell opens for plan 39. Param "38" with user product "64" opens
							// plan info instead.
							int productId = Integer.parseInt(this.param);
							if (productId == 64
							    || productId == 39
							    || productId == 38) {

								try {
									int subscriptionProductId = Integer.parseInt(subscription.getProductId());
									if (productId <= subscriptionProductId) {
										GeneralLog.d(TAG, "offer plan is equal or minor, should show plan info");
										openPlanInfo(data);
									} else {
										GeneralLog.d(TAG, "offer plan is mayor, should offer plan");
										this.openUpsell(productId);
									}
								} catch (NumberFormatException numberUserProductEx) {
									GeneralLog.w(TAG, "user has no plan id");
									GeneralLog.d(TAG, "offer plan is mayor, should offer plan");
									this.openUpsell(productId);
								}

							} else {
								// Any other number opens the generic upsell for preview users and
								// plan info for everyone else.
								if (isPreviewUpsell) {
									GeneralLog.w(TAG, "invalid plan id: " + productId + ", preview user");
									openUpsell();
								} else {
									GeneralLog.w(TAG, "invalid plan id: " + productId + ", user already has subscription");
									openPlanInfo(data);
								}
							}
						} catch (NumberFormatException numberOfferProductEx) {
							// A non-numeric param follows the same split between preview users and
							// subscribers as an unlisted plan number.
							if (isPreviewUpsell) {
								GeneralLog.e(TAG, "invalid plan id: " + param + ", preview user");
								openUpsell();
							} else {
								GeneralLog.e(TAG, "invalid plan id: " + param + ", user already has subscription");
								openPlanInfo(data);
							}
						}
					}
				}
				break;
			case 12534: // addon
				// Reads path segment 2 from the query-stripped URL: "addon/node7/group3" gives
				// "group3", while param holds "node7", the node that is fetched.
				GeneralLog.d("param2:::", getParam(getUrlWithoutParameters(deeplinkUrl), host, 2));
				//componentID
				String idAddon = getParam(getUrlWithoutParameters(deeplinkUrl), host, 2);
				// Addon links are honoured only when the metadata has an addons config; otherwise
				// the link counts as not found.
				if (isAddonsEnabled()) {
					getAddonCMS(param, new BaseRepository.OnCallbackRepository<List<AbstractAddonComponent>>() {
						@Override
						public void onSuccess(List<AbstractAddonComponent> listAbstractAddonComponent) {
							GeneralLog.d("ADDONonSuccess:::", " ADDON");
							boolean idExist = false;
							AbstractAddonContentGroup addonContentGroupVO = null;
							// Every group of every component is checked and no loop breaks early,
							// so when several groups share the id, the last one wins.
							for (AbstractAddonComponent component : listAbstractAddonComponent) {
								GeneralLog.d("ADDONonSuccess:::", "listAbstractAddonComponent");
								for (AbstractAddonContentGroup group : component.getContent().getGroups()) {
									if (group.getId().equals(idAddon)) {
										idExist = true;
										addonContentGroupVO = group;
									}
								}
							}
							// With no matching group, only the addon home for the node opens.
							if (!idExist) {
								if (uiCallback != null) {
									data.putString("addonId", param);
									uiCallback.alteraEstadoEExecuta(ResponsiveUIState.ADDON_HOME.setBundle(data));
								}
							} else {
								// The addon home state is applied first. The details state,
								// carrying the same bundle, is posted to a Handler so it runs
								// after this callback returns, which puts it after home.
								if (uiCallback != null) {
									Bundle bundle = new Bundle();
									bundle.putParcelable("nodeDetails", addonContentGroupVO);
									GeneralLog.d("addonContentGroupVO.getId:::", addonContentGroupVO.getId());
									bundle.putString("addonId", param);
									uiCallback.alteraEstadoEExecuta(ResponsiveUIState.ADDON_HOME.setBundle(bundle));
									new Handler().post(() -> uiCallback.alteraEstadoEExecuta(ResponsiveUIState.ADDON_DETAILS.setBundle(bundle)));
								}
							}
						}

						@Override
						public void onError(Throwable Error) {
							// A failed CMS fetch hides the loader before the not-found dialog
							// shows.
							if (pbBars != null) {
								pbBars.setVisibility(View.GONE);
							}
							showNotFound();
						}
					});
				} else {
					showNotFound();
				}

				break;
			default:
				showNotFound();
				break;
		}
	}

	/**
	 * Only for these hosts is the param read from the first path segment and Linkfire info saved.
	 * Other hosts leave param unset.
	 */
	private boolean requiresParams(@NonNull String __host) {
		switch (__host) {
			case ARTIST:
			case RADIOS:
			case SEARCH:
			case UPSELL:
			case PODCAST:
			case USER:
			case PROFILE:
			case Q_SEARCH:
			case DJ:
			case TOPS:
			case ADDON:
			case ALBUM:
			case EVENT:
			case GENRE:
			case MUSIC:
			case RADIO:
			case TRACK:
			case PLAYLIST:
				return true;
			default:
				return false;
		}
	}

	private boolean isDeepLinkWithoutRequest(String mHost) {
		// Hosts listed here are answered by redirectView alone. Every other accepted host depends
		// on the request that setUrl built.
		return mHost.equals(USER)
		    || mHost.equals(Q_SEARCH)
		    || mHost.equals(GENRE)
		    || mHost.equals(SEARCH)
		    || mHost.equals(PROFILE)
		    || host.equals(HOME)
		    || host.equals(RADIOS)
		    || mHost.equals(MOODS)
		    || mHost.equals(DJS)
		    || mHost.equals(COUNTRIES)
		    || mHost.equals(VIP)
		    || mHost.equals(SUSCRIPTION)
		    || mHost.equals(DJ) || mHost.equalsIgnoreCase(TIME_MACHINE) || mHost.equalsIgnoreCase(UPSELL) || mHost.equalsIgnoreCase(PODCASTS) || mHost.equalsIgnoreCase(ADDON);
	}


	/**
	 * Prepares work but sends nothing. Request hosts get a RequestTask with success and failure
	 * handlers, and the rest get an idRequest code. It must run after host and param are set, and
	 * it uses getActivity(), so the fragment must be attached.
	 */
	private void setUrl() {

		final Context applicationContext = getActivity().getApplicationContext();
		switch (host) {
			case VIP:
				idRequest = 12513;
				break;
			case USER:

			case PROFILE:
				idRequest = 12502;
				break;
			case HOME:
				idRequest = 12506;
				break;
			case ARTIST:
				this.request = new ArtistDetailTask(applicationContext, param);
				((ArtistDetailTask) this.request).setOnRequestSuccess(artist -> {
					// An artist whose id comes back empty counts as not found.
					String artistId = artist.getArtistId();
					if (artistId.isEmpty()) {
						showNotFound();
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("artistId", artistId);
						bundle.putBoolean(PLAYING_DEEPLINK_KEY, true);
						if (uiCallback != null) {
							uiCallback.alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle));
						}
					}
				});
				this.request.setOnRequestFailed(e -> onRequestFail(e));
				break;
			case ALBUM:
				this.request = new AlbumDetailTask(applicationContext, param);
				((AlbumDetailTask) this.request).setOnRequestSuccess(album -> {
					String id = album.getAlbumId();
					// After the album detail arrives, its tracks are loaded through the
					// repository. An empty track list or a failed load shows not found; otherwise
					// the tracks travel in the bundle as a Serializable list.
					if (id.isEmpty()) {
						showNotFound();
					} else {
						AlbumRepositoryImpl repository = new AlbumRepositoryImpl(context);
						repository.getAlbumTracks(id, new BaseRepository.OnCallbackRepository<List<TrackVO>>() {
							@Override
							public void onSuccess(List<TrackVO> data) {
								if (data.isEmpty()) {
									showNotFound();
								} else {
									Bundle bundle = new Bundle();
									bundle.putString("albumId", id);
									bundle.putBoolean("isPlaylistDeepLink", true);
									bundle.putSerializable("albumTracks", (Serializable) data);
									if (uiCallback != null) {
										uiCallback.alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
									}
								}
							}

							@Override
							public void onError(Throwable Error) {
								showNotFound();
							}
						});
					}
				});
				this.request.setOnRequestFailed(e -> onRequestFail(e));
				break;
			case TRACK:
			case MUSIC:
				List<Integer> songToUpdate = new ArrayList<>();
				// The param must parse as an int, or Integer.parseInt throws here. The track is
				// then fetched by that single id.
				songToUpdate.add(Integer.parseInt(param));
				FetchInfoTask fetchInfoTask = new FetchInfoTask(applicationContext, songToUpdate);
				this.request = fetchInfoTask;
				fetchInfoTask.setOnRequestSuccess(tracks -> {

					// Only the first returned track is used: its phonogram id and album id open
					// the album detail with the song marked.
					String id = String.valueOf(tracks.get(0).getPhonogramId());
					if (id.isEmpty()) {
						showNotFound();
					} else {
						String albumId = tracks.get(0).getAlbumId();
						Bundle bundle = new Bundle();
						bundle.putString(BUNDLE_PHONOGRAM_ID, id);
						bundle.putString("albumId", albumId);
						bundle.putBoolean("isDeeplinkSong", true);
						bundle.putBoolean("isPlaylistDeepLink", true);
						if (uiCallback != null) {
							uiCallback.alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
						}
					}
				});
				this.request.setOnRequestFailed(e -> onRequestFail(e));
				break;

			case Q_SEARCH:
			case SEARCH:
				idRequest = 12503;
				break;
			case PLAYLIST:
			case USER_PLAYLIST:
			case SYSTEM_PLAYLIST:
				// On success the detail opens with the requested id, not an id from the response,
				// and the same bundle is also saved through UserPlayListUtils.
				this.request = new PlaylistByIdTask(applicationContext, param);
				((PlaylistByIdTask) this.request).setOnRequestSuccess(playList -> {
					Bundle bundle = new Bundle();
					bundle.putString("plId", param);
					bundle.putBoolean(PLAYING_DEEPLINK_KEY, true);
					if (uiCallback != null) {
						uiCallback.alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
					}
					UserPlayListUtils.onSavePlaylistDetail(getActivity(), bundle);
					GeneralLog.e(TAG, "PlaylistDetail");
				});
				this.request.setOnRequestFailed(e -> onRequestFail(e));
				break;
			case GENRE:
				idRequest = 12501;
				break;
			case MOODS:
				idRequest = 12508;
				break;
			case PODCAST:
				// showPodcast builds the search request and sets idRequest. The request is queued
				// later because podcast is not a host handled without a request.
				showPodcast(PODCAST);
				break;
			case PODCASTS:
				idRequest = 12531;
				break;
			case DJS:
				idRequest = 12509;
				break;
			case DJ:
				idRequest = 12528;
				break;
			case COUNTRIES:
				idRequest = 12510;
				break;
			case RADIOS:
				idRequest = 12507;
				break;
			case EVENT:
				// The event detail is fetched for the store's country code and then shown on the
				// artist detail state with the event attached.
				this.request = new TopEventDetailTask(context, param, Store.getCountryCode(getContext()));
				((TopEventDetailTask) this.request).setOnRequestSuccess(detail -> {
					Bundle bundle = new Bundle();
					bundle.putSerializable(EventsConcertsView.EVENT_KEY, detail);
					uiCallback.alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle));
				});
				this.request.setOnRequestFailed(e -> onRequestFail(e));
				break;
			case RADIO:
				// The station list is searched for the param. A match starts playback and goes
				// home; no match shows not found.
				this.request = new DarstationsTask(applicationContext, param);
				DarstationsTask darstationsTask = (DarstationsTask) this.request;
				idRequest = 12504;
				darstationsTask.setOnRequestSuccess(darstations -> {
					Darstations.ResultBean.Station station = RadioUtils.getStation(param, darstations);
					if (station == null) {
						showNotFound();
					} else {
						if (uiCallback != null) {
							uiCallback.playRadio(RadioUtils.getRadio(station));
							uiCallback.alteraEstadoEExecuta(ResponsiveUIState.HOME);
						}

					}
				});
				this.request.setOnRequestFailed(e -> onRequestFail(e));
				break;
			case TIME_MACHINE:
				idRequest = 12529;
				break;
			case SUSCRIPTION:
				idRequest = 12515;
				break;
			case UPSELL:
				idRequest = 12530;
				break;
			case TOPS:
				// Builds the top playlists request; the param plays no part.
				showTopPlayList();
				break;
			case ADDON:
				idRequest = 12534;
				break;

		}
	}

	private void onRequestFail(final Throwable response) {
		// A NetworkException with error code 403 shows the unauthorized-content alert and stops
		// there. Any other failure shows not found, hides the loader and logs the message.
		if (response instanceof NetworkException) {
			NetworkException error = (NetworkException) response;
			if (error.getErrorCode() == 403) {
				showUnauthorizedContentAlert();
				return;
			}
		}
		showNotFound();
		showDebugResult(response.getMessage());
		GeneralLog.e(response);
	}

	private void setViewsVisibilityForAlert() {
		if (pbBars != null) {
			pbBars.setVisibility(View.GONE);
		}
	}

	private void showNotFound() {
		// Hides the loader, then shows the dialog created in onViewCreated.
		setViewsVisibilityForAlert();
		dialogNotFound.show();
	}

	private void showUnauthorizedContentAlert() {
		setViewsVisibilityForAlert();
		DialogCustom.showUnauthorizedContentAlert(getActivity());
	}

	private void showDebugResult(final String result) {
		if (pbBars != null) {
			pbBars.setVisibility(View.GONE);
		}
		GeneralLog.e(ViewDeeplink.class.getSimpleName(), result);
	}

	private void showHome(Bundle data) {
		boolean isPreview = MySubscription.isPreview(MyApplication.getAppContext());
		// Stores the general filter under the free or paid key.
		DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),
						isPreview ? "filterFreeUser" : "filterPaidUser",
						PARAMETER_GENERAL);
		data.putSerializable("radio", null);
		int index = NavigationController.getInstance().findElement(ResponsiveUIState.HOME);
		ResponsiveUIState state;
		// If HOME is already in the navigation history, that entry's state and saved bundle are
		// reused and data is ignored. Only when HOME is absent is data attached. setBundle changes
		// the bundle on the HOME state object itself.
		if (index > -1) {
			state = NavigationController.getInstance().getStateAtIndex(index);
			Bundle bundle = NavigationController.getInstance().getBundleAtIndex(index);
			state.setBundle(bundle);
		} else {
			state = ResponsiveUIState.HOME;
			state.setBundle(data);
		}
		changeFragmentAndUpdateMenus(state);
	}

	private void showPodcast(String type) {
		PodcastConfig podcastConfig = ApaManager.getInstance().getMetadata().getPodcastConfig();
		// Without an available podcast config, both podcast types go to HOME. PODCAST searches
		// "all" for the param and opens the first result, treating an empty result as a failure.
		// PODCASTS opens the podcast home at once.
		if (podcastConfig != null && podcastConfig.isAvailable()) {
			switch (type) {
				case PODCAST:
					this.request = new SearchPodcastTask(getContext(), param, "all");
					((SearchPodcastTask) this.request).setOnRequestSuccess(podcast -> {
						if (podcast.isEmpty()) {
							onRequestFail(new Exception());
						} else {
							if (uiCallback != null) {
								Bundle bundle = new Bundle();
								bundle.putParcelable(Podcast.getID(), (Parcelable) podcast.get(0));
								bundle.putBoolean("cachePSort", true);
								uiCallback.alteraEstadoEExecuta(ResponsiveUIState.PODCAST_DETAIL.setBundle(bundle));
							}
						}
					});
					this.request.setOnRequestFailed(e -> onRequestFail(e));
					idRequest = 12532;
					break;
				case PODCASTS:
					if (uiCallback != null) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("cachePodcastHome", true);
						uiCallback.alteraEstadoEExecuta(ResponsiveUIState.PODCAST.setBundle(bundle));
					}
					break;
			}
		} else {
			if (uiCallback != null) {
				uiCallback.alteraEstadoEExecuta(ResponsiveUIState.HOME);
			}
		}
	}

	private void showTopPlayList() {
		Bundle bundle = new Bundle();
		GetAppTopsTopPlaylistsTask requestTask = new GetAppTopsTopPlaylistsTask(context);
		this.request = requestTask;
		requestTask.setOnRequestSuccess(playlists -> {
			bundle.putSerializable("playlists", new ArrayList<>(playlists));
			changeFragmentAndUpdateMenus(ResponsiveUIState.TOP_PLAYLISTS.setBundle(bundle));
		});
		this.request.setOnRequestFailed(e -> onRequestFail(e));
	}

	@Override
	public boolean isOffline() {
		return Connectivity.isOfflineMode(context);
	}

	/**
	 * Funcion para obtener el valor x del deeplink
	 *
	 * @param deeplinkUrl deeplink
	 *
	 * @return el valor
	 */
	public String getHost(String deeplinkUrl) {
		// Returns the first key, in insertion order, that is followed by "/" or "?" or ends the
		// URL. For ".../radios/news", "radio" fails all three tests and "radios/" matches, so the
		// result is "radios". Returns "" when no key fits.
		for (String key : DEEPLINK_KEYS) {
			if (deeplinkUrl.contains(key + SLASH)
					|| deeplinkUrl.contains(key + "?")
					|| deeplinkUrl.endsWith(key)) {
				return key;
			}
		}
		return "";
	}

	/**
	 * return the path segment of the deeplink found at the given position after the host
	 *
	 * @param deeplinkUrl deeplink
	 * @param __host host key the segments are counted from
	 * @param segment position of the segment after the host
	 * @return the param
	 * example segment 1 (one) = music/12345
	 */
	public String getParam(String deeplinkUrl, String __host, int segment) {
		// Starts at the first occurrence of host + "/" and splits on "/". "music/12345" gives
		// "12345" for segment 1 and "" for segment 2, because only two pieces exist. A host never
		// followed by "/" gives "".
		int indexStartParam = deeplinkUrl.indexOf(__host + SLASH);
		if (indexStartParam == -1) {
			return "";
		}
		String paramAndMore = deeplinkUrl.substring(indexStartParam);
		String[] params = paramAndMore.split(SLASH);
		if (params.length > segment && __host.equals(params[0])) {
			return params[segment];
		} else {
			return "";
		}
	}

	/**
	 * return the param of the deeplink: suscription, plan_id
	 * corresponds to the item in the second position
	 *
	 * @param deeplinkUrl deeplink
	 *
	 * @return the param
	 */
	public String getParam(String deeplinkUrl, String extra) {
		// Shortcut for segment 1, the value right after the host.
		return getParam(deeplinkUrl, extra, 1);
	}

	@Override
	@SuppressLint("ResourceType")
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.loader, container, false);
		return this.rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InteractionsManager.getInstance(getActivity())
		    .endInteractionWithAttribute(InteractionsManager.Interaction.SplashScreen, InteractionsManager.Attribute.NextFlow, "Deeplink");
		// Starts the loading animation; the drawable is cast to AnimationDrawable before start is
		// called.
		pbBars = view.findViewById(R.id.deeplinkProgress);
		if (pbBars != null) {
			pbBars.setImageResource(R.drawable.anim_loading_big);
			AnimationDrawable animation = (AnimationDrawable) pbBars.getDrawable();
			animation.start();
		}
		dialogNotFound = DialogCustom.dialogNotFoundDeeplink(this);
		setTitle("");
		// The deeplink comes from the application object; when there is none, the not-found dialog
		// shows right away.
		final boolean isDeeplink = ((MyApplication) getActivity().getApplication()).hasDeeplink();

		if (isDeeplink) {
			this.deeplinkUrl = ((MyApplication) getActivity().getApplication())
			    .getDeeplink().toString()
			    .toLowerCase();
			Resources resources = getResources();

			// Shopping-cart links are rewritten to the beta or production home URL, chosen by
			// whether the build is debuggable, so they route as home.
			if (deeplinkUrl.contains(SHOPPING_CART)) {
				this.deeplinkUrl = MyApplication.isDebuggable()
				    ? resources.getString(R.string.imu_host_beta) + SLASH + HOME
				    : resources.getString(R.string.imu_host_prod) + SLASH + HOME;
			}

			host = this.getHost(deeplinkUrl);

			if (requiresParams(host)) {
				// The query is stripped before the param is read, so "music/12345?lf=x" gives
				// "12345". The Linkfire value is read from the full URL and, when present, saved
				// with the current time in milliseconds.
				this.param = this.getParam(this.getUrlWithoutParameters(deeplinkUrl), host);
				ApaMetadata metedata = ApaManager.getInstance().getMetadata();
				if (metedata.getLinkfireConfig().isEnabled()) {
					String params = getLinkFireQueryFromUrl(deeplinkUrl);
					if (!Util.isEmpty(params)) {
						long timestamp = new Date().getTime();
						UserDataPersistentUtility utility = new UserDataPersistentUtility(getContext());
						utility.saveLinkfireInfo(params, String.valueOf(timestamp));
					}
				}
			}

			boolean isRadioAvailable = Boolean.parseBoolean(ApaManager.getInstance().getMetadata().getParamComerciales().getShowRadiosMenu());
			// Accepts only a non-empty known host; radio and radios also need the showRadiosMenu
			// flag. Anything else is logged as a parse error and shows not found.
			if (!Util.isEmpty(host) && DEEPLINK_KEYS.contains(host) && (isRadioAvailable || !(host.equals(RADIO) || host.equals(RADIOS)))) {
				setUrl();
				if (idRequest == 12513) {
					// the vip deeplink is only valid when the home shows a button that goes to the vip zone
					boolean isPreview = MySubscription.isPreview(context);
					boolean vipTabAvailable = false;
					HomeConfig config = ApaManager.getInstance().getMetadata().getHomeConfig();
					List<HomeSection> homeSections = config.getHomeSectionsByCountry(Store.getCountryCode(getContext()));
					for (HomeSection rv : homeSections) {
						HomeSelectionElements elements = rv.getElements();
						HomeSelectionElements elementsByCountry = elements;
						// Preview users are checked against the free home elements, others against
						// the unlimited ones.
						List<HomeElement> filteredElements = config.getHomeElements(!isPreview ? elementsByCountry.getUnlimited() : elementsByCountry.getFree());
						for (HomeElement item : filteredElements) {
							if ("buttonGroup".equals(item.getType())) {
								List<HomeElement.Option> options = item.getOptions();
								for (HomeElement.Option opt : options) {
									if (opt.getGoTo() == 11) {
										vipTabAvailable = true;
										break;
									}
								}
							}
						}
					}
					if (!vipTabAvailable) {
						showNotFound();
						return;
					}
				}

				// Both branches do nothing when ActivityUtils.isDying reports the activity.
				// Request hosts get their task queued, and its callbacks finish the navigation.
				if (isDeepLinkWithoutRequest(host)) {
					if (!ActivityUtils.isDying(getActivity())) {
						this.redirectView(this.param);
					}
				} else {
					if (!ActivityUtils.isDying(getActivity())) {
						RequestMusicManager.getInstance().addRequest(request);
					}
				}
			} else {
				showDebugResult("Error parser: " + deeplinkUrl);
				showNotFound();
			}
		} else {
			showNotFound();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("");
		// Toolbar and bottom navigation stay hidden while the loader shows; onDestroyView brings
		// the toolbar back.
		getResponsiveUI();
		if (uiCallback != null) {
			uiCallback.showToolbar(false);
			uiCallback.hideBottomNavigation(true);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		android.view.MenuItem menuProfile = menu.findItem(R.id.action_profile);
		if (menuProfile != null) {
			menuProfile.setVisible(false);
		}
	}

	@Override
	public void onDestroyView() {
		if (uiCallback != null) {
			uiCallback.showToolbar(true);
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// When the player has controls, the player is shown again as this screen leaves the
		// foreground.
		if (PlayerMusicManager.getInstance().getControls() != null) {
			PlayerActivity act = getResponsiveUI();
			if (act != null) {
				act.showPlayer();
			}
		}
	}

	private String getUrlWithoutParameters(String url) {
		// Rebuilds the URI from scheme, authority, path and fragment, with no query. A URL that
		// fails to parse is returned unchanged, query included.
		try {
			URI uri = new URI(url);
			return new URI(
					uri.getScheme(),
					uri.getAuthority(),
					uri.getPath(),
					null, //null query part
					uri.getFragment())
					.toString();
		} catch (URISyntaxException e) {
			return url;
		}
	}

	private void openPlanInfo(final Bundle data) {
		data.putBoolean("USE_NAVIGATION_BACK", true);
		getResponsiveUI().alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO.setBundle(data));
	}

	private void openPlanInfoGatewayBr(final Bundle data, int planID) {
		// The plan id goes straight to the upsell and the loader screen is left; data gets the
		// back flag but is not passed on.
		data.putBoolean("USE_NAVIGATION_BACK", true);
		getResponsiveUI().openUpsell(String.valueOf(planID), null);
		getResponsiveUI().backNavigation();
	}

	private void openUpsell() {
		// Clears the upsellFromDeeplink flag that the subscription branch may have stored, opens
		// the generic upsell and navigates back off the loader.
		String KEY = "upsellFromDeeplink";
		DiskUtility.getInstance().removeValueDataStorage(context, KEY);

		getResponsiveUI().openUpsell(null, null);
		getResponsiveUI().backNavigation();
	}

	private void openUpsell(final int planID) {
		// Same as the generic upsell, but the plan id is passed as text.
		String KEY = "upsellFromDeeplink";
		DiskUtility.getInstance().removeValueDataStorage(context, KEY);

		getResponsiveUI().openUpsell(String.valueOf(planID), null);
		getResponsiveUI().backNavigation();
	}

	@Nullable
	private String getLinkFireQueryFromUrl(String url) {
		// Prefers the parsed "lf" query parameter. When Uri finds none, for example because it
		// sits inside the fragment, everything after the first "lf=" up to the end is taken.
		// Returns null when "lf=" is absent.
		String result = getQueryParamByName("lf", url);

		if (result == null) {
			int indexLinkfire = url.indexOf("lf=");
			if (indexLinkfire != -1) {
				result = url.substring(indexLinkfire + 3);
			}
		}

		return result;
	}

	private String getQueryParamByName(String name, String url) {
		return Uri.parse(url).getQueryParameter(name);
	}

	//----------- Addons -------------------

	private final boolean isAddonsEnabled() {
		return mData.hasAddonsConfig();
	}

	public AddonsConfigService getAddonConfigService(String typeServiceId) {
		// Looks up the service by type id in the addons config's service map. requireNonNull
		// throws a NullPointerException when the map is null, and an unknown id returns null.
		Map<String, AddonsConfigService> listService = ApaManager.getInstance().getMetadata().getAddonsConfig().getMapService();
		return Objects.requireNonNull(listService).get(typeServiceId);
	}

	//--------- REPOSITORY ------
	public void getAddonCMS(@NonNull String nodeId, @NonNull BaseRepository.OnCallbackRepository<List<AbstractAddonComponent>> callback) {
		// Fetches the CMS node by id and passes its component list, or the error, straight to the
		// caller's callback.
		AddonRepository addonRepository = new AddonRepositoryImpl(context);
		AddonVO addonCMSVO = new AddonVO();
		addonCMSVO.setNodeId(nodeId);
		addonRepository.getAddonCMS(addonCMSVO, new BaseRepository.OnCallbackRepository<AddonVO>() {
			@Override
			public void onSuccess(AddonVO addonCMS) {
				callback.onSuccess(addonCMS.getComponents());
			}

			@Override
			public void onError(Throwable Error) {
				callback.onError(Error);

			}
		});
	}

	private void componentsIsFinished(AtomicInteger cont, AddonVO addonCMSVO, BaseRepository.OnCallbackRepository<List<AbstractAddonComponent>> callback) {
		if (addonCMSVO.getComponents().size() == cont.get()) {
			callback.onSuccess(addonCMSVO.getComponents());
		}
	}

	private void getAddonContentOnline(AddonComponentVO component, AtomicInteger cont, AddonVO addonCMSVO, BaseRepository.OnCallbackRepository<List<AbstractAddonComponent>> callback) {
		AddonContentTask addonContentTask = new AddonContentTask(context, component.getUrl());
		addonContentTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<AddonContentVO>) addonContentVO -> {
			cont.getAndIncrement();
			component.setContent(addonContentVO);
			componentsIsFinished(cont, addonCMSVO, callback);
		});
	}

	private void getAddonContentLocal(AddonComponentLocalVO component, @NonNull String nodeId, AtomicInteger cont, AddonVO addonCMSVO, BaseRepository.OnCallbackRepository<List<AbstractAddonComponent>> callback) {
		recentlyPlayedRepository.getEntityInfoWithMetadataList(nodeId, new AddonsRecentlyPlayedRepository.AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>>() {
			@Override
			public void onSuccess(List<AddonsRecentlyPlayedEntity> entities) {
				cont.getAndIncrement();
				AddonContentLocalVO localContent = new AddonContentLocalVO(parseLocalEntitiesToVO(entities));
				component.setContent(localContent);
				componentsIsFinished(cont, addonCMSVO, callback);
			}

			@Override
			public void onError(Throwable Error) {
				callback.onError(Error);
			}
		});
	}

	private List<AddonContentGroupLocalVO> parseLocalEntitiesToVO(List<AddonsRecentlyPlayedEntity> entities) {
		List<AddonContentGroupLocalVO> list = new ArrayList<>();
		for (AddonsRecentlyPlayedEntity entity : entities) {
			list.add(parseLocalEntityToVO(entity));
		}
		return list;
	}

	private AddonContentGroupLocalVO parseLocalEntityToVO(AddonsRecentlyPlayedEntity entity) {
		return new AddonContentGroupLocalVO(entity.getId(), entity.getTittle(), entity.getImage(), entity.getAddon(), entity.getStatus());
	}
}
