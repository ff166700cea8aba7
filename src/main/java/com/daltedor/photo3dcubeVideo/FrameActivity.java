/*
 * Lets the user choose one of twelve frame overlays, or none, for six face images named box1.jpg
 * to box6.jpg. Tools.set_array supplies the frames, and onCreate restores the last choice from
 * "selectedFrame" in the "PhotoFrame" preferences into the preview. Each choice reads all six
 * originals from FinalClass.PhotoPath, combines each with the frame bitmap, or keeps it plain for
 * none, and writes the results into FinalClass.PhotoFramePath. It then records "boxchange" and the
 * one-based selection.
 */
package com.daltedor.photo3dcubeVideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.daltedor.photo3dcubeVideo.video.CreateVideo;
import com.wellafen.learnopengles.android.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class FrameActivity extends AppCompatActivity {

    private ImageView ic_frame;
    /**
     * The output directory for the framed face images; the source images are always read from
     * FinalClass.PhotoPath instead.
     */
    private File dir_final;
    private Activity context;
    private SharedPreferences mSharedPreferences;
    /**
     * Must hold at least twelve entries, because indices 0 to 11 are read both when restoring and
     * on selection.
     */
    private ArrayList<GT_Frame> frameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frame);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        AdClass.showBanner(context, R.id.advertise);
        AdClass.showInterstitial();

        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);
        dir_final = new File(FinalClass.PhotoFramePath);

        // This must run before the restore below, because ic_frame is assigned here.
        IdFinder();

        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());

        // The initial empty list is replaced by the one Tools builds.
        frameList = Tools.set_array();

        // The stored value is one-based: "1" shows frameList index 0 and "12" shows index 11.
        // "None" stores "102", which matches no branch and clears the frame. The default "1" shows
        // the first frame before any choice is made.
        if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("1")) {
            ic_frame.setImageResource(frameList.get(0).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("2")) {
            ic_frame.setImageResource(frameList.get(1).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("3")) {
            ic_frame.setImageResource(frameList.get(2).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("4")) {
            ic_frame.setImageResource(frameList.get(3).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("5")) {
            ic_frame.setImageResource(frameList.get(4).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("6")) {
            ic_frame.setImageResource(frameList.get(5).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("7")) {
            ic_frame.setImageResource(frameList.get(6).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("8")) {
            ic_frame.setImageResource(frameList.get(7).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("9")) {
            ic_frame.setImageResource(frameList.get(8).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("10")) {
            ic_frame.setImageResource(frameList.get(9).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("11")) {
            ic_frame.setImageResource(frameList.get(10).getBack_img());
        } else if (Objects.requireNonNull(mSharedPreferences.getString("selectedFrame", "1")).equals("12")) {
            ic_frame.setImageResource(frameList.get(11).getBack_img());
        } else {
            // Reached for "102" and for any other unexpected stored value.
            ic_frame.setImageDrawable(null);
        }
    }

    /**
     * Binds the preview ImageView and wires the twelve frame buttons, the none button and the
     * button that opens CreateVideo.
     */
    private void IdFinder() {
        ic_frame = findViewById(R.id.ic_frame);

        ImageView frame1 = findViewById(R.id.frame1);
        ImageView frame2 = findViewById(R.id.frame2);
        ImageView frame3 = findViewById(R.id.frame3);
        ImageView frame4 = findViewById(R.id.frame4);
        ImageView frame5 = findViewById(R.id.frame5);
        ImageView frame6 = findViewById(R.id.frame6);
        ImageView frame7 = findViewById(R.id.frame7);
        ImageView frame8 = findViewById(R.id.frame8);
        ImageView frame9 = findViewById(R.id.frame9);
        ImageView frame10 = findViewById(R.id.frame10);
        ImageView frame11 = findViewById(R.id.frame11);
        ImageView frame12 = findViewById(R.id.frame12);

        Button btnNone = findViewById(R.id.btn_none);
        Button btnSetWallpaper = findViewById(R.id.btn_set_wallpaper);

        // Each button passes a zero-based index into frameList, so frame1 is index 0 and frame12 is
        // index 11.
        frame1.setOnClickListener(view -> onclick(0));

        frame2.setOnClickListener(view -> onclick(1));

        frame3.setOnClickListener(view -> onclick(2));

        frame4.setOnClickListener(view -> onclick(3));

        frame5.setOnClickListener(view -> onclick(4));

        frame6.setOnClickListener(view -> onclick(5));

        frame7.setOnClickListener(view -> onclick(6));

        frame8.setOnClickListener(view -> onclick(7));

        frame9.setOnClickListener(view -> onclick(8));

        frame10.setOnClickListener(view -> onclick(9));

        frame11.setOnClickListener(view -> onclick(10));

        frame12.setOnClickListener(view -> onclick(11));

        // 101 means "no frame"
        btnNone.setOnClickListener(view -> onclick(101));

        btnSetWallpaper.setOnClickListener(view -> openCreateVideo(context));
    }

    private void openCreateVideo(Activity activity) {
        Intent intent = new Intent(activity, CreateVideo.class);
        startActivity(intent);
    }

    /**
     * Takes a zero-based frame index from 0 to 11, or 101 for no frame. The six decode-and-save
     * steps run one after another, and the preferences are written only after they return.
     */
    private void onclick(final int event) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (event == 101) {
            ic_frame.setImageDrawable(null);

            // Each original is decoded and saved under the same name in dir_final, which leaves
            // the output faces unframed.
            Tools.SaveImageToSdCard(context, dir_final, BitmapFactory.decodeFile(FinalClass.PhotoPath + "box1.jpg"), "box1.jpg");
            Tools.SaveImageToSdCard(context, dir_final, BitmapFactory.decodeFile(FinalClass.PhotoPath + "box2.jpg"), "box2.jpg");
            Tools.SaveImageToSdCard(context, dir_final, BitmapFactory.decodeFile(FinalClass.PhotoPath + "box3.jpg"), "box3.jpg");
            Tools.SaveImageToSdCard(context, dir_final, BitmapFactory.decodeFile(FinalClass.PhotoPath + "box4.jpg"), "box4.jpg");
            Tools.SaveImageToSdCard(context, dir_final, BitmapFactory.decodeFile(FinalClass.PhotoPath + "box5.jpg"), "box5.jpg");
            Tools.SaveImageToSdCard(context, dir_final, BitmapFactory.decodeFile(FinalClass.PhotoPath + "box6.jpg"), "box6.jpg");
        } else {
            ic_frame.setImageResource(frameList.get(event).getBack_img());

            // The drawable resource id is loaded into a bitmap by Tools.getBitmap again for each
            // of the six faces.
            int myResId = frameList.get(event).getBack_img();

            // The face photo is passed first and the frame bitmap second, and the combined result
            // overwrites that face's file in dir_final.
            Tools.SaveImageToSdCard(context, dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PhotoPath + "box1.jpg"), Tools.getBitmap(context, myResId)), "box1.jpg");
            Tools.SaveImageToSdCard(context, dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PhotoPath + "box2.jpg"), Tools.getBitmap(context, myResId)), "box2.jpg");
            Tools.SaveImageToSdCard(context, dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PhotoPath + "box3.jpg"), Tools.getBitmap(context, myResId)), "box3.jpg");
            Tools.SaveImageToSdCard(context, dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PhotoPath + "box4.jpg"), Tools.getBitmap(context, myResId)), "box4.jpg");
            Tools.SaveImageToSdCard(context, dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PhotoPath + "box5.jpg"), Tools.getBitmap(context, myResId)), "box5.jpg");
            Tools.SaveImageToSdCard(context, dir_final, Tools.combineImages(BitmapFactory.decodeFile(FinalClass.PhotoPath + "box6.jpg"), Tools.getBitmap(context, myResId)), "box6.jpg");
        }
        // This is the same flag Background_Activity sets after a new background is cropped.
        editor.putString("boxchange", "true");

        // For example, index 4 stores "5", which onCreate maps back to frameList index 4 on the
        // next start.
        editor.putString("selectedFrame", "" + (event + 1));

        editor.apply();
    }
}
