package com.daltedor.photo3dcubeVideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.photo3dcubeVideo.GT_BackGround;
import com.daltedor.photo3dcubeVideo.R;
import com.daltedor.photo3dcubeVideo.VideoScreenActivity;

import java.util.ArrayList;

/**
 * The Collection grid of made videos: each item shows the video's thumbnail and its name; a tap
 * plays the video.
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<GT_BackGround> list;

    public CollectionAdapter(Context context, ArrayList<GT_BackGround> list) {
        this.context = context;
        this.list = list;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;

        MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.txt_name);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String path = list.get(position).getBack_img();
        holder.img.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        holder.name.setText(list.get(position).getBack_name());
        holder.itemView.setOnClickListener(view ->
                context.startActivity(new Intent(context, VideoScreenActivity.class).putExtra("filepath", path)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
