/*
 * Shows the bitmap the editor left in Paradise_Glob.bmp and lets the user save it to a timestamped
 * file, share it from one fixed file name, or set it as wallpaper. Each action snapshots the
 * ImageView's drawing cache, so what is written is the view as displayed, not the stored bitmap.
 * The buttons reach these actions through editor, which dispatches on the view id.
 */
package com.quavirex.bridal.photoeditor;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import helpers.Paradise_CommonUtilities;

import java.io.File;
import java.io.FileOutputStream;

public class Paradise_Finale_Activity extends Activity {

    ImageView image;
    Bitmap bitmap;
    LinearLayout showbutton;
    int brightnessFlag = 0;
    int counter = 0;
    RelativeLayout rlmain;
    File mFileTemp;
    RelativeLayout savelayout;
    RelativeLayout save1;
    LinearLayout save2;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.paradise_activity_finale);
        this.image = (ImageView) findViewById(R.id.finaleimage);
        // Paradise_Glob.bmp must be set before this screen starts; the editor's Done handler
        // stores its snapshot there.
        this.image.setImageBitmap(Paradise_Glob.bmp);
        Environment.getExternalStorageState();
        // Uses the same helper ad as the editor; onDestroy here destroys and clears it.
        if (Paradise_CommonUtilities.isOnline(this)) {
            try {
                Paradise_CommonUtilities.GetInterstitialAds(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * True when an active network exists and is connected or connecting; false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public void editor(View view) {
        switch (view.getId()) {
            case R.id.bsave:
                try {
                    saveimg();
                    return;
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.bshare:
                try {
                    shareimg();
                    return;
                } catch (NoSuchMethodError e2) {
                    e2.printStackTrace();
                    return;
                }
            case R.id.btn_set_wallpaper:
                SetWallpaper();
                return;
            default:
                return;
        }
    }

    /**
     * Follows the same steps as the editor's save, except that the snapshot is taken of the finale
     * ImageView instead of a layout.
     */
    private void saveimg() {
        if (this.brightnessFlag == 1) {
            this.brightnessFlag = 0;
        }
        this.image.setDrawingCacheEnabled(true);
        try {
            Bitmap drawingCache = this.image.getDrawingCache();
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + Paradise_Glob.app_name);
            file.mkdirs();
            File file2 = new File(file, Paradise_Glob.app_name + System.currentTimeMillis() + ".jpg");
            if (file2.exists()) {
                file2.delete();
            }
            try {
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    drawingCache.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                }
                Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
                this.image.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file2));
            sendBroadcast(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets the displayed snapshot as the system wallpaper and passes the screen's pixel size as
     * the suggested dimensions; failures are only logged.
     */
    private void SetWallpaper() {
        this.image.setDrawingCacheEnabled(true);
        Bitmap drawingCache = this.image.getDrawingCache();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Read from the default display, so a 1080x1920 portrait screen suggests width 1080 and
        // height 1920.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(drawingCache);
            wallpaperManager.suggestDesiredDimensions(width, height);
            Toast.makeText(getApplicationContext(), "Set As Wallpaper", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the snapshot to a fixed file, replacing any earlier copy, and offers it through the
     * chooser. Here the share text comes from Paradise_CommonUtilities.SharingText plus a store
     * link, not from Paradise_Glob.share_string.
     */
    private void shareimg() {
        if (this.brightnessFlag == 1) {
            this.brightnessFlag = 0;
        }
        this.image.setDrawingCacheEnabled(true);
        Bitmap drawingCache = this.image.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/2131689513");
        file.mkdirs();
        File file2 = new File(file, "2131689513.jpg");
        if (file2.exists()) {
            file2.delete();
        }
        try {
            if (!file2.exists()) {
                file2.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                drawingCache.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
            }
            this.image.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, Paradise_CommonUtilities.SharingText + " Create By : https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file2));
        startActivity(Intent.createChooser(intent, "Share image using"));
    }

    @Override
    public void onDestroy() {
        // Destroys and clears the helper's static ad so no later screen reuses it.
        if (Paradise_CommonUtilities.interstitialAd != null) {
            Paradise_CommonUtilities.interstitialAd.destroy();
            Paradise_CommonUtilities.interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish runs before the default back handling, which returns to the activity beneath,
        // normally the editor that started this screen.
        finish();
        super.onBackPressed();
    }
}
