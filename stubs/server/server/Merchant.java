package server;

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
            JsonObject out = agent(s, req.get("agentname"), req.get("password")).deepCopy();
            out.remove("password");
            return out;
        });
        s.route(LIB, "apisc/findpwdbyagent", req -> {
            if (StubServer.find(s.list("agents"), "agentname", req.get("username")) == null) {
                throw new StubServer.Fail(1, "账号不存在");
            }
            return null;
        });
        s.route(LIB, "apisc/uploadagentimgshop", req -> {
            JsonObject agent = agent(s, req.get("mzname"), req.get("password"));
            JsonObject urls = new JsonObject();
            for (String[] p : PICTURES) {
                if (!req.get(p[0]).isEmpty()) {
                    agent.addProperty(p[1], s.store(Base64.getMimeDecoder().decode(req.get(p[0]))));
                }
                if (agent.has(p[1])) urls.add(p[1], agent.get(p[1]));
            }
            return urls;
        });
    }

    /** The merchant of this name and password, or a failure. */
    static JsonObject agent(StubServer s, String name, String password) {
        JsonObject agent = StubServer.find(s.list("agents"), "agentname", name);
        if (agent == null || !agent.get("password").getAsString().equals(password)) {
            throw new StubServer.Fail(1, "门店账号或密码错误");
        }
        return agent;
    }
}
