// Stand-in for firebase-common's shrunk user-agent factory (not served under this name): makes c
// from the container's library versions and the global registrar.
package com.google.firebase.i;

import com.google.firebase.components.e;
import com.google.firebase.components.g;

final class b_2 implements g {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static g a() {
        return INSTANCE;
    }

    @Override
    public Object a(e container) {
        return c.access$2000(container);
    }
}
