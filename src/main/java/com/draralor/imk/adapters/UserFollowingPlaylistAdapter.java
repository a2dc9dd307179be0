/*
 * Binds a list of followed playlists into RecyclerView rows, each showing up to four cover images,
 * the playlist title and the owner's first name. Each bind picks a cover layout from the number of
 * covers: one cover goes to the main image, and two to four covers fill a four-tile grid. The main
 * image also gets three listeners. A tap opens the playlist detail screen. A long press shades the
 * first cover, saves the playlist's details through ViewNewUserPlaylist and asks
 * ControllerPlaylists to list and play its tracks. A touch listener clears the long-press flag
 * that all rows share.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.FollowingList;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewNewUserPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFollowingPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "UserFollowingPlaylistAdapter";
    /**
     * Holds the list passed to the constructor, not a copy, so item count and binding always read
     * the caller's current list.
     */
    private List<FollowingList> data = new ArrayList<>();
    private Context context;
    /**
     * One shared image loader, used both to fetch cover URLs and to turn the placeholder resource
     * into a drawable or URL.
     */
    private ImageManager imageManager = ImageManager.getInstance();
    /**
     * One flag for the whole adapter, not one per row: a long press on any row sets it, and an up,
     * cancel or scroll touch on any row's main image clears it.
     */
    private boolean isLongPressed = false;
    /**
     * Supplies the activity for ControllerPlaylists and for navigation; the click handler casts
     * that activity to ResponsiveUIActivity, so it must be one.
     */
    private ViewCommon viewCommon;

    public UserFollowingPlaylistAdapter(List<FollowingList> data, Context context, ViewCommon viewCommon) {
        this.context = context;
        this.data = data;
        this.viewCommon= viewCommon;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context rather than the stored field, so inflation and fonts follow
        // the RecyclerView's own theme.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.row_user_following_playlist, parent, false);
        // Applies the app's fonts across the inflated row's view group before the holder caches
        // its children.
        TextViewFunctions.setFontView(context, (ViewGroup) view);
        RecyclerView.ViewHolder viewHolder = new ViewHolderContent(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click, long-click and touch listeners below can capture this row's item.
        final FollowingList tData = data.get(position);
        String[] covers = tData.getCovers();
        if (covers != null && covers.length > 0) {
            // Caps the cover count at four, so for example six covers give length 4 and only
            // covers[0] to covers[3] are used.
            int length = covers.length <= 4 ? covers.length : 4;
            String[] urls = new String[length];
            // A length of 1 uses only the main imageView, while 2 to 4 fill the four tiles
            // imageView1 to imageView4, repeating covers when there are fewer than four.
            switch (length) {
                case 4: {
                    urls[0] = ImageManager.getImageUrl(covers[0]);
                    urls[1] = ImageManager.getImageUrl(covers[1]);
                    urls[2] = ImageManager.getImageUrl(covers[2]);
                    urls[3] = ImageManager.getImageUrl(covers[3]);

                    // A non-empty URL loads with the placeholder drawable shown meanwhile, while
                    // an empty URL from getImageUrl loads the placeholder itself by its resource
                    // URL.
                    if (!urls[0].isEmpty()) {
                        imageManager.setImage(urls[0], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView1);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView1);
                    }
                    if (!urls[1].isEmpty()) {
                        imageManager.setImage(urls[1], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView2);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView2);
                    }
                    if (!urls[2].isEmpty()) {
                        // The third cover goes to imageView4 and the fourth to imageView3, so the
                        // tile order is not the index order.
                        imageManager.setImage(urls[2], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView4);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView4);
                    }
                    if (!urls[3].isEmpty()) {
                        imageManager.setImage(urls[3], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView3);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView3);
                    }
                }
                break;
                case 3: {
                    urls[0] = ImageManager.getImageUrl(covers[0]);
                    urls[1] = ImageManager.getImageUrl(covers[1]);
                    urls[2] = ImageManager.getImageUrl(covers[2]);

                    if (!urls[0].isEmpty()) {
                        imageManager.setImage(urls[0], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView1);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView1);
                    }
                    if (!urls[1].isEmpty()) {
                        imageManager.setImage(urls[1], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView2);
                        // With three covers the second one fills both imageView2 and imageView3.
                        // The empty-URL branch below sets both to the placeholder.
                        imageManager.setImage(urls[1], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView3);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView2);
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView3);
                    }
                    // With three covers the tiles end up as cover 0, cover 1, cover 1 and cover 2
                    // across imageView1 to imageView4.
                    if (!urls[2].isEmpty()) {
                        imageManager.setImage(urls[2], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView4);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView4);
                    }
                }
                break;
                // With two covers, the first fills imageView1 and imageView4 and the second fills
                // imageView2 and imageView3, so each cover appears twice in the grid.
                case 2: {
                    urls[0] = ImageManager.getImageUrl(covers[0]);
                    urls[1] = ImageManager.getImageUrl(covers[1]);

                    if (!urls[0].isEmpty()) {
                        imageManager.setImage(urls[0], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView1);
                        imageManager.setImage(urls[0], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView4);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView1);
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView4);
                    }
                    if (!urls[1].isEmpty()) {
                        imageManager.setImage(urls[1], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView2);
                        imageManager.setImage(urls[1], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView3);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView2);
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView3);
                    }
                }
                break;
                // A single cover uses the main imageView, not the tiles.
                case 1: {
                    urls[0] = ImageManager.getImageUrl(covers[0]);
                    if (!urls[0].isEmpty()) {
                        imageManager.setImage(urls[0], imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView);
                    } else {
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                                ((ViewHolderContent) holder).imageView);
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            // A null or empty cover array shows the placeholder in the main imageView.
            imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_playlist),
                    ((ViewHolderContent) holder).imageView);
        }

        ((ViewHolderContent) holder).imageView.setOnTouchListener((v, event) -> {
            // ACTION_UP, ACTION_CANCEL and ACTION_SCROLL clear the shared long-press flag;
            // ACTION_DOWN only logs.
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_SCROLL: {
                    if (isLongPressed) {
                        GeneralLog.d("long pressed", "scroll", new Object[0]);
                        isLongPressed = false;
                    }
                }
                break;
                case MotionEvent.ACTION_DOWN:
                    if (isLongPressed) {
                        GeneralLog.d("long pressed", "down", new Object[0]);
                    }
                break;
                case MotionEvent.ACTION_UP: {
                    if (isLongPressed) {
                        GeneralLog.d("long pressed", "up", new Object[0]);
                        isLongPressed = false;
                    }
                }
                break;
            }
            // Returning false leaves the touch unconsumed, so the long-click and click listeners
            // on the same view still receive it.
            return false;
        });

        ((ViewHolderContent) holder).imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Sets the shared flag that the touch listener clears when the finger lifts or the
                // gesture is cancelled.
                isLongPressed = true;
                if (tData.getCovers() != null && tData.getCovers().length > 0) {
                    // Reloads the first cover with the SHADE option and the flecha drawable as
                    // placeholder, to mark the pressed row.
                    imageManager.setImage(ImageManager.getImageUrl(tData.getCovers()[0]), imageManager.resourceIdToDrawable(R.drawable.flecha), AbstractImageManager.IMAGE_OPTIONS.SHADE, ((ViewHolderContent) holder).imageView);
                }

                // Maps "free" to 4, "system" to 1 and "user" to 2; any other type keeps 0 here,
                // while setBundlePlayList defaults to 1.
                int iPLType = 0;

                switch (tData.getPlaylistType()) {
                    case "free":
                        iPLType = 4;
                        break;
                    case "system":
                        iPLType = 1;
                        break;
                    case "user":
                        iPLType = 2;
                        break;
                }

                HashMap<String, String> mapParams = new HashMap<>();
                int playlistTypeAddType = ControllerUserPlaylist.convertPlaylistTypeToAddType(iPLType);
                String name = tData.getTitle();
                // A playlist that ListAdapterPlaylists treats as a server free playlist always
                // gets ADD_TYPE_PLAYLIST_FREE, whatever the converted type is.
                int iPlaylistType = ListAdapterPlaylists.isServerFreePlaylist(tData.getPlaylistType()) ? PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE : playlistTypeAddType;
                String trackIdAlbum = "id=" + tData.getId() + "&firstPosition=0&name=" + name;
                mapParams.put("imk_play_playlist_id", tData.getId());
                mapParams.put("imk_playlist_title", name);
                mapParams.remove("imk_download_playlist_id");
                mapParams.put("imk_play_simples", tData.getId());
                mapParams.remove("imk_play_prox");
                mapParams.remove("imk_play_ult");
                mapParams.put("add_type", String.valueOf(iPlaylistType));
                mapParams.put("Id", (tData.getId()));
                mapParams.put("playlistType", tData.getPlaylistType());
                ControllerPlaylists controller = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                // mapParams never receives "owner" or "idUser" in this method, so isOwner parses
                // null to false and playlistUserId is null.
                boolean isOwner = Boolean.parseBoolean(mapParams.get("owner"));
                String playlistUserId = mapParams.get("idUser");
                // Saves the playlist details before the track listing starts, so they are stored
                // by the time the controller runs.
                setBundlePlayList(tData);
                controller.listTracksPlaylist(tData.getId(), false, mapParams, null, true, isOwner, playlistUserId);

                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });

        ((ViewHolderContent) holder).imageView.setOnClickListener(v -> {
            // TextUtils.isEmpty covers both null and "", so a row with no id does nothing on tap.
            if (!TextUtils.isEmpty(tData.getId())) {
                Bundle bundle = new Bundle();
                bundle.putString("plId", tData.getId());
                ((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
            }
        });

        ((ViewHolderContent) holder).albumTitle.setText(tData.getTitle());
        ((ViewHolderContent) holder).artistName.setText(tData.getUserFirstName());
    }

    /**
     * Builds the detail bundle for a followed playlist and saves it through ViewNewUserPlaylist;
     * any exception is logged and nothing is saved. The bundle always marks the playlist as not
     * owned, not a user playlist and followed.
     */
    private void setBundlePlayList(FollowingList data) {
        Bundle bundle = new Bundle();
        try {
            String plId = data.getId();
            String plTitle = data.getTitle();
            bundle.putString("plId", plId);
            bundle.putString("userPlaylist", String.valueOf(false));
            bundle.putBoolean("owner", false);
            bundle.putString("idUser", data.getUserId());
            bundle.putBoolean("isFollowing", true);
            String plOwnerFirstName = data.getUserFirstName();
            String plOwnerLastName = data.getUserLastName();
            // Joins the trimmed first and last names, so first " A" and last "B " give "A B", and
            // a first name alone gives "A " with a trailing space.
            StringBuilder plOwnerName = new StringBuilder();
            if (plOwnerFirstName != null && !plOwnerFirstName.isEmpty()) {
                plOwnerName.append(plOwnerFirstName.trim());
                plOwnerName.append(" ");
            }
            if (plOwnerLastName != null && !plOwnerLastName.isEmpty()) {
                plOwnerName.append(plOwnerLastName.trim());
            }
            bundle.putString("userName", plOwnerName.toString());
            // The raw, untrimmed first and last names are stored as well as the joined name.
            bundle.putString("user_first_name", plOwnerFirstName);
            bundle.putString("user_last_name", plOwnerLastName);
            bundle.putString("plTitle", plTitle);
            bundle.putString("plNumTracks", data.getNumTracks());

            String plType = data.getPlaylistType();
            int iPlayListType;
            // A null type throws here and goes to the catch, so nothing is saved; any other
            // unknown type maps to 1.
            switch (plType) {
                case "free": {
                    iPlayListType = 4;
                }
                break;
                case "system": {
                    iPlayListType = 1;
                }
                break;
                case "user": {
                    iPlayListType = 2;
                }
                break;
                default: {
                    iPlayListType = 1;
                }
                break;
            }
            bundle.putString("playlist_type", String.valueOf(iPlayListType));
            bundle.putString("playlistType", plType);
            // A null or empty cover array throws at this index and goes to the catch, so the
            // bundle is never passed on.
            bundle.putString("plPathCover", data.getCovers()[0]);
            // Runs only when every earlier step succeeded, since any exception skips it.
            ViewNewUserPlaylist.onSavePlaylistDetail(context, bundle);
        } catch (Exception e) {
            // Only logs the failure; the long-press flow still goes on to list the tracks.
            GeneralLog.e(TAG, " setBundlePlayList => " + e.getMessage(), new Object[0]);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size from the caller's list each time, so after changing that list the caller
        // must notify the adapter.
        return data.size();
    }

    /**
     * Looks up every row view once when the row is inflated, so binds reuse the cached references
     * instead of searching the view tree.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {
        public ImageView imageView, imageView1, imageView2, imageView3, imageView4;
        public TextView albumTitle, artistName;
        public ImageView imageFlecha, imageViewAlpha;

        public ViewHolderContent(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_element_user_following_playlist);
            imageView1 = (ImageView) itemView.findViewById(R.id.image_element_user_following_playlist_1);
            imageView2 = (ImageView) itemView.findViewById(R.id.image_element_user_following_playlist_2);
            imageView3 = (ImageView) itemView.findViewById(R.id.image_element_user_following_playlist_3);
            imageView4 = (ImageView) itemView.findViewById(R.id.image_element_user_following_playlist_4);
            albumTitle = (TextView) itemView.findViewById(R.id.album_name_user_following_playlist);
            artistName = (TextView) itemView.findViewById(R.id.artist_name_user_following_playlist);
            imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_user_following_playlist);
            imageFlecha = (ImageView) itemView.findViewById(R.id.image_flecha_user_following_playlist);
        }
    }
}
