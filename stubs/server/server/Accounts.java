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
            JsonObject info = info(req).deepCopy();
            info.addProperty("token", s.newToken(req.get("username")));
            return info;
        });
        s.route(LIB, "need4/userinfo", Accounts::info);
    }

    /** The user info of the account the request names, or a failure for a wrong pair. */
    static JsonObject info(StubServer.Request req) {
        if (req.user == null) {
            throw new StubServer.Fail(1, "账号或密码错误");
        }
        return req.user.getAsJsonObject("info");
    }
}
