package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StubServer.Envelope.TK;

/** Goods: the home page and the categories. */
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
    }
}
