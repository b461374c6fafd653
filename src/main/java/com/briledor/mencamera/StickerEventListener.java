/*
 * Reacts to one sticker's events: selecting it moves edit mode from the currently selected sticker
 * to it, and removing it detaches the stored sticker view from the shared canvas layout.
 */
package com.briledor.mencamera;

import com.briledor.mencamera.sticker.EditableSticker;

public final class StickerEventListener implements EditableSticker.StickerListener {
    public StickerEventListener(EditPhotoActivity activity, EditableSticker sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    final EditableSticker sticker;
    final EditPhotoActivity activity;

    @Override
    public final void onStickerSelected(EditableSticker editableSticker) {
        // A sticker must already be selected here, because the stored selection is dereferenced
        // without a check.
        EditPhotoActivity.selectedSticker.setInEdit(false);
        EditPhotoActivity.selectedSticker = editableSticker;
        editableSticker.setInEdit(true);
    }

    @Override
    public final void onStickerRemoved() {
        EditPhotoActivity.canvasLayout.removeView(sticker);
    }
}
