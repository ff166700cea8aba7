/*
 * Runs a live wallpaper that paints a chosen drawable as a full-screen background and animates
 * fifteen copies of the launcher icon over it, each pulsing in size and opacity. The service
 * decodes the background from the "optionOne" preference and reads a per-frame scale step from
 * "optionTwo", and reloads both whenever the preferences change. Each engine draws through a
 * lockCanvas, draw, unlockCanvasAndPost cycle and, while visible, calls update and reposts itself
 * on the shared Handler every 40 ms. An icon that shrinks to almost nothing gets a random rotation
 * and a random position inside the surface size stored by onSurfaceChanged, and a touch-down moves
 * one random icon to the finger at full size and opacity.
 */
package com.wellafen.recycleadapter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

@SuppressLint("Registered")
public class WallpaperActivity extends WallpaperService
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static String SHARED_PREFS_NAME;
    public static boolean klik = false;
    private final Handler mHandler = new Handler();
    /**
     * Display density, used to turn the start positions from dp into pixels, e.g. 100 dp at
     * density 2.0 gives (int)(100 * 2 + 0.5) = 200.
     */
    public float scale;
    /**
     * Background bitmap, replaced each time the preferences are read; drawAll stretches it over
     * the whole canvas.
     */
    private Bitmap bg;
    private SharedPreferences mPrefs;
    private BitmapFactory.Options options;
    /**
     * Surface size set by onSurfaceChanged; update uses width and height as nextInt bounds when it
     * relocates a shrunk element, so they must be positive by then.
     */
    private int width;
    private int height;
    private Random randomGenerator;
    /**
     * Amount added to or taken from every element's scale on each update, parsed from the
     * "optionTwo" string with 0.02 as the default.
     */
    private float speed;

    @Override
    public void onCreate() {
        super.onCreate();
        scale = this.getResources().getDisplayMetrics().density;
        randomGenerator = new Random();

        // Shared decode options for the icon bitmaps; ARGB_4444 stores two bytes per pixel instead
        // of the four of ARGB_8888.
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    /**
     * Ignores which key changed and reloads both settings, which is why the engine constructor can
     * call it with a null key. Float.valueOf throws NumberFormatException if "optionTwo" is not a
     * number, and getIdentifier returns 0 when no drawable has the stored name.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String pictData = sharedPreferences.getString("optionOne", "bg1");
        speed = Float.valueOf(Objects.requireNonNull(mPrefs.getString("optionTwo", "0.02")));

        int thumbnail_resource = getResources().getIdentifier(pictData, "drawable", getPackageName());

        bg = BitmapFactory.decodeResource(getResources(), thumbnail_resource);

    }

    /**
     * One engine is created per wallpaper instance; each owns its element list, touch state and
     * Runnable, but all engines share the service's bg, speed, width, height and Handler.
     */
    class CubeEngine extends Engine {
        private final Paint mPaint = new Paint();
        private final Paint mPaintBG = new Paint();
        private float mCenterX;
        private float mCenterY;
        // Kept per engine, so hiding the preview does not stop the home screen's loop.
        private boolean mVisible;
        /**
         * A value of -1 means no pending touch; drawTouchPoint acts only when both coordinates are
         * zero or more.
         */
        private float mTouchX = -1;
        private float mTouchY = -1;
        /**
         * Set once a touch has moved an element, so a held finger moves only one element; any
         * non-down event clears it.
         */
        boolean tapFlag = false;
        Canvas lockedCanvas;
        SurfaceHolder holder;
        ArrayList<Elements> elements = new ArrayList<Elements>();

        /**
         * The same Runnable instance is removed before each post, so at most one draw is queued
         * for this engine.
         */
        private final Runnable mDraw = new DrawRunnable();

        Matrix matrix = new Matrix();

        /**
         * Sets up the two paints, registers for preference changes, loads the settings, builds the
         * element list and tries a first frame.
         */
        CubeEngine() {
            mPaint.setTextSize(72);
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            mPaint.setDither(true);

            mPaintBG.setAntiAlias(true);
            mPaintBG.setFilterBitmap(true);
            mPaintBG.setDither(true);
            // check preference values
            mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
            // Every engine registers the outer service itself as the listener, so all engines see
            // the same reloaded bg and speed.
            mPrefs.registerOnSharedPreferenceChangeListener(WallpaperActivity.this);

            onSharedPreferenceChanged(mPrefs, null);

            String pictData = mPrefs.getString("optionOne", "bg1");
            speed = Float.valueOf(Objects.requireNonNull(mPrefs.getString("optionTwo", "0.02")));

            int thumbnail_resource = getResources().getIdentifier(pictData, "drawable",
                    getPackageName());

            bg = BitmapFactory.decodeResource(getResources(), thumbnail_resource);

            // Each element decodes its own launcher icon bitmap with the shared options; x and y
            // are dp values scaled by density and rounded, e.g. 533.3333 dp at density 3 gives
            // (int)(1599.9999 + 0.5) = 1600. element10 passes its x of 20 without density scaling.
            Elements element1 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (20.3333 * scale + 0.5),
                    (int) (533.3333 * scale + 0.5), 0.8f, 1, 50);
            Elements element2 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (100 * scale + 0.5f),
                    (int) (450.3333 * scale + 0.5), 0.9f, 57, 120);
            Elements element3 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (120 * scale + 0.5f),
                    (int) (500.3333 * scale + 0.5), 0.5f, 27, 180);
            Elements element4 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (200 * scale + 0.5f),
                    (int) (255.3333 * scale + 0.5), 0.7f, 95, 220);
            Elements element5 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (240 * scale + 0.5f),
                    (int) (150.3333 * scale + 0.5), 0.4f, 25, 20);
            Elements element6 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (280 * scale + 0.5f),
                    (int) (350.3333 * scale + 0.5), 0.2f, 95, 255);
            Elements element7 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (35 * scale + 0.5f),
                    (int) (400.3333 * scale + 0.5), 0.5f, 120, 25);
            Elements element8 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (175 * scale + 0.5f),
                    (int) (100.3333 * scale + 0.5), 0.9f, 2, 200);
            Elements element9 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (280 * scale + 0.5f),
                    (int) (300.3333 * scale + 0.5), 0.7f, 25, 200);
            Elements element10 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), 20,
                    (int) (533.3333 * scale + 0.5), 0.5f, 250, 155);
            Elements element11 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (150.3333 * scale + 0.5),
                    (int) (500.3333 * scale + 0.5), 0.72f, 200, 24);
            Elements element12 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (300 * scale + 0.5f),
                    (int) (533.3333 * scale + 0.5), 0.3f, 2, 255);
            Elements element13 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (20 * scale + 0.5f),
                    (int) (250.3333 * scale + 0.5), 0.1f, 25, 200);
            Elements element14 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (180 * scale + 0.5f),
                    (int) (124.3333 * scale + 0.5), 0.4f, 85, 200);
            Elements element15 = new Elements(BitmapFactory.decodeResource(getResources(),
                    com.daltedor.photo3dcubeVideo.R.mipmap.ic_launcher, options), (int) (280 * scale + 0.5f),
                    (int) (200.3333 * scale + 0.5), 0.9f, 35, 200);

            // List order is drawing order, so later elements are painted over earlier ones.
            elements.add(element1);
            elements.add(element2);
            elements.add(element3);
            elements.add(element4);
            elements.add(element5);
            elements.add(element6);
            elements.add(element7);
            elements.add(element8);
            elements.add(element9);
            elements.add(element10);
            elements.add(element11);
            elements.add(element12);
            elements.add(element13);
            elements.add(element14);
            elements.add(element15);

            // Runs before any visibility callback, so mVisible is still false and no next frame is
            // scheduled; if lockCanvas returns null nothing is drawn.
            drawFrame();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Enables delivery to onTouchEvent, which supplies the positions that drawTouchPoint
            // uses.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Removing this engine's pending draw before recycling keeps the Runnable from drawing
            // recycled bitmaps; other engines' Runnables on the shared Handler stay queued.
            mHandler.removeCallbacks(mDraw);
            for (int i = 0; i < elements.size(); i++) {
                if (elements.get(i).bitmap != null) {
                    // Setting the field to null after recycle keeps a second pass from recycling
                    // the same bitmap again.
                    elements.get(i).bitmap.recycle();
                    elements.get(i).bitmap = null;
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming visible starts the loop through drawFrame; hiding removes the queued draw,
            // and with mVisible false drawFrame will not post another.
            mVisible = visible;

            if (visible) {
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDraw);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // Resets the translation that drawAll applies, so drawing starts at the top-left
            // corner.
            mCenterX = 0.0f;
            mCenterY = 0.0f;

            // Stored on the service, so the last engine to get a size change sets the bounds that
            // every engine's update uses.
            WallpaperActivity.this.height = height;
            WallpaperActivity.this.width = width;
            getSurfaceHolder();
            lockedCanvas = null;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            // Clearing the flag first means a frame drawn now will not repost itself after the
            // surface is gone.
            mVisible = false;
            mHandler.removeCallbacks(mDraw);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Scrolling between home screen pages restarts the loop if the engine was marked
            // invisible.
            if (!mVisible) {
                mVisible = true;
                drawFrame();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Only the down position is kept; if the finger lifts before the next frame runs, the
            // coordinates are reset to -1 and no element moves.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchX = event.getX();
                mTouchY = event.getY();
                // A touch also restarts drawing when the engine was marked invisible.
                if (!mVisible) {
                    mVisible = true;
                    drawFrame();
                }
            } else {
                tapFlag = false;
                mTouchX = -1;
                mTouchY = -1;
            }
            super.onTouchEvent(event);
        }

        /**
         * Draws one frame and, while visible, advances the animation and schedules the next call
         * 40 ms later, about 25 frames a second. The finally block unlocks the canvas even if
         * drawing throws.
         */
        void drawFrame() {
            holder = getSurfaceHolder();
            lockedCanvas = null;

            try {
                lockedCanvas = holder.lockCanvas();
                if (lockedCanvas != null) {
                    drawAll(lockedCanvas);
                    // Called after drawAll, so an element moved by a touch shows up on the
                    // following frame.
                    drawTouchPoint();
                }

                // Removing before posting keeps a single queued draw even when drawFrame is also
                // started by a visibility, offset or touch event.
                mHandler.removeCallbacks(mDraw);
                if (mVisible) {
                    update();
                    mHandler.postDelayed(mDraw, 40);
                }
            } finally {
                try {
                    if (lockedCanvas != null)
                        holder.unlockCanvasAndPost(lockedCanvas);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        void drawAll(Canvas c) {
            // The translation is applied between save and restore so it does not carry over into
            // later drawing on this canvas.
            c.save();
            c.translate(mCenterX, mCenterY);
            c.drawColor(Color.parseColor("#F772A7"));
            // Source is the whole bitmap and destination the whole canvas, so the background is
            // stretched to fit without keeping its aspect ratio.
            c.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()),
                    new Rect(0, 0, c.getWidth(), c.getHeight()), mPaintBG);

            for (int i = 0; i < elements.size(); i++) {
                // Matrix steps apply in order: scale about the bitmap's top-left corner, rotate
                // about that corner, then move it to (x, y), so each icon turns around its own
                // top-left point.
                Matrix matrix = new Matrix();
                matrix.postScale(elements.get(i).scale, elements.get(i).scale);
                matrix.postRotate(elements.get(i).rotate);
                matrix.postTranslate(elements.get(i).x, elements.get(i).y);
                // The shared paint's alpha is reset before every element, so each draw uses that
                // element's own opacity.
                mPaint.setAlpha(elements.get(i).alpha);
                c.drawBitmap(elements.get(i).bitmap, matrix, mPaint);

            }

            c.restore();
        }

        /**
         * Steps each element's scale by speed, growing until it reaches 0.96 and then shrinking to
         * 0.01, and its alpha by 1 between 250 and 50. With speed 0.02, shrinking from 0.96 to
         * 0.01 takes about 48 updates, roughly two seconds.
         */
        void update() {

            for (int i = 0; i < elements.size(); i++) {
                if (!elements.get(i).scaleTag) {
                    elements.get(i).scale += speed;
                } else {
                    elements.get(i).scale -= speed;
                }


                // The checks come after the step, so scale can pass 0.96 by up to one step, e.g.
                // 0.95 + 0.02 = 0.97 before it turns back.
                if (elements.get(i).scale >= 0.96) {
                    elements.get(i).scaleTag = true;
                } else if (elements.get(i).scale <= 0.01) {
                    // An element is moved only while it is almost invisible, picking a rotation
                    // from 0 to 349 degrees and a position inside the stored surface size.
                    elements.get(i).rotate = randomGenerator.nextInt(350);
                    elements.get(i).scaleTag = false;
                    elements.get(i).x = randomGenerator.nextInt(width);
                    elements.get(i).y = randomGenerator.nextInt(height);
                }

                if (!elements.get(i).alphaTag) {
                    elements.get(i).alpha++;
                } else {
                    elements.get(i).alpha--;
                }

                // Alpha turns at 250 and at 50, so one full fade down takes 200 updates, about 8
                // seconds at 40 ms a frame.
                if (elements.get(i).alpha >= 250) {
                    elements.get(i).alphaTag = true;
                } else if (elements.get(i).alpha <= 50) {
                    elements.get(i).alphaTag = false;
                }

            }
        }

        /**
         * Moves one random element to the touch point at full opacity, scale 1 and no rotation,
         * and sets tapFlag so the same touch is not used again.
         */
        void drawTouchPoint() {
            if ((mTouchX >= 0) && (mTouchY >= 0) && !tapFlag) {
                tapFlag = true;
                // Needs at least one element, since nextInt needs a positive bound.
                int rIndex = randomGenerator.nextInt(elements.size());
                if (rIndex < elements.size()) {
                    elements.get(rIndex).x = (int) mTouchX;
                    elements.get(rIndex).y = (int) mTouchY;

                    elements.get(rIndex).alpha = 255;
                    elements.get(rIndex).scale = 1;
                    elements.get(rIndex).rotate = 0;
                    elements.get(rIndex).alphaTag = false;
                    // With scale 1 and scaleTag false, the next update raises scale to 1 + speed,
                    // which is at least 0.96, so the element starts shrinking on the frame after.
                    elements.get(rIndex).scaleTag = false;
                }
            }

        }

        /**
         * Handler callback that calls drawFrame, which reposts it while visible and so keeps the
         * 40 ms loop going.
         */
        class DrawRunnable implements Runnable {
            public void run() {
                drawFrame();
            }

        }

    }

}
