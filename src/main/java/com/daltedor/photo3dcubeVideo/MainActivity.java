/*
 * Sets up the home screen, whose buttons open the app's other screens, links and sharing, and
 * makes sure a folder tree of default images exists on external storage. On start, or once both
 * storage permissions are granted, TransferData checks for 4 folders and 28 default images, and if
 * any one is missing it runs GetPhotos. GetPhotos shows a progress dialog, creates 5 folders and
 * then copies every bundled asset to external storage. The asset name and the output path relative
 * to the storage root are the same string, so the asset tree must mirror the folder layout on
 * storage.
 */
package com.daltedor.photo3dcubeVideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.daltedor.Utils.AdClass;
import com.daltedor.Utils.FinalClass;
import com.daltedor.photo3dcubeVideo.video.CreateVideo;
import com.wellafen.learnopengles.android.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Plain Activity with no title bar and a fullscreen window; it holds the state that the GetPhotos
 * background task reads.
 */
public class MainActivity extends Activity {

    /**
     * Set to this activity in onCreate and used as the Context for intents, the permission check
     * and the ad banner.
     */
    private Activity context;


    /**
     * Assigned only just before GetPhotos is started, because doInBackground opens every asset
     * through it.
     */
    private AssetManager assetManager;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of GetPhotos.
     */
    private ProgressDialog pDialog;


    /**
     * Relative folder paths under the storage root, filled by getAssetsFolder and read by the
     * background task.
     */
    private ArrayList<String> FolderNames = new ArrayList<>();
    /**
     * Relative asset paths, each used both as the asset name and as the output path under the
     * storage root.
     */
    private ArrayList<String> fileNames = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //show the activity in full screen

        context = this;

        // Looks up buttons in the layout, so it has to run after setContentView.
        ID_finder();

        // If this check fails, the copy runs only later from onRequestPermissionsResult, once both
        // storage permissions are granted.
        if (Tools.Check_permission(context)) {
            TransferData();

        }

