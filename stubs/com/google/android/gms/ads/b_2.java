// Stand-in for the Google Mobile Ads SDK (not served here): the shrunk name of AdListener.
package com.google.android.gms.ads;

public class b_2 extends AdListener {
    public void a(int errorCode) {
    }
}
