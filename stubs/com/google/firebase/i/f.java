// Stand-in for firebase-common's shrunk library version (not served under this name): a name and
// its version.
package com.google.firebase.i;

public final class f {
    private final String name;
    private final String version;

    public f(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String a() {
        return name;
    }

    public String b() {
        return version;
    }
}
