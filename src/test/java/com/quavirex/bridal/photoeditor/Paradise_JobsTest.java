/*
 * Walks the app's user flows under Robolectric with native graphics, so bitmaps, text measuring
 * and pixels are real. Helpers build each screen from the intent the previous one started, as
 * shadowOf(...).getNextStartedActivity() records it, so every step goes through the extras the app
 * itself passes. Paradise_Glob.bmp is static and carries the photo and the composite between
 * screens, so it is reset before each test.
 */
package com.quavirex.bridal.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job from the app's start: the grid opens the editor, the editor the dialogs, the crop
 * screen and the final screen, as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Paradise_JobsTest {

    /**
     * Without this, a bitmap left by one test could reach the next editor as its photo.
     */
    @Before
    public void noPhoto() {
        Paradise_Glob.bmp = null;
    }

    /**
     * The launcher intent supplies the action and categories a device would send, while the grid
     * class is named directly.
     */
    static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Paradise_GridView_Activity.class, intent).setup().get();
    }

    static Paradise_EditActivity chooseFrame(Activity grid, int i) {
        GridView gridView = (GridView) grid.findViewById(R.id.gridview);
        // The click runs the grid's listener, which here records the intent instead of starting
        // the editor. The editor is then built from that intent, so it receives the "id" extra.
        gridView.performItemClick(gridView.getChildAt(i), i, i);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Paradise_EditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Paradise_EditActivity.class, intent).setup().get();
    }

    static Paradise_EditActivity editorWithPhoto() {
        // The photo must be set before chooseFrame builds the editor, so that the editor is
        // created with it.
        Paradise_Glob.bmp = photo(200, 100);
        return chooseFrame(launch(), 0);
    }

    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid magenta fill lets later checks find the photo's pixels by colour.
        bitmap.eraseColor(Color.MAGENTA);
        return bitmap;
    }

    static void assertShowsFrame(Paradise_EditActivity editor, int i) {
        Bitmap shown = ((BitmapDrawable) editor.image.getDrawable()).getBitmap();
        Bitmap frame = ((BitmapDrawable) editor.getDrawable(Paradise_Glob.Paradise_frame[i])).getBitmap();
        // sameAs compares size, config and pixels rather than identity.
        assertTrue(shown.sameAs(frame));
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Idling the main looper first runs pending layout, so the view has its size and children
        // before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Three events 10 ms apart make one gesture: a down at the start, a single move to the
        // end, then an up.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static Dialog textDialog(Paradise_EditActivity editor) {
        editor.findViewById(R.id.btext).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Tapping a font row is what submits the text. The text is set first, then row font is clicked
     * with no row view, and that index is the same one the editor's font array is read by.
     */
    static void addText(Dialog dialog, String text, int font) {
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        ((ListView) dialog.findViewById(R.id.list)).performItemClick(null, font, font);
    }

    /**
     * Stops at the first matching pixel; a miss scans every pixel.
     */
    static boolean hasPixel(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void gridShowsEveryFrameAndOpensTheChosenOne() {
        Activity grid = launch();
        assertEquals(Paradise_Glob.Paradise_frame.length, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
        // Position 2 goes through the click and the "id" extra, and the editor must then show the
        // third frame.
        assertShowsFrame(chooseFrame(grid, 2), 2);
    }

    @Test
    public void frameButtonAndBackReturnToTheGrid() {
        Paradise_EditActivity editor = chooseFrame(launch(), 1);
        // The frame button must start the grid again, and choosing frame 3 from that new grid must
        // work just as it does from the first one.
        editor.findViewById(R.id.bframe).performClick();
        Intent grid = shadowOf(editor).getNextStartedActivity();
        Activity gridActivity = Robolectric.buildActivity(Paradise_GridView_Activity.class, grid).setup().get();
        assertShowsFrame(chooseFrame(gridActivity, 3), 3);

        // Back must finish the editor, start the grid and set frame_pos to 0, even though frame 3
        // was just chosen.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Paradise_GridView_Activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Paradise_Glob.frame_pos);
    }

    /**
     * Answers the gallery pick with a 200 x 100 picture; returns the crop screen that opens.
     */
    static Intent pickPhoto(Paradise_EditActivity editor, Intent pick) throws Exception {
        // The picture is written to the app's cache as a PNG, for which the quality of 100 has no
        // effect.
        File picked = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo(200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with the file's URI makes the editor start the crop screen, whose
        // intent is returned.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void pickedPhotoIsCroppedIntoTheEditor() throws Exception {
        Paradise_EditActivity editor = chooseFrame(launch(), 0);
        editor.findViewById(R.id.bgallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent crop = pickPhoto(editor, pick);
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The crop screen's root is a vertical layout: child 0 is the crop view, and child 1 is
        // the button row, whose second button is Save.
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropImage.findViewById(android.R.id.content)).getChildAt(0);
        View cropView = screen.getChildAt(0);
        // From the top-left corner to the middle: the top-left quarter of the picture.
        drag(cropView, 0, 0, cropView.getWidth() / 2.0f, cropView.getHeight() / 2.0f);
        ((ViewGroup) screen.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
        // The crop result goes back to the editor as if the crop screen had returned, with its
        // "image-path" extra.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropImage).getResultIntent());

        // The drag maps the view's corner, clamped, to pixel (0, 0) and the view's middle to the
        // picture's middle (100, 50). The crop is therefore 100 x 50, and the editor must show
        // exactly that.
        assertEquals(100, editor.view.bitmap.getWidth());
        assertEquals(50, editor.view.bitmap.getHeight());
        // The editor's photo must be the very object held in Paradise_Glob.bmp, not a copy.
        assertSame(editor.view.bitmap, Paradise_Glob.bmp);
    }

    @Test
    public void cancelledPickOrCropKeepsThePhoto() throws Exception {
        Paradise_EditActivity editor = editorWithPhoto();
        Bitmap before = editor.view.bitmap;
        editor.findViewById(R.id.bgallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // A cancelled pick must start nothing.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivity());
        Intent crop = pickPhoto(editor, pick);
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // Back on the crop screen finishes with RESULT_CANCELED. Passed on to the editor, that
        // result must leave the same bitmap instance in place.
        cropImage.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropImage).getResultCode());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_CANCELED, shadowOf(cropImage).getResultIntent());
        assertSame(before, editor.view.bitmap);
    }

    @Test
    public void textIsAddedAsAStickerInTheChosenFont() {
        Paradise_EditActivity editor = chooseFrame(launch(), 0);
        Dialog dialog = textDialog(editor);
        // The font list has one row per entry of editor.font.
        assertEquals(editor.font.length, ((ListView) dialog.findViewById(R.id.list)).getAdapter().getCount());
        addText(dialog, "Love", 2);

        // Adding text must reveal the sticker layer and put exactly one sticker in it.
        assertEquals(View.VISIBLE, editor.photosorter.getVisibility());
        assertEquals(1, editor.photosorter.stickers.size());
        Drawable sticker = editor.photosorter.stickers.get(0);
        // The expected width measures the text at size 100 in the same asset font. Adding 0.5
        // before the cast rounds to the nearest pixel, so 123.6 gives 124.
        Paint paint = new Paint();
        paint.setTextSize(100.0f);
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), editor.font[2]));
        assertEquals((int) (paint.measureText("Love") + 0.5f), sticker.getIntrinsicWidth());
        // The sticker's bitmap must hold at least one pixel in the current colour editor.cl.
        assertTrue(hasPixel(((BitmapDrawable) sticker).getBitmap(), editor.cl));
    }

    @Test
    public void emptyTextAddsNoSticker() {
        Paradise_EditActivity editor = chooseFrame(launch(), 0);
        addText(textDialog(editor), "", 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.photosorter.stickers.isEmpty());
    }

    @Test
    public void pickedColourTintsTheFieldAndTheNextSticker() {
        Paradise_EditActivity editor = chooseFrame(launch(), 0);
        Dialog dialog = textDialog(editor);
        // The starting colour is kept to prove that the picker changed it.
        int blue = editor.cl;
        dialog.findViewById(R.id.bcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A drag that starts and ends at the middle of the hue bar picks the hue there.
        drag(hue, hue.getWidth() / 2.0f, hue.getHeight() / 2.0f, hue.getWidth() / 2.0f, hue.getHeight() / 2.0f);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything the OK button posted before the colour is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(blue, editor.cl);
        // The new colour must reach both the dialog's text field and the next sticker's pixels.
        assertEquals(editor.cl, ((EditText) dialog.findViewById(R.id.edtText)).getCurrentTextColor());
        addText(dialog, "Love", 0);
        assertTrue(hasPixel(((BitmapDrawable) editor.photosorter.stickers.get(0)).getBitmap(), editor.cl));
    }

    @Test
    public void dragsMoveTheStickerUnderTheFingerElseThePhoto() {
        Paradise_EditActivity editor = editorWithPhoto();
        addText(textDialog(editor), "Love", 0);
        // Touches go to the container holding both layers, so this relies on the sticker layer
        // claiming touches on a sticker and passing all others down to the photo.
        View picture = editor.findViewById(R.id.savelayout123);
        Drawable sticker = editor.photosorter.stickers.get(0);
        int x = sticker.getBounds().centerX();
        int y = sticker.getBounds().centerY();

        // Starting on the sticker's centre moves only the sticker, by exactly (30, 40), while the
        // photo offset stays 0.
        drag(picture, x, y, x + 30, y + 40);
        assertEquals(x + 30, sticker.getBounds().centerX());
        assertEquals(y + 40, sticker.getBounds().centerY());
        assertEquals(0.0f, editor.view.offsetX, 0.0f);

        // The point (5, 5) misses the centred sticker, so the photo moves by (25 - 5, 15 - 5) =
        // (20, 10) and the sticker stays put.
        drag(picture, 5, 5, 25, 15);
        assertEquals(20.0f, editor.view.offsetX, 0.0f);
        assertEquals(10.0f, editor.view.offsetY, 0.0f);
        assertEquals(x + 30, sticker.getBounds().centerX());

        // The remove button must clear every sticker.
        editor.findViewById(R.id.btextremove).performClick();
        assertTrue(editor.photosorter.stickers.isEmpty());
    }

    static void assertSaved(Activity activity) {
        // Saving must show a toast and write one non-empty file, named with the app_name prefix,
        // into the app_name folder on external storage. It must also end by broadcasting a media
        // scan of that file's URI.
        activity.findViewById(R.id.bsave).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), Paradise_Glob.app_name).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith(Paradise_Glob.app_name));
        assertTrue(saved[0].length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so it must be the scan request.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    static Intent assertShared(Activity activity) throws Exception {
        activity.findViewById(R.id.bshare).performClick();
        // Sharing writes a JPEG at a fixed path under external storage before sending it.
        File shared = new File(Environment.getExternalStorageDirectory(), "2131689513/2131689513.jpg");
        assertTrue(shared.length() > 0);
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app reads the image through the stream URI.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(shared.length(), in.readAllBytes().length);
        }
        // The send intent is returned so that each caller can check its own share text.
        return send;
    }

    static Paradise_Finale_Activity done(Paradise_EditActivity editor) {
        // Done must start the final screen, which is then built from that intent.
        editor.findViewById(R.id.bdone).performClick();
        Intent finale = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(Paradise_Finale_Activity.class, finale).setup().get();
    }

    @Test
    public void editorSavesAndShares() throws Exception {
        Paradise_EditActivity editor = editorWithPhoto();
        assertSaved(editor);
        String text = assertShared(editor).getStringExtra(Intent.EXTRA_TEXT);
        // The two screens' texts differ: share_string plus the app name here, and SharingText on
        // the final screen.
        assertTrue(text.startsWith(Paradise_Glob.share_string + editor.getString(R.string.app_name)));
    }

    @Test
    public void doneShowsTheCompositeOnTheFinalScreen() {
        Paradise_EditActivity editor = editorWithPhoto();
        View picture = editor.findViewById(R.id.savelayout123);
        Paradise_Finale_Activity finale = done(editor);
        Bitmap composite = Paradise_Glob.bmp;
        // The composite handed over in Paradise_Glob.bmp must be exactly as large as the picture
        // container.
        assertEquals(picture.getWidth(), composite.getWidth());
        assertEquals(picture.getHeight(), composite.getHeight());
        // The photo shows through the frame's clear middle.
        assertEquals(Color.MAGENTA, composite.getPixel(composite.getWidth() / 2, composite.getHeight() / 2));
        // The final screen must show that same bitmap object, not a copy.
        assertSame(composite, ((BitmapDrawable) ((ImageView) finale.findViewById(R.id.finaleimage)).getDrawable()).getBitmap());
    }

    @Test
    public void finalScreenSavesSharesAndSetsTheWallpaper() throws Exception {
        Paradise_Finale_Activity finale = done(editorWithPhoto());
        // The final screen must save and share just as the editor does, but with SharingText as
        // its share text.
        assertSaved(finale);
        assertTrue(assertShared(finale).getStringExtra(Intent.EXTRA_TEXT).startsWith(helpers.Paradise_CommonUtilities.SharingText));

        // Setting the wallpaper must show a toast and give the WallpaperManager shadow a system
        // wallpaper bitmap.
        finale.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals("Set As Wallpaper", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(finale)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
