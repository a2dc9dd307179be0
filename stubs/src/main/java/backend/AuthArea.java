// Part of the back-end stand-in (see BackEndStandIn): sign-in and registration (login by e-mail, phone and SMS code, Facebook, password recovery, legal texts).
// It checks each call against the data file's users: a phone login sends the user's SMS code (a new
// number signs up with a fresh code), the code and passwords are compared with the stored ones, a
// registration adds a user (its validation link, validate-account, signs it in once), a recovery
// gives the user a temporary password that must be changed at the next login; an account signed in
// by its line merges into an e-mail account (profile/merge). Each login issues a token, kept in the user's entry ("token"), by which the calls
// after it (the profile, the subscription that follows the stored plan, the payment options, the
// artist onboarding) find their user. The carrier's header enrichment names the line in
// auth.heLine (none by default: no carrier here).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Random;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

final class AuthArea implements BackEndStandIn.Area {

    private final Random random = new Random();
    private BackEndStandIn standIn;

    @Override
    public void register(BackEndStandIn standIn) {
        this.standIn = standIn;
        standIn.on("/api/store/getStores", call -> stores());
        standIn.on("/api/store/terms", call -> legal(call, "terms"));
        standIn.on("/api/store/privacy", call -> legal(call, "privacy"));
        standIn.on("/api/appProfile/loginByMSISDN", this::loginByMsisdn);
        standIn.on("/v1/login", this::loginByEmail);
        standIn.on("/auth/v1/register", this::registerByEmail);
        standIn.on("/api/profile/loginFacebook", call -> {
            JsonObject user = find("facebookId", call.param("facebookId"));
            return user == null ? Reply.json(200, error("LOGIN_FAILED")) : Reply.json(200, login(user, true));
        });
        standIn.on("/api/profile/passwordRecovery", this::recover);
        standIn.on("/api/profile/changeTemporaryPassword", this::changeTemporaryPassword);
        standIn.on("/api/profile/loginWithRecoveryToken", call -> {
            JsonObject user = find("recoveryToken", call.param("token"));
            if (user == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("response", "error");
                answer.addProperty("code", "INVALID_RECOVERY_TOKEN");
                return Reply.json(400, answer);
            }
            user.remove("recoveryToken");
            return Reply.json(200, login(user, true));
        });
        standIn.on("/api/deepLogin/authenticate", call -> {
            JsonElement id = auth().getAsJsonObject("deepLogins").remove(String.valueOf(call.param("token")));
            JsonObject user = id == null ? null : find("id", id.getAsString());
            if (user == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "INVALID_DEEPLOGIN_TOKEN");
                return Reply.json(200, answer);
            }
            return Reply.json(200, login(user, true));
        });
        standIn.on("/api/profile/detail", call -> {
            JsonObject user = byToken(call);
            return user == null ? Reply.json(401, error("INVALID_TOKEN")) : Reply.json(200, detail(user));
        });
        BackEndStandIn.Route active = call -> {
            JsonObject user = byToken(call);
            if (user == null) {
                return Reply.json(401, error("INVALID_TOKEN"));
            }
            JsonArray answer = new JsonArray();
            answer.add(subscription(user));
            return Reply.json(200, answer);
        };
        standIn.on("/api/subscription/getActiveSubscriptionApi", active);
        // the carrier's provision of a line's plan: the same subscription, as the stored plan says
        standIn.on("/api/provisionSubscription/activeSubscriptionProvision", active);
        // the account-validation link of a registration's mail: its token validates the account once and signs it in
        standIn.on("/auth/v1/cm/validate-account", call -> {
            JsonObject user = find("validationToken", call.param("jwt"));
            if (user == null) {
                return Reply.json(400, PlansArea.mfwkError("INVALID_TOKEN", "invalid validation token"));
            }
            user.remove("validationToken");
            user.addProperty("validated", true);
            JsonObject response = new JsonObject();
            response.add("loginInfo", login(user, true));
            JsonObject answer = new JsonObject();
            answer.add("response", response);
            return Reply.json(200, answer);
        });
        standIn.on("/auth/v1/cm/validate-email", call -> {
            JsonObject availability = new JsonObject();
            availability.addProperty("isAvailable", find("email", call.param("email")) == null);
            JsonObject answer = new JsonObject();
            answer.add("response", availability);
            return Reply.json(200, answer);
        });
        standIn.on("/api/profile/merge/", this::merge);
        standIn.on("/api/payment/userPaymentOptions", call -> {
            JsonObject user = byToken(call);
            if (user == null) {
                return Reply.json(401, error("INVALID_TOKEN"));
            }
            JsonObject payment = new JsonObject();
            JsonObject plan = user.getAsJsonObject("plan");
            payment.addProperty("current_payment_type", paid(user) && plan.has("paymentType") ? plan.get("paymentType").getAsString() : "");
            payment.addProperty("mobile", str(user, "phone"));
            JsonObject answer = new JsonObject();
            answer.add("user", payment);
            answer.add("store", new JsonObject());
            return Reply.json(200, answer);
        });
        // the task writes the path after the base URL's slash with one of its own
        BackEndStandIn.Route top = call -> {
            JsonArray artists = catalogue("artists");
            int start = Integer.parseInt(call.param("start"));
            int end = Math.min(artists.size(), start + Integer.parseInt(call.param("size")));
            JsonArray answer = new JsonArray();
            for (int i = start; i < end; i++) {
                answer.add(artistTop(artists.get(i).getAsJsonObject()));
            }
            return Reply.json(200, answer);
        };
        standIn.on("/api/artist/top", top);
        standIn.on("/api//artist/top", top);
        standIn.on("/api/favorites/addArtists", this::addArtists);
        standIn.on("/api/favorites/list_artist", call -> {
            JsonObject user = byToken(call);
            if (user == null) {
                return Reply.json(401, error("INVALID_TOKEN"));
            }
            JsonArray answer = new JsonArray();
            for (JsonElement id : user.has("favoriteArtists") ? user.getAsJsonArray("favoriteArtists") : new JsonArray()) {
                JsonObject artist = findArtist(id.getAsString());
                JsonObject favourite = new JsonObject();
                favourite.addProperty("artistId", str(artist, "id"));
                favourite.addProperty("name", str(artist, "name"));
                favourite.addProperty("picture", str(artist, "image"));
                answer.add(favourite);
            }
            return Reply.json(200, answer);
        });
        standIn.on("/api/profile/artistsandsimilars", this::recommendations);
        standIn.on("/api/profile/onboarding", this::onboarding);
    }

    private JsonObject auth() {
        return standIn.data().getAsJsonObject("auth");
    }

    private JsonArray catalogue(String block) {
        return standIn.data().getAsJsonObject("catalogue").getAsJsonArray(block);
    }

    private static JsonObject error(String code) {
        return BackEndStandIn.error(code);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject find(String key, String value) {
        return standIn.findUser(key, value);
    }

    private JsonObject byToken(Call call) {
        return find("token", call.header("Authentication"));
    }

    /** The store of the data's country with this ISO code (the first country for an unknown one). */
    static JsonObject country(BackEndStandIn standIn, String iso) {
        for (JsonElement e : standIn.data().getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "isoCountryCode").equalsIgnoreCase(iso)) {
                return e.getAsJsonObject();
            }
        }
        return standIn.data().getAsJsonArray("countries").get(0).getAsJsonObject();
    }

    /** Whether the plan the user's subscription follows (a family dependent's is the owner's) is paid. */
    private boolean paid(JsonObject user) {
        return PlansArea.isPaid(PlansArea.plan(standIn, user));
    }

    private Reply stores() {
        JsonObject answer = new JsonObject();
        JsonArray countries = standIn.data().getAsJsonArray("countries");
        for (int i = 0; i < countries.size(); i++) {
            JsonObject store = countries.get(i).getAsJsonObject().deepCopy();
            store.addProperty("plans", "{}");
            store.addProperty("order", i);
            answer.add(str(store, "id"), store);
        }
        return Reply.json(200, answer);
    }

    private Reply legal(Call call, String kind) {
        JsonObject texts = auth().getAsJsonObject("legal");
        String ct = String.valueOf(call.param("ct")).toUpperCase();
        JsonObject country = texts.has(ct) ? texts.getAsJsonObject(ct) : texts.getAsJsonObject("default");
        JsonObject answer = new JsonObject();
        answer.add(kind, country.get(kind));
        return Reply.json(200, answer);
    }

    /** The answer of a login: the profile with a new token and the subscription, and the store. */
    private JsonObject login(JsonObject user, boolean isLogin) {
        String token = "tok-" + str(user, "id") + "-" + Integer.toHexString(random.nextInt());
        user.addProperty("token", token);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", str(user, "id"));
        profile.addProperty("token", token);
        profile.addProperty("email", str(user, "email"));
        profile.addProperty("name", str(user, "firstName"));
        profile.addProperty("social_id", str(user, "facebookId"));
        profile.addProperty("response", "success");
        profile.addProperty("preview", !paid(user));
        JsonArray subscriptions = new JsonArray();
        subscriptions.add(subscription(user));
        subscriptions.addAll(PlansArea.addonSubscriptions(standIn, user));
        profile.add("subscriptions", subscriptions);
        JsonObject answer = new JsonObject();
        answer.add("profile", profile);
        answer.add("store", country(standIn, str(user, "country")));
        answer.addProperty("isLogin", isLogin);
        answer.addProperty("loginMethodSelected", user.has("phone") && !user.has("email") ? "MSISDN" : "EMAIL");
        return answer;
    }

    /**
     * The active subscription, as the stored plan (a family dependent's owner's, PlansArea.plan) or a
     * redeemed PIN code's plan while it lasts say: users without a paid stored plan are in preview; the product is the
     * plan's number (PlansArea's planProducts).
     */
    private JsonObject subscription(JsonObject user) {
        boolean paidPlan = paid(user);
        JsonObject pincode = paidPlan ? null : PlansArea.pincode(user);
        JsonObject plan = pincode != null ? pincode : PlansArea.plan(standIn, user);
        JsonObject subscription = new JsonObject();
        boolean paid = paidPlan || pincode != null;
        JsonElement number = PlansArea.planProduct(standIn, plan);
        JsonObject product = paid && number != null ? PlansArea.product(standIn, str(user, "country"), number.getAsInt()) : null;
        subscription.addProperty("preview", !paidPlan); // a PIN code leaves the user in preview
        subscription.addProperty("productId", paid && number != null ? number.getAsString() : "0");
        if (product != null) {
            subscription.addProperty("price", PlansArea.cents(product));
            subscription.addProperty("currencySymbol", str(product, "currencySymbol"));
        }
        subscription.addProperty("productName", paid ? str(plan, "planId") : "gratis");
        subscription.addProperty("planType", paid ? "ilimitado" : "gratis");
        subscription.addProperty("active", paid ? "1" : "0");
        if (pincode != null) {
            subscription.addProperty("hasPincode", true);
            subscription.add("pinCodeName", pincode.get("name"));
            subscription.add("pincodeFinalDateSubscription", pincode.get("finalDateSubscription"));
            subscription.add("dtExpiration", pincode.get("finalDateSubscription"));
        } else if (plan.has("until")) {
            subscription.addProperty("dtExpiration", str(plan, "until") + " 23:59:59");
        }
        return subscription;
    }

    private JsonObject detail(JsonObject user) {
        JsonObject detail = new JsonObject();
        detail.addProperty("userId", user.get("id").getAsInt());
        detail.addProperty("hashedId", "h" + str(user, "id"));
        detail.addProperty("name", str(user, "firstName"));
        detail.addProperty("secName", str(user, "lastName"));
        detail.addProperty("email", str(user, "email"));
        detail.addProperty("borndate", str(user, "birthDate"));
        detail.addProperty("sex", str(user, "gender"));
        detail.addProperty("user_country", str(user, "country"));
        detail.addProperty("social_id", str(user, "facebookId"));
        detail.addProperty("onBoarding", !user.has("onBoarding") || user.get("onBoarding").getAsBoolean());
        // the profile's visibility, as ProfileArea keeps it (private until changed)
        JsonElement social = standIn.data().getAsJsonObject("profile").getAsJsonObject("social").get(str(user, "id"));
        detail.addProperty("isPublic", String.valueOf(social != null && social.getAsJsonObject().get("isPublic").getAsBoolean()));
        // the family group the user belongs to (PlansArea keeps them) and whether it manages it
        JsonObject group = PlansArea.group(standIn, user);
        if (group != null) {
            detail.add("group_id", group.get("id"));
            detail.addProperty("is_manager_group", group.get("owner").equals(user.get("id")));
        }
        return detail;
    }

    /** A new user of the data file, free, not through the taste onboarding yet. */
    private JsonObject newUser(String country) {
        JsonArray users = standIn.data().getAsJsonArray("users");
        int id = 1001;
        for (JsonElement e : users) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("country", country == null ? "AR" : country.toUpperCase());
        JsonObject plan = new JsonObject();
        plan.addProperty("type", "free");
        user.add("plan", plan);
        user.addProperty("onBoarding", false);
        users.add(user);
        return user;
    }

    private Reply loginByMsisdn(Call call) {
        String msisdn = call.param("msisdn");
        if (msisdn == null) {
            // the carrier's header enrichment: the line the request comes over, when there is one
            msisdn = str(auth(), "heLine");
            JsonObject user = find("phone", msisdn);
            if (user == null) {
                return Reply.json(400, error("USER_NOT_ELIGIBLE"));
            }
            // signed in by the line, whatever else the user has
            JsonObject answer = login(user, true);
            answer.addProperty("loginMethodSelected", "MSISDN");
            return Reply.json(200, answer);
        }
        JsonObject user = find("phone", msisdn);
        String code = call.param("code");
        if (code == null || code.isEmpty()) {
            if (user == null) {
                user = newUser(call.param("ct"));
                user.addProperty("phone", msisdn);
                user.addProperty("signedUp", true);
            }
            if (!user.has("smsCode")) {
                user.addProperty("smsCode", String.format("%04d", random.nextInt(10000)));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("response", "SMS_SENT");
            return Reply.json(200, answer);
        }
        if (user == null || !code.equals(str(user, "smsCode"))) {
            return Reply.json(400, error("INVALID_CODE"));
        }
        // a code serves once; the next login asks for a new one
        user.remove("smsCode");
        return Reply.json(200, login(user, user.remove("signedUp") == null));
    }

    private Reply loginByEmail(Call call) {
        if (call.header("Authorization") == null || !call.header("Authorization").startsWith("Bearer ")) {
            return Reply.json(401, code("INVALID_TOKEN"));
        }
        JsonObject body = call.json();
        JsonObject user = find("email", str(body, "email"));
        String password = str(body, "password");
        if (user == null) {
            return Reply.json(401, code("INVALID_USER"));
        }
        if (password.equals(str(user, "temporaryPassword"))) {
            return Reply.json(401, code("CHANGE_PASSWORD"));
        }
        if (!password.equals(str(user, "password"))) {
            return Reply.json(401, code("EMAIL_OR_PASSWORD_INVALID"));
        }
        // the gateway's form of the login answer
        JsonObject login = login(user, true);
        JsonObject profile = login.getAsJsonObject("profile");
        profile.addProperty("id", user.get("id").getAsInt());
        profile.addProperty("surname", str(user, "lastName"));
        JsonArray subscriptions = new JsonArray();
        if (paid(user)) {
            JsonObject product = new JsonObject();
            product.addProperty("planType", "ilimitado");
            product.addProperty("name", str(PlansArea.plan(standIn, user), "planId"));
            JsonObject subscription = new JsonObject();
            subscription.add("product", product);
            subscription.addProperty("expiration", str(PlansArea.plan(standIn, user), "until") + " 23:59:59");
            subscription.addProperty("status", "ACTIVE");
            subscriptions.add(subscription);
        }
        profile.add("subscriptions", subscriptions);
        JsonObject country = login.getAsJsonObject("store");
        JsonObject store = new JsonObject();
        store.addProperty("id", country.get("id").getAsInt());
        store.addProperty("name", str(country, "countryName"));
        store.add("country", country);
        JsonObject currency = new JsonObject();
        currency.addProperty("symbol", str(country, "currencySymbol"));
        store.add("currency", currency);
        login.add("store", store);
        return Reply.json(200, login);
    }

    /**
     * The carrier-login merge: the caller, signed in by its line, joins the e-mail account whose
     * password it gives; that account takes the line and the session, and the line's own entry goes.
     */
    private Reply merge(Call call) {
        JsonObject line = byToken(call);
        String email = call.param("email");
        String password = call.param("password");
        if (line == null) {
            return Reply.json(401, error("INVALID_TOKEN"));
        }
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Reply.json(400, code("EMAIL_OR_PASSWORD_MISSING"));
        }
        JsonObject account = find("email", email);
        if (account == null || account == line || !password.equals(str(account, "password"))) {
            return Reply.json(400, code("EMAIL_OR_PASSWORD_INVALID"));
        }
        account.add("phone", line.get("phone"));
        account.add("token", line.get("token"));
        standIn.data().getAsJsonArray("users").remove(line);
        JsonObject answer = new JsonObject();
        answer.addProperty("response", "success");
        return Reply.json(200, answer);
    }

    private static JsonObject code(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", code);
        return answer;
    }

    private Reply registerByEmail(Call call) {
        String email = call.param("email");
        String password = call.param("password");
        JsonObject answer = new JsonObject();
        if (email == null || password == null || !email.contains("@") || password.isEmpty()) {
            return registerError(answer, 400, "INVALID_PARAMETERS");
        }
        if (find("email", email) != null) {
            return registerError(answer, 409, "EMAIL_ALREADY_REGISTERED");
        }
        JsonObject user = newUser(call.header("ct"));
        user.addProperty("email", email);
        user.addProperty("password", password);
        // what the validation mail carries (validate-account)
        user.addProperty("validationToken", "vt-" + str(user, "id"));
        answer.addProperty("status", 200);
        answer.add("response", login(user, false));
        return Reply.json(200, answer);
    }

    private static Reply registerError(JsonObject answer, int status, String message) {
        JsonObject errors = new JsonObject();
        errors.addProperty("message", message);
        answer.addProperty("status", status);
        answer.add("errors", errors);
        return Reply.json(status, answer);
    }

    private Reply recover(Call call) {
        JsonObject user = find("email", call.param("email"));
        if (user == null) {
            return Reply.json(400, code("WRONG_EMAIL"));
        }
        // what the recovery mail would carry: a temporary password
        user.addProperty("temporaryPassword", "T" + Integer.toString(100000 + random.nextInt(900000)));
        JsonObject answer = new JsonObject();
        answer.addProperty("response", "success");
        return Reply.json(200, answer);
    }

    private Reply changeTemporaryPassword(Call call) {
        JsonObject user = find("email", call.param("email"));
        String newPassword = call.param("newPassword");
        if (user == null) {
            return Reply.json(400, error("INVALID_EMAIL"));
        }
        if (!user.has("temporaryPassword")) {
            return Reply.json(400, error("USER_DOES_NOT_HAVE_A_TEMPORARY_PASSWORD"));
        }
        if (!str(user, "temporaryPassword").equals(call.param("oldPassword")) || newPassword == null || newPassword.isEmpty()) {
            return Reply.json(400, error("COULDNT_CHANGE_PASSWORD"));
        }
        user.remove("temporaryPassword");
        user.addProperty("password", newPassword);
        JsonObject answer = new JsonObject();
        answer.addProperty("response", "success");
        answer.addProperty("idUser", str(user, "id"));
        answer.addProperty("token", login(user, true).getAsJsonObject("profile").get("token").getAsString());
        return Reply.json(200, answer);
    }

    private static JsonObject artistTop(JsonObject artist) {
        JsonObject top = new JsonObject();
        top.addProperty("idArtist", str(artist, "id"));
        top.addProperty("name", str(artist, "name"));
        top.addProperty("image", str(artist, "image"));
        return top;
    }

    /** The artists picked in the taste onboarding become the user's favourites. */
    private Reply addArtists(Call call) {
        JsonObject user = byToken(call);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("success", false);
            answer.addProperty("code", "INVALID_TOKEN");
            return Reply.json(200, answer);
        }
        JsonArray favourites = user.has("favoriteArtists") ? user.getAsJsonArray("favoriteArtists") : new JsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement id : JsonParser.parseString(call.param("artists")).getAsJsonArray()) {
            JsonObject artist = findArtist(id.getAsString());
            JsonObject added = new JsonObject();
            added.addProperty("id", id.getAsString());
            added.addProperty("success", artist != null);
            data.add(added);
            if (artist != null && !favourites.contains(new JsonPrimitive(id.getAsString()))) {
                favourites.add(id.getAsString());
            }
        }
        user.add("favoriteArtists", favourites);
        answer.addProperty("success", true);
        answer.add("data", data);
        return Reply.json(200, answer);
    }

    private JsonObject findArtist(String id) {
        for (JsonElement e : catalogue("artists")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Recommendations for the user's favourite artists: the other artists of their genres. */
    private Reply recommendations(Call call) {
        JsonObject user = find("id", String.valueOf(call.param("key")).replaceFirst("^h", ""));
        JsonArray favourites = user == null || !user.has("favoriteArtists") ? new JsonArray() : user.getAsJsonArray("favoriteArtists");
        JsonArray data = new JsonArray();
        for (JsonElement e : catalogue("artists")) {
            JsonObject artist = e.getAsJsonObject();
            boolean similar = false;
            for (JsonElement id : favourites) {
                similar |= str(findArtist(id.getAsString()), "genre").equals(str(artist, "genre"));
            }
            if (similar && !favourites.contains(artist.get("id"))) {
                data.add(artistTop(artist));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return Reply.json(200, answer);
    }

    /** The taste onboarding, done once: the playlists with tracks of the artists picked; a GET gives those it found. */
    private Reply onboarding(Call call) {
        JsonObject user = byToken(call);
        if (user == null) {
            return Reply.json(401, error("INVALID_TOKEN"));
        }
        JsonObject answer = new JsonObject();
        if (call.method.equals("GET")) {
            answer.add("playlists", user.has("onBoardingPlaylists") ? user.get("onBoardingPlaylists") : new JsonArray());
            return Reply.json(200, answer);
        }
        if (!user.has("onBoarding") || user.get("onBoarding").getAsBoolean()) {
            return Reply.json(400, error("ONBOARDING_ALREADY_CREATED"));
        }
        JsonArray picked = call.json().getAsJsonArray("artists");
        JsonArray playlists = new JsonArray();
        for (JsonElement e : catalogue("playlists")) {
            JsonObject playlist = e.getAsJsonObject();
            // the catalogue's own playlists, not users'
            boolean matches = false;
            if (playlist.get("ownerId").getAsInt() != 0) {
                continue;
            }
            JsonArray phonograms = new JsonArray();
            for (JsonElement trackId : playlist.getAsJsonArray("trackIds")) {
                phonograms.add(trackId.getAsInt());
                for (JsonElement t : catalogue("tracks")) {
                    JsonObject track = t.getAsJsonObject();
                    matches |= str(track, "id").equals(trackId.getAsString())
                            && picked.contains(new JsonPrimitive(track.get("artistId").getAsInt()));
                }
            }
            if (matches) {
                JsonObject found = new JsonObject();
                found.addProperty("id", str(playlist, "id"));
                found.addProperty("title", str(playlist, "title"));
                found.addProperty("numTracks", phonograms.size());
                found.add("idPhonograms", phonograms);
                found.addProperty("isPlaylistFree", playlist.get("free").getAsBoolean());
                playlists.add(found);
            }
        }
        user.addProperty("onBoarding", true);
        user.add("onBoardingPlaylists", playlists);
        answer.add("playlists", playlists);
        return Reply.json(200, answer);
    }
}
