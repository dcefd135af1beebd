// Part of the replacement of the app's server: registers the calls of each part of the app.
package com.bradavik.recins.server;

class Areas {
    static void register(AppServer server) {
    }
}
