// Part of the backend stand-in (see StubServer): the coin store, VIP and month card, Google Play
// purchase checks (each purchase token credited once), the wallet history and gifts to books.
package com.elvivia.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PayRoutes {
    /** Purchase tokens already credited: token -> order id. */
    private static final Map<String, String> CREDITED = new HashMap<>();
    /** Limited goods (first-recharge offer) a user has started to buy: "uid#goods". */
    private static final java.util.Set<String> LIMIT_HELD = new java.util.HashSet<>();
    private static final String FIRST_OFFER = "g550";
    static final String GATEWAY = "http://127.0.0.1:" + StubServer.PORT + "/pay/web-gateway";

    private PayRoutes() {
    }

    /** The key of a user's hold on a limited offer. */
    private static String held(State.User u, String goodsId) {
        return u.uid + "#" + goodsId;
    }

    static JsonObject goods(State st, String goodsId) {
        for (JsonElement g : st.data.goods) {
            if (g.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) return g.getAsJsonObject();
        }
        throw J.error(404, "No such goods: " + goodsId);
    }

    static JsonObject goodsByGoogleId(State st, String googleId) {
        for (JsonElement g : st.data.goods) {
            if (g.getAsJsonObject().get("google_id").getAsString().equals(googleId)) return g.getAsJsonObject();
        }
        throw J.error(404, "No such product: " + googleId);
    }

    static JsonArray channels() {
        // pay_type 1 is Google Play; 4 is the web gateway, opened in the app's web view.
        return J.a(J.o("channel_id", 1, "pay_type", 1, "icon", "", "channel_code", "google", "title", "Google Play",
                "gateway", "", "choose", true),
                J.o("channel_id", 2, "pay_type", 4, "icon", "", "channel_code", "web", "title", "Card (web)",
                        "gateway", GATEWAY, "choose", false));
    }

    /** A goods item as PayModel. */
    static JsonObject payModel(State.User u, JsonObject g) {
        String id = g.get("goods_id").getAsString();
        int coins = g.get("coins").getAsInt();
        int gift = g.get("gift").getAsInt();
        boolean vip = g.has("vip_days");
        boolean card = g.has("card_days");
        boolean limited = id.equals(FIRST_OFFER) && firstOfferOpen(u);
        return J.o("goods_id", id, "google_id", g.get("google_id").getAsString(), "title", g.get("title").getAsString(),
                "sub_title", vip ? g.get("vip_days").getAsInt() + " days of VIP" : card ? "+" + g.get("card_daily").getAsInt() + " coins a day for " + g.get("card_days").getAsInt() + " days"
                        : coins + " coins" + (gift > 0 ? " + " + gift + " bonus" : ""),
                "gold_num", String.valueOf(coins), "giving_price", gift > 0 ? "+" + gift + " bonus" : "",
                "price", g.get("price").getAsString(), "fat_price", "US$" + g.get("price").getAsString(),
                "local_price", "US$" + g.get("price").getAsString(), "is_limit", limited, "limit_time", limited ? 86400 : 0,
                "flag", limited ? "First recharge" : "", "is_sub", vip ? 1 : 0, "unit", vip ? g.get("vip_days").getAsString() : card ? "" : "coins",
                "can_activated", true, "small_title", vip ? "/" + g.get("vip_days").getAsInt() + " days" : "",
                "pal_channel", channels(), "tag", new JsonArray(), "note", "", "large_popup", limited,
                "popup_title", limited ? "First recharge offer" : "",
                "package_img", MiscRoutes.image(g.has("package_img") ? g.get("package_img").getAsString() : ""),
                "mini_package_img", MiscRoutes.image(g.has("mini_package_img") ? g.get("mini_package_img").getAsString() : ""));
    }

    static boolean firstOfferOpen(State.User u) {
        return u != null && u.orders.isEmpty();
    }

    static void addVipDays(State.User u, int days) {
        long from = Math.max(J.now(), u.vipUntil);
        u.vipUntil = from + days * 86400L;
    }

    static long cardUntil(State.User u) {
        return Long.parseLong(u.rewardedTasks.getOrDefault("card-until", "0"));
    }

    /** The daily VIP rewards on the VIP page (RechargeVipReward), claimed through /task/receive-reward. */
    static JsonArray vipAwards(State.User u) {
        JsonArray list = new JsonArray();
        int[][] awards = {{9001, 20}, {9002, 50}};
        for (int[] a : awards) {
            String key = "got:vip-award-" + a[0] + ":" + TaskRoutes.today();
            int status = !u.isVip() ? 0 : u.rewardedTasks.containsKey(key) ? 2 : 1;
            list.add(J.o("award_id", a[0], "icon", "", "title", a[0] == 9001 ? "Daily VIP bonus" : "VIP reading bonus",
                    "desc", "+" + a[1] + " bonus coins every day", "button", status == 0 ? "VIP only" : status == 1 ? "Claim" : "Claimed",
                    "status", status));
        }
        return list;
    }

    static JsonObject receiveVipAward(State.User u, String receiveId) {
        if (!u.isVip()) throw J.error(605, "VIP members only");
        int award = receiveId.equals("9002") ? 50 : receiveId.equals("9001") ? 20 : -1;
        if (award < 0) throw J.error(404, "No such reward");
        String key = "got:vip-award-" + receiveId + ":" + TaskRoutes.today();
        if (u.rewardedTasks.containsKey(key)) throw J.error(603, "Reward already claimed today");
        u.rewardedTasks.put(key, "1");
        Books.addCoins(u, 0, award, "VIP daily reward");
        return J.o("tips", "+" + award + " bonus coins", "task_type", 1, "type", 1, "asset_info", Books.asset(u, 0, award));
    }

    /**
     * Credits a Google Play purchase once per token; the answer GoPay reads. A token already
     * credited is refused with 811, on which GoPay drops its cached order.
     */
    static JsonObject credit(State st, State.User u, String productId, String token) {
        if (token.isEmpty()) throw J.error(400, "No purchase token");
        JsonObject g = goodsByGoogleId(st, productId);
        if (CREDITED.containsKey(token)) throw J.error(811, "811");
        String order = "GPA." + st.nextOrderId++;
        CREDITED.put(token, order);
        u.orders.add(order);
        long gold = g.get("coins").getAsInt();
        long silver = g.get("gift").getAsInt();
        Books.addCoins(u, gold, silver, "Recharge: " + g.get("title").getAsString());
        if (g.has("vip_days")) addVipDays(u, g.get("vip_days").getAsInt());
        if (g.has("card_days")) {
            long until = Math.max(J.now(), cardUntil(u)) + g.get("card_days").getAsInt() * 86400L;
            u.rewardedTasks.put("card-until", String.valueOf(until));
        }
        LIMIT_HELD.remove(held(u, g.get("goods_id").getAsString()));
        return J.o("google_id", productId, "order_id", order, "asset_info", Books.asset(u, gold, silver));
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/pay/store", c -> {
            State.User u = c.requireUser();
            JsonArray items = new JsonArray();
            JsonArray subs = new JsonArray();
            for (JsonElement e : st.data.goods) {
                JsonObject g = e.getAsJsonObject();
                if (g.has("vip_days")) {
                    subs.add(J.o("goods_id", g.get("goods_id").getAsString(), "title", g.get("title").getAsString(),
                            "label", "US$" + g.get("price").getAsString(), "note", "Read VIP books free",
                            "sub_title", g.get("vip_days").getAsInt() + " days", "bg_image", "", "skip_type", 17));
                } else if (g.has("card_days")) {
                    // skip_type 20 without content opens the month card page (/pay/card-center).
                    subs.add(J.o("goods_id", g.get("goods_id").getAsString(), "title", g.get("title").getAsString(),
                            "label", "US$" + g.get("price").getAsString(), "note", "+" + g.get("card_daily").getAsInt() + " coins a day",
                            "sub_title", "US$" + g.get("price").getAsString(), "bg_image", "", "skip_type", 20, "skip_content", ""));
                } else {
                    items.add(payModel(u, g));
                }
            }
            return J.o("recharge_tips", "Coins unlock paid chapters. Bonus coins are spent before coins.",
                    "items", items, "subscriptions", subs);
        });
        s.route("/preferential/popup", c -> {
            State.User u = c.requireUser();
            if (!firstOfferOpen(u)) return J.o();
            return payModel(u, goods(st, FIRST_OFFER));
        });
        for (String path : new String[]{"/pay/baoyue-center", "/pay/card-detail"}) {
            s.route(path, c -> {
                State.User u = c.requireUser();
                JsonArray list = new JsonArray();
                String only = c.str("goods_id", "");
                for (JsonElement e : st.data.goods) {
                    JsonObject g = e.getAsJsonObject();
                    // /pay/card-detail with a goods id shows that goods (a month card) on the VIP page.
                    if (only.isEmpty() ? g.has("vip_days") : g.get("goods_id").getAsString().equals(only)) list.add(payModel(u, g));
                }
                if (!only.isEmpty() && list.size() == 0) throw J.error(404, "No such goods: " + only);
                return J.o("list", list, "privilege", vipAwards(u), "title", "VIP membership",
                        "goods_title", u.isVip() ? "VIP until " + J.day(u.vipUntil * 1000) : "Become a VIP",
                        "about", J.a("VIP books can be read free while the membership runs.", "VIP members get daily bonus coins."),
                        "note", "", "bg_image", "", "active_status", u.isVip() ? "VIP expires on " + J.day(u.vipUntil * 1000) : "");
            });
        }
        s.route("/pay/card-center", c -> {
            State.User u = c.requireUser();
            JsonObject card = goods(st, "card30");
            boolean active = cardUntil(u) > J.now();
            boolean got = u.rewardedTasks.containsKey("card-got:" + TaskRoutes.today());
            int daily = card.get("card_daily").getAsInt();
            return J.o("bg_color", "#FFF4E5", "bg_image", "", "thirdOn", 0,
                    "user", J.o("nickname", u.nickname, "avatar", u.avatar,
                            "receive", J.o("desc", !active ? "Buy the month card to collect coins daily" : got ? "Collected today" : "Collect today's " + daily + " coins",
                                    "icon", "", "num", active && !got ? daily : 0)),
                    "items", J.a(payModel(u, card)),
                    "detail", J.a(J.o("icon", "", "title", "Right away", "gold", card.get("coins").getAsInt()),
                            J.o("icon", "", "title", "Every day for " + card.get("card_days").getAsInt() + " days", "gold", daily)),
                    "pal_channel", channels(),
                    "about", J.a("Collect the daily coins in the task center or here.", "Coins not collected on a day are lost."));
        });
        s.route("/task/receive-card-coin", c -> {
            State.User u = c.requireUser();
            if (cardUntil(u) <= J.now()) throw J.error(606, "No active month card");
            String key = "card-got:" + TaskRoutes.today();
            if (u.rewardedTasks.containsKey(key)) throw J.error(603, "Already collected today");
            u.rewardedTasks.put(key, "1");
            int daily = goods(st, "card30").get("card_daily").getAsInt();
            Books.addCoins(u, daily, 0, "Month card");
            return J.o("status", 1, "msg", "+" + daily + " coins");
        });
        // The goods a user chose to pay for: the app sends its google_id as goods_id.
        s.route("/pay/click", c -> {
            c.requireUser();
            JsonObject g = goodsByGoogleId(st, c.str("goods_id", ""));
            st.reports.add(new HashMap<>(Map.of("kind", "pay-click", "goods_id", g.get("goods_id").getAsString())));
            return null;
        });
        s.route("/report/pay", c -> {
            c.requireUser();
            st.reports.add(new HashMap<>(Map.of("kind", "pay", "action", c.str("action", ""), "content", c.str("content", ""))));
            return null;
        });
        s.route("/pay/limit-check", c -> {
            State.User u = c.requireUser();
            String id = c.str("goods_id", "");
            goods(st, id);
            if (id.equals(FIRST_OFFER) && !firstOfferOpen(u)) throw J.error(607, "This offer has been used");
            // held from this check until the purchase is credited or /pay/destroy-limit releases it
            if (!LIMIT_HELD.add(held(u, id))) throw J.error(608, "This offer is already being bought");
            return null;
        });
        s.route("/pay/destroy-limit", c -> {
            State.User u = c.requireUser();
            for (String id : c.str("goods_id", "").split(",")) LIMIT_HELD.remove(held(u, id.trim()));
            return null;
        });
        s.route("/pay/google-pay", c -> {
            State.User u = c.requireUser();
            return credit(st, u, c.str("productId", ""), c.str("productToken", ""));
        });
        s.route("/pay/pay-data-return", c -> {
            State.User u = c.requireUser();
            // the app drops its own record of the hold on this answer (GoPay.reportPayData)
            LIMIT_HELD.remove(held(u, c.str("goods_id", "")));
            st.reports.add(new HashMap<>(Map.of("kind", "pay-failed", "goods_id", c.str("goods_id", ""),
                    "reason_type", c.str("reason_type", ""), "pay_code", c.str("pay_code", ""))));
            return null;
        });
        s.route("/pay/google-pay-renew", c -> {
            State.User u = c.requireUser();
            JsonElement receipts;
            try {
                receipts = JsonParser.parseString(c.str("receipts", "[]"));
            } catch (RuntimeException e) {
                throw J.error(400, "Unreadable receipts");
            }
            List<JsonObject> list = new ArrayList<>();
            if (receipts.isJsonArray()) {
                for (JsonElement e : receipts.getAsJsonArray()) {
                    JsonElement r = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
                    if (r.isJsonObject()) list.add(r.getAsJsonObject());
                }
            } else if (receipts.isJsonObject()) {
                list.add(receipts.getAsJsonObject());
            }
            int credited = 0;
            for (JsonObject r : list) {
                String token = r.has("purchaseToken") ? r.get("purchaseToken").getAsString() : r.has("productToken") ? r.get("productToken").getAsString() : "";
                String product = r.has("productId") ? r.get("productId").getAsString()
                        : r.has("productIds") && r.getAsJsonArray("productIds").size() > 0 ? r.getAsJsonArray("productIds").get(0).getAsString() : "";
                if (token.isEmpty() || product.isEmpty() || CREDITED.containsKey(token)) continue;
                credit(st, u, product, token);
                credited++;
            }
            return J.o("need_refresh", credited > 0 ? 1 : 0, "need_retry", 0, "credited", credited);
        });
        s.route("/pay/report-order", c -> {
            State.User u = c.requireUser();
            // Orders paid through the web gateway (none are paid here; a test may add one).
            return J.o("list", J.list(u.webOrders));
        });
        s.route("/pay/web-gateway", c -> {
            // The web payment page the gateway link opens: it names the goods; no payment is taken here.
            State.User u = c.requireUser();
            JsonObject g = goods(st, c.str("goods_id", ""));
            return new StubServer.Raw("<html><body><h3>" + g.get("title").getAsString() + " - US$" + g.get("price").getAsString()
                    + "</h3><p>Web payment is not available for " + u.nickname + ".</p></body></html>", "text/html; charset=utf-8");
        });
        s.route("/pay/cancel-popup", c -> J.o("title", "Why did you stop?", "tip", "Tell us and we'll do better.",
                "more", "Other reason", "button", "Submit",
                "options", J.a(J.o("reason", "The price is too high", "reason_type", 1),
                        J.o("reason", "The payment failed", "reason_type", 2),
                        J.o("reason", "I changed my mind", "reason_type", 3),
                        J.o("reason", "Other", "reason_type", 4))));
        s.route("/pay/gold-detail", c -> {
            State.User u = c.requireUser();
            List<JsonElement> lines = new ArrayList<>();
            for (int i = u.coinLog.size() - 1; i >= 0; i--) lines.add(J.tree(u.coinLog.get(i)));
            JsonObject page = J.page(c, lines, 20);
            page.addProperty("label", "Balance: " + u.coins + " coins, " + u.vouchers + " bonus");
            page.add("gold_detail", J.a(J.o("title", "Coins", "value", String.valueOf(u.coins)),
                    J.o("title", "Bonus", "value", String.valueOf(u.vouchers))));
            return page;
        });
        s.route("/reward/gift-option", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            JsonArray gifts = new JsonArray();
            for (JsonElement e : st.data.root.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                gifts.add(J.o("gift_id", g.get("gift_id").getAsInt(), "title", g.get("title").getAsString(), "icon", "",
                        "gift_price", g.get("price").getAsInt() + " coins", "flag", ""));
            }
            JsonArray broadcast = new JsonArray();
            long total = st.gifts.getOrDefault(Books.id(b), 0L);
            if (total > 0) broadcast.add(b.get("name").getAsString() + " has received " + total + " coins of gifts");
            return J.o("broadcast_list", broadcast, "gift_option", gifts, "user", UserRoutes.index(st, u));
        });
        s.route("/reward/gift-send", c -> {
            State.User u = c.requireUser();
            JsonObject b = Books.require(st, c);
            JsonObject gift = null;
            for (JsonElement e : st.data.root.getAsJsonArray("gifts")) {
                if (e.getAsJsonObject().get("gift_id").getAsLong() == c.num("gift_id", 0)) gift = e.getAsJsonObject();
            }
            if (gift == null) throw J.error(404, "No such gift");
            long price = gift.get("price").getAsInt();
            long[] paid = Books.pay(u, price);
            // RewardDialog opens the recharge page when the message is "802".
            if (paid == null) throw J.error(802, "802");
            Books.addCoins(u, -paid[0], -paid[1], "Gift " + gift.get("title").getAsString() + " to " + b.get("name").getAsString());
            long total = st.gifts.merge(Books.id(b), price, Long::sum);
            return J.o("reward_num", String.valueOf(total), "ticket_num", "0", "asset_info", Books.asset(u, paid[0], paid[1]));
        });
    }
}
