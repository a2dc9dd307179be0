/*
 * Adapts a list of Event objects to a ListView. Each row is filled with the headline, a line of
 * date, partner and place, a description, and a picture loaded through the image proxy.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ImageManager;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument, which it keeps by reference.
	 */
	private List<Event> events = new ArrayList<Event>();
	private ImageManager imageManager = ImageManager.getInstance();
	private Context ctx;

	public EventsAdapter(Context ctx, List<Event> events)
	{
		this.ctx = ctx;
		this.events = events;
	}
	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
		{
			LayoutInflater inflater = LayoutInflater.from(ctx);
			v = inflater.inflate(R.layout.row_event_layout, null);
		}

		// Fonts are reapplied on every call, including for recycled rows.
		TextViewFunctions.setFontView(ctx, (ViewGroup) v);
		TextView titleEvent = (TextView) v.findViewById(R.id.title_event_detail);
		TextView partner = (TextView) v.findViewById(R.id.partner);
		TextView description = (TextView) v.findViewById(R.id.event_description);
		ImageView image = (ImageView) v.findViewById(com.facebook.R.id.image);

		Event event = (Event) getItem(position);

		titleEvent.setText(event.getHeadline());
		// The three values are joined with " | ", e.g. values A, B and C give A | B | C.
		partner.setText(event.getDate() + " | " + event.getPartner() + " | " + event.getPlace());
		description.setText(event.getDescription());

		// Resets the picture to the default artist image before the proxy load, so a recycled row
		// does not keep showing the previous event's picture in the meantime.
		image.setImageResource(R.drawable.capa_artista);
		imageManager.setImageWithProxy(ImageManager.getImageUrl(events.get(position).getImgURL()),imageManager.resourceIdToDrawable(R.drawable.capa_artista),image);

		return v;
	}

}
