package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import static server.StubServer.Envelope.LIB;

/** Merchants: login, password help, picture upload. */
class Merchant {

    /** Upload params and the merchant's picture field each one replaces. */
    private static final String[][] PICTURES = {{"callimg", "callimg"}, {"brand_ico", "brand_ico"},
            {"wap_ico", "wap_ico"}, {"header_ico", "header_ico"}, {"dial_ico", "dial_banner"}};

    static void register(StubServer s) {
        s.route(LIB, "apisc/agentlogin", req -> {
            JsonObject agent = agent(s, req.get("agentname"));
            if (agent == null || !agent.get("password").getAsString().equals(req.get("password"))) {
                throw new StubServer.Fail(1, "门店账号或密码错误");
            }
            JsonObject out = agent.deepCopy();
            out.remove("password");
            return out;
        });
        s.route(LIB, "apisc/findpwdbyagent", req -> {
            if (agent(s, req.get("username")) == null) {
                throw new StubServer.Fail(1, "账号不存在");
            }
            return null;
        });
        s.route(LIB, "apisc/uploadagentimgshop", req -> {
            JsonObject agent = agent(s, req.get("mzname"));
            if (agent == null || !agent.get("password").getAsString().equals(req.get("password"))) {
                throw new StubServer.Fail(1, "门店账号或密码错误");
            }
            for (String[] p : PICTURES) {
                if (!req.get(p[0]).isEmpty()) {
                    agent.addProperty(p[1], s.store(Base64.getMimeDecoder().decode(req.get(p[0]))));
                }
            }
            JsonObject urls = new JsonObject();
            for (String[] p : PICTURES) {
                if (agent.has(p[1])) urls.add(p[1], agent.get(p[1]));
            }
            return urls;
        });
    }

    static JsonObject agent(StubServer s, String agentname) {
        for (JsonElement a : s.list("agents")) {
            if (a.getAsJsonObject().get("agentname").getAsString().equals(agentname)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }
}
