// Stand-in for firebase-common's shrunk component dependency (not served under this name): one
// required instance, or the set of them.
package com.google.firebase.components;

public final class n {
    private final Class<?> type;
    private final boolean set;

    private n(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static n a(Class<?> type) {
        return new n(type, false);
    }

    public static n b(Class<?> type) {
        return new n(type, true);
    }
}
