// Stand-in for the WebImageView library (not served): an ImageView that shows the image at the address
// given to setImageUrl, loaded off the main thread through ImageLoader's cache.
package com.dalrolio.android.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WebImageView extends ImageView {

    private String imageUrl;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        imageUrl = url;
        ImageLoader.executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = ImageLoader.load(url);
                post(new Runnable() {
                    public void run() {
                        if (bitmap != null && url.equals(imageUrl)) setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
