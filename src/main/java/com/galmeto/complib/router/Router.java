package com.galmeto.complib.router;

import java.util.HashMap;

/**
 * Registry of the services that components offer each other, keyed by name (callers use the
 * service interface's simple name). An unknown name gives null.
 */
public class Router {
    private static final Router instance = new Router();

    private final HashMap<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        return instance;
    }

    public synchronized void addService(String serviceName, Object serviceImpl) {
        if (serviceName == null || serviceImpl == null) {
            return;
        }
        services.put(serviceName, serviceImpl);
    }

    public synchronized Object getService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        return services.get(serviceName);
    }

    public synchronized void removeService(String serviceName) {
        if (serviceName == null) {
            return;
        }
        services.remove(serviceName);
    }
}
