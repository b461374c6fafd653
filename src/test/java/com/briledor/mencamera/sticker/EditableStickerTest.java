/*
 * Robolectric tests that put image and text stickers on the editor's shared canvas and drive them
 * with raw touch events sent to the canvas. The canvas passes each event on, so it reaches
 * whichever sticker consumes it. Positions are worked out from the canvas centre (cx, cy) and the
 * sticker layout described in the class comment, and selection is read from each sticker's inEdit
 * flag.
 */
package com.briledor.mencamera.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.briledor.mencamera.EditPhotoActivity;
import com.briledor.mencamera.EditorLauncher;
import com.briledor.mencamera.R;
import com.briledor.mencamera.TextSticker.EditableTextSticker;
import com.briledor.mencamera.TextSticker.TextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Image and text stickers on the editing screen's canvas. A sticker starts in the canvas's
 * centre; its bitmap, 96 pixels square for image stickers, has the delete handle at its top-left
 * corner and the scale and rotate handle at its bottom-right one.
 */
@RunWith(RobolectricTestRunner.class)
public class EditableStickerTest {
    EditPhotoActivity editor;
    FrameLayout canvas;
    float cx;
    float cy;

    @Before
    public void openEditor() throws Exception {
        editor = EditorLauncher.open(EditorLauncher.redPhoto());
        canvas = EditPhotoActivity.canvasLayout;
        // These are read after the editor has been opened and idled, once the canvas has its
        // laid-out size; before layout both would be 0.
        cx = canvas.getWidth() / 2f;
        cy = canvas.getHeight() / 2f;
    }

    private EditableSticker addSticker() {
        ((RecyclerView) editor.findViewById(R.id.rv_stickers)).getChildAt(0).performClick();
        EditorLauncher.idle();
        return (EditableSticker) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private TextActivity typeText(String text) {
        editor.findViewById(R.id.btn_text).performClick();
        TextActivity typing = EditorLauncher.next(editor, TextActivity.class);
        ((EditText) typing.findViewById(R.id.et_text)).setText(text);
        typing.findViewById(R.id.btn_done).performClick();
        EditorLauncher.idle();
        return typing;
    }

    /**
     * Sends down, one move, then up. With the same start and end this is a tap, and it still
     * selects, because selection happens on ACTION_DOWN.
     */
    private void drag(float x, float y, float toX, float toY) {
        EditorLauncher.touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        EditorLauncher.touch(canvas, MotionEvent.ACTION_MOVE, toX, toY);
        EditorLauncher.touch(canvas, MotionEvent.ACTION_UP, toX, toY);
    }

    private void tap(float x, float y) {
        drag(x, y, x, y);
    }

    @Test
    public void stripItemsAddStickersAndTouchesMoveEditMode() {
        EditableSticker first = addSticker();
        assertTrue(first.inEdit);
        EditableSticker second = addSticker();
        assertFalse(first.inEdit);
        assertTrue(second.inEdit);
        // The drag uncovers the first sticker, so a touch at the centre now reaches it.
        drag(cx, cy, cx + 100, cy);
        tap(cx, cy);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        // The second sticker now sits 100 pixels right of centre, and its 96-wide bitmap spans cx
        // + 52 to cx + 148, so this tap selects it again.
        tap(cx + 100, cy);
        assertFalse(first.inEdit);
        assertTrue(second.inEdit);
        // A tap at (5, 5), away from both stickers, must take both out of edit mode without
        // removing either.
        tap(5, 5);
        assertFalse(first.inEdit);
        assertFalse(second.inEdit);
        assertEquals(2, canvas.getChildCount());
    }

    @Test
    public void handlesScaleRotateAndRemoveTheSticker() {
        addSticker();
        // Twice as far from the centre and a quarter turn on: the top-left corner, where the
        // delete handle is drawn, goes from (-48, -48) to (96, -96) from the centre.
        drag(cx + 48, cy + 48, cx - 96, cy + 96);
        // The delete handle responds only in edit mode, which the sticker keeps through the
        // resize.
        tap(cx + 96, cy - 96);
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void typedTextBecomesTextStickerInEditModeUntilCanvasTapOrSave() {
        // typeText returns the text screen; isFinishing shows that Done closed it.
        assertTrue(typeText("Hello").isFinishing());
        EditableSticker first = (EditableTextSticker) canvas.getChildAt(0);
        assertTrue(first.inEdit);
        typeText("World");
        EditableSticker second = (EditableTextSticker) canvas.getChildAt(1);
        assertFalse(first.inEdit);
        assertSame(second, EditPhotoActivity.selectedTextSticker);
        assertTrue(second.inEdit);
        tap(5, 5);
        assertFalse(second.inEdit);
        tap(cx, cy);
        assertTrue(second.inEdit);
        // Saving must take the selected text sticker out of edit mode; otherwise its frame and
        // handles would be drawn into the saved picture.
        editor.findViewById(R.id.btn_save).performClick();
        assertFalse(second.inEdit);
    }

    @Test
    public void emptyTextAddsNothingAndSaysWhy() {
        TextActivity typing = typeText("");
        // typeText still presses Done, so an empty text must stop there: the screen stays open,
        // nothing is added, and a toast is shown.
        assertFalse(typing.isFinishing());
        assertEquals(0, canvas.getChildCount());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
