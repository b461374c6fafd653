package com.briledor.mencamera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the canvas: a view as large as the canvas that draws its bitmap where the user put
 * it. In edit mode it draws a frame, a delete handle at the top-left corner and a scale and rotate
 * handle at the bottom-right corner. Touches outside the bitmap and its handles are not consumed,
 * so they reach the stickers below and the canvas.
 */
public class EditableSticker extends View {
    public interface StickerListener {
        void onStickerSelected(EditableSticker editableSticker);

        void onStickerRemoved();
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private StickerListener listener;
    boolean inEdit;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public EditableSticker(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        handleRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new sticker starts in the middle of the canvas.
        if (oldw == 0 && oldh == 0) {
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        }
    }

    /**
     * The bitmap's corners on the view, clockwise from the top-left one.
     */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(handleRadius / 6);
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                    c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, paint);
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    private boolean nearCorner(float[] c, int i, float x, float y) {
        return Math.hypot(x - c[i], y - c[i + 1]) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (inEdit && nearCorner(c, 0, x, y)) {
                    listener.onStickerRemoved();
                    return true;
                }
                if (inEdit && nearCorner(c, 4, x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    listener.onStickerSelected(this);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scales by how far the handle moved from the centre, and turns by the angle
                    // it moved around it.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    float dx = x - centre[0];
                    float dy = y - centre[1];
                    float lastDx = lastX - centre[0];
                    float lastDy = lastY - centre[1];
                    float scale = (float) (Math.hypot(dx, dy) / Math.hypot(lastDx, lastDy));
                    float degrees = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(lastDy, lastDx));
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
