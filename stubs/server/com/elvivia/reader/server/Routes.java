// Part of the backend stand-in (see StubServer): registers the paths it serves.
package com.elvivia.reader.server;

class Routes {
    static void register(StubServer s) {
    }
}
