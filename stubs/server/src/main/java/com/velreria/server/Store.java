/*
 * The in-memory store of the replacement for the app's backend: the seed data (seed.json), what the
 * calls change, the rules the answers follow (membership, deals, notifications) and the JSON shapes
 * of the app's models (snake_case keys, dates as yyyy-MM-dd'T'HH:mm:ssZ, decimals as strings).
 * Callers hold the store's lock.
 */
package com.velreria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velreria.server.VelreriaServer.ApiError;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Loads seed.json into id-keyed maps and link lists once, in the constructor, pushing each venue's
 * created_at and each deal's expires_at forward by the whole days elapsed since seed_date. The
 * json methods rebuild each model on every call from those maps, so counts and flags follow the
 * latest changes, and obj drops null values. The activity-stream methods collect Events whose
 * items render lazily, sorted newest first. setPaid and lastOtp take the store's lock themselves.
 */
final class Store {
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    static final String[] NOTIFICATION_KEYS = {"like", "comment", "mention", "reburp", "follow", "social_friend"};
    private static final Pattern MENTION = Pattern.compile("@(\\w+)");

    /** A relation between a user and a thing: a like, follow, wish, reburp (extra = box) or box like. */
    record Link(long id, long user, long target, long extra, Date at) { }

    /** One item of an activity stream; the item is rendered only when the stream is. */
    record Event(long id, String type, Date at, Supplier<JsonObject> item) { }

    static final class Customer {
        boolean paid;
        String planId;
        boolean cancelAtPeriodEnd;
        Date periodEnd;
        BigDecimal savings = BigDecimal.ZERO;
    }

