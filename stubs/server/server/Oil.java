package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.Envelope.DSL;
import static server.StubServer.Envelope.LIB;

/**
 * Fuel: stations (seed "stations": position, and per oil_no the app price yfq, the station price gas and the
 * guns), the oils and their national prices (seed "oil_types") and each account's orders (seed "oil_orders").
 */
class Oil {

    static void register(StubServer s) {
        s.route(DSL, "oil/home", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("reserve_url", s.url("img/oil_reserve.png"));
            d.addProperty("is_valid", s.list("stations").size() > 0 ? 1 : 0);
            return d;
        });
        s.route(DSL, "oil/getoilno", req -> {
            JsonArray types = s.list("oil_types");
            JsonObject first = types.get(0).getAsJsonObject().getAsJsonArray("oil_list").get(0).getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("def_oil_name", first.get("oil_name").getAsString());
            d.addProperty("def_oil_no", first.get("oil_no").getAsString());
            d.add("oil_on_list", types);
            return d;
        });
        s.route(DSL, "oil/gaslist", req -> {
            String no = req.get("oil_no");
            JsonObject grade = grade(s, no);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("stations")) {
                JsonObject st = e.getAsJsonObject();
                JsonObject oil = oil(st, no);
                if (oil == null || grade == null) continue;
                double km = km(num(req.get("lat")), num(req.get("lng")), st);
                JsonObject r = new JsonObject();
                r.addProperty("km", km);
                r.add("gasId", st.get("gasId"));
                r.add("gasName", st.get("gasName"));
                r.add("gasAddress", st.get("gasAddress"));
                r.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
                r.add("priceYfq", oil.get("yfq"));
                r.addProperty("priceDeduct", deduct(grade, oil));
                r.add("priceOfficial", grade.get("official"));
                rows.add(r);
            }
            Comparator<JsonObject> byDistance = Comparator.comparingDouble(r -> r.get("km").getAsDouble());
            rows.sort("price".equals(req.get("sort"))
                    ? Comparator.<JsonObject>comparingDouble(r -> r.get("priceYfq").getAsDouble()).thenComparing(byDistance)
                    : byDistance);
            JsonArray all = new JsonArray();
            for (JsonObject r : rows) {
                r.remove("km");
                all.add(r);
            }
            return StubServer.page(all, req.getInt("page", 1), req.getInt("pagesize", 10));
        });
        s.route(DSL, "oil/gasdec", req -> {
            JsonObject st = station(s, req.get("gas_id"));
            JsonObject d = new JsonObject();
            d.add("gasId", st.get("gasId"));
            d.addProperty("gas_ico", s.url("img/gas" + st.get("gasId").getAsString() + ".png"));
            d.add("gasName", st.get("gasName"));
            d.add("gasAddress", st.get("gasAddress"));
            JsonArray types = new JsonArray();
            for (JsonElement t : s.list("oil_types")) {
                JsonArray oils = new JsonArray();
                for (JsonElement g : t.getAsJsonObject().getAsJsonArray("oil_list")) {
                    JsonObject oil = oil(st, g.getAsJsonObject().get("oil_no").getAsString());
                    if (oil == null) continue;
                    JsonObject o = new JsonObject();
                    o.add("oilName", g.getAsJsonObject().get("oil_name"));
                    o.add("priceYfq", oil.get("yfq"));
                    o.addProperty("priceDeduct", deduct(g.getAsJsonObject(), oil));
                    o.add("priceGas", oil.get("gas"));
                    JsonArray guns = new JsonArray();
                    for (JsonElement id : oil.getAsJsonArray("guns")) {
                        JsonObject gun = new JsonObject();
                        gun.add("gunId", id);
                        gun.addProperty("gunName", id.getAsInt() + "号枪");
                        guns.add(gun);
                    }
                    o.add("gunNos", guns);
                    oils.add(o);
                }
                if (oils.size() == 0) continue;
                JsonObject type = new JsonObject();
                type.add("oil_type", t.getAsJsonObject().get("oil_type_name"));
                type.add("oil_list", oils);
                types.add(type);
            }
            d.add("oil_type_list", types);
            return d;
        });
        // The gun names the oil: the new order is unpaid (status 0) until the pay page is done.
        s.route(DSL, "oil/oilpay", req -> {
            JsonObject st = station(s, req.get("gas_id"));
            for (JsonElement e : st.getAsJsonArray("oils")) {
                JsonObject oil = e.getAsJsonObject();
                for (JsonElement gun : oil.getAsJsonArray("guns")) {
                    if (gun.getAsInt() != req.getInt("gun_id", -1)) continue;
                    String id = "Y" + System.currentTimeMillis();
                    JsonObject o = new JsonObject();
                    o.addProperty("order_id", id);
                    o.add("gasId", st.get("gasId"));
                    o.add("oil_no", oil.get("no"));
                    o.add("price_unit", oil.get("yfq"));
                    o.add("price_gas", oil.get("gas"));
                    o.addProperty("litre", "0.00");
                    o.addProperty("status", 0);
                    o.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    JsonArray orders = new JsonArray();
                    orders.add(o);
                    orders.addAll(orders(s, req.user));
                    s.state.getAsJsonObject("oil_orders").add(req.user.get("account").getAsString(), orders);
                    JsonObject d = new JsonObject();
                    d.addProperty("pay_url", s.url("oil/pay?order_id=" + id));
                    return d;
                }
            }
            throw new StubServer.Fail(1, "该油枪暂不可用，请重新选择");
        });
        s.route(DSL, "oil/order", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement o : StubServer.page(orders(s, req.user), req.getInt("page", 1), req.getInt("pagesize", 10))) {
                out.add(show(s, o.getAsJsonObject()));
            }
            return out;
        });
        // The page pay_url opens: the order it pays.
        s.route(LIB, "oil/pay", req -> {
            for (Map.Entry<String, JsonElement> account : s.state.getAsJsonObject("oil_orders").entrySet()) {
                for (JsonElement o : account.getValue().getAsJsonArray()) {
                    if (o.getAsJsonObject().get("order_id").getAsString().equals(req.get("order_id"))) {
                        return show(s, o.getAsJsonObject());
                    }
                }
            }
            throw new StubServer.Fail(1, "订单不存在");
        });
    }

    /** An order as the order list shows it: amounts from its unit prices and litres. */
    private static JsonObject show(StubServer s, JsonObject o) {
        JsonObject st = station(s, o.get("gasId").getAsString());
        String no = o.get("oil_no").getAsString();
        double litre = o.get("litre").getAsDouble();
        double amount = o.get("price_unit").getAsDouble() * litre;
        double gun = o.get("price_gas").getAsDouble() * litre;
        JsonObject r = new JsonObject();
        r.add("order_id", o.get("order_id"));
        r.add("gas_name", st.get("gasName"));
        r.addProperty("gas_ico", s.url("img/gas" + st.get("gasId").getAsString() + ".png"));
        r.add("order_time", o.get("order_time"));
        for (JsonElement t : s.list("oil_types")) {
            JsonObject g = grade(t.getAsJsonObject(), no);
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

    private static JsonArray orders(StubServer s, JsonObject user) {
        JsonElement list = s.state.getAsJsonObject("oil_orders").get(user.get("account").getAsString());
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonObject station(StubServer s, String id) {
        for (JsonElement e : s.list("stations")) {
            if (e.getAsJsonObject().get("gasId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(1, "加油站不存在");
    }

    /** The station's prices and guns for an oil_no, or null when it does not sell it. */
    private static JsonObject oil(JsonObject station, String no) {
        for (JsonElement e : station.getAsJsonArray("oils")) {
            if (e.getAsJsonObject().get("no").getAsString().equals(no)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The oil (name, national price) of an oil_no. */
    private static JsonObject grade(StubServer s, String no) {
        for (JsonElement t : s.list("oil_types")) {
            JsonObject g = grade(t.getAsJsonObject(), no);
            if (g != null) return g;
        }
        return null;
    }

    private static JsonObject grade(JsonObject type, String no) {
        for (JsonElement g : type.getAsJsonArray("oil_list")) {
            if (g.getAsJsonObject().get("oil_no").getAsString().equals(no)) return g.getAsJsonObject();
        }
        return null;
    }

    /** Per litre below the national price. */
    private static String deduct(JsonObject grade, JsonObject oil) {
        return money(grade.get("official").getAsDouble() - oil.get("yfq").getAsDouble());
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km from (lat, lng) to the station. */
    private static double km(double lat, double lng, JsonObject st) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(st.get("lat").getAsDouble());
        double dLa = la2 - la1, dLn = Math.toRadians(st.get("lng").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLn / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
