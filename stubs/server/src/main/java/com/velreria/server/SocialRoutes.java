/*
 * Part of the replacement for the app's backend: food posts (create, edit, delete), likes, wishes,
 * follows, comments, reburps and reports, user profiles, boxes and wishlists, and the activity
 * streams (notifications, the following feed, a venue's history).
 */
package com.velreria.server;

import com.google.gson.JsonObject;
import com.velreria.server.Store.Event;
import com.velreria.server.VelreriaServer.ApiError;
import com.velreria.server.VelreriaServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.velreria.server.Store.bool;
import static com.velreria.server.Store.find;
import static com.velreria.server.Store.lng;
import static com.velreria.server.Store.obj;
import static com.velreria.server.Store.str;

final class SocialRoutes {
    private SocialRoutes() { }

    static void register(VelreriaServer server) {
        Store s = server.store;

        // Food posts
        server.route("GET", "foods", c -> {
            JsonObject user = c.user();
            for (JsonObject f : s.foods.values()) if (str(f, "url_key").equals(c.q("url_key"))) return s.foodJson(f, user, true);
            throw new ApiError(404, "not_found", "No post " + c.q("url_key"));
        });
        server.route("GET", "foods/{id}", c -> s.foodJson(food(s, c), c.user(), true));
        server.route("POST", "foods", c -> createFood(s, c));
        server.route("PUT", "foods/{id}", c -> {
            JsonObject user = c.user();
            JsonObject f = ownFood(s, c, user);
            applyDetails(s, f, user, c.json());
            return s.foodJson(f, user, true);
        });
        server.route("DELETE", "foods/{id}", c -> {
            JsonObject f = ownFood(s, c, c.user());
            long id = lng(f, "id");
            s.foods.remove(id);
            s.comments.values().removeIf(x -> lng(x, "food_id") == id);
            s.likes.removeIf(l -> l.target() == id);
            s.reburps.removeIf(l -> l.target() == id);
            return null;
        });
        server.route("GET", "foods/{id}/likes", c -> {
            long id = lng(food(s, c), "id");
            List<JsonObject> people = new ArrayList<>();
            for (Store.Link l : s.likes) if (l.target() == id) people.add(s.users.get(l.user()));
            return c.page(people, 10, u -> s.userJson(u, c.viewer()));
        });
        server.route("GET", "foods/{id}/reburps", c -> {
            long id = lng(food(s, c), "id");
            List<JsonObject> people = new ArrayList<>();
            for (Store.Link l : s.reburps) if (l.target() == id) people.add(s.users.get(l.user()));
            return c.page(people, 10, u -> s.userJson(u, c.viewer()));
        });
        server.route("GET", "foods/{id}/comments", c -> {
            List<JsonObject> list = s.commentsOf(lng(food(s, c), "id"));
            list.sort(Store.newestFirst());
            return c.page(list, 10, x -> s.commentJson(x, c.viewer(), false));
        });
        server.route("POST", "foods/{id}/comments", c -> {
            JsonObject user = c.user();
            JsonObject f = food(s, c);
            String content = str(c.json(), "content");
            if (content == null || content.isBlank()) throw new ApiError(422, "validation_error", "The comment is empty.");
            long id = s.id();
            JsonObject comment = obj("id", id, "user_id", lng(user, "id"), "food_id", lng(f, "id"), "content", content.trim(),
                    "created_at", new Date());
            s.comments.put(id, comment);
            return s.commentJson(comment, user, false);
        });
        server.route("POST", "foods/{id}/likes", c -> {
            s.setLink(s.likes, lng(c.user(), "id"), lng(food(s, c), "id"), 0, true);
            return null;
        });
        server.route("DELETE", "foods/{id}/likes", c -> {
            s.setLink(s.likes, lng(c.user(), "id"), lng(food(s, c), "id"), 0, false);
            return null;
        });
        server.route("POST", "foods/{id}/reburps", c -> {
            JsonObject user = c.user();
            JsonObject f = food(s, c);
            String boxId = str(c.json(), "box_id");
            JsonObject box = boxId == null ? null : s.boxes.get(Long.parseLong(boxId));
            if (box == null || lng(box, "user_id") != lng(user, "id")) throw new ApiError(422, "validation_error", "Please pick one of your boxes.");
            s.reburps.removeIf(l -> l.user() == lng(user, "id") && l.target() == lng(f, "id"));
            s.reburps.add(new Store.Link(s.id(), lng(user, "id"), lng(f, "id"), lng(box, "id"), new Date()));
            return s.foodJson(f, user, true);
        });
        server.route("POST", "report/foods", c -> {
            JsonObject user = c.user();
            JsonObject f = find(s.foods, lng(c.json(), "food_id"), "post");
            s.setLink(s.reports, lng(user, "id"), lng(f, "id"), 0, true);
            VelreriaServer.LOG.info("Post " + lng(f, "id") + " reported by user " + lng(user, "id"));
            return null;
        });
        server.route("POST", "venues/{id}/wishes", c -> {
            s.setLink(s.wishes, lng(c.user(), "id"), lng(find(s.venues, c.pathId("id"), "venue"), "id"), 0, true);
            return null;
        });
        server.route("DELETE", "venues/{id}/wishes", c -> {
            s.setLink(s.wishes, lng(c.user(), "id"), lng(find(s.venues, c.pathId("id"), "venue"), "id"), 0, false);
            return null;
        });
        server.route("POST", "follows", c -> {
            JsonObject user = c.user();
            JsonObject other = find(s.users, lng(c.json(), "user_id"), "user");
            if (other == user) throw new ApiError(422, "validation_error", "You can't follow yourself.");
            s.setLink(s.follows, lng(user, "id"), lng(other, "id"), 0, true);
            return null;
        });
        server.route("DELETE", "follows", c -> {
            Long other = c.qLong("user_id");
            s.setLink(s.follows, lng(c.user(), "id"), other == null ? 0 : other, 0, false);
            return null;
        });

        // Profiles, boxes and wishlists
        server.route("GET", "users/{id}", c -> s.userJson(find(s.users, c.pathId("id"), "user"), c.user()));
        server.route("GET", "users/{id}/boxes", c -> {
            JsonObject viewer = c.user();
            long id = lng(find(s.users, c.pathId("id"), "user"), "id");
            return c.page(Store.where(s.boxes.values(), b -> lng(b, "user_id") == id), 10, b -> s.boxJson(b, viewer, true));
        });
        server.route("GET", "users/{id}/foods", c -> {
            JsonObject viewer = c.user();
            long id = lng(find(s.users, c.pathId("id"), "user"), "id");
            return c.page(s.foodsOf(f -> lng(f, "user_id") == id), 10, f -> s.foodJson(f, viewer, true));
        });
        server.route("GET", "users/{id}/wishlist", c -> {
            JsonObject viewer = c.user();
            Long category = c.qLong("category_id");
            Long neighbourhood = c.qLong("neighbourhood_id");
            double[] at = Store.latLng(c.q("location"));
            List<JsonObject> wished = Store.where(wishlist(s, c), v -> (category == null || Store.ids(v, "category_ids").contains(category))
                    && (neighbourhood == null || lng(v, "neighbourhood_id") == neighbourhood));
            if (at != null) wished.sort(Comparator.comparingDouble(v -> s.distanceKm(v, at)));
            return c.page(wished, 10, v -> s.venueJson(v, viewer, false));
        });
        server.route("GET", "users/{id}/wishlist/categories", c -> {
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject v : wishlist(s, c)) ids.addAll(Store.ids(v, "category_ids"));
            return c.page(new ArrayList<>(ids), 20, id -> s.categoryJson(s.categories.get(id)));
        });
        server.route("GET", "users/{id}/wishlist/neighbourhoods", c -> {
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject v : wishlist(s, c)) ids.add(lng(v, "neighbourhood_id"));
            return c.page(new ArrayList<>(ids), 20, id -> s.neighbourhoodJson(s.neighbourhoods.get(id)));
        });
        server.route("GET", "boxes/{id}", c -> s.boxJson(find(s.boxes, c.pathId("id"), "box"), c.user(), true));
        server.route("GET", "boxes/{id}/foods", c -> {
            JsonObject viewer = c.user();
            List<JsonObject> list = s.boxFoods(lng(find(s.boxes, c.pathId("id"), "box"), "id"));
            if ("1".equals(c.q("featured")) || "true".equals(c.q("featured"))) {
                list.sort(Comparator.comparingLong((JsonObject f) -> Store.count(s.likes, l -> l.target() == lng(f, "id"))).reversed());
            }
            return c.page(list, 10, f -> s.foodJson(f, viewer, true));
        });
        server.route("GET", "boxes/{id}/venues", c -> {
            JsonObject viewer = c.user();
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject f : s.boxFoods(lng(find(s.boxes, c.pathId("id"), "box"), "id"))) ids.add(lng(f, "venue_id"));
            return c.page(new ArrayList<>(ids), 10, id -> s.venueJson(s.venues.get(id), viewer, false));
        });
        server.route("POST", "boxes", c -> {
            JsonObject user = c.user();
            long id = s.id();
            JsonObject box = obj("id", id, "user_id", lng(user, "id"));
            editBox(s, box, c.json());
            s.boxes.put(id, box);
            return s.boxJson(box, user, true);
        });
        server.route("PUT", "boxes/{id}", c -> {
            JsonObject user = c.user();
            JsonObject box = ownBox(s, c, user);
            editBox(s, box, c.json());
            return s.boxJson(box, user, true);
        });
        server.route("DELETE", "boxes/{id}", c -> {
            long id = lng(ownBox(s, c, c.user()), "id");
            s.boxes.remove(id);
            for (JsonObject f : s.foods.values()) if (lng(f, "box_id") == id) f.remove("box_id");
            s.reburps.removeIf(l -> l.extra() == id);
            s.boxLikes.removeIf(l -> l.target() == id);
            return null;
        });
        server.route("POST", "boxes/{id}/likes", c -> {
            s.setLink(s.boxLikes, lng(c.user(), "id"), lng(find(s.boxes, c.pathId("id"), "box"), "id"), 0, true);
            return null;
        });
        server.route("DELETE", "boxes/{id}/likes", c -> {
            s.setLink(s.boxLikes, lng(c.user(), "id"), lng(find(s.boxes, c.pathId("id"), "box"), "id"), 0, false);
            return null;
        });

        // Activity streams
        server.route("GET", "activity_streams/new_count", c -> obj("new_notification_count", s.newNotificationCount(c.user())));
        server.route("GET", "activity_streams", c -> {
            JsonObject user = c.user();
            List<Object> page = new ArrayList<>(c.page(s.notifications(user), 20, Store::streamJson));
            if (c.qInt("offset", 0) == 0) s.notificationsSeen.put(lng(user, "id"), new Date());
            return page;
        });
        server.route("GET", "feed", c -> c.page(s.feed(c.user()), 10, Store::streamJson));
        server.route("GET", "venues/{id}/history", c -> {
            List<Event> history = s.venueHistory(lng(find(s.venues, c.pathId("id"), "venue"), "id"), c.user());
            return c.page(history, 10, Store::streamJson);
        });
    }

    private static JsonObject food(Store s, Call c) {
        return find(s.foods, c.pathId("id"), "post");
    }

    private static JsonObject ownFood(Store s, Call c, JsonObject user) {
        JsonObject f = food(s, c);
        if (lng(f, "user_id") != lng(user, "id")) throw new ApiError(403, "forbidden", "Only the author can change this post.");
        return f;
    }

    private static JsonObject ownBox(Store s, Call c, JsonObject user) {
        JsonObject box = find(s.boxes, c.pathId("id"), "box");
        if (lng(box, "user_id") != lng(user, "id")) throw new ApiError(403, "forbidden", "Only the owner can change this box.");
        return box;
    }

    private static List<JsonObject> wishlist(Store s, Call c) {
        c.user();
        long id = lng(find(s.users, c.pathId("id"), "user"), "id");
        List<JsonObject> out = new ArrayList<>();
        for (Store.Link l : s.wishes) if (l.user() == id && s.venues.containsKey(l.target())) out.add(s.venues.get(l.target()));
        return out;
    }

    /** BoxPost: name, description, category_ids as "3,17". */
    private static void editBox(Store s, JsonObject box, JsonObject post) {
        String name = str(post, "name");
        if (name != null) box.addProperty("name", name.trim());
        if (str(box, "name") == null || str(box, "name").isEmpty()) throw new ApiError(422, "validation_error", "Please name the box.");
        if (post.has("description")) box.addProperty("description", str(post, "description"));
        String cats = str(post, "category_ids");
        if (cats != null) {
            List<Long> ids = new ArrayList<>();
            for (String part : cats.split(",")) {
                if (part.isBlank()) continue;
                long id = Long.parseLong(part.trim());
                find(s.categories, id, "category");
                ids.add(id);
            }
            box.add("category_ids", Store.array(ids));
        }
    }

    /** FoodDetails as sent by the app; the oid header makes a repeated post answer the first one. */
    private static Object createFood(Store s, Call c) {
        JsonObject user = c.user();
        String oid = c.header("oid");
        JsonObject f;
        if (oid != null && s.postKeys.containsKey(oid) && s.foods.containsKey(s.postKeys.get(oid))) {
            f = s.foods.get(s.postKeys.get(oid));
        } else {
            long id = s.id();
            f = obj("id", id, "user_id", lng(user, "id"), "created_at", new Date());
            applyDetails(s, f, user, c.json());
            f.addProperty("url_key", "f" + id + "-" + Store.slug(str(f, "name")));
            s.foods.put(id, f);
            if (oid != null) s.postKeys.put(oid, id);
            long level = 1 + s.foodsOf(x -> lng(x, "user_id") == lng(user, "id")).size() / 5;
            if (level > lng(user, "level")) {
                user.addProperty("level", level);
                user.addProperty("show_level_up", true);
            }
        }
        return obj("food", s.foodJson(f, user, true), "user_flags", obj("show_level_up", bool(user, "show_level_up"),
                "show_user_badge_popup", bool(user, "show_user_badge_popup"), "viewed_beyond_tour", bool(user, "viewed_beyond_tour")));
    }

    private static void applyDetails(Store s, JsonObject f, JsonObject user, JsonObject d) {
        for (String key : new String[]{"name", "description", "s3_key"}) if (str(d, key) != null) f.addProperty(key, str(d, key));
        if (str(d, "meal_type") != null) f.addProperty("meal_type", Long.parseLong(str(d, "meal_type")));
        if (str(d, "date") != null) {
            try {
                f.addProperty("date", Store.fmt(Store.date(str(d, "date"))));
            } catch (IllegalArgumentException e) {
                throw new ApiError(422, "validation_error", "The date is not valid.");
            }
        }
        if (d.has("venue_id") && !d.get("venue_id").isJsonNull()) {
            f.addProperty("venue_id", lng(find(s.venues, lng(d, "venue_id"), "venue"), "id"));
        } else if (d.has("venue") && d.get("venue").isJsonObject()) {
            f.addProperty("venue_id", lng(venueFor(s, d.getAsJsonObject("venue")), "id"));
        }
        if (!f.has("venue_id")) throw new ApiError(422, "validation_error", "Please choose a place.");
        long me = lng(user, "id");
        // Without a box the app sends box_id "null"
        if (str(d, "box_id") != null && str(d, "box_id").matches("\\d+")) {
            JsonObject box = find(s.boxes, Long.parseLong(str(d, "box_id")), "box");
            if (lng(box, "user_id") != me) throw new ApiError(403, "forbidden", "Please pick one of your boxes.");
            f.addProperty("box_id", lng(box, "id"));
        } else if (str(d, "box_name") != null && !str(d, "box_name").isBlank()) {
            long boxId = s.id();
            s.boxes.put(boxId, obj("id", boxId, "user_id", me, "name", str(d, "box_name").trim(), "description", "", "category_ids", List.of()));
            f.addProperty("box_id", boxId);
        } else if (!f.has("box_id")) {
            List<JsonObject> own = Store.where(s.boxes.values(), b -> lng(b, "user_id") == me);
            if (own.isEmpty()) {
                long boxId = s.id();
                s.boxes.put(boxId, obj("id", boxId, "user_id", me, "name", "My box", "description", "", "category_ids", List.of()));
                f.addProperty("box_id", boxId);
            } else {
                f.addProperty("box_id", lng(own.get(0), "id"));
            }
        }
        if (str(f, "name") == null || str(f, "name").isBlank()) throw new ApiError(422, "validation_error", "Please name the dish.");
    }

    /** The venue a post names: an existing one by name, else a new venue in the store. */
    private static JsonObject venueFor(Store s, JsonObject fv) {
        String name = str(fv, "name");
        if (name == null || name.isBlank()) throw new ApiError(422, "validation_error", "Please choose a place.");
        for (JsonObject v : s.venues.values()) if (name.trim().equalsIgnoreCase(str(v, "name"))) return v;
        double[] at = {parse(str(fv, "latitude")), parse(str(fv, "longitude"))};
        JsonObject nearest = s.venues.values().stream().min(Comparator.comparingDouble(v -> s.distanceKm(v, at))).orElseThrow();
        long id = s.id();
        JsonObject v = obj("id", id, "name", name.trim(), "url_key", Store.slug(name) + "-" + id, "city_id", lng(nearest, "city_id"),
                "neighbourhood_id", lng(nearest, "neighbourhood_id"), "category_ids", List.of(), "street", str(fv, "street"),
                "zipcode", str(fv, "zipcode"), "latitude", at[0], "longitude", at[1], "price", "$$", "phone", str(fv, "phone"),
                "website", str(fv, "website"), "opening_hours", str(fv, "opening_hours") != null && str(fv, "opening_hours").matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")
                        ? str(fv, "opening_hours") : "09:00-21:00", "created_at", new Date());
        s.venues.put(id, v);
        return v;
    }

    private static double parse(String number) {
        try {
            return number == null ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new ApiError(422, "validation_error", "The place's position is not valid.");
        }
    }
}
