package server;

import com.google.gson.*;

import java.util.*;

import static server.StubServer.*;
import static server.StubServer.Envelope.DSL;
import static server.StubServer.Envelope.PAGE;

/** Red packets: the map, opening, comments, favourites, logs, wallet, profile, withdrawal, top-up, sending. */
class RedPackets {

    static void register(StubServer s) {
        s.route(DSL, "redpack/wallet", r -> obj("userinfo", info(myWallet(s, r))));
        s.route(DSL, "redpack/cginfo", r -> {
            if (r.get("nickname").trim().isEmpty()) throw fail("请输入昵称");
            JsonObject w = myWallet(s, r);
            w.addProperty("nickname", r.get("nickname"));
            w.addProperty("head_logo", r.get("head_logo"));
            w.addProperty("gender", r.get("gender").equals("1") ? "男" : "女");
            r.msg = "资料已保存";
            return info(w);
        });
        s.route(DSL, "redpack/usercglog", r -> paged(arr(myWallet(s, r), "log"), r));
        // packets this account opened, by the time it opened them
        s.route(DSL, "redpack/myget", r -> {
            JsonArray got = new JsonArray();
            for (JsonObject p : packs(s)) {
                JsonObject o = by(arr(p, "openers"), r);
                if (o != null) got.add(obj("pack_id", p.get("pack_id"), "balance", money(num(o, "balance")),
                        "get_time", o.get("get_time"), "logo", sender(s, p).get("head_logo"), "title", p.get("msg")));
            }
            return paged(sorted(got, Comparator.comparingLong(o -> o.get("get_time").getAsLong())), r);
        });
        // paid packets with shares left within 5 km of the point
        s.route(DSL, "redpack/lbsmap", r -> {
            JsonArray near = new JsonArray();
            double lat = StubServer.num(r.get("lat")), lng = StubServer.num(r.get("lng"));
            for (JsonObject p : packs(s)) {
                double dy = (num(p, "lat") - lat) * 111000, dx = (num(p, "lng") - lng) * 111000 * Math.cos(Math.toRadians(lat));
                if (p.get("paid").getAsBoolean() && left(p) > 0 && Math.hypot(dx, dy) <= 5000) near.add(obj("pack_id", p.get("pack_id"),
                        "lat", p.get("lat"), "lng", p.get("lng"), "pack_level", p.get("pack_level")));
            }
            return obj("redpack", near);
        });
        // the first open credits this account its share; later opens answer the packet again
        s.route(DSL, "redpack/open", r -> {
            JsonObject p = pack(s, r), w = myWallet(s, r), o = by(arr(p, "openers"), r);
            if (o == null) {
                if (left(p) == 0) throw fail("红包已被领完");
                double rest = num(p, "balance");
                for (JsonElement e : arr(p, "openers")) rest -= num(e.getAsJsonObject(), "balance");
                double share = round(rest / left(p));
                arr(p, "openers").add(o = obj("account", r.account(), "balance", share, "get_time", now()));
                change(w, "领取红包：" + p.get("msg").getAsString(), share);
            }
            JsonObject u = sender(s, p);
            return obj("balance", o.get("balance"), "comment_number", arr(p, "comments").size(), "img", p.get("img"),
                    "msg", p.get("msg"), "wait_sec", p.get("wait_sec"),
                    "status", obj("comment", by(arr(p, "comments"), r) == null ? 0 : 1,
                            "collection", arr(w, "favourites").contains(p.get("pack_id")) ? 1 : 0),
                    "userinfo", obj("head_logo", u.get("head_logo"), "nickname", u.get("nickname")));
        });
        s.route(DSL, "redpack/comment", r -> {
            JsonObject p = pack(s, r);
            if (by(arr(p, "comments"), r) != null) throw fail("您已评论过");
            if (r.get("msg").trim().isEmpty()) throw fail("请输入评论内容");
            JsonObject c = obj("account", r.account(), "msg", r.get("msg"), "created", now());
            arr(p, "comments").add(c);
            return c;
        });
        // a toggle: adds the packet to the favourites, or takes it off
        s.route(DSL, "redpack/collection", r -> {
            JsonArray fav = arr(myWallet(s, r), "favourites");
            JsonElement id = pack(s, r).get("pack_id");
            if (!fav.remove(id)) fav.add(id);
            return obj("collection", fav.contains(id) ? 1 : 0);
        });
        s.route(DSL, "redpack/getlist", r -> paged(people(s, arr(pack(s, r), "openers")), r));
        s.route(DSL, "redpack/comments", r -> paged(people(s, arr(pack(s, r), "comments")), r));
        s.route(DSL, "appweb/upload", r -> {
            if (!r.files.containsKey("file")) throw fail("请选择图片");
            return obj("string", s.store(r.files.get("file")));
        });
        // a cash packet (pack_type 0) is stored unpaid (off the map) and the answer is the Alipay order
        // to pay it; a balance packet (1) is paid from the sender's wallet at once
        s.route(DSL, "redpack/send", r -> {
            JsonObject in = new JsonParser().parse(r.get("data")).getAsJsonObject();
            double amount = num(in, "balance"), count = num(in, "pack_num");
            if (count < 1 || amount < count * 0.01) throw fail("单个红包最小为0.01元");
            if (num(in, "lat") == 0) throw fail("请选择位置");
            boolean fromWallet = num(in, "pack_type") == 1;
            if (fromWallet) {
                JsonObject w = myWallet(s, r);
                if (amount > num(w, "balance")) throw fail("余额不足");
                change(w, "发红包", -amount);
            }
            JsonObject p = obj("pack_id", "p" + (packs(s).size() + 1), "sender", r.account(), "lat", num(in, "lat"),
                    "lng", num(in, "lnt"), "pack_level", amount >= 100 ? 3 : amount >= 10 ? 1 : 2, "balance", round(amount),
                    "pack_num", (int) count, "msg", in.get("msg"), "img", in.get("pic").getAsString().replaceAll(",$", ""),
                    "paid", fromWallet, "created", now(), "wait_sec", 5, "limit_gender", in.get("limit_gender"), "pack_range", in.get("pack_range"));
            s.list("redpacks").add(p);
            return obj("pack_id", p.get("pack_id"), "alipaystr",
                    "out_trade_no=" + p.get("pack_id").getAsString() + "&total_amount=" + money(amount));
        });
        s.route(DSL, "redpack/telpayment", r -> s.list("telpay"));
        // a top-up option is paid from the balance
        s.route(DSL, "redpack/confirmtel", r -> {
            JsonObject w = myWallet(s, r);
            for (JsonElement e : s.list("telpay")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsInt() != r.getInt("id", 0)) continue;
                if (num(t, "pay_red_balance") > num(w, "balance")) throw fail("余额不足");
                change(w, "话费充值：" + t.get("title").getAsString(), -num(t, "pay_red_balance"));
                r.msg = "充值成功：" + t.get("title").getAsString() + "，话费稍后到账";
                return info(w);
            }
            throw fail("请选择充值金额");
        });
        // the help page the withdraw and top-up screens open
        s.route(PAGE, "appweb/redpackhelper", r -> {
            JsonObject c = s.state.getAsJsonObject("redconf");
            return new JsonPrimitive("<html><body><h3>红包帮助</h3><p>" + c.get("withdraw_tips").getAsString()
                    + "</p><p>可提现金额：" + c.get("withdraw_balance").getAsString() + " 元</p></body></html>");
        });
        s.route(DSL, "redpack/withdrawconfig", r -> {
            JsonObject d = s.state.getAsJsonObject("redconf").deepCopy();
            d.add("balance", myWallet(s, r).get("balance"));
            return d;
        });
        // the amount leaves the balance at once and waits for review (status 0)
        s.route(DSL, "redpack/withdrawal", r -> {
            JsonObject w = myWallet(s, r);
            double amount = StubServer.num(r.get("balance"));
            if (amount > num(w, "balance")) throw fail("余额不足");
            change(w, "余额提现", -amount);
            JsonObject withdrawal = obj("status", 0, "msg", "提现到支付宝 " + r.get("account") + "（" + r.get("name") + "）",
                    "created", now(), "balance", money(amount), "oper_type", r.getInt("oper_type", 1));
            arr(w, "withdrawals").add(withdrawal);
            r.msg = "提现申请已提交，等待审核";
            return withdrawal;
        });
        s.route(DSL, "redpack/withdrawallog", r -> paged(arr(myWallet(s, r), "withdrawals"), r));
        s.route(DSL, "redpack/getmycollec", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : arr(myWallet(s, r), "favourites")) {
                JsonObject p = find(s.list("redpacks"), "pack_id", id.getAsString());
                if (p != null) out.add(obj("pack_id", id, "img_url", p.get("img").getAsString().split(",")[0],
                        "header_url", sender(s, p).get("head_logo"), "rele_time", p.get("created"), "title", p.get("msg"),
                        "username", sender(s, p).get("nickname")));
            }
            return paged(out, r);
        });
    }

    static StubServer.Fail fail(String msg) {
        return new StubServer.Fail(1, msg);
    }

    /** An account's wallet, empty at first use. */
    static JsonObject wallet(StubServer s, String account) {
        JsonObject all = s.state.getAsJsonObject("wallets");
        if (!all.has(account)) all.add(account, obj("nickname", account, "gender", "", "head_logo", "", "balance", 0));
        return all.getAsJsonObject(account);
    }

    static JsonObject myWallet(StubServer s, StubServer.Request r) {
        return wallet(s, r.account());
    }

    static JsonObject sender(StubServer s, JsonObject p) { // the wallet of who sent it
        return wallet(s, p.get("sender").getAsString());
    }

    static JsonObject info(JsonObject w) {
        return obj("balance", money(num(w, "balance")), "nickname", w.get("nickname"), "gender", w.get("gender"), "head_logo", w.get("head_logo"));
    }

    static List<JsonObject> packs(StubServer s) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.list("redpacks")) all.add(e.getAsJsonObject());
        return all;
    }

    static JsonObject pack(StubServer s, StubServer.Request r) {
        JsonObject p = find(s.list("redpacks"), "pack_id", r.get("pack_id"));
        if (p == null) throw fail("红包不存在");
        return p;
    }

    /** The opener or comment of this account, or null. */
    static JsonObject by(JsonArray a, StubServer.Request r) {
        return find(a, "account", r.account());
    }

    static int left(JsonObject p) {
        return p.get("pack_num").getAsInt() - arr(p, "openers").size();
    }

    /** Openers or comments with each account's name and picture. */
    static JsonArray people(StubServer s, JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy(), w = wallet(s, o.get("account").getAsString());
            o.add("nickname", w.get("nickname"));
            o.add("user_logo", w.get("head_logo"));
            out.add(o);
        }
        return out;
    }

    /** A balance change, written to the wallet's log. */
    static void change(JsonObject w, String remark, double amount) {
        w.addProperty("balance", round(num(w, "balance") + amount));
        arr(w, "log").add(obj("remark", remark, "created", now(), "balance", (amount > 0 ? "+" : "") + money(amount)));
    }

    /** A page of a list kept oldest first, shown newest first. */
    static JsonArray paged(JsonArray oldestFirst, StubServer.Request r) {
        JsonArray a = new JsonArray();
        for (int i = oldestFirst.size() - 1; i >= 0; i--) a.add(oldestFirst.get(i));
        return r.page(a);
    }

    static double num(JsonObject o, String key) {
        return StubServer.num(o.get(key).getAsString());
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
