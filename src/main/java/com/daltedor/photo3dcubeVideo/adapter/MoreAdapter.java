/*
 * Binds the More grid's MoreItem entries to cells inflated from item_more: each bind sets the name
 * at once, clears the old icon and starts a background thread that downloads and decodes the icon,
 * then hands the bitmap back to the view's own thread. The image link stored as the view's tag
 * ties each download to the bind that started it, and taps go to the caller's listener by
 * position.
 */
package com.daltedor.photo3dcubeVideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.photo3dcubeVideo.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The More grid: each item shows the app's name and its icon, fetched off the main thread; an icon
 * that can't be fetched leaves the name alone. A tap reports the position.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MyViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<MoreItem> list;
    private final OnItemClickListener listener;

    public MoreAdapter(Context context, ArrayList<MoreItem> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.img);
            name = view.findViewById(R.id.txt_name);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MoreItem item = list.get(position);
        holder.name.setText(item.getApp_name());
        holder.icon.setImageDrawable(null);
        // The tag keeps a late icon off a view that was rebound to another item meanwhile.
        holder.icon.setTag(item.getImage_url());
        // Each bind starts a new thread, so rebinding a view while a download runs can leave two
        // downloads for it; the tag check decides which result is shown.
        new Thread(() -> {
            try (InputStream in = new URL(item.getImage_url()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // post runs the setter on the view's UI thread, where views may be changed.
                holder.icon.post(() -> {
                    if (item.getImage_url().equals(holder.icon.getTag())) {
                        holder.icon.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // A failure to open, read or parse the link is only logged, and the icon stays
                // empty.
                e.printStackTrace();
            }
        }).start();
        // The position is read when the tap happens, not at bind time, so it follows items moved
        // since.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
