/*
 * Robolectric tests of app start-up, each on fresh storage from AppTestBase: the splash screen's
 * permission request and its hand-off to MainActivity, the main menu's buttons and the wallpaper
 * dialog, and the first-run copy of bundled images into external storage, with and without mounted
 * storage. They observe results through shadows, reading started intents, requested permissions,
 * dialogs, toasts and files.
 */
package com.daltedor.photo3dcubeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daltedor.photo3dcubeVideo.video.CreateVideo;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashAsksForStorageAndItsTapOpensMain() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Storage is not granted in this test, so setting up the splash must already have asked
        // for it with code 1001.
        assertEquals(1001, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.findViewById(R.id.img_start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everyMenuButtonOpensItsScreenOrLink() throws Exception {
        MainActivity main = startApp();
        // buttons and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] buttons = {R.id.btn_background, R.id.btn_change_photo, R.id.btn_setting, R.id.btn_create_video,
                R.id.btn_collection, R.id.btn_change_frame, R.id.btn_more_app};
        Class<?>[] screens = {Background_Activity.class, Photo_Activity.class, SettingActivity.class,
                CreateVideo.class, CollectionActivity.class, FrameActivity.class, MoreActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // what its own click started.
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals("https://privacy-policy.example/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.btn_rate_app).performClick();
        // The rate link is checked only for ending with this package's id, not for its full form.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("?id=" + app.getPackageName()));

        main.findViewById(R.id.btn_set_wallpaper).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the queued main-looper work, so the dialog's dismissal has happened before
        // isShowing is checked.
        idle();
        assertFalse(ask.isShowing());
        // Null proves that the negative answer started nothing, as the earlier reads emptied the
        // queue.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btn_set_wallpaper).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download this app?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void firstRunCopiesAllBundledImages() throws Exception {
        startApp();
        // Six cube faces, six framed faces and sixteen backgrounds are expected, while the Video
        // folder only has to exist.
        assertEquals(6, new File(ext, "PhotoCubeVideo/Photo").list().length);
        assertEquals(6, new File(ext, "PhotoCubeVideo/PhotoFrame").list().length);
        assertEquals(16, new File(ext, "PhotoCubeVideo/Background").list().length);
        assertTrue(new File(ext, "PhotoCubeVideo/Video").isDirectory());
        File face = new File(ext, "PhotoCubeVideo/Photo/box1.jpg");
        // The copy must have as many bytes as the bundled asset's stream reports available.
        assertEquals(app.getAssets().open("PhotoCubeVideo/Photo/box1.jpg").available(), face.length());
    }

    @Test
    public void withoutMountedStorageNothingIsCopiedAndAToastShows() throws Exception {
        // This runs after the base's @Before set storage as mounted, so it overrides that for this
        // test only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        startApp();
        assertFalse(new File(ext, "PhotoCubeVideo").exists());
        assertEquals(app.getString(R.string.insert_external_storage), ShadowToast.getTextOfLatestToast());
    }
}
