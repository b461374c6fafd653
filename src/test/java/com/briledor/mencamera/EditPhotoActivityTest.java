/*
 * Robolectric tests that drive the editing screen through its buttons. Each test starts from a red
 * 64 by 48 photo, picked through the launcher's photo request. Results are checked by drawing
 * views into bitmaps and reading pixels, by the rotation and scale left on the shared photo image,
 * and by the activities the editor starts, which EditorLauncher builds and runs to idle.
 */
package com.briledor.mencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briledor.mencamera.FilterPhoto.FilterImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {
    File photo;
    EditPhotoActivity editor;

    @Before
    public void openEditor() throws Exception {
        // Opening a fresh editor for each test sets MainActivity.imageUri again, to this test's
        // photo.
        photo = EditorLauncher.redPhoto();
        editor = EditorLauncher.open(photo);
    }

    private void click(int id) {
        // performClick runs only the handler; idling the main looper afterwards lets queued work
        // and layout finish before the test reads views.
        editor.findViewById(id).performClick();
        EditorLauncher.idle();
    }

    private static int centrePixel(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        // Drawing the photo view unfiltered gives pure Color.RED at the centre.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void pickedPhotoOpensEditorShowingItAndCancelOpensNothing() {
        assertEquals(photo.getPath(), MainActivity.imageUri.getPath());
        assertEquals(Color.RED, centrePixel(editor.findViewById(R.id.imageview)));

        // A second, separate launch covers the cancel path: answering its request with
        // RESULT_CANCELED must start nothing.
        MainActivity main = EditorLauncher.launch();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void categoryButtonShowsThatFoldersStickers() throws Exception {
        click(R.id.btn_icmustache);
        RecyclerView strip = editor.findViewById(R.id.rv_stickers);
        String[] files = editor.getAssets().list("mustaches");
        assertEquals(files.length, strip.getAdapter().getItemCount());
        // Bitmap.sameAs also compares the config, so decoding as RGB_565 requires the strip's
        // thumbnails to use that same format.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap first = BitmapFactory.decodeStream(editor.getAssets().open("mustaches/" + files[0]), null, options);
        assertTrue(first.sameAs(((BitmapDrawable) ((ImageView) strip.getChildAt(0)).getDrawable()).getBitmap()));
    }

    @Test
    public void rotateAndFlipTurnAndMirrorThePhoto() {
        // Two clicks must reach 180 degrees, so each turn adds to the view's existing rotation;
        // each flip toggles scaleX between -1 and 1.
        click(R.id.btn_rotate);
        click(R.id.btn_rotate);
        assertEquals(180f, EditPhotoActivity.photoImage.getRotation(), 0f);
        click(R.id.btn_flip);
        assertEquals(-1f, EditPhotoActivity.photoImage.getScaleX(), 0f);
        click(R.id.btn_flip);
        assertEquals(1f, EditPhotoActivity.photoImage.getScaleX(), 0f);
    }

    @Test
    public void effectStripLaysAnOverlayOverThePhoto() {
        click(R.id.btn_effect);
        RecyclerView effects = editor.findViewById(R.id.rv_filter);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // Showing the effect strip must hide the sticker strip.
        assertEquals(View.GONE, editor.findViewById(R.id.rv_stickers).getVisibility());
        effects.getChildAt(0).performClick();
        // The saved area shows the photo tinted by the overlay.
        int pixel = centrePixel(editor.findViewById(R.id.fmbitmap));
        assertNotEquals(Color.RED, pixel);
        // The exact colour depends on the first effect asset, so the test asks only that the
        // centre changed and that red still outweighs green.
        assertTrue(Color.red(pixel) > Color.green(pixel));
    }

    @Test
    public void filterScreenAppliesGreyAndOriginalUndoesIt() {
        click(R.id.btn_filter);
        // The filter screen is built from the intent the editor started. Tapping a preview applies
        // that preview's filter to the shared photo image and finishes the filter screen.
        FilterImageActivity filters = EditorLauncher.next(editor, FilterImageActivity.class);
        filters.findViewById(R.id.iv_grey).performClick();
        assertTrue(filters.isFinishing());
        int grey = centrePixel(EditPhotoActivity.photoImage);
        // A zero-saturation matrix makes red, green and blue equal.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.red(grey), Color.blue(grey));

        click(R.id.btn_filter);
        // The original preview applies the identity matrix, which replaces the grey filter, so the
        // centre is pure red again.
        EditorLauncher.next(editor, FilterImageActivity.class).findViewById(R.id.iv_original).performClick();
        assertEquals(Color.RED, centrePixel(EditPhotoActivity.photoImage));
    }

    @Test
    public void saveWritesThePictureAndShowsIt() {
        click(R.id.btn_save);
        SaveImageActivity shown = EditorLauncher.next(editor, SaveImageActivity.class);
        File saved = (File) shown.getIntent().getSerializableExtra("image");
        // The picture must be the only file in the folder named by R.string.save_folder_name,
        // under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), editor.getString(R.string.save_folder_name));
        assertEquals(folder, saved.getParentFile());
        assertEquals(1, folder.list().length);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        View canvas = editor.findViewById(R.id.fmbitmap);
        // Its width matches the canvas view, not the photo's 64 pixels, so what is saved is the
        // canvas as drawn.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // SaveImageActivity sets a lone ImageView as its content, so it is child 0 of
        // android.R.id.content.
        Bitmap onScreen = ((BitmapDrawable) ((ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(picture.sameAs(onScreen));
    }

    @Test
    public void backFinishesTheEditor() {
        click(R.id.btn_back);
        assertTrue(editor.isFinishing());
    }
}
