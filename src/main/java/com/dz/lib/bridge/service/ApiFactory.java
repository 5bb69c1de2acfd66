package com.dz.lib.bridge.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the implementation of a bridge interface (an optional SDK such as the gold SDK). A module
 * that is present registers its implementation; asking for one that is absent answers null.
 */
public class ApiFactory {
    private static final Map<Class<?>, Object> IMPLS = new HashMap<>();

    public static synchronized <T> void register(Class<T> api, T impl) {
        if (impl == null) {
            IMPLS.remove(api);
        } else {
            IMPLS.put(api, impl);
        }
    }

    public static synchronized <T> T getApiImpl(Class<T> api) {
        return api.cast(IMPLS.get(api));
    }
}
