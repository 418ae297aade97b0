/*
 * Lays an opaque grey bitmap the size of the view over the image and erases it along the finger's
 * path with a clearing stroke. onSizeChanged makes the cover, onTouchEvent draws on it, and onDraw
 * paints it above the image. On lift, getErasedPercent samples the cover and may call forceReveal
 * to drop it. Every method checks the same state: the revealed flag and the bitmap and canvas,
 * which are nulled together. Once revealed, the cover is never made again and touches fall through
 * to the plain image view.
 */
package com.dorrivik.guagua.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A scratch area: a grey cover lies over the image and is erased where the finger passes.
 * Once at least half of the cover (sampled on a 20 x 20 grid) is erased, the rest goes and the
 * reveal listener is called, once.
 */
public class ScratchImageView extends AppCompatImageView {

    /* 擦除超过这个比例即算刮开 */
    public static final float REVEAL_PERCENT = 0.5f;
    /**
     * Samples per side: 20 x 20 gives 400 points, so each erased point adds 0.25% to the share.
     */
    public static final int GRID = 20;

    /**
     * Null before the view first gets a size and after reveal; onDraw and getErasedPercent skip
     * the cover while it is null.
     */
    public Bitmap coverBitmap;
    /**
     * Draws into coverBitmap and is nulled with it, which is what stops onTouchEvent from drawing
     * after reveal.
     */
    public Canvas coverCanvas;
    public Paint erasePaint;
    /**
     * The previous event's position, so each move erases the segment from there to the new point.
     */
    public float lastX, lastY;
    /**
     * Set only by forceReveal and never cleared.
     */
    public boolean revealed = false;
    public RevealListener revealListener;

    public ScratchImageView(Context context) {
        super(context);
        init();
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the touched pixels fully transparent, and alpha 0 is exactly what
        // getErasedPercent counts; partly cleared anti-aliased edges do not count.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // 30 dp wide, so at density 2 the stroke is 60 pixels and a tap with the round cap erases
        // a 60-pixel disc.
        erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(RevealListener listener) {
        this.revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size can't back a bitmap, and after reveal no cover comes back.
        if (revealed || w <= 0 || h <= 0) {
            return;
        }
        // A resize starts a fresh, fully grey cover, so any earlier scratching is lost.
        recycleBitmap();
        coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(coverBitmap);
        coverCanvas.drawColor(Color.parseColor("#FFBDBDBD"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the cover lies over the image.
        if (!revealed && coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After reveal, or before any size has produced a canvas, the view handles touches as a
        // plain image view.
        if (revealed || coverCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A scroll parent must not take the finger away while scratching.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A single point with a round cap erases a disc, so a tap without moving still
                // scratches.
                coverCanvas.drawPoint(x, y, erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last segment is erased before measuring, so the lift point counts. For
                // example, 200 of the 400 points erased gives 0.5, which reveals.
                coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                if (getErasedPercent() >= REVEAL_PERCENT) {
                    forceReveal();
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true claims the whole gesture, so the MOVE and UP events reach this view.
        return true;
    }

    /**
     * The share of grid points whose cover pixel is fully cleared.
     */
    public float getErasedPercent() {
        if (coverBitmap == null || coverBitmap.isRecycled()) {
            return 0f;
        }
        int w = coverBitmap.getWidth();
        int h = coverBitmap.getHeight();
        int erased = 0;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                // These are cell centres. With a width of 400, i = 0 samples x 10 and i = 19
                // samples x 390, so an index never reaches the width.
                int px = (int) ((i + 0.5f) * w / GRID);
                int py = (int) ((j + 0.5f) * h / GRID);
                if (Color.alpha(coverBitmap.getPixel(px, py)) == 0) {
                    erased++;
                }
            }
        }
        // A fraction from 0 to 1, compared with REVEAL_PERCENT.
        return erased / (float) (GRID * GRID);
    }

    /**
     * Reveals the whole cover at once. The listener is called only the first time.
     */
    public void forceReveal() {
        if (revealed) {
            return;
        }
        // Set before the bitmap goes, so a later onSizeChanged won't make a new cover.
        revealed = true;
        recycleBitmap();
        invalidate();
        if (revealListener != null) {
            // Called last, after the cover is gone, whether the reveal came from a touch lift or a
            // direct call.
            revealListener.onRevealed(this);
        }
    }

    /**
     * Recycles only a live bitmap, then nulls the bitmap and the canvas so every check sees no
     * cover.
     */
    public void recycleBitmap() {
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }
        coverBitmap = null;
        coverCanvas = null;
    }

    /**
     * Receives the revealed view itself, so one listener can serve several scratch areas.
     */
    public interface RevealListener {
        void onRevealed(ScratchImageView iv);
    }
}
