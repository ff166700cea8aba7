package com.wellafen.recycleadapter;

import android.graphics.Bitmap;

/**
 * One sparkle of the live wallpaper: its bitmap, position, scale, rotation and alpha, and which
 * way scale and alpha are moving.
 */
public class Elements {
    public Bitmap bitmap;
    public int x;
    public int y;
    public float scale;
    public int rotate;
    public int alpha;
    public boolean scaleTag;
    public boolean alphaTag;

    public Elements(Bitmap bitmap, int x, int y, float scale, int rotate, int alpha) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
        this.alpha = alpha;
    }
}
