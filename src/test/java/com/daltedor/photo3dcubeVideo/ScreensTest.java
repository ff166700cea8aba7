package com.daltedor.photo3dcubeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class ScreensTest extends AppTestBase {

    @Test
    public void aFrameIsDrawnOverEveryFaceStoredAndShownAgainAndNoneTakesItOff() throws Exception {
        MainActivity main = startApp();
        Activity frames = openFrom(main, R.id.btn_change_frame);
        frames.findViewById(R.id.frame3).performClick();
        int ring = BitmapFactory.decodeResource(app.getResources(), R.drawable.frame3).getPixel(1, 60);
        for (int n = 1; n <= 6; n++) {
            assertColour(ring, face("PhotoFrame", n).getPixel(1, 100));
            assertColour(face("Photo", n).getPixel(100, 100), face("PhotoFrame", n).getPixel(100, 100));
        }
        assertEquals("3", prefs().getString("selectedFrame", null));
        ImageView shown = openFrom(main, R.id.btn_change_frame).findViewById(R.id.ic_frame);
        assertEquals(R.drawable.frame3, shadowOf(shown.getDrawable()).getCreatedFromResId());

        frames.findViewById(R.id.btn_none).performClick();
        for (int n = 1; n <= 6; n++) {
            assertColour(face("Photo", n).getPixel(1, 100), face("PhotoFrame", n).getPixel(1, 100));
        }
        shown = openFrom(main, R.id.btn_change_frame).findViewById(R.id.ic_frame);
        assertNull(shown.getDrawable());
    }

    @Test
    public void aTappedFaceIsReplacedByThePickedCropAndFramedAgain() throws Exception {
        MainActivity main = startApp();
        openFrom(main, R.id.btn_change_frame).findViewById(R.id.frame5).performClick();
        Activity photos = openFrom(main, R.id.btn_change_photo);
        photos.findViewById(R.id.img_back2).performClick();
        pickAndCrop(photos, Color.rgb(200, 40, 40));
        assertColour(Color.rgb(200, 40, 40), face("Photo", 2).getPixel(100, 100));
        assertColour(Color.rgb(200, 40, 40), face("PhotoFrame", 2).getPixel(100, 100));
        int ring = BitmapFactory.decodeResource(app.getResources(), R.drawable.frame5).getPixel(1, 60);
        assertColour(ring, face("PhotoFrame", 2).getPixel(1, 100));
    }

    @Test
    public void backgroundsAreListedNewestFirstATapStoresOneAndAddedOnesComeFirst() throws Exception {
        MainActivity main = startApp();
        File back7 = new File(ext, "PhotoCubeVideo/Background/back7.jpg");
        back7.setLastModified(System.currentTimeMillis() + 60_000);
        Activity backgrounds = openFrom(main, R.id.btn_background);
        RecyclerView grid = backgrounds.findViewById(R.id.recycler_view);
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals(back7.getPath(), tapFirstAndConfirm(grid));

        backgrounds.findViewById(R.id.img_add).performClick();
        pickAndCrop(backgrounds, Color.rgb(40, 40, 200));
        assertEquals(17, grid.getAdapter().getItemCount());
        String added = tapFirstAndConfirm(grid);
        assertTrue(added, new File(added).getName().matches("back\\d{13}\\.jpg"));
        assertColour(Color.rgb(40, 40, 200), BitmapFactory.decodeFile(added).getPixel(50, 50));
    }

    @Test
    public void settingsAreStoredAndCreateVideoNeedsStoragePermission() throws Exception {
        MainActivity main = startApp();
        Activity settings = openFrom(main, R.id.btn_setting);
        int[] taps = {R.id.btn_no, R.id.btn_spin, R.id.btn_small};
        for (int id : taps) {
            settings.findViewById(id).performClick();
        }
        assertEquals("false", prefs().getString("centerCubeRotate", null));
        assertEquals("spin", prefs().getString("pref_cubeRotate", null));
        assertEquals("small", prefs().getString("pref_Size", null));
        settings = openFrom(main, R.id.btn_setting);
        for (int id : taps) {
            assertTrue(((CompoundButton) settings.findViewById(id)).isChecked());
        }

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btn_set_wallpaper).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(1001, shadowOf(settings).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals(CreateVideoName, shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppOffersTheStoreLinkInAChooser() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_share_app).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.daltedor.photo3dcubeVideo",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static final String CreateVideoName = "com.daltedor.photo3dcubeVideo.video.CreateVideo";

    private Activity openFrom(MainActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        return open(main);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("PhotoFrame", 0);
    }

    private Bitmap face(String folder, int n) {
        return BitmapFactory.decodeFile(new File(ext, "PhotoCubeVideo/" + folder + "/box" + n + ".jpg").getPath());
    }

    /** Answers the gallery pick with a written image, then crops it to a square of one colour. */
    private void pickAndCrop(Activity activity, int colour) throws Exception {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        Uri picked = Uri.fromFile(write(new File(ext, "picked.jpg"), colour, 300));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()), colour, 200);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        idle();
    }

    private static File write(File file, int colour, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the grid's first item as a finger does, answers OK and returns the stored "bg". */
    private String tapFirstAndConfirm(RecyclerView grid) {
        idle();
        View first = grid.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return prefs().getString("bg", null);
    }

    private static void assertColour(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("%08x vs %08x", expected, actual), diff < 30);
    }
}
