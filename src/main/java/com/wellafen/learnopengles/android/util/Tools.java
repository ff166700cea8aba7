/*
 * Static helpers used across the app's screens: a storage-permission check, a share action for the
 * app's store link, and bitmap work for the photo frames, namely reading and writing image files,
 * listing the twelve bundled frame drawables and drawing a frame over a photo. None of them keeps
 * state between calls.
 */
package com.wellafen.learnopengles.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;

import com.daltedor.photo3dcubeVideo.GT_Frame;
import com.daltedor.photo3dcubeVideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Tools {

    /**
     * True when storage read and write are granted. Otherwise both are asked for with request
     * code 1001, which MainActivity.onRequestPermissionsResult answers, and false is returned.
     */
    public static boolean Check_permission(Activity activity) {
        // Below API level M, permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Both must be granted; if only one is, both are requested again.
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        return false;
    }

    public static void ShareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The link carries this app's package name, so it points at the installed app's own store
        // page.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share App"));
    }

    /**
     * The picture that the crop step wrote, or null when there is none.
     */
    public static Bitmap getCustomBgThumbnail(Context context) {
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), "koipond_custom_bg.png").getAbsolutePath());
    }

    /**
     * Writes the bitmap as a JPEG to dir/name, replacing a file of that name.
     */
    public static void SaveImageToSdCard(Context context, File dir, Bitmap bitmap, String name) {
        // The folder is created first, so the first save into a new folder can open its file.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // Failures are only logged, so callers cannot tell a saved file from a missing one.
            e.printStackTrace();
        }
    }

    public static ArrayList<GT_Frame> set_array() {
        int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
                R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
                R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12};
        ArrayList<GT_Frame> list = new ArrayList<>();
        for (int i = 0; i < frames.length; i++) {
            // Names count from 1, so frames[0] becomes "Frame 1" and frames[11] "Frame 12".
            list.add(new GT_Frame("Frame " + (i + 1), frames[i]));
        }
        return list;
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * A new bitmap of the photo's size: the photo with the frame stretched over it.
     */
    public static Bitmap combineImages(Bitmap photo, Bitmap frame) {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, 0, 0, null);
        // A null source rect with a destination rect scales the whole frame to the photo's size,
        // so a 100×60 frame over a 400×300 photo is stretched four times across and five times
        // down.
        canvas.drawBitmap(frame, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), null);
        return result;
    }
}
