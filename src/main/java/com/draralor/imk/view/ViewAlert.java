/*
 * Builds, fills and shows the app's alert dialogs. An instance inflates one layout, fills its
 * labels with ApaManager metadata texts and hides the online-only buttons when the owning
 * ViewCommon reports offline. It then wraps the layout in a DialogCustom and wires the cancel
 * button to close. Callers fill the content with setMaisOpcoes, setNewPlaylist, toggleFavorite or
 * setFavIcons, then call show. close cancels the dialog and drops it, so any step that reads the
 * dialog must run before close. Two static methods build standalone dialogs: the song credits,
 * which open on a loading face and fill in when the phonogram detail request succeeds, and the
 * sleep-timer choice list.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.TimerAdapter;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetPhonogramDetailTask;
import com.alrarix.models.PhonogramDetail;
import com.alrarix.models.Radio;
import com.alrarix.models.TimerValue;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Each instance builds its DialogCustom in the constructor. The public field dialog becomes null
 * after close, and show and isShowing check for that.
 */
public class ViewAlert {
	/**
	 * Singleton that setApaText reads the label texts from.
	 */
	private final ApaManager apa = ApaManager.getInstance();
	public static final String EXTRA_COUNTRY = "extra_country";

	/**
	 * Stored by setFavIcons. toggleFavorite keeps its own state in a local array instead of this
	 * field.
	 */
	private boolean isFavorite = false;

	/**
	 * Set by setMaisOpcoes. When the values carry neither id key, these keep what an earlier call
	 * set, which is null on the first call, and a null text hides its view.
	 */
	private String title = null;
	private String subTitle = null;

	/**
	 * The radio constructor replaces this with the radio variant of the key.
	 */
	private String mFavoriteApaId = "title_alert_favoritos";
	private final ImageManager imageManager = ImageManager.getInstance();

	private TextView duration, year, artist_body, composers, album, recorder, songName;

	private ImageView imageAlbumInfo;

	private LinearLayout durationRelative, yearRelative, artistRelative, composersRelative, albumRelative, recorderRelative, songRelative;

	private TextView infoTitle, infoSubtitle;

	/**
	 * Dialog Info Artista.
	 */
	private DialogCustom dialogInfoComposers;

	/**
	 * Layout De dialog info artista.
	 */
	private View layoutInfoComposers;

	/**
	 * Nombre Canción
	 */
	private String name, phonogramId;


	/**
	 * The values last passed to setMaisOpcoes, kept public so callers can read them back.
	 */
	public HashMap<String, String> menuValuesOptions;

	/**
	 * Fragmento para preparar dialogo de informacion y manejar el metodo dismiss
	 */
	public final ViewCommon abstractFragment;

	////Dialogo
	public DialogCustom dialog;

	/**
	 * Vista principal para dar Style al dialog (Layout).
	 */
	private View layout;

	/**
	 * Inflater para obtener vistas desde el id "LAYOUT".
	 */
	private final LayoutInflater inflater;
	
	/**
	 * Nueva experiencia
	 */
	private boolean hasNewExperience;

	/**
	 * Passes style 0, which makes the main constructor use DialogCustom's default style.
	 */
	public ViewAlert(ViewCommon view,int layoutid, boolean setOnBottom) {
		this(view,0,layoutid,setOnBottom);
	}
	
