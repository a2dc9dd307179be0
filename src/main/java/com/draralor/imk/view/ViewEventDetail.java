/*
 * Shows one event passed in the arguments under EVENT_KEY and lets a signed-in user record whether
 * they will attend. onCreateView reads the event, fills the text fields and images, and wires the
 * ticket link. When a ticket link exists and the user is not anonymous, it asks the server for the
 * stored status through checkStatus. Tapping the status button opens a popup list built from the
 * event_status array, and choosing a row sends it through requestSetEventAction. A failure opens
 * an error dialog whose retry repeats the same request. Positions 0, 1 and 2 map to event_going,
 * event_maybe and event_notgoing in both directions.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetEventActionTask;
import com.alrarix.managers.request.tasks.SetEventActionTask;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show and {@link Event} in a detailed shape.
 */

public class ViewEventDetail extends AbstractFragment {

    /**
     * Key to recover associated {@link com.draralor.imk.model.Event}
     */
    private static final String EVENT_KEY = "EVENT_KEY";
    /**
     * Rebuilt on every tap of the status button, so it holds only the most recent popup.
     */
    private PopupWindow popupWindowStatus;

    private ImageView event_image, image_background;
    private TextView event_description, headline_event, date_description, place_description, partner;

    /**
     * Entity id from the event detail, set in onCreateView right after the event is read; both
     * status requests send it.
     */
    public String eventId;

    private Button button_buy_tickets, button_status;
    /**
     * Read by the ticket button listener at click time, so it holds the partner URL the view was
     * built with.
     */
    private String link_tickets;

    private Event event;

    /**
     * Labels loaded in onCreate before any view exists. checkStatus reads positions 0 to 2, so a
     * stored status can only be shown if the array has at least three entries.
     */
    private String[] statusToShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusToShow = getResources().getStringArray(R.array.event_status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.event_detail, container, false);

        event = (Event)getArguments().getSerializable(EVENT_KEY);
        // The event has to be read before this call, because getEventId returns null while no
        // event is loaded.
        eventId = getEventId();

        image_background = rootView.findViewById(R.id.image_background);
        image_background.setVisibility(View.GONE);


        headline_event = rootView.findViewById(R.id.headline_event);
        place_description = rootView.findViewById(R.id.place_event);
        date_description = rootView.findViewById(R.id.date_event);
        partner = rootView.findViewById(R.id.partner_event);
        event_image = rootView.findViewById(R.id.event_photo);
        event_description = rootView.findViewById(R.id.event_description);

        button_buy_tickets = rootView.findViewById(R.id.button_buy_tickets);
        button_status = rootView.findViewById(R.id.button_status);
        // Placeholder text that stays on the button until checkStatus finds a stored status.
        String defaultAction = ApaManager.getInstance().getMetadata().getString("defaultEventAction");
        button_status.setText(defaultAction);

        TextViewFunctions.setFontView(getActivity(), (ViewGroup)rootView);

        headline_event.setText(event.getHeadline());

        String URLImg = event.getImgURL();

        if (isTablet()) {
            if ((getOrientation() == Configuration.ORIENTATION_LANDSCAPE)) {
                mImageManager.setImage(URLImg, null, AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE, image_background);
            } else {
                mImageManager.setImage(URLImg, null, AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE, image_background);
            }
        }else{
            mImageManager.setImage(URLImg, null, AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE, image_background);
        }

        partner.setText(event.getPartner());
        date_description.setText(event.getDate());
        place_description.setText(event.getPlace());
        int imgMix = com.alrarix.models.R.drawable.cm_placeholder_event;
        // The event photo shows the placeholder drawable until the image at the same URL has
        // loaded.
        mImageManager.setImage(URLImg, mImageManager.resourceIdToDrawable(imgMix), event_image);
        event_description.setText(event.getEventDetail().getDescription());
        // Lets a long description scroll inside its own text view.
        event_description.setMovementMethod(new ScrollingMovementMethod());
        link_tickets = event.getEventDetail().getPartnerURL();

