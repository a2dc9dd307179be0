/*
 * Row holder for an Event. It shows the headline, a line joining date, partner and place, the
 * description and a proxied image. The click listener is attached once per holder and reports the
 * position at click time through OnItemClickListener. Each bind also tags the row with the
 * adapter's prefix plus the row number.
 */
package com.alrarix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.managers.ImageManager;
import com.alrarix.ui.OnItemClickListener;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;

public class EventsViewHolder extends BaseViewHolder<Event, OnItemClickListener> {
    //image
    private ImageView ivEventImage;
    private TextView tvTitle, tvPartner, tvDescription;
    private final ImageManager imageManager = ImageManager.getInstance();
    private final Context context;
    private String tag;

    public EventsViewHolder(@NonNull View itemView, OnItemClickListener listener, String tag, Context context) {
        super(itemView, listener);
        this.context = context;
        // setupViews does not read tag, so assigning tag after it is harmless.
        setupViews();
        this.tag = tag;
    }

    private void setupViews() {
        tvTitle = itemView.findViewById(R.id.title_event_detail);
        tvPartner  = itemView.findViewById(R.id.partner);
        tvDescription  = itemView.findViewById(R.id.event_description);
        ivEventImage = itemView.findViewById(com.facebook.R.id.image);

        // The listener is attached once per holder, and getAdapterPosition is read at click time,
        // so it follows the row's current position (NO_POSITION, -1, if the row was removed).
        if (getListener() != null) {
            itemView.setOnClickListener(view -> {
                getListener().onItemClick(getAdapterPosition());
            });
        }
    }

    @Override
    public void setFontFace() {
        TextViewFunctions.setTypeFace(context, tvTitle);
        TextViewFunctions.setTypeFace(context, tvPartner);
        TextViewFunctions.setTypeFace(context, tvDescription);
    }

    @Override
    public void tagItem(String prefix) {
        // The prefix becomes the title's view tag and the description's content description.
        tvTitle.setTag(prefix);
        tvDescription.setContentDescription(prefix);
    }

    @Override
    public void onBind(Event event, int position) {
        tvTitle.setText(event.getHeadline());
        // Produces e.g. "date | partner | place", with any null part shown as "null" by string
        // concatenation.
        tvPartner.setText(event.getDate() + " | " + event.getPartner() + " | " + event.getPlace());
        // The image is reset first, so a recycled row does not show the previous event's image
        // while the new one loads.
        ivEventImage.setImageResource(com.alrarix.models.R.drawable.cm_placeholder_event);
        tvDescription.setText(event.getDescription());

        // The event URL is first converted with ImageManager.getImageUrl and then loaded through
        // setImageWithProxy.
        imageManager.setImageWithProxy(
                ImageManager.getImageUrl(event.getImgURL()),
            imageManager.resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_event),
                ivEventImage
        );
        // The row number is 1-based, e.g. prefix "event_" at adapter position 0 gives "event_1".
        tagItem(tag + (getAdapterPosition() + 1));
    }
}