        AdClass.showBanner(context, R.id.advertise);

    }


    private void openCreateVideo(Activity context) {
        startActivity(new Intent(context, CreateVideo.class));
    }

    /**
     * Wires every home button to its action; most of them simply start another activity with this
     * activity as the context.
     */
    private void ID_finder() {

        Button btn_set_wallpaper = findViewById(R.id.btn_set_wallpaper);
        btn_set_wallpaper.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(R.string.dialog_message)
                    .setTitle(R.string.dialog_title);

            // The message and title set here replace the resource strings set just above, so the
            // dialog shows this literal text. It cannot be dismissed without choosing, and Yes
            // opens another app's store listing.
            builder.setMessage("Download this app?").setCancelable(
                    false).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                            String url = "https://play.google.com/store/apps/details?id=com.daltedor.photo3dcube";
                            RedirectURL(url);
                        }
                    })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.setTitle("Download App");
            alert.show();
        });


        findViewById(R.id.btn_privacy_policy).setOnClickListener(view -> {
            String url = "https://privacy-policy.example/";
            RedirectURL(url);
        });

        findViewById(R.id.btn_background).setOnClickListener(view -> startActivity(new Intent(context, Background_Activity.class)));

        findViewById(R.id.btn_change_photo).setOnClickListener(view -> startActivity(new Intent(context, Photo_Activity.class)));

        findViewById(R.id.btn_setting).setOnClickListener(view -> startActivity(new Intent(context, SettingActivity.class)));

        findViewById(R.id.btn_create_video).setOnClickListener(view ->
                startActivity(new Intent(context, CreateVideo.class)));

        findViewById(R.id.btn_collection).setOnClickListener(view ->
                startActivity(new Intent(context, CollectionActivity.class)));

        findViewById(R.id.btn_change_frame).setOnClickListener(view ->
                startActivity(new Intent(context, FrameActivity.class)));

        findViewById(R.id.btn_share_app).setOnClickListener(view -> Tools.ShareApp(context));

        // The store listing is built from this app's own package name, so it always points at the
        // installed app.
        findViewById(R.id.btn_rate_app).setOnClickListener(view -> {
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            RedirectURL(url);
        });


        findViewById(R.id.btn_more_app).setOnClickListener(view -> showOtherApps());
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW for it; if starting that app throws, for
     * example because nothing can open the link, the user sees nothing.
     */
    public void RedirectURL(String url) {
        try {
            Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(playIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request codes 1001 and 1002 are handled, and grantResults is not read: both
        // permissions are queried again directly.
        if (requestCode == 1001 || requestCode == 1002) {
            // Runtime permissions exist only from API 23, so below that nothing here restarts the
            // copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //resume tasks needing this permission
                    TransferData();

                }
            }
        }
    }

    public void showOtherApps() {

        startActivity(new Intent(this, MoreActivity.class));

    }

    /**
     * Decides whether the default files must be copied: a single missing folder or image among the
     * checked ones starts a full copy of all 28 files, not only of the missing ones.
     */
    private void TransferData() {
        // Emptied here and refilled by getAssetsFolder and getAssetsFileList inside the task, so
        // earlier runs leave no entries behind.
        FolderNames.clear();
        fileNames.clear();
        // Every path below is a string built on the storage root plus a trailing slash, matching
        // how GetPhotos builds its output paths.
        String strSDCardPath = Environment.getExternalStorageDirectory() + "/";
        String rootPath = strSDCardPath + "PhotoCubeVideo/";
        String rootPathFrame = strSDCardPath + "PhotoCubeVideo/PhotoFrame/";
        String backgroundPath = strSDCardPath + "PhotoCubeVideo/Background/";
        String Photo1 = strSDCardPath + "PhotoCubeVideo/Photo/box1.jpg";
        String Photo2 = strSDCardPath + "PhotoCubeVideo/Photo/box2.jpg";
        String Photo3 = strSDCardPath + "PhotoCubeVideo/Photo/box3.jpg";
        String Photo4 = strSDCardPath + "PhotoCubeVideo/Photo/box4.jpg";
        String Photo5 = strSDCardPath + "PhotoCubeVideo/Photo/box5.jpg";
        String Photo6 = strSDCardPath + "PhotoCubeVideo/Photo/box6.jpg";


        String Frame1 = strSDCardPath + "PhotoCubeVideo/PhotoFrame/box1.jpg";
        String Frame2 = strSDCardPath + "PhotoCubeVideo/PhotoFrame/box2.jpg";
        String Frame3 = strSDCardPath + "PhotoCubeVideo/PhotoFrame/box3.jpg";
        String Frame4 = strSDCardPath + "PhotoCubeVideo/PhotoFrame/box4.jpg";
        String Frame5 = strSDCardPath + "PhotoCubeVideo/PhotoFrame/box5.jpg";
        String Frame6 = strSDCardPath + "PhotoCubeVideo/PhotoFrame/box6.jpg";


        String back_1 = strSDCardPath + "PhotoCubeVideo/Background/back1.jpg";
        String back_2 = strSDCardPath + "PhotoCubeVideo/Background/back2.jpg";
        String back_3 = strSDCardPath + "PhotoCubeVideo/Background/back3.jpg";
        String back_4 = strSDCardPath + "PhotoCubeVideo/Background/back4.jpg";
        String back_5 = strSDCardPath + "PhotoCubeVideo/Background/back5.jpg";
        String back_6 = strSDCardPath + "PhotoCubeVideo/Background/back6.jpg";
        String back_7 = strSDCardPath + "PhotoCubeVideo/Background/back7.jpg";
        String back_8 = strSDCardPath + "PhotoCubeVideo/Background/back8.jpg";
        String back_9 = strSDCardPath + "PhotoCubeVideo/Background/back9.jpg";
        String back_10 = strSDCardPath + "PhotoCubeVideo/Background/back10.jpg";
        String back_11 = strSDCardPath + "PhotoCubeVideo/Background/back11.jpg";
        String back_12 = strSDCardPath + "PhotoCubeVideo/Background/back12.jpg";
        String back_13 = strSDCardPath + "PhotoCubeVideo/Background/back13.jpg";
        String back_14 = strSDCardPath + "PhotoCubeVideo/Background/back14.jpg";
        String back_15 = strSDCardPath + "PhotoCubeVideo/Background/back15.jpg";
        String back_16 = strSDCardPath + "PhotoCubeVideo/Background/back16.jpg";

        // The check only runs while storage is mounted read-write; otherwise a toast asks the user
        // for external storage and nothing is copied.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // copy the bundled assets if any folder or default image is missing
            if (!new File(rootPath).exists() || !new File(FinalClass.PhotoPath).exists() || !new File(rootPathFrame).exists() || !new File(backgroundPath).exists() ||
                    !new File(Photo1).exists() ||
                    !new File(Photo2).exists() ||
                    !new File(Photo3).exists() ||
                    !new File(Photo4).exists() ||
                    !new File(Photo5).exists() ||
                    !new File(Photo6).exists() ||

                    !new File(Frame1).exists() ||
                    !new File(Frame2).exists() ||
                    !new File(Frame3).exists() ||
                    !new File(Frame4).exists() ||
                    !new File(Frame5).exists() ||
                    !new File(Frame6).exists() ||

                    !new File(back_1).exists() ||
                    !new File(back_2).exists() ||


                    !new File(back_3).exists() ||
                    !new File(back_4).exists() ||
                    !new File(back_5).exists() ||
                    !new File(back_6).exists() ||
                    !new File(back_7).exists() ||
                    !new File(back_8).exists() ||
                    !new File(back_9).exists() ||
                    !new File(back_10).exists() ||

                    !new File(back_11).exists() ||
                    !new File(back_12).exists() ||
                    !new File(back_13).exists() ||
                    !new File(back_14).exists() ||
                    !new File(back_15).exists() ||
                    !new File(back_16).exists()) {

                // Must be set before execute, since doInBackground runs on another thread and
                // dereferences it for every file.
                assetManager = getAssets();

                new GetPhotos().execute();
            }


        } else {
            Toast.makeText(getApplicationContext(), R.string.insert_external_storage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the copy off the main thread, with the dialog covering the work; as an inner class it
     * reads the activity's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetPhotos extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // creating progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            // setting progress dialog message
            pDialog.setMessage(getString(R.string.please_wait_preparing));
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only closes it; nothing stops the copy, which goes on in the
            // background.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAssetsFolder();
            // mkdir creates only the last folder of a path, so the parent must come first in the
            // list; the order in getAssetsFolder provides this.
            for (int i = 0; i < FolderNames.size(); i++) {
                String path = (Environment.getExternalStorageDirectory() + "/" + FolderNames.get(i));
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
            getAssetsFileList();
            for (int i = 0; i < fileNames.size(); i++) {
                String in = fileNames.get(i);
                // FileOutputStream replaces an existing file, so images that are already present
                // are overwritten with the bundled defaults.
                String out = Environment.getExternalStorageDirectory() + "/" + fileNames.get(i);
                // Any failure on one file, such as a missing asset, is caught per file, and the
                // loop goes on with the next one.
                try (InputStream in1 = assetManager.open(in);
                     OutputStream out1 = new FileOutputStream(out)) {
                    copyAssetFile(in1, out1);
                    in1.close();
                    out1.flush();
                    out1.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly written copy is removed, so the next check finds it missing.
                    new File(out).delete();
                }
            }
            return null;
        }

        /**
         * Streams the asset in blocks of up to 1024 bytes and closes both streams when done; the
         * try-with-resources in the caller closes them as well.
         */
        void copyAssetFile(InputStream in, OutputStream out) throws IOException {
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread once every file has been tried, whether or not each copy
            // succeeded.
            pDialog.dismiss();
        }
    }

    /**
     * Gives the five folders to create, the parent first; the Video folder is created here but is
     * not among the folders TransferData checks.
     */
    private void getAssetsFolder() {
        FolderNames.clear();
        int i = 0;
        // Inserting at i++ into the just-cleared list is the same as appending, so list order
        // equals line order.
        FolderNames.add(i++, "PhotoCubeVideo/");
        FolderNames.add(i++, "PhotoCubeVideo/Photo/");
        FolderNames.add(i++, "PhotoCubeVideo/PhotoFrame/");
        FolderNames.add(i++, "PhotoCubeVideo/Background/");
        FolderNames.add(i++, "PhotoCubeVideo/Video/");

    }

    /**
     * Lists 6 photos, 6 frames and 16 backgrounds, the same 28 files that TransferData checks for.
     */
    public void getAssetsFileList() {
        fileNames.clear();
        int i = 0;
        fileNames.add(i++, "PhotoCubeVideo/Photo/box1.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Photo/box2.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Photo/box3.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Photo/box4.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Photo/box5.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Photo/box6.jpg");


        fileNames.add(i++, "PhotoCubeVideo/PhotoFrame/box1.jpg");
        fileNames.add(i++, "PhotoCubeVideo/PhotoFrame/box2.jpg");
        fileNames.add(i++, "PhotoCubeVideo/PhotoFrame/box3.jpg");
        fileNames.add(i++, "PhotoCubeVideo/PhotoFrame/box4.jpg");
        fileNames.add(i++, "PhotoCubeVideo/PhotoFrame/box5.jpg");
        fileNames.add(i++, "PhotoCubeVideo/PhotoFrame/box6.jpg");

        fileNames.add(i++, "PhotoCubeVideo/Background/back1.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back2.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back3.jpg");

        fileNames.add(i++, "PhotoCubeVideo/Background/back4.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back5.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back6.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back7.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back8.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back9.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back10.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back11.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back12.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back13.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back14.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back15.jpg");
        fileNames.add(i++, "PhotoCubeVideo/Background/back16.jpg");
    }
}
