// Stand-in for AdMob's AdSize (see AdView): the one size the app names.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
