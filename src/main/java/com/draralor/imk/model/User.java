/*
 * Models a user profile that Gson fills from server JSON and that is saved to and restored from
 * the app's key-value storage. loadSharedPreference reads each profile key, decrypts the password
 * and rebuilds a User with the long constructor, then restores promotions from stored JSON.
 * saveSharedPreference writes the same data through one DiskUtility builder, commits it with a
 * single apply, then refreshes crash-reporting keys. Several getters derive values instead of
 * returning a field: the id falls back from the numeric userId to user_id, and the Facebook id may
 * be parsed out of user_photo and cached.
 */
package com.draralor.imk.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.profile.model.Game;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Instrumented
public class User implements Serializable {

    /**
     * Storage key for the promotions array, kept as Gson JSON by saveSharedPreference and parsed
     * back in loadSharedPreference.
     */
    private static final String PREF_AVAILABLE_PROMOTIONS = "promotions_user";
    private static final String GROUP_ID_SP_KEY = "groupIdKey";
    private static final String IS_MANAGER_GROUP_SP_KEY = "isManagerGroupKey";

    private int userId;
    private String facebookId;
    private String facebookPicture;

    /**
     * Gson reads this from either "name" or "user_firstname" and writes it as "name"; secName
     * below works the same way with "user_lastname".
     */
    @SerializedName(
            alternate = "user_firstname",
            value = "name"
    )
    private String name;

    @SerializedName(
            alternate = "user_lastname",
            value = "secName"
    )
    private String secName;

    private String email;
    private String borndate;
    private String sex;
    private String password;
    private String user_name;
    private String user_id;
    private String user_photo;
    private String netUserType;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("is_manager_group")
    private boolean isManagerGroup;
    /**
     * Gson fills this from the JSON key "num_follows"; apart from that, only setNum_followings
     * changes it.
     */
    @SerializedName("num_follows")
    private int num_followings;
    private int num_followers;
    /**
     * Kept as text: the constructor and setPublic store "true" or "false", and isPublic() turns
     * the text back into a boolean.
     */
    private String isPublic;
    private boolean isFollowing;
    private String user_country;
    private String user_city;
    private String social_id;
    private ArrayList<Game> games;
    private boolean onBoarding;

    public static String extractFacebookId(String facebookUrl) {
        String facebookId;

        try {
            Pattern pattern = Pattern.compile("[\\D]*/([\\d]*)/[\\D]*");
            Matcher matcher = pattern.matcher(facebookUrl);
            matcher.find();

            facebookId = matcher.group(1);

        } catch (IllegalStateException e) {
            facebookId = "";
            String msg = "nao foi possivel encontrar o facebookID na URL: ";
            GeneralLog.e("fenroFenFacebookUrl", msg + facebookUrl);
        }

        return facebookId;
    }

    /**
     * An empty or null id gives "". Otherwise the result is a Graph picture URL sized 500x500 with
     * a c parameter set to the current time in milliseconds, so calls made at different moments
     * return different URLs.
     */
    public static String getFacebookURL(String facebookId) {
        StringBuilder facebookURL = new StringBuilder();

        if (Util.isNotEmpty(facebookId)) {
            facebookURL.append("https://graph.facebook.com/").append(facebookId);
            facebookURL.append("/picture?width=500&height=500");
            facebookURL.append("&c=").append(System.currentTimeMillis());
        }

        return facebookURL.toString();
    }

