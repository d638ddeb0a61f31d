// Part of the backend stand-in (see StubServer): every path the app calls, by area.
package com.elvivia.reader.server;

public final class Routes {
    private Routes() {
    }

    static void register(StubServer s) {
        UserRoutes.register(s);
        StoreRoutes.register(s);
        ShelfRoutes.register(s);
        ReaderRoutes.register(s);
        CommentRoutes.register(s);
        TaskRoutes.register(s);
        PayRoutes.register(s);
        MiscRoutes.register(s);
        CoverRoutes.register(s);
    }
}
