/*
 * Static shortcuts for pulling dependencies out of a ComponentContainer. The Class-taking variants
 * wrap the class with Qualified.unqualified before delegating, while a and e take a Qualified
 * directly. Each method is a single container call, so behaviour on a missing or duplicate binding
 * is whatever the container does.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public abstract class b {
    public static Object a(ComponentContainer container, final Qualified qualified) {
        final Provider provider = container.getProvider(qualified);
        // A missing provider makes a return null rather than throw, so callers of a must be ready
        // for null.
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    public static Object b(ComponentContainer container, final Class componentClass) {
        return container.get(Qualified.unqualified(componentClass));
    }

    public static Deferred c(ComponentContainer container, final Class componentClass) {
        return container.getDeferred(Qualified.unqualified(componentClass));
    }

    public static Provider d(ComponentContainer container, final Class componentClass) {
        return container.getProvider(Qualified.unqualified(componentClass));
    }

    public static Set e(ComponentContainer container, final Qualified qualified) {
        // e resolves the set at once by calling get on the set provider, whereas g returns the
        // provider itself so the set can be resolved later.
        final Provider setOfProvider = container.setOfProvider(qualified);
        return (Set)setOfProvider.get();
    }

    public static Set f(ComponentContainer container, final Class componentClass) {
        return container.setOf(Qualified.unqualified(componentClass));
    }

    public static Provider g(ComponentContainer container, final Class componentClass) {
        return container.setOfProvider(Qualified.unqualified(componentClass));
    }
}
