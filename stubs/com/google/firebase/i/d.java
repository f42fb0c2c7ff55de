// Stand-in for firebase-common's shrunk global library version registrar (not served under this
// name): the one instance, and the versions registered with it; nothing in this app registers one.
package com.google.firebase.i;

import java.util.Collections;
import java.util.Set;

public class d {
    private static final d INSTANCE = new d();

    public static d b() {
        return INSTANCE;
    }

    public Set<f> a() {
        return Collections.emptySet();
    }
}
