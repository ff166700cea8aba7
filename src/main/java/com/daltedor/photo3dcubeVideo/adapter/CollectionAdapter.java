package com.daltedor.photo3dcubeVideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.daltedor.photo3dcubeVideo.GT_BackGround;
import com.daltedor.photo3dcubeVideo.VideoScreenActivity;

import java.util.ArrayList;

/**
 * The Collection grid of made videos: the Backgrounds grid's items, showing each video's thumbnail
 * and its name; a tap plays the video.
 */
public class CollectionAdapter extends MultiSelectAdapter {

    public CollectionAdapter(Context context, ArrayList<GT_BackGround> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String path = list.get(position).getBack_img();
        holder.img.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        holder.name.setText(list.get(position).getBack_name());
        holder.itemView.setOnClickListener(view ->
                context.startActivity(new Intent(context, VideoScreenActivity.class).putExtra("filepath", path)));
    }
}
