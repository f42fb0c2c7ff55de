// Stand-in for the Google Mobile Ads SDK (not served here): ad callbacks, which no ad ever calls.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    /*
     * The other callbacks, under the shrunk names that the app's overrides use; no use tells which
     * callback each one is.
     */
    public void I() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
