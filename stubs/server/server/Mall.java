package server;

/** The mall: membership, fans and enterprise lists, merchant list. */
class Mall {

    static void register(StubServer s) {
    }
}
