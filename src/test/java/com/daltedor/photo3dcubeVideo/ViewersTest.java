/*
 * Drives the app's main screen under Robolectric into three screens: the video collection, the
 * more-apps grid and the player. Each test starts the app with startApp from AppTestBase and
 * clicks a button. It then takes the next started intent, either to open the following screen or
 * to build it with Robolectric, and calls idle() before checking views. Videos are empty or tiny
 * files placed under PhotoCubeVideo/Video with set modification times. The more-apps test reads
 * and clears the MoreApp node of the in-memory stub database.
 */
package com.daltedor.photo3dcubeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.universalvideoview.UniversalVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class ViewersTest extends AppTestBase {

    /** A made video in PhotoCubeVideo/Video, modified at the given time. */
    private File video(String name, long modified) throws Exception {
        File file = new File(ext, "PhotoCubeVideo/Video/" + name);
        // createNewFile leaves an existing file as it is and its result is ignored, so a name can
        // be reused across calls.
        file.createNewFile();
        // The modification time is what orders the list: in the first test video2, at 1.7e12 ms,
        // must come before video1, at 1.6e12 ms.
        file.setLastModified(modified);
        return file;
    }

    private Activity openCollection(MainActivity main) throws Exception {
        // Each call clicks the button again, so a new collection screen opens each time; the
        // second call in the first test must show files made after the first visit.
        main.findViewById(R.id.btn_collection).performClick();
        Activity collection = open(main);
        idle();
        return collection;
    }

    /** Taps the item at the given position and returns the player it starts. */
    private static Intent tap(Activity collection, int position) {
        RecyclerView list = collection.findViewById(R.id.recycler_view);
        // getChildAt counts laid-out children, not adapter positions; they match here because a
        // fresh two-item list has every row laid out.
        list.getChildAt(position).performClick();
        // getNextStartedActivity takes the intent off the queue, so two taps in a row each read
        // their own intent.
        Intent play = shadowOf(collection).getNextStartedActivity();
        assertEquals(VideoScreenActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    @Test
    public void collectionShowsPlaceholderThenVideosNewestFirstAndATapPlaysOne() throws Exception {
        MainActivity main = startApp();
        Activity empty = openCollection(main);
        // With no files the placeholder text shows and the list has no children.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_no_video).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_view)).getChildCount());

        File older = video("video1.mp4", 1_600_000_000_000L);
        File newer = video("video2.mp4", 1_700_000_000_000L);
        Activity collection = openCollection(main);
        assertEquals(View.GONE, collection.findViewById(R.id.txt_no_video).getVisibility());
        assertEquals(2, ((RecyclerView) collection.findViewById(R.id.recycler_view)).getChildCount());
        // Index 0 holds the newer file, so the list runs newest first, and each item hands its
        // path on as the filepath extra.
        assertEquals(newer.getPath(), tap(collection, 0).getStringExtra("filepath"));
        assertEquals(older.getPath(), tap(collection, 1).getStringExtra("filepath"));
    }

    private ActivityController<MoreActivity> openMore(MainActivity main) {
        main.findViewById(R.id.btn_more_app).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class, next).setup();
        idle();
        return more;
    }

    @Test
    public void moreAppsListsTheAppsTheSplashWroteAndWaitsWhileTheNodeIsAbsent() throws Exception {
        // The stub database is one in-memory instance for the whole process, so the node is
        // removed first and the six names below can only come from the app's own start-up.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("MoreApp");
        ref.setValue(null);
        // Back finishes the first main screen before a second start; after two starts, the count
        // of six below also rules out a doubled list.
        MainActivity first = startApp();
        first.onBackPressed();
        assertTrue(first.isFinishing());
        MainActivity main = startApp();
        ActivityController<MoreActivity> controller = openMore(main);
        Activity more = controller.get();
        RecyclerView grid = more.findViewById(R.id.grid_more);
        // The progress bar is hidden once the data is there.
        assertEquals(View.GONE, more.findViewById(R.id.progress).getVisibility());
        String[] names = {"Photo Cube Live Wallpaper", "Photo Cube Create Video", "3D HD Wallpaper",
                "Mens Fashion", "Rakshabandhan Photo Frame", "Romantic Wallpaper"};
        assertEquals(names.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        // Item 5 is Romantic Wallpaper; tapping it opens its store page with ACTION_VIEW.
        grid.getChildAt(5).performClick();
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.romanticwallpaper", view.getDataString());
        // A closed screen no longer follows the node.
        controller.pause().stop().destroy();
        // A listener still registered would be called for this removal under MoreApp; the count
        // staying at six shows destroy unhooked it.
        ref.child("5").setValue(null);
        assertEquals(names.length, grid.getAdapter().getItemCount());

        // With the node absent, the new screen keeps its progress bar visible and an empty grid,
        // waiting for data rather than failing.
        ref.setValue(null);
        Activity waiting = openMore(main).get();
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.progress).getVisibility());
        assertEquals(0, ((RecyclerView) waiting.findViewById(R.id.grid_more)).getAdapter().getItemCount());
    }

    @Test
    public void playerPlaysSharesGoesFullscreenAndKeepsItsPosition() throws Exception {
        MainActivity main = startApp();
        File file = video("video1.mp4", 1_700_000_000_000L);
        // Three bytes of content let the share check read back a known length.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        Activity collection = openCollection(main);
        ActivityController<VideoScreenActivity> player =
                Robolectric.buildActivity(VideoScreenActivity.class, tap(collection, 0)).setup();
        idle();
        VideoScreenActivity screen = player.get();
        UniversalVideoView video = screen.findViewById(R.id.videoView);
        // shadowOf resolves to the VideoView shadow because the stub view extends VideoView; it
        // records the path handed to playback.
        assertEquals(file.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        screen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream is a content URI with read permission
        // granted, and reading it yields the three bytes written above.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertEquals(3, in.read(new byte[8]));
        }

        ActionBar bar = screen.getSupportActionBar();
        assertTrue(bar.isShowing());
        View area = screen.findViewById(R.id.video_layout);
        int height = area.getLayoutParams().height;
        assertTrue(height > 0);
        ViewGroup controls = screen.findViewById(R.id.media_controller);
        // The last child is the fullscreen toggle, the third view the stub controller adds after
        // the title and the play/pause button.
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        idle();
        // Fullscreen stretches the video area to MATCH_PARENT and hides the action bar.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, area.getLayoutParams().height);
        assertFalse(bar.isShowing());
        // Back while fullscreen restores the saved height and the bar and leaves the activity
        // running.
        screen.onBackPressed();
        idle();
        assertEquals(height, area.getLayoutParams().height);
        assertTrue(bar.isShowing());
        assertFalse(screen.isFinishing());

        // After a seek to 4200 ms, recreate builds a new activity from saved state; the same
        // position and path afterwards show both survive recreation.
        video.seekTo(4200);
        VideoScreenActivity again = player.recreate().get();
        idle();
        UniversalVideoView replayed = again.findViewById(R.id.videoView);
        assertEquals(4200, replayed.getCurrentPosition());
        assertEquals(file.getPath(), shadowOf(replayed).getVideoPath());
        // Out of fullscreen, back finishes the player.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
