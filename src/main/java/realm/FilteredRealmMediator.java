/*
 * Wraps another n_2 and narrows its model classes to an allowed subset fixed at construction. The
 * constructor keeps the delegate's classes from i() that are in the given collection, or, when
 * excludeByDefault is true, those that are not. Most overrides first reject a class outside that
 * set with IllegalArgumentException and then forward the call unchanged to the delegate. f filters
 * the delegate's map to allowed keys, and i returns the subset itself.
 */
package realm;

import io.realm.I_2;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.c_2;
import io.realm.internal.n_2;
import io.realm.internal.o_2;
import io.realm.y_2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilteredRealmMediator extends n_2 {
    private final Set allowedClasses;
    private final n_2 delegate;

    public FilteredRealmMediator(n_2 delegate, Collection collection, boolean excludeByDefault) {
        this.delegate = delegate;
        HashSet  classes = new HashSet();
        // A null delegate leaves the allowed set empty, so every checked call throws; p then
        // returns true.
        if (delegate != null) {
            Set schemaClasses = delegate.i();
            // Example with delegate classes {A, B, C} and collection {B, D}: when excludeByDefault
            // is false the result is {B}, since D is dropped for not being in the delegate; when
            // it is true the result is {A, C}.
            if (!excludeByDefault) {
                Iterator  it = collection.iterator();
                while (it.hasNext()) {
                    Class clazz = (Class) it.next();
                    if (schemaClasses.contains(clazz)) {
                        classes.add(clazz);
                    }
                }
            } else {
                Iterator  it = schemaClasses.iterator();
                while (it.hasNext()) {
                    Class clazz = (Class) it.next();
                    if (!collection.contains(clazz)) {
                        classes.add(clazz);
                    }
                }
            }
        }
        // Wrapped as unmodifiable, so callers of i() cannot alter the filter.
        this.allowedClasses = Collections.unmodifiableSet(classes);
    }

    /**
     * A null clazz ends in NullPointerException from getSimpleName rather than
     * IllegalArgumentException.
     */
    private void checkAllowed(Class clazz) {
        if (this.allowedClasses.contains(clazz)) {
            return;
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
    }

    @Override
    public c_2 c(Class clazz, OsSchemaInfo osSchemaInfo) {
        checkAllowed(clazz);
        return this.delegate.c(clazz, osSchemaInfo);
    }

    @Override
    protected Class e(String className) {
        // Forwards to the delegate's d without consulting the allowed set.
        return this.delegate.d(className);
    }

    @Override
    public Map f() {
        // Builds a new map on each call, holding only the delegate entries whose key is allowed;
        // the values are the delegate's own schema info objects.
        HashMap<Class<? extends I_2>, OsObjectSchemaInfo> hashMap = new HashMap<>();
        Set<Map.Entry<Class<? extends I_2>, OsObjectSchemaInfo>> entrySet = this.delegate.f().entrySet();
        Iterator<Map.Entry<Class<? extends I_2>, OsObjectSchemaInfo>> entrySetIterator = entrySet.iterator();
        while (entrySetIterator.hasNext()) {
            Map.Entry<Class<? extends I_2>, OsObjectSchemaInfo> entry = entrySetIterator.next();
            if (this.allowedClasses.contains(entry.getKey())) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return hashMap;
    }

    @Override
    public Set i() {
        return this.allowedClasses;
    }

    @Override
    protected String k(Class clazz) {
        checkAllowed(clazz);
        return this.delegate.j(clazz);
    }

    @Override
    public long l(y_2 realm, I_2 iRealmModel, Map map) {
        // The check uses the class returned by Util.d for the model's runtime class, not
        // getClass() directly.
        checkAllowed(Util.d(iRealmModel.getClass()));
        return this.delegate.l(realm, iRealmModel, map);
    }

    @Override
    public long m(y_2 realm, I_2 iRealmModel, Map map) {
        checkAllowed(Util.d(iRealmModel.getClass()));
        return this.delegate.m(realm, iRealmModel, map);
    }

    @Override
    public void n(y_2 realm, Collection collection) {
        // The collection must be non-empty, since iterator().next() throws NoSuchElementException
        // otherwise; only the first element's class is checked.
        checkAllowed(Util.d(((I_2) collection.iterator().next()).getClass()));
        this.delegate.n(realm, collection);
    }

    @Override
    public I_2 o(Class clazz, Object obj, o_2 row, c_2 columnInfo, boolean acceptDefaultValue, List list) {
        checkAllowed(clazz);
        return this.delegate.o(clazz, obj, row, columnInfo, acceptDefaultValue, list);
    }

    @Override
    public boolean p() {
        // With no delegate this reports true; otherwise it returns the delegate's answer.
        n_2 mediator = this.delegate;
        if (mediator == null) {
            return true;
        }
        return mediator.p();
    }
}
