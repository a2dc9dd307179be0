/*
 * Shows a user's or DJ's profile: a banner with name, follower count and photo, follow and
 * unfollow buttons for other users' profiles or a public/private switch for one's own, and a
 * tabbed pager of playlists, activity, followed users and followers (DJ sets replace the first two
 * for DJs). onCreateView reads the arguments and starts a request that sets the follow button
 * state. onViewCreated fetches the user and then builds the tabs and banner. Each tab's pages
 * arrive in setContent under a step code equal to that tab's TabInfo.id_request. Two static sets
 * keep followed user ids and followed playlist ids shared across instances, and event bus
 * subscriptions are active only between onResume and onPause.
 */
package com.draralor.imk.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.HasUserInteractionsTask;
import com.alrarix.managers.request.tasks.SocialChangeVisibilityTask;
import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.alrarix.managers.request.tasks.SocialUserTask;
import com.alrarix.models.DJ;
import com.alrarix.models.DjSong;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.facebook.CallbackManager;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.GridAdapterUser;
import com.draralor.imk.ListAdapterActividades;
import com.draralor.imk.ListAdapterUserMixedPlaylist;
import com.draralor.imk.TabListAdapterUsersPerfil;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.DJSongsAdapterNew;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.PlayerAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUsersPerfil;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.FBAssociate;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ChangeVisibility;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class ViewUsersPerfil extends ViewCommon {

    public static String TAG = "ViewUsersPerfil";

    /**
     * Static, so every instance of this fragment reads and writes the same tab index through
     * getPagerPosition and setPagerPosition.
     */
    public static int pagerPosition;

    /**
     * Static set of user ids. setFollowing adds every followed id when the profile is the owner's,
     * and setContentInView adds or removes the shown profile's id after a follow or unfollow.
     */
    public static Set<String> ownerSeguindo = new HashSet<>();

    /**
     * Static set of playlist ids filled in setContent step 1013 and handed to the playlist adapter
     * when setPlaylists builds it.
     */
    public static Set<String> followingPlaylist = new HashSet<>();

    /**
     * Passed to ListView.setDividerHeight for the activity and playlist lists.
     */
    private static int HEIGHT_DIVIDER_LIST = 1;

    /**
     * owner means the profile belongs to the saved user. isDJ switches the first tabs to DJ sets.
     * showFollowers works with LIMIT_SHOW_FOLLOWERS to hide the follower subtitle. isVisible
     * controls the music id button in onResume.
     */
    private boolean owner, isDJ, showFollowers, isVisible;
    /**
     * Profile id used in every tab request and in the follow-state check; taken from the saved
     * user when owner, otherwise from the "idPerfil" argument.
     */
    public String idPerfil;


    /**
     * Its toolbar-ready callback, set in configureTabs, starts loading the profile.
     */
    private ImuScrollViewVerticalToolbar scroll;
    public ListAdapterActividades adapterAtividade;


    /**
     * Each values list stays null until its tab's first page arrives; the has* methods test this
     * to tell a first delivery, which builds the adapter, from a later page, which is appended.
     */
    private ArrayList<HashMap<String, String>> valuesSeguindo;
    private ArrayList<HashMap<String, String>> valuesSeguidores;
    private List<DjSong> valuesDJSongs;

    private ArrayList<HashMap<String, String>> valuesActividade;
    private ArrayList<HashMap<String, String>> valuesPlaylist;
    private ListAdapterUserMixedPlaylist adapterPlaylist;
    /**
     * Both grids must exist before setContent steps 1001 and 1002, which use them without null
     * checks.
     */
    private GridAdapterUser adapterSeguindo, adapterSeguidores;

    /**
     * Grid column count for the two user grids, chosen in onCreateView from device type and
     * orientation.
     */
    private int numCols;

    private MenuItem menuItemDatas;
    /**
     * Compared with "zoneVip" in setTabs; with this initial value the VIP analytics tags are
     * chosen for every tab.
     */
    public String vipAlias = "zoneVip";
    /**
     * From the "isVIP" argument; picks the analytics screen key and the banner image branch in
     * setBanner.
     */
    private boolean isVIP = false;

    private TextView txtSubTitle, statePerfil;

    ImageView bannerIcon;
    ImageView bannerBackground;
    ImageView ivMainContainer;
    private ImageView buttonPerfil;
    private DJSongsAdapterNew djSongsAdapterNew;

    /**
     * Follower count below which the subtitle is hidden when showFollowers is set, for example 999
     * hides it and 1000 keeps it.
     */
    private int LIMIT_SHOW_FOLLOWERS = 1000;
    /**
     * From the "name" argument; used as the DJ name in the play analytics label.
     */
    private String name = null;
    /**
     * Null until SocialUserTask answers; once set, configureTabs reuses it instead of requesting
     * again.
     */
    private User user;
    /**
     * Follow and unfollow buttons, assigned in setBanner only for profiles the viewer does not
     * own, so they stay null on the owner's profile.
     */
    private View seguir, seguindo;
    /**
     * Created in onCreate, fed activity results in onActivityResult and given to FBAssociate so
     * Facebook login results reach its callback.
     */
    CallbackManager callbackManager;

    /**
     * Static, so the last VIP image URL read from arguments is shared by all instances until
     * setBanner empties it.
     */
    private static String urlImgVip;
    private String urlDJImage;


    public ViewUsersPerfil() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.users_perfil, container, false);

        // Read once here; onResume uses it to decide whether to show the music id button.
        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();

        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();

        // Called before the tab and banner code that reads controller.
        initController();

        // Tablet in landscape gets 3 columns, tablet in portrait 2, phone 1; the value is applied
        // in setFollowing and setFollowers.
        if (MyApplication.isTablet() && ((BaseActivity) getActivity()).isLandscape()) {
            numCols = 3;
        } else if (MyApplication.isTablet()) {
            numCols = 2;
        } else {
            numCols = 1;
        }


        // Without arguments owner, isDJ and isVIP stay false and idPerfil stays null.
        if (getArguments() != null) {

            owner = getArguments().getBoolean("owner", false);
            // showFollowers is true only when the argument is true.
            showFollowers = getArguments().getBoolean("showFollowers", false) && getArguments().getBoolean("showFollowers", false);
            urlImgVip = getArguments().getString("urlVipImage", null);
            urlDJImage = getArguments().getString("djURLImage", null);

            // A relative DJ image path gets the static files host prepended; a value containing
            // "http" anywhere is used unchanged.
            if ((urlDJImage != null) && !urlDJImage.contains("http")) {

                urlDJImage = RequestMusicManager.getStaticFilesHost(getContext()) + getArguments().getString("djURLImage", null);
            }

            // The owner's id comes from the saved user, so an "idPerfil" argument is ignored in
            // that case.
            if (owner) {

                User u = User.loadSharedPreference(getActivity().getApplicationContext());

                idPerfil = u.getUserId();

            } else {

                idPerfil = getArguments().getString("idPerfil");
            }

            isVIP = getArguments().getBoolean("isVIP");
            name = getArguments().getString("name");
            isDJ = getArguments().getBoolean("isDJ");
        }

        // Only other users' profiles get back navigation; the owner's keeps the bar without it.
        if (!owner) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }

        scroll = rootView.findViewById(R.id.verticalScrollview1);

        ivMainContainer = rootView.findViewById(R.id.iv_main_container);

        // Asks which users the viewer interacts with. On success it shows seguir, then switches to
        // seguindo if idPerfil is among the returned ids, compared as strings. If setBanner has
        // not yet created the buttons, or the profile is the owner's, both are null and the
        // response changes nothing; setBanner then sets the state from u.isFollowing() instead.
        HasUserInteractionsTask task = new HasUserInteractionsTask(getContext());
        task.setType("users");
        task.setOnRequestSuccess(hasUserInteractionsModel -> {
            if (seguir != null && seguindo != null) {
                seguir.setVisibility(View.VISIBLE);
                seguindo.setVisibility(View.GONE);
                for (Integer user : hasUserInteractionsModel.getUsers()) {
                    if (String.valueOf(user).equalsIgnoreCase(idPerfil)) {
                        seguir.setVisibility(View.GONE);
                        seguindo.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });

        RequestMusicManager.getInstance().addRequest(task);

        return rootView;
    }


    /**
     * configureTabs needs rootView and the scroll view, so it runs once the view exists.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureTabs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * The callback runs once the toolbar layout is ready. On the first pass user is null, so the
     * profile is requested and both the success and the refresh responses go to
     * processSocialUserResponse; a refresh therefore rebuilds tabs and banner. When user is
     * already loaded, tabs and banner are rebuilt from it directly.
     */
    private void configureTabs() {
        if (scroll != null) {
            scroll.initLayoutToolbar(() -> {
                if (user == null) {
                    SocialUserTask request = new SocialUserTask(getContext(), idPerfil);
                    request.setOnRequestSuccess(this::processSocialUserResponse);
                    request.setOnRequestRefresh(this::processSocialUserResponse);
                    RequestMusicManager.getInstance().addRequest(request);
                } else {
                    setTabs(user.getFullName());
                    setBanner(user);
                }
            }, 0);
        }
    }

    /**
     * setTabs checks isAdded itself; setBanner is guarded here because it reads resources and the
     * activity, which a detached fragment cannot provide.
     */
    private void processSocialUserResponse(User response) {
        user = response;
        setTabs(user.getFullName());
        if (isAdded()) {
            setBanner(user);
        }
    }


    /**
     * Requests the playlists the saved user follows through ControllerPlaylists, passing this view
     * as the receiver.
     */
    @Override
    public void setFirstRequest() {
        ControllerPlaylists controller = new ControllerPlaylists(getActivity().getApplicationContext(), this);
        controller.loadUserFollowingPlaylist();
    }

    /**
     * Handles the outcome of following or unfollowing the shown profile. Step 1001 hides seguir,
     * records the id in ownerSeguindo, raises the count and shows seguindo; 1002 reverses all of
     * it. For example 41 followers become 42 and the subtitle is rewritten. It needs user, seguir
     * and seguindo, which exist only on another user's profile after setBanner.
     */
    @Override
    public void setContentInView(Object controller, int step, String alertText) {

        switch (step) {
            case 1001:

                seguir.setVisibility(View.GONE);
                ownerSeguindo.add(user.getUserId());
                user.setNum_followers(user.getNum_followers() + 1);
                setTextNumFollowers();
                seguindo.setVisibility(View.VISIBLE);
                break;
            case 1002:

                seguindo.setVisibility(View.GONE);
                ownerSeguindo.remove(user.getUserId());
                user.setNum_followers(user.getNum_followers() - 1);
                setTextNumFollowers();
                seguir.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * values is normalised first: null becomes an empty list and an empty list gets one empty
     * inner list, so vals = values.get(0) never fails. Steps 1003 to 1006 and 1016 match the
     * id_request of the tabs built in the getTab methods.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int step, View view) {
        if (values == null) values = new ArrayList<>();
        if (values.isEmpty()) {
            values.add(new ArrayList<>());
        }
        ArrayList<HashMap<String, String>> vals = values.get(0);
        switch (step) {
            // A user in one of the grids was followed. The matching cell in each grid gets
            // num_followers raised by one, for example "7" becomes "8", and isFollowing set when
            // the response's "success" is "true".
            case 1001:

                if (values != null && values.size() > 0) {//Check if is not a empty list

                    ArrayList<HashMap<String, String>> list0 = values.get(0);

                    if (list0 != null && list0.size() > 0) {

                        HashMap<String, String> element = list0.get(0);

                        if (element != null && element.size() > 0) {

                            // A missing or non-numeric "idUser" throws NumberFormatException here.
                            int idUser = Integer.parseInt(values.get(0).get(0).get("idUser"));

                            HashMap<String, String> val = adapterSeguindo.getItemById(idUser);

                            if (val != null) {
                                val.put("num_followers", "" + (Integer.parseInt(val.get("num_followers")) + 1));

                                if (values.get(0).get(0).get("success").equals("true")) {
                                    val.put("isFollowing", "true");
                                }

                                adapterSeguindo.notifyDataSetChanged();
                            }

                            // The same user can appear in both grids, so both are looked up and
                            // updated.
                            val = adapterSeguidores.getItemById(idUser);

                            if (val != null) {
                                val.put("num_followers", "" + (Integer.parseInt(val.get("num_followers")) + 1));
                                if (values.get(0).get(0).get("success").equals("true")) {
                                    val.put("isFollowing", "true");
                                }
                                adapterSeguidores.notifyDataSetChanged();
                            }
                            adapterSeguindo.updateView();
                            adapterSeguidores.updateView();
                        }
                    }
                }

                break;
            // Mirror of 1001 for an unfollow: num_followers drops by one and isFollowing becomes
            // "false" on success.
            case 1002:

                if (values != null && values.size() > 0) {//Check if is not a empty list

                    ArrayList<HashMap<String, String>> list0 = values.get(0);

                    if (list0 != null && list0.size() > 0) {

                        HashMap<String, String> element = list0.get(0);

                        if (element != null && element.size() > 0) {

                            int idUser = Integer.parseInt(values.get(0).get(0).get("idUser"));

                            HashMap<String, String> val = adapterSeguindo.getItemById(idUser);

                            if (val != null) {
                                val.put("num_followers", "" + (Integer.parseInt(val.get("num_followers")) - 1));

                                if (values.get(0).get(0).get("success").equals("true")) {
                                    val.put("isFollowing", "false");
                                }

                                adapterSeguindo.notifyDataSetChanged();
                            }

                            val = adapterSeguidores.getItemById(idUser);

                            if (val != null) {
                                val.put("num_followers", "" + (Integer.parseInt(val.get("num_followers")) - 1));
                                if (values.get(0).get(0).get("success").equals("true")) {
                                    val.put("isFollowing", "false");
                                }
                                adapterSeguidores.notifyDataSetChanged();
                            }
                            adapterSeguindo.updateView();
                            adapterSeguidores.updateView();
                        }
                    }
                }

                break;
            // First delivery stores the list and builds the grid. Later deliveries are further
            // pages: loading is cleared, a non-empty page is appended and an empty page removes
            // the footer, which ends paging.
            case 1003:
                if (hasSeguindo()) {

                    adapterSeguindo.loading = false;
                    if (!vals.isEmpty()) {
                        adapterSeguindo.updateView(vals, true);
                    } else {
                        adapterSeguindo.removeFooter();
                    }
                } else {
                    valuesSeguindo = vals;
                    setFollowing(view);
                }
                break;
            // Same first-page and next-page handling as 1003, for the followers grid.
            case 1004:

                if (hasSeguidores()) {
                    adapterSeguidores.loading = false;
                    if (!vals.isEmpty())
                        adapterSeguidores.updateView(vals, true);
                    else
                        adapterSeguidores.removeFooter();
                } else {
                    valuesSeguidores = vals;
                    setFollowers(view);
                }
                break;
            // Unlike the other tabs, the footer is also removed right after the first page builds
            // the list.
            case 1005:
                if (hasAtividades()) {
                    adapterAtividade.loading = false;
                    if (!vals.isEmpty()) {
                        adapterAtividade.updateView(vals, true);

                    } else
                        adapterAtividade.removeFooter();
                } else {
                    valuesActividade = vals;
                    setActivityList(view);
                    adapterAtividade.removeFooter();
                }
                break;

            case 1006:
                if (hasPlaylist()) {
                    adapterPlaylist.loading = false;
                    if (!vals.isEmpty()) {
                        adapterPlaylist.updateView(vals, true);
                    } else
                        adapterPlaylist.removeFooter();
                } else {
                    valuesPlaylist = vals;
                    setPlaylists(view);
                }
                break;
            //playlist following
            case 1013:
                if (values.get(0) != null && values.get(0).size() > 0) {
                    for (int i = 0; i < values.get(0).size(); i++) {
                        followingPlaylist.add(values.get(0).get(i).get("id"));
                    }
                }
                break;

            // A playlist was followed: its row is marked and its id added to the adapter's
            // following set. This case reads element 0 without an emptiness check, so it needs at
            // least one element and a built playlist adapter.
            case 1014:

                int idPlaylist = Integer.parseInt(values.get(0).get(0).get("idPlaylist"));

                HashMap<String, String> val = adapterPlaylist.getItemById(idPlaylist);

                if (val != null) {

                    val.put("isFollowing", "true");
                    adapterPlaylist.getFollowingPlaylist().add(idPlaylist + "");
                    adapterPlaylist.notifyDataSetChanged();
                }

                break;

            // A playlist was unfollowed; an empty delivery is skipped before element 0 is read.
            case 1015:

                if (vals.isEmpty()) break;
                idPlaylist = Integer.parseInt(values.get(0).get(0).get("idPlaylist"));

                val = adapterPlaylist.getItemById(idPlaylist);

                if (val != null) {

                    val.put("isFollowing", "false");
                    adapterPlaylist.getFollowingPlaylist().remove(idPlaylist + "");
                    adapterPlaylist.notifyDataSetChanged();
                }

                break;

            case 1016:
                setDJSongs(view);
                break;
        }
    }

    /**
     * Share steps register each non-empty "shortUrl" in every inner list as a Facebook deeplink
     * through ControllerShare, with step 105 as the reply, so several URLs cause several requests.
     * Step 105 only logs, and any other step hides the loading indicator.
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> values, int step, View view, HashMap<String, String> headers) {
        super.setContentAlertMenu(values, step, view, headers);

        switch (step) {

            case 100:
            case 101:
            case 102:
            case 104:
            case 202:
            case 203:
                GeneralLog.d("Share", "View.setContent()");

                if ((values != null) && (!values.isEmpty())) {

                    for (int i = 0; i < values.size(); i++) {

                        ArrayList<HashMap<String, String>> hashMapArrayList = values.get(i);

                        if ((hashMapArrayList != null) && (!hashMapArrayList.isEmpty())) {

                            for (int j = 0; j < hashMapArrayList.size(); j++) {

                                HashMap<String, String> stingHashMap = hashMapArrayList.get(j);

                                if ((stingHashMap != null) && (!stingHashMap.isEmpty())) {

                                    String shortUrl = stingHashMap.get("shortUrl");

                                    if ((shortUrl != null) && (!shortUrl.isEmpty())) {

                                        new ControllerShare(getContext(), this).loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl), 105, null, true, headers, null, null);
                                    }
                                }
                            }
                        }
                    }
                }

                break;

            case 105:
                GeneralLog.d(TAG, "Deeplink Registered !!");
                break;
            default:
                hideLoadingImmediately();
        }
    }


    /**
     * A failed page request removes that tab's footer so the loading row does not stay; the null
     * checks cover a failure before the tab's first page built its adapter.
     */
    public void treatError(String error, int step) {
        switch (step) {
            case 1003:
                if (adapterSeguindo != null)
                    adapterSeguindo.removeFooter();
                break;
            case 1004:
                if (adapterSeguidores != null)
                    adapterSeguidores.removeFooter();
                break;
            case 1005:
                if (adapterAtividade != null)
                    adapterAtividade.removeFooter();
                break;
            case 1006:
                if (adapterPlaylist != null)
                    adapterPlaylist.removeFooter();
                break;

            default:
                break;
        }
    }

    /**
     * Returns a new controller on every call.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerUsersPerfil(getActivity().getApplicationContext(), this);
    }

    /**
     * Builds the activity list once data has arrived. The list and grid share the same layout, so
     * the grid is hidden. The adapter is created only while the list has no child views, which
     * keeps a repeated call from replacing it. It reads user.getFullName(), so the profile must
     * already be loaded.
     */
    public void setActivityList(View view) {

        if (view == null || !hasAtividades()) {
            return;
        }

        ListView listView = view.findViewById(R.id.listView1);
        listView.setVisibility(View.VISIBLE);
        GridView gridView = view.findViewById(R.id.myGridView);
        gridView.setVisibility(View.GONE);
        listView.setDividerHeight(HEIGHT_DIVIDER_LIST);

        view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

        if (listView.getChildCount() == 0) {
            TabInfo tab = getTabActividades();
            tab.items = valuesActividade;

            adapterAtividade = new ListAdapterActividades(this, getActivity().getLayoutInflater(), tab, listView);

            adapterAtividade.valuesAnalitcs(user.getFullName());
            adapterAtividade.setDoLoadMore(true, listView, getActivity());
            listView.setAdapter(adapterAtividade);

            LinearLayout noResultList = view.findViewById(R.id.empty_list_layout);
            TextView noResultText = noResultList.findViewById(R.id.no_result);
            noResultText.setText(ApaManager.getInstance().getMetadata().getString("no_result"));
            listView.setEmptyView(noResultList);
        }
    }

    /**
     * Same build-once rule as setActivityList, for the playlists list.
     */
    public void setPlaylists(View view) {

        if (view == null || !hasPlaylist()) {
            return;
        }

        ListView listView = view.findViewById(R.id.listView1);
        listView.setVisibility(View.VISIBLE);
        GridView gridView = view.findViewById(R.id.myGridView);
        gridView.setVisibility(View.GONE);
        listView.setDividerHeight(HEIGHT_DIVIDER_LIST);

        view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

        if (listView.getChildCount() == 0) {
            TabInfo tab = getTabPlaylists();
            //orders hist first
            if (valuesPlaylist != null && !valuesPlaylist.isEmpty()) {
                for (int k = 0; k < valuesPlaylist.size(); k++) {
                    HashMap<String, String> item = valuesPlaylist.get(k);
                    if (PlayListCoverUtil.isHistoryPlaylist(Util._get(item, "title", "Title"))) {
                        valuesPlaylist.remove(k);
                        valuesPlaylist.add(0, item);
                        break;
                    }
                }
            }
            tab.items = valuesPlaylist;

            adapterPlaylist = new ListAdapterUserMixedPlaylist(this, getActivity().getLayoutInflater(), tab, listView, owner, idPerfil, followingPlaylist);
            adapterPlaylist.isPlayListVIP(true);
            listView.setAdapter(adapterPlaylist);

            LinearLayout noResultList = view.findViewById(R.id.empty_list_layout);
            listView.setEmptyView(noResultList);
        }
    }

    /**
     * Fills the DJ sets list from the DJ list in metadata. getInt gives 0 when "djPosition" is
     * absent, and getArguments() is used without a null check, so arguments are required.
     */
    public void setDJSongs(View view) {

        int playlistPosition = getArguments().getInt("djPosition");
        String djId = getArguments().getString("user_id");
        ListView listView = view.findViewById(R.id.djSetsListView);
        listView.setDividerHeight(HEIGHT_DIVIDER_LIST);
        LinearLayout emptyListLayout = view.findViewById(R.id.empty_list_layout);
        listView.setEmptyView(emptyListLayout);
        TabInfo tab = getTabDJSongs();
        if (playlistPosition >= 0) {
            List<DJ> djList = ApaManager.getInstance().getMetadata().getDjList();
            // Starts from the DJ at djPosition, then prefers the DJ whose id equals the "user_id"
            // argument: with position 2 and user_id "15" matching the DJ at index 0, that DJ's
            // songs are shown.
            List<DjSong> songList = djList.get(playlistPosition).getSongList();
            if (djId != null && !djId.equals("")) {
                for (DJ dj : djList) {
                    if (dj.getUserId().equals(djId)) {
                        songList = dj.getSongList();
                        break;
                    }
                }
            }
            valuesDJSongs = songList;
            djSongsAdapterNew = new DJSongsAdapterNew(context, tab, songList);
            listView.setAdapter(djSongsAdapterNew);
            listView.setOnItemClickListener((parent, itemView, position, id) -> {
                DjSong djSong = djSongsAdapterNew.getItem(position);
                PlayerSwitcher.getInstance().playDJSong(djSong);
                String djName = name;
                String song = djSong.getName();
                if (djName != null && song != null) {
                    djName = djName.replace(",", "-");
                    String label = "DJ" + ".//*" + djName + ".//*" + song;
                    AnalyticsManager.getInstance(getContext())
                            .sendEvent(PlayerAnalitcs.CATEGORY_PLAYER,
                                    PlayerAnalitcs.ACTION_PLAY,
                                    label);
                }
                String trackURL = ApaManager.getInstance().getAssetUrl(djSong.getUrlTrack());
                GeneralLog.d(TAG, "onItemClick: trackURL: " + trackURL);
            });
        } else if (hasDJSongs()) {
            for (int i = 0; i < tab.items.size(); i++) {
                Map item = tab.items.get(i);
                if (this.idPerfil.equals(item.get("user_id").toString())) {
                    return;
                }
            }
        }
    }

    /**
     * When the profile is the owner's, every followed user_id is first copied into ownerSeguindo.
     * The grid then replaces the list, uses numCols columns and gets an adapter only while it has
     * no child views.
     */
    public void setFollowing(View view) {

        if (view == null || !hasSeguindo()) {
            return;
        }

        int cont = 0;

        while (cont < valuesSeguindo.size()) {

            if (owner) {

                ownerSeguindo.add(valuesSeguindo.get(cont).get("user_id"));
            }

            cont++;
        }

        ListView listView = view.findViewById(R.id.listView1);
        listView.setVisibility(View.GONE);

        GridView gridView = view.findViewById(R.id.myGridView);
        gridView.setVisibility(View.VISIBLE);
        gridView.setNumColumns(numCols);

        view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

        if (gridView.getChildCount() == 0) {
            TabInfo tab = getTabSeguindo();
            tab.items = valuesSeguindo;

            adapterSeguindo = new GridAdapterUser(this, getActivity().getLayoutInflater(), tab);
            gridView.setAdapter(adapterSeguindo);

            LinearLayout noResultList = view.findViewById(R.id.empty_list_layout);
            gridView.setEmptyView(noResultList);
        }
    }

    /**
     * Same as setFollowing without the ownerSeguindo step.
     */
    public void setFollowers(View view) {

        if (view == null || !hasSeguidores()) {
            return;
        }

        ListView listView = view.findViewById(R.id.listView1);
        listView.setVisibility(View.GONE);

        GridView gridView = view.findViewById(R.id.myGridView);
        gridView.setVisibility(View.VISIBLE);
        gridView.setNumColumns(numCols);

        view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

        if (gridView.getChildCount() == 0) {
            TabInfo tab = getTabSeguidores();
            tab.items = valuesSeguidores;

            adapterSeguidores = new GridAdapterUser(this, getActivity().getLayoutInflater(), tab);
            gridView.setAdapter(adapterSeguidores);

            LinearLayout noResultList = view.findViewById(R.id.empty_list_layout);
            gridView.setEmptyView(noResultList);
        }
    }

    /**
     * Tabs, analytics tags and titles are three lists matched by index. A DJ gets [sets, seguindo,
     * seguidores], so three of each; anyone else gets [playlists, activity, seguindo, seguidores],
     * four of each. Adding a tab means adding to all three lists in the same place. The
     * no-argument setPagerPosition runs after the pager content is set.
     */
    private void setTabs(String userName) {
        if (!isAdded()) return;

        ArrayList<TabInfo> tabs = new ArrayList<>();
        if (isDJ) {
            tabs.add(getTabDJSongs());
        } else {
            tabs.add(getTabPlaylists());
            tabs.add(getTabActividades());
        }
        tabs.add(getTabSeguindo());
        tabs.add(getTabSeguidores());

        List<ClickAnalitcs> tagClicks = new ArrayList<>();
        // With vip true, every tag gets the category "Usuario VIP/" plus the user name and a label
        // per tab.
        boolean vip = vipAlias.equals("zoneVip");
        // Entries follow the tab order above.
        tagClicks.add(vip ? ClickAnalitcs.PERFIL_ZONE_VIP_TABLIST.addCategoryParams("Usuario VIP/" + userName).addLabelParams("Listas") : ClickAnalitcs.PERFIL_USER_TABLIST);
        if (!isDJ) {
            tagClicks.add(vip ? ClickAnalitcs.PERFIL_ZONE_VIP_TABACTIVITY.addCategoryParams("Usuario VIP/" + userName).addLabelParams("Actividad") : ClickAnalitcs.PERFIL_USER_TABACTIVITY);
        }
        tagClicks.add(vip ? ClickAnalitcs.PERFIL_ZONE_VIP_TABFOLLOW.addCategoryParams("Usuario VIP/" + userName).addLabelParams("Siguiendo") : ClickAnalitcs.PERFIL_USER_TABFOLLOW);
        tagClicks.add(vip ? ClickAnalitcs.PERFIL_ZONE_VIP_TABFOLLOWERS.addCategoryParams("Usuario VIP/" + userName).addLabelParams("Seguidores") : ClickAnalitcs.PERFIL_USER_TABFOLLOWERS);

        ArrayList<String> titulos = new ArrayList<>();
        if (isDJ) {
            titulos.add("Sets");
        } else {
            titulos.add(ApaManager.getInstance().getMetadata().getString("title_tips_listas"));
            titulos.add(ApaManager.getInstance().getMetadata().getString("actividades"));
        }
        titulos.add(ApaManager.getInstance().getMetadata().getString("seguindo"));
        titulos.add(ApaManager.getInstance().getMetadata().getString("seguidores"));

        setContentTabs(tabs, titulos, new TabListAdapterUsersPerfil(getChildFragmentManager(), tabs, this), tagClicks.toArray(new ClickAnalitcs[]{}));
        setPagerPosition();
    }

    /**
     * Uses buttonPerfil without a null check, so it works only after setBanner ran on the owner's
     * profile.
     */
    private void setProfileVisibility(boolean showPublicProfile) {
        if (showPublicProfile) {
            buttonPerfil.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
            if (statePerfil != null) {
                statePerfil.setText(ApaManager.getInstance().getMetadata().getString("public_perfil"));
            }
        } else {
            buttonPerfil.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
            if (statePerfil != null) {
                statePerfil.setText(ApaManager.getInstance().getMetadata().getString("private_perfil"));
            }
        }
    }

    /**
     * Fills the banner from the loaded profile. The subtitle shows the follower count first
     * because setTextNumFollowers needs txtSubTitle. DJs get a share button. The owner gets the
     * visibility switch and, without a Facebook id, the Facebook box. Other users' profiles get
     * the follow and unfollow buttons. Callers pass user, and the method reads both u and the
     * field.
     */
    private void setBanner(User u) {

        TextView titleSubItem = rootView.findViewById(R.id.txt_banner_item_title);
        txtSubTitle = rootView.findViewById(R.id.txt_banner_item_subtitle);

        setTextNumFollowers();
        if (isDJ) {
            txtSubTitle.setVisibility(View.GONE);
            titleSubItem.setText(user.getFullName());
            ImageView artistShareButton = rootView.findViewById(R.id.btn_artist_share);
            artistShareButton.setOnClickListener(view -> {

                openAlertShare(null, null, 25, user.getUserId());
                ClickAnalitcs.PLAYLIST_CLICK_SHARE_DJ
                        .addLabelParams(user.getFullName())
                        .doAnalitics(context);
            });
            artistShareButton.setVisibility(View.VISIBLE);
        } else {
            if (isVIP) {
                titleSubItem.setText(user.getFullName());
                ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_USERVIP/" + user.getFullName());
            } else {
                titleSubItem.setText(user.getFullName());
                ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_USERPROFILE/" + user.getFullName());
            }
        }

        bannerIcon = rootView.findViewById(R.id.img_banner_item_icon);
        bannerBackground = rootView.findViewById(R.id.img_banner_item_bkg);

        if (owner) {
            rootView.findViewById(R.id.swichStatePerfil).setVisibility(View.VISIBLE);
            statePerfil = rootView.findViewById(R.id.statePerfil);
            buttonPerfil = rootView.findViewById(R.id.buttonPerfil);
            // The switch reads the saved user on each tap and posts the opposite of its isPublic
            // flag; onChangeVisibility receives it while the fragment is resumed.
            buttonPerfil.setOnClickListener(view -> {

                user = User.loadSharedPreference(getActivity().getApplicationContext());

                BusProvider.getInstance().post(new ChangeVisibility(!user.isPublic()));
            });

            setProfileVisibility(user.isPublic());
            if (!user.hasFacebookId()) {
                rootView.findViewById(R.id.facebook_box).setVisibility(View.VISIBLE);
            }

        } else {
            seguindo = rootView.findViewById(R.id.btn_seguindo);

            ((TextView) seguindo.findViewById(R.id.txtFollow)).setText(ApaManager.getInstance().getMetadata().getString("seguindo"));

            seguindo.setOnClickListener(view -> {

                ClickAnalitcs.ZONE_VIP_CLIC_FOLLOW
                        .addCategoryParams("Usuario VIP/" + user.getFullName())
                        .addLabelParams("Dejar de seguir")
                        .doAnalitics(context);
                ((ControllerUsersPerfil) controller).unfollowUserGSON(user.getUserId());

            });

            seguir = rootView.findViewById(R.id.btn_seguir);

            ((TextView) seguir.findViewById(R.id.txtFollow)).setText(ApaManager.getInstance().getMetadata().getString("seguir"));

            // An anonymous viewer gets a login dialog that starts the multi-login flow on the
            // European flavor and the anonymous login state with the store country otherwise. A
            // signed-in viewer with incomplete data stops at the UserUtils dialog; otherwise the
            // follow request is sent.
            seguir.setOnClickListener(view -> {

                if (LoginRegisterReq.isAnonymous(getActivity().getApplicationContext())) {

                    DialogCustom.showDialogFollowGoLogin(getActivity(), true, () -> {
                        if (Util.isEuropeanFlavor()) {
                            ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
                        } else {
                            Bundle data = new Bundle();
                            data.putString("current_country_landing_ui", Store.getCountryCode(getActivity()));
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(data));
                        }
                    });

                } else {

                    if (!UserUtils.userHasCompleteDataWithDialog(this, 3)) {
                        return;
                    }

                    ClickAnalitcs.ZONE_VIP_CLIC_FOLLOW
                            .addCategoryParams("Usuario VIP/" + user.getFullName())
                            .addLabelParams("Seguir")
                            .doAnalitics(context);
                    ((ControllerUsersPerfil) controller).followUserGSON(user.getUserId());

                }

            });

            // Initial state from the profile response; the interactions request from onCreateView
            // can override it when it answers later.
            if (u.isFollowing()) {
                seguindo.setVisibility(View.VISIBLE);
                seguir.setVisibility(View.GONE);
            } else {
                seguir.setVisibility(View.VISIBLE);
                seguindo.setVisibility(View.GONE);
            }
        }

        // For DJs the user photo is set to urlDJImage only for the three image loads, then
        // urlDJImage and the photo are both emptied.
        if (isDJ) {
            user.setUser_photo(urlDJImage);
            mImageManager.setImage(urlDJImage, mImageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs), bannerIcon);
            mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, bannerBackground);
            mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, ivMainContainer);
            urlDJImage = "";
            user.setUser_photo(urlDJImage);
        } else if (!u.getUser_photo().equals("") && !isVIP) {
            urlImgVip = "";
        } else {
            user.setUser_photo(urlImgVip);
            mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), mImageManager.resourceIdToDrawable(R.drawable.anonimo_img_avatar), bannerIcon);
            mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, bannerBackground);
            mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, ivMainContainer);
        }

        // Runs last, so for a user with a Facebook id its images replace those loaded above.
        loadFacebookImage();

        setCallbackFacebook();
    }

    /**
     * The tab list adapter reads this configuration. key_tags and key_values pair by index (title
     * from name, subtitle from artistName, subtitle2 from albumName). id_request 1005 routes the
     * reply to setContent, and the URL asks for the first 50 entries from offset 0.
     */
    private TabInfo getTabActividades() {

        TabInfo info = new TabInfo();
        info.items = new ArrayList<>();
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_tracks;
        info.tag_image = null;
        info.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        info.key_values = new String[]{"name", "artistName", "albumName"};
        info.key_id = "phonogramId";
        info.type_item = 0;
        info.id_request = 1005;
        info.url_request = Request_URLs.REQUEST_URL_ACTIVITIES(controller.getCountryCode(), controller.getToken(), this.idPerfil, 0, 50);

        return info;

    }

    /**
     * The task is built only to produce its URL for the first 50 playlists; it is not queued here.
     * id_request 1006 matches setContent.
     */
    private TabInfo getTabPlaylists() {

        TabInfo info = new TabInfo();
        info.items = new ArrayList<>();
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_playlist;
        info.tag_image = "covers";
        info.userPlaylist = true;
        info.key_tags = new String[]{"title", "numTracks", "first_name", "sec_name"};
        info.key_values = new String[]{"title", "numTracks", "user_first_name", "user_last_name"};
        info.key_id = "id";
        info.type_item = 1;
        info.id_request = 1006;
        SocialUserPlayListsTask request = new SocialUserPlayListsTask(context);
        request.setIdUser(idPerfil);
        request.setStart(0);
        request.setSize(50);
        info.url_request = request.getUrl();
        return info;

    }


    /**
     * No URL or keys are set, because setDJSongs takes the songs from the DJ list in metadata;
     * id_request 1016 triggers it.
     */
    private TabInfo getTabDJSongs() {

        TabInfo info = new TabInfo();
        info.items = new ArrayList<>();
        info.layout = R.layout.dj_sets;
        info.layout_item = R.layout.item_list_playlist;
        info.tag_image = "trackPicture";
        info.userPlaylist = false;
        info.type_item = 24;
        info.id_request = 1016;
        return info;

    }

    /**
     * Followed users: title comes from albumName and subtitle from artistName, and the image from
     * "user_photo"; id_request 1003.
     */
    private TabInfo getTabSeguindo() {

        TabInfo info = new TabInfo();
        info.items = new ArrayList<>();
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_user;
        info.tag_image = "user_photo";
        info.key_tags = new String[]{"title", "subtitle"};
        info.key_values = new String[]{"albumName", "artistName"};
        info.key_id = "user_id";
        info.type_item = 5;
        info.id_request = 1003;
        info.url_request = Request_URLs.REQUEST_URL_FOLLOWING_LIST(controller.getCountryCode(), controller.getToken(), this.idPerfil, 0, 50);
        return info;

    }

    /**
     * Followers: only the title, from "name", with the image from "picture"; id_request 1004.
     */
    private TabInfo getTabSeguidores() {

        TabInfo info = new TabInfo();
        info.items = new ArrayList<>();
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_user;
        info.tag_image = "picture";
        info.key_tags = new String[]{"title"};
        info.key_values = new String[]{"name"};
        info.key_id = "user_id";
        info.type_item = 5;
        info.id_request = 1004;
        info.url_request = Request_URLs.REQUEST_URL_USER_FOLLOWERS(controller.getCountryCode(), controller.getToken(), this.idPerfil, 0, 50);

        return info;

    }

    /**
     * Only the owner's profile without a Facebook id wires the associate button. View changes are
     * posted to the UI thread, where they must happen.
     */
    public void setCallbackFacebook() {

        if (!user.hasFacebookId() && owner) {

            final View view = rootView.findViewById(R.id.facebook_box);
            FBAssociate fbAssociate = rootView.findViewById(R.id.buttonFacebook);
            // onFBAssociate hides the box. onError shows it again and picks the toast by exception
            // type. onAPIAssociate reloads the saved user's photo into all three banner images
            // unless the activity is finishing.
            fbAssociate.init(this, new FBCallBack() {
                @Override
                public void onFBAssociate() {
                    getActivity().runOnUiThread(() -> view.setVisibility(View.GONE));

                }

                @Override
                public void onError(Throwable cause) {
                    getActivity().runOnUiThread(() -> view.setVisibility(View.VISIBLE));

                    if (cause instanceof EmailRegisteredException) {
                        openToast(mApaManager.getMetadata().getString("error_email_facebook_association"));
                    } else {
                        openToast(mApaManager.getMetadata().getString("imu_minha_conta_error_facebook"));
                    }

                }

                @Override
                public void onAPIAssociate() {
                    FragmentActivity activity = getActivity();
                    if (ActivityUtils.isDying(activity)) {
                        return;
                    }

                    activity.runOnUiThread(() -> {

                        User user = User.loadSharedPreference(getActivity().getApplicationContext());
                        mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), mImageManager.resourceIdToDrawable(R.drawable.anonimo_img_avatar), bannerIcon);
                        mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, bannerBackground);
                        mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, ivMainContainer);
                    });
                }
            }, callbackManager);
        }
    }

    /**
     * callbackManager is created here, before onCreateView, so it exists when setCallbackFacebook
     * passes it on. setHasOptionsMenu makes the system call onCreateOptionsMenu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();

        setHasOptionsMenu(true);
        ControllerUpsellMapping.getInstance().atScreenProfile(getActivity(), null);
    }

    @Override
    public void onResume() {
        super.onResume();

        BusProvider.getInstance().register(this);

        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("user_perfil"));

        ((ResponsiveUIActivity) getActivity()).showMusicIdButton(isVisible && !owner);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results so the Facebook SDK can complete a login started from FBAssociate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Download, playback and delete events are passed to the activity adapter and, for downloads,
     * the playlist adapter; either can still be null if its tab has not loaded.
     */
    @Subscribe
    public void startDownload(StartDownload event) {

        startDownloadReceiver(adapterAtividade, event);

        startDownloadReceiver(adapterPlaylist, event);

    }

    @Subscribe
    public void finishDownload(FinishDownload event) {

        finishDownloadReceiver(adapterAtividade, event);

        finishDownloadReceiver(adapterPlaylist, event);
    }

    @Subscribe
    public void startPlay(StartPlay event) {

        startPlayReceiver(adapterAtividade, event);

    }

    @Subscribe
    public void stopPlay(StopPlay event) {

        stopPlay(adapterAtividade, event);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram event) {

        deletePhonogramReceiver(adapterAtividade, event);
    }

    @Subscribe
    public void freeDownload(FreeDownload event) {

        freeDownloadReceiver(adapterAtividade, event);

        freeDownloadReceiver(adapterPlaylist, event);
    }

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
        ViewUsersPerfil.pagerPosition = pagerPosition;
    }

    /**
     * The menu is cleared before inflating so only this screen's items remain. The owner sees the
     * data item and others see search.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.view_users_profile_options_menu, menu);

        menuItemDatas = menu.findItem(R.id.imu_action_datas);
        MenuItem itemSearch = menu.findItem(R.id.search_lens);

        menuItemDatas.setTitle(ApaManager.getInstance().getMetadata().getString("msg_my_data"));
        itemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

        // On tablets the search state gets a null bundle; on phones the left drawer is closed
        // first.
        MenuItemCompat.getActionView(itemSearch).setOnClickListener(v -> {
            ResponsiveUIActivity rp = (ResponsiveUIActivity) getActivity();
            if (MyApplication.isTablet()) {
                rp.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
            } else {
                ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                rp.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
            }
        });

        if (menuItemDatas != null)
            menuItemDatas.setVisible(owner);

        if (owner) {
            itemSearch.setVisible(false);
            menuItemDatas.setVisible(true);
        } else {
            itemSearch.setVisible(true);
            menuItemDatas.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
        }

        // The data item opens the account screen with "fillName" set; the drawer is closed for any
        // item.
        if (item.getItemId() == R.id.imu_action_datas) {
            Bundle data = new Bundle();
            data.putBoolean("fillName", true);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MY_ACCOUNT.setBundle(data));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The data item shows only for the owner while the left drawer is closed. menuItemDatas comes
     * from onCreateOptionsMenu, so this must run after it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() == null) {
            return;
        }

        if ((!((ResponsiveUIActivity) getActivity()).isNavigationDrawerLeftOpen()) && owner) {
            menuItemDatas.setVisible(owner);
        } else {
            menuItemDatas.setVisible(false);
        }
    }

    @Override
    public int getMenuItemPosition(boolean inverseTab) {
        return -1;
    }


    /**
     * The suffix is "text_follower" only for exactly 1, otherwise "text_followers", joined
     * directly to the number. The subtitle is hidden only when showFollowers is set and the count
     * is under LIMIT_SHOW_FOLLOWERS.
     */
    private void setTextNumFollowers() {
        int userFollowers = user.getNum_followers();
        String localizedSuffix = (user.getNum_followers() == 1) ?
                ApaManager.getInstance().getMetadata().getString("text_follower") :
                ApaManager.getInstance().getMetadata().getString("text_followers");
        txtSubTitle.setText(user.getNum_followers() + localizedSuffix);
        GeneralLog.d(TAG, "NUM FOLLOWERS " + userFollowers);
        if (showFollowers && userFollowers < LIMIT_SHOW_FOLLOWERS) {
            txtSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the user's photo into the banners only for a non-empty user id with a Facebook id.
     */
    private void loadFacebookImage() {
        String userId = user.getUserId();
        if (userId.isEmpty())
            return;
        if (!user.hasFacebookId())
            return;
        mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), mImageManager.resourceIdToDrawable(R.drawable.anonimo_img_avatar), bannerIcon);
        mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, bannerBackground);
        mImageManager.setImage(ImageManager.getImageUrl(user.getUser_photo()), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, ivMainContainer);
    }

    /**
     * Sends the new visibility. On success it saves the flag to the stored user and updates the
     * switch, so the next tap reads the new value.
     */
    @Subscribe
    public void onChangeVisibility(ChangeVisibility event) {
        SocialChangeVisibilityTask request = new SocialChangeVisibilityTask(getActivity());
        request.setIsPublic(event.changeToPublic());
        request.setOnRequestSuccess(s -> {
            User u = User.loadSharedPreference(getActivity());
            u.setPublic(event.changeToPublic());
            u.saveSharedPreference(getActivity());
            setProfileVisibility(event.changeToPublic());
        });

        RequestMusicManager.getInstance().addRequest(request);
    }

    /**
     * Null means no page has arrived yet; setContent uses this to choose between building the list
     * and appending.
     */
    public boolean hasAtividades() {
        return valuesActividade != null;
    }

    public boolean hasPlaylist() {
        return valuesPlaylist != null;
    }

    public boolean hasSeguindo() {
        return valuesSeguindo != null;
    }

    public boolean hasSeguidores() {
        return valuesSeguidores != null;
    }

    /**
     * Unlike the other checks, an empty song list also counts as none.
     */
    public boolean hasDJSongs() {
        return valuesDJSongs != null && valuesDJSongs.size() > 0;
    }
}
