/*
 * Robolectric tests that drive the frame, photo, background, settings and share screens from
 * MainActivity and check what they leave behind: the face images under PhotoCubeVideo, the
 * "PhotoFrame" preferences and the intents they start. Pixel checks sample column 1 for a frame's
 * edge and column 100 for a face's middle, comparing colours with a tolerance because the faces
 * are JPEG files.
 */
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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.photo3dcubeVideo.video.CreateVideo;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class ScreensTest extends AppTestBase {

    @Test
    public void aFrameIsDrawnOverEveryFaceAndKeptAndNoneTakesItOff() throws Exception {
        MainActivity main = startApp();
        Activity frames = openFrom(main, R.id.btn_change_frame);
        frames.findViewById(R.id.frame12).performClick();
        for (int n = 1; n <= 6; n++) {
            // Column 1 of each framed face must take the frame's edge colour, while column 100
            // must still show the photo, so the frame's middle lets the face through.
            assertColour(ring(R.drawable.frame12), face("PhotoFrame", n, 1));
            assertColour(face("Photo", n, 100), face("PhotoFrame", n, 100));
        }
        // The choice is stored as the frame's number in text, "12" for frame12.
        assertEquals("12", prefs().getString("selectedFrame", null));
        assertEquals(R.drawable.frame12, shadowOf(shownFrame(main)).getCreatedFromResId());

        frames.findViewById(R.id.btn_none).performClick();
        for (int n = 1; n <= 6; n++) {
            assertColour(face("Photo", n, 1), face("PhotoFrame", n, 1));
        }
        assertNull(shownFrame(main));
    }

    @Test
    public void aTappedFaceIsReplacedByThePickedCropAndFramedAgain() throws Exception {
        MainActivity main = startApp();
        openFrom(main, R.id.btn_change_frame).findViewById(R.id.frame5).performClick();
        Activity photos = openFrom(main, R.id.btn_change_photo);
        photos.findViewById(R.id.img_back2).performClick();
        pickAndCrop(photos, Color.RED);
        assertColour(Color.RED, face("Photo", 2, 100));
        assertColour(Color.RED, face("PhotoFrame", 2, 100));
        // The framed face must get the new red photo in its middle and frame5's edge, the frame
        // chosen before the photo changed.
        assertColour(ring(R.drawable.frame5), face("PhotoFrame", 2, 1));
    }

    @Test
    public void backgroundsNewestFirstATapStoresOneAddedOnesComeFirst() throws Exception {
        MainActivity main = startApp();
        File back7 = new File(ext, "PhotoCubeVideo/Background/back7.jpg");
        for (File old : back7.getParentFile().listFiles()) {
            // back7 gets the later time, 2,000,000 ms against 1,000,000 for the rest, so a grid
            // sorted newest first must show it in the first cell.
            old.setLastModified(old.equals(back7) ? 2_000_000 : 1_000_000);
        }
        Activity backgrounds = openFrom(main, R.id.btn_background);
        RecyclerView grid = backgrounds.findViewById(R.id.recycler_view);
        assertEquals(back7.getPath(), tapFirstAndConfirm(grid));

        backgrounds.findViewById(R.id.img_add).performClick();
        pickAndCrop(backgrounds, Color.BLUE);
        String added = tapFirstAndConfirm(grid);
        // The added file, now the newest, must be the first cell, and its name must be back
        // followed by thirteen digits.
        assertTrue(added, added.matches(".*/back\\d{13}\\.jpg"));
        ImageView cell = grid.getChildAt(0).findViewById(R.id.img);
        assertColour(Color.BLUE, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(50, 50));
    }

    @Test
    public void settingsAreStoredAndCreateVideoNeedsStoragePermission() throws Exception {
        MainActivity main = startApp();
        Activity settings = openFrom(main, R.id.btn_setting);
        for (int id : new int[]{R.id.btn_no, R.id.btn_spin, R.id.btn_small}) {
            settings.findViewById(id).performClick();
        }
        assertEquals("false", prefs().getString("centerCubeRotate", null));
        assertEquals("spin", prefs().getString("pref_cubeRotate", null));
        // CreateVideo reads these strings: "small" gives a cube 0.4 of the 320-pixel frame width,
        // about 64 pixels from centre to face, "spin" turns it only about the vertical axis, and
        // "false" moves its centre round a circle.
        assertEquals("small", prefs().getString("pref_Size", null));

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btn_set_wallpaper).performClick();
        // With write denied, the button must only ask again with code 1001; Robolectric records
        // that request as an activity start with ACTION_REQUEST_PERMISSIONS, which is read off
        // before checking that nothing else, CreateVideo included, was started.
        assertEquals(1001, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(settings).getNextStartedActivity().getAction());
        assertNull(shadowOf(settings).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals(CreateVideo.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppOffersTheStoreLinkInAChooser() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_share_app).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the plain-text send intent in EXTRA_INTENT, whose text must be the
        // store link ending in this package's id.
        assertEquals("https://play.google.com/store/apps/details?id=com.daltedor.photo3dcubeVideo",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private Activity openFrom(MainActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        return open(main);
    }

    private Drawable shownFrame(MainActivity main) throws Exception {
        // Each call opens a new FrameActivity from the main screen, so the image shown reflects
        // what was saved, not an earlier screen's state.
        return ((ImageView) openFrom(main, R.id.btn_change_frame).findViewById(R.id.ic_frame)).getDrawable();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, giving the same "PhotoFrame" file that CreateVideo reads.
        return app.getSharedPreferences("PhotoFrame", 0);
    }

    private int face(String folder, int n, int x) {
        // Decodes the saved face afresh on each call and samples row 100, so the faces must be at
        // least 101 pixels tall and wide.
        return BitmapFactory.decodeFile(ext + "/PhotoCubeVideo/" + folder + "/box" + n + ".jpg").getPixel(x, 100);
    }

    private int ring(int frame) {
        // Samples a point on the frame drawable's left edge, at (1,60), which column 1 of the
        // framed faces is compared with.
        return BitmapFactory.decodeResource(app.getResources(), frame).getPixel(1, 60);
    }

    /** Answers the pick with an image, and the crop as CropImageActivity does. */
    private void pickAndCrop(Activity activity, int colour) throws Exception {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick is answered with a file URI to a solid 200×200 image of the requested colour.
        Uri picked = Uri.fromFile(write(new File(ext, "picked.jpg"), colour));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the crop screen's part by writing the result to the path the app passed
        // in EXTRA_OUTPUT.
        write(new File(output.getPath()), colour);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    private static File write(File file, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 makes colours come back slightly off, which assertColour's tolerance
            // absorbs.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the first item (a second after any other tap), answers OK, returns "bg". */
    private String tapFirstAndConfirm(RecyclerView grid) {
        SystemClock.sleep(1000);
        idle();
        View first = grid.getChildAt(0);
        float x = (first.getLeft() + first.getRight()) / 2f, y = (first.getTop() + first.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point with no movement in between, which
        // RecyclerItemClickListener's detector takes as a single tap on the first child.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return prefs().getString("bg", null);
    }

    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Checks blue, green and red in turn (shifts 0, 8 and 16), each within 12 of the
            // expected value, and ignores alpha; for example, an expected red of 255 passes an
            // actual 245.
            assertEquals(expected >> shift & 255, actual >> shift & 255, 12.0);
        }
    }
}
