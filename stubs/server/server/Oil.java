package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.Envelope.DSL;
import static server.StubServer.Envelope.LIB;
import static server.StubServer.find;
import static server.StubServer.money;
import static server.StubServer.num;
import static server.StubServer.obj;

/**
 * Fuel: the home page's settings (seed "oil_home"), stations (seed "stations": position, and per oil_no the app
 * price yfq, the station price gas and the guns), the oils and their national prices (seed "oil_types") and each
 * account's orders (seed "oil_orders").
 */
class Oil {

    static void register(StubServer s) {
        s.route(DSL, "oil/home", req -> {
            JsonObject d = s.state.getAsJsonObject("oil_home").deepCopy();
            d.addProperty("is_valid", s.list("stations").size() > 0 ? 1 : 0);
            return d;
        });
        s.route(DSL, "oil/getoilno", req -> {
            JsonArray types = s.list("oil_types");
            JsonObject first = types.get(0).getAsJsonObject().getAsJsonArray("oil_list").get(0).getAsJsonObject();
            return obj("def_oil_name", first.get("oil_name"), "def_oil_no", first.get("oil_no"), "oil_on_list", types);
        });
        // the stations selling oil_no, nearest first, or cheapest first (then nearest) for sort "price"
        s.route(DSL, "oil/gaslist", req -> {
            String no = req.get("oil_no");
            JsonObject grade = grade(s, no);
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("stations")) {
                JsonObject st = e.getAsJsonObject(), oil = find(st.getAsJsonArray("oils"), "no", no);
                if (oil == null || grade == null) continue;
                double km = km(num(req.get("lat")), num(req.get("lng")), st);
                rows.add(obj("km", km, "gasId", st.get("gasId"), "gasName", st.get("gasName"), "gasAddress", st.get("gasAddress"),
                        "distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km),
                        "priceYfq", oil.get("yfq"), "priceDeduct", deduct(grade, oil), "priceOfficial", grade.get("official")));
            }
            Comparator<JsonObject> byDistance = Comparator.comparingDouble(r -> r.get("km").getAsDouble());
            JsonArray page = req.page(StubServer.sorted(rows, "price".equals(req.get("sort"))
                    ? Comparator.<JsonObject>comparingDouble(r -> r.get("priceYfq").getAsDouble()).thenComparing(byDistance)
                    : byDistance));
            for (JsonElement r : page) r.getAsJsonObject().remove("km");
            return page;
        });
        s.route(DSL, "oil/gasdec", req -> {
            JsonObject st = station(s, req.get("gas_id"));
            JsonArray types = new JsonArray();
            for (JsonElement t : s.list("oil_types")) {
                JsonArray oils = new JsonArray();
                for (JsonElement g : t.getAsJsonObject().getAsJsonArray("oil_list")) {
                    JsonObject oil = find(st.getAsJsonArray("oils"), "no", g.getAsJsonObject().get("oil_no").getAsString());
                    if (oil == null) continue;
                    JsonArray guns = new JsonArray();
                    for (JsonElement id : oil.getAsJsonArray("guns")) guns.add(obj("gunId", id, "gunName", id.getAsInt() + "号枪"));
                    oils.add(obj("oilName", g.getAsJsonObject().get("oil_name"), "priceYfq", oil.get("yfq"),
                            "priceDeduct", deduct(g.getAsJsonObject(), oil), "priceGas", oil.get("gas"), "gunNos", guns));
                }
                if (oils.size() > 0) types.add(obj("oil_type", t.getAsJsonObject().get("oil_type_name"), "oil_list", oils));
            }
            return obj("gasId", st.get("gasId"), "gas_ico", icon(s, st), "gasName", st.get("gasName"),
                    "gasAddress", st.get("gasAddress"), "oil_type_list", types);
        });
        // The gun names the oil: the new order is unpaid (status 0) until the pay page is done.
        s.route(DSL, "oil/oilpay", req -> {
            JsonObject st = station(s, req.get("gas_id"));
            for (JsonElement e : st.getAsJsonArray("oils")) {
                JsonObject oil = e.getAsJsonObject();
                if (!oil.getAsJsonArray("guns").contains(new JsonPrimitive(req.getInt("gun_id", -1)))) continue;
                String id = "Y" + System.currentTimeMillis();
                s.putFirst("oil_orders", req.account(), obj("order_id", id, "gasId", st.get("gasId"), "oil_no", oil.get("no"),
                        "price_unit", oil.get("yfq"), "price_gas", oil.get("gas"), "litre", "0.00", "status", 0,
                        "order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return obj("pay_url", s.url("oil/pay?order_id=" + id));
            }
            throw new StubServer.Fail(1, "该油枪暂不可用，请重新选择");
        });
        s.route(DSL, "oil/order", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement o : req.page(s.mine("oil_orders", req.account()))) out.add(show(s, o.getAsJsonObject()));
            return out;
        });
        // The page pay_url opens: the order it pays.
        s.route(LIB, "oil/pay", req -> {
            for (Map.Entry<String, JsonElement> account : s.state.getAsJsonObject("oil_orders").entrySet()) {
                JsonObject o = find(account.getValue().getAsJsonArray(), "order_id", req.get("order_id"));
                if (o != null) return show(s, o);
            }
            throw new StubServer.Fail(1, "订单不存在");
        });
    }

    /** An order as the order list shows it: amounts from its unit prices and litres. */
    private static JsonObject show(StubServer s, JsonObject o) {
        JsonObject st = station(s, o.get("gasId").getAsString());
        double litre = o.get("litre").getAsDouble();
        double amount = o.get("price_unit").getAsDouble() * litre;
        double gun = o.get("price_gas").getAsDouble() * litre;
        JsonObject r = obj("order_id", o.get("order_id"), "gas_name", st.get("gasName"), "gas_ico", icon(s, st),
                "order_time", o.get("order_time"));
        for (JsonElement t : s.list("oil_types")) {
            JsonObject g = find(t.getAsJsonObject().getAsJsonArray("oil_list"), "oil_no", o.get("oil_no").getAsString());
            if (g == null) continue;
            r.add("oil_type", t.getAsJsonObject().get("oil_type_name"));
            r.add("oil_no", g.get("oil_name"));
        }
        r.add("status", o.get("status"));
        r.add("price_unit", o.get("price_unit"));
        r.add("litre", o.get("litre"));
        r.addProperty("amount_price", money(amount));
        r.addProperty("gun_price", money(gun));
        r.addProperty("dis_price", money(gun - amount));
        return r;
    }

    private static String icon(StubServer s, JsonObject station) {
        return s.url("img/gas" + station.get("gasId").getAsString() + ".png");
    }

    private static JsonObject station(StubServer s, String id) {
        JsonObject st = find(s.list("stations"), "gasId", id);
        if (st == null) throw new StubServer.Fail(1, "加油站不存在");
        return st;
    }

    /** The oil (name, national price) of an oil_no. */
    private static JsonObject grade(StubServer s, String no) {
        for (JsonElement t : s.list("oil_types")) {
            JsonObject g = find(t.getAsJsonObject().getAsJsonArray("oil_list"), "oil_no", no);
            if (g != null) return g;
        }
        return null;
    }

    /** Per litre below the national price. */
    private static String deduct(JsonObject grade, JsonObject oil) {
        return money(grade.get("official").getAsDouble() - oil.get("yfq").getAsDouble());
    }

    /** Great-circle distance in km from (lat, lng) to the station. */
    private static double km(double lat, double lng, JsonObject st) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(st.get("lat").getAsDouble());
        double dLa = la2 - la1, dLn = Math.toRadians(st.get("lng").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLn / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
