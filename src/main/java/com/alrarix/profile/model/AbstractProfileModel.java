/*
 * Shared profile-model logic for both own and other profiles. It reads the viewed user's id from
 * the Bundle, keeps the loaded User and builds display text from it and the ApaMetadata strings.
 * Game data comes from the user's game list; the default-type entry is cached in gameDefault until
 * setUserData replaces the user. Image loading tries the Facebook photo first, then the bundle or
 * user photo, then a generated avatar.
 */
package com.alrarix.profile.model;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alrarix.imagemanager.interfaces.ImageCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.R;
import com.alrarix.profile.contract.BaseProfileMVP;
import com.alrarix.repository.UserRepositoryImpl;
import com.alrarix.repository.interfaces.UserRepository;
import com.alrarix.utils.UserNameUtil;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import org.json.JSONObject;

public abstract class AbstractProfileModel implements BaseProfileMVP.Model {

  /**
   * Bundle key holding the viewed user's id; getUserId reads it.
   */
  public static String BUNDLE_SOCIAL = "idPerfil";
  /**
   * Optional bundle key whose value, when present, overrides the user's own photo URL.
   */
  private static final String BUNDLE_URL_VIP_IMAGE = "urlVipImage";
  protected ApaMetadata apaMetadata;
  protected Context context;
  protected Bundle bundle;
  protected UserRepository userRepository;
  protected User user;
  /**
   * Cached result of getDefaultGame; null means it has not been looked up yet for the current
   * user.
   */
  private Game gameDefault;

  /**
   * The repository and metadata are fixed at construction, while the user arrives later through
   * setUserData.
   */
  public AbstractProfileModel(Context context, Bundle bundle) {
    this.context = context;
    this.bundle = bundle;
    this.apaMetadata = ApaManager.getInstance().getMetadata();
    userRepository = new UserRepositoryImpl(context);
  }

  /**
   * Linear scan for the entry whose type is Game.TYPE_DEFAULT. When none matches it returns an
   * empty Game, so callers always get a non-null value. user and its game list must be non-null,
   * which getLastGame guarantees by checking hasValidGame first.
   */
  private Game getDefaultGame() {
    for (Game game : user.getGames()) {
      if (game.getType().equals(Game.TYPE_DEFAULT)) {
        return game;
      }
    }
    return new Game();
  }

  /**
   * Loads the URL from getUrlVipImage over an avatar placeholder. Only a failed load triggers the
   * fallback.
   */
  private void getUserImg(ImageView profileImage) {
    ImageManager.getInstance().setImageWithCallback(getUrlVipImage(), ImageManager.getInstance()
        .resourceIdToDrawable(R.drawable.cm_placeholder_avatar), new ImageCallback() {
      @Override
      public void onLoaded() {

      }

      @Override
      public void onFail(Throwable error) {
        // The owner gets the picture stored for the logged-in profile; other users get one built
        // from their photo URL and name.
        if (isOwner()) {
          UserNameUtil.Companion.loadImageProfile(profileImage);
        } else {
          // Prefers userPhoto and falls back to user_photo only when the former is empty.
          String photoUrl =
              Util.isEmpty(user.getUserPhoto()) ? user.getUser_photo() : user.getUserPhoto();
          UserNameUtil.Companion.loadOtherImageProfile(photoUrl, user.getName(), profileImage);
        }
      }
    }, profileImage);
  }

