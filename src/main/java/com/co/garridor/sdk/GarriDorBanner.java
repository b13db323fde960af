package com.co.garridor.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

/** The SDK's banner view (filled in by the ads work). */
public class GarriDorBanner extends FrameLayout {

    public interface GarriDorBannerListener {
        void onShowBannerResult(boolean pResult);
    }

    private GarriDorBannerListener listener;

    public GarriDorBanner(Activity activity) {
        super(activity);
    }

    public void setShow(int visibility) {
        setVisibility(visibility);
    }

    public void setGarriDorBannerListener(GarriDorBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
    }
}
