/*
 * Renders one social activity row: onBind sets the image, then the text, then the click handlers.
 * The text is an HTML string built from localized fragments, looked up by key in ApaManager's
 * metadata, with entity names wrapped in bold tags. isOwner decides between owner wording and
 * other-profile wording, and the result is parsed with Html.fromHtml. Items without entity
 * metadata get a placeholder image and empty text, except register_user, which still gets text.
 * Row clicks reach the listener only when metadata exists, while image clicks are forwarded
 * without that check.
 */
package com.alrarix.profile.view.adapter.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.R;
import com.alrarix.profile.contract.ActivitiesSocialClickListener;
import com.alrarix.profile.model.ActivitySocial;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.ui.adapter.BaseViewHolder;
import com.alrarix.utils.UserNameUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draralor.imk.utils.Util;

public class ActivityItemViewHolder extends BaseViewHolder<ActivitySocial, ActivitiesSocialClickListener> {

    private RelativeLayout root;
    private RoundedImageView imageView;
    private TextView txtData;
    /**
     * Set once by the adapter; true selects getTextProfile and false selects getTextOtherProfile.
     */
    private final boolean isOwner;


    /**
     * setUpViews must run here because onBind uses root, imageView and txtData without checking
     * them.
     */
    public ActivityItemViewHolder(@NonNull View itemView, boolean isOwner, ActivitiesSocialClickListener listener) {
        super(itemView, listener);
        this.isOwner = isOwner;
        setUpViews();
        setFontFace();
    }

