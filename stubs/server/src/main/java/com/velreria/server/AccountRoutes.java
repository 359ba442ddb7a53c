/*
 * Part of the replacement for the app's backend: accounts (sign in and up, password reset, the
 * owner, flags, location, notification settings, devices, mentionables, avatar and cover uploads,
 * phone OTP), the signed web links and the upgrade check.
 */
package com.velreria.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velreria.server.VelreriaServer.ApiError;
import com.velreria.server.VelreriaServer.Call;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.velreria.server.Store.lng;
import static com.velreria.server.Store.obj;
import static com.velreria.server.Store.str;

final class AccountRoutes {
    private static final String[] PROFILE_KEYS = {"email", "first_name", "last_name", "username", "city", "state", "country",
            "bio", "website", "instagram_handle", "birthday", "phone", "viewed_beyond_tour", "gender", "relationship_status",
            "home_location", "work_location", "anniversary_date"};

    private AccountRoutes() { }

    static void register(VelreriaServer server) {
        Store s = server.store;

        server.route("POST", "accounts/sign_in", c -> signIn(s, c.json()));
        server.route("POST", "accounts/sign_up", c -> signUp(s, c.json()));
        server.route("POST", "reset_password", c -> {
            JsonObject user = s.userByEmail(str(c.json(), "email"));
            if (user == null) throw new ApiError(401, "unauthorized", "No account uses this email.");
            VelreriaServer.LOG.info("Password reset link for " + str(user, "email") + ": " + s.base + "password/reset?token="
                    + s.issueToken(user));
            return null;
        });

        server.route("GET", "accounts", c -> {
            JsonObject user = c.user();
            // Badges awarded since the user last loaded the account join the rest, with the popup flag the app reads
            if (user.has("new_badges")) {
                user.getAsJsonArray("badges").addAll(user.remove("new_badges").getAsJsonArray());
                user.addProperty("show_user_badge_popup", true);
            }
            return s.ownerJson(user, c.token());
        });
        server.route("PUT", "accounts", c -> {
            JsonObject user = c.user();
            JsonObject body = c.json();
            String email = str(body, "email");
            JsonObject other = s.userByEmail(email);
            if (other != null && other != user) throw new ApiError(422, "validation_error", "This email is already taken.");
            for (String key : PROFILE_KEYS) {
                JsonElement v = body.get(key);
                if (v != null && !v.isJsonNull()) user.add(key, v);
            }
            if (body.has("city")) moveTo(s, user, str(body, "city"));
            return s.ownerJson(user, c.token());
        });
        server.route("GET", "accounts/mentionables", c -> {
            long me = lng(c.user(), "id");
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                long id = lng(u, "id");
                if (id != me && (Store.has(s.follows, me, id) || Store.has(s.follows, id, me))) people.add(u);
            }
            return c.page(people, 20, u -> s.userJson(u, c.viewer()));
        });
        server.route("PUT", "accounts/flags", c -> {
            JsonObject user = c.user();
            JsonObject body = c.json();
            for (String key : new String[]{"show_level_up", "show_user_badge_popup", "viewed_beyond_tour"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) user.add(key, body.get(key));
            }
            return null;
        });
        server.route("GET", "accounts/notification_setting", c -> notificationSetting(c.user()));
        server.route("PUT", "accounts/notification_setting", c -> {
            JsonObject settings = notificationSetting(c.user());
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (settings.has(e.getKey())) settings.addProperty(e.getKey(), "true".equalsIgnoreCase(e.getValue().getAsString()));
            }
            return null;
        });
        server.route("PUT", "accounts/avatar", c -> upload(s, c, "avatar"));
        server.route("PUT", "accounts/cover_photo", c -> upload(s, c, "cover"));

        server.route("POST", "devices", c -> {
            JsonObject user = c.user();
            JsonObject devices = devices(user);
            devices.addProperty(str(c.json(), "device_token"), str(c.json(), "device_type"));
            return null;
        });
        server.route("DELETE", "devices", c -> {
            devices(c.user()).remove(c.q("device_token"));
            return null;
        });

        server.route("GET", "accounts/otp", c -> {
            c.user();
            String phone = c.q("phone");
            if (phone == null || !phone.matches("\\+?\\d{6,15}")) {
                throw new ApiError(422, "validation_error", "Please enter a valid phone number.");
            }
            String requestId = UUID.randomUUID().toString().replace("-", "");
            String code = s.randomDigits(4);
            s.otpRequests.put(requestId, new String[]{phone, code});
            s.lastOtpByPhone.put(phone, code);
            VelreriaServer.LOG.info("OTP for " + phone + ": " + code);
            return obj("nexmo_request_id", requestId);
        });
        server.route("DELETE", "accounts/otp", c -> {
            c.user();
            if (s.otpRequests.remove(c.q("request_id")) == null) throw new ApiError(404, "not_found", "No such verification request.");
            return "cancelled";
        });
        server.route("POST", "accounts/otp", c -> {
            JsonObject user = c.user();
            JsonObject body = c.json();
            String[] request = s.otpRequests.get(str(body, "request_id"));
            if (request == null) throw new ApiError(404, "not_found", "This code has expired. Please ask for a new one.");
            if (!request[0].equals(str(body, "phone")) || !request[1].equals(str(body, "code"))) {
                throw new ApiError(422, "validation_error", "The code is not correct.");
            }
            s.otpRequests.remove(str(body, "request_id"));
            user.addProperty("phone", request[0]);
            user.addProperty("phone_verified", true);
            return "verified";
        });

        server.route("GET", "auth_url", c -> {
            JsonObject user = c.user();
            String target;
            try {
                target = new String(Base64.getMimeDecoder().decode(c.q("url")), StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                throw new ApiError(400, "bad_request", "url must be Base64");
            }
            return obj("auth_url", s.base + "auth?token=" + s.issueToken(user) + "&url=" + VenueRoutes.encode(target));
        });
        server.route("GET", "settings/authorized_applications_url", c ->
                obj("authorized_applications_url", s.base + "settings/authorized_applications?token=" + s.issueToken(c.user())));

        server.route("GET", "upgrade_info", c -> {
            String sent = c.q("version_code");
            if (sent == null) throw new ApiError(400, "bad_request", "version_code is required");
            int code = c.qInt("version_code", 0);
            return obj("upgrade_available", code < s.currentVersionCode, "required", code < s.minVersionCode);
        });
    }

    private static Object signIn(Store s, JsonObject body) {
        String email = str(body, "email");
        String fb = str(body, "fb_token");
        String google = str(body, "google_id_token");
        JsonObject user = null;
        if ((fb != null || google != null) && str(body, "password") == null) {
            for (JsonObject u : s.users.values()) {
                if ((fb != null && fb.equals(str(u, "fb_token"))) || (google != null && google.equals(str(u, "google_id_token")))) user = u;
            }
            if (user == null) throw new ApiError(404, "not_found", "No account is linked to this login. Please sign up.");
        } else {
            user = s.userByEmail(email);
            if (user == null || str(user, "password") == null || !str(user, "password").equals(str(body, "password"))) {
                throw new ApiError(401, "unauthorized", "The email or password is not correct.");
            }
            // A social login that reached an existing account signs in with its password: its token is linked to it
            if (fb != null) user.addProperty("fb_token", fb);
            if (google != null) user.addProperty("google_id_token", google);
        }
        return s.ownerJson(user, s.issueToken(user));
    }

    private static Object signUp(Store s, JsonObject body) {
        String email = str(body, "email");
        String password = str(body, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(422, "validation_error", "Please enter a valid email.");
        }
        if (s.userByEmail(email) != null) throw new ApiError(422, "validation_error", "This email is already taken.");
        if (password == null && str(body, "fb_token") == null && str(body, "google_id_token") == null) {
            throw new ApiError(422, "validation_error", "Please choose a password.");
        }
        if (password != null && password.length() < 6) {
            throw new ApiError(422, "validation_error", "The password needs at least 6 characters.");
        }
        if (str(body, "first_name") == null || str(body, "last_name") == null) {
            throw new ApiError(422, "validation_error", "Please enter your name.");
        }
        String username = str(body, "username") != null ? str(body, "username") : Store.slug(str(body, "first_name") + str(body, "last_name"));
        for (JsonObject u : s.users.values()) {
            if (username.equalsIgnoreCase(str(u, "username"))) username = username + s.randomDigits(3);
        }
        long id = s.id();
        JsonObject user = obj("id", id, "email", email, "password", password, "first_name", str(body, "first_name"),
                "last_name", str(body, "last_name"), "username", username, "level", 1,
                "fb_token", str(body, "fb_token"), "google_id_token", str(body, "google_id_token"),
                "created_at", new Date(), "show_user_badge_popup", false, "viewed_beyond_tour", false);
        user.add("badges", new com.google.gson.JsonArray());
        user.addProperty("state", str(body, "state"));
        user.addProperty("country", str(body, "country"));
        moveTo(s, user, str(body, "city"));
        s.users.put(id, user);
        long boxId = s.id();
        s.boxes.put(boxId, obj("id", boxId, "user_id", id, "name", "My box", "description", "", "category_ids", List.of()));
        return s.ownerJson(user, s.issueToken(user));
    }

    /** Sets the user's city, and the city id when it is one of the store's cities. */
    private static void moveTo(Store s, JsonObject user, String city) {
        if (city == null) return;
        user.addProperty("city", city);
        user.remove("city_id");
        for (JsonObject c : s.cities.values()) if (city.equalsIgnoreCase(str(c, "name"))) user.addProperty("city_id", lng(c, "id"));
    }

    private static JsonObject notificationSetting(JsonObject user) {
        if (!user.has("notification_setting")) {
            JsonObject settings = new JsonObject();
            for (String key : Store.NOTIFICATION_KEYS) {
                settings.addProperty(key, true);
                settings.addProperty(key + "_email", false);
            }
            user.add("notification_setting", settings);
        }
        return user.getAsJsonObject("notification_setting");
    }

    private static JsonObject devices(JsonObject user) {
        if (!user.has("devices")) user.add("devices", new JsonObject());
        return user.getAsJsonObject("devices");
    }

    /** Keeps the uploaded image; the owner's image urls move to the new version. */
    private static Object upload(Store s, Call c, String kind) {
        JsonObject user = c.user();
        byte[] image = c.bytes();
        if (image.length == 0) throw new ApiError(422, "validation_error", "The image is empty.");
        long version = lng(user, kind + "_version") + 1;
        user.addProperty(kind + "_version", version);
        s.uploads.put(kind + "-" + lng(user, "id") + "-" + version, image);
        return s.ownerJson(user, c.token());
    }
}
