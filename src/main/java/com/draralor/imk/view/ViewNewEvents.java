/*
 * Shows the country's event list, opens event or artist details, and handles a deeplink that names
 * an event by its entity ID. setFirstRequest asks ControllerEvents for all events, and the results
 * come back through setContentInView: type 1 builds the list, and type 2 attaches the event detail
 * and then asks for the artist. The artist answer comes back through setContent with type 21 and
 * chooses between the event-detail and artist-detail states. The shared bundle holds the selected
 * Event under EVENT_KEY from the moment a row is tapped or the deeplink matches until the next
 * state is run.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.EventsAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerEvents;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ViewNewEvents extends ViewCommon {
	private TextView no_result;
	/**
	 * Key under which the selected Event is kept in bundle and passed on to the detail states.
	 */
	private static String EVENT_KEY = "EVENT_KEY";
	/**
	 * Text searched for in the flattened artist response; if present, the event detail is shown
	 * instead of the artist.
	 */
	private static String ARTIST_NOT_FOUND = "artist not found";
	private ListView list;
	private ImageManager imageManager = ImageManager.getInstance();
	/**
	 * Index of the event whose image becomes the blurred background; 0 means the first event in
	 * the list.
	 */
	private int INIT_POSITION = 0;
	private ImageView background;
	/**
	 * Created anew on each non-empty list load and read by request type 2 and by setContent, so it
	 * is null until a list has loaded.
	 */
	private Bundle bundle;
	/** Dialog de erro quando item do deeplink não é encontrado */
	private Dialog dialogNotFound;
	/**
	 * Taken from the identifier config; onResume shows the music-identify button only when this is
	 * true.
	 */
	private boolean isVisible;
	private MenuItem menuItemSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		ControllerUpsellMapping.getInstance().atScreenEvent(getActivity(), null);
	}

	@Override
	public void setPagerPosition(int position) {
		// não faz nada.
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.events, container, false);	
		// Built here so that showNotFound can show it when a deeplinked ID is missing from the
		// list.
		this.dialogNotFound = DialogCustom.dialogNotFoundDeeplink(this);
		
		this.isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();

		list = (ListView) rootView.findViewById(R.id.list_events);
		background = (ImageView) rootView.findViewById(R.id.background_event);
		this.getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_events"));

		ScreenAnalitcs.sendScreenEnhanced(this.getActivity().getApplicationContext(), "ANALYTICS_KEY_EVENTOS");

		initController();

		return rootView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setContentInView(Object content, int requestType, String userId) {
		super.setContentInView(content, requestType, userId);

		// 1 is the event list response and 2 is the detail of the event the user tapped or the
		// deeplink matched.
		switch (requestType) {
		case 1:
			showEventsInView(content);
			break;
		case 2:

			// Needs bundle to already hold an Event, placed there by the item click or by
			// searchEventInView.
			Event event = (Event) bundle.getSerializable(EVENT_KEY);
			EventDetail detail = ControllerEvents.setDeatilEvent(content.toString());
			ClickAnalitcs.EVENTS_CLICK_DETAIL.addLabelParams(event.getHeadline()).doAnalitics(context);
			event.setEventDetail(detail);
			if (detail != null) {
				bundle.putSerializable(EVENT_KEY, event);
				// The detail's entity ID goes to loadArtistDetail, and its answer arrives in
				// setContent as type 21.
				validateArtistForEvent(detail.getEntityID());
			} else {
				// Without a detail there is no next step, so the loading indicator is taken down
				// here.
				hideLoadingImmediately();
				GeneralLog.d("DETAIL EVENT", "NOT DEATIL FOR EVENT", new Object[0]);
			}

			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> listArtistDetail, int typeRequest, View view) {
		// Type 21 is the artist lookup; an empty list changes no state and only hides loading.
		if (!listArtistDetail.isEmpty() && typeRequest == 21) {
			String content = listArtistDetail.toString();
			// toString flattens every nested map, so the text matches in any key or value at any
			// depth.
			if (content.contains(ARTIST_NOT_FOUND)) {
				(((ResponsiveUIActivity) getActivity())).alteraEstadoEExecuta(ResponsiveUIState.EVENT_DETAIL.setBundle(bundle));
				hideLoadingImmediately();
			} else {
				(((ResponsiveUIActivity) getActivity())).alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle));
				hideLoadingImmediately();
			}

		}
		// Reached on every path, so loading is hidden even for other request types.
		hideLoadingImmediately();
	}

	/**
	 * Método que cria a view da lista de eventos.
	 * 
	 * @param list
	 *            - JSONArray recebido do servidor.
	 */
	public void showEventsInView(Object list) {
		// The content must be a JSONArray; the parsed list backs both the adapter and the click
		// handler.
		List<Event> listEvents = ControllerEvents.parseEvents((JSONArray) list);
		if (isAdded()) {
			if (listEvents != null && !listEvents.isEmpty()) {
				
				EventsAdapter adapter = new EventsAdapter(getActivity(),
						listEvents);
				this.list.setAdapter(adapter);
				// A fresh bundle drops any event selected from a previous load.
				bundle = new Bundle();

				if (isAdded()) {
					String url = listEvents.get(INIT_POSITION).getImgURL();
					imageManager.setImage(url, imageManager.resourceIdToDrawable(R.drawable.capa_album_offline),
							AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, background);
					// Deeplink path: an "artistId" argument is matched against event entity IDs.
					if (this.getArguments() != null) {
						showLoading();
						String artistId = this.getArguments().getString("artistId");
						if (Util.isNotEmpty(artistId)) {
							boolean hasArtist = searchEventInView(listEvents, artistId);
							if (hasArtist) {
								getEventDetail(artistId);
								// Blanked after use so that a later reload of the list does not
								// open the same detail again.
								this.getArguments().putString("artistId", "");
							} else {
								hideLoadingImmediately();
								showNotFound();
							}
						}
					}
					
					final ViewNewEvents events = this;
					this.list.setOnItemClickListener((parent, view, position,
							id) -> {
							// Example: tapping row 2 stores listEvents.get(2) and requests detail
							// for its entity ID, which returns as request type 2.
							events.bundle.putSerializable(EVENT_KEY, listEvents.get(position));

							String eventId = listEvents.get(position).getEntityID();
							events.showLoading();
							events.getEventDetail(eventId);
					});
				}
			} else {
				hideLoadingImmediately();
				// The empty view lives in the root layout and is shown in place of the list when
				// it has no items.
				View emptyView = this.getRootView().findViewById(R.id.empty_view);
				no_result = (TextView) emptyView.findViewById(R.id.no_result);
				no_result.setText(ApaManager.getInstance().getMetadata().getString("no_result"));
				this.list.setEmptyView(emptyView);
			}
		}
		hideLoadingImmediately();
	}

	/**
	 * Linear scan that stops at the first event whose entity ID equals id and stores it in bundle;
	 * with duplicates the earliest wins. The caller must have created bundle first.
	 */
	boolean searchEventInView(List<Event> list, String id) {
		boolean hasId = false;
		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).getEntityID().equals(id)) {
				bundle.putSerializable(EVENT_KEY, list.get(i));
				hasId = true;
				break;
			}
		}

		return hasId;
	}

	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity)getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_events"));
		if (isVisible) {
			((ResponsiveUIActivity)getActivity()).showMusicIdButton(true);
		}
	}

	@Override
	public void setFirstRequest() {
		// The list result returns through setContentInView with request type 1.
		showLoading();
		((ControllerEvents) controller).loadAllEvents(Store.getCountryCode(context));
	}

	public void getEventDetail(String eventId) {
		((ControllerEvents) controller).loadEventDetail(eventId);
	}

	public void validateArtistForEvent(String eventId) {
		((ControllerEvents) controller).loadArtistDetail(eventId);
	}

	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerEvents(
				this.getActivity().getApplicationContext(), this);
	}

	private void showNotFound() {
		dialogNotFound.show();
	}
	
	@Override
	public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// While the left drawer is open the menu is left as the parent built it.
		if (!isAdded() || ((ResponsiveUIActivity)activity).isNavigationDrawerLeftOpen()) {
			return;
		}
		menu.clear();
		inflater.inflate(R.menu.view_home_options_menu, menu);	
		menuItemSearch = menu.findItem(R.id.search_lens);	
		menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
		final ViewNewEvents events = this;
		MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(view -> {
			ResponsiveUIActivity activity = (ResponsiveUIActivity)events.getActivity();
			// On tablets the search state is run with a null bundle; on phones the left drawer is
			// closed first.
			if (MyApplication.isTablet()) {
				activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
			} else {
				((ResponsiveUIActivity)events.getActivity()).closeLeftNavigationDrawer();
				activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
			}		
		});
	}

	/**
	 * Método para configurar acão do botão de pesquisa
	 */
	private void configClickItemSearch() {
		// Needs menuItemSearch, which is set by onCreateOptionsMenu; it goes straight to search
		// without the tablet and drawer handling.
		final ViewNewEvents events = this;
		MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(view -> {
			((ResponsiveUIActivity)events.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
		});
	}

	@Override
	public int getMenuItemPosition(boolean isBack) {
		return 0;
	}
}