  /**
   * First tier of the image chain: the Facebook-linked photo is tried only for users with a
   * Facebook id. A failure or a missing id falls through to getUserImg.
   */
  private void setCover(ImageView profileImage) {
    if (user.hasFacebookId()) {
      ImageManager.getInstance().setImageWithCallback(user.getUserPhoto(),
          ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_avatar),
          new ImageCallback() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onFail(Throwable error) {
              getUserImg(profileImage);
            }
          }, profileImage);
    } else {
      getUserImg(profileImage);
    }
  }

  /**
   * Changes only the in-memory count, so getUserFollowers reflects a follow at once; a null user
   * is ignored.
   */
  @Override
  public void addFollowers() {
    if (user != null) {
      this.user.setNum_followers(user.getNum_followers() + 1);
    }
  }

  /**
   * Points earned inside the current level. Example: 250 points with a level minimum of 200 gives
   * 50.
   */
  @Override
  public int getCurrentPoints() {
    if (hasValidGame()) {
      return getLastGame().getPoints() - getLastGame().getLevel().getMin();
    }
    return 0;
  }

  /**
   * Maps a profile-menu option code to its metadata message key; any other code returns an empty
   * string.
   */
  @Override
  public String getIncompleteDataMessage(int optionMenu) {
    String message = "";

    // option codes of the profile menu
    switch (optionMenu) {
      case 93:
        message = getApaText("dialog_incomplete_data_create_lists");
        break;
      case 4:
        message = getApaText("dialog_incomplete_data_follow_lists");
        break;
      case 3:
        // This text is passed through Html.fromHtml and then flattened to a String, which drops
        // its markup.
        message = String.valueOf(Html.fromHtml(getApaText("dialog_incomplete_data_follow_users")));
        break;
      // Three codes share one share-related message.
      case 100:
      case 101:
      case 102:
        message = getApaText("dialog_incomplete_data_share");
        break;
      case 7:
        message = getApaText("dialog_incomplete_single_song_download");
        break;
      case 35:
        message = getApaText("dialog_incomplete_data_edit_lists");
        break;
      case 1004:
        message = getApaText("dialog_incomplete_add_playlist");
        break;

    }
    return message;
  }

  /**
   * Computes the default game lazily and reuses it until setUserData clears the cache. Without
   * games it returns a new empty Game each call, which is never cached.
   */
  public Game getLastGame() {
    if (hasValidGame()) {
      if (gameDefault == null) {
        gameDefault = getDefaultGame();
      }
      return gameDefault;
    }
    return new Game();
  }

  @Override
  public String getLevel() {
    if (hasValidGame()) {
      // Example: level number 3 produces the text_level string followed by "  3 - ".
      return apaMetadata.getString("text_level") + "  " + getLevelFromAPA() + " - ";
    }
    return "";
  }

  /**
   * Looks up the level config JSON for the current level number, reads its "titulo" value, then
   * uses that as another metadata key. Any failure, including a null config or a missing key,
   * gives an empty string.
   */
  @Override
  public String getLevelName() {
    try {
      JSONObject jsonObject = apaMetadata.getGameLevelConfig(getLevelFromAPA());
      return apaMetadata.getString(jsonObject.getString("titulo"));
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Span of the current level, used with getCurrentPoints as a progress pair. Example: max 300 and
   * min 200 give 100.
   */
  @Override
  public int getMaxPoints() {
    if (hasValidGame()) {
      return getLastGame().getLevel().getMax() - getLastGame().getLevel().getMin();
    }
    return 0;
  }

  /**
   * True only when the bundle id equals the logged-in user's stored id; a missing id gives false.
   */
  @Override
  public boolean isOwner() {
    String idUser = getUserId();
    return idUser != null && idUser.equals(User.loadSharedPreference(context).getUserId());
  }

  /**
   * In-memory counterpart of addFollowers; a null user is ignored.
   */
  @Override
  public void removeFollowers() {
    if (user != null) {
      this.user.setNum_followers(user.getNum_followers() - 1);
    }
  }

  /**
   * Skipped when no user is loaded yet, since every tier of the image chain reads user fields.
   */
  @Override
  public void setImage(ImageView profileImage) {
    if (user != null) {
      setCover(profileImage);
    }
  }

  /**
   * @return last level of current game
   */
  private String getLevelFromAPA() {
    // Returns an empty string when there are no games, so the level texts degrade to blanks.
    return hasValidGame() ? String.valueOf(getLastGame().getLevel().getNumber()) : "";
  }

  /**
   * Needs a non-null user when the bundle lacks the override key.
   */
  private String getUrlVipImage(){
    return null != bundle && bundle.containsKey(BUNDLE_URL_VIP_IMAGE) ? bundle.getString(BUNDLE_URL_VIP_IMAGE) : user.getUser_photo();
  }

  /**
   * Passes the repository result straight through without storing it; setUserData is a separate
   * step.
   */
  @Override
  public void fetchUserDetail(String userId, @NonNull GenericCallback<User> userGenericCallback,
                              @NonNull ErrorCallback errorCallback) {
    userRepository.getUserInfo(userId, new UserRepository.UserInfoCallback<User>() {
      @Override
      public void onSuccess(User user) {
        userGenericCallback.onSuccess(user);
      }

      @Override
      public void onError(Throwable throwable) {
        errorCallback.onError(throwable);
      }
    });
  }

  /**
   * Reads from the ApaManager singleton on every call rather than the apaMetadata field captured
   * in the constructor.
   */
  public String getApaText(String key) {
    return ApaManager.getInstance().getMetadata().getString(key);
  }

  @Override
  public String getErrorInvalid() {
    return apaMetadata.getString("alert_perfil_no_name");
  }

  @Override
  public String getLabelEdit() {
    return apaMetadata.getString("text_edit_profile");
  }

  @Override
  public String getLabelPoints() {
    return apaMetadata.getString("text_points") + " : ";
  }

  @Override
  public String getLabelSave() {
    return apaMetadata.getString("text_save_profile");
  }

  @Override
  public String getTextPoints() {
    // Total points of the default game, as a string, or empty without games.
    return hasValidGame() ? String.valueOf(getLastGame().getPoints()) : "";
  }

  @Override
  public String getTitleFragment() {
    return apaMetadata.getString(isOwner() ? "title_view_my_profile" : "user_perfil");
  }

  /**
   * Pads the count for display, for example 12 becomes " 12 ".
   */
  @Override
  public String getUserFollowers() {
    return user != null ? " " + user.getNum_followers() + " " : " 0 ";
  }

  /**
   * Appends a separator after the count, for example 5 becomes " 5 | ".
   */
  @Override
  public String getUserFollowing() {
    return user != null ? " " + user.getNum_followings() + " | " : " 0 |";
  }

  /**
   * Null when there is no bundle or the key is absent, which hasUserId and isOwner both handle.
   */
  @Override
  public String getUserId() {
    return bundle != null && bundle.containsKey(BUNDLE_SOCIAL) ?
        bundle.getString(BUNDLE_SOCIAL) :
        null;
  }

  /**
   * For other users this dereferences user, so the user must be set first.
   */
  @Override
  public String getUserName() {
    return isOwner() ? UserNameUtil.Companion.getUserName() : UserNameUtil.Companion
        .getOtherUserName(user.getName());
  }

  @Override
  public boolean hasUserId() {
    return !Util.isEmpty(getUserId());
  }

  /**
   * Guard used by every game-derived getter, which return 0, an empty string or an empty Game when
   * it is false.
   */
  @Override
  public boolean hasValidGame() {
    return user != null && user.getGames() != null && user.getGames().size() > 0;
  }

  /**
   * Reads a boolean flag from disk storage through the application context.
   */
  public boolean isNetUser() {
    return DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(),
        "isNetUserLogged");
  }

  @Override
  public void sendScreenName() {
    FirebaseEngagement.sendScreen(context, "user_profile");
  }

  /**
   * Clearing gameDefault makes getLastGame look up the new user's default game instead of
   * returning the previous one.
   */
  @Override
  public void setUserData(User user) {
    this.user = user;
    this.gameDefault = null;
  }

  @Override
  public boolean userHasCompleteData() {
    return UserUtils.userHasCompleteData(context);
  }
}