	public ViewAlert(ViewCommon view,int style, int layoutid, boolean setOnBottom) {
		abstractFragment = view;
		// Checked once per alert, when it is built.
		hasNewExperience = Util.isNewFreeExperienceUser(view.getContext());
		// Inflated with no parent; the DialogCustom created below becomes its host.
		layout = view.getActivity().getLayoutInflater().inflate(layoutid, null);
		// Texts and fonts are applied, and offline buttons hidden, on the bare layout before the
		// dialog wraps it.
		setupViews(layout);
		TextViewFunctions.setFontView(view.getActivity(), (ViewGroup) layout);
		
		// The offline check runs only here, so a connection that comes back later does not restore
		// the hidden buttons.
		setOffline(layout);
        
		// A custom style is used only when one is given and the device is not a tablet; tablets
		// always get the default style.
		if (style != 0 && !MyApplication.isTablet()){
			dialog = new DialogCustom(view.getActivity(),style,layout,setOnBottom);
		}else {
			dialog = new DialogCustom(view.getActivity(),layout,setOnBottom);
		}
        
		// The back key and a touch outside the dialog both cancel it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		inflater = view.getActivity().getLayoutInflater();
		
		// Must run after the dialog exists, because configClicks looks the button up through the
		// dialog.
		configClicks(R.id.btn_alert_cancel);
		
	}
	
	/**
	 * Radio variant: the layout must contain radio_name and radio_frequency, since the code casts
	 * and uses them without a null check.
	 */
	public ViewAlert(ViewCommon view,int layoutid, boolean setOnBottom, Radio radio) {
		abstractFragment = view;
		hasNewExperience = Util.isNewFreeExperienceUser(view.getContext());
		mFavoriteApaId = "title_alert_favoritos_radios";
		layout = view.getActivity().getLayoutInflater().inflate(layoutid, null);
		setupViews(layout);
		TextViewFunctions.setFontView(view.getActivity(), (ViewGroup) layout);
		((TextView)layout.findViewById(R.id.radio_name)).setText(radio.getRadioName());
		((TextView)layout.findViewById(R.id.radio_frequency)).setText(radio.getFrequency().contains("null")? "":radio.getFrequency());
		
		setOffline(layout);
		
        // Radio alerts always use the default dialog style.
        dialog = new DialogCustom(view.getActivity(),layout,setOnBottom);
        
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		inflater = view.getActivity().getLayoutInflater();
		
		// Radio layouts use their own cancel button id.
		configClicks(R.id.btn_alert_cancel_radios);
	}
	
	
	
	/**
	 * Configurar eventos clicks.
	 * @param buttonId, Id del botón "cancel".
	 */
	private void configClicks(int buttonId) {
		// A layout without this button is skipped silently, leaving only back or an outside touch
		// to close the dialog.
		View button = dialog.findViewById(buttonId);
		if (button != null) {
			button.setOnClickListener(v -> close());
		}
	}
	
