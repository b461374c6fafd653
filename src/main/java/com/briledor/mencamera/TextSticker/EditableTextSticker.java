/*
 * Renders the text into a bitmap once, when the sticker is built, and hands that bitmap to
 * EditableSticker, so moving, scaling and rotating act on the image and the text is never redrawn.
 * The sticker is its own listener: selecting it takes edit mode away from the text sticker held in
 * EditPhotoActivity's static field and puts itself there, and removing it takes it off the shared
 * canvas layout.
 */
package com.briledor.mencamera.TextSticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.briledor.mencamera.EditPhotoActivity;
import com.briledor.mencamera.sticker.EditableSticker;

/**
 * A text drawn into a bitmap, which then moves, scales, rotates and is deleted like an image
 * sticker. Selecting one makes it EditPhotoActivity.selectedTextSticker.
 */
public class EditableTextSticker extends EditableSticker implements EditableSticker.StickerListener {
    public EditableTextSticker(Context context, String text) {
        super(context, drawText(text, context.getResources().getDisplayMetrics().density));
        setListener(this);
    }

    private static Bitmap drawText(String text, float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32 * density);
        paint.setColor(Color.WHITE);
        // A dark outline keeps the text readable on light photos.
        paint.setShadowLayer(3 * density, 0, 0, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int padding = (int) (4 * density);
        // Width is the measured text plus padding on each side; height is the font's top-to-bottom
        // span plus padding. For example, at density 2 the padding is 8, so a text measuring 100
        // pixels gets a bitmap 116 wide.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * padding,
                (int) (metrics.bottom - metrics.top) + 2 * padding, Bitmap.Config.ARGB_8888);
        // metrics.top is negative, so a baseline at padding - top puts the tallest glyph's top
        // right at the padding.
        new Canvas(bitmap).drawText(text, padding, padding - metrics.top, paint);
        return bitmap;
    }

    @Override
    public void onStickerSelected(EditableSticker editableSticker) {
        if (EditPhotoActivity.selectedTextSticker != null) {
            EditPhotoActivity.selectedTextSticker.setInEdit(false);
        }
        EditPhotoActivity.selectedTextSticker = this;
        setInEdit(true);
    }

    @Override
    public void onStickerRemoved() {
        EditPhotoActivity.canvasLayout.removeView(this);
    }
}
