/*
 * Binds user records, each a string map in the shared TabInfo items list, into grid cells that
 * show the user's name, avatar, follower count, an optional game level and points line, and follow
 * or unfollow buttons. getView inflates a cell once, caches its child views in a ViewHolder and
 * then fills them from the item at that position. The level line is read from the item's "games"
 * JSON by getHashMapGames, which matches on the game id from the ApaManager metadata. A button
 * click sends anonymous users to a login flow and everyone else through ControllerUsersPerfil,
 * while a click on the cell opens that user's profile. Both updateView methods post
 * notifyDataSetChanged to the UI thread from a background thread.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Count, item and id lookups all read info.items directly and keep no local copy, so they follow
 * whatever that list holds at the moment they are called.
 */
@Instrumented
public class GridAdapterUser extends ListAdapter {

    private final ViewCommon viewCommon;
    private final TabInfo info;
    private final LayoutInflater inflater;
    /**
     * Sends the follow and unfollow requests from the cell buttons; it is built once per adapter
     * from the view's context.
     */
    private ControllerUsersPerfil cUserPerfil;
    private ImageManager imageManager = ImageManager.getInstance();

    public GridAdapterUser(ViewCommon context, LayoutInflater inflater, TabInfo info) {
        super(context, inflater, info, true);
        this.viewCommon = context;
        this.info = info;
        this.inflater = inflater;
        cUserPerfil = new ControllerUsersPerfil(context.getContext(),context);
    }

    @Override
    public int getCount() {
        return info.items.size();
    }

    @Override
    public Object getItem(int position) {
        return info.items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Each item must carry a numeric user_id string, since Long.valueOf throws
        // NumberFormatException when the value is missing or not a number.
        return Long.valueOf(info.items.get(position).get("user_id"));
    }

