// Stand-in for Google Mobile Ads' interstitial, which is not served here: no ad ever loads, so none is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** a.a() tells whether an ad is loaded, a.c() shows it. */
    public final Ad a = new Ad();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public static class Ad {
        public boolean a() {
            return false;
        }

        public void c() {
        }
    }
}
