/*
 * Binds the Backgrounds grid's GT_BackGround entries, each a file path and a name, to cells
 * inflated from item_background. Each picture is decoded in two passes, first only its size and
 * then a subsampled bitmap, so large photos do not fill memory. CollectionAdapter reuses the
 * holder and the package-visible fields and replaces only the binding.
 */
package com.daltedor.photo3dcubeVideo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.photo3dcubeVideo.GT_BackGround;
import com.daltedor.photo3dcubeVideo.R;

import java.util.ArrayList;

/**
 * The Backgrounds grid: each item shows its picture, decoded small, and its name. Taps are
 * handled by the activity's RecyclerItemClickListener.
 */
public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> {

    final Context context;
    final ArrayList<GT_BackGround> list;

    public MultiSelectAdapter(Context context, ArrayList<GT_BackGround> list) {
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
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String path = list.get(position).getBack_img();
        // Decoded at about 200 pixels across, enough for a grid cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; a missing or unreadable file leaves
        // outWidth at -1, so the sample size falls back to 1 and the second decode returns null,
        // leaving an empty cell.
        BitmapFactory.decodeFile(path, options);
        // For example, a photo 1000 pixels wide gives 5, which the decoder rounds down to the
        // power of two 4, yielding 250 pixels across.
        options.inSampleSize = Math.max(1, options.outWidth / 200);
        options.inJustDecodeBounds = false;
        holder.img.setImageBitmap(BitmapFactory.decodeFile(path, options));
        holder.name.setText(list.get(position).getBack_name());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