    final String base;
    final JsonObject seed;
    /** The app's current and lowest supported version codes: the seed's, unless set as system properties at the start. */
    final long currentVersionCode;
    final long minVersionCode;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;

    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<Long, JsonObject> cities = new LinkedHashMap<>();
    final Map<Long, JsonObject> neighbourhoods = new LinkedHashMap<>();
    final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    final Map<Long, JsonObject> venues = new LinkedHashMap<>();
    final Map<Long, JsonObject> dishes = new LinkedHashMap<>();
    final Map<Long, JsonObject> deals = new LinkedHashMap<>();
    final Map<Long, JsonObject> foods = new LinkedHashMap<>();
    final Map<Long, JsonObject> boxes = new LinkedHashMap<>();
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    final Map<Long, JsonObject> playlists = new LinkedHashMap<>();
    final Map<Long, JsonObject> campaigns = new LinkedHashMap<>();
    final Map<Long, JsonObject> locations = new LinkedHashMap<>();
    final List<Link> likes = new ArrayList<>();
    final List<Link> follows = new ArrayList<>();
    final List<Link> wishes = new ArrayList<>();
    final List<Link> reburps = new ArrayList<>();
    final List<Link> boxLikes = new ArrayList<>();
    final List<Link> reports = new ArrayList<>();
    /** Redemptions: user, deal, extra = 1 for a buy-back. */
    final List<Link> redemptions = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Customer> customers = new HashMap<>();
    final Map<Long, Date> notificationsSeen = new HashMap<>();
    /** OTP request id -> {phone, code}. */
    final Map<String, String[]> otpRequests = new HashMap<>();
    final Map<String, String> lastOtpByPhone = new HashMap<>();
    /** Uploaded images by key, served under /images/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Long> postKeys = new HashMap<>();

    Store(String base) {
        this.base = base;
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
        JsonObject version = seed.getAsJsonObject("app_version");
        currentVersionCode = Long.getLong("velreria.server.current_version_code", lng(version, "current_version_code"));
        minVersionCode = Long.getLong("velreria.server.min_version_code", lng(version, "min_version_code"));
        load("cities", cities);
        load("neighbourhoods", neighbourhoods);
        load("categories", categories);
        load("venues", venues);
        load("users", users);
        load("boxes", boxes);
        load("foods", foods);
        load("comments", comments);
        load("playlists", playlists);
        load("campaigns", campaigns);
        load("locations", locations);
        // Venues open and deals end as many days from this start as their seed dates are from seed_date
        long days = (System.currentTimeMillis() - date(str(seed, "seed_date")).getTime()) / (24 * 3600 * 1000);
        for (JsonObject v : venues.values()) {
            later(v, "created_at", days);
            for (JsonElement d : arr(v, "dishes")) put(dishes, withVenue(d.getAsJsonObject(), v));
            for (JsonElement d : arr(v, "deals")) put(deals, withVenue(later(d.getAsJsonObject(), "expires_at", days), v));
        }
        for (JsonObject u : users.values()) {
            JsonObject city = cities.get(lng(u, "city_id"));
            if (city != null) {
                u.addProperty("city", str(city, "name"));
                u.addProperty("state", str(city, "state"));
                u.addProperty("country", str(city, "country"));
            }
        }
        for (JsonObject f : foods.values()) f.addProperty("url_key", "f" + lng(f, "id") + "-" + slug(str(f, "name")));
        for (JsonObject l : objects("likes")) likes.add(link(l, "user_id", "food_id", null));
        for (JsonObject l : objects("follows")) follows.add(link(l, "follower_id", "followed_id", null));
        for (JsonObject l : objects("wishes")) wishes.add(link(l, "user_id", "venue_id", null));
        for (JsonObject l : objects("reburps")) reburps.add(link(l, "user_id", "food_id", "box_id"));
        for (JsonObject l : objects("box_likes")) boxLikes.add(link(l, "user_id", "box_id", null));
    }

    private void load(String key, Map<Long, JsonObject> into) {
        for (JsonObject o : objects(key)) put(into, o);
    }

    private static void put(Map<Long, JsonObject> into, JsonObject o) {
        into.put(lng(o, "id"), o);
    }

    private static JsonObject later(JsonObject o, String key, long days) {
        o.addProperty(key, fmt(new Date(date(str(o, key)).getTime() + days * 24 * 3600 * 1000)));
        return o;
    }

    private static JsonObject withVenue(JsonObject o, JsonObject venue) {
        o.addProperty("venue_id", lng(venue, "id"));
        return o;
    }

    List<JsonObject> objects(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(seed, key)) out.add(e.getAsJsonObject());
        return out;
    }

    private Link link(JsonObject o, String user, String target, String extra) {
        return new Link(id(), lng(o, user), lng(o, target), extra == null ? 0 : lng(o, extra),
                o.has("created_at") ? date(str(o, "created_at")) : new Date(0));
    }

    long id() {
        return nextId++;
    }

    // Small helpers over JSON objects

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) out.add(e.getAsLong());
        return out;
    }

    /** Builds an object from key-value pairs, leaving out null values. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v == null) continue;
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v instanceof Date d) o.addProperty(k, fmt(d));
            else if (v instanceof List<?> list) o.add(k, array(list));
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray array(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            if (item instanceof JsonElement e) a.add(e);
            else if (item instanceof Number n) a.add(n);
            else a.add(String.valueOf(item));
        }
        return a;
    }

    static Date date(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date " + s);
        }
    }

    static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).format(d);
    }

    static String slug(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    static boolean contains(String text, String query) {
        return text != null && query != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    static <T> List<T> where(Iterable<T> items, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T item : items) if (test.test(item)) out.add(item);
        return out;
    }

    static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject o) -> date(str(o, "created_at"))).reversed();
    }

    // Lookups that answer 404

    static JsonObject find(Map<Long, JsonObject> map, long id, String what) {
        JsonObject o = map.get(id);
        if (o == null) throw new ApiError(404, "not_found", "No " + what + " " + id);
        return o;
    }

    JsonObject userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, lng(user, "id"));
        return token;
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    // Relations

    static boolean has(List<Link> links, long user, long target) {
        for (Link l : links) if (l.user == user && l.target == target) return true;
        return false;
    }

    static long count(List<Link> links, Predicate<Link> test) {
        return links.stream().filter(test).count();
    }

    /** Adds or removes a link; answers whether anything changed. */
    boolean setLink(List<Link> links, long user, long target, long extra, boolean on) {
        if (on) {
            if (has(links, user, target)) return false;
            links.add(new Link(id(), user, target, extra, new Date()));
            return true;
        }
        return links.removeIf(l -> l.user == user && l.target == target);
    }

    static long viewerId(JsonObject viewer) {
        return viewer == null ? -1 : lng(viewer, "id");
    }

    List<JsonObject> foodsOf(Predicate<JsonObject> test) {
        List<JsonObject> out = where(foods.values(), test);
        out.sort(newestFirst());
        return out;
    }

    List<JsonObject> boxFoods(long boxId) {
        List<JsonObject> out = foodsOf(f -> lng(f, "box_id") == boxId);
        for (Link r : reburps) if (r.extra == boxId && foods.containsKey(r.target)) out.add(foods.get(r.target));
        return out;
    }

    boolean isGuide(JsonObject box) {
        return ids(box, "category_ids").contains(46L);
    }

