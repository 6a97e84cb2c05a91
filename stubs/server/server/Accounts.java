package server;

import com.google.gson.JsonObject;

import static server.StubServer.Envelope.LIB;

/** Accounts: login hands out the token the request DSL sends; user info by account and password. */
class Accounts {

    static void register(StubServer s) {
        s.route(LIB, "need4/login", req -> {
            if (req.get("username").isEmpty() || req.get("password").isEmpty()) {
                throw new StubServer.Fail(1, "请输入账号和密码");
            }
            JsonObject info = req.needUser().getAsJsonObject("info").deepCopy();
            info.addProperty("token", s.newToken(req.account()));
            return info;
        });
        s.route(LIB, "need4/userinfo", req -> req.needUser().getAsJsonObject("info"));
    }
}
