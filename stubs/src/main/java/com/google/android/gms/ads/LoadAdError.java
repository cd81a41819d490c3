// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only what the game calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
