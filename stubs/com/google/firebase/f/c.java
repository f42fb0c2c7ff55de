// Stand-in for firebase-common's shrunk heartbeat interface (not served under this name).
package com.google.firebase.f;

public interface c {
    a_2 a(String sdkIdentifier);

    enum a_2 {
        NONE, SDK, GLOBAL, COMBINED
    }
}
