package com.quavirex.bridal.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.ads.InterstitialAd;

import helpers.Paradise_CommonUtilities;

/**
 * State and settings shared by the screens.
 */
public class Paradise_Glob {

    /**
     * Frame images, indexed by the grid position that the editor receives as its "id" extra.
     */
    public static int[] Paradise_frame = {R.drawable.paradise_frame1, R.drawable.paradise_frame2, R.drawable.paradise_frame3,
            R.drawable.paradise_frame4, R.drawable.paradise_frame5, R.drawable.paradise_frame6};
    /**
     * The picked photo while editing, then the composite handed to the final screen.
     */
    public static Bitmap bmp = null;
    /**
     * Index of the frame chosen last; the grid scrolls back to it when it opens again.
     */
    public static int frame_pos = 0;
    /**
     * Folder under external storage and file-name prefix of saved pictures.
     */
    public static String app_name = "BridalPhotoEditor";
    /**
     * The editor's share text begins with this followed by the app_name string resource.
     */
    public static String share_string = "Made with ";
    public static InterstitialAd interstitialAd = null;
    /**
     * When true, ads load with AD_UNIT_ID_full_TEST instead of AD_UNIT_ID_full.
     */
    public static boolean isTestAdsApp = true;
    public static String AD_UNIT_ID_full_TEST = "ca-app-pub-3940256099942544/1033173712";
    public static String AD_UNIT_ID_full = "";

    public static boolean isOnline(Context context) {
        return Paradise_CommonUtilities.isOnline(context);
    }
}
