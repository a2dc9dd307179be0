/*
 * Feeds event cards to a RecyclerView, each showing a picture, headline, date, place and partner,
 * plus a localised "see more" button. Tapping the button shows a loading indicator and logs a
 * carousel click. It then fetches the event's detail on a new thread, using countryCode when one
 * was given, and stores the result on the Event. The event is packed into a Bundle, and the
 * ResponsiveUIActivity opens either the event detail or the artist detail state and then hides the
 * loading indicator.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerEvents;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;
import com.draralor.imk.view.ViewCommon;

import java.util.List;

public class EventAdapterHome extends RecyclerView.Adapter<EventAdapterHome.ViewHolder> {

    /**
     * Marker text searched for in the event's string form; when it is found, the tap opens event
     * detail instead of artist detail.
     */
    private static String  ARTIST_NOT_FOUND = "artist not found";
    private List<Event> events;
    /**
     * Overwritten by each onCreateViewHolder, so it holds only the button of the most recently
     * created row; binding uses each holder's own button.
     */
    private Button eventViewMoreButton;
    private ImageManager imageManager = ImageManager.getInstance();
    private Context context;
    /**
     * Null when the three-argument constructor is used, which makes the detail lookup call the
     * overload that takes no country.
     */
    private String countryCode;
    private final ViewCommon viewCommon;

    public EventAdapterHome(Context context, ViewCommon viewCommon, List<Event> events) {
        this.context = context;
        this.viewCommon = viewCommon;
        this.events = events;
    }
    public EventAdapterHome(Context context, ViewCommon viewCommon, List<Event> events, String countryCode) {
        this.context = context;
        this.viewCommon = viewCommon;
        this.events = events;
        this.countryCode = countryCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.row_ribbon_event, parent, false);
        eventViewMoreButton = (Button) view.findViewById(R.id.eventViewMoreButton);
        // The label text comes from ApaManager metadata under the key see_more.
        eventViewMoreButton.setText(ApaManager.getInstance().getMetadata().getString("see_more"));
        TextViewFunctions.setFontView(context, (ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Event event = events.get(position);
        final ImageView eventPicture = viewHolder.eventPicture;
        final TextView eventName = viewHolder.eventTitle;
        final TextView eventDate = viewHolder.eventDate;
        final TextView eventPlace = viewHolder.eventPlace;
        final TextView eventPartner = viewHolder.eventPartner;
        final Button viewMoreButton = viewHolder.viewMoreButton;

        // Loads through the image proxy, with the anonymous avatar as the placeholder.
        imageManager.setImageWithProxy(event.getImgURL(), imageManager.resourceIdToDrawable(R.drawable.anonimo_img_avatar), eventPicture);
        eventName.setText(event.getHeadline());
        eventDate.setText(event.getDate());
        eventPlace.setText(event.getPlace());
        eventPartner.setText(event.getPartner());

        viewMoreButton.setOnClickListener(v -> {
            if(viewCommon != null) {
                final ResponsiveUIActivity activity = (ResponsiveUIActivity) viewCommon.getActivity();

                if(activity != null){

                    activity.showLoading();

                    // The label joins the adapter position and the headline with a slash, e.g.
                    // position 2 with headline Rock Night gives 2/Rock Night.
                    final String carousselAnalyticLabel =
                            String.valueOf(position) + "/" + event.getHeadline();

                    ClickAnalitcs.SCROLL_CARRUSEL_EVENTOS
                            .addActionParams("ANALYTICS_KEY_HOME/ANALYTICS_KEY_EVENTOS")
                            .addLabelParams(carousselAnalyticLabel).doAnalitics(context);

                    // The detail lookup runs off the main thread; the loading indicator shown
                    // above stays up until one of the branches below hides it.
                    new Thread(() -> {
                        final boolean isCountryExists = countryCode != null;
                        event.setEventDetail(isCountryExists ?
                                ControllerEvents.getEventDetail(event.getEntityID(), countryCode) :
                                ControllerEvents.getEventDetail(event.getEntityID()));

                        final Bundle bundle = new Bundle();
                        // Put in after setEventDetail, so the Event in the Bundle already holds
                        // its fetched detail.
                        bundle.putSerializable("EVENT_KEY", event);

                        // Event detail is chosen when the marker text appears or the detail's
                        // entity id is empty; otherwise artist detail opens with the same Bundle.
                        if(event.toString().contains(ARTIST_NOT_FOUND) || event.getEventDetail().getEntityID().equals("")){
                            activity.alteraEstadoEExecuta(ResponsiveUIState.EVENT_DETAIL.setBundle(bundle));
                            activity.hideLoading();
                        }else{
                            activity.alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle));
                            activity.hideLoading();

                        }

                    }).start();

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Looks up the card's views once per holder, so binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView eventPicture;
        TextView eventTitle, eventDate, eventPlace, eventPartner;
        Button viewMoreButton;

        public ViewHolder(View itemView) {
            super(itemView);
            eventPicture = (ImageView) itemView.findViewById(R.id.eventImage);
            eventTitle = (TextView) itemView.findViewById(R.id.eventTitle);
            eventDate = (TextView) itemView.findViewById(R.id.eventDate);
            eventPlace = (TextView) itemView.findViewById(R.id.eventPlace);
            eventPartner = (TextView) itemView.findViewById(R.id.eventPartner);
            viewMoreButton = (Button) itemView.findViewById(R.id.eventViewMoreButton);
        }
    }
}
