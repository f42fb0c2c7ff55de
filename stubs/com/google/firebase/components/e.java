// Stand-in for firebase-common's shrunk component container (not served under this name): what a
// factory reads its dependencies from. The Firebase runtime hands it in.
package com.google.firebase.components;

import java.util.Set;

public interface e {
    <T> T a(Class<T> type);

    <T> Set<T> b(Class<T> type);
}
