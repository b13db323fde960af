// Stand-in for Kakao AdFit's banner (AdFit's ad service can't be had here): an empty view that has no ad to
// give, so every loadAd reports a failure to its listener and the app moves on to its next ad.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {

    public static final int NO_AD = 302;
    private AdListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setClientId(String clientId) {
    }

    public void setRequestInterval(int seconds) {
    }

    public void setAdUnitSize(String size) {
    }

    public void loadAd() {
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onAdFailed(NO_AD);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