    /**
     * The stored id string goes into the constructor's user_id slot, so the int userId stays 0 and
     * getUserId() returns that string. Missing keys give "" for text, false for the manager flag
     * and true for public. Promotions default to null instead, so an absent key skips parsing and
     * leaves promotions unset.
     */
    public static User loadSharedPreference(Context context) {
        AbstractsDisk abstractsDisk = DiskUtility.getInstance();

        boolean isManagerGroup = abstractsDisk.getValueDataStorage(
                context,
                IS_MANAGER_GROUP_SP_KEY,
                false
        );
        boolean isPublic = abstractsDisk.getValueDataStorage(
                context,
                "profile_isPublicBoolean",
                true
        );

        String borndate = abstractsDisk.getValueDataStorage(context, "profile_borndate", "");
        String email = abstractsDisk.getValueDataStorage(context, "profile_email", "");
        String facebookId = abstractsDisk.getValueDataStorage(context, "profile_facebook_id", "");
        String name = abstractsDisk.getValueDataStorage(context, "profile_name", "");
        String netUserType = abstractsDisk.getValueDataStorage(context, "netUserType", "");
        String password = abstractsDisk.getValueDataStorage(context, "profile_password", "");
        String promotions = abstractsDisk.getValueDataStorage(context, PREF_AVAILABLE_PROMOTIONS, null);
        String secName = abstractsDisk.getValueDataStorage(context, "profile_secName", "");
        String sex = abstractsDisk.getValueDataStorage(context, "profile_sex", "");
        String userId = abstractsDisk.getValueDataStorage(context, "profile_user_id", "");
        String socialId = abstractsDisk.getValueDataStorage(context, "social_id", "");

        String groupId = abstractsDisk.getValueDataStorage(context, GROUP_ID_SP_KEY, "");

        boolean onBoarding = abstractsDisk.getBooleanValueDataStorage(context, "profile_artist_top");
        String hashedId = abstractsDisk.getValueDataStorage(context, "profile_hashedId");

        // Older installs may hold the password unencrypted
        String decrypt = Encrypt.decryptMessage(password);
        // If decryption yields nothing, the stored text is used as it is, so both encrypted and
        // plain values load.
        password = TextUtils.isEmpty(decrypt) ? password : decrypt;

        User user = new User(userId, facebookId, name, secName, email,
                borndate, sex, "", 0, isPublic, false, "", "",
                password, socialId, groupId, isManagerGroup, netUserType, onBoarding, hashedId);

        // The JSON is parsed only when the key exists; a parsed null also leaves promotions unset.
        AvailablePromotions[] availablePromotions = promotions == null ? null
                : GsonInstrumentation.fromJson(new Gson(), promotions, AvailablePromotions[].class);

        if (availablePromotions != null)
            user.setAvailablePromotions(availablePromotions);

        return user;
    }

    /**
     * An explicit facebookId wins. Otherwise the id is parsed from user_photo and stored in
     * facebookId, so later calls skip parsing unless the parse gave "".
     */
    public String getFacebookId() {
        if (Util.isNotEmpty(facebookId)) {
            return facebookId;
        }

        if (Util.isNotEmpty(user_photo)) {
            facebookId = extractFacebookId(user_photo);
            return facebookId;
        }

        return "";
    }

    /**
     * A non-empty user_name wins; otherwise the first and second names are joined by one space.
     */
    public String getFullName() {
        if (Util.isNotEmpty(user_name)) {
            return user_name;
        } else {
            return name + " " + secName;
        }
    }

    /**
     * The int id counts only when positive: 42 gives "42", while 0 or a negative value falls back
     * to user_id, and then to "".
     */
    public String getUserId() {
        String id = userId > 0 ? String.valueOf(userId) : "";

        if (id.isEmpty()) {
            if (Util.isNotEmpty(user_id)) {
                id = user_id;
            } else {
                id = "";
            }
        }
        return id;
    }

    /**
     * Checks name, then email, then user_name, skipping each one that is null or empty.
     */
    public String getUserNameOrEmail() {
        if (name != null && !name.isEmpty()) {
            return name;
        } else if (email != null && !email.isEmpty()) {
            return email;
        } else if (user_name != null && !user_name.isEmpty()) {
            return user_name;
        } else {
            return "";
        }
    }

    /**
     * Null or empty text means public; anything else goes through Boolean.parseBoolean, so "TRUE"
     * gives true and "yes" gives false.
     */
    public boolean isPublic() {
        return Util.isNotEmpty(isPublic) ? Boolean.parseBoolean(isPublic) : true;
    }

