/*
 * Displays event cards with a headline, date, partner and place line, an image and a see-more
 * button. Each bind fills the text and image and sets tags and content descriptions on every part,
 * all keyed by the event's entity id with an "events_" prefix. Only the see-more button reports
 * clicks, passing the event, the whole list and its position; tapping the rest of the card does
 * nothing here.
 */
package com.alrarix.adapters.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.R;
import com.draralor.imk.model.Event;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    private final List<Event> events;
    private final ItemClickListener<Event> itemClickListener;

    public EventAdapter(List<Event> events, ItemClickListener<Event> itemClickListener) {
        this.events = events;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Event event = events.get(position);

        holder.itemView.setTag(getItemViewTag(event));
        holder.itemView.setContentDescription(getItemViewTag(event));

        holder.title.setText(event.getHeadline());
        holder.title.setTag(getTitleTag(event));
        holder.title.setContentDescription(getTitleTag(event));
        // The date string is shown exactly as the model returns it, with no formatting.
        holder.subtitle1.setText(event.getDate());
        holder.subtitle1.setTag(getSubtitle1Tag(event));
        holder.subtitle1.setContentDescription(getSubtitle1Tag(event));
        holder.subtitle2.setText(getPartnerAndPlaceEvent(event));
        holder.subtitle2.setTag(getSubtitle2Tag(event));
        holder.subtitle2.setContentDescription(getSubtitle2Tag(event));

        holder.image.setTag(getImageTag(event));
        holder.image.setContentDescription(getImageTag(event));

        // This placeholder comes from com.alrarix.models.R, while the layout comes from
        // com.draralor.imk.lib.R.
        ImageManager.getInstance().setImage(event.getImgURL(),
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.ic_place_holder_eventos),
                holder.image);

        holder.seeMore.setTag(getSeeMoreTag(event));
        holder.seeMore.setContentDescription(getSeeMoreTag(event));

        // The listener sits on the button, not on itemView, so only the button is clickable.
        holder.seeMore.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(event, events, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(com.draralor.imk.lib.R.layout.event_home, parent, false));
    }

    /**
     * Partner "A" and place "B" give "A | B"; a null field appears as the text "null" through
     * string concatenation.
     */
    private static String getPartnerAndPlaceEvent(Event event) {
        return event.getPartner() + " | " + event.getPlace();
    }

    private static String getItemViewTag(Event event) {
        // An event with entity id 9 gives "events_9" here, and "events_image_9", "events_title_9"
        // and so on in the other tag methods.
        return "events_" + event.getEntityID();
    }

    private static String getImageTag(Event event) {
        return "events_image_" + event.getEntityID();
    }

    private static String getTitleTag(Event event) {
        return "events_title_" + event.getEntityID();
    }

    private static String getSubtitle1Tag(Event event) {
        return "events_subtitle1_" + event.getEntityID();
    }

    private static String getSubtitle2Tag(Event event) {
        return "events_subtitle2_" + event.getEntityID();
    }

    private static String getSeeMoreTag(Event event) {
        return "events_see_more_" + event.getEntityID();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView subtitle1;
        public TextView subtitle2;
        public Button seeMore;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(com.facebook.R.id.image);
            this.title = itemView.findViewById(com.facebook.R.id.title);
            this.subtitle1 = itemView.findViewById(com.draralor.imk.lib.R.id.subtitle1);
            this.subtitle2 = itemView.findViewById(com.draralor.imk.lib.R.id.subtitle2);
            this.seeMore = itemView.findViewById(com.draralor.imk.lib.R.id.see_more);
        }
    }
}
