/*
 * Shows a grid of VIP user profiles and opens the social profile of whichever one the user taps.
 * The controller fetches the list and hands the response to setContentInView, which parses each
 * user into a string map and builds a new adapter for the RecyclerView. The adapter sorts the
 * users by follower count and binds names and images. Tapping an image switches the activity to
 * the HOME_SOCIAL state with a bundle describing that profile. onRefreshView rebuilds the grid
 * from refreshed response text in the same way.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerVipZone;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.User;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ViewVipZone extends ViewCommon {
    /**
     * Gets a new adapter and layout manager on every successful parse in setParamsInView.
     */
    private RecyclerView recyclerView;
    /**
     * Read once in onCreateView from the identifier config, then used in onResume to decide
     * whether the activity shows its music-ID button.
     */
    private boolean isVisible;

    /**
     * Host prefix for profile photos, taken from RequestMusicManager before each parse and saved
     * across recreation under "URL_VIP_IMG".
     */
    String urlVipImg;
    JSONArray users, refreshUsers;
    /**
     * The list passed to the adapter, which sorts and clears it in place, so this field and the
     * adapter's usersData are the same list.
     */
    List<Map<String,String>> namesAndImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The upsell mapping is notified on every fragment creation, before any view exists.
        ControllerUpsellMapping.getInstance().atScreenVIP(getActivity(), null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the image host is saved. The user list is not stored, so the restore path in
        // onCreateView fetches it again.
        outState.putString("URL_VIP_IMG", urlVipImg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.vipzone, null);
        Button topVipZone = (Button) rootView.findViewById(R.id.button_top_vipzone);
        final Button myVipZone = (Button) rootView.findViewById(R.id.button_vip_top_vipzone);
        Button todosVipZone = (Button) rootView.findViewById(R.id.button_todos_top_vipzone);
        final View headerImage = rootView.findViewById(R.id.header_top_vipzone);
        final View headerTop = rootView.findViewById(R.id.viewTopMenuVipZone);
        // The enabled flag is read at view creation, so a config change made later is only seen
        // after the view is recreated.
        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();

        //Send tracking
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_ZONEVIP");

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_vip_zone);

        /** INICIO TEXTOS VIP **/
        topVipZone.setText(ApaManager.getInstance().getMetadata().getString("top_vip_title"));
        myVipZone.setText(ApaManager.getInstance().getMetadata().getString("zonavip_vip_title"));
        todosVipZone.setText(ApaManager.getInstance().getMetadata().getString("todos_vip_title"));
        /** FIN TEXTOS VIP **/

	    //Initialize options in VIP ZONE
	    headerTop.setVisibility(View.GONE);

        // This runs only on recreation. It builds its own controller, shows the loading state,
        // empties any existing adapter and requests the list with false, whereas setFirstRequest
        // passes true.
        if(savedInstanceState != null){
            controller = new ControllerVipZone(getActivity().getApplicationContext(), this);

            urlVipImg = savedInstanceState.getString("URL_VIP_IMG");
            showLoading();

            final VipZoneRecyclerAdapter adapter = (VipZoneRecyclerAdapter) recyclerView.getAdapter();
            if (adapter != null)
                adapter.clearAdapter();

            ( (ControllerVipZone) controller).makeRequestForVipZone(false);

        }

		// In tablet landscape the header image is hidden, leaving more height for the grid.
		if(MyApplication.isTablet() && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	        headerImage.setVisibility(View.GONE);
		}

		//Set controller 
		initController();

		return rootView;
	}

	@Override
	public void setContentInView(Object requestObject, int requestStatus,
			String requestType) {

        // Status and type are ignored, so every successful response is treated as a user list.
        fillVipZoneInRecyclerView(requestObject);
	}

    @Override
    public ControllerCommon getPrimaryController() {
        // A new controller is built on each call, bound to the application context and this view.
        return new ControllerVipZone(getActivity().getApplicationContext(), this);
    }

    @Override
	public void setErrorInView(BaseRequest requestObject, int requestStatus,
			String requestType) {
	}



	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayList,
			int requestStatus, View view) {
		
	}

	@Override
	public void onResume() {
		super.onResume();

        ((ResponsiveUIActivity)getActivity()).modificarToolbar(false,
                ApaManager.getInstance().getMetadata().getString("zonavip_vip_title"));
        // isVisible is set in onCreateView, which runs before onResume, so the flag is current
        // here.
        if(isVisible)
            ((ResponsiveUIActivity)getActivity()).showMusicIdButton(true);
 	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

    @Override
    public void onRefreshView(String requestData) {
        super.onRefreshView(requestData);
        // The host is fetched again before parsing, so image URLs follow the current menu-files
        // host.
        urlVipImg = RequestMusicManager.getStaticMenuFilesHost(getActivity());

        try {
            JSONObject json = JSONObjectInstrumentation.init(requestData);

             List<Map<String, String>> searchData = new ArrayList<Map<String, String>>();

            // The whole array must parse: one user missing any of the six keys raises
            // JSONException, and no refresh is applied.
            refreshUsers = json.getJSONArray("users");

            for(int i=0; i<refreshUsers.length(); i++) {
                JSONObject item = json.getJSONArray("users").getJSONObject(i);

                Map<String, String> usuario = new HashMap<String, String>();
                usuario.put("idPerfil", item.get("user_id").toString());
                usuario.put("name", item.get("name").toString());
                // The image URL is the host followed by the photo path, so a host "h/" and a path
                // "p.jpg" give "h/p.jpg".
                usuario.put("image", urlVipImg.concat(item.get("short_user_photo").toString()));
                usuario.put("num_followers", item.get("num_followers").toString());
                usuario.put("num_following", item.get("num_following").toString());
                usuario.put("is_public", item.get("is_public").toString());

                searchData.add(usuario);
            }
            // The refreshed list replaces the adapter outright, re-sorted by followers.
            setParamsInView(searchData);
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
    }

    @Override
    public void load(View header, int transitionSpeed) {

    }

    @Override
	public void onPause() {
		super.onPause();
	}


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	public int getMenuItemPosition(boolean padre) {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {
		
	}

	@Override
	public void setFirstRequest() {
		// The loading indicator stays up until setParamsInView or the parse-error branch hides it.
		showLoading();


        ((ControllerVipZone)controller).makeRequestForVipZone(true);
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // If the fragment is detached or the left drawer is open, the method returns before
        // clearing, so the menu is left as the superclass set it.
        if(!isAdded() || ((ResponsiveUIActivity)activity).isNavigationDrawerLeftOpen()){
            return;
        }
        // The menu is cleared first so that only this screen's options appear, not entries left by
        // a previous screen.
        menu.clear();
        inflater.inflate(R.menu.view_home_options_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search_lens);
        searchItem.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        // The click listener is set on the action view because an action view takes its own clicks
        // and does not fire the menu item's select callback.
        MenuItemCompat.getActionView(searchItem).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
                        // Tablets enter SEARCH with the bundle reset to null. Phones close the
                        // left drawer first and then enter SEARCH.
                        if(MyApplication.isTablet()){
                            activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                        } else {
                            ((ResponsiveUIActivity)getActivity()).closeLeftNavigationDrawer();
                            activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                        }
                    }
                }
        );
    }

    public void fillVipZoneInRecyclerView(Object responseJson){

        // Each call replaces namesAndImages, so users from an earlier response are not kept.
        urlVipImg = RequestMusicManager.getStaticMenuFilesHost(getActivity());

        namesAndImages = new ArrayList<>();

        try {
            JSONObject json = JSONObjectInstrumentation.init(responseJson.toString());

            users = json.getJSONArray("users");

            for(int i=0; i<users.length(); i++){
                JSONObject item = json.getJSONArray("users").getJSONObject(i);

                Map<String, String> usuario = new HashMap<String, String>();
                usuario.put("idPerfil", item.get("user_id").toString());
                usuario.put("name", item.get("name").toString());
                usuario.put("image", urlVipImg.concat(item.get("short_user_photo").toString()));
                usuario.put("num_followers", item.get("num_followers").toString());
                usuario.put("num_following", item.get("num_following").toString());
                usuario.put("is_public", item.get("is_public").toString());

                namesAndImages.add(usuario);
            }
            // Only reached when every user parsed; on JSONException nothing is displayed.
            setParamsInView(namesAndImages);
        } catch (JSONException e) {
           GeneralLog.e(e);
           // The loading indicator is hidden on a parse error so the screen does not stay busy.
           // The grid keeps whatever it showed before.
           hideLoadingImmediately();
        }
    }

    private void setParamsInView(List<Map<String, String>> dataUsers){

        VipZoneRecyclerAdapter adapter = new VipZoneRecyclerAdapter(dataUsers, getActivity(), this);

        // A new adapter is attached for each response rather than the old one being updated.
        recyclerView.setAdapter(adapter);

        // The span count comes from UtilsLayout.spandGrid, so the number of columns depends on the
        // device and layout.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), UtilsLayout.spandGrid(getActivity()));

        recyclerView.setLayoutManager(mLayoutManager);

        hideLoadingImmediately();

    }

	/**
	 * An inner class, so it can use the fragment's mImageManager, getActivity() and context.
	 */
	public class VipZoneRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Map<String, String>> usersData;
        private Context ctx;
        private ViewCommon viewCommon;

        public VipZoneRecyclerAdapter (List<Map<String, String>> usersData, Context ctx, ViewCommon view) {
            this.usersData = usersData;
           //sort values by the most follower
            Collections.sort(this.usersData, (left, right) -> Integer.valueOf(right.get("num_followers")).compareTo(Integer.valueOf(left.get("num_followers"))));
            this.ctx = ctx;
            viewCommon = view;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.grid_single_vipzone, parent, false);

            // The app font is applied once when a cell is inflated, not on each bind.
            TextViewFunctions.setFontView(ctx, (ViewGroup) itemView);

            return new ViewHolderContent(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder,
                                     final int position) {
            ViewHolderContent viewHolder = (ViewHolderContent)viewholder;

            viewHolder.nameUser.setText(usersData.get(position).get("name"));
            // bg_social_picture is the placeholder drawable passed to the image manager for the
            // ImageView.
            mImageManager.setImage(usersData.get(position).get("image"),
                    mImageManager.resourceIdToDrawable(R.drawable.bg_social_picture), viewHolder.imageUser);
            // The listener captures the position at bind time and reads that entry's id, image and
            // name when tapped.
            viewHolder.imageUser.setOnClickListener((View v)->{
                try {
                    Bundle bundle = new Bundle();
                    String idPerfil = usersData.get(position).get("idPerfil");
                    String urlVipImage = usersData.get(position).get("image");
                    String name = usersData.get(position).get("name");

                    bundle.putString("idPerfil", idPerfil);
                    bundle.putString("urlVipImage", urlVipImage);

                    GeneralLog.d("ViewZoneVip", "url vip image "+urlVipImage);

                    // owner is true only when the tapped profile's id equals the user id stored in
                    // shared preferences. The profile screen is always opened with isVIP and
                    // showFollowers set.
                    if (idPerfil.equals(User.loadSharedPreference(getActivity().getApplicationContext()).getUserId())) {
                        bundle.putBoolean("owner", true);
                    } else {
                        bundle.putBoolean("owner", false);
                    }

                    bundle.putBoolean("isVIP", true);
                    bundle.putBoolean("showFollowers", true);
                    bundle.putString("name", name);

                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME_SOCIAL.setBundle(bundle));

                    // The analytics event is labelled with the user's name and sent after the
                    // state change.
                    ClickAnalitcs.ZONE_VIP.addLabelParams(name).doAnalitics(context);

                } catch (Exception e){
                    GeneralLog.e(e);
                }
            });

        }

        @Override
        public int getItemCount(){
            return this.usersData.size();
        }

        class ViewHolderContent extends  RecyclerView.ViewHolder{
            TextView nameUser;
            ImageView imageUser;

            public ViewHolderContent(View itemView) {
                super(itemView);
                imageUser = (ImageView) itemView.findViewById(R.id.grid_image);
                nameUser = (TextView) itemView.findViewById(R.id.grid_text_user);
            }
        }

        void clearAdapter() {
            // Clearing empties the shared list that namesAndImages points to. Refresh is signalled
            // only when something was removed.
            if(!usersData.isEmpty()) {
                usersData.clear();
                notifyDataSetChanged();
            }
        }
    }


}
