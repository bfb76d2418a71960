// Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ads and
// lets the app's ad code run.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
