/*
 * Fills user rows on top of the row built by ListAdapter. Each row shows a display name, a
 * level-and-points line for the configured game, a follower count with singular or plural text, an
 * avatar, and follow or unfollow buttons. Follow taps go through the shared ControllerUsersPerfil,
 * while anonymous users get a login prompt instead. A tap on the whole row opens that user's
 * profile state. updateView refreshes the list by posting notifyDataSetChanged back to the UI
 * thread.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerUsersPerfil;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ListAdapterUser extends ListAdapter {
	
	private ControllerUsersPerfil cUserPerfil;
	private ImageManager imageManager = ImageManager.getInstance();

	public ListAdapterUser(ViewCommon viewCommon, LayoutInflater inflater, TabInfo infoTab, ListView lst) {
		super(viewCommon, inflater, infoTab, lst);

		doLoadMore = false;
		type_item = 0;
		// One controller is built from the inherited context and viewCommon, and every row's
		// follow and unfollow buttons share it.
		cUserPerfil = new ControllerUsersPerfil(context, viewCommon);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		// Any failure while binding is logged, and the partly filled row is still returned. This
		// covers a missing key or an absent view.
		try {
			final HashMap<String, String> item = (HashMap<String, String>) getItem(position);
			// The result is empty when there is no "games" value or no matching game. Otherwise it
			// holds both "numberLevel" and "points".
			HashMap<String,String> gameStats =  getHashMapGames(item.get("games"));
			String nome1 = Util._get(item, "user_name", "name");
			String nome = Util._get(item, "mail", "email");
			// nome starts from the mail lookup and is replaced by nome1 when nome1 is not empty.
			// Only the avatar uses nome; the name label shows nome1.
			if (Util.isNotEmpty(nome1)) nome = nome1;
			((TextView) view.findViewById(R.id.labelName)).setText(nome1);
			TextView lblInfo = (TextView) view.findViewById(R.id.labelInfo);
			ApaMetadata apa = ApaManager.getInstance().getMetadata();
			if (lblInfo != null) {
				// The info line needs metadata with a non-empty game id. Without one, the line is
				// hidden rather than showing zeros.
				if(apa != null&& !apa.getGameId().equals("")) {
					if (gameStats.size() > 0) {
						String points = "";
						// Large scores are shown in thousands
						if(Util.getIntValue(gameStats.get("points")) > 9999){
							DecimalFormat format = new DecimalFormat("#");
							// For 12345 points, the integer division gives 12 before floor runs,
							// so the text is "12k". Exactly 9999 is shown unchanged.
							points = format.format(Math.floor(Integer.parseInt(gameStats.get("points"))/1000)) + "k";
						}else points = gameStats.get("points");
						lblInfo.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("nivelLevel")+" <b>" + gameStats.get("numberLevel") + "</b> | <b>" + points + "</b> "+ ApaManager.getInstance().getMetadata().getString("ptsLevel")));
					} else {
						// A user with no entry for this game shows level 0 and 0 points.
						lblInfo.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("nivelLevel")+" <b>0</b> | <b>0</b> " + ApaManager.getInstance().getMetadata().getString("ptsLevel")));
					}
				}else {
					lblInfo.setVisibility(View.GONE);
				}
			}
			// Exactly 1 in num_followers picks the singular text, and every other count, 0 and a
			// missing or non-numeric one included, picks the plural.
			String follow = item.get("num_followers");
			((TextView) view.findViewById(R.id.labelCantSeguindo)).setText(follow);


			if (Util.getIntValue(follow)==1) {
				((TextView) view.findViewById(R.id.labelSeguindo)).setText(ApaManager.getInstance().getMetadata().getString("text_follower"));
			}else {
				((TextView) view.findViewById(R.id.labelSeguindo)).setText(ApaManager.getInstance().getMetadata().getString("text_followers"));
			}


			final String idUser = item.get("user_id");
			ImageView imgCapa = (ImageView) view.findViewById(R.id.userImage);
			String pathImg = item.get("user_photo");
			// replace swaps every "https" occurrence in the path, not only the scheme.
			if(Util.isEmpty(pathImg)) pathImg = "";
			else pathImg = pathImg.replace("https", "http");
			// Fall back to the Facebook picture
			if(!pathImg.startsWith("http") && item.containsKey("facebookId")){
				// This also covers an empty photo: "" does not start with "http", so a present
				// facebookId wins.
				pathImg = User.getFacebookURL(item.get("facebookId"));
			}
			Util.setUserImageOrFirstLetter(ImageManager.getImageUrl(pathImg), nome, imgCapa);

			boolean inItsOwnProfile = false;
			// A row without "user_id" throws here. The outer catch then leaves the follow buttons
			// unbound for that row.
			inItsOwnProfile = item.get("user_id").equals(User.loadSharedPreference(context).getUserId());


			View btnSeguindo = view.findViewById(R.id.btn_seguindo);
			View btnSeguir = view.findViewById(R.id.btn_seguir);
			// The buttons are configured only when both exist in the row layout.
			if(btnSeguir != null && btnSeguindo != null) {
				TextView txtBtnSeguir = (TextView) btnSeguir.findViewById(R.id.txtFollow);
				TextView txtBtnSeguindo = (TextView) btnSeguindo.findViewById(R.id.txtFollow);
				txtBtnSeguir.setText(ApaManager.getInstance().getMetadata().getString("seguir"));
				txtBtnSeguindo.setText(ApaManager.getInstance().getMetadata().getString("seguindo"));
				if (inItsOwnProfile) {
					btnSeguir.setVisibility(View.GONE);
					btnSeguindo.setVisibility(View.GONE);
				} else {
					// parseBoolean yields true only for "true", ignoring case. A missing or other
					// value therefore shows the follow button.
					boolean estaSeguindo = Boolean.parseBoolean(item.get("isFollowing"));
					if (estaSeguindo) {
						btnSeguir.setVisibility(View.GONE);
						btnSeguindo.setVisibility(View.VISIBLE);
					} else {
						btnSeguindo.setVisibility(View.GONE);
						btnSeguir.setVisibility(View.VISIBLE);
					}
				}
				// Anonymous users get a login dialog whose callback either starts the multi-login
				// flow or switches to the anonymous-login state with the store country code. Other
				// users pass through the complete-data check before unfollowing.
				btnSeguindo.setOnClickListener(v -> {
					if(LoginRegisterReq.isAnonymous(context)) {
						DialogCustom.showDialogFollowGoLogin(viewCommon.getActivity(), true, () -> {
							if (Util.isEuropeanFlavor()) {
								ActivityUtils.launchTAGFlow(viewCommon.getActivity(), "MULTI_LOGIN");
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("current_country_landing_ui", Store.getCountryCode(viewCommon.getActivity()));
								((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
							}
						});
					} else {
						if(UserUtils.userHasCompleteDataWithDialog(viewCommon, 3)){
							cUserPerfil.unfollowUser(idUser);
						}
					}

				});
				// This handler mirrors the unfollow one above but calls followUser. It reads the
				// anonymous flag through the activity's application context.
				btnSeguir.setOnClickListener(v -> {
					if(LoginRegisterReq.isAnonymous(viewCommon.getActivity().getApplicationContext())) {
						DialogCustom.showDialogFollowGoLogin(viewCommon.getActivity(), true, () -> {
							if (Util.isEuropeanFlavor()) {
								ActivityUtils.launchTAGFlow(viewCommon.getActivity(), "MULTI_LOGIN");
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("current_country_landing_ui", Store.getCountryCode(viewCommon.getActivity()));
								((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
							}
						});
					} else {
						if(UserUtils.userHasCompleteDataWithDialog(viewCommon, 3)){
							cUserPerfil.followUser(idUser);
						}
					}

				});
			}
		} catch(Exception e) {GeneralLog.e(e);};
		return view;
	}


	@Override
	public void updateView(ArrayList<HashMap<String, String>> items, boolean isToRefresh) {
		super.updateView(items, isToRefresh);
		// The helper thread only hops back to the UI thread. If the activity is gone, no refresh
		// happens.
		new Thread(()-> {
			if (viewCommon.getActivity()!= null) {
				viewCommon.getActivity().runOnUiThread(() -> {
					notifyDataSetChanged();
				});
			}
		}).start();
	}

	/**
	 * Returns the level number and points of the first game whose "id" equals the metadata game
	 * id. The comparison is Object.equals, so a match needs the JSON id to be a string. Both
	 * values are read before either is stored, so any parse failure is logged and leaves the map
	 * empty.
	 */
	private HashMap<String, String> getHashMapGames(String games){
		ApaManager apa = ApaManager.getInstance();
		HashMap<String, String> hGames = new HashMap<String, String>();
		try{
 			if(Util.isNotEmpty(games)){
				JSONArray jGames = JSONArrayInstrumentation.init(games);
				for(int i = 0; i < jGames.length(); i++) {
					JSONObject game = jGames.getJSONObject(i);
					Object idGame = game.get("id");
					if (idGame.equals(apa.getMetadata().getGameId())) {
						JSONObject level = game.getJSONObject("level");
						String numberLevel = level.get("number").toString();
						String points = game.get("points").toString();
						hGames.put("numberLevel", numberLevel);
						hGames.put("points", points);
						break;
					}
				}
			}
		}catch(Exception e){
			GeneralLog.e(e);
		}
		return hGames;
	}

	@Override
	protected void configClickItem(View v, final String idSeccion, final HashMap<String, String> item, int index) {
		// Rows get no click handler unless the activity is a ResponsiveUIActivity.
		if (viewCommon==null || viewCommon.getActivity()==null || !(viewCommon.getActivity() instanceof ResponsiveUIActivity)) return;

		v.setClickable(true);
		v.setOnClickListener(view -> {
			if (hClickListener!=null) hClickListener.add(item);
			// The profile id comes from idSeccion, added to whatever bundle
			// shouldGetPreviousSearch returns.
			Bundle extra = shouldGetPreviousSearch(new Bundle());
			extra.putString("idPerfil",idSeccion);
			((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(extra));
		});
	}

}
