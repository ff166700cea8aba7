/*
 * Lists the image files in FinalClass.BackgroundPath as a two-column grid, newest first, and lets
 * the user pick one or add a new one. Tapping a tile asks for confirmation and then stores that
 * file's path under "bg" in the "PhotoFrame" preferences. The add button starts an image pick, and
 * onActivityResult chains the picked image into a square crop. When the crop succeeds, the bitmap
 * from Tools.getCustomBgThumbnail is saved as a new file in the background directory, the grid is
 * rebuilt and "boxchange" is set to "true".
 */
package com.daltedor.photo3dcubeVideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.daltedor.Utils.RecyclerItemClickListener;
import com.daltedor.photo3dcubeVideo.adapter.MultiSelectAdapter;
import com.daltedor.photo3dcubeVideo.video.CreateVideo;
import com.wellafen.learnopengles.android.util.Tools;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Background_Activity extends Activity {

    private Activity context;
    /**
     * The adapter and the tap handler share this one list instance, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<GT_BackGround> background_list = new ArrayList<>();
    private MultiSelectAdapter multiSelectAdapter;
    private SharedPreferences mSharedPreferences;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        // FrameActivity opens the same preference file, and both activities write the "boxchange"
        // key in it.
        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);
        AdClass.showBanner(context, R.id.advertise);
        AdClass.showInterstitial();


        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ImageView addButton = findViewById(R.id.img_add);
        ImageView backButton = findViewById(R.id.img_back);
        set_array();

        multiSelectAdapter = new MultiSelectAdapter(this, background_list);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(multiSelectAdapter);
        // The tapped position indexes background_list directly, so background_list must stay in the
        // order the adapter shows.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> onclick(background_list.get(position).getBack_img())));

        findViewById(R.id.btn_set_wallpaper).setOnClickListener(v -> openCreateVideo(context));

        addButton.setOnClickListener(view -> Crop.pickImage(Background_Activity.this));

        backButton.setOnClickListener(view -> onBackPressed());
    }

    private void openCreateVideo(Activity activity) {
        Intent intent = new Intent(activity, CreateVideo.class);
        startActivity(intent);
    }

    /**
     * Clearing first stops repeated calls, such as the one in setPhoto, from appending duplicate
     * entries.
     */
    private void set_array() {
        background_list.clear();
        getFile();
    }

    /**
     * When the directory is missing or cannot be listed, listFiles returns null and the list stays
     * empty. Any other exception is printed and swallowed, which leaves whatever was added so far.
     */
    private void getFile() {
        try {
            String path = FinalClass.BackgroundPath;
            File[] listFile = new File(FinalClass.BackgroundPath).listFiles();
            // Newest files first
            if (listFile != null && listFile.length > 1) {
                // Labels follow the sorted position. For example, files modified at times 100, 300
                // and 200 are ordered 300, 200, 100, so "Background 1" is the file from time 300.
                Arrays.sort(listFile, (object1, object2) -> Long.compare(object2.lastModified(), object1.lastModified()));
            }
            if (listFile != null)
                for (int i = 0; i < listFile.length; i++) {
                    // The stored string is the full path that a tap later saves under "bg".
                    background_list.add(new GT_BackGround("Background " + (i + 1), path + "/" + listFile[i].getName()));
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // The picked image's URI is cropped to a fixed file in the app's private files directory,
        // so each new crop overwrites the previous one.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            if (result != null) {
                final File dir_final = new File(this.getFilesDir(), "koipond_custom_bg.png");
                Uri destination = Uri.fromFile(dir_final);
                Crop.of(result.getData(), destination).asSquare().start(Background_Activity.this);
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop result Intent is not read here, because the bitmap comes from Tools. If
            // that bitmap is null nothing is saved, but "boxchange" is still set to "true".
            final Bitmap mBitmap = Tools.getCustomBgThumbnail(getApplicationContext());
            if (mBitmap != null) {
                setPhoto(mBitmap);
            }
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("boxchange", "true");
            editor.apply();
        }
    }

    private void setPhoto(Bitmap bitmap) {
        File dir_final = new File(FinalClass.BackgroundPath);
        // A millisecond timestamp keeps each added image's name distinct, and the newest-first
        // sort then places it at the top of the grid.
        String uniqueFileName = "back" + System.currentTimeMillis() + ".jpg";

        Tools.SaveImageToSdCard(context, dir_final, bitmap, uniqueFileName);
        set_array();
        // The list was mutated in place, so the adapter must be told to redraw.
        multiSelectAdapter.notifyDataSetChanged();
    }

    private void onclick(final String path) {

        new AlertDialog.Builder(context).setTitle(getString(R.string.set_background))
                .setMessage(getString(R.string.do_you_want))
                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {


                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    // Only the path is recorded here; nothing in this class applies the background
                    // itself.
                    editor.putString("bg", path);
                    editor.apply();


                    Toast.makeText(Background_Activity.this, "Background is set", Toast.LENGTH_LONG).show();
                }).setNegativeButton("Cancel", null).show();
    }
}
