/*
 * Part of the replacement for the app's backend: venues and dishes, search and autocomplete, the
 * explore page and home widgets, hot 100 lists, playlists, promotions, places (locations, cities,
 * neighbourhoods, categories), marketing popups, and the JSON:API documents the app reads through
 * moshi-jsonapi.
 */
package com.velreria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velreria.server.VelreriaServer.ApiError;
import com.velreria.server.VelreriaServer.Call;
import com.velreria.server.VelreriaServer.Raw;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.velreria.server.Store.bool;
import static com.velreria.server.Store.contains;
import static com.velreria.server.Store.find;
import static com.velreria.server.Store.ids;
import static com.velreria.server.Store.lng;
import static com.velreria.server.Store.obj;
import static com.velreria.server.Store.str;

final class VenueRoutes {
    private VenueRoutes() { }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static void register(VelreriaServer server) {
        Store s = server.store;

        // Venues and dishes
        server.route("GET", "venues/feedback", c -> {
            c.user();
            return obj("new_venue_feedback_url", s.base + "venues/" + lng(venueByKey(s, c.q("url_key")), "id") + "/feedback");
        });
        server.route("GET", "venues", c -> s.venueJson(venueByKey(s, c.q("url_key")), c.user(), true));
        server.route("GET", "venues/{id}", c -> s.venueJson(venue(s, c), c.user(), true));
        server.route("GET", "venues/{id}/foods", c -> {
            JsonObject viewer = c.user();
            long id = lng(venue(s, c), "id");
            List<JsonObject> list = s.foodsOf(f -> lng(f, "venue_id") == id);
            if ("popular".equals(c.q("sort"))) list.sort(Comparator.comparingLong((JsonObject f) -> likes(s, f)).reversed());
            return c.page(list, 10, f -> s.foodJson(f, viewer, true));
        });
        server.route("GET", "venues/{id}/guides", c -> {
            JsonObject viewer = c.user();
            return c.page(s.guideFoods(lng(venue(s, c), "id")), 10, f -> s.foodJson(f, viewer, true));
        });
        server.route("GET", "venues/{id}/dishes", c -> {
            JsonObject viewer = c.user();
            long id = lng(venue(s, c), "id");
            List<JsonObject> list = Store.where(s.dishes.values(), d -> lng(d, "venue_id") == id);
            list.sort(Comparator.comparingLong((JsonObject d) -> s.foodsOf(f -> lng(f, "dish_id") == lng(d, "id")).size()).reversed());
            return c.page(list, 10, d -> s.dishJson(d, viewer, true));
        });
        server.route("GET", "venues/{id}/suggest_edits", c -> {
            c.user();
            return obj("suggest_edits_url", s.base + "venues/" + lng(venue(s, c), "id") + "/suggest_edits");
        });
        server.route("GET", "venues/{id}/feedback", c -> {
            c.user();
            return obj("new_venue_feedback_url", s.base + "venues/" + lng(venue(s, c), "id") + "/feedback");
        });
        server.route("GET", "dishes/{id}/foods", c -> {
            JsonObject viewer = c.user();
            long id = lng(find(s.dishes, c.pathId("id"), "dish"), "id");
            return c.page(s.foodsOf(f -> lng(f, "dish_id") == id), 10, f -> s.foodJson(f, viewer, true));
        });

        // Search
        server.route("GET", "search/users", c -> {
            JsonObject viewer = c.user();
            String q = c.q("q");
            List<JsonObject> found = Store.where(s.users.values(), u -> q == null || contains(str(u, "username"), q)
                    || contains(str(u, "first_name") + " " + str(u, "last_name"), q));
            return c.page(found, 10, u -> s.userJson(u, viewer));
        });
        server.route("GET", "search/facebook_friends", c -> {
            JsonObject viewer = c.user();
            String token = c.q("fb_token");
            List<JsonObject> friends = Store.where(s.users.values(), u -> u != viewer && str(u, "fb_token") != null
                    && !str(u, "fb_token").equals(token));
            return c.page(friends, 10, u -> s.userJson(u, viewer));
        });
        server.route("GET", "search/autocomplete", c -> {
            c.user();
            String q = c.q("q");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject v : s.venues.values()) {
                if (contains(str(v, "name"), q)) {
                    JsonObject nb = s.neighbourhoods.get(lng(v, "neighbourhood_id"));
                    found.add(search(lng(v, "id"), "Venue", str(v, "name"), nb == null ? null : str(nb, "name"), s.base + "images/venue-" + lng(v, "id") + ".png"));
                }
            }
            for (JsonObject cat : s.categories.values()) {
                if (contains(str(cat, "name"), q) && lng(cat, "id") != 46) found.add(search(lng(cat, "id"), "Category", str(cat, "name"), "Category", null));
            }
            for (JsonObject nb : s.neighbourhoods.values()) {
                if (contains(str(nb, "name"), q)) found.add(search(lng(nb, "id"), "Neighbourhood", str(nb, "name"), "Neighbourhood", null));
            }
            for (JsonObject d : s.dishes.values()) {
                if (contains(str(d, "name"), q)) found.add(search(lng(d, "id"), "Dish", str(d, "name"), str(s.venues.get(lng(d, "venue_id")), "name"), null));
            }
            return c.page(found, 10, o -> o);
        });
        server.route("GET", "search/suggestions", c -> {
            c.user();
            JsonArray popular = new JsonArray();
            popular.add(search(1, "Nearby", "Nearby", "Places around you", null));
            popular.add(search(2, "Trending", "Trending", "Busy this month", null));
            popular.add(search(3, "Newly Opened", "Newly Opened", "Opened this year", null));
            popular.add(search(4, "Promotions", "Promotions", "Deals and offers", null));
            JsonArray suggested = new JsonArray();
            List<JsonObject> cats = new ArrayList<>(s.categories.values());
            cats.sort(Comparator.comparingLong(x -> lng(x, "rank")));
            for (JsonObject cat : cats) if (lng(cat, "id") != 46) suggested.add(search(lng(cat, "id"), "String", str(cat, "name"), "Category", null));
            return obj("popular", popular, "suggested", suggested);
        });
        server.route("GET", "search/venues", c -> searchVenues(s, c));

