package com.daltedor.Utils;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's wrapper of an ad network, which is not rebuilt here: it fetches and
 * shows no ads, and leaves the banner container empty.
 */
public class AdClass {

    public static void loadInterstitial(Context context) {
    }

    public static void showInterstitial() {
    }

    public static void showBanner(Activity activity, int containerId) {
    }
}
