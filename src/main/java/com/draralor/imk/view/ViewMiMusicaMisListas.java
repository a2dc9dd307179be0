/*
 * Shows the signed-in user's playlists in a grid and lets a toggle download or remove all of them
 * for offline play. Online, requestPlaylists sends a paged social-playlists request whose
 * callbacks feed postResponse. Offline, loadPlaylistsDatas reads three local queries,
 * removeDuplicatedItems merges them, and the result also goes to postResponse. postResponse sorts
 * the first list and posts a MisListasResponseEvent, which onEvent handles on the main thread to
 * fill the grid and wire the download toggle. The toggle's checked state is persisted under
 * "toggleCheckedList" and read back in onViewCreated, onEvent and finishDownload to keep the label
 * and button in step.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.GridAdapterList;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.MisListasResponseEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewMiMusicaMisListas extends AbstractFragment {

   /**
    * User id read from shared preferences in onViewCreated; it pages the playlist request, marks
    * the history playlist to pin, and decides ownership in callPlaylistService, so those paths
    * need onViewCreated to have run.
    */
   public String profileId;

   private View rootView;
   private GridView myMusicGridView;
   private View progressView;
   private View sinResultadosView;
   private GridAdapterList gridAdapterList;

   /**
    * Set in onEvent to the last inner list of the response and read later by the toggle's click
    * listener and the delete-all dialog.
    */
   private ArrayList<HashMap<String, String>> arrayPlayListHash;
   private ToggleButton downloadButton;
   private MenuItem menuItemNewPlaylist;
   private TextView textToggle;
   /**
    * Both this and dataHelper come from DataHelper.getInstance(); dt is the one used when deleting
    * downloaded tracks.
    */
   private DataHelper dt;
   private TextView emptyText;
   private DataHelper dataHelper;
   /**
    * Only created in openAlertNewUserPlaylist for a signed-in user with complete data;
    * onSaveInstanceState checks it for null before reading it.
    */
   private ViewAlert alertCreateNewPlaylist;

   /**
    * The three lists are only filled by loadPlaylistsDatas in offline mode: system-or-free, own
    * user playlists, and followed playlists, each a list of column-to-value maps.
    */
   private ArrayList<HashMap<String, String>> valuesPlaylistSystem;
   private ArrayList<HashMap<String, String>> valuesPlaylistUser;
   private ArrayList<HashMap<String, String>> valuesPlaylistFollow;


   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Paired with the register call in onCreate so a destroyed fragment stops getting bus
      // events.
      BusProvider.getInstance().unregister(this);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
      // Registering before the view exists means onEventRequest, which runs on a background
      // thread, can arrive before onViewCreated.
      BusProvider.getInstance().register(this);
      initController();
      dataHelper = DataHelper.getInstance();
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.mylist, container, false);
      return rootView;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      // profileId must be set before requestPlaylists runs at the end of this method, since the
      // task is built with it.
      profileId = User.loadSharedPreference(getActivity().getApplicationContext()).getUserId();
      myMusicGridView = rootView.findViewById(R.id.gridMylist);
      progressView = rootView.findViewById(R.id.lnt_aguarde);
      sinResultadosView = rootView.findViewById(R.id.empty_list_layout);
      downloadButton = rootView.findViewById(R.id.download_button);
      LinearLayout containerToggle = rootView.findViewById(R.id.toggle_container_list);
      // In preview or offline the toggle row is hidden and the grid's margins are zeroed so it
      // takes the freed space.
      if(MySubscription.isPreview(context) || isOffline()) {
         containerToggle.setVisibility(View.GONE);
         ((ViewGroup.MarginLayoutParams)myMusicGridView.getLayoutParams()).setMargins(0, 0, 0, 0);
      }
      textToggle = rootView.findViewById(R.id.text_toggle_button);


      dt = DataHelper.getInstance();

      // Picks the toggle label from persisted state: toggle on with no downloads left shows the
      // finished text, toggle on with downloads in progress shows the downloading text, toggle off
      // shows the default list text.
      if (DiskUtility.getInstance().getBooleanValueDataStorage(getContext(), "toggleCheckedList")) {
         if (PlayerSwitcher.getInstance().getDownloadingIds().size() == 0) {

            textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_finish_download_list"));

         } else {
            textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_download"));

         }
      } else {
         textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_text_listas"));
      }

      // Restores the new-playlist dialog after recreation using the "alertIsOpen" and
      // "playlistName" keys written in onSaveInstanceState.
      if (savedInstanceState != null && savedInstanceState.getBoolean("alertIsOpen")) {
         openAlertNewUserPlaylist();
         String playlistName = savedInstanceState.getString("playlistName");

         if (playlistName != null) {
            ((EditText) alertCreateNewPlaylist.getDialog().findViewById(R.id.edt_user_playlist_name_new))
                    .setText(playlistName);
         }
      }


      // The offline path builds the same nested-list shape the network callbacks deliver, one
      // inner list at index 0, so postResponse and onEvent treat both sources alike.
      if (isOffline()) {
         loadPlaylistsDatas();
         ArrayList<HashMap<String, String>> arrayHash;
         ArrayList<ArrayList<HashMap<String, String>>> arrayArrayHash = new ArrayList<>();
         arrayHash = new ArrayList<>();
         // Despite the name, this call fills the empty arrayHash with the merged, de-duplicated
         // offline playlists; loadPlaylistsDatas must run first so the three lists are not null.
         removeDuplicatedItems(arrayHash);
         arrayArrayHash.add(0, arrayHash);
         postResponse(arrayArrayHash);
      } else {
         // Online, true clears the cached response so the list is fetched fresh.
         requestPlaylists(true);
      }

   }

   /**
    * Appends system, followed and user playlists into arrayHash, then rebuilds it through a
    * TreeSet keyed on the numeric "Id". Because TreeSet treats comparator-equal maps as
    * duplicates, only the first map added for an id survives, so a system playlist wins over a
    * followed or user copy with the same id. For example, ids 7, 3, 7 become 3, 7. If all three
    * lists are empty, arrayHash is left as passed in.
    */
   private void removeDuplicatedItems(ArrayList<HashMap<String, String>> arrayHash) {

      if (valuesPlaylistSystem.isEmpty() && valuesPlaylistFollow.isEmpty() && valuesPlaylistUser.isEmpty()) {
         return;
      }

      arrayHash.addAll(valuesPlaylistSystem);
      arrayHash.addAll(valuesPlaylistFollow);
      arrayHash.addAll(valuesPlaylistUser);

      // playlists with the same "Id" are kept once, ordered by that id
      Comparator comparator = (Comparator<HashMap<String, String>>) (arg0, arg1) -> {
         // A missing or non-numeric "Id" makes Integer.valueOf throw while the set is being
         // filled.
         int id1 = Integer.valueOf(arg0.get("Id"));
         int id2 = Integer.valueOf(arg1.get("Id"));
         return id1 - id2;
      };
      Set<HashMap<String, String>> set = new TreeSet<>(comparator);
      set.addAll(arrayHash);
      arrayHash.clear();
      arrayHash.addAll(set);
   }

   /**
    * Does nothing online, so the three playlist fields stay null until an offline call fills them.
    */
   private void loadPlaylistsDatas() {

      if (isOffline()) {
         valuesPlaylistSystem = getOffLineValuesWithFormattedFirstAndSecondName
                 (dataHelper.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_SYSTEM_OR_FREE_PLAYLISTS(), false));


         // dtSelectDefault can yield null and the formatter passes null through, so each list
         // falls back to an empty one; removeDuplicatedItems calls isEmpty on all three.
         if (valuesPlaylistSystem == null) {
            valuesPlaylistSystem = new ArrayList<>();
         }

         valuesPlaylistUser = getOffLineValuesWithFormattedFirstAndSecondName
                 (dataHelper.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(getActivity().getApplicationContext(), false), false));

         if (valuesPlaylistUser == null) {
            valuesPlaylistUser = new ArrayList<>();
         }

         valuesPlaylistFollow = getOffLineValuesWithFormattedFirstAndSecondName
                 (dataHelper.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(getActivity().getApplicationContext(), true), false));


         if (valuesPlaylistFollow == null) {
            valuesPlaylistFollow = new ArrayList<>();
         }

      }
   }

   /**
    * Edits the maps in place and returns the same list, or null for null input. The first
    * space-separated token becomes "user_first_name". The remaining tokens are joined with
    * spaces into "user_last_name", and only for non-system playlists. For example, "Ana Maria
    * Lopez" gives "Ana" and "Maria Lopez".
    */
   private ArrayList<HashMap<String, String>> getOffLineValuesWithFormattedFirstAndSecondName
           (ArrayList<HashMap<String, String>> arrayHashs) {
      if (arrayHashs != null) {
         for (HashMap<String, String> hashItem : arrayHashs) {
            // With a null or empty "user_name", splitArr stays null and the map is left unchanged.
            String splitArr[] = null;

            StringBuilder lastName = new StringBuilder();
            String name = hashItem.get("user_name");
            if (name != null && !name.isEmpty()) {
               splitArr = name.split(" ");
            }

            if (splitArr != null && splitArr.length > 0) {
               hashItem.put("user_first_name", splitArr[0]);
               if (splitArr.length > 1) {

                  for (int i = 1; i < splitArr.length; i++) {
                     lastName.append(splitArr[i]).append(" ");
                  }
                  // The trailing space appended in the loop is trimmed before storing; system
                  // playlists, judged from "playlist_type" converted with Util.getIntValue, keep
                  // only the first name.
                  if (!lastName.toString().isEmpty() && !ListAdapterPlaylists.isSystemPlaylist(null,
                          Util.getIntValue(hashItem.get("playlist_type"))))
                     hashItem.put("user_last_name", lastName.toString().trim());
               }
            }
         }
      }
      return arrayHashs;
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);

      // Clearing first drops any items already in the menu so inflating does not add a second copy
      // of the options.
      menu.clear();
      inflater.inflate(R.menu.view_my_downloads_options_menu, menu);
      menuItemNewPlaylist = menu.findItem(R.id.imu_action_new_playlist);
      menu.findItem(R.id.search_lens).setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));


      // Creating a playlist needs the server, so the action is only shown online.
      if (!isOffline()) {
         menuItemNewPlaylist.setVisible(true);
      } else {
         menuItemNewPlaylist.setVisible(false);
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      boolean alertIsOpen = false;

      // The alert counts as open while its dialog is showing, and its typed name is saved for
      // restoring in onViewCreated.
      if (alertCreateNewPlaylist != null && alertCreateNewPlaylist.isShowing()) {
         alertIsOpen = true;
         String playlistName = ((EditText) alertCreateNewPlaylist.getDialog().findViewById(R.id.edt_user_playlist_name_new))
                 .getText().toString();
         outState.putString("playlistName", playlistName);
      }

      outState.putBoolean("alertIsOpen", alertIsOpen);
      super.onSaveInstanceState(outState);
   }

   /**
    * Builds one request for the first 50 playlists of profileId and queues it with
    * RequestMusicManager. A null forceRefresh throws when unboxed in the check below.
    */
   public void requestPlaylists(Boolean forceRefresh) {
      SocialUserPlayListsTask task = new SocialUserPlayListsTask(context);
      task.setIdUser(profileId);
      task.setStart(0);
      // Only this first page of 50 is requested; there is no call here for later pages.
      task.setSize(50);

      if (forceRefresh) {
         RequestMusicManager.getInstance().clearCache(task);
      }

      // Both the fresh result and a refreshed result go through postResponse, so the grid can be
      // rebuilt more than once per request.
      task.setOnRequestSuccess(this::postResponse);

      task.setOnRequestRefresh(this::postResponse);

      RequestMusicManager.getInstance().addRequest(task);
   }

   @Override
   public void setFirstRequest() {

   }

   @Override
   public int getPagerPosition() {
      return 0;
   }

   @Override
   public void setPagerPosition(int position) {

   }

   @Override
   public ControllerCommon getPrimaryController() {
      return null;
   }

   @Override
   public int getMenuItemPosition(boolean isLandscape) {
      return 0;
   }

   /**
    * Request code 34 triggers a reload through the bus rather than directly; other codes are
    * ignored.
    */
   @Override
   public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> arrayArrayHash, int requestCode, View view) {
      switch (requestCode) {
         case 34:
            // onEventRequest receives this on a background thread and forces a fresh playlist
            // request.
            BusProvider.getInstance().post(new MisListasRequest());
            break;
      }
   }

   @Override
   public void setContentAlertMenu(final ArrayList<ArrayList<HashMap<String, String>>> arrayArrayHash,
                                   int requestCode, View view, final HashMap<String, String> hash) {

      // 9919 queues the first inner list in the player with a download flag; 9920 downloads every
      // inner list in the background. Other request codes do nothing.
      switch (requestCode) {
         case 9919:
            if (arrayArrayHash != null && arrayArrayHash.size() > 0) {
               String id = "";
               if (hash.containsKey("Id")) {
                  // The id is sent as "id=<Id>" from the capitalised key, or as an empty string
                  // when the key is absent.
                  id = "id=" + hash.get("Id");
               }
               try {
                  boolean download = true;
                  int type = typeList(hash.get("playlistType"));
                  // Any exception from typeList or the player is only logged, so a playlist
                  // without "playlistType" is skipped rather than crashing the callback.
                  PlayerSwitcher.getInstance().addMusicsList(7,
                          arrayArrayHash.get(0), download, type, id);
                  PlayerSwitcher.getInstance().refreshControllers();
               } catch (Exception e) {
                  GeneralLog.e(e);
               }
            }
            break;

         case 9920:
            // Runs off the main thread; each inner list is queued with the same title, lowercase
            // "id" and type taken from hash, and nothing happens when either argument is null or
            // empty.
            BackgroundUtil.executeLongTaskInBackground(() -> {
               if (arrayArrayHash != null && arrayArrayHash.size() > 0) {
                  if (hash != null && hash.size() > 0) {
                     for (ArrayList<HashMap<String, String>> h : arrayArrayHash) {
                        String name = hash.get("title");
                        enqueDownloads(h, true, hash.get("id"), name, typeList(hash.get("playlistType")));
                     }
                  }
               }
            });
            break;
      }
   }

   /**
    * Marker event for the bus; the private constructor still lets this enclosing fragment create
    * it in setContent.
    */
   class MisListasRequest {
      private MisListasRequest() {
      }
   }

   /**
    * BACKGROUND thread mode keeps the request setup off the main thread.
    */
   @Subscribe(threadMode = ThreadMode.BACKGROUND)
   public void onEventRequest(MisListasRequest request) {
      requestPlaylists(true);
   }

   /**
    * Runs on the main thread because it touches views. It applies persisted toggle state, fills
    * the grid from the first inner list when the fragment is attached, and installs the toggle
    * listener. An empty or null response shows the empty view and hides the toggle, its label and
    * separator.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(MisListasResponseEvent response) {
      hideLoadingImmediately();
      // Only ever checks the button here; an unchecked persisted state leaves the button as it is.
      if (DiskUtility.getInstance().getBooleanValueDataStorage(getContext(), "toggleCheckedList")) {
         downloadButton.setChecked(true);
      }
      // The same condition is tested again just below; when it fails, the else branch hides the
      // toggle controls.
      if (response.misListas != null && response.misListas.size() > 0) {

         ArrayList<HashMap<String, String>> arrayHash;


         if (response.misListas != null && response.misListas.size() > 0) {
            arrayHash = response.misListas.get(0);

            if (isAdded()) {

               // Column count by device: tablet landscape 6, tablet portrait 4, phone 3.
               if (arrayHash.size() > 0) {
                  if (MyApplication.isTablet()) {
                     int orientation = activity.getResources().getConfiguration().orientation;
                     if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        myMusicGridView.setNumColumns(6);
                     } else {
                        myMusicGridView.setNumColumns(4);
                     }
                  } else {
                     myMusicGridView.setNumColumns(3);
                  }

                  // A new adapter is built for each response instead of updating the old one.
                  gridAdapterList = new GridAdapterList(this, getActivity().getApplicationContext(), arrayHash, profileId);
                  myMusicGridView.setAdapter(gridAdapterList);
               } else {
                  addEmptyView(R.id.empty_list_layout);
               }

               final ControllerUserPlaylist controllerUserPlaylist = new ControllerUserPlaylist(context, this);
               arrayPlayListHash = new ArrayList<>();

               // The loop overwrites the field each pass, so it ends holding the last inner list;
               // with a single inner list that is the same list the grid shows.
               for (int i = 0; i < response.misListas.size(); i++) {

                  arrayPlayListHash = response.misListas.get(i);

               }

               // The listener captures the controllerUserPlaylist created for this response, so a
               // later response installs a new listener with its own controller.
               downloadButton.setOnClickListener(v -> {

                  if (downloadButton.isChecked()) {
                     showLoading();
                     DiskUtility.getInstance().setValueDataStorage(getContext(), "toggleCheckedList", true);

                     ClickAnalitcs.MY_MUSIC_DOWNLOAD.setLabel("Listas").doAnalitics(context);
                     textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_download"));
                     ArrayList<HashMap<String, String>> arrayPlayListType = new ArrayList<>();
                     for (HashMap<String, String> playlistsHash :
                             arrayPlayListHash) {
                        // Only maps whose "playlistType" is exactly system, free or user are
                        // downloaded; any other type or a missing key is skipped.
                        if (existContainsKey(playlistsHash, "playlistType", "system") || existContainsKey(playlistsHash, "playlistType", "free")
                                || existContainsKey(playlistsHash, "playlistType", "user")) {
                           arrayPlayListType.add(playlistsHash);
                        }
                     }

                     // Each qualifying playlist is marked synchronized or saved locally and then
                     // has its tracks downloaded; with none, the loading view is hidden after a
                     // delay.
                     if (arrayPlayListType.size() > 0) {
                        for (HashMap<String, String> plsHash :
                                arrayPlayListType) {
                           callPlaylistService(plsHash, controllerUserPlaylist);
                        }
                     } else hideLoadingWithDelay();


                  } else {
                     // Unchecking does not remove anything at once; the dialog either restores the
                     // checked state or deletes all downloads.
                     openAlertDeleteAll(arrayPlayListHash);
                  }

               });
            }

         }

      } else {
         // Reached when the response has no inner lists, so there is nothing the download toggle
         // could act on.
         addEmptyView(R.id.empty_list_layout);
         downloadButton.setVisibility(View.GONE);
         textToggle.setVisibility(View.GONE);
         rootView.findViewById(R.id.button_separator).setVisibility(View.GONE);

      }
      progressView.setVisibility(View.GONE);


   }

   /**
    * Fills the grid from the first inner list, with 2 columns on phones and 4 on tablets. A null
    * argument shows the empty view, and an empty outer list makes get(0) throw.
    */
   public void setPlaylists(ArrayList<ArrayList<HashMap<String, String>>> arrayArrayHash) {
      ArrayList<HashMap<String, String>> arrayHash = null;

      if (arrayArrayHash != null) {
         arrayHash = arrayArrayHash.get(0);
         if (isAdded()) {
            if (arrayHash.size() > 0) {
               // These counts differ from the 3, 4 or 6 used in onEvent, so the two paths lay out
               // the grid differently.
               int numColunms = 2;
               if (MyApplication.isTablet()) {
                  numColunms = 4;
               }

               myMusicGridView.setNumColumns(numColunms);

               gridAdapterList = new GridAdapterList(this, getActivity().getApplicationContext(), arrayHash, profileId);
               myMusicGridView.setAdapter(gridAdapterList);
            } else {
               addEmptyView(R.id.empty_list_layout);
            }
         }
      } else {
         addEmptyView(R.id.empty_list_layout);
      }

      progressView.setVisibility(View.GONE);
      notifyAdapter();
   }

   /**
    * Makes the no-results layout visible and sets its message from the offline-mode check; the
    * text is only set when the layout holds a no_result view.
    */
   private void addEmptyView(int layout) {

      LinearLayout linearLayout = rootView.findViewById(layout);
      emptyText = linearLayout.findViewById(R.id.no_result);
      sinResultadosView.setVisibility(View.VISIBLE);
      if (emptyText != null) {

         // The offline and online cases use different metadata keys for the message.
         if (Connectivity.isOfflineMode(getContext())) {
            emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_playlist_offline"));
         } else {
            emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_playlist"));
         }
      }

   }

   public void notifyAdapter() {
      if (gridAdapterList != null) {
         gridAdapterList.notifyDataSetChanged();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      // New playlist opens the create dialog; the search item is consumed with no further action;
      // anything else goes to the superclass.
      if (itemId == R.id.imu_action_new_playlist) {
         openAlertNewUserPlaylist();
         return true;
      } else if (itemId == R.id.search_lens) {
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }

   }


   /**
    * Sorts the first inner list in place by title, reading "title" or, when that is null, "Title",
    * and moves the signed-in user's history playlist to the front. It then posts the whole
    * response on the bus for onEvent. An empty outer list skips the sort and pin but is still
    * posted.
    */
   private void postResponse(ArrayList<ArrayList<HashMap<String, String>>> ar) {
      if (ar.size() != 0) {
         List<HashMap<String, String>> arrTemp = ar.get(0);
         // The sort uses String.compareTo, so upper-case titles come before lower-case ones, and a
         // map with neither key makes the comparison throw.
         Collections.sort(arrTemp, (o1, o2) -> {
            String titulo1 = o1.get((o1.get("title") == null ? "Title" : "title"));
            String titulo2 = o2.get((o2.get("title") == null ? "Title" : "title"));

            return titulo1.compareTo(titulo2);

         });

         int len = arrTemp.size();
         if (arrTemp.size() != 0) {
            sinResultadosView.setVisibility(View.GONE);
         }
         // Only the first history playlist whose "user_id" equals profileId is pinned; a history
         // playlist with no "user_id" makes id.equals throw.
         for (int i = 0; i < len; i++) {
            HashMap<String, String> hash = arrTemp.get(i);
            if (PlayListCoverUtil.isHistoryPlaylist(hash.get("title"))) {
               String id = hash.get("user_id");
               if (id.equals(profileId)) {
                  // Removing at i and inserting at 0 is safe because the loop stops right after,
                  // so shifted indices are never read.
                  arrTemp.remove(i);
                  arrTemp.add(0, hash);
                  break;
               }
            }
         }
      }
      // onEvent handles this on the main thread, which lets network callbacks deliver on any
      // thread.
      BusProvider.getInstance().post(new MisListasResponseEvent(ar));
      hideLoadingImmediately();
   }

   /**
    * Anonymous users get a login prompt instead of the dialog; users with incomplete data stop at
    * the UserUtils check, which shows its own dialog under code 93; everyone else gets a fresh
    * create-playlist alert.
    */
   private void openAlertNewUserPlaylist() {
      if (LoginRegisterReq.isAnonymous(context)) {
         // On confirm, one flavor launches the multi-login flow, while the other hides the
         // new-playlist item and switches the activity to the anonymous login state with the
         // country code in the bundle.
         DialogCustom.showDialogCreateListLogin(getActivity(), () -> {
            if (Util.isEuropeanFlavor()) {
               ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
            } else {
               menuItemNewPlaylist.setVisible(false);

               Bundle bundle = new Bundle();
               bundle.putBoolean("isNotNowDisabled", false);
               bundle.putBoolean("fromLanding", false);
               bundle.putString("current_country_landing_ui", Store.getCountryCode(getActivity()));

               ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
            }
         });
      } else if (!UserUtils.userHasCompleteDataWithDialog(this, 93)) {
         return;
      } else {
         // A new alert replaces any earlier one, so onSaveInstanceState always inspects the latest
         // dialog.
         alertCreateNewPlaylist = new ViewAlert(this, R.layout.alert_new_playlist, false);
         alertCreateNewPlaylist.setNewPlaylist(null);
         alertCreateNewPlaylist.show();
      }
   }

   /**
    * Marks each track map "isAvailable" = "true" in place and queues the list for download with a
    * descriptor string. Example: id 12, name Rock, high quality on and not preview gives
    * "id=12&name=Rock&typeId=6"; high quality off, or preview, gives typeId=10.
    */
   private void enqueDownloads(ArrayList list, boolean save, String id, String name, int type) {

      ArrayList<HashMap<String, String>> hashes = new ArrayList<>();
      for (int i = 0; i < list.size(); i++) {
         HashMap<String, String> hash = (HashMap<String, String>) list.get(i);
         // The maps are the caller's own objects, so the flag stays set in the source list too.
         hash.put("isAvailable", "true");
         hashes.add(hash);
      }
      String idPlaylist = "id="+id+"&name="+name;
      Boolean availableHighQualty = DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality");
      if(availableHighQualty){
         if(MySubscription.isPreview(context)) {
            idPlaylist += "&typeId=10";
         }else {
            idPlaylist += "&typeId=6";
         }
      }else{
         idPlaylist += "&typeId=10";
      }
      PlayerSwitcher.getInstance().downloadListMusic(hashes, type,
      idPlaylist, "0");
   }

   /**
    * Maps "user" and "system" to their player constants and anything else, "free" included, to the
    * free type; a null type throws on equals.
    */
   private int typeList(String playlistType) {
      if (playlistType.equals("user")) {
         return PlayerSwitcher.ADD_TYPE_PLAYLIST_USER;
      }
      if (playlistType.equals("system")) {
         return PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;
      }

      return PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
   }

   /**
    * Shows a non-cancelable dialog before removing every downloaded playlist. Cancel restores the
    * toggle and its persisted true state; confirm clears both, resets the label and deletes the
    * downloads.
    */
   private void openAlertDeleteAll(ArrayList<HashMap<String, String>> arrayPlayListHash) {
      LayoutInflater li = getActivity().getLayoutInflater();
      View alertEliminarTodo = li.inflate(R.layout.alert_delete_all_playlist, null);
      TextView titleAlert = alertEliminarTodo.findViewById(R.id.mi_musica_alert);
      Button btnCancelar = alertEliminarTodo.findViewById(R.id.btn_alert_cancel);
      Button btnCOnfirmar = alertEliminarTodo.findViewById(R.id.btn_alert_confirm);
      titleAlert.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("mi_musica_alert")));
      btnCancelar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
      btnCOnfirmar.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
      final DialogCustom alert = new DialogCustom(getActivity(), alertEliminarTodo, false);
      alert.setCancelable(false);
      alert.setCanceledOnTouchOutside(false);
      alert.show();


      // The dialog can only be closed through these two buttons, since back and outside touches
      // are disabled above.
      View viewCancel = alertEliminarTodo.findViewById(R.id.btn_alert_cancel);
      if (viewCancel != null)
         viewCancel.setOnClickListener(v -> {
            alert.dismiss();
            downloadButton.setChecked(true);
            DiskUtility.getInstance().setValueDataStorage(getContext(), "toggleCheckedList", true);

         });

      View viewConfirm = alertEliminarTodo.findViewById(R.id.btn_alert_confirm);
      if (viewConfirm != null)
         viewConfirm.setOnClickListener(v -> {
            showLoading();
            downloadButton.setChecked(false);
            DiskUtility.getInstance().setValueDataStorage(getContext(), "toggleCheckedList", false);
            textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_text_listas"));

            alert.dismiss();

            // With nothing to delete the dialog closes but no hide call follows the showLoading
            // above.
            if (arrayPlayListHash == null || arrayPlayListHash.isEmpty()) {
               return;
            }

            ArrayList<HashMap<String, String>> arrayPlayListType = new ArrayList<>();
            for (HashMap<String, String> playlistsHash : arrayPlayListHash) {
               if (existContainsKey(playlistsHash, "playlistType", "system") || existContainsKey(playlistsHash, "playlistType", "free")
                       || existContainsKey(playlistsHash, "playlistType", "user")) {
                  arrayPlayListType.add(playlistsHash);
               }
            }

            // The delete loop only runs when at least one system, free or user playlist, the
            // kinds the toggle downloads, is present. Otherwise the loading view is hidden after
            // a delay.
            if (arrayPlayListType.size() > 0) {
               // The loop walks every playlist in the list, not only the filtered ones; the add
               // into arrayPlayListType is safe because a different list is being iterated.
               for (HashMap<String, String> playlistHash :
                       arrayPlayListHash) {

                  arrayPlayListType.add(playlistHash);
                  String idPlaylist = playlistHash.get("id");
                  // "idPhonograms" is turned into an array by Util.stringToArray and copied into a
                  // mutable list for the removal calls.
                  List<String> idsFavoritsDelete = Arrays.asList(Util.stringToArray(playlistHash.get("idPhonograms")));
                  ArrayList<String> idsFavoritesList = new ArrayList<>();
                  idsFavoritesList.addAll(idsFavoritsDelete);

                  // Each playlist's downloads are dropped from the queue, its tracks removed from
                  // the database, and then the playlist itself deleted from the player.
                  removeDownloads(idPlaylist, idsFavoritesList);

                  if (dt != null)
                     dt.deleteDownloadMusics(idsFavoritesList);

                  PlayerSwitcher.getInstance().deletePlaylist(idPlaylist);
               }
            } else hideLoadingWithDelay();

         });

   }

   /**
    * Prepares one playlist for offline play and starts its track download. The owner id comes from
    * Util._get with the keys "idUser" and "user_id" and, like profileId, must parse as an int or
    * Integer.parseInt throws.
    */
   private void callPlaylistService(HashMap<String, String> plsHash, ControllerUserPlaylist controllerUserPlaylist) {
      int owned = Integer.parseInt(Util._get(plsHash, "idUser", "user_id"));
      String userId = Util._get(plsHash, "idUser", "user_id");
      String playlistId = plsHash.get("id");
      // True when the signed-in user owns the playlist; passed on to the track download.
      boolean b = Integer.parseInt(profileId) == owned;
      // An already stored playlist only gets its synchronized flag set to 1; otherwise it is saved
      // with the values "1" and 0.
      if (ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), playlistId)) {
         ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 1);
      } else {
         ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), plsHash, "1", 0);
      }

      // The second argument is whether "playlistType" is exactly "user"; a map without that key
      // throws here.
      controllerUserPlaylist.downloadTracksPlaylist(playlistId, plsHash.get("playlistType").equals("user"), plsHash,
              null, b, userId);

   }

   /**
    * Clears the playlist's synchronized flag and removes it and its tracks from the download
    * queue; the id must be numeric for Integer.valueOf. The loading view is hidden after a delay
    * once per playlist deleted.
    */
   private void removeDownloads(String playlistId, ArrayList<String> idPhonograms) {
      hideLoadingWithDelay();
      ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 0);

      PlayerSwitcher.getInstance().removePlaylistFromDownload(Integer.valueOf(playlistId), idPhonograms);

   }

   /**
    * True only when the key is present with exactly that value.
    */
   private boolean existContainsKey(HashMap<String, String> hashMap, String key, String existedkey) {
      return hashMap.containsKey(key) && hashMap.get(key).equals(existedkey);
   }

   /**
    * No thread mode is given, so this runs on the posting thread; UI changes are therefore sent to
    * runOnUiThread. Nothing changes while the persisted toggle is off.
    */
   @Subscribe
   public void finishDownload(FinishDownload event) {
      if (!isAdded()) {
         // fragment is not attached to activity, no action will be done.
         GeneralLog.d("ViewMiMusicaMisListas", "Fragment is not attached to activity, no action will be done");
         return;

      }

      if (DiskUtility.getInstance().getBooleanValueDataStorage(getContext(), "toggleCheckedList")) {
         if (PlayerSwitcher.getInstance().getDownloadingIds().size() == 0) {
            //Download Finish
            if (!ActivityUtils.isDying(getActivity())) {
               // isAdded is checked again inside the runnable because the fragment can detach
               // before it runs.
               getActivity().runOnUiThread(() -> {
                  if (isAdded()) {
                     textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_finish_download_list"));
                     downloadButton.setChecked(true);
                  }
               });

            }

         } else {
            //Downloading
            if (!ActivityUtils.isDying(getActivity())) {
               getActivity().runOnUiThread(() -> {
                  if (isAdded()) {
                     textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_download"));
                     downloadButton.setChecked(true);
                  }
               });
            }
         }

      }


   }
}
