/*
 * A stateless function shared through instance that casts its argument to Map.Entry and returns
 * ProxySupport.toEntryValue for it.
 */
package app.proxy;

import app.function.UnaryFunction;

import java.util.Map;

class MapEntryMapper implements UnaryFunction {
    public static final MapEntryMapper instance;

    static {
        instance = new MapEntryMapper();
    }

    @Override
    public Object invoke(final Object o) {
        return ProxySupport.toEntryValue((Map.Entry)o);
    }
}
