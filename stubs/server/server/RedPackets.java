package server;

/** Red packets: the map, opening, comments, favourites, logs, wallet, profile, withdrawal, top-up, sending. */
class RedPackets {

    static void register(StubServer s) {
    }
}
