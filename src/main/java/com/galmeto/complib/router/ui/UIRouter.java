/*
 * Opens uris by host: registerUI builds a router class name from the host, creates that class by
 * reflection, fills its map with initMap and stores it under the host. openUri parses the url,
 * looks up the router by the uri's host and hands it the uri. Map writes and the lookup both hold
 * the instance lock, so a router registered on one thread is seen by openUri on another.
 */
package com.galmeto.complib.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens "KKComp://host/path?key=value" uris through the router registered for the host. A host is
 * registered by name; its router is the generated com.galmeto.gen.router.[Host]UiRouter, and a
 * host without one stays unregistered.
 */
public class UIRouter {
    private static final String ROUTER_PACKAGE = "com.galmeto.gen.router.";
    private static final UIRouter instance = new UIRouter();

    private final Map<String, BaseCompRouter> routers = new LinkedHashMap<>();

    public static UIRouter getInstance() {
        return instance;
    }

    public synchronized void registerUI(String host) {
        if (host == null || host.isEmpty() || routers.containsKey(host)) {
            return;
        }
        // For host "user" the class looked up is ROUTER_PACKAGE + "UserUiRouter"; only the first
        // character is upper-cased.
        String name = ROUTER_PACKAGE + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "UiRouter";
        try {
            BaseCompRouter router = (BaseCompRouter) Class.forName(name).getDeclaredConstructor().newInstance();
            // initMap runs before put, so openUri never finds a router whose map is unfilled.
            router.initMap();
            routers.put(host, router);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // no router generated for this host
        }
    }

    public synchronized void unregisterUI(String host) {
        routers.remove(host);
    }

    public boolean openUri(Context context, String url, Bundle bundle) {
        return openUri(context, url, bundle, null);
    }

    public boolean openUri(Context context, String url, Bundle bundle, Integer requestCode) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        BaseCompRouter router;
        synchronized (this) {
            router = routers.get(uri.getHost());
        }
        // False when the url has no host or no router is stored for that host; otherwise the
        // router's own result.
        return router != null && router.openUri(context, uri, bundle, requestCode);
    }
}
