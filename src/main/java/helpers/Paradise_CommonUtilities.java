/*
 * Answers whether a network is up and loads interstitial ads, picking the test or the real unit id
 * from Paradise_Glob's flags.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.quavirex.bridal.photoeditor.Paradise_Glob;

/**
 * Ad and network helpers shared by the editor and the final screen.
 */
public class Paradise_CommonUtilities {

    public static boolean AdsStatus = true;
    public static InterstitialAd interstitialAd = null;
    public static String SharingText = "My bridal photo.";

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null, so the null check comes first and reports
        // offline.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Loads an interstitial for the given screen when ads are on.
     */
    public static void GetInterstitialAds(Activity activity) {
        if (AdsStatus) {
            // Each call replaces the shared interstitial with a new one; with AdsStatus false, the
            // previous one, or null, stays.
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(Paradise_Glob.isTestAdsApp ? Paradise_Glob.AD_UNIT_ID_full_TEST : Paradise_Glob.AD_UNIT_ID_full);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
