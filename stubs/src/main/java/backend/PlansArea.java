// Part of the back-end stand-in (see BackEndStandIn): plans, upsell, payment methods, prepaid and PIN codes, promoter codes, family plan and the cable partner.
// Its data is the data file's "plans" block: the products each country sells, the product of each
// stored plan (users[].plan.planId), the payment types each country takes, each user's payment
// methods, the prepaid cards and PIN codes, the promoter codes, and what the requests leave (codes
// sent by SMS, line tickets, issued payment tokens). The
// caller is the user whose session token (users[].token, set by a sign-in) the request carries:
// the gateway's HS256 JWT (checked against the metadata's gatewayBrConfig token) or the
// Authentication header. Subscriptions follow the stored plan; billing is a stand-in that never
// charges, so no request makes a user paid: only setPaid, which no route reaches, does.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

public final class PlansArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
        standIn.on("/v1/users/me", call -> withUser(standIn, call, user -> Reply.json(200, userMe(standIn, user))));
        standIn.on("/v1/stores/", call -> {
            java.util.List<String> path = call.after("/v1/stores/");
            JsonArray byCountry = plans(standIn).getAsJsonObject(path.size() > 1 && path.get(1).equals("payments")
                    ? "storePayments" : "products").getAsJsonArray(path.get(0).toUpperCase());
            return Reply.json(200, byCountry == null ? new JsonArray() : byCountry);
        });
        standIn.on("/v1/subscriptions", call -> withUser(standIn, call, user -> {
            if (call.method.equals("POST")) {
                // billing stand-in: it charges nothing, so the purchase fails and the plan stays
                return Reply.json(402, gatewayError("BILLING_FAILED", text(standIn, "BILLING_FAILED")));
            }
            JsonObject plan = user.getAsJsonObject("plan");
            if (!isPaid(plan) || !call.after("/v1/subscriptions/").equals(java.util.List.of(String.valueOf(user.get("id").getAsInt())))) {
                return Reply.json(404, gatewayError("SUBSCRIPTION_NOT_FOUND", "subscription not found"));
            }
            if (plan.has("cancelScheduled") && plan.get("cancelScheduled").getAsBoolean()) {
                return Reply.json(409, gatewayError("SUBSCRIPTION_CANCEL_ALREADY_SCHEDULED", "already scheduled"));
            }
            plan.addProperty("cancelScheduled", true);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Reply.json(200, answer);
        }));
        // a prepaid card or PIN code: a valid unused code of the data is used up by the user who
        // redeems it and noted on the stored plan, whose type stays as it was: the card's plan is the
        // user's subscription until the card's last day (pincode), and billing never charges for it
        standIn.on("/v1/prepaidcards", call -> withUser(standIn, call, user -> {
            JsonObject body = call.json();
            String number = body.has("cardNumber") ? body.get("cardNumber").getAsString().trim() : "";
            if (number.length() != 8) {
                return Reply.json(400, gatewayError("INVALID_PINCODE_LENGTH", text(standIn, "INVALID_PINCODE_LENGTH")));
            }
            for (JsonElement element : plans(standIn).getAsJsonArray("prepaidCards")) {
                JsonObject card = element.getAsJsonObject();
                if (!card.get("cardNumber").getAsString().equals(number)) {
                    continue;
                }
                if (card.has("usedBy")) {
                    return Reply.json(409, gatewayError("CARD_IS_NOT_AVAILABLE", text(standIn, "CARD_IS_NOT_AVAILABLE")));
                }
                if (isPaid(user.getAsJsonObject("plan"))) {
                    return Reply.json(409, gatewayError("ALREADY_HAS_A_SUBSCRIPTION", "already has a subscription"));
                }
                card.add("usedBy", user.get("id"));
                JsonObject pincode = new JsonObject();
                pincode.add("name", card.get("name"));
                pincode.add("planId", card.get("planId"));
                pincode.addProperty("finalDateSubscription", LocalDate.now().plusDays(card.get("days").getAsInt()) + " 23:59:59");
                user.getAsJsonObject("plan").add("pincode", pincode);
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                return Reply.json(200, answer);
            }
            return Reply.json(404, gatewayError("CARD_NOT_FOUND", text(standIn, "CARD_NOT_FOUND")));
        }));
        // the cable partner's login page (the app's WebView loads it): its form posts a partner
        // customer's e-mail and password to the content page, which holds the login answer (the
        // user's session) in its first input when they are right, else shows the form again
        standIn.on("/net/login/", call -> page(loginForm(call.param("ct"), "")));
        standIn.on("/net/content/", call -> {
            for (JsonElement element : standIn.data().getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.has("netUserType") && user.get("email").getAsString().equals(call.param("user"))
                        && user.get("password").getAsString().equals(call.param("password"))) {
                    if (!user.has("token")) {
                        user.addProperty("token", "net-" + user.get("id").getAsString());
                    }
                    // the app reads it as its LoginRegisterReq: the profile and the user's store
                    JsonObject profile = new JsonObject();
                    profile.add("id", user.get("id"));
                    profile.add("token", user.get("token"));
                    profile.add("email", user.get("email"));
                    profile.add("name", user.get("firstName"));
                    profile.add("netUserType", user.get("netUserType"));
                    profile.addProperty("preview", !isPaid(user.getAsJsonObject("plan")));
                    JsonObject login = new JsonObject();
                    login.add("profile", profile);
                    login.addProperty("loginMethodSelected", "NET");
                    login.addProperty("isLogin", true);
                    login.add("store", AuthArea.country(standIn, user.get("country").getAsString()));
                    return page("<input type=\"hidden\" value='" + login + "'/>");
                }
            }
            return page(loginForm(call.param("ct"), text(standIn, "NET_LOGIN_INVALID")));
        });
        // "I already subscribed with the partner": the partner's subscriptions can't be checked
        // here, so none is ever found and no subscription is created
        standIn.on("/net/subscribe/", call -> withUser(standIn, call, user -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("result", false);
            answer.addProperty("subscriptionCreated", false);
            return Reply.json(200, answer);
        }));
        // a promoter's code: known codes of the user's country are taken, once per user
        standIn.on("/v1/promoters/codes", call -> withUser(standIn, call, user -> {
            JsonObject body = call.json();
            String code = body.has("code") ? body.get("code").getAsString() : "";
            String country = body.has("country") ? body.get("country").getAsString() : "";
            for (JsonElement element : plans(standIn).getAsJsonArray("promoterCodes")) {
                JsonObject promoter = element.getAsJsonObject();
                if (promoter.get("code").getAsString().equalsIgnoreCase(code) && promoter.get("country").getAsString().equals(country)) {
                    JsonArray users = promoter.getAsJsonArray("registeredUsers");
                    if (!users.contains(user.get("id"))) {
                        users.add(user.get("id"));
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("success", true);
                    return Reply.json(200, answer);
                }
            }
            return Reply.json(404, gatewayError("NOT_FOUND", text(standIn, "PROMOTER_NOT_FOUND")));
        }));
        // adding a fixed line: the line provider's page (the app's WebView loads it) sends a code by
        // SMS to the line (kept in "smsSent") and, with the right code, hands the app a ticket for it;
        // the payments host adds the ticket's line for the user of the JWT /auth/jwt issued
        standIn.on("/telmex/iframe", call -> {
            String phone = call.param("phone");
            if (phone == null || !phone.matches("\\d{8,13}")) {
                return page("<form method=\"post\"><input name=\"phone\"/><button>Continuar</button></form>");
            }
            JsonArray sent = plans(standIn).getAsJsonArray("smsSent");
            String code = call.param("code");
            if (code == null) {
                JsonObject sms = new JsonObject();
                sms.addProperty("msisdn", phone);
                sms.addProperty("code", String.format("%04d", new java.security.SecureRandom().nextInt(10000)));
                sent.add(sms);
            } else {
                for (JsonElement sms : sent) {
                    if (sms.getAsJsonObject().get("msisdn").getAsString().equals(phone)
                            && sms.getAsJsonObject().get("code").getAsString().equals(code)) {
                        sent.remove(sms);
                        JsonObject ticket = new JsonObject();
                        ticket.addProperty("ticket", java.util.UUID.randomUUID().toString());
                        ticket.addProperty("phone", phone);
                        plans(standIn).getAsJsonArray("lineTickets").add(ticket);
                        return page("<script>Android.setTelmexTicket('" + ticket.get("ticket").getAsString() + "');</script>");
                    }
                }
            }
            return page("<form method=\"post\"><p>" + (code == null ? "" : text(standIn, "INVALID_CODE")) + "</p>"
                    + "<input type=\"hidden\" name=\"phone\" value=\"" + phone + "\"/><input name=\"code\"/><button>Confirmar</button></form>");
        });
        standIn.on("/auth/jwt", call -> {
            JsonObject user = caller(standIn, call);
            if (user == null || !user.get("id").getAsString().equals(call.param("user_id"))) {
                return Reply.json(401, mfwkError("USR_001", "unknown user"));
            }
            String jwt = "jwt-" + java.util.UUID.randomUUID();
            plans(standIn).getAsJsonObject("issuedJwts").add(jwt, user.get("id"));
            JsonObject token = new JsonObject();
            token.addProperty("user_token", jwt);
            JsonObject answer = new JsonObject();
            answer.add("response", token);
            return Reply.json(200, answer);
        });
        standIn.on("/services/payway/paymentmethod/add/telmex", call -> {
            String authorization = call.header("Authorization");
            JsonElement userId = authorization == null ? null
                    : plans(standIn).getAsJsonObject("issuedJwts").get(authorization.replace("Bearer ", ""));
            JsonObject user = null;
            for (JsonElement u : standIn.data().getAsJsonArray("users")) {
                if (userId != null && u.getAsJsonObject().get("id").equals(userId)) {
                    user = u.getAsJsonObject();
                }
            }
            if (user == null) {
                return Reply.json(401, mfwkError("PWY_001", "invalid token"));
            }
            String data = call.param("payment_method_data");
            String ticket = data == null ? "" : JsonParser.parseString(data).getAsJsonObject().get("ticket").getAsString();
            JsonArray tickets = plans(standIn).getAsJsonArray("lineTickets");
            for (JsonElement element : tickets) {
                if (element.getAsJsonObject().get("ticket").getAsString().equals(ticket)) {
                    tickets.remove(element);
                    String phone = element.getAsJsonObject().get("phone").getAsString();
                    addPayment(standIn, user, 2, "TELMEX", "phone", phone);
                    JsonObject method = new JsonObject();
                    method.addProperty("account", phone);
                    JsonObject response = new JsonObject();
                    response.add("payment_method", method);
                    JsonObject answer = new JsonObject();
                    answer.add("response", response);
                    return Reply.json(200, answer);
                }
            }
            return Reply.json(400, mfwkError("PWY_TICKET", "invalid ticket"));
        });
        // adding a mobile line: the code goes out by SMS (kept in "smsSent", the user's inbox), and the
        // finish call with that code adds the line as the user's mobile payment method
        standIn.on("/v1/payments/mobile", call -> withUser(standIn, call, user -> {
            JsonObject body = call.json();
            String msisdn = body.has("msisdn") ? body.get("msisdn").getAsString() : "";
            if (!msisdn.matches("\\d{8,13}")) {
                return Reply.json(400, gatewayError("INVALID_MSISDN", text(standIn, "INVALID_MSISDN")));
            }
            JsonArray sent = plans(standIn).getAsJsonArray("smsSent");
            if (call.path.endsWith("/finish")) {
                String code = body.has("code") ? body.get("code").getAsString() : "";
                for (JsonElement sms : sent) {
                    JsonObject o = sms.getAsJsonObject();
                    if (o.get("msisdn").getAsString().equals(msisdn) && o.get("code").getAsString().equals(code)
                            && o.has("userId") && o.get("userId").getAsInt() == user.get("id").getAsInt()) {
                        sent.remove(sms);
                        JsonObject answer = new JsonObject();
                        answer.addProperty("idUserPayment", addPayment(standIn, user, 1, "MOBILE", "msisdn", msisdn));
                        answer.addProperty("isProvision", false);
                        return Reply.json(200, answer);
                    }
                }
                JsonObject error = gatewayError("INVALID_CODE", text(standIn, "INVALID_CODE"));
                error.addProperty("displayable", true);
                return Reply.json(400, error);
            }
            JsonObject sms = new JsonObject();
            sms.add("userId", user.get("id"));
            sms.addProperty("msisdn", msisdn);
            sms.addProperty("code", String.format("%04d", new java.security.SecureRandom().nextInt(10000)));
            sent.add(sms);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Reply.json(200, answer);
        }));
        // removing a payment method; the one the active subscription is charged to stays
        standIn.on("/v1/payments/", call -> withUser(standIn, call, user -> {
            JsonArray payments = payments(standIn, user);
            String id = call.after("/v1/payments/").get(0);
            JsonObject me = userMe(standIn, user);
            for (JsonElement subscription : me.getAsJsonArray("subscriptions")) {
                JsonObject payment = subscription.getAsJsonObject().getAsJsonObject("payment");
                if (payment != null && payment.get("id").getAsString().equals(id)) {
                    return Reply.json(400, gatewayError("INVALID_PARAM", "PAYMENT_IN_USE"));
                }
            }
            for (JsonElement payment : payments) {
                if (payment.getAsJsonObject().get("id").getAsString().equals(id) && call.method.equals("DELETE")) {
                    payments.remove(payment);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("success", true);
                    return Reply.json(200, answer);
                }
            }
            return Reply.json(404, gatewayError("NOT_FOUND", "payment not found"));
        }));
        registerGroups(standIn);
    }

    private static String loginForm(String country, String error) {
        return "<form method=\"post\" action=\"/net/content/ct/" + country + "\"><p>" + error + "</p>"
                + "<input name=\"user\"/><input name=\"password\" type=\"password\"/><button>Entrar</button></form>";
    }

    private static Reply page(String body) {
        return new Reply(200, ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Adds (or replaces) the user's payment method of this type; answers its id. */
    static int addPayment(BackEndStandIn standIn, JsonObject user, int type, String alias, String detail, String account) {
        JsonArray payments = payments(standIn, user);
        int id = 500;
        for (JsonElement list : plans(standIn).getAsJsonObject("userPayments").entrySet().stream()
                .map(java.util.Map.Entry::getValue).toArray(JsonElement[]::new)) {
            for (JsonElement payment : list.getAsJsonArray()) {
                id = Math.max(id, payment.getAsJsonObject().get("id").getAsInt());
            }
        }
        for (JsonElement payment : payments) {
            if (payment.getAsJsonObject().get("idPaymentType").getAsInt() == type) {
                payments.remove(payment);
                break;
            }
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id + 1);
        payment.addProperty("idPaymentType", type);
        payment.addProperty("typeAlias", alias);
        JsonObject details = new JsonObject();
        details.addProperty(detail, account);
        details.addProperty("isValid", true);
        payment.add("details", details);
        payments.add(payment);
        return id + 1;
    }

    /** For tests only (no route calls it): gives the user with this e-mail a paid plan until the date. */
    public static void setPaid(BackEndStandIn standIn, String email, String planId, String until) {
        JsonObject plan = new JsonObject();
        plan.addProperty("type", "paid");
        plan.addProperty("planId", planId);
        plan.addProperty("until", until);
        synchronized (standIn) {
            for (JsonElement user : standIn.data().getAsJsonArray("users")) {
                if (email.equals(user.getAsJsonObject().get("email").getAsString())) {
                    user.getAsJsonObject().add("plan", plan);
                }
            }
        }
    }

    interface UserRoute {
        Reply answer(JsonObject user) throws java.io.IOException;
    }

    private static Reply withUser(BackEndStandIn standIn, Call call, UserRoute route) throws java.io.IOException {
        JsonObject user = caller(standIn, call);
        return user == null ? Reply.json(401, gatewayError("INVALID_TOKEN", "invalid token")) : route.answer(user);
    }

    /** The user whose session token the call carries, in a gateway JWT it signs or in its Authentication header. */
    static JsonObject caller(BackEndStandIn standIn, Call call) {
        String token = call.header("Authentication");
        String authorization = call.header("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            token = sessionOf(standIn, authorization.substring(7));
        }
        if (token == null) {
            token = call.param("token_wap");
        }
        if (token == null || token.isEmpty()) {
            return null;
        }
        return standIn.findUser("token", token);
    }

    /** The session a gateway JWT carries, when its HS256 signature is right for the metadata's gateway secret. */
    private static String sessionOf(BackEndStandIn standIn, String jwt) {
        String[] parts = jwt.split("\\.");
        JsonObject config = standIn.data().getAsJsonObject("metadata").getAsJsonObject("gatewayBrConfig");
        if (parts.length != 3 || config == null) {
            return null;
        }
        try {
            String secret = config.getAsJsonObject("default").get("token").getAsString();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getUrlDecoder().decode(secret), "HmacSHA256"));
            byte[] signature = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!Base64.getUrlEncoder().withoutPadding().encodeToString(signature).equals(parts[2])) {
                return null;
            }
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return payload.get("exp").getAsLong() * 1000 < System.currentTimeMillis() ? null : payload.get("session").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    static JsonObject plans(BackEndStandIn standIn) {
        return standIn.data().getAsJsonObject("plans");
    }

    /** The product number of a stored plan (planProducts), or null for none. */
    static JsonElement planProduct(BackEndStandIn standIn, JsonObject plan) {
        return plan == null || !plan.has("planId") ? null
                : plans(standIn).getAsJsonObject("planProducts").get(plan.get("planId").getAsString());
    }

    /**
     * The add-on subscriptions of the user's stored plan: each of its "addons" whose product the "plans" block's
     * addonProducts names, while its "addonsUntil" has not passed.
     */
    static JsonArray addonSubscriptions(BackEndStandIn standIn, JsonObject user) {
        JsonArray subscriptions = new JsonArray();
        JsonObject plan = user.getAsJsonObject("plan");
        if (!plan.has("addons") || !plan.has("addonsUntil") || LocalDate.parse(plan.get("addonsUntil").getAsString()).isBefore(LocalDate.now())) {
            return subscriptions;
        }
        for (JsonElement addon : plan.getAsJsonArray("addons")) {
            JsonElement product = plans(standIn).getAsJsonObject("addonProducts").get(addon.getAsString());
            if (product != null) {
                JsonObject subscribed = product.deepCopy().getAsJsonObject();
                subscribed.addProperty("price", cents(product.getAsJsonObject()));
                JsonObject subscription = new JsonObject();
                subscription.addProperty("id", user.get("id").getAsInt());
                subscription.addProperty("preview", false);
                subscription.addProperty("status", "ACTIVE");
                subscription.addProperty("dtExpiration", plan.get("addonsUntil").getAsString() + " 23:59:59");
                subscription.add("product", subscribed);
                subscriptions.add(subscription);
            }
        }
        return subscriptions;
    }

    /** A product's price in cents, as the app reads a subscription's. */
    static long cents(JsonObject product) {
        return Math.round(Double.parseDouble(product.get("price").getAsString()) * 100);
    }

    static boolean isPaid(JsonObject plan) {
        return plan != null && "paid".equals(plan.get("type").getAsString())
                && !LocalDate.parse(plan.get("until").getAsString()).isBefore(LocalDate.now());
    }

    /** A message of the "plans" block's messages, by its code. */
    static String text(BackEndStandIn standIn, String code) {
        return plans(standIn).getAsJsonObject("messages").get(code).getAsString();
    }

    /** An error as the payments and users hosts give it: {"errors":[{code, message}]}. */
    static JsonObject mfwkError(String code, String message) {
        JsonArray errors = new JsonArray();
        errors.add(gatewayError(code, message));
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return answer;
    }

    static JsonObject gatewayError(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    static JsonObject product(BackEndStandIn standIn, String country, int id) {
        JsonArray products = plans(standIn).getAsJsonObject("products").getAsJsonArray(country);
        for (JsonElement product : products == null ? new JsonArray() : products) {
            if (product.getAsJsonObject().get("id").getAsInt() == id) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray payments(BackEndStandIn standIn, JsonObject user) {
        JsonObject all = plans(standIn).getAsJsonObject("userPayments");
        String id = user.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    /** /v1/users/me: the user's payment methods and, with a paid stored plan, its subscription. */
    static JsonObject userMe(BackEndStandIn standIn, JsonObject user) {
        JsonObject me = new JsonObject();
        JsonArray payments = payments(standIn, user);
        me.add("userPayments", payments);
        JsonArray subscriptions = new JsonArray();
        JsonObject plan = plan(standIn, user);
        JsonObject group = group(standIn, user);
        boolean manager = group != null && group.get("owner").equals(user.get("id"));
        JsonObject pincode = isPaid(plan) ? null : pincode(user);
        JsonElement productId = planProduct(standIn, pincode != null ? pincode : plan);
        JsonObject product = productId == null ? null : product(standIn, user.get("country").getAsString(), productId.getAsInt());
        if ((isPaid(plan) || pincode != null) && product != null) {
            boolean cancelScheduled = plan.has("cancelScheduled") && plan.get("cancelScheduled").getAsBoolean();
            JsonObject subscription = new JsonObject();
            subscription.addProperty("id", user.get("id").getAsInt());
            // a PIN code is noted with its plan and last day, but the user stays in preview: nothing the app sends makes a user paid
            subscription.addProperty("preview", pincode != null);
            subscription.addProperty("status", "ACTIVE");
            subscription.addProperty("cancelScheduled", cancelScheduled);
            // a PIN code's plan ends on its last day: there is nothing to cancel
            subscription.addProperty("cancelable", !cancelScheduled && pincode == null);
            subscription.addProperty("dtExpiration", pincode != null ? pincode.get("finalDateSubscription").getAsString()
                    : plan.get("until").getAsString() + " 23:59:59");
            subscription.addProperty("hasPincode", pincode != null);
            subscription.add("pincode", pincode);
            // the subscription's product carries its price in cents
            JsonObject subscribed = product.deepCopy();
            subscribed.addProperty("price", cents(product));
            subscription.add("product", subscribed);
            if (payments.size() > 0) {
                JsonObject userPayment = payments.get(0).getAsJsonObject();
                JsonObject payment = new JsonObject();
                payment.add("id", userPayment.get("id"));
                payment.addProperty("idProvision", 0);
                payment.add("idPaymentType", userPayment.get("idPaymentType"));
                subscription.add("payment", payment);
            }
            if (group != null) {
                JsonObject ref = new JsonObject();
                ref.add("id", group.get("id"));
                ref.addProperty("isManager", manager);
                subscription.add("group", ref);
            }
            subscriptions.add(subscription);
        }
        subscriptions.addAll(addonSubscriptions(standIn, user));
        me.add("subscriptions", subscriptions);
        me.addProperty("canSubscribeFamiliarPlan", product(standIn, user.get("country").getAsString(), 64) != null);
        return me;
    }

    // ---- the family group: each owner of a paid family plan keeps one group (the "plans" block's
    // "groups": its dependents, pending invites and address); the /api/group/... calls of the owner
    // and its dependents read and change it

    private static void registerGroups(BackEndStandIn standIn) {
        standIn.on("/api/group/groupInfo", call -> inGroup(standIn, call, false, (user, group) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("data", groupInfo(standIn, group));
            return Reply.json(200, answer);
        }));
        standIn.on("/api/group/createInvite", call -> inGroup(standIn, call, true, (user, group) -> {
            String email = String.valueOf(call.param("email")).trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.json(400, BackEndStandIn.error(text(standIn, "INVALID_EMAIL")));
            }
            JsonObject invited = userBy(standIn, "email", email);
            JsonArray invites = group.getAsJsonArray("invites");
            for (JsonElement member : members(standIn, group)) {
                if (member.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                    return Reply.json(409, BackEndStandIn.error(text(standIn, "ALREADY_IN_GROUP")));
                }
            }
            for (JsonElement invite : invites) {
                if (invite.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                    return Reply.json(409, BackEndStandIn.error(text(standIn, "ALREADY_IN_GROUP")));
                }
            }
            if (members(standIn, group).size() + invites.size() >= group.get("maxMembers").getAsInt()) {
                return Reply.json(409, BackEndStandIn.error(text(standIn, "GROUP_FULL")));
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("id", "inv-" + java.util.UUID.randomUUID());
            invite.addProperty("email", email);
            invite.addProperty("creationDate", LocalDate.now().toString());
            if (invited != null) {
                invite.add("userId", invited.get("id"));
            }
            invites.add(invite);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Reply.json(200, answer);
        }));
        standIn.on("/api/group/deleteInvite", call -> inGroup(standIn, call, true, (user, group) -> {
            String userId = call.param("userId");
            String inviteId = call.param("inviteId");
            for (JsonElement invite : group.getAsJsonArray("invites")) {
                JsonObject o = invite.getAsJsonObject();
                if (userId != null ? o.has("userId") && o.get("userId").getAsString().equals(userId)
                        : o.get("id").getAsString().equals(inviteId)) {
                    group.getAsJsonArray("invites").remove(invite);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("success", true);
                    return Reply.json(200, answer);
                }
            }
            return Reply.json(200, groupError(standIn, "MEMBER_NOT_FOUND"));
        }));
        standIn.on("/api/group/removeDependent", call -> inGroup(standIn, call, true, (user, group) -> {
            JsonArray dependents = group.getAsJsonArray("dependents");
            for (JsonElement dependent : dependents) {
                if (dependent.getAsString().equals(call.param("userId"))) {
                    dependents.remove(dependent);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("success", true);
                    return Reply.json(200, answer);
                }
            }
            JsonObject error = groupError(standIn, "MEMBER_NOT_FOUND");
            error.remove("success");
            return Reply.json(200, error);
        }));
        standIn.on("/api/group/leave", call -> inGroup(standIn, call, false, (user, group) -> {
            if (!group.getAsJsonArray("dependents").remove(user.get("id"))) {
                JsonObject error = new JsonObject();
                error.addProperty("error", text(standIn, "OWNER_CANNOT_LEAVE"));
                return Reply.json(200, error);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Reply.json(200, answer);
        }));
        // the owner of a paid family plan without a group opens one at the family's address
        standIn.on("/api/group/createGroup", call -> withUser(standIn, call, user -> {
            JsonObject plan = user.getAsJsonObject("plan");
            if (!isPaid(plan) || !"family".equals(plan.get("planId").getAsString())) {
                return Reply.json(200, groupError(standIn, "GROUP_NOT_FOUND"));
            }
            if (group(standIn, user) != null) {
                return Reply.json(200, groupError(standIn, "GROUP_EXISTS"));
            }
            JsonObject address = new JsonObject();
            for (String key : new String[] {"streetName", "outdoorNumber", "indoorNumber", "colony", "postalCode"}) {
                String value = call.param(key);
                if (value == null || value.trim().isEmpty() || value.equals("null")) {
                    if (!key.equals("indoorNumber")) {
                        return Reply.json(200, groupError(standIn, "ADDRESS_INCOMPLETE"));
                    }
                } else {
                    address.addProperty(key, value.trim());
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", "grp-" + user.get("id").getAsString());
            group.add("owner", user.get("id"));
            group.addProperty("maxMembers", 6);
            group.add("dependents", new JsonArray());
            group.add("invites", new JsonArray());
            group.add("address", address);
            group.addProperty("creationDate", LocalDate.now().toString());
            plans(standIn).getAsJsonArray("groups").add(group);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("details", groupInfo(standIn, group));
            return Reply.json(200, answer);
        }));
    }

    interface GroupRoute {
        Reply answer(JsonObject user, JsonObject group) throws java.io.IOException;
    }

    /** Runs route for the caller's group when the call names it (and, if ownerOnly, the caller owns it). */
    private static Reply inGroup(BackEndStandIn standIn, Call call, boolean ownerOnly, GroupRoute route) throws java.io.IOException {
        return withUser(standIn, call, user -> {
            JsonObject group = group(standIn, user);
            if (group == null || !group.get("id").getAsString().equals(call.param("groupId"))
                    || ownerOnly && !group.get("owner").equals(user.get("id"))) {
                return Reply.json(200, groupError(standIn, "GROUP_NOT_FOUND"));
            }
            return route.answer(user, group);
        });
    }

    private static JsonObject groupError(BackEndStandIn standIn, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("success", false);
        error.addProperty("code", code);
        error.addProperty("description", text(standIn, code));
        return error;
    }

    /** The plan a user's subscription follows: a family dependent's is its group owner's. */
    static JsonObject plan(BackEndStandIn standIn, JsonObject user) {
        JsonObject group = group(standIn, user);
        return (group == null ? user : owner(standIn, group)).getAsJsonObject("plan");
    }

    /** The PIN code the user redeemed (noted on the own plan), while its last day has not passed; else null. */
    static JsonObject pincode(JsonObject user) {
        JsonObject pincode = user.getAsJsonObject("plan").getAsJsonObject("pincode");
        return pincode != null && !LocalDate.parse(pincode.get("finalDateSubscription").getAsString().substring(0, 10))
                .isBefore(LocalDate.now()) ? pincode : null;
    }

    /** The group the user owns or depends on, while its owner's family plan is paid. */
    static JsonObject group(BackEndStandIn standIn, JsonObject user) {
        for (JsonElement element : plans(standIn).getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            JsonObject plan = owner(standIn, group).getAsJsonObject("plan");
            if ((group.get("owner").equals(user.get("id")) || group.getAsJsonArray("dependents").contains(user.get("id")))
                    && isPaid(plan) && "family".equals(plan.get("planId").getAsString())) {
                return group;
            }
        }
        return null;
    }

    private static JsonObject owner(BackEndStandIn standIn, JsonObject group) {
        return userBy(standIn, "id", group.get("owner").getAsString());
    }

    private static JsonObject userBy(BackEndStandIn standIn, String key, String value) {
        for (JsonElement user : standIn.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The owner first, then the dependents. */
    private static java.util.List<JsonObject> members(BackEndStandIn standIn, JsonObject group) {
        java.util.List<JsonObject> members = new java.util.ArrayList<>();
        members.add(owner(standIn, group));
        for (JsonElement id : group.getAsJsonArray("dependents")) {
            members.add(userBy(standIn, "id", id.getAsString()));
        }
        return members;
    }

    /** A user as the group lists it: id, name, and the country's partner content (cm + country) with the e-mail. */
    private static JsonObject member(JsonObject user, String role) {
        JsonObject content = new JsonObject();
        content.addProperty("name", "cm" + user.get("country").getAsString().toLowerCase());
        content.addProperty("partnerUserId", user.get("id").getAsString());
        content.add("email", user.get("email"));
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject member = new JsonObject();
        member.addProperty("user", user.get("id").getAsString());
        member.addProperty("name", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
        member.add("partnerContent", contents);
        if (role != null) {
            JsonObject rol = new JsonObject();
            JsonArray cmkey = new JsonArray();
            cmkey.add(role);
            rol.add("cmkey", cmkey);
            member.add("rol", rol);
        }
        return member;
    }

    private static JsonObject groupInfo(BackEndStandIn standIn, JsonObject group) {
        JsonObject owner = owner(standIn, group);
        JsonArray members = new JsonArray();
        JsonArray admins = new JsonArray();
        for (JsonObject user : members(standIn, group)) {
            members.add(member(user, user == owner ? "holder" : "dependent"));
        }
        admins.add(member(owner, null));
        JsonArray invites = new JsonArray();
        JsonArray newUserInvites = new JsonArray();
        for (JsonElement element : group.getAsJsonArray("invites")) {
            JsonObject invite = element.getAsJsonObject();
            if (invite.has("userId")) {
                invites.add(member(userBy(standIn, "id", invite.get("userId").getAsString()), null));
            } else {
                JsonObject newUser = new JsonObject();
                newUser.add("id", invite.get("id"));
                newUser.addProperty("adminId", owner.get("id").getAsString());
                newUser.addProperty("data", invite.get("email").getAsString());
                newUser.addProperty("type", "email");
                newUser.add("groupId", group.get("id"));
                newUser.add("creationDate", invite.get("creationDate"));
                newUserInvites.add(newUser);
            }
        }
        JsonObject info = new JsonObject();
        info.add("id", group.get("id"));
        info.addProperty("title", owner.get("lastName").getAsString());
        info.addProperty("type", "family");
        info.addProperty("isPrivate", true);
        info.addProperty("isVisible", false);
        info.add("maxMembers", group.get("maxMembers"));
        info.addProperty("totalMembers", members.size());
        info.add("members", members);
        info.add("admins", admins);
        info.add("invites", invites);
        info.add("newUserInvites", newUserInvites);
        return info;
    }
}
