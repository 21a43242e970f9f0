/*
 * Runs the editing screen: a frame drawable picked by the "id" extra is shown with a SandboxView
 * built from the shared bitmap in Paradise_Glob.bmp, and a Paradise_Photo_SorterView holds text
 * stickers. Gallery picks are copied into mFileTemp and sent to the cropper, and the cropped file
 * is decoded back into Paradise_Glob.bmp and a fresh SandboxView. Text is rendered to a bitmap in
 * the chosen font and colour cl and handed to the sorter view. Done, save and share each snapshot
 * savelayout's drawing cache. Done stores the snapshot in Paradise_Glob.bmp and opens the finale
 * screen, either after a loaded interstitial ad closes or at once.
 */
package com.quavirex.bridal.photoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import helpers.Paradise_CommonUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Paradise_EditActivity extends Activity {

    ImageView image;
    Bitmap bitmap;
    Intent secondActivity;
    LinearLayout showbutton;
    int brightnessFlag = 0;
    int counter = 0;
    RelativeLayout rlmain;
    Paradise_SandboxView view;
    ImageView bbritness;
    Paradise_Photo_SorterView photosorter;
    Animation in;
    Animation out;
    EditText editAddText;
    Button bcolor;
    File mFileTemp;
    /**
     * Request codes that tell onActivityResult whether a result comes from the gallery picker or
     * from the cropper.
     */
    public static final int REQUEST_CROP_IMAGE = 2;
    public static final int REQUEST_GALLERY = 1;
    /**
     * Scratch file that receives the gallery copy; the cropped result is read back from the same
     * path.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    RelativeLayout layout;
    Animation anim1;
    Animation anim;
    ImageView btext;
    ImageView btextremove;
    RelativeLayout savelayout;
    RelativeLayout save1;
    LinearLayout save2;
    InterstitialAd interstitialAd;
    AdRequest adRequest = null;
    public static String pass_done = null;
    /**
     * Current text colour, shared by the input field, the colour picker and AddText; starts as
     * blue.
     */
    int cl = Color.BLUE;
    /**
     * The same array feeds the font list adapter and is indexed by the clicked position in
     * AddText, so the two stay in step.
     */
    String[] font = {"a.ttf", "b.ttf", "d.TTF", "e.TTF", "g.TTF", "h.TTF", "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF", "n.OTF"};

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.paradise_activity_edit);
        Intent intent = getIntent();
        // Created unconditionally so ShowInterstitialAds always has an object to query; if it is
        // never loaded, Done goes straight to the finale screen.
        this.interstitialAd = new InterstitialAd(this);
        if (Paradise_CommonUtilities.AdsStatus && Paradise_Glob.isOnline(this)) {
            try {
                // If building the request throws, adRequest stays null and LoadInterstitialAds
                // then loads nothing.
                this.adRequest = new AdRequest.Builder().build();
            } catch (Exception e) {
            }
            LoadInterstitialAds();
        }
        ((ImageView) findViewById(R.id.image)).setImageResource(Paradise_Glob.Paradise_frame[intent.getExtras().getInt("id")]);
        this.image = (ImageView) findViewById(R.id.image);
        this.image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (Paradise_EditActivity.this.brightnessFlag == 1) {
                        Paradise_EditActivity.this.bbritness.setBackgroundResource(R.drawable.paradise_brightness);
                        Paradise_EditActivity.this.brightnessFlag = 0;
                        return false;
                    }
                    return false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
        });
        try {
            this.savelayout = (RelativeLayout) findViewById(R.id.savelayout123);
            this.btext = (ImageView) findViewById(R.id.btext);
            this.btextremove = (ImageView) findViewById(R.id.btextremove);
            this.photosorter = (Paradise_Photo_SorterView) findViewById(R.id.photosortr123);
            this.rlmain = (RelativeLayout) findViewById(R.id.rlchange3454);
            this.image = (ImageView) findViewById(R.id.image);
            // Any views left in the container are dropped before the SandboxView is added, so only
            // one sandbox is present.
            this.rlmain.removeAllViews();
            this.view = new Paradise_SandboxView(this, Paradise_Glob.bmp);
            this.rlmain.addView(this.view);
        } catch (Exception e2) {
        }
        // Uses external storage when it is mounted and app-private storage otherwise; both the
        // gallery copy and the crop use this path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            this.mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        this.btext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Paradise_EditActivity.this.addtext();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        });
        this.btextremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Paradise_EditActivity.this.photosorter.removeImages();
            }
        });
        this.image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    // A touch only clears brightnessFlag; returning false leaves the event
                    // unconsumed.
                    if (Paradise_EditActivity.this.brightnessFlag == 1) {
                        Paradise_EditActivity.this.brightnessFlag = 0;
                        return false;
                    }
                    return false;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return false;
                }
            }
        });
        // This goes through the helper class, whose static interstitialAd field onDestroy
        // destroys; it is separate from this activity's interstitialAd field.
        if (Paradise_CommonUtilities.isOnline(this)) {
            try {
                Paradise_CommonUtilities.GetInterstitialAds(this);
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Click handler shared by the toolbar buttons, dispatching on the view id; unknown ids do
     * nothing.
     */
    public void editor(View view) {
        switch (view.getId()) {
            case R.id.bdone:
                try {
                    // Snapshots savelayout through its drawing cache; the finale screen displays
                    // whatever bitmap is stored in Paradise_Glob.bmp.
                    this.savelayout.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = this.savelayout.getDrawingCache();
                    this.secondActivity = new Intent(getApplicationContext(), Paradise_Finale_Activity.class);
                    Paradise_Glob.bmp = drawingCache;
                    // secondActivity must be set before this call, because StartActivity launches
                    // it either now or when the ad closes.
                    ShowInterstitialAds();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.bframe:
                try {
                    Intent intent = new Intent(getApplicationContext(), Paradise_GridView_Activity.class);
                    // This editor is not finished here, so it stays on the back stack behind the
                    // frame grid, unlike onBackPressed.
                    Paradise_Glob.frame_pos = 0;
                    startActivity(intent);
                    return;
                } catch (Exception e2) {
                    return;
                }
            case R.id.bgallery:
                try {
                    // The shared bitmap is set again only after a successful crop, so a cancelled
                    // pick leaves it null while the old SandboxView is still shown.
                    Paradise_Glob.bmp = null;
                    Intent intent2 = new Intent(Intent.ACTION_PICK);
                    intent2.setType("image/*");
                    startActivityForResult(intent2, REQUEST_GALLERY);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case R.id.bsave:
                try {
                    saveimg();
                    return;
                } catch (NoSuchMethodError e4) {
                    e4.printStackTrace();
                    return;
                }
            case R.id.bshare:
                try {
                    shareimg();
                    return;
                } catch (NoSuchMethodError e5) {
                    e5.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Writes a snapshot of savelayout to a new timestamped file in a folder named after
     * Paradise_Glob.app_name on external storage, then asks the media scanner to index it.
     */
    private void saveimg() {
        this.savelayout.setDrawingCacheEnabled(true);
        try {
            Bitmap drawingCache = this.savelayout.getDrawingCache();
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + Paradise_Glob.app_name);
            file.mkdirs();
            // The millisecond timestamp gives each save a new name, so the exists-and-delete check
            // only matters for two saves within the same millisecond.
            File file2 = new File(file, Paradise_Glob.app_name + System.currentTimeMillis() + ".jpg");
            if (file2.exists()) {
                file2.delete();
            }
            try {
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                    // PNG is lossless, so Bitmap.compress ignores the quality value 10.
                    drawingCache.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                }
                Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
                // Disabling the cache releases the snapshot, so it happens only after compress has
                // finished reading it.
                this.savelayout.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after the inner try whether or not the write succeeded, so the media scanner is
            // told about the file's path.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file2));
            sendBroadcast(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // Copy the picked gallery image to the temp file, then crop it
            try {
                // Both streams close when the block ends, so the temp file is fully written before
                // the cropper opens it.
                try (InputStream openInputStream = getContentResolver().openInputStream(intent.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(this.mFileTemp)) {
                    copyStream(openInputStream, fileOutputStream);
                }
                startCropImage();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (requestCode == REQUEST_CROP_IMAGE) {
            try {
                // The cropper's result carries "image-path"; when it is present, the image is
                // decoded from mFileTemp, the path passed in, and a new SandboxView replaces the
                // old one.
                if (intent.getStringExtra("image-path") != null) {
                    this.bitmap = BitmapFactory.decodeFile(this.mFileTemp.getPath());
                    Paradise_Glob.bmp = this.bitmap;
                    this.rlmain.removeAllViews();
                    this.view = new Paradise_SandboxView(this, Paradise_Glob.bmp);
                    this.rlmain.addView(this.view);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Opens the cropper on the temp file with "scale" true and both aspect extras 0; its result
     * returns under REQUEST_CROP_IMAGE.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", this.mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Copies until read returns -1, up to 1024 bytes at a time; a 2500-byte source is written as
     * 1024, 1024 and 452 bytes. Neither stream is closed here, so the caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Writes the snapshot to one fixed file name and offers it, with share text, through the
     * system chooser.
     */
    private void shareimg() {
        if (this.brightnessFlag == 1) {
            this.brightnessFlag = 0;
        }
        this.savelayout.setDrawingCacheEnabled(true);
        Bitmap drawingCache = this.savelayout.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/2131689513");
        file.mkdirs();
        File file2 = new File(file, "2131689513.jpg");
        if (file2.exists()) {
            // Deleting first means each share overwrites the same single file instead of adding
            // new copies.
            file2.delete();
        }
        try {
            if (!file2.exists()) {
                file2.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                drawingCache.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
            }
            this.savelayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // If the write fails, nothing is shared.
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The share text joins Paradise_Glob.share_string, the app name string resource and a
        // store link built from the package name.
        intent.putExtra(Intent.EXTRA_TEXT, Paradise_Glob.share_string + getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file2));
        startActivity(Intent.createChooser(intent, "Share image using"));
    }

    /**
     * Shows a full-screen translucent dialog with a text field, a colour button and the font list;
     * picking a font renders the typed text in that font and closes the dialog.
     */
    private void addtext() {
        try {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.paradise_text_tabtext_dialog);
            // Kept in a field because colorpicker and the list click handler read it after this
            // method returns; each new dialog replaces it.
            this.editAddText = (EditText) dialog.findViewById(R.id.edtText);
            Button button = (Button) dialog.findViewById(R.id.btnClose);
            this.bcolor = (Button) dialog.findViewById(R.id.bcolor);
            this.editAddText.setTextColor(this.cl);
            this.bcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Paradise_EditActivity.this.colorpicker();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            Paradise_Adapter paradise_Adapter = new Paradise_Adapter(this, this.font);
            ListView listView = (ListView) dialog.findViewById(R.id.list);
            listView.setAdapter(paradise_Adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SuppressLint({"ShowToast"})
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // Empty input only shows a toast, but the sticker layer is still made visible
                    // and the dialog still closes.
                    if (Paradise_EditActivity.this.editAddText.getText().toString().equals("")) {
                        Toast.makeText(Paradise_EditActivity.this, "Add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        Paradise_EditActivity.this.AddText(Paradise_EditActivity.this.editAddText.getText().toString(), i);
                    }
                    // The sticker layer is shown once text is added.
                    if (Paradise_EditActivity.this.photosorter.getVisibility() == View.GONE) {
                        Paradise_EditActivity.this.photosorter.setVisibility(View.VISIBLE);
                    }
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders str into a tightly sized bitmap at text size 100 and passes it to the sorter view as
     * a drawable. str must not be empty, because a zero width makes createBitmap throw; the
     * dialog's empty check prevents that.
     */
    public void AddText(String str, int i) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), this.font[i]);
        Paint paint = new Paint();
        paint.setTextSize(100.0f);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(this.cl);
        // Width rounds the measured advance, so 412.3 gives 412. The baseline is the rounded
        // ascent height, so an ascent of -92.6 gives 93. Descent plus 50 px is added below the
        // baseline, so a descent of 24.4 gives a height of (int)(93 + 24.4 + 50) = 167.
        int textWidth = (int) (paint.measureText(str) + 0.5f);
        float baseline = (int) (-paint.ascent() + 0.5f);
        Bitmap textBitmap = Bitmap.createBitmap(textWidth, (int) (baseline + paint.descent() + 50.0f), Bitmap.Config.ARGB_8888);
        // With left alignment, drawing at x 0 and y at the baseline places the top of the ascent
        // at the top edge of the bitmap.
        new Canvas(textBitmap).drawText(str, 0.0f, baseline, paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), textBitmap);
        this.photosorter.loadText(this, bitmapDrawable);
    }

    /**
     * Opens a colour dialog seeded with cl. OK updates both the input field's colour and cl, which
     * AddText uses for the next sticker, and cancel changes nothing. It relies on editAddText
     * being set, so it is reached only from the text dialog's colour button.
     */
    public void colorpicker() {
        new AmbilWarnaDialog(this, this.cl, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                Paradise_EditActivity.this.editAddText.setTextColor(color);
                Paradise_EditActivity.this.cl = color;
            }
        }).show();
    }

    /**
     * Reuses the ad cached in Paradise_Glob.interstitialAd when there is one. Otherwise it creates
     * an ad with the test or live unit id, starts loading it and caches it for the next time this
     * screen is created. Without an adRequest nothing happens.
     */
    public void LoadInterstitialAds() {
        try {
            if (this.adRequest != null) {
                this.interstitialAd = Paradise_Glob.interstitialAd;
                if (this.interstitialAd == null) {
                    this.interstitialAd = new InterstitialAd(this);
                    this.interstitialAd.setAdUnitId(Paradise_Glob.isTestAdsApp ? Paradise_Glob.AD_UNIT_ID_full_TEST : Paradise_Glob.AD_UNIT_ID_full);
                    this.interstitialAd.loadAd(this.adRequest);
                    Paradise_Glob.interstitialAd = this.interstitialAd;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad if it has finished loading and opens the finale screen when the ad closes;
     * otherwise it opens the finale screen at once. Clearing the cached global after showing makes
     * the next LoadInterstitialAds start a fresh load.
     */
    public void ShowInterstitialAds() {
        try {
            if (this.interstitialAd.isLoaded() && this.interstitialAd != null) {
                this.interstitialAd.show();
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Paradise_EditActivity.this.StartActivity();
                    }
                });
                Paradise_Glob.interstitialAd = null;
            } else {
                StartActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StartActivity() {
        startActivity(this.secondActivity);
    }

    @Override
    public void onDestroy() {
        // Destroys the helper's static ad and clears the field, so no later screen finds a
        // destroyed ad there.
        if (Paradise_CommonUtilities.interstitialAd != null) {
            Paradise_CommonUtilities.interstitialAd.destroy();
            Paradise_CommonUtilities.interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: it returns to the frame grid with frame_pos reset to
        // 0, and finish removes this editor from the stack.
        Intent intent = new Intent(getApplicationContext(), Paradise_GridView_Activity.class);
        Paradise_Glob.frame_pos = 0;
        finish();
        startActivity(intent);
    }
}
