package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.Envelope.TK;

/** Goods: the home page, its pop-up, the categories, goods lists (search, filters, sort, pages). */
class Goods {

    static void register(StubServer s) {
        s.route(TK, "api/getmain", req -> {
            JsonObject main = s.state.getAsJsonObject("home").deepCopy();
            main.add("items", StubServer.page(s.list("items"), 1, 10));
            JsonArray recommend = new JsonArray();
            for (JsonElement item : s.list("items")) {
                if (item.getAsJsonObject().get("recommend").getAsBoolean()) recommend.add(item);
            }
            main.add("recommend_items", recommend);
            return main;
        });
        s.route(TK, "api/class", req -> s.list("classes"));
        s.route(TK, "api/pop", req -> s.state.get("pop"));
        s.route(TK, "api/items", req -> {
            JsonObject out = new JsonObject();
            out.add("item", StubServer.page(items(s, req), req.getInt("page", 1), req.getInt("pagesize", 10)));
            return out;
        });
        // the class's goods, best sellers first
        s.route(TK, "api/classhot", req -> {
            req.params.put("sort_field", "sales");
            req.params.put("sort_direction", "desc");
            return StubServer.page(items(s, req), 1, req.getInt("pagesize", 10));
        });
    }

    /** The goods matching q (in the title), cid (a child class, a top class = its children, "0"/"" = all)
     *  and tag, sorted by sort_field (price, discount, sales; "" = as stored) and sort_direction. */
    static JsonArray items(StubServer s, StubServer.Request req) {
        List<String> cids = new ArrayList<>();
        String cid = req.get("cid");
        cids.add(cid);
        for (JsonElement c : s.list("classes")) {
            JsonObject top = c.getAsJsonObject();
            if (top.get("cid").getAsString().equals(cid) && top.has("children")) {
                for (JsonElement child : top.getAsJsonArray("children")) {
                    cids.add(child.getAsJsonObject().get("cid").getAsString());
                }
            }
        }
        boolean all = cid.isEmpty() || cid.equals("0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("title").getAsString().contains(req.get("q"))
                    && (all || cids.contains(item.get("cid").getAsString()))
                    && (req.get("tag").isEmpty() || item.getAsJsonArray("tags").contains(new JsonPrimitive(req.get("tag"))))) {
                found.add(item);
            }
        }
        String field = req.get("sort_field");
        String key = field.equals("price") ? "old_price" : field.equals("discount") ? "coupon_price"
                : field.equals("sales") ? "sales" : "";
        if (!key.isEmpty()) {
            Comparator<JsonObject> by = Comparator.comparingDouble(i -> i.get(key).getAsDouble());
            found.sort(req.get("sort_direction").equals("desc") ? by.reversed() : by);
        }
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }
}
