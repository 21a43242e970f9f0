// Stand-in for the crop screen of the simple-crop-image library, which no registry here serves,
// written from its caller's contract. It shows the picture at the "image-path" extra under a crop
// rectangle, the whole picture at first, that a drag sets; Save writes the part inside the
// rectangle back to "image-path" and finishes with RESULT_OK and "image-path" in the result;
// Cancel or Back finishes with RESULT_CANCELED. The crop is free: "scale", "aspectX" and
// "aspectY" are not read. The screen is built in code.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    String imagePath;
    Bitmap bitmap;
    /**
     * The crop rectangle in the picture's own pixels.
     */
    Rect crop;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.imagePath = getIntent().getStringExtra("image-path");
        this.bitmap = this.imagePath == null ? null : BitmapFactory.decodeFile(this.imagePath);
        if (this.bitmap == null) {
            finish();
            return;
        }
        this.crop = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(new CropView(this), new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }), new LinearLayout.LayoutParams(0, -2, 1.0f));
        buttons.addView(button("Save", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        }), new LinearLayout.LayoutParams(0, -2, 1.0f));
        layout.addView(buttons);
        setContentView(layout);
    }

    Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    void save() {
        Bitmap cropped = Bitmap.createBitmap(this.bitmap, this.crop.left, this.crop.top, this.crop.width(), this.crop.height());
        try (FileOutputStream out = new FileOutputStream(this.imagePath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", this.imagePath));
        finish();
    }

    /**
     * Shows the picture fitted to the view with the crop rectangle over it; a drag spans a new
     * rectangle from where it starts to where it is, inside the picture.
     */
    class CropView extends View {
        Paint paint = new Paint();
        float scale;
        float left;
        float top;
        float startX;
        float startY;

        CropView(Context context) {
            super(context);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(4.0f);
            this.paint.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            this.scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            this.left = (width - bitmap.getWidth() * this.scale) / 2.0f;
            this.top = (height - bitmap.getHeight() * this.scale) / 2.0f;
        }

        RectF onScreen(Rect rect) {
            return new RectF(this.left + rect.left * this.scale, this.top + rect.top * this.scale,
                    this.left + rect.right * this.scale, this.top + rect.bottom * this.scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, onScreen(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())), null);
            canvas.drawRect(onScreen(crop), this.paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            float x = Math.max(0.0f, Math.min(bitmap.getWidth(), (motionEvent.getX() - this.left) / this.scale));
            float y = Math.max(0.0f, Math.min(bitmap.getHeight(), (motionEvent.getY() - this.top) / this.scale));
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                this.startX = x;
                this.startY = y;
            } else {
                Rect rect = new Rect((int) Math.min(this.startX, x), (int) Math.min(this.startY, y),
                        (int) Math.max(this.startX, x), (int) Math.max(this.startY, y));
                // A tap or a line keeps the last rectangle: a crop needs some area.
                if (rect.width() > 0 && rect.height() > 0) {
                    crop = rect;
                    invalidate();
                }
            }
            return true;
        }
    }
}
