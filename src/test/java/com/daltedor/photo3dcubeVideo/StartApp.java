package com.daltedor.photo3dcubeVideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the launcher activity that the manifest names, taps its
 * start image and saves what the splash and the main screen show as target/splash.png and
 * target/main.png.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        save(splash, "target/splash.png");
        splash.findViewById(R.id.img_start).performClick();
        save(open(splash), "target/main.png");
    }

    private static void save(Activity activity, String path) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
