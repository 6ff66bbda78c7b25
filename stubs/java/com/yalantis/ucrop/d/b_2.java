// Stand-in for the bitmap-file helper of the image library the app calls as com.yalantis.ucrop.d.b_2
// (an internal class, not served): writes a bitmap to a PNG file and gives its path.
package com.yalantis.ucrop.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 {

    /** Writes the bitmap to a temporary PNG; its path, or "" when there is no bitmap or it can't be written. */
    public static String a(Bitmap bitmap) {
        if (bitmap == null) return "";
        try {
            return write(bitmap, File.createTempFile("share", ".png"));
        } catch (IOException e) {
            return "";
        }
    }

    /** Saves the bitmap as name in the app's pictures folder; its path, or "" when it can't be written. */
    public static String a(Context context, Bitmap bitmap, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return write(bitmap, new File(dir, name));
    }

    private static String write(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
