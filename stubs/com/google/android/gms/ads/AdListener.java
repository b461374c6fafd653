// Stand-in for Google Mobile Ads' listener, which is not served here; onAdClosed() is called when a shown ad closes.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }

    public void e() {
    }
}
