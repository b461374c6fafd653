/*
 * Lists the file names in the assets folder "effects" once, in the constructor, and shows one
 * thumbnail per name. Each bind decodes that asset again. A tap gives the decoded bitmap to
 * EditPhotoActivity's static frame image, which replaces whatever overlay that image showed
 * before.
 */
package com.briledor.mencamera.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briledor.mencamera.EditPhotoActivity;
import com.briledor.mencamera.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The effect strip: the overlays of assets/effects; a tap lays one over the photo.
 */
public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final AssetManager assets;
    /**
     * Starting with an empty array means a failed listing leaves a strip with no items, since
     * getItemCount reads its length.
     */
    String[] names = new String[0];

    public EffectAdapter(Context context) {
        assets = context.getAssets();
        try {
            names = assets.list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // assets.list returns names relative to the folder, so the "effects/" prefix is needed
            // to open them. If opening or reading fails, the row is left with whatever image and
            // click action it already had.
            InputStream stream = assets.open("effects/" + names[position]);
            final Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditPhotoActivity.frameImage.setImageBitmap(bitmap);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
