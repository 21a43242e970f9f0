package com.quavirex.bridal.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Text-sticker layer of the editor: each sticker is dragged on its own; a touch that hits no
 * sticker is left to the photo beneath.
 */
public class Paradise_Photo_SorterView extends View {

    /**
     * Stickers are drawn in list order, so the last one added is drawn on top.
     */
    ArrayList<Drawable> stickers = new ArrayList<Drawable>();
    Drawable dragged;
    float lastX;
    float lastY;

    public Paradise_Photo_SorterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Adds a sticker in the middle of the layer, above the others. The layer fills its parent and
     * may still be gone, so the parent's size places it.
     */
    public void loadText(Context context, Drawable drawable) {
        View parent = (View) getParent();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Centres the sticker in the parent. For example, a 400 x 100 sticker in a 1080 x 1920
        // parent gets left 340 and top 910.
        int left = (parent.getWidth() - width) / 2;
        int top = (parent.getHeight() - height) / 2;
        drawable.setBounds(left, top, left + width, top + height);
        this.stickers.add(drawable);
        invalidate();
    }

    public void removeImages() {
        this.stickers.clear();
        // Also drops the dragged sticker, so a drag still in progress cannot move a sticker that
        // was removed.
        this.dragged = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Drawable drawable : this.stickers) {
            drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The topmost sticker under the finger is taken.
            this.dragged = null;
            for (int i = this.stickers.size() - 1; i >= 0 && this.dragged == null; i--) {
                // Rect.contains excludes the right and bottom edges, so a touch exactly on those
                // edges misses the sticker.
                if (this.stickers.get(i).getBounds().contains((int) x, (int) y)) {
                    this.dragged = this.stickers.get(i);
                }
            }
            this.lastX = x;
            this.lastY = y;
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE && this.dragged != null) {
            // The move is applied in whole pixels, and lastX and lastY advance only by the amount
            // applied. This carries the remainder forward: two moves of 0.4 px give 0 and then 1.
            int dx = Math.round(x - this.lastX);
            int dy = Math.round(y - this.lastY);
            Rect bounds = this.dragged.copyBounds();
            bounds.offset(dx, dy);
            this.dragged.setBounds(bounds);
            this.lastX += dx;
            this.lastY += dy;
            invalidate();
        }
        // Returning false on ACTION_DOWN passes the gesture to the photo beneath. Returning true
        // keeps the rest of the gesture in this layer.
        return this.dragged != null;
    }
}
