/*
 * Draws one bitmap scaled to fit inside the view and shifts it by dragging. The drag offset is
 * kept apart from the fit, so the picture keeps its size while it moves; with no bitmap the view
 * draws nothing and refuses touches.
 */
package com.quavirex.bridal.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Photo layer of the editor: draws the photo fitted to the layer and moves it by dragging.
 */
public class Paradise_SandboxView extends View {

    Bitmap bitmap;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float lastX;
    float lastY;

    public Paradise_SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap == null) {
            return;
        }
        // The smaller ratio keeps the whole photo visible: a 200 x 100 photo in a 400 x 400 view
        // gets min(2, 4) = 2, is drawn 400 x 200 and sits (400 - 200) / 2 = 100 down before the
        // offset.
        float scale = Math.min(getWidth() / (float) this.bitmap.getWidth(), getHeight() / (float) this.bitmap.getHeight());
        canvas.translate(this.offsetX + (getWidth() - this.bitmap.getWidth() * scale) / 2.0f,
                this.offsetY + (getHeight() - this.bitmap.getHeight() * scale) / 2.0f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.bitmap == null) {
            return false;
        }
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            this.offsetX += motionEvent.getX() - this.lastX;
            this.offsetY += motionEvent.getY() - this.lastY;
            invalidate();
        }
        // The last point is stored on every event, so DOWN only records the start and each MOVE
        // adds the step since the previous event: down at (5, 5), then a move to (25, 15), adds
        // (20, 10).
        this.lastX = motionEvent.getX();
        this.lastY = motionEvent.getY();
        return true;
    }
}
