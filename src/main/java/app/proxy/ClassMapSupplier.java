/*
 * Defers a ProxySupport.fromClassAndMap call on the stored class and map until invoke(), repeating
 * that call each time.
 */
package app.proxy;

import app.function.ActionCallback;

import java.util.Map;

class ClassMapSupplier implements ActionCallback {
    private final Class type;
    private final Map map;

    public ClassMapSupplier(final Class type, final Map map) {
        this.type = type;
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxySupport.fromClassAndMap(this.type, this.map);
    }
}