    /**
     * Null fields are skipped, so whatever was stored earlier under those keys stays in place.
     * Nothing reaches storage until apply() at the end.
     */
    public void saveSharedPreference(@NonNull Context context) {
        DiskUtility.Builder diskBuilder = new DiskUtility.Builder(context);
        diskBuilder.putString("profile_user_id", getUserId());

        if (name != null)
            diskBuilder.putString("profile_name", name);

        if (secName != null)
            diskBuilder.putString("profile_secName", secName);

        if (email != null)
            diskBuilder.putString("profile_email", email);

        if (borndate != null)
            diskBuilder.putString("profile_borndate", borndate);

        if (sex != null)
            diskBuilder.putString("profile_sex", sex);

        if (hashedId != null)
            diskBuilder.putString("profile_hashedId", hashedId);

        // Always written, so a null id replaces any earlier stored id with "".
        String fbId = facebookId == null ? "" : facebookId;
        diskBuilder.putString("profile_facebook_id", fbId);

        // Skipped when the text is empty, which leaves the stored flag, or load's default of true,
        // in effect.
        if (Util.isNotEmpty(isPublic))
            diskBuilder.putBoolean("profile_isPublicBoolean", isPublic());

        diskBuilder.putBoolean("profile_artist_top", onBoarding);

        if (password != null) {
            // If encryptMessage returns null, the raw password is stored; loadSharedPreference
            // accepts either form.
            String encrypt = Encrypt.encryptMessage(password);

            if (encrypt == null) {
                diskBuilder.putString("profile_password", password);
            } else {
                diskBuilder.putString("profile_password", encrypt);
            }
        }

        if (availablePromotions != null) {
            String promotionJson = GsonInstrumentation.toJson(
                    new Gson(),
                    availablePromotions
            );

            diskBuilder.putString(PREF_AVAILABLE_PROMOTIONS, promotionJson);
            // Saving promotions also sets three promotion flags through PromotionsUtils rather
            // than through this builder.
            PromotionsUtils.setValueDataStorage(context, "CP_SHOWED_INITIAL_PROMO_KEY", true);
            PromotionsUtils.setValueDataStorage(context, "CP_HAS_PROMOTION_KEY", true);
            PromotionsUtils.setValueDataStorage(context, "seMostroImeiPromo", false);
        }

        if (social_id != null) {
            diskBuilder.putString("social_id", social_id);
        }

        if (groupId != null) {
            diskBuilder.putString(GROUP_ID_SP_KEY, groupId);
        }

        diskBuilder.putBoolean(IS_MANAGER_GROUP_SP_KEY, isManagerGroup);

        // Commits every batched put together; crash-reporting keys are refreshed only after that.
        diskBuilder.apply();

        MyApplication.updateCrashReportingKeys(context);
    }

    /**
     * Source-retention annotation that groups three string constants; the annotation is dropped at
     * compile time, but its constants stay usable as ordinary static fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType {

        String ANONYMOUS = "Anonimo";
        String FREE = "Gratis";
        String UNLIMITED = "Ilimitado";
    }

    /**
     * Written as JSON under PREF_AVAILABLE_PROMOTIONS only when non-null.
     */
    private AvailablePromotions[] availablePromotions;
    /**
     * Saved under "profile_hashedId" and read back with the one-argument getValueDataStorage.
     */
    private String hashedId;

    public User() {
    }

    /**
     * The boolean isPublic is stored as text. The int userId, user_name, games and promotions are
     * not set here, so getUserId() relies on the user_id argument.
     */
    public User(String user_id, String facebookId, String name, String secName,
                String email, String borndate, String sex, String user_photo,
                int num_followers, boolean isPublic, boolean isFollowing,
                String user_country, String user_city, String password,
                String social_id, String groupId, boolean isManagerGroup,
                String netUserType, boolean onBoarding, String hashedId) {
        this.borndate = borndate;
        this.email = email;
        this.facebookId = facebookId;
        this.groupId = groupId;
        this.isFollowing = isFollowing;
        this.isManagerGroup = isManagerGroup;
        this.isPublic = String.valueOf(isPublic);
        this.name = name;
        this.netUserType = netUserType;
        this.num_followers = num_followers;
        this.password = password;
        this.secName = secName;
        this.sex = sex;
        this.social_id = social_id;
        this.user_city = user_city;
        this.user_country = user_country;
        this.user_id = user_id;
        this.user_photo = user_photo;
        this.onBoarding = onBoarding;
        this.hashedId = hashedId;
    }

    /**
     * Sets only the promotions; every other field keeps its default.
     */
    public User(AvailablePromotions[] availablePromotions) {
        this.availablePromotions = availablePromotions;
    }

    /**
     * This method, saveEmail, saveGender, saveName, saveSecName and saveUserId each write one key
     * that loadSharedPreference reads. They go straight through the DiskUtility singleton and need
     * no User instance.
     */
    public static void saveBornDate(Context context, String borndate) {
        DiskUtility.getInstance().setValueDataStorage(
                context,
                "profile_borndate",
                borndate
        );
    }

    public static void saveEmail(Context context, String email) {
        DiskUtility.getInstance().setValueDataStorage(
                context,
                "profile_email",
                email
        );
    }

    public static void saveGender(Context context, String sex) {
        DiskUtility.getInstance().setValueDataStorage(
                context,
                "profile_sex",
                sex
        );
    }

