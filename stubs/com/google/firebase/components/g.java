// Stand-in for firebase-common's shrunk component factory (not served under this name).
package com.google.firebase.components;

public interface g {
    Object a(e container);
}
