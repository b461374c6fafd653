/*
 * Takes a text from the edit field. On Done, an empty text gets a toast and the screen stays open.
 * Any other text becomes a text sticker, built with the shared canvas's context and added as that
 * canvas's topmost child; the sticker is selected, and the screen closes.
 */
package com.briledor.mencamera.TextSticker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.briledor.mencamera.EditPhotoActivity;
import com.briledor.mencamera.R;

/**
 * Takes a text and puts it on the editing screen's canvas as a text sticker, in edit mode.
 */
public class TextActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText editText = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, "Type a text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditableTextSticker sticker = new EditableTextSticker(EditPhotoActivity.canvasLayout.getContext(), text);
                EditPhotoActivity.canvasLayout.addView(sticker);
                // Calling the listener method directly clears edit mode on the text sticker
                // selected before, then puts this one in edit mode.
                sticker.onStickerSelected(sticker);
                finish();
            }
        });
    }
}