    public static void saveName(Context context, String name) {
        DiskUtility.getInstance().setValueDataStorage(
                context,
                "profile_name",
                name
        );
    }

    public static void saveSecName(Context context, String secName) {
        DiskUtility.getInstance().setValueDataStorage(
                context,
                "profile_secName",
                secName
        );
    }

    private static void saveSocialId(Context context, String socialId) {
        DiskUtility.getInstance().setValueDataStorage(
                context,
                "profile_social_id",
                socialId
        );
    }

    public static void saveUserId(Context context, String userId) {
        DiskUtility.getInstance().setValueDataStorage(
                context,
                "profile_user_id",
                userId
        );
    }

    /**
     * Does nothing for a null login; otherwise only the social id from the login is stored.
     */
    public static void saveUserValues(Context context, ProfileLogin profileLogin) {
        if (profileLogin == null) return;
        saveSocialId(context, profileLogin.social_id);
    }

    public AvailablePromotions[] getAvailablePromotions() {
        return availablePromotions;
    }

    public String getBorndate() {
        return borndate;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<Game> getGames() {
        return games;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHashedId() {
        return hashedId;
    }

    public String getName() {
        return name;
    }

    public String getNetUserType() {
        return netUserType;
    }

    public int getNum_followers() {
        return num_followers;
    }

    public int getNum_followings() {
        return num_followings;
    }

    public String getPassword() {
        return password;
    }

    public String getSecName() {
        return secName;
    }

    public String getSex() {
        return sex;
    }

    public String getSocialId() {
        return social_id;
    }

    /**
     * Unlike getUser_photo, returns the Graph picture URL built from getFacebookId(), or "" when
     * no id is found. As a side effect, it may cache a parsed id.
     */
    public String getUserPhoto() {
        return (User.getFacebookURL(getFacebookId()));
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    /**
     * Goes through getFacebookId(), so it may parse user_photo and cache the result.
     */
    public boolean hasFacebookId() {
        return !getFacebookId().isEmpty();
    }

    /**
     * Looks only at the first name, not at secName or user_name.
     */
    public boolean hasFullName() {
        return Util.isNotEmpty(name);
    }

    public boolean hasOnBoarding() {
        return onBoarding;
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(password);
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isManagerGroup() {
        return isManagerGroup;
    }

    public void setAvailablePromotions(AvailablePromotions[] availablePromotions) {
        this.availablePromotions = availablePromotions;
    }

    public void setBorndate(String borndate) {
        this.borndate = borndate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFacebookPicture(String facebookPicture) {
        this.facebookPicture = facebookPicture;
    }

    public void setGames(ArrayList<Game> games) {
        this.games = games;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHasOnBoarding(boolean onBoarding) {
        this.onBoarding = onBoarding;
    }

    public void setManagerGroup(boolean managerGroup) {
        isManagerGroup = managerGroup;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum_followers(int num_followers) {
        this.num_followers = num_followers;
    }

    public void setNum_followings(int num_followings) {
        this.num_followings = num_followings;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = String.valueOf(isPublic);
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    /**
     * Builds a JSON-shaped string by concatenation, putting every value in quotes, including
     * numbers and booleans. It leaves out netUserType, groupId, isManagerGroup, num_followings,
     * games, onBoarding, promotions and hashedId.
     */
    @NonNull
    @Override
    public String toString() {
        return "{" + "\"userId\":\"" + userId + "\", " +
                "\"facebookId\":\"" + facebookId + "\", " +
                "\"facebookPicture\":\"" + facebookPicture + "\", " +
                "\"name\":\"" + name + "\", " +
                "\"secName\":\"" + secName + "\", " +
                "\"email\":\"" + email + "\", " +
                "\"borndate\":\"" + borndate + "\", " +
                "\"sex\":\"" + sex + "\", " +
                "\"password\":\"" + password + "\", " +
                "\"user_name\":\"" + user_name + "\", " +
                "\"user_id\":\"" + user_id + "\", " +
                "\"user_photo\":\"" + user_photo + "\", " +
                "\"num_followers\":\"" + num_followers + "\", " +
                "\"isPublic\":\"" + isPublic + "\", " +
                "\"isFollowing\":\"" + isFollowing + "\", " +
                "\"user_country\":\"" + user_country + "\", " +
                "\"user_city\":\"" + user_city + "\", " +
                "\"social_id\":\"" + social_id + "\"" + "}";
    }

}
