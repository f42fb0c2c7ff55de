// Stand-in for firebase-common's shrunk user-agent publisher interface (not served under this name).
package com.google.firebase.i;

public interface h {
    String a();
}
