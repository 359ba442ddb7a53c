/*
 * Part of the replacement for the app's backend: the web pages the app opens (share links of posts,
 * venues and boxes, password reset, signed links, venue feedback and edit forms, campaign pages,
 * terms, delivery and reservation partners' pages, inside scoops) as plain HTML, and the images the
 * answers point to: an upload under its key, else a solid placeholder whose colour comes from the key.
 */
package com.velreria.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velreria.server.VelreriaServer.Call;
import com.velreria.server.VelreriaServer.Raw;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static com.velreria.server.Store.lng;
import static com.velreria.server.Store.str;

final class WebPages {
    private WebPages() { }

    static Object handle(Call c, String path) {
        Store s = c.store();
        String[] p = path.substring(1).split("/");
        if (p[0].equals("images") && p.length == 2) return image(s, p[1].replaceAll("\\.png$", ""), c.q("size"));
        if (path.endsWith("/close") || path.endsWith("/link")) return page("Done", "<p>You can close this page.</p>");
        switch (p[0]) {
            case "f":
                for (JsonObject f : s.foods.values()) {
                    if (p.length == 2 && p[1].equals(str(f, "url_key"))) {
                        JsonObject v = s.venues.get(lng(f, "venue_id"));
                        return page(str(f, "name"), img(s, s.foodImageKey(f)) + "<p>" + esc(str(f, "description")) + "</p><p>at "
                                + esc(v == null ? "" : str(v, "name")) + " by @" + esc(str(s.users.get(lng(f, "user_id")), "username")) + "</p>");
                    }
                }
                break;
            case "v":
                for (JsonObject v : s.venues.values()) {
                    if (p.length == 2 && p[1].equals(str(v, "url_key"))) {
                        return page(str(v, "name"), img(s, "venue-" + lng(v, "id")) + "<p>" + esc(str(v, "street")) + "</p><p>Open "
                                + esc(str(v, "opening_hours")) + "</p>");
                    }
                }
                break;
            case "b":
                JsonObject box = p.length == 2 && p[1].matches("\\d+") ? s.boxes.get(Long.parseLong(p[1])) : null;
                if (box != null) return page(str(box, "name"), "<p>" + esc(str(box, "description")) + "</p><p>"
                        + s.boxFoods(lng(box, "id")).size() + " posts</p>");
                break;
            case "venues":
                JsonObject venue = p.length == 3 && p[1].matches("\\d+") ? s.venues.get(Long.parseLong(p[1])) : null;
                if (venue != null && (p[2].equals("feedback") || p[2].equals("suggest_edits"))) {
                    String title = (p[2].equals("feedback") ? "Feedback on " : "Suggest an edit to ") + str(venue, "name");
                    if (c.method.equals("POST")) {
                        VelreriaServer.LOG.info(title + ": " + new String(c.bytes(), StandardCharsets.UTF_8));
                        return page("Thank you", "<p>We got it.</p><p><a href=\"" + path + "/close\">Close</a></p>");
                    }
                    return page(title, "<form method=\"post\"><textarea name=\"text\"></textarea><button>Send</button></form>"
                            + "<p><a href=\"" + path + "/close\">Close</a></p>");
                }
                break;
            case "partners":
                // partners/{partner}/{delivery|reserve}/{venue id}, then /done: the confirmation the app watches for
                JsonObject at = p.length >= 4 && p[3].matches("\\d+") ? s.venues.get(Long.parseLong(p[3])) : null;
                JsonObject partner = null;
                if (at != null) {
                    for (JsonElement e : Store.arr(at, p[2].equals("delivery") ? "delivery_partners" : "reservation_partners")) {
                        if (p[1].equals(str(e.getAsJsonObject(), "id"))) partner = e.getAsJsonObject();
                    }
                }
                if (partner == null || p.length > 5 || (p.length == 5 && !p[4].equals("done"))) break;
                boolean delivery = p[2].equals("delivery");
                if (p.length == 5) return page(str(partner, "name") + ": " + (delivery ? "order placed" : "table booked"),
                        "<p>" + esc(str(at, "name")) + (delivery ? " is preparing your order.</p>" : " expects you.</p>"));
                return page(str(partner, "name") + ": " + (delivery ? "order from " : "book a table at ") + str(at, "name"),
                        "<p>" + esc(str(at, "street")) + "</p><p><a href=\"" + path + "/done\">" + (delivery ? "Place order" : "Book") + "</a></p>");
            case "scoops":
                for (JsonObject v : s.venues.values()) {
                    JsonObject scoop = v.has("scoop") ? v.getAsJsonObject("scoop") : null;
                    if (scoop != null && p.length == 2 && p[1].equals(String.valueOf(lng(scoop, "id")))) {
                        return page(str(scoop, "title"), img(s, "scoop-" + lng(scoop, "id")) + "<p>" + esc(str(scoop, "story")) + "</p>");
                    }
                }
                break;
            case "campaigns":
                JsonObject camp = p.length == 2 && p[1].matches("\\d+") ? s.campaigns.get(Long.parseLong(p[1])) : null;
                if (camp != null) return page(str(camp, "title"), "<p>" + esc(str(camp, "share")) + "</p><p><a href=\"" + path
                        + "/link\">Share</a> <a href=\"" + path + "/close\">Close</a></p>");
                break;
            case "auth":
                JsonObject user = s.userByToken(c.q("token"));
                if (user != null) return page("Signed in", "<p>Signed in as " + esc(str(user, "first_name")) + ".</p><p><a href=\""
                        + esc(c.q("url")) + "\">Continue</a></p>");
                return page("Link expired", "<p>Please open this page from the app again.</p>");
            case "password":
                if (p.length == 2 && p[1].equals("forgot")) {
                    if (c.method.equals("POST")) {
                        String form = new String(c.bytes(), StandardCharsets.UTF_8);
                        String email = VelreriaServer.decode(form.replaceAll("^.*email=([^&]*).*$", "$1"));
                        JsonObject u = s.userByEmail(email);
                        if (u != null) VelreriaServer.LOG.info("Password reset link for " + email + ": " + s.base
                                + "password/reset?token=" + s.issueToken(u));
                        return page("Check your email", "<p>If an account uses this email, a reset link is on its way.</p>");
                    }
                    return page("Forgot your password?", "<form method=\"post\"><input name=\"email\" type=\"email\"><button>Send reset link</button></form>");
                }
                if (p.length == 2 && p[1].equals("reset")) {
                    JsonObject u = s.userByToken(c.q("token"));
                    if (u != null && c.method.equals("POST")) {
                        String form = new String(c.bytes(), StandardCharsets.UTF_8);
                        u.addProperty("password", VelreriaServer.decode(form.replaceAll("^.*password=([^&]*).*$", "$1")));
                        return page("Password changed", "<p>Sign in with your new password.</p>");
                    }
                    return u == null ? page("Link expired", "<p>Ask for a new reset link.</p>")
                            : page("Choose a new password", "<form method=\"post\"><input name=\"password\" type=\"password\"><button>Save</button></form>");
                }
                break;
            case "settings":
                if (s.userByToken(c.q("token")) != null) return page("Connected apps", "<p>No apps are connected to your account.</p>");
                return page("Link expired", "<p>Please open this page from the app again.</p>");
            default:
                if (!path.equals("/") && !p[0].matches("deals|beyond|promotions|hot100|search|marketing")) break;
                return page(p[0].isEmpty() ? "Velreria" : p[p.length - 1], "<p>" + esc(path) + "</p>");
        }
        return new Raw(404, "text/html", ("<html><body><h1>Not found</h1></body></html>").getBytes(StandardCharsets.UTF_8), null);
    }

    private static Raw page(String title, String body) {
        return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static String img(Store s, String key) {
        return "<img src=\"" + s.base + "images/" + key + ".png\" width=\"320\">";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Raw image(Store s, String key, String size) {
        byte[] upload = s.uploads.get(key);
        if (upload != null) return new Raw(200, "image/jpeg", upload, null);
        int side = "xsmall".equals(size) ? 32 : "small".equals(size) ? 64 : "large".equals(size) ? 512 : 256;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        for (int x = 0; x < side; x++) for (int y = 0; y < side; y++) image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "image/png", out.toByteArray(), null);
    }
}
