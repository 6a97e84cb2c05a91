package server;

/** Fuel: stations, prices, guns, orders. */
class Oil {

    static void register(StubServer s) {
    }
}