        // Explore, home, lists
        server.route("GET", "home", c -> home(s, c));
        server.route("GET", "home/widgets", c -> homeWidgets(s, c));
        server.route("GET", "hot100/cafes", c -> hot100(s, c, "cafes"));
        server.route("GET", "hot100/hawkers", c -> hot100(s, c, "hawkers"));
        server.route("GET", "playlists/{id}", c -> s.playlistJson(find(s.playlists, c.pathId("id"), "playlist"), c.user()));
        server.route("GET", "promotions", c -> {
            JsonObject viewer = c.user();
            long city = s.cityId(Store.latLng(c.q("location")), viewer);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : s.objects("promotions")) {
                JsonObject promotion = promotionJson(s, p, viewer);
                JsonObject venue = "venue".equals(str(p, "item_type")) ? s.venues.get(lng(p, "item_id")) : null;
                if (venue == null || lng(venue, "city_id") == city) out.add(promotion);
            }
            return out;
        });

        // Places
        server.route("GET", "locations", c -> {
            Long parent = c.qLong("parent_id");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject l : s.locations.values()) {
                Long p = l.has("parent_id") ? lng(l, "parent_id") : null;
                if (parent == null ? p == null : parent.equals(p)) {
                    boolean sub = s.locations.values().stream().anyMatch(x -> x.has("parent_id") && lng(x, "parent_id") == lng(l, "id"));
                    out.add(obj("id", lng(l, "id"), "name", str(l, "name"), "subregions", sub));
                }
            }
            return out;
        });
        server.route("GET", "cities", c -> new ArrayList<>(s.cities.values()));
        server.route("GET", "categories", c -> {
            Long city = c.qLong("city_id");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject cat : s.categories.values()) {
                long id = lng(cat, "id");
                if (city == null || s.venues.values().stream().anyMatch(v -> lng(v, "city_id") == city && ids(v, "category_ids").contains(id))) {
                    out.add(s.categoryJson(cat));
                }
            }
            return out;
        });
        server.route("GET", "categories/{id}/boxes", c -> {
            JsonObject viewer = c.user();
            long id = lng(find(s.categories, c.pathId("id"), "category"), "id");
            return c.page(Store.where(s.boxes.values(), b -> ids(b, "category_ids").contains(id)), 10, b -> s.boxJson(b, viewer, true));
        });
        server.route("GET", "neighbourhoods", c -> {
            Long city = c.qLong("city_id");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject nb : s.neighbourhoods.values()) if (city == null || lng(nb, "city_id") == city) out.add(s.neighbourhoodJson(nb));
            return out;
        });
        server.route("GET", "marketing", c -> {
            c.user();
            Date now = new Date();
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject m : s.objects("marketing")) {
                boolean live = Store.date(str(m, "start_at")).before(now) && Store.date(str(m, "end_at")).after(now);
                if (live && (c.q("area") == null || c.q("area").equals(str(m, "popup_area")))) out.add(marketingJson(s, m));
            }
            return out;
        });
    }

    private static JsonObject venue(Store s, Call c) {
        return find(s.venues, c.pathId("id"), "venue");
    }

    private static JsonObject venueByKey(Store s, String urlKey) {
        for (JsonObject v : s.venues.values()) if (str(v, "url_key").equals(urlKey)) return v;
        throw new ApiError(404, "not_found", "No venue " + urlKey);
    }

    private static long likes(Store s, JsonObject food) {
        return Store.count(s.likes, l -> l.target() == lng(food, "id"));
    }

    private static JsonObject search(long id, String type, String title, String subTitle, String imageUrl) {
        return obj("id", id, "type", type, "title", title, "sub_title", subTitle, "image_url", imageUrl);
    }

    static JsonObject marketingJson(Store s, JsonObject m) {
        String id = str(m, "id");
        JsonObject o = m.deepCopy();
        o.addProperty("content_url", s.base + "marketing/" + id);
        o.addProperty("display_image", s.base + "images/marketing-" + id + ".png");
        o.addProperty("thumbnail", s.base + "images/marketing-" + id + ".png?size=small");
        o.addProperty("popup_image", s.base + "images/marketing-" + id + ".png?size=large");
        return o;
    }

    static JsonObject promotionJson(Store s, JsonObject p, JsonObject viewer) {
        String type = str(p, "item_type");
        long itemId = lng(p, "item_id");
        JsonObject item = switch (type) {
            case "venue" -> s.venueJson(find(s.venues, itemId, "venue"), viewer, false);
            case "playlist" -> s.playlistJson(find(s.playlists, itemId, "playlist"), viewer);
            case "box" -> s.boxJson(find(s.boxes, itemId, "box"), viewer, true);
            case "food" -> s.foodJson(find(s.foods, itemId, "post"), viewer, false);
            case "user" -> s.userJson(find(s.users, itemId, "user"), viewer);
            default -> null;
        };
        return obj("id", lng(p, "id"), "item_id", itemId, "item_type", type, "description", str(p, "description"),
                "image", s.image("promotion-" + lng(p, "id")), "web_path", item == null ? s.base + "promotions/" + lng(p, "id") : null,
                type, item);
    }

    /** The explore page: general_data for the city and, with a location, location_data around it. */
    private static Object home(Store s, Call c) {
        JsonObject viewer = c.user();
        double[] at = Store.latLng(c.q("location"));
        long city = s.cityId(at, viewer);
        List<JsonObject> inCity = Store.where(s.venues.values(), v -> lng(v, "city_id") == city);
        List<JsonElement> banners = new ArrayList<>();
        for (JsonObject p : s.objects("promotions")) banners.add(promotionJson(s, p, viewer));
        List<JsonElement> venuePromotions = new ArrayList<>();
        for (JsonObject p : s.objects("venue_promotions")) {
            if (lng(s.venues.get(lng(p, "venue_id")), "city_id") == city) venuePromotions.add(s.venuePromotionJson(p, viewer));
        }
        List<JsonElement> guides = new ArrayList<>();
        for (JsonObject b : s.boxes.values()) if (s.isGuide(b)) guides.add(s.boxJson(b, viewer, true));
        List<JsonElement> wished = new ArrayList<>();
        for (Store.Link l : s.wishes) {
            if (l.user() == lng(viewer, "id") && s.venues.containsKey(l.target())) wished.add(s.venueJson(s.venues.get(l.target()), viewer, false));
        }
        JsonObject general = obj("banners", banners, "venue_promotions", venuePromotions, "guides", guides,
                "new_venues", venues(s, viewer, newest(inCity)), "trending_venues", venues(s, viewer, popular(s, inCity)), "wishlists", wished);
        List<JsonObject> marketing = s.objects("marketing");
        if (!marketing.isEmpty()) {
            JsonObject m = marketing.get(0);
            general.add("marketing", obj("id", 1, "type", "marketing", "created_at", str(m, "start_at"), "item", marketingJson(s, m)));
        }
        JsonObject out = obj("general_data", general);
        if (at != null) {
            List<JsonObject> near = new ArrayList<>(inCity);
            near.sort(Comparator.comparingDouble(v -> s.distanceKm(v, at)));
            JsonObject area = s.neighbourhoods.get(lng(near.get(0), "neighbourhood_id"));
            Set<Long> catIds = new LinkedHashSet<>();
            for (JsonObject v : near) catIds.addAll(ids(v, "category_ids"));
            List<JsonElement> cats = new ArrayList<>();
            for (long id : catIds) cats.add(s.categoryJson(s.categories.get(id)));
            List<JsonElement> dishes = new ArrayList<>();
            for (JsonObject v : near.subList(0, Math.min(5, near.size()))) {
                for (JsonObject d : s.dishes.values()) if (lng(d, "venue_id") == lng(v, "id")) dishes.add(s.dishJson(d, viewer, true));
            }
            out.add("location_data", obj("current_area", s.neighbourhoodJson(area), "categories", cats,
                    "nearby_venues", venues(s, viewer, near), "new_venues", venues(s, viewer, newest(near)),
                    "trending_venues", venues(s, viewer, popular(s, near)), "dishes", dishes,
                    "venue_promotions", venuePromotions, "wishlists", wished));
        }
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> venues) {
        List<JsonObject> out = new ArrayList<>(venues);
        out.sort(Store.newestFirst());
        return out;
    }

    private static List<JsonObject> popular(Store s, List<JsonObject> venues) {
        List<JsonObject> out = new ArrayList<>(venues);
        out.sort(Comparator.comparingLong((JsonObject v) -> s.popularity(lng(v, "id"))).reversed());
        return out;
    }

    private static List<JsonElement> venues(Store s, JsonObject viewer, List<JsonObject> list) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject v : list.subList(0, Math.min(5, list.size()))) out.add(s.venueJson(v, viewer, false));
        return out;
    }

    /** Hot100List: share_url, the tabs when with_subcategories = 1, and one page of one tab's venues. */
    private static Object hot100(Store s, Call c, String kind) {
        JsonObject viewer = c.user();
        JsonArray subs = s.seed.getAsJsonObject("hot100").getAsJsonObject(kind).getAsJsonArray("subcategories");
        Long subId = c.qLong("subcategory_id");
        JsonObject chosen = null;
        List<Long> venueIds = new ArrayList<>();
        JsonArray tabs = new JsonArray();
        for (JsonElement e : subs) {
            JsonObject sub = e.getAsJsonObject();
            tabs.add(obj("id", lng(sub, "id"), "name", str(sub, "name")));
            if (subId != null && subId == lng(sub, "id")) chosen = sub;
            for (long v : ids(sub, "venue_ids")) if ((subId == null || subId == lng(sub, "id")) && !venueIds.contains(v)) venueIds.add(v);
        }
        if (subId != null && chosen == null) throw new ApiError(404, "not_found", "No hot 100 list " + subId);
        return obj("share_url", s.base + "hot100/" + kind + (chosen == null ? "" : "/" + subId),
                "subcategories", "1".equals(c.q("with_subcategories")) ? tabs : null,
                "hot100", obj("subcategory", chosen == null ? null : obj("id", lng(chosen, "id"), "name", str(chosen, "name")),
                        "venues", c.page(venueIds, 10, id -> s.venueJson(s.venues.get(id), viewer, false))));
    }

    // JSON:API

    static JsonObject resource(String type, Object id, JsonObject attributes) {
        return obj("type", type, "id", String.valueOf(id), "attributes", attributes);
    }

    static JsonObject document(List<JsonObject> data, List<JsonObject> included, JsonObject links, JsonObject meta) {
        return obj("data", data, "included", included, "links", links, "meta", meta);
    }

    /** The attributes of a venue in JSON:API documents. */
    static JsonObject venueAttributes(Store s, JsonObject v, JsonObject viewer, double[] at) {
        long id = lng(v, "id");
        JsonObject nb = s.neighbourhoods.get(lng(v, "neighbourhood_id"));
        List<Object> cats = new ArrayList<>();
        for (long cat : ids(v, "category_ids")) cats.add(str(s.categories.get(cat), "name"));
        List<JsonObject> tags = new ArrayList<>();
        if (bool(v, "beyond_partner")) tags.add(obj("label", "Beyond", "color", "#1B1B1B", "label_color", "#FFFFFF"));
        if (bool(v, "beyond_newly_added")) tags.add(obj("label", "New", "color", "#2E7D32", "label_color", "#FFFFFF"));
        return obj("name", str(v, "name"), "url", s.base + "v/" + str(v, "url_key"), "formatted_price", str(v, "price"),
                "location", obj("latitude", Store.dbl(v, "latitude"), "longitude", Store.dbl(v, "longitude"),
                        "neighbourhood", nb == null ? "" : str(nb, "name"), "street", str(v, "street")),
                "image", obj("medium_url", s.base + "images/venue-" + id + ".png?size=medium",
                        "small_url", s.base + "images/venue-" + id + ".png?size=small", "url", s.base + "images/venue-" + id + ".png"),
                "counts", obj("food", s.foodsOf(f -> lng(f, "venue_id") == id).size(), "guides", s.guideFoods(id).size()),
                "beyond_partner", bool(v, "beyond_partner"), "is_wishlist", Store.has(s.wishes, Store.viewerId(viewer), id),
                "open_now", s.openNow(v), "distance", at == null ? null : s.distanceKm(v, at),
                "categories", cats, "tags", tags);
    }

    /** A venue as the search results and the home feed show it: tags by name and type, its latest three posts. */
    private static JsonObject resultAttributes(Store s, JsonObject v, JsonObject viewer, double[] at) {
        JsonObject attributes = venueAttributes(s, v, viewer, at);
        List<JsonObject> tags = new ArrayList<>();
        for (long cat : ids(v, "category_ids")) tags.add(obj("name", str(s.categories.get(cat), "name"), "type", "category"));
        attributes.add("tags", Store.array(tags));
        List<JsonObject> foods = new ArrayList<>();
        for (JsonObject f : s.foodsOf(f -> lng(f, "venue_id") == lng(v, "id"))) if (foods.size() < 3) foods.add(s.foodJson(f, viewer, false));
        attributes.add("foods", Store.array(foods));
        return attributes;
    }

    private static int priceLevel(JsonObject v) {
        return str(v, "price").length();
    }

    /** Venues matching q (name, category, neighbourhood or dish) and the filters; page 0 adds search terms and guides. */
    private static Object searchVenues(Store s, Call c) {
        JsonObject viewer = c.user();
        String q = c.q("q");
        double[] at = Store.latLng(c.q("location"));
        Long category = c.qLong("category_id");
        Long area = c.qLong("area_id");
        int priceFrom = c.qInt("price_from", 1);
        int priceTo = c.qInt("price_to", 4);
        String distanceTo = c.q("distance_to");
        boolean nearby = shortcut(c, q, "nearby"), trending = shortcut(c, q, "trending");
        boolean newlyOpened = shortcut(c, q, "newly_opened"), promotions = shortcut(c, q, "promotions");
        List<JsonObject> found = Store.where(s.venues.values(), v -> {
            if (q != null && !(nearby || trending || newlyOpened || promotions) && !matches(s, v, q)) return false;
            if (category != null && !ids(v, "category_ids").contains(category)) return false;
            if (area != null && lng(v, "neighbourhood_id") != area) return false;
            if (priceLevel(v) < priceFrom || priceLevel(v) > priceTo) return false;
            if ("1".equals(c.q("open_now")) && !s.openNow(v)) return false;
            if (distanceTo != null && at != null && s.distanceKm(v, at) > Double.parseDouble(distanceTo)) return false;
            if (newlyOpened && !Store.date(str(v, "created_at")).after(new Date(System.currentTimeMillis() - 365L * 24 * 3600 * 1000))) return false;
            if (promotions && !bool(v, "beyond_partner")
                    && s.objects("venue_promotions").stream().noneMatch(p -> lng(p, "venue_id") == lng(v, "id"))) return false;
            return true;
        });
        String sort = c.q("sort");
        if (at != null && ("distance".equals(sort) || nearby)) {
            found.sort(Comparator.comparingDouble(v -> s.distanceKm(v, at)));
        } else if ("popular".equals(sort) || trending) {
            found.sort(Comparator.comparingLong((JsonObject v) -> s.popularity(lng(v, "id"))).reversed());
        } else if ("newest".equals(sort) || newlyOpened) {
            found.sort(Store.newestFirst());
        }
        List<JsonObject> data = new ArrayList<>();
        if (c.qInt("offset", 0) == 0 && q != null) {
            Set<Long> catIds = new LinkedHashSet<>();
            for (JsonObject v : found) catIds.addAll(ids(v, "category_ids"));
            for (long id : catIds) {
                if (!contains(str(s.categories.get(id), "name"), q)) {
                    data.add(resource("search", id, obj("term", str(s.categories.get(id), "name"), "type", "String")));
                }
            }
            for (JsonObject b : s.boxes.values()) {
                if (s.isGuide(b) && s.boxFoods(lng(b, "id")).stream().anyMatch(f -> found.contains(s.venues.get(lng(f, "venue_id"))))) {
                    List<JsonObject> bf = s.boxFoods(lng(b, "id"));
                    data.add(resource("box", lng(b, "id"), obj("name", str(b, "name"), "image",
                            obj("url", s.image(s.foodImageKey(bf.get(0))).get("url").getAsString(),
                                    "thumbnail", s.imageUrls(s.foodImageKey(bf.get(0))).get("small_url").getAsString()))));
                }
            }
        }
        for (JsonObject v : c.page(found, 10)) data.add(resource("venue", lng(v, "id"), resultAttributes(s, v, viewer, at)));
        return Raw.jsonApi(document(data, List.of(), obj("share_url", s.base + "search?q=" + encode(q == null ? "" : q)),
                obj("total", found.size())));
    }

    /**
     * A shortcut search (Nearby, Trending, Newly Opened, Promotions: the popular suggestions send its id, the home tab's
     * explore tiles its title alone) picks venues by its rule; its title in q is no text to match.
     */
    private static boolean shortcut(Call c, String q, String name) {
        return c.q(name + "_id") != null || (q != null && q.trim().replace(' ', '_').equalsIgnoreCase(name));
    }

    private static boolean matches(Store s, JsonObject v, String q) {
        if (contains(str(v, "name"), q)) return true;
        for (long cat : ids(v, "category_ids")) if (contains(str(s.categories.get(cat), "name"), q)) return true;
        JsonObject nb = s.neighbourhoods.get(lng(v, "neighbourhood_id"));
        if (nb != null && contains(str(nb, "name"), q)) return true;
        return s.dishes.values().stream().anyMatch(d -> lng(d, "venue_id") == lng(v, "id") && contains(str(d, "name"), q));
    }

    /**
     * The home tab as JSON:API: a header, widgets (suggestions, venues, banners, guides) whose
     * items and media are relationships to included resources, then pages of venues with their
     * latest post; links.next is the absolute URL of the next page.
     */
    private static Object homeWidgets(Store s, Call c) {
        JsonObject viewer = c.user();
        double[] at = Store.latLng(c.q("location"));
        long city = s.cityId(at, viewer);
        int offset = c.qInt("offset", 0);
        List<JsonObject> data = new ArrayList<>();
        List<JsonObject> included = new ArrayList<>();
        if (offset == 0) {
            data.add(resource("header", 1, obj("title", "Hello, " + str(viewer, "first_name"),
                    "subtitle", "What's good in " + str(s.cities.get(city), "name"), "image_url", s.base + "images/home-" + city + ".png")));
            if (at == null) data.add(resource("location", 1, obj("title", "See what's near you", "city", str(s.cities.get(city), "name"))));
            List<JsonObject> suggestions = new ArrayList<>();
            for (JsonObject cat : s.categories.values()) {
                if (lng(cat, "id") != 46) suggestions.add(resource("suggestion_item", lng(cat, "id"), obj("title", str(cat, "name"), "type", "String")));
            }
            data.add(widget("suggestions", "Try searching", suggestions, included));
            List<JsonObject> venueItems = new ArrayList<>();
            for (JsonObject p : s.playlists.values()) {
                if (ids(p, "venue_ids").stream().anyMatch(id -> lng(s.venues.get(id), "city_id") == city)) venueItems.add(resource(
                        "venue_collection_item", lng(p, "id"), obj("title", str(p, "title"), "image", s.imageUrls("playlist-" + lng(p, "id")))));
            }
            for (JsonObject v : popular(s, Store.where(s.venues.values(), v -> lng(v, "city_id") == city))) {
                venueItems.add(resource("venue_item", lng(v, "id"), venueAttributes(s, v, viewer, at)));
            }
            data.add(widget("explore_venues", "Popular now", venueItems, included));
            List<JsonObject> bannerItems = new ArrayList<>();
            for (JsonObject p : s.objects("promotions")) {
                bannerItems.add(resource("banner_item", lng(p, "id"), obj("title", str(p, "description"),
                        "image_url", s.base + "images/promotion-" + lng(p, "id") + ".png", "web_path", s.base + "promotions/" + lng(p, "id"))));
            }
            data.add(widget("banners", null, bannerItems, included));
            List<JsonObject> boxItems = new ArrayList<>();
            for (JsonObject b : s.boxes.values()) {
                if (s.isGuide(b)) boxItems.add(resource("box_item", lng(b, "id"), obj("name", str(b, "name"), "description", str(b, "description"))));
            }
            data.add(widget("boxes", "Guides", boxItems, included));
            List<JsonObject> exploreItems = new ArrayList<>();
            String[] shortcuts = {"Nearby", "Trending", "Newly Opened", "Promotions"};
            for (int i = 0; i < shortcuts.length; i++) {
                exploreItems.add(resource("explore_item", i + 1, obj("title", shortcuts[i], "image_url", s.base + "images/explore-" + (i + 1) + ".png")));
            }
            data.add(widget("explore_section", "Explore", exploreItems, included));
        }
        List<JsonObject> posts = s.foodsOf(f -> s.venues.containsKey(lng(f, "venue_id")) && lng(s.venues.get(lng(f, "venue_id")), "city_id") == city);
        for (JsonObject f : c.page(posts, 10)) {
            JsonObject v = s.venues.get(lng(f, "venue_id"));
            JsonObject attributes = resultAttributes(s, v, viewer, at);
            long fid = lng(f, "id");
            attributes.addProperty("venue_id", lng(v, "id"));
            attributes.addProperty("food_name", str(f, "name"));
            attributes.addProperty("description", str(f, "description"));
            attributes.add("food_image", obj("medium", s.image(s.foodImageKey(f)).get("url").getAsString(),
                    "thumbnail", s.imageUrls(s.foodImageKey(f)).get("small_url").getAsString()));
            attributes.addProperty("likes_count", Store.count(s.likes, l -> l.target() == fid));
            attributes.addProperty("comments_count", s.commentsOf(fid).size());
            attributes.addProperty("reburps_count", Store.count(s.reburps, l -> l.target() == fid));
            attributes.addProperty("is_liked", Store.has(s.likes, Store.viewerId(viewer), fid));
            attributes.addProperty("is_reburped", Store.has(s.reburps, Store.viewerId(viewer), fid));
            attributes.add("user", s.userJson(s.users.get(lng(f, "user_id")), viewer));
            attributes.addProperty("created_at", str(f, "created_at"));
            attributes.add("box", s.boxes.containsKey(lng(f, "box_id")) ? s.boxJson(s.boxes.get(lng(f, "box_id")), viewer, false) : null);
            data.add(resource("food", fid, attributes));
        }
        int limit = c.qInt("limit", 10);
        JsonObject links = obj("next", offset + limit < posts.size() ? s.base + "api/home/widgets?offset=" + (offset + limit)
                + "&limit=" + limit + (c.q("location") == null ? "" : "&location=" + encode(c.q("location"))) : null);
        return Raw.jsonApi(document(data, included, links, null));
    }

    private static JsonObject widget(String type, String title, List<JsonObject> items, List<JsonObject> included) {
        List<JsonObject> refs = new ArrayList<>();
        for (JsonObject item : items) {
            refs.add(obj("type", str(item, "type"), "id", str(item, "id")));
            included.add(item);
        }
        JsonObject w = resource(type, 1, obj("title", title));
        w.add("relationships", obj("items", obj("data", refs), "media", obj("data", List.of())));
        return w;
    }
}
