package com.co.garridor.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.co.garridor.sdk.banner.model.dto.BannerBasicDTO;
import com.co.garridor.sdk.model.AdDataManager;
import com.co.garridor.sdk.model.BannerDTO;
import com.co.garridor.sdk.model.BannerImageDTO;
import com.co.garridor.sdk.network.image.ImageDownloader;
import com.co.garridor.sdk.util.AdValidator;
import com.co.garridor.sdk.util.DeviceUtil;
import com.co.garridor.sdk.util.ImageLoader2;
import com.co.garridor.sdk.util.AdLogger;

import java.util.ArrayList;

/**
 * The SDK's banner view. start() fetches the banners from the ad server, keeps those that
 * AdValidator lets show and whose image loads, and shows them in turn, each for its showTime
 * seconds: every banner shown reports true to the listener, no banner at all reports false.
 * Once removed from its window it stops and reports nothing more.
 */
public class GarriDorBanner extends FrameLayout {

    public interface GarriDorBannerListener {
        void onShowBannerResult(boolean pResult);
    }

    private GarriDorBannerListener listener;
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<BannerDTO> banners = new ArrayList<BannerDTO>();
    private final ArrayList<Bitmap> images = new ArrayList<Bitmap>();
    private int current = -1;
    private boolean stopped = false;

    public GarriDorBanner(Activity activity) {
        super(activity);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openLanding();
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShow(int visibility) {
        setVisibility(visibility);
    }

    public void setGarriDorBannerListener(GarriDorBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<BannerDTO> found = new ArrayList<BannerDTO>();
                final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
                try {
                    for (BannerDTO banner : new AdDataManager(context).loadBanner().getBanners()) {
                        BannerBasicDTO basic = banner.getBannerBasicModel();
                        if (basic == null || basic.getImageList().isEmpty()
                                || !AdValidator.getInstance().shouldShowAd(context, basic.getAdData())) continue;
                        BannerImageDTO image = basic.getImageList().get(0);
                        new ImageDownloader(context).downloadImage(image.getImage(), image.getImgCheckSum());
                        Bitmap bitmap = new ImageLoader2(context).loadBitmap(image.getImage());
                        if (bitmap == null) continue;
                        found.add(banner);
                        bitmaps.add(bitmap);
                    }
                } catch (Exception e) {
                    AdLogger.logException(e);
                }
                handler.post(new Runnable() {
                    public void run() {
                        banners.addAll(found);
                        images.addAll(bitmaps);
                        showNext();
                    }
                });
            }
        }).start();
    }

    private final Runnable rotate = new Runnable() {
        public void run() {
            showNext();
        }
    };

    private void showNext() {
        if (stopped || !isAttachedToWindow()) return; // removed, or never in a window: no more turns
        if (banners.isEmpty()) {
            report(false);
            return;
        }
        current = (current + 1) % banners.size();
        BannerDTO banner = banners.get(current);
        imageView.setImageBitmap(images.get(current));
        AdValidator.getInstance().increaseFrequency(getContext(), banner.getBannerBasicModel().getAdData(), "banner");
        report(true);
        handler.postDelayed(rotate, Math.max(banner.getShowTime(), 1) * 1000L);
    }

    private void report(boolean result) {
        if (listener != null) listener.onShowBannerResult(result);
    }

    private void openLanding() {
        if (current < 0) return;
        DeviceUtil.openUrl(getContext(), banners.get(current).getBannerBasicModel().getAdData().getLandingUrl());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
        handler.removeCallbacks(rotate);
    }
}
