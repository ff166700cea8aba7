package com.daltedor.Utils;

import android.os.Environment;

/**
 * Folders under external storage that MainActivity creates and fills on first run. The photo
 * paths end with "/" because callers append file names; the others are joined with "/" + name.
 */
public class FinalClass {

    public static String PhotoPath = Environment.getExternalStorageDirectory() + "/PhotoCubeVideo/Photo/";
    public static String PhotoFramePath = Environment.getExternalStorageDirectory() + "/PhotoCubeVideo/PhotoFrame/";
    public static String BackgroundPath = Environment.getExternalStorageDirectory() + "/PhotoCubeVideo/Background";
    public static String CollectionPath = Environment.getExternalStorageDirectory() + "/PhotoCubeVideo/Video";
}
