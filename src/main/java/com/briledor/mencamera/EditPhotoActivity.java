/*
 * Lets the user decorate a photo with sticker images read from asset folders, then flattens the
 * result into a PNG file. onCreate builds the screen, decodes eight asset folders into bitmap
 * lists and shows one list at a time in a horizontal sticker strip. Each category button swaps in
 * a new adapter over its list. Saving takes stickers out of edit mode, renders the layout to a
 * file and opens SaveImageActivity, either at once or after a loaded interstitial ad closes. The
 * static fields hold the views and the selected sticker of the most recently created instance, and
 * StickerEventListener reads and changes them.
 */
package com.briledor.mencamera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.briledor.mencamera.FilterPhoto.FilterImageActivity;
import com.briledor.mencamera.TextSticker.EditableTextSticker;
import com.briledor.mencamera.TextSticker.TextActivity;
import com.briledor.mencamera.adapter.EffectAdapter;
import com.briledor.mencamera.adapter.StickerAdapter;
import com.briledor.mencamera.sticker.EditableSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditPhotoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The sticker in edit mode. selectSticker and StickerEventListener switch the old one off
     * before storing a new one, so at most one of them is in edit mode through those paths.
     */
    public static EditableSticker selectedSticker;
    public static EditableTextSticker selectedTextSticker;
    public static ImageView frameImage;
    /**
     * Replaced on every save attempt by the bitmap rendered in writeCanvasToFile, even when the
     * file write that follows fails.
     */
    public static Bitmap savedBitmap;
    public static ImageView photoImage;
    ImageView backButton;
    ImageView effectButton;
    ImageView effectImage;
    /**
     * Static so that StickerEventListener can remove a sticker view from this layout without
     * holding the activity.
     */
    public static FrameLayout canvasLayout;
    ImageView filterButton;
    ImageView flipButton;
    ImageView saveButton;
    ImageView textButton;
    ImageView rotateButton;
    ImageView hairButton;
    ImageView mustacheButton;
    ImageView glassesButton;

    ImageView bodyButton;
    ImageView capButton;
    ImageView chestButton;
    ImageView sparkleButton;
    ImageView tattooButton;
    /**
     * Written by the save click and read later in onAdClosed, so the ad path and the direct path
     * both pass the file from the latest save.
     */
    File savedFile;
    RecyclerView stickerList;
    RecyclerView effectList;
    StickerAdapter stickerAdapter;
    /**
     * Running total in degrees that grows by 90 per tap and is never wrapped: after five taps it
     * is 450, which View.setRotation draws the same as 90.
     */
    int rotation = 0;
    /**
     * Whether photoImage is mirrored horizontally. Each flip tap toggles it.
     */
    boolean flipped = false;

    /**
     * Each list is reassigned in onCreate to the decoded contents of one asset folder.
     */
    List<Bitmap> bodyBitmaps = new ArrayList<>();
    List<Bitmap> capBitmaps = new ArrayList<>();
    List<Bitmap> chestBitmaps = new ArrayList<>();
    List<Bitmap> glassesBitmaps = new ArrayList<>();
    List<Bitmap> hairBitmaps = new ArrayList<>();
    List<Bitmap> mustacheBitmaps = new ArrayList<>();
    List<Bitmap> sparkleBitmaps = new ArrayList<>();
    List<Bitmap> tattooBitmaps = new ArrayList<>();
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_photo);
        getDelegate().getSupportActionBar().hide();
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView1);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial3));
        // Loading starts here so that an ad may be ready by the time the user saves. isLoaded in
        // onClick decides whether it is shown.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public final void a() {
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public final void b() {
            }

            // Reloads the interstitial and moves on to the saved image.
            @Override
            public final void onAdClosed() {
                // A loaded interstitial can be shown only once, so a new one is requested here for
                // the next save.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(EditPhotoActivity.this, SaveImageActivity.class);
                // File is Serializable, so this uses the Serializable overload of putExtra.
                intent.putExtra("image", savedFile);
                startActivity(intent);
            }

            @Override
            public final void d() {
            }

            @Override
            public final void e() {
            }
        });
        photoImage = findViewById(R.id.imageview);
        // Shows the photo whose URI MainActivity holds in a static field.
        photoImage.setImageURI(MainActivity.imageUri);
        hairButton = findViewById(R.id.btn_ichair);
        mustacheButton = findViewById(R.id.btn_icmustache);
        glassesButton = findViewById(R.id.btn_icglasses);
        capButton = findViewById(R.id.btn_iccap);
        bodyButton = findViewById(R.id.btn_icbody);
        chestButton = findViewById(R.id.btn_icchest);
        tattooButton = findViewById(R.id.btn_ictattoo);
        sparkleButton = findViewById(R.id.btn_icsparkle);
        hairButton.setOnClickListener(this);
        mustacheButton.setOnClickListener(this);
        glassesButton.setOnClickListener(this);
        capButton.setOnClickListener(this);
        bodyButton.setOnClickListener(this);
        chestButton.setOnClickListener(this);
        tattooButton.setOnClickListener(this);
        sparkleButton.setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save);
        backButton = findViewById(R.id.btn_back);
        effectButton = findViewById(R.id.btn_effect);
        textButton = findViewById(R.id.btn_text);
        filterButton = findViewById(R.id.btn_filter);
        flipButton = findViewById(R.id.btn_flip);
        rotateButton = findViewById(R.id.btn_rotate);
        stickerList = findViewById(R.id.rv_stickers);
        effectList = findViewById(R.id.rv_filter);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        frameImage = findViewById(R.id.iv_frame);
        effectImage = findViewById(R.id.iv_effect);
        canvasLayout = findViewById(R.id.fl_canvas);
        // All eight categories are decoded once, here, so a later category tap only needs to swap
        // the adapter.
        this.bodyBitmaps = loadBitmaps("bodys");
        this.capBitmaps = loadBitmaps("caps");
        this.chestBitmaps = loadBitmaps("chests");
        this.glassesBitmaps = loadBitmaps("glasses");
        this.hairBitmaps = loadBitmaps("hairs");
        this.mustacheBitmaps = loadBitmaps("mustaches");
        this.sparkleBitmaps = loadBitmaps("sparkles");
        this.tattooBitmaps = loadBitmaps("tattoos");
        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.stickerList.setLayoutManager(stickerLayoutManager);
        // Hair is the category shown when the screen opens.
        this.stickerAdapter = new StickerAdapter(this, this.hairBitmaps);
        this.stickerList.setAdapter(stickerAdapter);

        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        EffectAdapter effectAdapter = new EffectAdapter(this);
        this.effectList.setLayoutManager(effectLayoutManager);
        this.effectList.setAdapter(effectAdapter);

        // A touch on the canvas takes every selected sticker out of edit mode. Returning false
        // leaves the touch unconsumed.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                if (selectedTextSticker != null) {
                    selectedTextSticker.setInEdit(false);
                }
                return false;
            }
        });
    }

    /**
     * Decodes every file in an asset folder, in the order AssetManager.list returns them. RGB_565
     * uses 2 bytes per pixel against 4 for ARGB_8888, so a 200x200 image takes 80,000 bytes
     * instead of 160,000, but any alpha is dropped. A file that can't be decoded adds a null
     * entry. An IOException from list or close goes to the outer catch, which returns the bitmaps
     * collected up to that point.
     */
    private List<Bitmap> loadBitmaps(String directory) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        AssetManager assetManager = getAssets();
        try {
            String[] fileNames = assetManager.list(directory);
            for (int i = 0; i < fileNames.length; i++) {
                InputStream stream = null;
                try {
                    stream = assetManager.open(directory + "/" + fileNames[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                bitmaps.add(bitmap);
                // A close that throws here skips the rest of the folder, because the outer catch
                // ends the loop.
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmaps;
    }

    /**
     * The old selection leaves edit mode before the new one enters it. The sticker passed in must
     * not be null, since setInEdit is called on it.
     */
    public static void selectSticker(EditableSticker sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Renders the layout with id fmbitmap, not canvasLayout, and returns the written file or null.
     */
    private File saveCanvas() {
        return writeCanvasToFile(this, findViewById(R.id.fmbitmap));
    }

    /**
     * Draws the layout at its current size into a bitmap and writes it to a named folder under the
     * public Pictures directory. Returns null when that folder can't be created or the write
     * fails. The layout must already be laid out, because a zero width or height makes
     * createBitmap throw IllegalArgumentException.
     */
    private File writeCanvasToFile(EditPhotoActivity activity, FrameLayout layout) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.save_folder_name));
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.i("TAG", "Can't create directory to save the image");
                return null;
            }
        }
        // The file name is the current time in milliseconds plus ".png". Two saves in the same
        // millisecond write to the same path, and FileOutputStream overwrites the earlier file.
        String filepath = file.getPath() + File.separator + System.currentTimeMillis() + ".png";
        File imageFile = new File(filepath);
        // ARGB_8888 keeps full colour and alpha in the output, unlike the RGB_565 used for sticker
        // thumbnails.
        Bitmap newBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Drawable bgDrawable = layout.getBackground();
        // With no background drawable, the bitmap is first filled with white, so areas the layout
        // leaves transparent come out white in the PNG.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        layout.draw(canvas);
        savedBitmap = newBitmap;
        try {
            // createNewFile returns false and does not throw if the file already exists, so the
            // write below goes ahead either way.
            imageFile.createNewFile();
            FileOutputStream out = new FileOutputStream(imageFile);
            // PNG is lossless, so Android ignores the quality value of 100 here.
            savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        String imgPath = imageFile.getAbsolutePath();
        try {
            // Adds the new file to the media store so that gallery apps can list it. A failure
            // here is only logged, and the file is still returned.
            MediaScannerConnection.scanFile(activity, new String[]{imgPath}, null, new MediaScanListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
        return imageFile;
    }

    /**
     * Back finishes the activity and text opens TextActivity. Each of the eight category buttons
     * hides the effect list, shows the sticker strip and installs a new adapter over that
     * category's bitmaps. The inner default switch handles rotate, flip, effect, filter and save.
     * Any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_back) {
            if (id != R.id.btn_text) {
                switch (id) {
                    case R.id.btn_icchest:

                        // The effect list and the sticker strip are never visible together: each
                        // category tap shows the strip, and the effect button does the reverse.
                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.chestBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    case R.id.btn_icglasses:

                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.glassesBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    case R.id.btn_icsparkle:

                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.sparkleBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    case R.id.btn_icmustache:

                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.mustacheBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    case R.id.btn_ictattoo:
                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.tattooBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    case R.id.btn_iccap:
                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.capBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    case R.id.btn_icbody:
                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.bodyBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    case R.id.btn_ichair:
                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.VISIBLE);
                        this.stickerAdapter = new StickerAdapter(this, this.hairBitmaps);
                        this.stickerList.setAdapter(stickerAdapter);
                        return;
                    default:
                        switch (view.getId()) {
                            case R.id.btn_rotate:
                                // Sets the new angle from the running total: 0 becomes 90, then
                                // 180, 270, 360 and so on. The rotation applies to the photo view
                                // alone, not to the stickers.
                                photoImage.setRotation(rotation + 90);
                                rotation += 90;
                                return;
                            case R.id.btn_flip:
                                if (!flipped) {
                                    // A scaleX of -1 mirrors the view around its pivot, and a
                                    // second tap restores 1.
                                    photoImage.setScaleX(-1.0f);
                                    flipped = true;
                                    return;
                                }
                                photoImage.setScaleX(1.0f);
                                flipped = false;
                                return;
                            case R.id.btn_effect:
                                effectList.setVisibility(View.VISIBLE);
                                stickerList.setVisibility(View.GONE);
                                return;
                            case R.id.btn_filter:
                                // Opens FilterImageActivity without extras, so that activity must
                                // find its image some other way.
                                Intent filterIntent = new Intent(EditPhotoActivity.this, FilterImageActivity.class);
                                startActivity(filterIntent);
                                return;
                            case R.id.btn_save:
                                // Both kinds of selected sticker leave edit mode before rendering,
                                // so the saved image shows them as they look out of edit mode.
                                if (selectedSticker != null) {
                                    selectedSticker.setInEdit(false);
                                }
                                if (selectedTextSticker != null) {
                                    selectedTextSticker.setInEdit(false);
                                }
                                SharedPreferences sp = getSharedPreferences("app_prefs", MODE_PRIVATE);
                                if (sp.getString("status", "").isEmpty()) {
                                    savedFile = saveCanvas();
                                } else {
                                    savedFile = saveCanvas();
                                }
                                // A null result means the folder could not be created or the PNG
                                // write failed. The user sees "Not saved" and no screen opens.
                                if (savedFile == null) {
                                    Toast.makeText(this, "Not saved", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
                                // When an ad is ready, SaveImageActivity opens from onAdClosed
                                // instead of here. Otherwise it opens at once with the same extra.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                    return;
                                }
                                Intent intent = new Intent(this, SaveImageActivity.class);
                                intent.putExtra("image", savedFile);
                                startActivity(intent);
                                return;
                            default:
                                return;
                        }
                }
            } else {
                Intent textIntent = new Intent(EditPhotoActivity.this, TextActivity.class);
                startActivity(textIntent);
            }
        } else {
            // Back closes the editor and returns to the previous activity on the stack.
            finish();
        }
    }
}
