/*
 * Runs the live wallpaper's engine under Robolectric with no real surface: it sizes the engine to
 * 320x640, draws one frame onto a bitmap, steps the animation once and feeds it a touch.
 */
package com.wellafen.recycleadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Test
    public void engineDrawsBackgroundAndSparklesAndMovesOneToATouch() {
        WallpaperActivity service = Robolectric.setupService(WallpaperActivity.class);
        WallpaperActivity.CubeEngine engine = (WallpaperActivity.CubeEngine) service.onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 640);
        // A 320x640 surface yields 15 sparkle elements.
        assertEquals(15, engine.elements.size());

        Bitmap frame = Bitmap.createBitmap(320, 640, Bitmap.Config.ARGB_8888);
        engine.drawAll(new Canvas(frame));
        // bg1 is a plain #283593 picture; the sparkles are amber (#FFC107) discs over it.
        assertEquals(Color.rgb(0x28, 0x35, 0x93), frame.getPixel(319, 0) | 0xFF000000);
        int sparkle = 0;
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 640; y++) {
                // The background's red is 0x28 and amber's is 0xFF, so a red channel above 0x80
                // marks a sparkle pixel.
                sparkle += Color.red(frame.getPixel(x, y)) > 0x80 ? 1 : 0;
            }
        }
        assertTrue(sparkle > 0);

        Elements first = engine.elements.get(0);
        float scale = first.scale;
        int alpha = first.alpha;
        engine.update();
        // One update must change both the scale and the alpha of the first element.
        assertNotEquals(scale, first.scale, 0.001f);
        assertNotEquals(alpha, first.alpha);

        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 123, 456, 0));
        engine.drawTouchPoint();
        int moved = 0;
        for (Elements element : engine.elements) {
            moved += element.x == 123 && element.y == 456 && element.scale == 1 ? 1 : 0;
        }
        // After the touch is drawn, exactly one element sits at the touch point with scale 1.
        assertEquals(1, moved);
    }
}
