package com.daltedor.photo3dcubeVideo.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.daltedor.Utils.FinalClass;
import com.daltedor.photo3dcubeVideo.R;
import com.daltedor.photo3dcubeVideo.VideoScreenActivity;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.util.Arrays;

/**
 * Renders a short video of the turning cube, faces from FinalClass.PhotoFramePath and the "bg"
 * background, shaped by the Settings screen's choices. The file is saved as video<millis>.mp4 in
 * FinalClass.CollectionPath and then played by VideoScreenActivity.
 */
public class CreateVideo extends Activity {

    // Multiples of 16, so H.264 needs no cropping.
    private static final int WIDTH = 320;
    private static final int HEIGHT = 480;
    private static final int FPS = 25;
    private static final int FRAMES = 125;
    // Camera distance in half-edges of the cube: larger means flatter perspective.
    private static final float CAMERA = 8f;

    // Corners of each face as seen from outside: top-left, top-right, bottom-right, bottom-left.
    // Order is box1..box6: front, right, back, left, top, bottom.
    private static final float[][][] FACES = {
            {{-1, 1, 1}, {1, 1, 1}, {1, -1, 1}, {-1, -1, 1}},
            {{1, 1, 1}, {1, 1, -1}, {1, -1, -1}, {1, -1, 1}},
            {{1, 1, -1}, {-1, 1, -1}, {-1, -1, -1}, {1, -1, -1}},
            {{-1, 1, -1}, {-1, 1, 1}, {-1, -1, 1}, {-1, -1, -1}},
            {{-1, 1, -1}, {1, 1, -1}, {1, 1, 1}, {-1, 1, 1}},
            {{-1, -1, 1}, {1, -1, 1}, {1, -1, -1}, {-1, -1, -1}}
    };

    private Activity context;
    private ProgressDialog pDialog;
    private SharedPreferences mSharedPreferences;

    private float cubeSize;
    private String cubeRotate;
    private boolean centerRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);

        // Read as SettingActivity shows them: medium, free and centred unless stored otherwise.
        cubeSize = "medium".equals(mSharedPreferences.getString("pref_Size", "medium")) ? 0.6f : 0.4f;
        cubeRotate = mSharedPreferences.getString("pref_cubeRotate", "free");
        centerRotate = "true".equals(mSharedPreferences.getString("centerCubeRotate", "true"));

        new MakeVideo().execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class MakeVideo extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.please_wait_preparing));
            pDialog.setIndeterminate(true);
            // Cancelling would not stop the encoding, so the dialog stays until it is done.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String bgPath = mSharedPreferences.getString("bg", FinalClass.BackgroundPath + "/back1.jpg");
            Bitmap background = loadBitmap(bgPath);
            // A face that can't be read stays null and is left undrawn.
            Bitmap[] faces = new Bitmap[6];
            for (int i = 0; i < 6; i++) {
                faces[i] = loadBitmap(FinalClass.PhotoFramePath + "box" + (i + 1) + ".jpg");
            }

            File dir = new File(FinalClass.CollectionPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "video" + System.currentTimeMillis() + ".mp4");

            Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            int[] pixels = new int[WIDTH * HEIGHT];
            Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.RGB);
            try {
                SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, FPS);
                for (int i = 0; i < FRAMES; i++) {
                    drawFrame(canvas, background, faces, (float) i / FRAMES);
                    frame.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
                    toPicture(pixels, picture);
                    encoder.encodeNativeFrame(picture);
                }
                encoder.finish();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (path != null) {
                Intent intent = new Intent(context, VideoScreenActivity.class);
                intent.putExtra("filepath", path);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Decodes to at most twice the frame's width, so large photos stay cheap to draw. Returns null
     * when the file is missing or unreadable.
     */
    private Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > WIDTH * 2) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws one frame at time t (0 to 1 over the video): the background stretched over the whole
     * frame, then the cube's visible faces, farthest first.
     */
    private void drawFrame(Canvas canvas, Bitmap background, Bitmap[] faces, float t) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(Color.BLACK);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, WIDTH, HEIGHT), paint);
        }

        // "none" keeps the pose that shows front, left and top; "spin" turns once about the
        // vertical axis; "free" also turns once about the horizontal axis.
        double turn = 2 * Math.PI * t;
        double angleY = Math.toRadians(35);
        double angleX = Math.toRadians(25);
        if ("spin".equals(cubeRotate)) {
            angleY += turn;
        } else if (!"none".equals(cubeRotate)) {
            angleY += turn;
            angleX += turn;
        }

        float centerX = WIDTH / 2f;
        float centerY = HEIGHT / 2f;
        if (!centerRotate) {
            centerX += WIDTH * 0.1f * (float) Math.cos(turn);
            centerY += WIDTH * 0.1f * (float) Math.sin(turn);
        }
        float half = WIDTH * cubeSize / 2f;

        float[][] points = new float[6][8];
        float[] depth = new float[6];
        for (int f = 0; f < 6; f++) {
            for (int c = 0; c < 4; c++) {
                float[] v = FACES[f][c];
                // Turn about the vertical axis, then tilt about the horizontal one.
                double x1 = v[0] * Math.cos(angleY) + v[2] * Math.sin(angleY);
                double z1 = -v[0] * Math.sin(angleY) + v[2] * Math.cos(angleY);
                double y2 = v[1] * Math.cos(angleX) - z1 * Math.sin(angleX);
                double z2 = v[1] * Math.sin(angleX) + z1 * Math.cos(angleX);
                // The camera looks down -z from CAMERA; screen y grows downwards.
                double scale = half * CAMERA / (CAMERA - z2);
                points[f][c * 2] = (float) (centerX + x1 * scale);
                points[f][c * 2 + 1] = (float) (centerY - y2 * scale);
                depth[f] += (float) z2;
            }
        }

        Integer[] order = {0, 1, 2, 3, 4, 5};
        Arrays.sort(order, (a, b) -> Float.compare(depth[a], depth[b]));
        Matrix matrix = new Matrix();
        for (int f : order) {
            // Faces turned away wind the other way on screen and are left out.
            if (faces[f] == null || area(points[f]) <= 0) {
                continue;
            }
            int w = faces[f].getWidth();
            int h = faces[f].getHeight();
            float[] src = {0, 0, w, 0, w, h, 0, h};
            matrix.setPolyToPoly(src, 0, points[f], 0, 4);
            canvas.drawBitmap(faces[f], matrix, paint);
        }
    }

    /**
     * Twice the signed area of a projected face: positive when its corners run clockwise on
     * screen, i.e. when it faces the camera.
     */
    private float area(float[] p) {
        float sum = 0;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            sum += p[i * 2] * p[j * 2 + 1] - p[j * 2] * p[i * 2 + 1];
        }
        return sum;
    }

    /**
     * Copies ARGB pixels into an RGB picture; jcodec keeps each byte as value - 128.
     */
    private void toPicture(int[] pixels, Picture picture) {
        byte[] data = picture.getPlaneData(0);
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int p = pixels[i];
            data[j++] = (byte) (((p >> 16) & 0xff) - 128);
            data[j++] = (byte) (((p >> 8) & 0xff) - 128);
            data[j++] = (byte) ((p & 0xff) - 128);
        }
    }
}
