/*
 * Reads the File passed as extra "image", decodes it to a bitmap and shows it in one ImageView
 * that fills the screen.
 */
package com.briledor.mencamera;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture, a File passed as extra "image".
 */
public class SaveImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = (File) getIntent().getSerializableExtra("image");
        // The view is built in code, not inflated, so it is the only child of the content view;
        // the save test reads it there.
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        setContentView(imageView);
    }
}
