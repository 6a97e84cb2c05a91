package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;

import static server.StubServer.Envelope.DSL;
import static server.StubServer.Envelope.TK;

/** Goods detail, browse history, flash sale and orders. */
class Detail {

    static void register(StubServer s) {
        // the item; a known token's account gets it at the front of its browse history (once)
        s.route(TK, "api/itemdetail", req -> {
            JsonObject item = item(s, req.get("item_id"));
            if (item == null) throw new StubServer.Fail(404, "商品不存在");
            if (req.user != null) s.putFirst("viewlog", req.account(), item.get("item_id"));
            return item;
        });
        // the account's orders, each with the price and picture of its goods
        s.route(TK, "api/orders", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.mine("orders", req.account())) {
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
            for (JsonElement id : s.mine("viewlog", req.account())) all.add(row(item(s, id.getAsString())));
            return req.page(all);
        });
    }

    private static JsonObject item(StubServer s, String id) {
        return StubServer.find(s.list("items"), "item_id", id);
    }

    /** An item in the shape of the flash-sale and browse-history rows. */
    private static JsonObject row(JsonObject item) {
        return StubServer.obj("itemId", item.get("item_id"), "title", item.get("title"), "oldPrice", item.get("old_price"),
                "couponPrice", item.get("coupon_price"), "sales", item.get("sales"), "pic", item.get("master_image"));
    }
}
