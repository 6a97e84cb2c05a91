package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

import static server.StubServer.Envelope.LIB;
import static server.StubServer.filter;
import static server.StubServer.find;

/** The mall: membership, fans and enterprise lists, merchant list. */
class Mall {

    static void register(StubServer s) {
        s.route(LIB, "need4/paytime", req -> {
            req.needUser();
            return s.list("terms");
        });
        // An Alipay order for the chosen term; it stays unpaid (no payment service answers here).
        s.route(LIB, "need4/payofali", req -> {
            JsonObject user = req.needUser();
            JsonObject term = find(s.list("terms"), "id", req.get("pay_id"));
            if (term == null) throw new StubServer.Fail(1, "请选择有效期");
            JsonArray orders = StubServer.arr(s.state, "vip_orders");
            String no = "VIP" + (orders.size() + 1);
            orders.add(StubServer.obj("out_trade_no", no, "account", user.get("account"), "pay_id", term.get("id"),
                    "total_amount", term.get("price"), "paid", false));
            return StubServer.obj("pay_data", "out_trade_no=" + no + "&total_amount=" + term.get("price").getAsString()
                    + "&subject=开通会员" + term.get("time").getAsString());
        });
        s.route(LIB, "need4/payofcdkey", req -> {
            JsonObject user = req.needUser();
            if (req.get("cdkey").isEmpty()) throw new StubServer.Fail(1, "请输入激活码");
            JsonObject key = find(s.list("cdkeys"), "cdkey", req.get("cdkey"));
            if (key == null) throw new StubServer.Fail(1, "激活码无效");
            if (key.get("used").getAsBoolean()) throw new StubServer.Fail(1, "激活码已被使用");
            key.addProperty("used", true);
            user.addProperty("member", true);
            return null;
        });
        s.route(LIB, "need4/checkmember", req -> {
            if (!req.needUser().get("member").getAsBoolean()) throw new StubServer.Fail(1, "您还不是会员，请先开通会员");
            return null;
        });
        // type 1: provinces; 2: the cities of aid; 3: the districts of aid.
        s.route(LIB, "need4/getaddress", req -> {
            req.needUser();
            return filter(s.list("areas"), "pid", "1".equals(req.get("type")) ? "0" : req.get("aid"));
        });
        s.route(LIB, "need4/getindustry", req -> {
            req.needUser();
            return s.list("industries");
        });
        s.route(LIB, "need4/getfans", req -> rows(req, filter(s.list("fans"), "business_id", req.get("business_id"))));
        // each with its region: the names of its area and of those above it
        s.route(LIB, "need4/getenterprise", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : rows(req, s.list("enterprises"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("region", region(s, o.get("area_id").getAsString()));
                out.add(o);
            }
            return out;
        });
        // type "0" nearby, "1" alliance; classid narrows when given.
        s.route(LIB, "need2/MzacctList", req -> {
            req.needUser();
            return narrow(filter(s.list("merchants"), "type", req.get("type")), "classid", req.get("classid"));
        });
    }

    /** The entries whose field equals value; an empty value keeps all. */
    static JsonArray narrow(JsonArray all, String field, String value) {
        return value.isEmpty() ? all : filter(all, field, value);
    }

    /** Filtered by areaid and industryid (empty = all), newest first (order_type "1") or oldest first ("2"), one page. */
    static JsonArray rows(StubServer.Request req, JsonArray all) {
        req.needUser();
        Comparator<JsonObject> created = Comparator.comparing(e -> e.get("created").getAsString());
        JsonArray found = narrow(narrow(all, "area_id", req.get("areaid")), "industry_id", req.get("industryid"));
        return req.page(StubServer.sorted(found, "2".equals(req.get("order_type")) ? created : created.reversed()));
    }

    /** "广东省深圳市南山区": the area's name after those of the areas above it. */
    static String region(StubServer s, String areaId) {
        JsonObject area = find(s.list("areas"), "area_id", areaId);
        return area == null ? "" : region(s, area.get("pid").getAsString()) + area.get("name").getAsString();
    }
}
