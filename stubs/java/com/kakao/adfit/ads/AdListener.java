// Stand-in for Kakao AdFit's AdListener (AdFit is not served here).
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int code);

    void onAdClicked();
}
