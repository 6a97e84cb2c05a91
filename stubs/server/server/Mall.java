package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.Envelope.LIB;

/** The mall: membership, fans and enterprise lists, merchant list. */
class Mall {

    static void register(StubServer s) {
        s.route(LIB, "need4/paytime", req -> {
            user(req);
            return s.list("terms");
        });
        // An Alipay order for the chosen term; it stays unpaid (no payment service answers here).
        s.route(LIB, "need4/payofali", req -> {
            JsonObject user = user(req);
            JsonObject term = find(s.list("terms"), "id", req.get("pay_id"));
            if (term == null) throw new StubServer.Fail(1, "请选择有效期");
            if (!s.state.has("vip_orders")) s.state.add("vip_orders", new JsonArray());
            JsonArray orders = s.list("vip_orders");
            JsonObject order = new JsonObject();
            order.addProperty("out_trade_no", "VIP" + (orders.size() + 1));
            order.add("account", user.get("account"));
            order.add("pay_id", term.get("id"));
            order.add("total_amount", term.get("price"));
            order.addProperty("paid", false);
            orders.add(order);
            JsonObject out = new JsonObject();
            out.addProperty("pay_data", "out_trade_no=" + order.get("out_trade_no").getAsString() + "&total_amount="
                    + term.get("price").getAsString() + "&subject=开通会员" + term.get("time").getAsString());
            return out;
        });
        s.route(LIB, "need4/payofcdkey", req -> {
            JsonObject user = user(req);
            if (req.get("cdkey").isEmpty()) throw new StubServer.Fail(1, "请输入激活码");
            JsonObject key = find(s.list("cdkeys"), "cdkey", req.get("cdkey"));
            if (key == null) throw new StubServer.Fail(1, "激活码无效");
            if (key.get("used").getAsBoolean()) throw new StubServer.Fail(1, "激活码已被使用");
            key.addProperty("used", true);
            user.addProperty("member", true);
            return null;
        });
        s.route(LIB, "need4/checkmember", req -> {
            if (!user(req).get("member").getAsBoolean()) throw new StubServer.Fail(1, "您还不是会员，请先开通会员");
            return null;
        });
        // type 1: provinces; 2: the cities of aid; 3: the districts of aid.
        s.route(LIB, "need4/getaddress", req -> {
            user(req);
            return filter(s.list("areas"), "pid", "1".equals(req.get("type")) ? "0" : req.get("aid"), true);
        });
        s.route(LIB, "need4/getindustry", req -> {
            user(req);
            return s.list("industries");
        });
        s.route(LIB, "need4/getfans", req -> rows(req, filter(s.list("fans"), "business_id", req.get("business_id"), true)));
        s.route(LIB, "need4/getenterprise", req -> rows(req, s.list("enterprises")));
        // type "0" nearby, "1" alliance; classid narrows when given.
        s.route(LIB, "need2/MzacctList", req -> {
            user(req);
            return filter(filter(s.list("merchants"), "type", req.get("type"), true), "classid", req.get("classid"), false);
        });
    }

    static JsonObject user(StubServer.Request req) {
        if (req.user == null) throw new StubServer.Fail(1, "账号或密码错误");
        return req.user;
    }

    static JsonObject find(JsonArray all, String field, String value) {
        JsonArray found = filter(all, field, value, true);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The entries whose field equals value; an empty value keeps all unless exact. */
    static JsonArray filter(JsonArray all, String field, String value, boolean exact) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if ((!exact && value.isEmpty()) || e.getAsJsonObject().get(field).getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    /** Filtered by areaid and industryid (empty = all), newest first (order_type "1") or oldest first ("2"), one page. */
    static JsonArray rows(StubServer.Request req, JsonArray all) {
        user(req);
        List<JsonElement> rows = new ArrayList<>();
        filter(filter(all, "area_id", req.get("areaid"), false), "industry_id", req.get("industryid"), false).forEach(rows::add);
        Comparator<JsonElement> created = Comparator.comparing(e -> e.getAsJsonObject().get("created").getAsString());
        rows.sort("2".equals(req.get("order_type")) ? created : created.reversed());
        JsonArray sorted = new JsonArray();
        rows.forEach(sorted::add);
        return StubServer.page(sorted, req.getInt("page", 1), req.getInt("pagesize", 10));
    }
}
