// Part of the replacement of the app's server: registers the calls of each part of the app.
package com.bradavik.recins.server;

class Areas {
    static void register(AppServer server) {
        AccountApi.register(server);
        StartApi.register(server);
        ShopApi.register(server);
        ProductApi.register(server);
        CarApi.register(server);
        PointsApi.register(server);
        TeamApi.register(server);
    }
}
