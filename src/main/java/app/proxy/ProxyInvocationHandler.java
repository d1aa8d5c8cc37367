/*
 * Routes each call on a dynamic proxy to ProxySupport.invokeProxy. It passes along the captured
 * type, the backing map, two lazy mappers and the interceptor list, together with the proxy,
 * method and arguments.
 */
package app.proxy;

import app.lazy.LazyValue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

class ProxyInvocationHandler implements InvocationHandler {
    private final Class type;
    private final Map map;
    /**
     * Both mappers are passed on as LazyValue objects, not resolved values.
     */
    private final LazyValue returnMapper;
    private final LazyValue argMapper;
    private final List interceptors;

    public ProxyInvocationHandler(final Class type, final Map map, final LazyValue returnMapper, final LazyValue argMapper, final List interceptors) {
        this.type = type;
        this.map = map;
        this.returnMapper = returnMapper;
        this.argMapper = argMapper;
        this.interceptors = interceptors;
    }

    @Override
    public Object invoke(final Object o, final Method method, final Object[] array) {
        // The handler keeps no per-call state, so one instance can serve every call on its proxy.
        return ProxySupport.invokeProxy(this.type, this.map, this.returnMapper, this.argMapper, this.interceptors, o, method, array);
    }
}
