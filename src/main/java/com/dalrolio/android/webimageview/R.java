package com.dalrolio.android.webimageview;

public final class R {
    public static final class attr {
        public static final int autoload = 2130968629;
        public static final int followCrossRedirects = 2130968832;
        public static final int imageUrl = 2130968873;
        public static final int image_priority = 2130968874;
        public static final int loading = 2130968970;
        public static final int savePermanently = 2130969091;
    }
    
    public static final class styleable {
        public static final int WebImageView_autoload = 0;
        public static final int WebImageView_followCrossRedirects = 1;
        public static final int WebImageView_imageUrl = 2;
        public static final int WebImageView_image_priority = 3;
        public static final int WebImageView_loading = 4;
        public static final int WebImageView_savePermanently = 5;
        public static final int[] WebImageView;
        
        static {
            WebImageView = new int[] { 2130968629, 2130968832, 2130968873, 2130968874, 2130968970, 2130969091 };
        }
    }
}
