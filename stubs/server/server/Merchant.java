package server;

/** Merchants: login, password help, picture upload. */
class Merchant {

    static void register(StubServer s) {
    }
}