    /**
     * Builds the wording shown on someone else's profile by switching on the activity type string.
     * Most cases append a localized prefix and then the bold entity text, read straight from
     * getMetaDatas(), so the caller must already have checked that metadata exists. setData calls
     * this only when metadata exists or the type is register_user, and that case uses just
     * getUserName and a fragment.
     */
    private String getTextOtherProfile(ActivitySocial activitySocial) {
        StringBuilder builder = new StringBuilder();
        switch (activitySocial.getType()) {
            // Example: a follow_playlist item whose playlist details name is N and title is T
            // yields "N " + the other_followList fragment + "<b>T</b>".
            case "playlist_was_followed":
            case "follow_playlist":
                builder.append(getUserName(activitySocial));
                builder.append(getSpace());
                builder.append(getApaText("other_followList"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            // Here the bold name comes first and the fragment after it.
            case "be_followed":
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                builder.append(getApaText("other_followMe"));
                break;
            case "favorite_album":
                builder.append(getApaText("other_favAlbum"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "favorite_artist":
                builder.append(getApaText("other_favArtist"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "favorite_radio":
                builder.append(getApaText("other_favRadio"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "favorite_track":
                builder.append(getApaText("other_favSong"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "register_user":
                builder.append(getUserName(activitySocial));
                builder.append(getApaText("other_register"));
                break;
            case "subscribe_monthly_plan":
                builder.append(getApaText("subscribe_monthly_plan_other"));
                break;
            case "subscribe_weekly_plan":
                builder.append(getApaText("subscribe_weekly_plan_other"));
                break;
            case "playlist_append_track":
                builder.append(getApaText("other_addSong"));
                // If the metadata is not a MetadataPlaylist, only the prefix is shown; a missing
                // track gives a bold space in place of its name.
                if (activitySocial.getEntity().getMetaDatas() instanceof MetadataPlaylist) {
                    MetadataPlaylist metadataPlaylist = (MetadataPlaylist) activitySocial.getEntity().getMetaDatas();
                    builder.append(getBold(metadataPlaylist.getTrack() != null ? metadataPlaylist.getTrack().getName() : getSpace()));
                    builder.append(getApaText("toList"));
                    builder.append(getSpace());
                    builder.append(metadataPlaylist.getName());
                }
                break;
            case "add_facebook":
                builder.append(getApaText("add_facebook_other"));
                break;
            case "follow_user":
                builder.append(getApaText("other_followTo"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "play_track":
                builder.append(getApaText("other_liseningSong"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            // Unknown types show only the bold entity text.
            default:
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
        }

        return builder.toString();
    }

    /**
     * Returns the playlist details name only when the entity exists and its type is exactly
     * "playlist", in which case the metadata is cast to MetadataPlaylist. Any other entity, or a
     * null entity or type, yields an empty string.
     */
    private String getUserName(ActivitySocial activitySocial) {
        String userName = "";
        if ((activitySocial.getEntity() != null && activitySocial.getEntity().getType() != null)
                && activitySocial.getEntity().getType().equals("playlist")) {
            MetadataPlaylist metadataPlayList = (MetadataPlaylist) activitySocial.getEntity().getMetaDatas();
            userName = metadataPlayList.getDetails().getName();
        }
        return userName;
    }

    /**
     * Owner wording, with the same structure as getTextOtherProfile but different keys. Here
     * register_user has no user name, while the two subscription cases start with getUserName,
     * which is empty unless the entity is a playlist.
     */
    private String getTextProfile(ActivitySocial activitySocial) {
        StringBuilder builder = new StringBuilder();
        switch (activitySocial.getType()) {
            case "playlist_was_followed":
            case "follow_playlist":
                builder.append(getApaText("followList"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "be_followed":
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                builder.append(getApaText("followMe"));
                break;
            case "favorite_album":
                builder.append(getApaText("favAlbum"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "favorite_artist":
                builder.append(getApaText("favArtist"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "favorite_radio":
                builder.append(getApaText("favRadio"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "favorite_track":
                builder.append(getApaText("favSong"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "register_user":
                builder.append(getApaText("user_register"));
                break;
            case "subscribe_monthly_plan":
                builder.append(getUserName(activitySocial));
                builder.append(getApaText("subscribe_monthly_plan"));
                break;
            case "subscribe_weekly_plan":
                builder.append(getUserName(activitySocial));
                builder.append(getApaText("subscribe_weekly_plan"));
                break;
            case "playlist_append_track":
                builder.append(getApaText("addSong"));
                if (activitySocial.getEntity().getMetaDatas() instanceof MetadataPlaylist) {
                    MetadataPlaylist metadataPlaylist = (MetadataPlaylist) activitySocial.getEntity().getMetaDatas();
                    builder.append(getBold(metadataPlaylist.getTrack() != null ? metadataPlaylist.getTrack().getName() : getSpace()));
                    builder.append(getApaText("toList"));
                    builder.append(getSpace());
                    builder.append(metadataPlaylist.getName());
                }
                break;
            case "add_facebook":
                builder.append(getApaText("add_facebook"));
                break;
            case "follow_user":
                builder.append(getApaText("followTo"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            case "play_track":
                builder.append(getApaText("liseningSong"));
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
            default:
                builder.append(getBold((activitySocial.getEntity().getMetaDatas()).getText()));
                break;
        }

        return builder.toString();
    }

    @Override
    public void setFontFace() {

    }

    @Override
    public void tagItem(String flag) {

    }

    /**
     * Text is built only when metadata exists or the type is register_user. Otherwise it is set to
     * empty, so a reused holder does not keep an earlier row's text.
     */
    private void setData(ActivitySocial activitySocial) {
        String activityTextSocial;
        boolean hasMetadata = validateHasMetaData(activitySocial);

        if (hasMetadata || activitySocial.getType().equals("register_user")) {

            if (isOwner) {
                activityTextSocial = getTextProfile(activitySocial);
            } else {
                activityTextSocial = getTextOtherProfile(activitySocial);
            }

            // Html.fromHtml turns the <b> tags from getBold into bold spans; the fragment and
            // entity texts are parsed as HTML as well.
            txtData.setText(Html.fromHtml(activityTextSocial));

        } else {
            txtData.setText("");
        }
    }

    /**
     * Chooses the image by metadata presence first, then activity type, then entity type.
     * Subscriptions get the subscription placeholder, user entities a profile image, album and
     * artist favorites their own placeholders, and other entities the image URL from the metadata.
     * Every branch sets the oval shape, so a reused view takes the current item's shape.
     */
    private void setImage(ActivitySocial activitySocial) {
        if (validateHasMetaData(activitySocial)) {
            if (activitySocial.getType().equals("subscribe_weekly_plan") || activitySocial.getType().equals("subscribe_monthly_plan")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOval(false);
                imageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), com.draralor.imk.lib.R.drawable.suscription_placeholder));
            } else {
                if (activitySocial.getEntity().getType().equals("user")) {
                    // Users are drawn round, except add_facebook items, which stay square.
                    imageView.setOval(true);

                    if(activitySocial.getType().equals("add_facebook")){
                        imageView.setOval(false);
                    }

                    // Loads the profile picture through UserNameUtil, which is given only the
                    // view.
                    UserNameUtil.Companion.loadImageProfile(imageView);
                } else {

                    if (activitySocial.getType().equals("favorite_album")) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOval(false);
                        imageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cm_placeholder_album));
                    } else if (activitySocial.getType().equals("favorite_artist")) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOval(true);
                        imageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cm_placeholder_artist));
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOval(false);
                        // The URL comes from the metadata image; an empty result falls back to the
                        // playlist placeholder and no network load is made.
                        String url = ImageManager.getImageUrl(activitySocial.getEntity().getMetaDatas().getImage());
                        if (Util.isEmpty(url)) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cm_placeholder_playlist));
                        } else {
                            ImageManager.getInstance().loadImage(url, imageView);
                        }

                    }
                }
            }
        } else {

            // Without metadata, register_user shows a round avatar placeholder and every other
            // type a square playlist placeholder.
            if (activitySocial.getType().equals("register_user")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOval(true);
                imageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cm_placeholder_avatar));
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOval(false);
                imageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cm_placeholder_playlist));
            }
        }
    }

    /**
     * View ids come from the lib R class, while setImage's placeholders come from
     * com.alrarix.models.R; each must define the resources used.
     */
    private void setUpViews() {
        root = itemView.findViewById(com.draralor.imk.lib.R.id.root);
        imageView = itemView.findViewById(com.draralor.imk.lib.R.id.image_element);
        txtData = itemView.findViewById(com.draralor.imk.lib.R.id.text_data);
    }

    /**
     * Listeners are set again on each bind so they capture the current item. The metadata check
     * runs at click time; without metadata the click is only logged, with a new Exception
     * supplying a stack trace.
     */
    @Override
    public void onBind(ActivitySocial item, int position) {
        setImage(item);
        setData(item);
        root.setOnClickListener(view -> {
            if (validateHasMetaData(item)) {
                getListener().onActivitySocialClick(item);
            } else {
                GeneralLog.e("No metadata " + item.getId(), new Exception());
            }
        });

        // The image click has no metadata check and goes to onPlayedTrackClick for any item.
        imageView.setOnClickListener(view -> getListener().onPlayedTrackClick(item));
    }

    /**
     * Looks the key up in ApaManager's metadata on each call.
     */
    private String getApaText(String key) {
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    /**
     * Wraps text in <b> tags without escaping it; a null text becomes "null".
     */
    private String getBold(String text) {
        return "<b>" + text + "</b>";
    }

    private String getSpace() {
        return " ";
    }

    /**
     * Null-safe chain that is false for a null item, a null entity or null metadata; setData,
     * setImage and the row click all rely on it.
     */
    private boolean validateHasMetaData(ActivitySocial activitySocial) {
        return activitySocial != null && activitySocial.getEntity() != null &&
                activitySocial.getEntity().getMetaDatas() != null;
    }
}
