/*
 * Part of the replacement for the app's backend: the Beyond membership (customer, plans, previews,
 * promo codes, subscribe, cancel, ephemeral key, feedback form, campaigns) and its deals
 * (redemptions, summary, buy-backs, the JSON:API venue and redemption lists). Payment is a plain
 * stand-in: no payment method succeeds, so subscribing answers 402 and membership stays off unless
 * a test calls VelreriaServer.setCustomerPaid.
 */
package com.velreria.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velreria.server.Store.Customer;
import com.velreria.server.Store.Link;
import com.velreria.server.VelreriaServer.ApiError;
import com.velreria.server.VelreriaServer.Call;
import com.velreria.server.VelreriaServer.Raw;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.velreria.server.Store.bool;
import static com.velreria.server.Store.find;
import static com.velreria.server.Store.lng;
import static com.velreria.server.Store.obj;
import static com.velreria.server.Store.price;
import static com.velreria.server.Store.str;

final class BeyondRoutes {
    private BeyondRoutes() { }

    static void register(VelreriaServer server) {
        Store s = server.store;

        server.route("GET", "beyond/customer", c -> s.customerJson(c.user()));
        server.route("POST", "beyond/subscribe", c -> {
            JsonObject user = c.user();
            JsonObject body = c.json();
            JsonObject plan = s.plan(str(body, "plan_id"));
            Customer customer = s.customer(lng(user, "id"));
            if (!customer.paid) {
                throw new ApiError(402, "payment_required", "The payment didn't go through: no payment method succeeded.");
            }
            customer.planId = str(plan, "id");
            customer.cancelAtPeriodEnd = false;
            return s.customerJson(user);
        });
        server.route("DELETE", "beyond/subscriptions/{id}", c -> {
            JsonObject user = c.user();
            Customer customer = s.customer(lng(user, "id"));
            if (!customer.paid || !("sub_" + lng(user, "id")).equals(c.path("id"))) {
                throw new ApiError(404, "not_found", "No such subscription.");
            }
            customer.cancelAtPeriodEnd = true;
            VelreriaServer.LOG.info("Membership of user " + lng(user, "id") + " cancelled: " + c.q("reason"));
            return null;
        });
        server.route("GET", "beyond/promo", c -> {
            c.user();
            s.plan(c.q("plan_id"));
            promo(s, c.q("promo_code"));
            return null;
        });
        server.route("GET", "beyond/subscriptions/preview", c -> preview(s, c));
        // The ephemeral key is built here from random digits and never created through Stripe, so
        // its id and secret are unknown to Stripe, unlike a key that Stripe issues, and a Stripe
        // client given this secret cannot use it against Stripe's API.
        server.route("POST", "beyond/ephemeral_key", c -> {
            JsonObject user = c.user();
            long now = System.currentTimeMillis() / 1000;
            return obj("ephemeral_keys", obj("id", "ephkey_" + s.randomDigits(12), "object", "ephemeral_key",
                    "associated_objects", List.of(obj("type", "customer", "id", "cus_" + lng(user, "id"))),
                    "created", now, "expires", now + 3600, "livemode", false, "secret", "ek_test_" + s.randomDigits(24),
                    "api_version", str(c.json(), "stripe_version")));
        });
        server.route("GET", "beyond/feedback", c -> {
            Customer customer = s.customer(lng(c.user(), "id"));
            List<JsonElement> choices = new ArrayList<>();
            JsonObject form = s.seed.getAsJsonObject("feedback_form");
            for (JsonElement choice : Store.arr(form, "choices")) choices.add(obj("label", choice.getAsString()));
            return obj("header", str(form, "header"), "choices", choices, "cta", str(form, "cta"),
                    "membership_till", customer.paid ? "Your membership stays active till "
                            + new java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.ENGLISH).format(customer.periodEnd) : null);
        });
        server.route("GET", "campaigns/active", c -> {
            c.user();
            for (JsonObject camp : s.campaigns.values()) if (bool(camp, "active")) return s.campaignJson(camp);
            throw new ApiError(404, "not_found", "No campaign is running.");
        });
        server.route("GET", "campaigns/{id}", c -> {
            c.user();
            return s.campaignJson(find(s.campaigns, c.pathId("id"), "campaign"));
        });

