// Part of the back-end stand-in (see BackEndStandIn): the user's profile, settings, social profiles and account deletion.
// The calls find their user by the token that the login kept in the user's entry ("token", sent as the
// Authentication header). An edit changes the user's entry (an e-mail another user has is refused), a
// deletion removes it, a logout ends the token. The social profiles (visibility, whom each user follows)
// are the "profile" block's "social" entries by user id (with the activities a follow records); a private
// profile is refused to other users.
// The help screen's questions are the "faq" entries by country. A Facebook account is linked to the
// caller's (facebookId) unless another user has it or its e-mail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

final class ProfileArea implements BackEndStandIn.Area {

    private BackEndStandIn standIn;

    @Override
    public void register(BackEndStandIn standIn) {
        this.standIn = standIn;
        standIn.on("/api/profile/edit", this::edit);
        standIn.on("/api/appProfile/deleteAccount", call -> {
            JsonObject user = byToken(call);
            if (user == null) {
                return Reply.json(401, BackEndStandIn.error("INVALID_TOKEN"));
            }
            standIn.data().getAsJsonArray("users").remove(user);
            profile().getAsJsonObject("social").remove(str(user, "id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            return Reply.json(200, answer);
        });
        standIn.on("/api/profile/logout", call -> {
            JsonObject user = byToken(call);
            if (user != null) {
                user.remove("token");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("response", user == null ? "INVALID_TOKEN" : "success");
            return Reply.json(200, answer);
        });
        standIn.on("/api/store/faqApp", call -> {
            JsonObject faq = profile().getAsJsonObject("faq");
            String ct = String.valueOf(call.param("ct")).toUpperCase();
            return faq.has(ct) ? Reply.json(200, faq.get(ct)) : Reply.json(404, BackEndStandIn.error("NO_FAQ_FOR_COUNTRY"));
        });
        standIn.on("/api/social/changeVisibility", call -> {
            JsonObject user = byToken(call);
            if (user == null) {
                return Reply.json(401, BackEndStandIn.error("INVALID_TOKEN"));
            }
            String isPublic = call.param("isPublic");
            JsonObject data = new JsonObject();
            data.addProperty("success", "1".equals(isPublic) || "0".equals(isPublic));
            if ("1".equals(isPublic) || "0".equals(isPublic)) {
                social(str(user, "id")).addProperty("isPublic", "1".equals(isPublic));
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return Reply.json(200, answer);
        });
        standIn.on("/api/social/user/", call -> {
            JsonObject me = byToken(call);
            JsonObject user = find("id", call.param("id_user"));
            if (user == null) {
                return Reply.json(404, BackEndStandIn.error("USER_NOT_FOUND"));
            }
            String id = str(user, "id");
            boolean own = me != null && str(me, "id").equals(id);
            if (!own && !social(id).get("isPublic").getAsBoolean()) {
                return Reply.json(401, BackEndStandIn.error("UNAUTHORIZED"));
            }
            JsonObject social = new JsonObject();
            social.addProperty("userId", user.get("id").getAsInt());
            social.addProperty("name", str(user, "firstName"));
            social.addProperty("secName", str(user, "lastName"));
            social.addProperty("user_country", str(user, "country"));
            social.addProperty("user_photo", str(user, "photo")); // none of the data file's users has one
            social.addProperty("isPublic", str(social(id), "isPublic"));
            social.addProperty("num_follows", social(id).getAsJsonArray("following").size());
            social.addProperty("num_followers", followers(id).size());
            social.addProperty("isFollowing", me != null && follows(str(me, "id"), id));
            JsonObject answer = new JsonObject();
            answer.add("user", social);
            return Reply.json(200, answer);
        });
        standIn.on("/api/social/following_user", call -> users(social(call.param("id_user")).getAsJsonArray("following")));
        standIn.on("/api/social/followers_user", call -> users(followers(call.param("id_user"))));
        standIn.on("/api/social/activities", this::activities);
        standIn.on("/api/social/follow", call -> follow(call, call.param("id_user_follow"), true));
        standIn.on("/api/social/unfollow", call -> follow(call, call.param("id_user_unfollow"), false));
        standIn.on("/api/faceController/association", this::associateFacebook);
    }

    /** Links a Facebook account to the caller's: one linked to another user, or whose e-mail another user has, is refused. */
    private Reply associateFacebook(Call call) {
        JsonObject user = byToken(call);
        String facebookId = call.param("facebookId");
        JsonObject linked = find("facebookId", facebookId);
        JsonObject byEmail = find("email", call.param("facebookEmail"));
        if (user == null) {
            return Reply.json(401, BackEndStandIn.error("INVALID_TOKEN"));
        }
        if (linked != null && linked != user) {
            return Reply.json(409, code("FACEBOOK_ALREADY_ASSOCIATED"));
        }
        if (byEmail != null && byEmail != user) {
            return Reply.json(409, code("EMAIL_ALREADY_EXISTS"));
        }
        user.addProperty("facebookId", facebookId);
        // what the user's account lacks, Facebook's profile gives
        String[][] fields = {{"facebookFirstname", "firstName"}, {"facebookLastname", "lastName"}, {"facebookEmail", "email"}};
        for (String[] field : fields) {
            if (str(user, field[1]).isEmpty() && call.param(field[0]) != null) {
                user.addProperty(field[1], call.param(field[0]));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return Reply.json(200, answer);
    }

    private static JsonObject code(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    /** profile/edit: the form's fields that are set replace the user's; an e-mail is checked and must be free. */
    private Reply edit(Call call) {
        JsonObject user = byToken(call);
        if (user == null || !str(user, "token").equals(call.param("token_wap"))) {
            return Reply.json(401, BackEndStandIn.error("INVALID_TOKEN"));
        }
        String email = call.param("email");
        if (email != null) {
            JsonObject other = find("email", email);
            if (other != null && other != user) {
                return Reply.json(400, BackEndStandIn.error("EMAIL_ALREADY_REGISTERED"));
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.json(400, BackEndStandIn.error("INVALID_EMAIL"));
            }
            user.addProperty("email", email);
        }
        String[][] fields = {{"name", "firstName"}, {"secName", "lastName"}, {"bornDate", "birthDate"}, {"gender", "gender"}};
        for (String[] field : fields) {
            String value = call.param(field[0]);
            if (value != null) {
                user.addProperty(field[1], value);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("response", "success");
        return Reply.json(200, answer);
    }

    private Reply follow(Call call, String id, boolean follow) {
        JsonObject me = byToken(call);
        if (me == null) {
            return Reply.json(401, BackEndStandIn.error("INVALID_TOKEN"));
        }
        JsonObject target = find("id", id);
        JsonArray following = social(str(me, "id")).getAsJsonArray("following");
        boolean changed = target != null && follows(str(me, "id"), id) != follow;
        if (changed && follow) {
            following.add(target.get("id"));
            activity(me, "follow_user", target);
            activity(target, "be_followed", me);
        } else if (changed) {
            following.remove(target.get("id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", String.valueOf(changed));
        return Reply.json(200, answer);
    }

    /** A user's activities (what the follows recorded), newest first, of the type asked, from skip to limit. */
    private Reply activities(Call call) {
        JsonArray all = social(call.param("id_user")).has("activities")
                ? social(call.param("id_user")).getAsJsonArray("activities") : new JsonArray();
        String type = call.param("type");
        int skip = Integer.parseInt(call.param("skip"));
        int limit = Integer.parseInt(call.param("limit"));
        JsonArray answer = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && answer.size() < limit; i--) {
            JsonObject activity = all.get(i).getAsJsonObject();
            if ((type == null || type.equals(str(activity, "type"))) && skip-- <= 0) {
                answer.add(activity);
            }
        }
        return Reply.json(200, answer);
    }

    /** Records on user's social entry an activity of the type about the other user. */
    private void activity(JsonObject user, String type, JsonObject other) {
        JsonObject social = social(str(user, "id"));
        if (!social.has("activities")) {
            social.add("activities", new JsonArray());
        }
        JsonObject metadatas = new JsonObject();
        metadatas.addProperty("idUserCM", str(other, "id"));
        metadatas.addProperty("firstname", str(other, "firstName"));
        metadatas.addProperty("lastname", str(other, "lastName"));
        metadatas.addProperty("name", (str(other, "firstName") + " " + str(other, "lastName")).trim());
        JsonObject entity = new JsonObject();
        entity.addProperty("type", "user");
        entity.addProperty("id", str(other, "id"));
        entity.add("metadatas", metadatas);
        JsonObject partner = new JsonObject();
        partner.addProperty("name", "cm");
        JsonObject activity = new JsonObject();
        activity.addProperty("id", str(user, "id") + "-" + social.getAsJsonArray("activities").size());
        activity.addProperty("date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        activity.addProperty("type", type);
        activity.add("partner", partner);
        activity.add("entity", entity);
        social.getAsJsonArray("activities").add(activity);
    }

    /** The users of ids as the follower lists show them. */
    private Reply users(JsonArray ids) {
        JsonArray users = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject user = find("id", id.getAsString());
            if (user != null) {
                JsonObject item = new JsonObject();
                item.addProperty("user_id", str(user, "id"));
                item.addProperty("firstname", str(user, "firstName"));
                item.addProperty("lastName", str(user, "lastName"));
                item.addProperty("name", (str(user, "firstName") + " " + str(user, "lastName")).trim());
                item.addProperty("user_photo", str(user, "photo"));
                item.addProperty("num_followers", followers(str(user, "id")).size());
                item.addProperty("num_following", social(str(user, "id")).getAsJsonArray("following").size());
                users.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return Reply.json(200, answer);
    }

    private JsonArray followers(String id) {
        JsonArray followers = new JsonArray();
        for (JsonElement e : standIn.data().getAsJsonArray("users")) {
            String other = str(e.getAsJsonObject(), "id");
            if (follows(other, id)) {
                followers.add(e.getAsJsonObject().get("id"));
            }
        }
        return followers;
    }

    private boolean follows(String id, String followed) {
        for (JsonElement e : social(id).getAsJsonArray("following")) {
            if (e.getAsString().equals(followed)) {
                return true;
            }
        }
        return false;
    }

    /** The user's social entry; a user without one has a private profile and follows no one. */
    private JsonObject social(String id) {
        JsonObject all = profile().getAsJsonObject("social");
        if (!all.has(String.valueOf(id))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("isPublic", false);
            entry.add("following", new JsonArray());
            all.add(String.valueOf(id), entry);
        }
        return all.getAsJsonObject(String.valueOf(id));
    }

    private JsonObject profile() {
        return standIn.data().getAsJsonObject("profile");
    }

    private JsonObject byToken(Call call) {
        return find("token", call.header("Authentication"));
    }

    private JsonObject find(String key, String value) {
        return standIn.findUser(key, value);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
