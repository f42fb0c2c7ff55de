// Stand-in for firebase-common's shrunk component type (not served under these names): what a
// component provides, the dependencies it needs and the factory that makes it.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

public final class d<T> {
    private final Class<T> type;
    private final Set<n> dependencies;
    private final g factory;

    private d(Class<T> type, Set<n> dependencies, g factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> b_2<T> a(Class<T> type) {
        return new b_2<>(type);
    }

    public static class b_2<T> {
        private final Class<T> type;
        private final Set<n> dependencies = new HashSet<>();
        private g factory;

        b_2(Class<T> type) {
            this.type = type;
        }

        public b_2<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b_2<T> a(g factory) {
            this.factory = factory;
            return this;
        }

        public d<T> b() {
            return new d<>(type, dependencies, factory);
        }
    }
}