    @Override
    public void updateView(ArrayList<HashMap<String, String>> newArray, boolean isLoadMore) {
        super.updateView(newArray, isLoadMore);

        // The refresh is posted from a new thread to the activity's UI thread, so it runs after
        // this method returns; if the activity is already gone, no notification is sent.
        new Thread(() -> {
            if(viewCommon.getActivity()!=null)
                viewCommon.getActivity().runOnUiThread(() -> notifyDataSetChanged());
        }).start();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it appear in the grid
     * after the next notify.
     */
    public ArrayList<HashMap<String,String>> getAllItems(){
        return this.info.items;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		// A null convertView means there is no recycled cell, so the layout is inflated, each
		// child is looked up once and the views are stored in a ViewHolder tag; otherwise the tag
		// from that earlier inflation is reused.
		if (convertView == null) {
			hold = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_user, null);
            setupViews(convertView);
			hold.labelName = (TextView) convertView.findViewById(R.id.labelName);
			hold.labelInfo = (TextView) convertView.findViewById(R.id.labelInfo);
			hold.labelCantSeguindo = (TextView) convertView.findViewById(R.id.labelCantSeguindo);
			hold.labelSeguindo = (TextView) convertView.findViewById(R.id.labelSeguindo);
			hold.bkg_banner = (ImageView)convertView.findViewById(R.id.userImage);
            hold.seguindo = convertView.findViewById(R.id.btn_seguindo);
            hold.seguir = convertView.findViewById(R.id.btn_seguir);
            // Both buttons contain a child with the same id txtFollow, so each caption is looked
            // up inside its own button rather than across the whole cell.
            hold.TVSeguir = (TextView) hold.seguir.findViewById(R.id.txtFollow);
            hold.TVSiguiendo = (TextView) hold.seguindo.findViewById(R.id.txtFollow);

            // The captions come from the ApaManager metadata and are set only when the cell is
            // created, because they do not depend on the item.
            hold.TVSeguir.setText(ApaManager.getInstance().getMetadata().getString("seguir"));
            hold.TVSiguiendo.setText(ApaManager.getInstance().getMetadata().getString("seguindo"));
			convertView.setTag(hold);

		} else {
			hold = (ViewHolder) convertView.getTag();
		}
        // Any exception raised while binding is only logged, and the view is returned either way.
        try {
            HashMap<String, String> item = (HashMap<String, String>) getItem(position);
            // Returns an empty map when the item has no entry for the current game, which makes
            // the branch below show a level and points of zero.
            HashMap<String, String> dataPartido = getHashMapGames(item.get("games"));
            String name = Util._get(item, "user_name", "name");
            String email = Util._get(item, "email", "mail");
            //Si hay name o user_name, se usa en lugar del email
            if (Util.isNotEmpty(name)) {
                email = name;
            }
            hold.labelName.setText(name);

            ApaMetadata apa = ApaManager.getInstance().getMetadata();
            // The level line needs metadata with a non-empty game id; without it, labelInfo is
            // hidden.
            if (apa != null && !apa.getGameId().equals("")) {
                if (dataPartido.size() > 0) {
                    int pointsInt = Util.getIntValue(dataPartido.get("points"));
                    String level = dataPartido.get("numberLevel");
                    String points = "";
                    // Points above 9999 are shown in whole thousands with a k suffix, with the
                    // remainder cut off: 12345 gives k = 12 and is shown as 12k, while 9999 is
                    // shown as it is.
                    if (pointsInt > 9999) {
                        int k = pointsInt / 1000;
                        DecimalFormat format = new DecimalFormat("#");
                        points = format.format(Math.floor(k)) + "k";
                    } else {
                        points = dataPartido.get("points");
                    }
                    // Html.fromHtml renders the <b> tags, so the level and points appear in bold
                    // between the two metadata labels.
                    String str = ApaManager.getInstance().getMetadata().getString("nivelLevel") + " <b>" + level + "</b> | <b>" + points + "</b> " + ApaManager.getInstance().getMetadata().getString("ptsLevel");
                    hold.labelInfo.setText(Html.fromHtml(str));
                } else {
                    String str = ApaManager.getInstance().getMetadata().getString("nivelLevel") + " <b>0</b> | <b>0</b> " + ApaManager.getInstance().getMetadata().getString("ptsLevel");
                    hold.labelInfo.setText(Html.fromHtml(str));
                }
            } else {
                hold.labelInfo.setVisibility(View.GONE);
            }

            String numFollowers = item.get("num_followers");
            // The raw count string is shown as it is; only the label choice below parses it.
            hold.labelCantSeguindo.setText(numFollowers);
            String followers;
            // The singular label is used only for exactly one follower. A missing or non-numeric
            // count is treated as zero.
            if (Util.getIntValue(numFollowers) == 1) {
                followers = ApaManager.getInstance().getMetadata().getString("text_follower");
            } else
                followers = ApaManager.getInstance().getMetadata().getString("text_followers");
            hold.labelSeguindo.setText(followers);

            String userId = item.get("user_id");
            String userPhoto = item.get("user_photo");
            // A missing or empty photo gives an empty string before ImageManager.getImageUrl, and
            // every "https" in the URL is replaced by "http".
            String imgUrl = Util.isEmpty(userPhoto) ? "" : userPhoto.replace("https", "http");
            imgUrl = ImageManager.getImageUrl(imgUrl);
            // The email, or the name when one is present, is passed along with the URL.
            Util.setUserImageOrFirstLetter(imgUrl, email, hold.bkg_banner);

            // The signed-in user's own cell shows neither button. Otherwise isFollowing picks
            // which of the two is shown, and Boolean.parseBoolean counts anything other than
            // "true" (ignoring case) as false.
            if (item.get("user_id").equals(User.loadSharedPreference(context).getUserId())) {
                hold.seguir.setVisibility(View.GONE);
                hold.seguindo.setVisibility(View.GONE);
            } else if (Boolean.parseBoolean(item.get("isFollowing"))) {
                hold.seguir.setVisibility(View.GONE);
                hold.seguindo.setVisibility(View.VISIBLE);
            } else {
                hold.seguindo.setVisibility(View.GONE);
                hold.seguir.setVisibility(View.VISIBLE);
            }
            // The listeners are set again on every bind, so a recycled cell acts on the userId of
            // its current item, which each lambda captures.
            hold.seguindo.setOnClickListener(view1 -> {
                // An anonymous user gets a login prompt instead. Its callback starts the
                // MULTI_LOGIN flow when Util.isEuropeanFlavor() is true; otherwise it switches the
                // activity to LOGIN_ANONYMOUS with the store country code in the bundle.
                if (LoginRegisterReq.isAnonymous(context)) {
                    DialogCustom.showDialogFollowGoLogin(viewCommon.getActivity(), true, () -> {
                        if(Util.isEuropeanFlavor()){
                            ActivityUtils.launchTAGFlow(viewCommon.getActivity(), "MULTI_LOGIN");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("current_country_landing_ui", Store.getCountryCode(viewCommon.getActivity()));
                            ((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
                        }
                    });
                } else {
                    // The unfollow request is sent only when
                    // UserUtils.userHasCompleteDataWithDialog returns true.
                    if(UserUtils.userHasCompleteDataWithDialog(viewCommon, 3)){
                        cUserPerfil.unfollowUser(userId);
                    }
                }
            });
            // Works the same way as the unfollow listener above, but calls followUser.
            hold.seguir.setOnClickListener(view1 -> {
                if (LoginRegisterReq.isAnonymous(context)) {
                    DialogCustom.showDialogFollowGoLogin(viewCommon.getActivity(), true, () -> {
                        if(Util.isEuropeanFlavor()){
                            ActivityUtils.launchTAGFlow(viewCommon.getActivity(), "MULTI_LOGIN");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("current_country_landing_ui", Store.getCountryCode(viewCommon.getActivity()));
                            ((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
                        }
                    });
                } else {
                    if(UserUtils.userHasCompleteDataWithDialog(viewCommon, 3)){
                        cUserPerfil.followUser(userId);
                    }
                }

            });
            // A click anywhere else on the cell opens the profile by passing userId as idPerfil;
            // the activity must be a ResponsiveUIActivity, or the cast throws.
            convertView.setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("idPerfil", userId);
                ((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(bundle));
            });
        } catch (Exception e) {
            GeneralLog.e(e);
        }
		return convertView;
	}

	/**
	 * Caches one cell's child views as the view's tag. The two button views are private, but the
	 * outer adapter can still read them because this is an inner class.
	 */
	public class ViewHolder {
		public TextView labelName;
		public TextView labelInfo;
		public TextView labelCantSeguindo;
		public ImageView bkg_banner;
		public TextView labelSeguindo;

		private View seguindo;
		private View seguir;
		public TextView TVSeguir;
		public TextView TVSiguiendo;

	}

    /**
     * Performs the same deferred refresh as the two-argument updateView, but leaves the data
     * unchanged.
     */
    public void updateView() {
        new Thread(() -> {
            if(viewCommon.getActivity()!=null)
                viewCommon.getActivity().runOnUiThread(() -> notifyDataSetChanged());
        }).start();
    }

    /**
     * Returns numberLevel and points from the first entry in the games JSON array whose id equals
     * the current game id. If no entry matches, or the JSON is malformed, it returns an empty map.
     */
    private HashMap<String, String> getHashMapGames(String games) {
        ApaManager apa = ApaManager.getInstance();
        HashMap<String, String> returnHash = new HashMap<String, String>();
        JSONArray jsonArray = null;
        try {
            // Parses the string into a JSONArray; malformed text throws JSONException, which is
            // logged below.
            jsonArray = JSONArrayInstrumentation.init(games);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The first matching entry returns at once, so any later entries with the same id
                // are ignored.
                if (jsonObject.get("id").equals(apa.getMetadata().getGameId())) {
                    String level = jsonObject.getJSONObject("level").get("number").toString();
                    String points = jsonObject.get("points").toString();
                    returnHash.put("numberLevel", level);
                    returnHash.put("points", points);
                    return returnHash;
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return returnHash;
    }


}
