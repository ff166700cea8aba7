/*
 * Shows the start screen. It loads an interstitial ad, runs the permission check and publishes a
 * fixed list of six promoted entries to the database node "MoreApp". Tapping the start image opens
 * MainActivity.
 */
package com.daltedor.photo3dcubeVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.daltedor.Utils.AdClass;
import com.daltedor.photo3dcubeVideo.adapter.MoreItem;
import com.wellafen.learnopengles.android.util.Tools;

import java.util.ArrayList;

public class SplashActivity extends Activity
{
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView startImage = findViewById(R.id.img_start);
        context = this;
        AdClass.loadInterstitial(context);
        createmore();
        // finish() removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        startImage.setOnClickListener(view -> {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
        });

        // The result is ignored here; the start image works whether or not permission was granted.
        Tools.Check_permission(this);
    }



    /**
     * Runs on every creation of the splash, rewriting the same six entries in the database.
     */
    private void createmore() {
        ArrayList<MoreItem> arrayList = new ArrayList<MoreItem>();
        arrayList.clear();
        arrayList.add(new MoreItem("Photo Cube Live Wallpaper", getString(R.string.url_photo_cube), "https://play.google.com/store/apps/details?id=com.example.photocube"));
        arrayList.add(new MoreItem("Photo Cube Create Video", getString(R.string.url_photo_cube_create_video), "https://play.google.com/store/apps/details?id=com.example.photocubevideo"));
        arrayList.add(new MoreItem("3D HD Wallpaper", getString(R.string.url_hdwallpaper), "https://play.google.com/store/apps/details?id=com.example.backgroundhd"));
        arrayList.add(new MoreItem("Mens Fashion", getString(R.string.url_mensfastion), "https://play.google.com/store/apps/details?id=com.example.mensfashion"));
        arrayList.add(new MoreItem("Rakshabandhan Photo Frame", getString(R.string.url_rakshabandhan), "https://play.google.com/store/apps/details?id=com.example.rakhiphotoframe"));
        arrayList.add(new MoreItem("Romantic Wallpaper", getString(R.string.url_romantic), "https://play.google.com/store/apps/details?id=com.example.romanticwallpaper"));
        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
        DatabaseReference myRef = mDatabase.getReference("MoreApp");

        for (int i = 0; i < arrayList.size(); i++) {
            // each item is kept under its index, so a run replaces the six children
            // instead of appending to them.
            myRef.child(String.valueOf(i)).setValue(arrayList.get(i));
            // Logged as soon as the write is issued; setValue completes asynchronously, so this
            // does not confirm the write succeeded.
            Log.e("category", "success");
        }
    }
}
