package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import static server.StubServer.Envelope.TK;

/** Goods: the home page, its pop-up, the categories, goods lists (search, filters, sort, pages). */
class Goods {

    static void register(StubServer s) {
        s.route(TK, "api/getmain", req -> {
            JsonObject main = s.state.getAsJsonObject("home").deepCopy();
            main.add("items", StubServer.page(s.list("items"), 1, 10));
            main.add("recommend_items", StubServer.filter(s.list("items"), "recommend", "true"));
            return main;
        });
        s.route(TK, "api/class", req -> s.list("classes"));
        s.route(TK, "api/pop", req -> s.state.get("pop"));
        s.route(TK, "api/items", req ->
                StubServer.obj("item", req.page(sort(items(s, req), req.get("sort_field"), req.get("sort_direction")))));
        // the class's goods, best sellers first
        s.route(TK, "api/classhot", req -> StubServer.page(sort(items(s, req), "sales", "desc"), 1, req.getInt("pagesize", 10)));
    }

    /** The goods matching q (in the title), cid (a child class, a top class = its children, "0"/"" = all) and tag. */
    static JsonArray items(StubServer s, StubServer.Request req) {
        String cid = req.get("cid");
        Set<String> cids = new HashSet<>();
        cids.add(cid);
        JsonObject top = StubServer.find(s.list("classes"), "cid", cid);
        if (top != null && top.has("children")) {
            for (JsonElement child : top.getAsJsonArray("children")) cids.add(child.getAsJsonObject().get("cid").getAsString());
        }
        boolean all = cid.isEmpty() || cid.equals("0");
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("title").getAsString().contains(req.get("q"))
                    && (all || cids.contains(item.get("cid").getAsString()))
                    && (req.get("tag").isEmpty() || item.getAsJsonArray("tags").contains(new JsonPrimitive(req.get("tag"))))) {
                found.add(item);
            }
        }
        return found;
    }

    /** Sorted by field (price, discount, sales; anything else keeps them as stored), "desc" or ascending. */
    static JsonArray sort(JsonArray items, String field, String direction) {
        String key = field.equals("price") ? "old_price" : field.equals("discount") ? "coupon_price"
                : field.equals("sales") ? "sales" : "";
        if (key.isEmpty()) return items;
        Comparator<JsonObject> by = Comparator.comparingDouble(i -> i.get(key).getAsDouble());
        return StubServer.sorted(items, direction.equals("desc") ? by.reversed() : by);
    }
}