	/**
	 * Deshabilitar la vista de un objeto.
	 * @param view
	 */
	private void disableView(View view){
		// Null is allowed because not every alert layout has all eight buttons.
		if ( view!= null){
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Metodo que se manda a llamar cuando no hay internet, para poder deshabilitar los botones
	 * @param view
	 */
	private void setOffline(View view){
		// When online nothing is hidden; when offline, each of the eight buttons found in the
		// layout is set to GONE.
		if(abstractFragment.isOffline()) {
			View btn1 = view.findViewById(R.id.btn_alert_tocar_agora);
			View btn2 = view.findViewById(R.id.btn_alert_baixar);
			View btn3 = view.findViewById(R.id.btn_alert_add);
			View btn4 = view.findViewById(R.id.btn_alert_fav);
			View btn5 = view.findViewById(R.id.btn_alert_share);
			View btn6 = view.findViewById(R.id.btn_alert_info_music);
			View btn7 = view.findViewById(R.id.btn_alert_info_album);
			View btn8 = view.findViewById(R.id.btn_alert_delete);
			disableView(btn1);
			disableView(btn2);
			disableView(btn3);
			disableView(btn4);
			disableView(btn5);
			disableView(btn6);
			disableView(btn7);
			disableView(btn8);
		}
	}

	//region general stufff
	public static boolean existValue(String value) {
		// Null and "" give false; a string of spaces such as " " counts as a value.
		return value != null && !value.isEmpty();
	}

	public static String getArtistName(HashMap<String, String> parts) {
		// Several spellings of the artist key are handed to Util._get, and the value found is
		// turned into a display string by Util.parseJsonArrayToString.
		String artistObject = Util._get(parts, "artist_name", "artistName", "artistaNome", "artistaNome_original", "name");
		return Util.parseJsonArrayToString(artistObject);
	}

	/**
	 * Cerrar dialogo.
	 */
	public void close() {
		// cancel runs before dismiss, so the cancel path fires first. An IllegalArgumentException
		// is logged and ignored, and the reference is cleared either way.
		try {
	        if(dialog != null) {
	        	dialog.cancel();
	        	dialog.dismiss();
	        }
	    } catch (IllegalArgumentException ex) {
	        GeneralLog.w("ClaroMusica:ViewAlert", "IllegalArgumentException");
	    }
		// From here on show and isShowing treat the alert as gone; a closed ViewAlert cannot be
		// shown again.
		dialog = null;
	}

	/**
	 * @return DialogCustom
	 */
	public DialogCustom getDialog() {
		// Returns null once close has run.
		return this.dialog;
	};

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * The more-options alert of a song or an album keeps its values and shows the song's (or the
	 * album's) name as the title and the artist as the subtitle; a text the values lack is hidden.
	 */
	public void setMaisOpcoes(final HashMap<String, String> menuValues) {
		this.menuValuesOptions = menuValues;
		// The music id is checked first, so values holding both imk_music_id and imk_album_id show
		// the song's name rather than the album's.
		if (menuValues.get("imk_music_id") != null) {
			title = Util._get(menuValues, "music_name", "name", "fonogramaNome_original");
			subTitle = getArtistName(menuValues);
		} else if (menuValues.get("imk_album_id") != null) {
			title = Util._get(menuValues, "albumNome_original", "albumName", "album_name");
			subTitle = getArtistName(menuValues);
		}
		// Both calls read the dialog, so setMaisOpcoes must be called before close.
		setAlertText(R.id.txt_alert_title, title);
		setAlertText(R.id.txt_alert_subtitle, subTitle);
	}

	private void setAlertText(int idViewText, String text) {
		// Looks the text view up in the dialog, so it works only while the dialog is set.
		TextView textView = dialog.findViewById(idViewText);
		if (textView != null) {
			textView.setText(text);
			// A null or "" text hides the view instead of leaving an empty line.
			textView.setVisibility(existValue(text) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Buscar y asignar los textos (APAs), a los objetos textview.
	 * @param parent, objeto (view) que contiene al elemento textview.
	 * @param idViewText, identificador del objeto textview.
	 * @param idApaText, identificador del texto.
	 */
	public void setApaText(@Nullable View parent, int idViewText, @NonNull String idApaText){
		// A missing parent, a missing id or a view that is not a TextView is ignored. Buttons
		// extend TextView, so button ids take the text too.
		if (parent != null) {
			View textView = parent.findViewById(idViewText);
			if(textView != null && textView instanceof TextView) {
				((TextView)textView).setText(apa.getMetadata().getString(idApaText));
			}
		}
	}

	/**
	 * Configurar los elementos visuales (assignar textos).
	 * @param parent
	 */
	public void setupViews(View parent) {
		if (parent != null) {
			// Each id gets the metadata text for its key. Ids absent from the current layout are
			// skipped, which lets one method serve every alert layout.
			setApaText(parent, R.id.pincode_description1, "title_add_list");
			setApaText(parent, R.id.title_alert_tocar_agora2, "title_alert_tocar_agora2");
			setApaText(parent, R.id.title_alert_tocar_proxima, "title_alert_tocar_proxima");
			setApaText(parent, R.id.txt_banner_desc, "title_alert_nova_playlist");
			setApaText(parent, R.id.title_alert_tocar_ultima, "title_alert_tocar_ultima");
			setApaText(parent, R.id.txt_alert_mais_opcoes_baixar, "title_alert_baixar");
			setApaText(parent, R.id.title_alert_share, "title_alert_share");
			setApaText(parent, R.id.title_alert_add_playlist, "title_alert_add_playlist");
			setApaText(parent, R.id.txt_alert_fav, "title_alert_favoritos");
			setApaText(parent, R.id.title_alert_artista, "title_alert_artista");
			setApaText(parent, R.id.title_alert_info, "title_alert_info");
			setApaText(parent, R.id.btn_alert_cancel, "title_alert_cancelar");
			setApaText(parent, R.id.title_alert_album, "title_alert_album");
			setApaText(parent, R.id.title_alert_delete, "title_alert_delete");
			setApaText(parent, R.id.btn_alert_share, "title_alert_share");
			setApaText(parent, R.id.btn_user_playlist_cancel_new, "title_alert_cancelar");
			setApaText(parent, R.id.btn_user_playlist_confirm_new, "imu_ok");
			// btn_alert_cancel is assigned twice, and this later key is the text that remains.
			setApaText(parent, R.id.btn_alert_cancel, "title_alert_cancelar_v2");
		}
	}
	//endregion


	/**
	 * Marks the alert's favourite button as the item's state (a favourite or not).
	 */
	public void setFavIcons(boolean isFavorite) {
		this.isFavorite = isFavorite;
		// Looks the button up in the layout rather than the dialog, so this still works after
		// close.
		View favorite = layout.findViewById(R.id.btn_alert_fav);
		if (favorite != null) {
			favorite.setSelected(isFavorite);
		}
	}

	/**
	 * The new-playlist alert: a name that is not blank creates the playlist with menuValues as its
	 * first content. The alert closes, except on the playlist edit screen; on the user's playlists
	 * the button waits (enableConfirm) until the answer.
	 */
	public void setNewPlaylist(final HashMap<String, String> menuValues) {
		// One controller per call, shared by every click on the confirm button.
		final ControllerUserPlaylist controller = new ControllerUserPlaylist(abstractFragment.getContext(), abstractFragment);
		final Button vConfirm = (Button) dialog.findViewById(R.id.btn_user_playlist_confirm_new);
		if (vConfirm != null) {
			vConfirm.setOnClickListener(v -> {
				EditText nameInput = (EditText) dialog.findViewById(R.id.edt_user_playlist_name_new);
				if (nameInput != null) {
					// The name is trimmed, so "  " counts as blank: nothing is created, but the
					// close below still runs.
					String name = nameInput.getText().toString().trim();
					if (name.length() > 0) {
						controller.createOrUpdate(null, name, null, menuValues, null);
						// On the user's playlist screen the button shows the wait text and is
						// disabled until enableConfirm restores it.
						if (abstractFragment instanceof ViewUserPlaylist) {
							vConfirm.setText(abstractFragment.getString(R.string.title_aguarde));
							vConfirm.setEnabled(false);
						}
					}
				}
				// Runs even when the name is blank; only the playlist edit screen keeps the alert
				// open.
				if (!(abstractFragment instanceof ViewPlaylistDetailEdit)) {
					close();
				}
			});
		}
	}

	public void enableConfirm() {
		// Does nothing once the alert has been closed.
		if (dialog != null) {
			Button vConfirm = (Button) dialog.findViewById(R.id.btn_user_playlist_confirm_new);
			if (vConfirm != null) {
				vConfirm.setText(abstractFragment.getString(R.string.title_ok));
				vConfirm.setEnabled(true);
			}
		}
	}

	/**
	 * The album's favourite button: values "favorite" (any case) shows it marked; a click toggles
	 * the album.
	 */
	public void toggleFavorite(final String values, final String albumId) {
		// A null dialog or a layout without the favourite button leaves the alert untouched.
		View vFav = dialog != null ? dialog.findViewById(R.id.btn_alert_fav) : null;
		if (vFav != null) {
			// A one-element array lets the click lambda flip the state. values must not be null;
			// "Favorite" and "FAVORITE" both start the button marked.
			final boolean[] favState = { values.equalsIgnoreCase("favorite") };
			showFavorite(favState[0]);
			final ControllerFavorites controllerFavorites = new ControllerFavorites(abstractFragment.getContext(), abstractFragment);
			vFav.setOnClickListener(v -> {
				// The shown state flips on every click right after the request is made; it does
				// not wait for the controller's result.
				controllerFavorites.toggleFavoriteAlbum(albumId, null, null);
				favState[0] = !favState[0];
				showFavorite(favState[0]);
			});
		}
	}

	private void showFavorite(boolean favorite) {
		// Both the image and the text must exist in the layout, or nothing changes.
		ImageView imgFav = (ImageView) dialog.findViewById(R.id.img_alert_fav);
		TextView txtFav = (TextView) dialog.findViewById(R.id.txt_alert_fav);
		if (imgFav != null && txtFav != null) {
			imgFav.setImageResource(favorite ? R.drawable.sel_bt_favoritos_enable : R.drawable.sel_bt_favoritos_outline);
			txtFav.setText(favorite ? R.string.title_alert_favoritos_desmarcar : R.string.title_alert_favoritos);
		}
	}

	/**
	 * Mostrar el dialogo.
	 */
	public void show() {
		// A null dialog (after close) is skipped, and a dialog already showing is not shown again.
		if(dialog != null) {
			if(!dialog.isShowing()){
				dialog.show();
			}
		}
	}

	//region relatives handlers
	/**
	 * Se usa para obtener el mensaje que se muestra del tiempo que resta del timer.
	 * @param millis tiempo que resta
	 * @return el mensaje que se asignará al TextView del diálogo
	 */
	private static String getTimerText(long millis){
		// The minutes are truncated. For example, 150000 ms gives 2 minutes, so the remaining-time
		// text is formatted with 2, while 59999 ms gives 0 and shows the seconds text instead.
		long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
		if(minutes < 1){
			return ApaManager.getInstance().getMetadata().getString("timer_remaining_seconds");
		}else{
			// The metadata text is used as a format string, so it must take a single integer
			// argument.
			return String.format(Locale.getDefault(), ApaManager.getInstance().getMetadata().getString("timer_remaining"), minutes);
		}
	}

	/**
	 * Llena el dialogo de info de compositores con el detalle del tema, cierra la alerta y lo muestra.
	 * @param phonogramDetail detalle del tema
	 */
	private void setValuesInDialog(PhonogramDetail phonogramDetail) {
		// Needs the info text views, row layouts and dialogInfoComposers to be set first. A null
		// detail does nothing, and each missing value hides its row instead of showing an empty
		// label.
		if (phonogramDetail != null) {
			if (existValue(phonogramDetail.getName())) {
				infoTitle.setText(phonogramDetail.getName());
				songName.setText(phonogramDetail.getName());
			} else {
				songRelative.setVisibility(View.GONE);
			}

			if (existValue(phonogramDetail.getDuration())) {
				duration.setText(phonogramDetail.getDuration());
			} else {
				durationRelative.setVisibility(View.GONE);
			}

			if (existValue(phonogramDetail.getYear())) {
				year.setText(phonogramDetail.getYear());
			} else {
				yearRelative.setVisibility(View.GONE);
			}

			if(!Util.isEmpty(phonogramDetail.getArtists())){

				java.util.List<String> artistList=new ArrayList<>();

				for(int i=0;i<phonogramDetail.getArtists().size();i++){
					String currentName=phonogramDetail.getArtists().get(i).getName();
					artistList.add(currentName);
				}
				// For example, artists A and B give "A, B" in the body.
				String artists = TextUtils.join(", ", artistList);
				// The subtitle shows only the first artist; the list is known to be non-empty
				// here.
				String name = phonogramDetail.getArtists().get(0).getName();
				infoSubtitle.setText(name);
				artist_body.setText(artists);
			}else {
				artistRelative.setVisibility(View.GONE);
			}

			if(!Util.isEmpty(phonogramDetail.getSongwriters())){

				java.util.List<String> songwriters=new ArrayList<>();

				for(int i=0;i<phonogramDetail.getSongwriters().size();i++) {
					String currentName = phonogramDetail.getSongwriters().get(i).getName();
					songwriters.add(currentName);
				}

				String composers_ = Util.join(songwriters.iterator(), ", ");
				composers.setText(composers_);
			}else{
				composersRelative.setVisibility(View.GONE);
			}

			String urlLargeCoverAlbum = "";
			if(phonogramDetail.getAlbum() != null && phonogramDetail.getAlbum().getCoverPaths() != null && phonogramDetail.getAlbum().getCoverPaths().getLarge() != null){
				urlLargeCoverAlbum = phonogramDetail.getAlbum().getCoverPaths().getLarge();
			}
			// With no large cover, an empty URL is passed to the image manager.
			imageManager.setImage(urlLargeCoverAlbum, imageAlbumInfo);

			if(phonogramDetail.getAlbum() != null && phonogramDetail.getAlbum().getName() != null && phonogramDetail.getAlbum().getName() != null){
				album.setText(phonogramDetail.getAlbum().getName());
			}else{
				albumRelative.setVisibility(View.GONE);
			}

			if (existValue(phonogramDetail.getRecordLabel())) {
				recorder.setText(phonogramDetail.getRecordLabel());
			} else {
				recorderRelative.setVisibility(View.GONE);
			}

			// Closes this alert first, so the credits dialog is the only one left showing.
			close();
			dialogInfoComposers.setCancelable(true);
			dialogInfoComposers.show();
		}
	}


	/**
	 * Agrega Informacion del dialogo con los compositores
	 * del tema.
	 *
	 * @param activity activity donde se hizo la peticion
	 * @param phonogramId id del tema
	 */
	public static void showDialogInfoComposers(final Activity activity, String phonogramId) {

		// Inflated fresh on each call, so every credits dialog has its own views and its own
		// request.
		View layout = activity.getLayoutInflater().inflate(R.layout.alert_detail_artist_info_switcher, null);


		// The switcher starts on its first child, the loading face; a successful response moves it
		// forward once with showNext.
		ViewSwitcher viewSwitcher = layout.findViewById(R.id.view_switcher);

		TextView label_song_alert = layout.findViewById(R.id.label_song_alert);
		TextView label_duracion_alert = layout.findViewById(R.id.label_duracion_alert);
		TextView label_artist_alert = layout.findViewById(R.id.label_artist_alert);
		TextView label_composer_alert = layout.findViewById(R.id.label_composer_alert);
		TextView label_composer_album = layout.findViewById(R.id.label_composer_album);
		TextView label_composer_year = layout.findViewById(R.id.label_composer_year);
		TextView label_composer_record = layout.findViewById(R.id.label_composer_record);
		Button btn_alert_cancel_composer = layout.findViewById(R.id.btn_alert_cancel_composer);


		// The static labels are set before the dialog opens, so they are already filled in on the
		// loading face.
		label_song_alert.setText(ApaManager.getInstance().getMetadata().getString("label_song_alert"));
		label_duracion_alert.setText(ApaManager.getInstance().getMetadata().getString("label_duracion_alert"));
		label_artist_alert.setText(ApaManager.getInstance().getMetadata().getString("label_artist_alert"));
		label_composer_alert.setText(ApaManager.getInstance().getMetadata().getString("label_composer_alert"));
		label_composer_album.setText(ApaManager.getInstance().getMetadata().getString("label_composer_album"));
		label_composer_year.setText(ApaManager.getInstance().getMetadata().getString("label_composer_year"));
		label_composer_record.setText(ApaManager.getInstance().getMetadata().getString("label_composer_record"));
		btn_alert_cancel_composer.setText(ApaManager.getInstance().getMetadata().getString("label_composer_cancel"));

		/**
		 * Obtener el ancho del recurso "dimen" y pasarlo a int.
		 */
		int width = (int) activity.getResources().getDimension(R.dimen.info_compo);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

		final DialogCustom dialog = new DialogCustom(activity, layout, false);

		// The window size is set after the dialog is created, because the window is what gets
		// resized.
		dialog.getWindow().setLayout(width, height);

		// The cancel button sends an analytics click event before dismissing.
		btn_alert_cancel_composer.setOnClickListener(v -> {
			AnalyticsManager.getInstance(v.getContext()).sendEvent("ANALYTICS_KEY_SONG_CREDITS",
					"ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_LABEL_CANCEL");
			// dismiss dialog
			dialog.dismiss();
			dialog.cancel();
		});

		dialog.setCancelable(true);
		dialog.show();

		/* Solicita el detalle del tema */
		RequestTask phonogramDetailTask = new GetPhonogramDetailTask(activity,phonogramId);

		phonogramDetailTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<PhonogramDetail>) phonogramDetail -> {
			// If the user closed the dialog before the answer arrived, the response is dropped.
			if(!dialog.isShowing()){
				return;
			}
			
			// A null detail closes the dialog instead of leaving it on the loading face.
			if(phonogramDetail == null ){
				dialog.dismiss();
				return;
			}
			
			// The detail rows are filled after the switch; each missing value hides its row, as in
			// setValuesInDialog.
			viewSwitcher.showNext();

			if (existValue(phonogramDetail.getName())) {
				TextView mInfoTitle = layout.findViewById(R.id.song_info_title);
				mInfoTitle.setText(phonogramDetail.getName());

				TextView mInfoSubTitle = layout.findViewById(R.id.song_info_composers);
				// The composers title view also gets the song name, not the songwriter list.
				mInfoSubTitle.setText(phonogramDetail.getName());
			} else {
				layout.findViewById(R.id.songRelative).setVisibility(View.GONE);
			}

			if (existValue(phonogramDetail.getDuration())) {
				TextView duration = layout.findViewById(R.id.duration_info_composers);
				duration.setText(phonogramDetail.getDuration());
			} else {
				layout.findViewById(R.id.durationRelative).setVisibility(View.GONE);
			}

			if (existValue(phonogramDetail.getYear())) {
				TextView year = layout.findViewById(R.id.year_info_composer);
				year.setText(phonogramDetail.getYear());
			} else {
				layout.findViewById(R.id.yearRelative).setVisibility(View.GONE);
			}


			if(!Util.isEmpty(phonogramDetail.getArtists())){

				java.util.List<String> artistList=new ArrayList<>();

				for(int i=0;i<phonogramDetail.getArtists().size();i++){
					String currentName=phonogramDetail.getArtists().get(i).getName();
					artistList.add(currentName);

				}
				String artists = TextUtils.join(", ", artistList);
				// The subtitle shows only the first artist, while the body lists them all joined
				// by ", ".
				String name = phonogramDetail.getArtists().get(0).getName();
				final TextView mSubTitle = layout.findViewById(R.id.song_info_subtitle);
				mSubTitle.setText(name);

				TextView artist_body = layout.findViewById(R.id.artist_info_composers);
				artist_body.setText(artists);

			}else {
				layout.findViewById(R.id.artistRelative).setVisibility(View.GONE);
			}


			if(!Util.isEmpty(phonogramDetail.getSongwriters())){

				java.util.List<String> songwriters=new ArrayList<>();

				for(int i=0;i<phonogramDetail.getSongwriters().size();i++) {
					String currentName = phonogramDetail.getSongwriters().get(i).getName();
					songwriters.add(currentName);
				}

				String composers_ = Util.join(songwriters.iterator(), ", ");

				TextView composers = layout.findViewById(R.id.composers_info);

				composers.setText(composers_);
			}else{
				layout.findViewById(R.id.composerRelative).setVisibility(View.GONE);
			}

			String urlLargeCoverAlbum = "";
			if(phonogramDetail.getAlbum() != null && phonogramDetail.getAlbum().getCoverPaths() != null && phonogramDetail.getAlbum().getCoverPaths().getLarge() != null){
				urlLargeCoverAlbum = phonogramDetail.getAlbum().getCoverPaths().getLarge();
			}
			ImageView cover = layout.findViewById(R.id.info_cover_album);
			ImageManager.getInstance().setImage(urlLargeCoverAlbum,cover);


			// Unlike the other rows, the album name is checked with Util.isEmpty.
			if(phonogramDetail.getAlbum() != null  && !Util.isEmpty(phonogramDetail.getAlbum().getName())){

				TextView album = layout.findViewById(R.id.album_composers);
				album.setText(phonogramDetail.getAlbum().getName());
			}else{
				layout.findViewById(R.id.albumRelative).setVisibility(View.GONE);
			}


			if (existValue(phonogramDetail.getRecordLabel())) {

				TextView recorder = layout.findViewById(R.id.recorder_info_composers);
				recorder.setText(phonogramDetail.getRecordLabel());
			} else {
				layout.findViewById(R.id.recorderRelative).setVisibility(View.GONE);
			}
		});

		// Queued after show, so the loading face is visible while the request runs.
		RequestMusicManager.getInstance().addRequest(phonogramDetailTask);
	}

	/**
	 * Muestra el dialogo del timer con el tiempo que resta y las opciones disponibles
	 * @param timerEnd milisegundos que resta para acabar el timer
	 * @param activity de donde se hace la petición
	 */
	public static void showDialogTimer(long timerEnd,final Activity activity, List<TimerValue> minutesString,
									   String title, String subtitle, ItemClickListener<TimerValue> clickListener) {

		// Builds the sleep-timer dialog: remaining time, title, subtitle and a list of timer
		// values that the caller's listener handles.
		View layout = activity.getLayoutInflater().inflate(R.layout.alert_setup_timer, null);

		Button btn_alert_cancel_composer = layout.findViewById(R.id.btn_alert_cancel_composer);

		RecyclerView recyclerView = layout.findViewById(R.id.recycler_timer);

		TextView timerTitle = layout.findViewById(R.id.song_timer_title);
		TextView timerSubtitle = layout.findViewById(R.id.song_timer_subtitle);
		TextView timerRemaining = layout.findViewById(R.id.song_timer_remaining);
		// A timerEnd of exactly 0 means no timer is running, so the remaining line is hidden.
		if(timerEnd == 0) {//si timerEnd viene en 0 no hay tiempo restante que mostrar
			timerRemaining.setVisibility(View.GONE); //no mostramos nada
		}else{
			String timerRemainingTxt = getTimerText(timerEnd);
			timerRemaining.setText(timerRemainingTxt); //mostramos el tiempo restante
		}
		/**
		 * Obtener el ancho del recurso "dimen" y pasarlo a int.
		 */
		int width = (int) activity.getResources().getDimension(R.dimen.info_compo);
		int height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The same width rule as the credits dialog applies here.
		final DialogCustom dialog = new DialogCustom(activity,layout, false);

		dialog.getWindow().setLayout(width, height);

		timerTitle.setText(title);
		timerSubtitle.setText(subtitle);

		// Uses the application context and a vertical list for the timer values.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
		layoutManager.setOrientation(RecyclerView.VERTICAL);

		// The third argument dismisses the dialog when the adapter invokes it; its null return
		// only satisfies the callback's return type.
		TimerAdapter adapter = new TimerAdapter(minutesString,clickListener,() -> { dialog.dismiss(); return null; });

		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(adapter);

		// The close button shows the msg_close text and dismisses the dialog.
		btn_alert_cancel_composer.setText(ApaManager.getInstance().getMetadata().getString("msg_close"));
		btn_alert_cancel_composer.setOnClickListener(v -> {
			// dismiss dialog
			dialog.dismiss();
			dialog.cancel();
		});


		// The dialog can be cancelled with back; touch-outside keeps DialogCustom's default.
		dialog.setCancelable(true);
		dialog.show();

	}

	//endregion

}// Fin class