        server.route("GET", "beyond/redemptions/new", c -> s.redemptionJson(deal(s, c), c.user()));
        server.route("POST", "beyond/redemptions", c -> {
            JsonObject user = c.user();
            JsonObject body = c.json();
            if (lng(body, "user_id") != lng(user, "id")) throw new ApiError(403, "forbidden", "You can only redeem for yourself.");
            JsonObject deal = find(s.deals, lng(body, "beyond_deal_id"), "deal");
            if (lng(deal, "venue_id") != lng(body, "venue_id")) throw new ApiError(422, "validation_error", "This deal is not offered here.");
            Customer customer = s.customer(lng(user, "id"));
            if (!customer.paid) throw new ApiError(403, "membership_required", "Become a Beyond member to redeem this deal.");
            if (s.redemptionOf(lng(user, "id"), lng(deal, "id")) != null) {
                throw new ApiError(422, "already_redeemed", "You have already redeemed this deal.");
            }
            s.redemptions.add(new Link(s.id(), lng(user, "id"), lng(deal, "id"), 0, new Date()));
            customer.savings = customer.savings.add(BigDecimal.valueOf(lng(deal, "max_savings")));
            JsonObject redemption = s.redemptionJson(deal, user);
            redemption.add("rewards_earned", obj("title", "You earned " + lng(deal, "max_savings") + " reward points"));
            return redemption;
        });
        server.route("GET", "beyond/redemptions/summary", c -> {
            JsonObject user = c.user();
            Customer customer = s.customer(lng(user, "id"));
            long count = Store.count(s.redemptions, l -> l.user() == lng(user, "id"));
            List<JsonElement> camps = new ArrayList<>();
            for (JsonObject camp : s.campaigns.values()) if (bool(camp, "active")) camps.add(s.campaignJson(camp));
            return obj("redemptions_count", count, "summary", obj("title", "You've saved " + price(customer.savings),
                    "subtitle", count + (count == 1 ? " deal" : " deals") + " redeemed",
                    "empty", obj("title", "No deals redeemed yet", "cta", "Find a deal"), "campaigns", camps));
        });
        server.route("POST", "beyond/rewards/buyback/{id}", c -> {
            JsonObject user = c.user();
            JsonObject deal = find(s.deals, c.pathId("id"), "deal");
            if (!s.customer(lng(user, "id")).paid) throw new ApiError(403, "membership_required", "Become a Beyond member to buy back deals.");
            if (!bool(deal, "buyback")) throw new ApiError(422, "validation_error", "This deal can't be bought back.");
            Link redeemed = s.redemptionOf(lng(user, "id"), lng(deal, "id"));
            if (redeemed == null) throw new ApiError(422, "validation_error", "Redeem this deal first.");
            s.redemptions.remove(redeemed);
            return obj("header", "Deal bought back", "description", str(deal, "title") + " is yours to redeem again.",
                    "cta_button", "Back to " + str(s.venues.get(lng(deal, "venue_id")), "name"));
        });
        server.route("GET", "beyond/venues", c -> beyondVenues(s, c));
        server.route("GET", "beyond/redemptions", c -> {
            JsonObject user = c.user();
            List<Link> mine = Store.where(s.redemptions, l -> l.user() == lng(user, "id"));
            mine.sort(Comparator.comparing(Link::at).reversed());
            List<JsonObject> data = new ArrayList<>();
            for (Link r : c.page(mine, 10)) {
                JsonObject deal = s.deals.get(r.target());
                JsonObject venue = s.venues.get(lng(deal, "venue_id"));
                data.add(VenueRoutes.resource("redemption", r.id(), obj("status", "redeemed", "redeemed_at", r.at(), "ref_id", "R" + r.id(),
                        "deal_id", lng(deal, "id"), "deal_title", str(deal, "title"), "venue_id", lng(venue, "id"),
                        "venue_name", str(venue, "name"), "savings", price(BigDecimal.valueOf(lng(deal, "max_savings"))))));
            }
            return Raw.jsonApi(VenueRoutes.document(data, List.of(), null, obj("total", mine.size())));
        });
    }

    private static JsonObject promo(Store s, String code) {
        for (JsonObject p : s.objects("promo_codes")) if (str(p, "code").equalsIgnoreCase(code)) return p;
        throw new ApiError(422, "invalid_promo", "This promo code is not valid.");
    }

    /** The deal by id, else by url key (its title as a slug, optionally with -id), else the venue's first. */
    private static JsonObject deal(Store s, Call c) {
        Long id = c.qLong("beyond_deal_id");
        if (id != null) return find(s.deals, id, "deal");
        String key = c.q("deal_url_key");
        Long venueId = c.qLong("venue_id");
        for (JsonObject d : s.deals.values()) {
            String slug = Store.slug(str(d, "title"));
            if (key != null ? key.equals(slug) || key.equals(slug + "-" + lng(d, "id")) : venueId != null && lng(d, "venue_id") == venueId) return d;
        }
        throw new ApiError(404, "not_found", "No such deal.");
    }

    /** What subscribing to a plan would cost: the price, a promo discount, a credit for the current plan. */
    private static Object preview(Store s, Call c) {
        JsonObject user = c.user();
        JsonObject plan = s.plan(c.q("plan_id"));
        Customer customer = s.customer(lng(user, "id"));
        BigDecimal amount = new BigDecimal(str(plan, "price"));
        BigDecimal total = amount;
        JsonObject discount = null;
        if (c.q("promo_code") != null) {
            JsonObject promo = promo(s, c.q("promo_code"));
            BigDecimal off = amount.multiply(BigDecimal.valueOf(lng(promo, "percent_off"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            total = total.subtract(off);
            discount = obj("title", str(promo, "title"), "terms", lng(promo, "percent_off") + "% off the first period",
                    "price_string", "-" + price(off), "coupon", obj("id", str(promo, "code")));
        }
        JsonObject proration = null;
        if (customer.paid && !str(plan, "id").equals(customer.planId)) {
            long left = Math.max(0, customer.periodEnd.getTime() - System.currentTimeMillis());
            BigDecimal credit = new BigDecimal(str(s.plan(customer.planId), "price"))
                    .multiply(BigDecimal.valueOf(left)).divide(BigDecimal.valueOf(365L * 24 * 3600 * 1000), 2, RoundingMode.HALF_UP);
            credit = credit.min(total);
            total = total.subtract(credit);
            proration = obj("title", "Credit for your current plan", "price_string", "-" + price(credit));
        }
        List<JsonElement> others = new ArrayList<>();
        for (JsonObject p : s.objects("plans")) if (!str(p, "id").equals(str(plan, "id"))) others.add(s.planJson(p));
        return obj("title", str(plan, "title"), "sub_title", str(plan.getAsJsonObject("description"), "headline"),
                "plan", s.planJson(plan), "status", customer.paid ? "active" : null, "price_string", price(amount),
                "discount", discount, "proration", proration, "total_price", obj("title", "Total", "price_string", price(total)),
                "cta_button_string", customer.paid ? "Switch plan" : "Activate membership", "enable_promo_field", true,
                "terms", "Renews automatically. Cancel any time.", "membership_info", str(plan.getAsJsonObject("description"), "billing"),
                "terms_and_conditions", obj("membership", s.base + "beyond/terms", "activation", s.base + "beyond/activation"),
                "success", obj("title", "Welcome to Beyond", "subtitle", "Your deals are unlocked."),
                "related_plans", obj("selected_plan", str(plan, "id"), "other_plans", others));
    }

    /** Beyond partner venues as JSON:API, filtered and sorted; meta has the applied filters and the partner count. */
    private static Object beyondVenues(Store s, Call c) {
        JsonObject viewer = c.user();
        double[] at = Store.latLng(c.q("location"));
        long city = s.cityId(at, viewer);
        List<Long> categories = idList(c, "category_id");
        List<Long> areas = idList(c, "area_id");
        String before = c.q("deals_expiring_before");
        List<JsonObject> partners = Store.where(s.venues.values(), v -> bool(v, "beyond_partner") && lng(v, "city_id") == city);
        List<JsonObject> found = Store.where(partners, v -> {
            if (c.q("q") != null && !Store.contains(str(v, "name"), c.q("q"))) return false;
            if ("1".equals(c.q("open_now")) && !s.openNow(v)) return false;
            if ("1".equals(c.q("beyond_newly_added")) && !bool(v, "beyond_newly_added")) return false;
            if ("1".equals(c.q("beyond_takeaway")) && !bool(v, "takeaway")) return false;
            if (categories != null && Collections.disjoint(Store.ids(v, "category_ids"), categories)) return false;
            if (areas != null && !areas.contains(lng(v, "neighbourhood_id"))) return false;
            return before == null || s.deals.values().stream().anyMatch(d -> lng(d, "venue_id") == lng(v, "id")
                    && str(d, "expires_at").substring(0, 10).compareTo(before.substring(0, Math.min(10, before.length()))) <= 0);
        });
        if ("distance".equals(c.q("sort")) && at != null) found.sort(Comparator.comparingDouble(v -> s.distanceKm(v, at)));
        else if ("newest".equals(c.q("sort"))) found.sort(Store.newestFirst());
        else found.sort(Comparator.comparingLong((JsonObject v) -> s.popularity(lng(v, "id"))).reversed());
        List<JsonObject> data = new ArrayList<>();
        if (c.qInt("offset", 0) == 0) data.addAll(widgets(s, viewer, partners));
        for (JsonObject v : c.page(found, 10)) {
            JsonObject attributes = VenueRoutes.venueAttributes(s, v, viewer, at);
            List<JsonElement> venueDeals = new ArrayList<>();
            for (JsonObject d : s.deals.values()) {
                if (lng(d, "venue_id") == lng(v, "id")) {
                    venueDeals.add(obj("id", lng(d, "id"), "title", str(d, "title"), "status", str(s.redemptionJson(d, viewer), "status")));
                }
            }
            attributes.add("deals", Store.array(venueDeals));
            data.add(VenueRoutes.resource("beyond_venue", lng(v, "id"), attributes));
        }
        // A filter that wasn't sent is off: "0" for a toggle, "" for the expiry date.
        JsonObject filters = obj("sort", c.q("sort"), "open_now", flag(c, "open_now"), "beyond_newly_added", flag(c, "beyond_newly_added"),
                "beyond_takeaway", flag(c, "beyond_takeaway"), "deals_expiring_before", before == null ? "" : before, "category_id", c.q("category_id"),
                "area_id", c.q("area_id"));
        return Raw.jsonApi(VenueRoutes.document(data, List.of(), null, obj("filters", filters, "partner_count", String.valueOf(partners.size()))));
    }

    /** The ids of a filter as the app sends its picks, comma-separated ("3,17"); null when not sent. */
    private static List<Long> idList(Call c, String name) {
        if (c.q(name) == null) return null;
        List<Long> ids = new ArrayList<>();
        try {
            for (String part : c.q(name).split(",")) if (!part.isBlank()) ids.add(Long.valueOf(part.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad_request", name + " must be comma-separated numbers");
        }
        return ids;
    }

    private static String flag(Call c, String name) {
        return c.q(name) == null ? "0" : c.q(name);
    }

    /**
     * The widgets above the partner list on its first page: a banner inviting a visitor without a
     * paid membership to join, and the newly added partners.
     */
    private static List<JsonObject> widgets(Store s, JsonObject viewer, List<JsonObject> partners) {
        List<JsonObject> widgets = new ArrayList<>();
        if (!s.customer(Store.viewerId(viewer)).paid) {
            widgets.add(VenueRoutes.resource("beyond_header_widget", "join", obj("title", "Dine more, pay less",
                    "subtitle", "Become a Beyond member to unlock every deal", "url", "https://www.foodapp.example/beyond-mobile-v3")));
        }
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject v : Store.where(partners, v -> bool(v, "beyond_newly_added"))) {
            items.add(obj("title", str(v, "name"), "venue_id", String.valueOf(lng(v, "id"))));
        }
        if (!items.isEmpty()) {
            widgets.add(VenueRoutes.resource("beyond_text_widget", "new", obj("title", "New partners",
                    "subtitle", "Just joined Beyond", "items", Store.array(items))));
        }
        return widgets;
    }
}