    // Images: placeholders drawn by /images/, or what was uploaded under that key

    JsonObject imageUrls(String key) {
        return obj("xsmall_url", base + "images/" + key + ".png?size=xsmall", "small_url", base + "images/" + key + ".png?size=small",
                "medium_url", base + "images/" + key + ".png?size=medium", "large_url", base + "images/" + key + ".png?size=large");
    }

    JsonObject image(String key) {
        return obj("url", base + "images/" + key + ".png", "width", 640, "height", 640);
    }

    String foodImageKey(JsonObject f) {
        return f.has("s3_key") ? "upload-" + slug(str(f, "s3_key")) : "food-" + lng(f, "id");
    }

    // Model shapes

    JsonObject userJson(JsonObject u, JsonObject viewer) {
        long id = lng(u, "id");
        long me = viewerId(viewer);
        JsonObject o = obj("id", id, "first_name", str(u, "first_name"), "last_name", str(u, "last_name"),
                "username", str(u, "username"), "bio", str(u, "bio"), "level", lng(u, "level"),
                "website", str(u, "website"), "instagram_handle", str(u, "instagram_handle"),
                "avatar", imageUrls("avatar-" + id + "-" + lng(u, "avatar_version")),
                "cover_photo", imageUrls("cover-" + id + "-" + lng(u, "cover_version")),
                "location", obj("place", str(u, "city"), "city", str(u, "city"), "state", str(u, "state"), "country", str(u, "country")),
                "is_followed", has(follows, me, id), "is_following", has(follows, id, me),
                "counts", obj("followers", count(follows, l -> l.target == id), "followings", count(follows, l -> l.user == id),
                        "foods", foodsOf(f -> lng(f, "user_id") == id).size(), "wishes", count(wishes, l -> l.user == id)));
        o.add("badges", arr(u, "badges"));
        for (String k : new String[]{"gender", "relationship_status", "home_location", "work_location", "anniversary_date"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        return o;
    }

    JsonObject ownerJson(JsonObject u, String token) {
        long id = lng(u, "id");
        JsonObject o = userJson(u, u);
        List<JsonObject> own = where(boxes.values(), b -> lng(b, "user_id") == id);
        Customer c = customer(id);
        o.addProperty("email", str(u, "email"));
        o.addProperty("phone_verified", bool(u, "phone_verified"));
        o.addProperty("can_edit_cover", true);
        o.add("instagram", obj("import_enabled", false));
        o.addProperty("enable_rewards_shop", c.paid);
        for (String k : new String[]{"birthday", "phone", "created_at", "viewed_beyond_tour", "show_level_up", "show_user_badge_popup"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        if (!own.isEmpty()) o.addProperty("default_box_id", lng(own.get(0), "id"));
        if (token != null) o.addProperty("auth_token", token);
        o.add("customer", customerJson(u));
        return o;
    }

    JsonObject foodJson(JsonObject f, JsonObject viewer, boolean withLists) {
        long id = lng(f, "id");
        long me = viewerId(viewer);
        JsonObject user = users.get(lng(f, "user_id"));
        JsonObject venue = venues.get(lng(f, "venue_id"));
        JsonObject box = boxes.get(lng(f, "box_id"));
        List<JsonObject> foodComments = commentsOf(id);
        JsonObject o = obj("id", id, "name", str(f, "name"), "description", str(f, "description"),
                "url_key", str(f, "url_key"), "meal_type", f.has("meal_type") ? lng(f, "meal_type") : null,
                "created_at", str(f, "created_at"), "date", f.has("date") ? str(f, "date") : str(f, "created_at"),
                "image", image(foodImageKey(f)), "is_reburp", has(reburps, me, id), "is_liked", has(likes, me, id),
                "counts", obj("reburps", count(reburps, l -> l.target == id), "likes", count(likes, l -> l.target == id),
                        "comments", foodComments.size()),
                "user", user == null ? null : userJson(user, viewer),
                "venue", venue == null ? null : venueJson(venue, viewer, false),
                "box", box == null ? null : boxJson(box, viewer, false));
        JsonArray latest = new JsonArray();
        JsonArray likers = new JsonArray();
        if (withLists) {
            for (JsonObject c : foodComments.subList(Math.max(0, foodComments.size() - 3), foodComments.size())) {
                latest.add(commentJson(c, viewer, false));
            }
            for (Link l : likes) if (l.target == id && likers.size() < 5) likers.add(userJson(users.get(l.user), viewer));
        }
        o.add("comments", latest);
        o.add("likes", likers);
        return o;
    }

    /** Comments of a food, oldest first. */
    List<JsonObject> commentsOf(long foodId) {
        List<JsonObject> out = where(comments.values(), c -> lng(c, "food_id") == foodId);
        out.sort(newestFirst().reversed());
        return out;
    }

    JsonObject commentJson(JsonObject c, JsonObject viewer, boolean withFood) {
        JsonObject food = foods.get(lng(c, "food_id"));
        return obj("id", lng(c, "id"), "content", str(c, "content"), "created_at", str(c, "created_at"),
                "user", userJson(users.get(lng(c, "user_id")), viewer),
                "food", withFood && food != null ? foodJson(food, viewer, false) : null);
    }

    JsonObject categoryJson(JsonObject c) {
        return obj("id", lng(c, "id"), "name", str(c, "name"), "rank", lng(c, "rank"), "image", imageUrls("category-" + lng(c, "id")));
    }

    JsonObject neighbourhoodJson(JsonObject n) {
        return obj("id", lng(n, "id"), "name", str(n, "name"), "priority", lng(n, "priority"),
                "header_image", imageUrls("neighbourhood-" + lng(n, "id")));
    }

    JsonObject boxJson(JsonObject b, JsonObject viewer, boolean withUser) {
        long id = lng(b, "id");
        List<JsonObject> boxFoods = boxFoods(id);
        JsonObject o = obj("id", id, "name", str(b, "name"), "url", "b/" + id, "description", str(b, "description"),
                "foods_count", boxFoods.size(), "likes_count", count(boxLikes, l -> l.target == id),
                "is_liked", has(boxLikes, viewerId(viewer), id),
                "image", boxFoods.isEmpty() ? null : imageUrls(foodImageKey(boxFoods.get(0))),
                "user", withUser ? userJson(users.get(lng(b, "user_id")), viewer) : null);
        JsonArray cats = new JsonArray();
        for (long c : ids(b, "category_ids")) if (categories.containsKey(c)) cats.add(categoryJson(categories.get(c)));
        o.add("categories", cats);
        if (!boxFoods.isEmpty()) o.addProperty("smallImageUrl", imageUrls(foodImageKey(boxFoods.get(0))).get("small_url").getAsString());
        return o;
    }

    /** A venue; full adds its foods, dishes, promotions and Beyond deals. */
    JsonObject venueJson(JsonObject v, JsonObject viewer, boolean full) {
        long id = lng(v, "id");
        JsonObject city = cities.get(lng(v, "city_id"));
        JsonObject nb = neighbourhoods.get(lng(v, "neighbourhood_id"));
        List<JsonObject> venueFoods = foodsOf(f -> lng(f, "venue_id") == id);
        List<JsonObject> venueDishes = where(dishes.values(), d -> lng(d, "venue_id") == id);
        String hours = str(v, "opening_hours");
        JsonArray week = new JsonArray();
        for (String day : DAYS) week.add(obj("day", day, "hours", List.of(hours.replace("-", " - ")), "off_peak", false));
        JsonArray cats = new JsonArray();
        for (long c : ids(v, "category_ids")) cats.add(obj("id", c, "name", str(categories.get(c), "name")));
        boolean newlyOpened = date(str(v, "created_at")).after(new Date(System.currentTimeMillis() - 365L * 24 * 3600 * 1000));
        JsonObject o = obj("id", id, "name", str(v, "name"), "url", "v/" + str(v, "url_key"),
                "beyond_partner", bool(v, "beyond_partner"), "beyond_newly_added", bool(v, "beyond_newly_added"),
                "location", obj("place", str(v, "name"), "street", str(v, "street"), "neighbourhood", nb == null ? null : str(nb, "name"),
                        "city", city == null ? null : str(city, "name"), "state", city == null ? null : str(city, "state"),
                        "country", city == null ? null : str(city, "country"), "zipcode", str(v, "zipcode"),
                        "latitude", dbl(v, "latitude"), "longitude", dbl(v, "longitude")),
                "images", List.of(image("venue-" + id)), "avatar", image("venue-" + id),
                "formatted_price", str(v, "price"),
                "counts", obj("recommendations", venueFoods.stream().mapToLong(f -> count(likes, l -> l.target == lng(f, "id"))).sum(),
                        "foods", venueFoods.size(), "wishes", count(wishes, l -> l.target == id),
                        "guides", guideFoods(id).size(), "dishes", venueDishes.size()),
                "hours", week, "categories", cats,
                "is_wishlist", has(wishes, viewerId(viewer), id),
                "conditions", obj("newly_opened", newlyOpened, "trending", trending(id), "pending_feedback", bool(v, "pending_feedback")),
                "open_now", openNow(v), "phone", str(v, "phone"), "website", str(v, "website"), "opening_hours", hours,
                "primary_action", v.has("primary_action") ? str(v, "primary_action") : bool(v, "beyond_partner") ? "beyond" : null);
        JsonArray tags = new JsonArray();
        for (JsonElement c : cats) tags.add(obj("name", str(c.getAsJsonObject(), "name"), "type", "category"));
        o.add("tags", tags);
        JsonArray delivery = new JsonArray();
        for (JsonElement e : arr(v, "delivery_partners")) {
            String page = partnerPage(e.getAsJsonObject(), "delivery", id);
            delivery.add(obj("delivery_id", str(e.getAsJsonObject(), "id"), "partner_name", str(e.getAsJsonObject(), "name"),
                    "delivery_url", page, "confirmation_url", page + "/done"));
        }
        o.add("delivery_links", delivery);
        JsonArray reservation = new JsonArray();
        for (JsonElement e : arr(v, "reservation_partners")) {
            String page = partnerPage(e.getAsJsonObject(), "reserve", id);
            reservation.add(obj("partner_name", str(e.getAsJsonObject(), "name"), "partner_booking_url", page, "confirmation_url", page + "/done"));
        }
        o.add("reservation_links", reservation);
        if (v.has("scoop")) {
            JsonObject scoop = v.getAsJsonObject("scoop");
            o.add("scoop", obj("id", lng(scoop, "id"), "title", str(scoop, "title"), "description", str(scoop, "description"),
                    "web_path", base + "scoops/" + lng(scoop, "id"), "image", image("scoop-" + lng(scoop, "id"))));
        }
        if (full) {
            JsonArray fs = new JsonArray();
            for (JsonObject f : venueFoods.subList(0, Math.min(3, venueFoods.size()))) fs.add(foodJson(f, viewer, false));
            o.add("foods", fs);
            JsonArray ds = new JsonArray();
            for (JsonObject d : venueDishes) ds.add(dishJson(d, viewer, false));
            o.add("dishes", ds);
            JsonArray promos = new JsonArray();
            for (JsonObject p : objects("venue_promotions")) if (lng(p, "venue_id") == id) promos.add(venuePromotionJson(p, viewer));
            o.add("promotions", promos);
            if (bool(v, "beyond_partner")) o.add("beyond", beyondVenueJson(v, viewer));
        }
        return o;
    }

    /** A delivery or reservation partner's page for a venue (kind "delivery" or "reserve"), served by WebPages. */
    String partnerPage(JsonObject partner, String kind, long venueId) {
        return base + "partners/" + str(partner, "id") + "/" + kind + "/" + venueId;
    }

    /** Foods at a venue that stand in a guide. */
    List<JsonObject> guideFoods(long venueId) {
        return foodsOf(f -> lng(f, "venue_id") == venueId && boxes.containsKey(lng(f, "box_id")) && isGuide(boxes.get(lng(f, "box_id"))));
    }

    /** A venue trends with three or more likes on its posts in the last 30 days. */
    boolean trending(long venueId) {
        Date since = new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        return likes.stream().filter(l -> l.at.after(since) && foods.containsKey(l.target)
                && lng(foods.get(l.target), "venue_id") == venueId).count() >= 3;
    }

    long popularity(long venueId) {
        return likes.stream().filter(l -> foods.containsKey(l.target) && lng(foods.get(l.target), "venue_id") == venueId).count()
                + count(wishes, l -> l.target == venueId);
    }

    /** Open by the venue's hours at this time in its city's time zone. */
    boolean openNow(JsonObject v) {
        String[] span = str(v, "opening_hours").split("-");
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(str(cities.get(lng(v, "city_id")), "time_zone")));
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int open = toMinutes(span[0]);
        int close = toMinutes(span[1]);
        return close > open ? minutes >= open && minutes < close : minutes >= open || minutes < close;
    }

    private static int toMinutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    JsonObject dishJson(JsonObject d, JsonObject viewer, boolean withVenue) {
        long id = lng(d, "id");
        return obj("id", id, "name", str(d, "name"), "image", image("dish-" + id),
                "reviews_count", foodsOf(f -> lng(f, "dish_id") == id).size(), "formatted_price", str(d, "price"),
                "venue", withVenue ? venueJson(venues.get(lng(d, "venue_id")), viewer, false) : null);
    }

    JsonObject venuePromotionJson(JsonObject p, JsonObject viewer) {
        return obj("id", lng(p, "id"), "promotion_type", lng(p, "promotion_type"), "description", str(p, "description"),
                "claim_instruction", str(p, "claim_instruction"), "ended_at", str(p, "ended_at"),
                "supporting_website", base + "promotions/" + lng(p, "id"), "image", imageUrls("promotion-" + lng(p, "id")),
                "venue", venueJson(venues.get(lng(p, "venue_id")), viewer, false), "velreria_exclusive", bool(p, "velreria_exclusive"));
    }

    JsonObject playlistJson(JsonObject p, JsonObject viewer) {
        JsonArray vs = new JsonArray();
        for (long v : ids(p, "venue_ids")) vs.add(venueJson(venues.get(v), viewer, false));
        return obj("id", lng(p, "id"), "title", str(p, "title"), "description", str(p, "description"),
                "venues", vs, "image", imageUrls("playlist-" + lng(p, "id")));
    }

    // Beyond: customers, plans, deals and redemptions

    Customer customer(long userId) {
        return customers.computeIfAbsent(userId, k -> new Customer());
    }

    void setPaid(String emailOrUserId, boolean paid) {
        synchronized (this) {
            JsonObject u = emailOrUserId.matches("\\d+") ? users.get(Long.parseLong(emailOrUserId)) : userByEmail(emailOrUserId);
            if (u == null) throw new IllegalArgumentException("No user " + emailOrUserId);
            Customer c = customer(lng(u, "id"));
            c.paid = paid;
            c.cancelAtPeriodEnd = false;
            if (paid && c.planId == null) c.planId = str(objects("plans").get(0), "id");
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            c.periodEnd = paid ? end.getTime() : null;
        }
    }

    String lastOtp(String phone) {
        synchronized (this) {
            return lastOtpByPhone.get(phone);
        }
    }

    JsonObject plan(String id) {
        for (JsonObject p : objects("plans")) if (p.get("id").getAsString().equals(id)) return p;
        throw new ApiError(404, "not_found", "No plan " + id);
    }

    JsonObject planJson(JsonObject p) {
        return obj("id", str(p, "id"), "title", str(p, "title"), "description", p.get("description"),
                "price", str(p, "price"), "asset", base + "images/plan-" + str(p, "id") + ".png");
    }

    static String price(BigDecimal amount) {
        return "$" + amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    JsonObject subscriptionJson(long userId) {
        Customer c = customer(userId);
        // A visitor has no subscription (no id): only the plan to join
        if (!c.paid) return obj("upgrade_plan", upgradePlan());
        JsonObject p = plan(c.planId);
        List<JsonObject> others = where(objects("plans"), o -> !str(o, "id").equals(c.planId));
        return obj("id", "sub_" + userId, "title", str(p, "title"), "status", "active", "plan", planJson(p),
                "cancel_at_period_end", c.cancelAtPeriodEnd, "current_period_end", c.periodEnd,
                "price_string", price(new BigDecimal(str(p, "price"))),
                "cancel_membership_cta_string", "Cancel membership", "show_cancel_membership_button", !c.cancelAtPeriodEnd,
                "membership_info", c.cancelAtPeriodEnd ? "Ends on " + new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(c.periodEnd)
                        : "Renews on " + new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(c.periodEnd),
                "downgrade_plan_id", others.isEmpty() ? null : str(others.get(0), "id"));
    }

    JsonObject customerJson(JsonObject u) {
        long id = lng(u, "id");
        Customer c = customer(id);
        JsonArray camps = new JsonArray();
        for (JsonObject camp : campaigns.values()) camps.add(campaignJson(camp));
        return obj("beyond_subscription", subscriptionJson(id), "total_savings", price(c.savings), "suspended", false,
                "viewed_beyond_tour", bool(u, "viewed_beyond_tour"), "campaigns", camps,
                "membership_details", List.of(obj("title", "Deals", "content", "One deal per partner venue per membership period.")),
                "beyond_header", obj("title", c.paid ? "You're a Beyond member" : "Join Beyond",
                        "cta_string", c.paid ? "View membership" : "See plans", "image_url", base + "images/beyond-header.png"));
    }

    JsonObject campaignJson(JsonObject camp) {
        long id = lng(camp, "id");
        return obj("id", id, "title", str(camp, "title"), "type", str(camp, "type"),
                "content_url", base + "campaigns/" + id, "share", obj("text", str(camp, "share") + " " + base + "campaigns/" + id));
    }

    JsonObject upgradePlan() {
        JsonObject p = objects("plans").get(0);
        return obj("id", str(p, "id"), "cta_string", "Join Beyond", "description", "Become a member to unlock this deal.",
                "content_url", base + "beyond/plans");
    }

    JsonObject dealJson(JsonObject d, JsonObject viewer) {
        long id = lng(d, "id");
        boolean buyback = bool(d, "buyback");
        Date expires = date(str(d, "expires_at"));
        return obj("id", id, "title", str(d, "title"), "description", str(d, "description"),
                "short_description", str(d, "short_description"), "tag_label", buyback ? "Buy-back" : "Deal",
                "max_savings", lng(d, "max_savings"), "additional_info", List.of(obj("title", "Valid for dine-in")),
                "expires_at", str(d, "expires_at"),
                "formatted_expires_at", "Valid till " + new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(expires),
                "partner_success_message", "Show this screen to the staff.", "successful_hint", "Enjoy your meal!",
                "terms", "One redemption per member per period.", "redemption_timings_url", base + "deals/" + id + "/timings",
                "venue", venueJson(venues.get(lng(d, "venue_id")), viewer, false),
                "deal_buyback", buyback ? obj("cta_button", "Buy back", "confirm_cta_button", "Confirm", "buyback", true,
                        "description", "Redeemed it already? Buy it back with your rewards.",
                        "header", obj("title", "Buy back this deal", "description", "Get it once more this period.")) : null);
    }

    Link redemptionOf(long userId, long dealId) {
        Link found = null;
        for (Link r : redemptions) if (r.user == userId && r.target == dealId) found = r;
        return found;
    }

    /**
     * A deal as the customer sees it: locked (show_locked) without a paid membership, else
     * available until redeemed, then redeemed.
     */
    JsonObject redemptionJson(JsonObject d, JsonObject viewer) {
        long dealId = lng(d, "id");
        long userId = viewerId(viewer);
        Customer c = customer(userId);
        Link r = redemptionOf(userId, dealId);
        boolean redeemed = r != null;
        String status = !c.paid ? "locked" : redeemed ? "redeemed" : "available";
        return obj("path", base + "api/beyond/redemptions/new?beyond_deal_id=" + dealId, "id", redeemed ? r.id : null,
                "ref_id", redeemed ? "R" + r.id : null, "status", status,
                "status_message", !c.paid ? "Become a Beyond member to unlock this deal." : redeemed ? "Redeemed" : "Available to redeem",
                "redeemed_at", redeemed ? r.at : null, "redeemed", redeemed, "plan_id", c.paid ? c.planId : null,
                "beyond_deal", dealJson(d, viewer), "terms", "One redemption per member per period.",
                "terms_url", base + "deals/" + dealId + "/terms", "terms_and_conditions", List.of("Dine-in only.", "Not valid with other offers."),
                "upgrade_plan", c.paid ? null : upgradePlan(), "show_locked", !c.paid,
                "deal_buyback", obj("buyback", bool(d, "buyback"), "description", bool(d, "buyback") ? "This deal can be bought back." : null));
    }

    JsonObject beyondVenueJson(JsonObject v, JsonObject viewer) {
        long id = lng(v, "id");
        Customer c = customer(viewerId(viewer));
        JsonArray rs = new JsonArray();
        for (JsonObject d : deals.values()) if (lng(d, "venue_id") == id) rs.add(redemptionJson(d, viewer));
        return obj("description", "Beyond partner", "redemptions", rs,
                "user_subscription", c.paid ? obj("membership_name", str(plan(c.planId), "title")) : null,
                "upgrade_plan", c.paid ? null : upgradePlan(),
                "venue_additional_info", List.of(obj("title", "Deals", "sub_title", "Show the deal before you order.")));
    }

    // Activity streams

    JsonObject meta(JsonObject viewer) {
        return obj("code", 200, "new_notification_count", viewer == null ? null : newNotificationCount(viewer));
    }

    int newNotificationCount(JsonObject user) {
        Date seen = notificationsSeen.getOrDefault(lng(user, "id"), new Date(0));
        return (int) notifications(user).stream().filter(e -> e.at.after(seen)).count();
    }

    /** Other users' likes, comments and mentions on the user's posts, and follows of the user. */
    List<Event> notifications(JsonObject user) {
        long id = lng(user, "id");
        List<Event> out = new ArrayList<>();
        for (Link l : likes) {
            JsonObject f = foods.get(l.target);
            if (f != null && lng(f, "user_id") == id && l.user != id) out.add(likeEvent(l, user));
        }
        for (JsonObject c : comments.values()) {
            JsonObject f = foods.get(lng(c, "food_id"));
            long author = lng(c, "user_id");
            if (author == id) continue;
            if (f != null && lng(f, "user_id") == id) out.add(commentEvent(c, user));
            if (mentions(c).contains(lng(user, "id"))) {
                out.add(new Event(lng(c, "id") * 10 + 3, "mention", date(str(c, "created_at")),
                        () -> obj("id", lng(c, "id"), "user", userJson(users.get(author), user), "comment", commentJson(c, user, true))));
            }
        }
        for (Link l : follows) if (l.target == id) out.add(followEvent(l, user));
        out.sort(Comparator.comparing((Event e) -> e.at).reversed());
        return out;
    }

    /** What the users the viewer follows posted, liked, commented on and followed. */
    List<Event> feed(JsonObject viewer) {
        long me = lng(viewer, "id");
        List<Long> followed = follows.stream().filter(l -> l.user == me).map(l -> l.target).collect(Collectors.toList());
        List<Event> out = new ArrayList<>();
        for (JsonObject f : foods.values()) if (followed.contains(lng(f, "user_id"))) out.add(foodEvent(f, viewer));
        for (Link l : likes) if (followed.contains(l.user) && foods.containsKey(l.target)) out.add(likeEvent(l, viewer));
        for (JsonObject c : comments.values()) if (followed.contains(lng(c, "user_id"))) out.add(commentEvent(c, viewer));
        for (Link l : follows) if (followed.contains(l.user)) out.add(followEvent(l, viewer));
        out.sort(Comparator.comparing((Event e) -> e.at).reversed());
        return out;
    }

    /** Posts at a venue and the likes of them. */
    List<Event> venueHistory(long venueId, JsonObject viewer) {
        List<Event> out = new ArrayList<>();
        for (JsonObject f : foodsOf(f -> lng(f, "venue_id") == venueId)) {
            out.add(foodEvent(f, viewer));
            for (Link l : likes) if (l.target == lng(f, "id")) out.add(likeEvent(l, viewer));
        }
        out.sort(Comparator.comparing((Event e) -> e.at).reversed());
        return out;
    }

    Event foodEvent(JsonObject f, JsonObject viewer) {
        return new Event(lng(f, "id") * 10 + 1, "food", date(str(f, "created_at")), () -> foodJson(f, viewer, true));
    }

    Event likeEvent(Link l, JsonObject viewer) {
        return new Event(l.id * 10 + 5, "like", l.at,
                () -> obj("user", userJson(users.get(l.user), viewer), "food", foodJson(foods.get(l.target), viewer, false)));
    }

    Event commentEvent(JsonObject c, JsonObject viewer) {
        return new Event(lng(c, "id") * 10 + 2, "comment", date(str(c, "created_at")), () -> commentJson(c, viewer, true));
    }

    Event followEvent(Link l, JsonObject viewer) {
        return new Event(l.id * 10 + 4, "follow", l.at,
                () -> obj("following", userJson(users.get(l.user), viewer), "followed", userJson(users.get(l.target), viewer)));
    }

    static JsonObject streamJson(Event e) {
        return obj("id", e.id, "item_type", e.type, "created_at", e.at, "item", e.item.get());
    }

    /** The ids of the users a comment mentions by @username. */
    List<Long> mentions(JsonObject comment) {
        List<Long> out = new ArrayList<>();
        Matcher m = MENTION.matcher(str(comment, "content"));
        while (m.find()) {
            for (JsonObject u : users.values()) if (m.group(1).equalsIgnoreCase(str(u, "username"))) out.add(lng(u, "id"));
        }
        return out;
    }

    // Places

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "lat,lng" as two numbers, or null. */
    static double[] latLng(String location) {
        if (location == null) return null;
        String[] p = location.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    double distanceKm(JsonObject venue, double[] at) {
        return distanceKm(at[0], at[1], dbl(venue, "latitude"), dbl(venue, "longitude"));
    }

    /** The city of the venue nearest to a location, else the viewer's city, else the first. */
    long cityId(double[] at, JsonObject viewer) {
        if (at != null) {
            JsonObject nearest = venues.values().stream().min(Comparator.comparingDouble(v -> distanceKm(v, at))).orElseThrow();
            return lng(nearest, "city_id");
        }
        if (viewer != null && viewer.has("city_id")) return lng(viewer, "city_id");
        return cities.keySet().iterator().next();
    }
}
