package com.briledor.mencamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The start: asks for a photo and opens the editing screen with the one picked.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The picked photo, which EditPhotoActivity shows.
     */
    public static Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick opens nothing.
        if (resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            startActivity(new Intent(this, EditPhotoActivity.class));
        }
    }
}
