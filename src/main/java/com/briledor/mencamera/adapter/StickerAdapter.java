/*
 * Shows a list of bitmaps, given by the editing activity, as a strip of thumbnails. A tap builds a
 * new EditableSticker from the tapped bitmap and gives it a StickerEventListener bound to the
 * activity and that sticker. The sticker is added as the topmost child of the shared canvas layout
 * and selected through EditPhotoActivity.selectSticker.
 */
package com.briledor.mencamera.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briledor.mencamera.EditPhotoActivity;
import com.briledor.mencamera.R;
import com.briledor.mencamera.StickerEventListener;
import com.briledor.mencamera.sticker.EditableSticker;

import java.util.List;

/**
 * The sticker strip: a tap on a thumbnail puts that sticker on the canvas, in edit mode.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final EditPhotoActivity activity;
    final List<Bitmap> bitmaps;

    public StickerAdapter(EditPhotoActivity activity, List<Bitmap> bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Bitmap bitmap = bitmaps.get(position);
        ((ImageView) holder.itemView).setImageBitmap(bitmap);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap makes a separate sticker, so tapping the same thumbnail twice puts two
                // stickers on the canvas; both share the one bitmap.
                EditableSticker sticker = new EditableSticker(activity, bitmap);
                sticker.setListener(new StickerEventListener(activity, sticker));
                EditPhotoActivity.canvasLayout.addView(sticker);
                EditPhotoActivity.selectSticker(sticker);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
