/*
 * Builds CGLIB subclass proxies for an entity known only by class and id, and looks it up in its
 * repository on the first method call. The interceptor then forwards every call to the loaded
 * instance.
 */
package it.syneza.dominate.hibernate.types;

import it.syneza.dominate.Entity;
import it.syneza.dominate.RepositoryRegistry;

import java.io.Serializable;
import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

public class ExternalEntityMethodInterceptor<I extends Serializable,T extends Entity<I>> implements MethodInterceptor {
    private Class<T> clazz = null;
    private I id;
    private T target;

    public static <I extends Serializable,T extends Entity<I>> T newLazyExternalEntity(Class<T> clazz,I id) {
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(clazz);
        // Each proxy gets its own interceptor, so each proxy caches its own target.
        enhancer.setCallback(new ExternalEntityMethodInterceptor<I,T>(clazz,id));
        return (T) enhancer.create();
    }

    public ExternalEntityMethodInterceptor(Class<T> clazz,I id) {
        this.clazz = clazz;
        this.id = id;
    }

    // Loads the real entity from its repository on first access
    private synchronized T getTarget() {
        // If get(id) returns null, target stays null and the next call repeats the lookup.
        if ( target == null ) {
            target = RepositoryRegistry.instance().getRepository(clazz).get(id);
        }
        return target;
    }

    public Object intercept(Object proxy, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
        // invoke, not invokeSuper, runs the method on the loaded target rather than on the proxy's
        // own unset fields.
        return methodProxy.invoke(getTarget(),args);
    }
}
