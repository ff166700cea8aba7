/*
 * Checks the video that the CreateVideo activity renders from photos placed on disk by decoding
 * its first frame with JCodec. setUp writes six red 64x64 JPEG faces and a blue background and
 * stores the background's path under the bg preference. makeVideo then runs the activity, follows
 * its intent to the player and returns the frame in RGB. near and cubePixels sample that frame to
 * tell background from cube.
 */
package com.daltedor.photo3dcubeVideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.daltedor.Utils.FinalClass;
import com.daltedor.photo3dcubeVideo.AppTestBase;
import com.daltedor.photo3dcubeVideo.VideoScreenActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class CreateVideoTest extends AppTestBase {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = app.getSharedPreferences("PhotoFrame", Context.MODE_PRIVATE);
        for (int i = 1; i <= 6; i++) {
            // Every face is the same red, so the centre must read red whichever face is in front.
            save(Color.RED, FinalClass.PhotoFramePath + "box" + i + ".jpg");
        }
        String bg = FinalClass.BackgroundPath + "/test_bg.jpg";
        save(Color.BLUE, bg);
        prefs.edit().putString("bg", bg).commit();
    }

    private void save(int color, String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Starts CreateVideo as the app does and returns the first frame of its video, in RGB. */
    private Picture makeVideo() throws Exception {
        CreateVideo activity = Robolectric.buildActivity(CreateVideo.class).setup().get();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The output path comes from the intent's filepath extra and must sit in CollectionPath,
        // named video followed by digits and .mp4.
        File file = new File(next.getStringExtra("filepath"));
        assertTrue(file.getParent().equals(new File(FinalClass.CollectionPath).getPath())
                && file.getName().matches("video\\d+\\.mp4"));
        // getNativeFrame decodes the first frame in the stream's own colour space, so it is
        // converted to packed RGB before sampling.
        Picture yuv = FrameGrab.createFrameGrab(NIOUtils.readableChannel(file)).getNativeFrame();
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
        return rgb;
    }

    private static boolean near(Picture p, int x, int y, int color) {
        byte[] d = p.getPlaneData(0);
        // Plane 0 of an RGB picture holds three bytes per pixel, row by row; for width 100, pixel
        // (2, 1) starts at (1*100+2)*3 = 306.
        int i = (y * p.getWidth() + x) * 3;
        // JCodec stores samples as signed bytes shifted down by 128, so adding 128 gives 0 to 255;
        // the tolerance of 60 allows for JPEG and video compression shifting colours.
        return Math.abs(d[i] + 128 - Color.red(color)) < 60 && Math.abs(d[i + 1] + 128 - Color.green(color)) < 60
                && Math.abs(d[i + 2] + 128 - Color.blue(color)) < 60;
    }

    private static int cubePixels(Picture p) {
        int count = 0;
        for (int y = 0; y < p.getHeight(); y++) {
            for (int x = 0; x < p.getWidth(); x++) {
                // Any pixel not close to the blue background counts as cube.
                if (!near(p, x, y, Color.BLUE)) count++;
            }
        }
        return count;
    }

    @Test
    public void makesVideoWithBackgroundAndFaces() throws Exception {
        Picture frame = makeVideo();
        // Corner (8, 8) must show background and the centre a face.
        assertTrue("background in corner", near(frame, 8, 8, Color.BLUE));
        assertTrue("face at centre", near(frame, frame.getWidth() / 2, frame.getHeight() / 2, Color.RED));
    }

    @Test
    public void smallCubeIsSmallerThanMedium() throws Exception {
        prefs.edit().putString("pref_Size", "small").commit();
        int small = cubePixels(makeVideo());
        prefs.edit().putString("pref_Size", "medium").commit();
        int medium = cubePixels(makeVideo());
        // Small must cover some pixels and under two thirds of medium: with small at 1000, medium
        // must exceed 1500; integer division rounds small*3/2 down.
        assertTrue(small + " vs " + medium, small > 0 && small * 3 / 2 < medium);
    }
}
