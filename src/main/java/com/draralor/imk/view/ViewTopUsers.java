/*
 * Shows the country's top users as a grid of profile pictures ordered by follower count, and opens
 * a social profile on tap. onCreateView stores the static files host and then calls
 * retrieveContent, whose success and refresh callbacks both pass the body to setData. setData
 * turns each JSON user into a string map, prefixing the photo path with that host, and installs a
 * VipZoneRecyclerAdapter, which sorts the maps and binds name and image. A tap builds a Bundle and
 * switches the activity to the HOME_SOCIAL state.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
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
public class ViewTopUsers  extends ViewCommon {

    private RecyclerView recyclerView;
    /**
     * Host prefixed to every user photo path; it is null until onCreateView sets it, before any
     * request is sent.
     */
    private String urlVipImg = null;

    public ViewTopUsers() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tracks_recycler, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerTracks);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // Must run before retrieveContent, since setData concatenates onto this value.
        urlVipImg = RequestMusicManager.getStaticMenuFilesHost(getActivity());
        retrieveContent(this);
        return rootView;
    }

    /**
     * Ignored: data arrives through retrieveContent's task instead.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> listData, int tipo, View rowView) {
    }

    /**
     * Fixed values and no-ops: this view uses no pager, menu position, primary controller or
     * first-request step.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }


    @Override
    public int getMenuItemPosition(boolean forJpush) {
        return 0;
    }


    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public void setFirstRequest() {
    }

    public void retrieveContent(ViewTopUsers currentView) {

        currentView.showLoading();

        String countryCode = Store.getCountryCode(context);
        // The country code is upper-cased before it goes into the top-users URL.
        String url = Request_URLs.REQUEST_URL_TOP_USERS(context, countryCode.toUpperCase());

        DummyTask task = new DummyTask(context, url);

        // Success and refresh share setData, so a refresh also replaces the adapter and hides the
        // loading indicator.
        task.setOnRequestSuccess(response -> {
            setData(response);
        });

        task.setOnRequestRefresh(response -> {
            setData(response);
        });

        task.setOnRequestFailed(e -> {
            GeneralLog.e("ViewTopUsers", "onErrorHandler" + e.toString(), new Object[0]);
            hideLoadingImmediately();
        });

        RequestMusicManager.getInstance().addRequest(task);

    }

    private void setData(String response) {
        try {
            // Skips a response that arrives after the view is detached, because getActivity() is
            // used below.
            if (!isAdded()) {
                return;
            }

            JSONObject jsonResponse = JSONObjectInstrumentation.init(response);
            List<Map<String, String>> dataProfile = new ArrayList<>();
            // A missing "users" array or a missing field in any item throws JSONException. The
            // whole list is then dropped.
            JSONArray users = jsonResponse.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject actualItem = jsonResponse.getJSONArray("users").getJSONObject(i);
                Map<String,String> map = new HashMap<>();
                // Values are read with get(...).toString(), so JSON numbers and booleans are
                // stored in their string form.
                map.put("idPerfil", actualItem.get("user_id").toString());
                map.put("name", actualItem.get("name").toString());
                // The photo path is appended to the host as it is, with no separator added between
                // them.
                map.put("image", urlVipImg.concat(actualItem.get("short_user_photo").toString()));
                map.put("num_followers", actualItem.get("num_followers").toString());
                map.put("num_following", actualItem.get("num_following").toString());
                map.put("is_public", actualItem.get("is_public").toString());
                dataProfile.add(map);
            }

            // The adapter sorts dataProfile in place, so the grid follows follower count, not the
            // server's order.
            VipZoneRecyclerAdapter vipAdapter = new VipZoneRecyclerAdapter(dataProfile, getActivity());
            recyclerView.setAdapter(vipAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), UtilsLayout.spandGrid(getActivity())));

            hideLoadingImmediately();
        } catch (JSONException e) {
            GeneralLog.e(e);
            hideLoadingImmediately();
        }
    }

    class VipZoneRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context ctx;
        private List<Map<String, String>> usersData;


        /**
         * num_followers must parse as an int: Integer.valueOf throws NumberFormatException
         * otherwise, and setData catches only JSONException. The sort is numeric, so "300", "12",
         * "5" come out as 300, 12, 5, where string order would put "5" first.
         */
        VipZoneRecyclerAdapter(List<Map<String, String>> data, Context ctx) {
            this.usersData = data;
            this.ctx = ctx;
            // most followed users first
            Collections.sort(usersData, (o1, o2) -> Integer.valueOf(o2.get("num_followers")).compareTo(Integer.valueOf(o1.get("num_followers"))));
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single_vipzone, parent, false);
            TextViewFunctions.setFontView(ctx, (ViewGroup) view);
            RecyclerView.ViewHolder holder = new ViewHolderContent(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's adapter position, not the position argument, picks the map.
            final int adapterPosition = holder.getAdapterPosition();
            ViewHolderContent viewHolderContent = (ViewHolderContent) holder;
            final Map<String, String> element = usersData.get(adapterPosition);
            // A missing name shows as an empty string rather than null.
            final String userName= element.containsKey("name")?element.get("name"):"";
            final String userImage=element.get("image");
            viewHolderContent.nameUser.setText(userName);
            final ImageView imgView = viewHolderContent.imageUser;

            mImageManager.setImage(ImageManager.getImageUrl(userImage),
                    mImageManager.resourceIdToDrawable(R.drawable.bg_social_picture), imgView);

            // Opens the profile in HOME_SOCIAL: "owner" is true only when the id equals the stored
            // user's id, while "isVIP" and "showFollowers" are always true. Any exception inside
            // is caught and logged.
            viewHolderContent.imageUser.setOnClickListener(v -> {
                try {
                    Bundle bundle = new Bundle();
                    String idPefil = element.get("idPerfil");
                    bundle.putString("idPerfil", idPefil);
                    bundle.putString("urlVipImage",userImage);
                    GeneralLog.d("ViewZoneVip","url vip image "+userImage, new Object[0]);
                    if( idPefil!=null && idPefil.equals(User.loadSharedPreference(getActivity().getApplicationContext()).getUserId())){
                        bundle.putBoolean("owner", true);
                    }else{
                        bundle.putBoolean("owner", false);
                    }
                    bundle.putBoolean("isVIP", true);
                    bundle.putBoolean("showFollowers", true);
                    bundle.putString("name", userName);
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME_SOCIAL.setBundle(bundle));
                    // The analytics event is sent after the state change, labelled with the user
                    // name.
                    ClickAnalitcs.ZONE_VIP.addLabelParams(userName).doAnalitics(context);
                } catch (Exception e) {
                    GeneralLog.e(e);
                }
            });

        }

        @Override
        public int getItemCount() {
            return usersData.size();
        }

        /**
         * Holds the picture and name views found once per inflated cell.
         */
        class ViewHolderContent extends RecyclerView.ViewHolder {
            ImageView imageUser;
            TextView nameUser;

            public ViewHolderContent(View itemView) {
                super(itemView);
                imageUser = (ImageView) itemView.findViewById(R.id.grid_image);
                nameUser = (TextView) itemView.findViewById(R.id.grid_text_user);
            }
        }

    }
}