        event_image.setVisibility(View.VISIBLE);
        headline_event.setVisibility(View.VISIBLE);
        place_description.setVisibility(View.VISIBLE);
        date_description.setVisibility(View.VISIBLE);
        partner.setVisibility(View.VISIBLE);
        event_description.setVisibility(View.VISIBLE);

        // The status button's visibility and listener are set only inside the non-empty branch.
        // With no partner URL the button keeps its layout visibility and default text, and
        // checkStatus is not called.
        if (event.getEventDetail().getPartnerURL().isEmpty()) {
            button_buy_tickets.setVisibility(View.GONE);
        } else {
            String tickets = ApaManager.getInstance().getMetadata().getString("ticketsEventScreen");
            button_buy_tickets.setText(tickets);
            button_buy_tickets.setVisibility(View.VISIBLE);
            button_buy_tickets.setOnClickListener(v -> {
                Uri webpage = Uri.parse(link_tickets);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(browserIntent);
            });

            if (LoginRegisterReq.isAnonymous(context)) {
                // INVISIBLE still takes up layout room, so the button's space stays reserved for
                // anonymous users.
                button_status.setVisibility(View.INVISIBLE);
            } else {
                button_status.setVisibility(View.VISIBLE);
                checkStatus();
                //Set up listener
                button_status.setOnClickListener(v -> {
                    // A new popup is built on every tap. Its 200dp width from setPopupWindow is
                    // then replaced by the button's width, so the list drops down aligned under
                    // the button.
                    popupWindowStatus = setPopupWindow(statusToShow);
                    popupWindowStatus.setAnimationStyle(android.R.style.Animation_Dialog);
                    popupWindowStatus.setWidth(v.getWidth());
                    popupWindowStatus.showAsDropDown(v, 0, 0);
                });
            }

        }
        ((ResponsiveUIActivity)getActivity()).setNavigationModeBack();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(ApaManager.getInstance().getMetadata().getString("title_events"));
    }

    /**
     * Verifies the event status in the server
     */
    private void checkStatus() {
        // Asks the server which action the user stored for eventId and shows it on the status
        // button, using the same styling that requestSetEventAction applies on success.
        RequestTask request = new GetEventActionTask(context, eventId, true);
        request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<String>) response -> {
            GeneralLog.d("EVENT Response", response, new Object[0]);
            try {
                JSONObject dataResponse = new JSONObject(response);
                String action = "";
                String defaultAction = ApaManager.getInstance().getMetadata().getString("defaultEventAction");
                GeneralLog.d("Response", response, new Object[0]);
                // JSONObject.get returns a Boolean for a JSON true literal, so only a boolean true
                // passes; a string "true" does not. Otherwise action stays empty.
                if (dataResponse.has("success") && dataResponse.get("success").equals(true)) {
                    JSONArray jsonArray = dataResponse.getJSONArray("actions");
                    // Only the first action is used. An empty array or a missing key throws
                    // JSONException, which is logged below and leaves the button as it was.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    action = jsonObject.getString("action");
                }

                String type = "";
                switch (action) {
                    case "event_going":
                        // For example, a reply of event_maybe picks statusToShow[1], and the
                        // button then gets black text, a white background and the dropdown icon.
                        type = statusToShow[0];
                        break;
                    case "event_maybe":
                        type = statusToShow[1];
                        break;
                    case "event_notgoing":
                        type = statusToShow[2];
                        break;
                    // Covers both an unknown action and the empty string left when success is not
                    // true. It restores the default text and returns before the selected styling
                    // is applied.
                    default:
                        button_status.setText(defaultAction);
                        return;
                }

                button_status.setText(type);
                button_status.setTextColor(Color.BLACK);
                button_status.setBackgroundResource(R.drawable.button_filter_background_white);
                button_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_on, 0);

            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        });

        // Failures are only logged, so the button keeps whatever text it had.
        request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> {
            if (error != null) {
                GeneralLog.d("EVENT Error", error.toString(), new Object[0]);
            }
        });
        RequestMusicManager.getInstance().addRequest(request);
    }

    /**
     * Associates a {@link com.alrarix.managers.request.tasks.SetEventActionTask} to server to notify
     * {@link ViewEventDetail#event}
     */
    private void requestSetEventAction(final View v, int arrayItem) {
        String action = "";
        // Maps the popup position back to a server action, the reverse of the switch in
        // checkStatus; any other position leaves the action empty.
        switch (arrayItem) {
            case 0:
                action = "event_going";
                break;
            case 1:
                action = "event_maybe";
                break;
            case 2:
                action = "event_notgoing";
                break;
            default:
                break;
        }

        // Sends the action together with the event id and headline, queued on the same request
        // manager that checkStatus uses.
        RequestTask request = new SetEventActionTask(context, action, eventId, event.getHeadline());
        request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) response -> {
            GeneralLog.d("EVENT Response", response);
            try {
                if (response) {
                    // v is the clicked list row and must be a TextView. Its label becomes the
                    // button text, so the button shows exactly what was picked.
                    String text = ((TextView)v).getText().toString();
                    button_status.setText(text);
                    button_status.setTextColor(Color.BLACK);
                    button_status.setBackgroundResource(R.drawable.button_filter_background_white);
                    button_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_on, 0);
                } else {
                    GeneralLog.d("Error", Boolean.FALSE);
                    // A false reply, or any exception thrown while updating the button, leads to
                    // the same error dialog as a failed request.
                    showGenericError(v, arrayItem);
                }
            } catch (Exception e) {
                GeneralLog.e(e);
                showGenericError(v, arrayItem);
            }
        });

        request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> {
            if (error != null) {
                GeneralLog.d("EVENT Error", error.toString(), new Object[0]);
            }
            // Unlike in checkStatus, a failed set always shows the error dialog, even when error
            // is null.
            showGenericError(v, arrayItem);
        });

        RequestMusicManager.getInstance().addRequest(request);
    }

    /**
     * Creates a {@link PopupWindow} with a {@link ListView} included.
     *
     * @param myObjects the {@link String[]} to load.
     * @return a new instance of {@link PopupWindow}
     */
    private PopupWindow setPopupWindow(final String[] myObjects) {
        final PopupWindow dialog = new PopupWindow(context);
        ListView lv = new ListView(context);
        AdapterPopupWindow adapterPopupWindow = new AdapterPopupWindow(context);
        lv.setAdapter(adapterPopupWindow.setListAdapter(myObjects, true));
        // The popup is dismissed before the request is sent, so the list closes at once. The
        // clicked row and its position go to requestSetEventAction, and the position follows the
        // order of myObjects.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            requestSetEventAction(view, position);
        });
        // Focusable lets the popup take key and touch focus from the fragment while it is shown.
        dialog.setFocusable(true);
        dialog.setOnDismissListener(() -> {

        });
        dialog.setWidth(Util.getPixelsFromDP(200, context));
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(lv);

        return dialog;
    }

    /**
     * Displays a {@link DialogCustom#dialogGenericError} in case fail the
     * {@link ViewEventDetail#statusToShow} set.
     *
     * @param v     item to set.
     * @param index item position in array.
     */
    private void showGenericError(final View v, final int index) {
        // The retry reuses the same row and index, so it resends the same action and, on success,
        // copies the same label. If the factory returns null, nothing is shown and no retry is
        // offered.
        Dialog dialog = DialogCustom.dialogGenericError(getActivity(), null, () -> {
            GeneralLog.d("Retry event action");
            requestSetEventAction(v, index);
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Returns null while no event is loaded; otherwise reads the id from the event detail.
     */
    public String getEventId() {
        if(event != null){
            return event.getEventDetail().getEntityID();
        }

        return null;
    }

    public int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public boolean isTablet() {
        // Reads a boolean resource, so its value comes from the resource qualifiers that match the
        // current device configuration.
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
