// Stand-in for the Google Mobile Ads SDK (not served here): the shrunk name of AdRequest.
package com.google.android.gms.ads;

public class d extends AdRequest {
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
