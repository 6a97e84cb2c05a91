package server;

/** Goods detail, browse history, flash sale and orders. */
class Detail {

    static void register(StubServer s) {
    }
}
