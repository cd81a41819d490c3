// Stand-in for the i-mobile ads SDK (not served on Maven Central): only what the game calls.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class ImobileSdkAd {
    private ImobileSdkAd() {}

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void start(String spotId) {
    }

    /** The banner is a plain empty view in the given container. */
    public static void showAd(Activity activity, String spotId, ViewGroup container, boolean adjustSize) {
        container.addView(new View(activity));
    }
}
