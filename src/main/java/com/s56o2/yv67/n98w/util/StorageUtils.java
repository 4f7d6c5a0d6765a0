/*
 * Resolves the record and text folders under the app's external files directory, or under its
 * internal one when the external directory is null, and creates them on each call. The write and
 * copy helpers log an IOException instead of throwing it, so callers cannot tell a failure from
 * success.
 */
package com.s56o2.yv67.n98w.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Folders of the app's recordings and exported texts, and the file writes they need.
 */
public class StorageUtils {

    public static File getStorageDir(Context context) {
        File root = context.getExternalFilesDir(null);
        // Falls back to internal files when getExternalFilesDir returns null; the result of mkdirs
        // is not checked.
        File dir = new File(root != null ? root : context.getFilesDir(), "record");
        dir.mkdirs();
        return dir;
    }

    public static File getRecordDir(Context context) {
        // Recordings live directly in the storage folder.
        return getStorageDir(context);
    }

    public static File getTextDir(Context context) {
        // text is a sibling of record under the same root.
        File dir = new File(getStorageDir(context).getParentFile(), "text");
        dir.mkdirs();
        return dir;
    }

    public static void writeToFile(String content, File file) {
        // Opening the stream replaces any existing content of the file.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("StorageUtils", "writeToFile: " + file, e);
        }
    }

    public static void copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Copies in 8 KB chunks; a failure midway can leave a partial destination file.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        } catch (IOException e) {
            Log.e("StorageUtils", "copyFile: " + src + " -> " + dst, e);
        }
    }
}
