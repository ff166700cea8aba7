/*
 * Shows the files in FinalClass.CollectionPath as a two-column grid, newest first, and shows the
 * "no video" text when none are found. The list is filled once in onCreate before the adapter is
 * built, and nothing here refreshes it afterwards.
 */
package com.daltedor.photo3dcubeVideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.daltedor.photo3dcubeVideo.adapter.CollectionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CollectionActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ArrayList<GT_BackGround> collection_list = new ArrayList<>();
    private CollectionAdapter collectionAdapter;
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        context = this;
        AdClass.showBanner(context, R.id.advertise);
        AdClass.showInterstitial();

        recyclerView = findViewById(R.id.recycler_view);

        set_array();

        // This check runs after set_array, so it reflects the directory scan just made.
        if (collection_list.size() == 0) {
            findViewById(R.id.txt_no_video).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txt_no_video).setVisibility(View.GONE);
        }

        collectionAdapter = new CollectionAdapter(this, collection_list);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(collectionAdapter);
    }

    private void set_array() {
        collection_list.clear();
        getFile();
    }

    /**
     * If the directory cannot be listed, the resulting exception is caught and printed, the list
     * stays empty and the empty-state text is shown.
     */
    void getFile() {
        try {
            String path = FinalClass.CollectionPath;
            File[] listFile = new File(FinalClass.CollectionPath).listFiles();
            // Newest files first
            if (listFile.length > 1) {
                Arrays.sort(listFile, (object1, object2) -> Long.compare(object2.lastModified(), object1.lastModified()));
            }
            for (int i = 0; i < listFile.length; i++) {
                // Every entry is labelled "Background n" by its sorted position, so entry 1 is the
                // most recently modified file.
                collection_list.add(new GT_BackGround("Background " + (i + 1), path + "/" + listFile[i].getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
