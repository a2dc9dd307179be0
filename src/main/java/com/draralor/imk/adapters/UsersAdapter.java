/*
 * Shows ribbon elements as rows with a profile picture and a user name, loading each picture
 * through ImageManager with an anonymous avatar as the placeholder. Tapping a picture builds a
 * Bundle with the element's user id and whether that id matches the signed-in user stored in
 * shared preferences. For DJ elements it sends a click analytics event and switches the hosting
 * ResponsiveUIActivity to the social home. For other elements it switches to the user profile.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.User;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {

    private List<RibbonElement> data = new ArrayList<>();
    private Context ctx;
    /**
     * Singleton image loader used by every bind of this adapter.
     */
    private ImageManager imageManager = ImageManager.getInstance();
    private ViewCommon viewCommon;

    public UsersAdapter(List<RibbonElement> data, Context c, ViewCommon viewCommon) {
        this.data = data;
        this.ctx = c;
        this.viewCommon = viewCommon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View userView =  inflater.inflate(R.layout.row_ribbon_top_users,parent,false);
        // Fonts are applied with the adapter's constructor context rather than the parent's
        // context.
        TextViewFunctions.setFontView(ctx, (ViewGroup) userView);
        ViewHolder viewHolder = new ViewHolder(userView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        RibbonElement ribbonElement = data.get(position);
        final UsersAdapter adapter = this;

        ImageView image = holder.profilePicture;
        TextView nameUser = holder.userName;

        // Loads the element's image URL into the picture, using the anonymous avatar drawable as
        // the fallback image.
        imageManager.setImage(ribbonElement.getImageUrl(),imageManager.resourceIdToDrawable(R.drawable.anonimo_img_avatar),image);

        nameUser.setText(ribbonElement.getUserName());

        final RibbonElement currentRibbon = ribbonElement;

        // The listener casts ctx to ResponsiveUIActivity, so the adapter must be built with that
        // activity as its context.
        holder.profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                String userId = currentRibbon.getUserID();
                bundle.putString("idPerfil", userId);

                // Compares ids ignoring case, after the stored user id is turned into a string; a
                // stored id 42 matches "42".
                boolean owner = userId.equalsIgnoreCase(String.valueOf(User.loadSharedPreference(adapter.viewCommon.getActivity().getApplicationContext()).getUserId()));
                bundle.putBoolean("owner", owner);
                // This local is the APA metadata and shadows the adapter's list of the same name;
                // the else branch below reads it.
                ApaMetadata data = ApaManager.getInstance().getMetadata();
                // Only a ribbon type of exactly "dj" opens the social home. Other elements open
                // the profile only when APA metadata exists and its game id is not empty;
                // otherwise the tap does nothing.
                if(currentRibbon.getRibbonType()!=null && currentRibbon.getRibbonType().equals("dj")) {
                    bundle.putBoolean("isDJ", true);
                    bundle.putString("name", currentRibbon.getUserName());
                    bundle.putString("djURLImage", currentRibbon.getImageUrl());
                    bundle.putString("user_id", currentRibbon.getUserID());
                    // Analytics label is the position and user name joined by a slash; position 3
                    // and name "Z" give "3/Z".
                    String label = String.valueOf(position)+"/"+ currentRibbon.getUserName();
                    ClickAnalitcs.SCROLL_CARRUSEL_TOP_DJS.addActionParams("ANALYTICS_KEY_HOME/ANALYTICS_KEY_TOP_DJS")
                            .addLabelParams(label).doAnalitics(ctx);
                    ((ResponsiveUIActivity) ctx).alteraEstadoEExecuta(ResponsiveUIState.HOME_SOCIAL.setBundle(bundle));

                }else if(data != null && !data.getGameId().equals("")){
                    ((ResponsiveUIActivity) ctx).alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(bundle));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView profilePicture;
        public TextView userName;

        public ViewHolder(View v) {
            super(v);

            profilePicture = (ImageView) itemView.findViewById(R.id.image_element_top_users);
            userName = (TextView) itemView.findViewById(R.id.top_user_name);
        }
    }
}
