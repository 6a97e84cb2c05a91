package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalTime;

import static server.StubServer.Envelope.DSL;
import static server.StubServer.Envelope.TK;

/** Goods detail, browse history, flash sale and orders. */
class Detail {

    static void register(StubServer s) {
        // the item; a known token's account gets it at the front of its browse history (once)
        s.route(TK, "api/itemdetail", req -> {
            String id = req.get("item_id");
            JsonObject item = item(s, id);
            if (item == null) throw new StubServer.Fail(404, "商品不存在");
            if (req.user != null) {
                JsonArray log = byAccount(s, "viewlog", req.user);
                JsonArray moved = new JsonArray();
                moved.add(id);
                log.remove(new JsonPrimitive(id));
                moved.addAll(log);
                s.state.getAsJsonObject("viewlog").add(account(req.user), moved);
            }
            return item;
        });
        // the account's orders, each with the price and picture of its goods
        s.route(TK, "api/orders", req -> {
            if (req.user == null) throw new StubServer.Fail(1, "请先登录");
            JsonArray out = new JsonArray();
            for (JsonElement e : byAccount(s, "orders", req.user)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                JsonObject item = item(s, o.remove("item_id").getAsString());
                o.add("pic", item.get("master_image"));
                o.add("old_price", item.get("old_price"));
                o.add("coupon_price", item.get("coupon_price"));
                out.add(o);
            }
            return out;
        });
        // h is "HH:00" (or just the hour); an hour after the current local hour has nothing yet
        s.route(DSL, "api/limitbuy", req -> {
            String h = req.get("h").replaceAll(":.*", "");
            if (!h.matches("\\d{1,2}")) throw new StubServer.Fail(1, "时间参数错误");
            int hour = Integer.parseInt(h);
            JsonObject hours = s.state.getAsJsonObject("limitbuy");
            String key = String.format("%02d:00", hour);
            JsonArray out = new JsonArray();
            if (hour <= LocalTime.now().getHour() && hours.has(key)) {
                for (JsonElement id : hours.getAsJsonArray(key)) out.add(row(item(s, id.getAsString())));
            }
            return out;
        });
        // the account's viewed goods, newest first, a page at a time
        s.route(DSL, "api/viewlog", req -> {
            JsonArray all = new JsonArray();
            for (JsonElement id : byAccount(s, "viewlog", req.user)) all.add(row(item(s, id.getAsString())));
            return StubServer.page(all, req.getInt("page", 1), req.getInt("pagesize", 10));
        });
    }

    private static String account(JsonObject user) {
        return user.get("account").getAsString();
    }

    /** The account's array under a top-level key keyed by account (made empty when missing). */
    private static JsonArray byAccount(StubServer s, String key, JsonObject user) {
        JsonObject all = s.state.getAsJsonObject(key);
        if (!all.has(account(user))) all.add(account(user), new JsonArray());
        return all.getAsJsonArray(account(user));
    }

    private static JsonObject item(StubServer s, String id) {
        for (JsonElement e : s.list("items")) {
            if (e.getAsJsonObject().get("item_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** An item in the shape of the flash-sale and browse-history rows. */
    private static JsonObject row(JsonObject item) {
        JsonObject r = new JsonObject();
        r.add("itemId", item.get("item_id"));
        r.add("title", item.get("title"));
        r.add("oldPrice", item.get("old_price"));
        r.add("couponPrice", item.get("coupon_price"));
        r.add("sales", item.get("sales"));
        r.add("pic", item.get("master_image"));
        return r;
    }
}
