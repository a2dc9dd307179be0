/*
 * Shows a list of ribbon elements as rows, each with a profile picture and a user name. The
 * picture is loaded through the shared ImageManager, with the anonymous avatar drawable as the
 * default image. Tapping a picture builds a Bundle that holds the element's user ID and whether
 * that ID matches the stored user's ID. It then asks the hosting activity to switch to the social
 * home state with that Bundle. The Context given to the constructor must be a
 * ResponsiveUIActivity, because the click handler casts it.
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

import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.User;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.List;

public class TopUsersAdapter extends RecyclerView.Adapter<TopUsersAdapter.ViewHolder> {

	private List<RibbonElement> data = new ArrayList<>();
	private Context ctx;
	private ImageManager imageManager;
	private ViewCommon viewCommon;

	public TopUsersAdapter(final List<RibbonElement> data,final Context ctx,final ViewCommon activity) {
		super();
		imageManager = ImageManager.getInstance();
		
		// The caller's list replaces the empty default, so getItemCount and onBindViewHolder read
		// that same list.
		this.data = data;
		this.ctx = ctx;
		this.viewCommon = activity;
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView profilePicture;
		public TextView userName;

		public ViewHolder(View itemView) {

			super(itemView);
			profilePicture = (ImageView) itemView.findViewById(R.id.image_element_top_users);
			userName = (TextView) itemView.findViewById(R.id.top_user_name);
		}
	}

	@Override
	public TopUsersAdapter.ViewHolder onCreateViewHolder (final ViewGroup parent, int viewType){

		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ribbon_top_users, parent, false);
		// Applies the app font across the inflated row; the cast requires the layout's root to be
		// a ViewGroup.
		TextViewFunctions.setFontView(ctx, (ViewGroup) v);
		final ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final TopUsersAdapter.ViewHolder viewHolder, int position) {

		final RibbonElement currentElement = data.get(position);

		final ImageView profilePicture = viewHolder.profilePicture;
		final TextView userName = viewHolder.userName;

		imageManager.setImage(currentElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.anonimo_img_avatar), profilePicture);
		userName.setText(currentElement.getUserName());

		// A new listener is set on each bind, so a recycled row always opens the element it
		// currently shows.
		viewHolder.profilePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundleToCall = new Bundle();
				bundleToCall.putString("idPerfil", currentElement.getUserID());

				// User IDs are compared ignoring case, so IDs that differ only in letter case
				// count as the stored user's own profile.
				if (currentElement.getUserID().equalsIgnoreCase(User.loadSharedPreference(ctx.getApplicationContext()).getUserId())) {
					bundleToCall.putBoolean("owner", true);
				} else {
					bundleToCall.putBoolean("owner", false);
				}
				((ResponsiveUIActivity) TopUsersAdapter.this.ctx).alteraEstadoEExecuta(ResponsiveUIState.HOME_SOCIAL.setBundle(bundleToCall));
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

}
