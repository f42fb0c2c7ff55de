package com.google.firebase.components;

import java.util.Set;

/**
 * What Firebase's runtime hands a component factory: one instance of a type, or a set of them.
 */
public final class TestContainer implements e {
    private final Object instance;
    private final Set<?> set;

    public TestContainer(Object instance, Set<?> set) {
        this.instance = instance;
        this.set = set;
    }

    @Override
    public <T> T a(Class<T> type) {
        return type.cast(instance);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Set<T> b(Class<T> type) {
        return (Set<T>) set;
    }
}
