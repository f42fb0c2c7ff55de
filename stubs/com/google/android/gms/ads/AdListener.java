// Stand-in for the Google Mobile Ads SDK (not served here): ad callbacks, which no ad ever calls.
package com.google.android.gms.ads;

public class AdListener {
    public void I() {
    }

    public void a() {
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
