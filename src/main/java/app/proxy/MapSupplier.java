/*
 * Defers ProxySupport.fromMap on the stored map until invoke(), repeating the call on every
 * invocation.
 */
package app.proxy;

import app.function.ActionCallback;

import java.util.Map;

class MapSupplier implements ActionCallback {
    private final Map map;

    public MapSupplier(final Map map) {
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxySupport.fromMap(this.map);
    }
}
