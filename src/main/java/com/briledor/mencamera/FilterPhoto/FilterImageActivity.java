package com.briledor.mencamera.FilterPhoto;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.briledor.mencamera.EditPhotoActivity;
import com.briledor.mencamera.R;

/**
 * Shows the photo of the editing screen under each colour filter; a tap on one applies it to
 * that photo and returns.
 */
public class FilterImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_image);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.85f, 0.65f, 1f);
        sepia.preConcat(grey);
        // Original is the identity, which also replaces a filter applied before.
        showFilter(R.id.iv_original, new ColorMatrix());
        showFilter(R.id.iv_grey, grey);
        showFilter(R.id.iv_sepia, sepia);
    }

    private void showFilter(int id, ColorMatrix matrix) {
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        ImageView preview = findViewById(id);
        preview.setImageDrawable(EditPhotoActivity.photoImage.getDrawable().getConstantState().newDrawable());
        preview.setColorFilter(filter);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditPhotoActivity.photoImage.setColorFilter(filter);
                finish();
            }
        });
    }
}
