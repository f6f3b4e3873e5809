/*
 * Writes a Bitmap as a PNG file into a directory on external storage and returns the written
 * file's path, or null when storage is not mounted, the bitmap is null, compression fails or an
 * I/O error occurs.
 */
package cn.zenrerix.lixin.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    public static String saveBitmap(Bitmap bitmap, String path, String bitName) {
        String fileName = null;

        // The write is tried only when external storage reports MEDIA_MOUNTED; otherwise fileName
        // stays null and null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(path);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // The name gets a .png suffix, so bitName "cover" under path "/x" becomes
            // "/x/cover.png". FileOutputStream replaces any existing file with that name.
            File file = new File(path, bitName + ".png");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 is ignored. The path is returned
                // only when compress reports success.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    fileOutputStream.flush();
                    fileName = file.getPath();
                }
            } catch (FileNotFoundException e) {
                // Removes the file that failed to open or write, so no partial file is left
                // behind.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, so the stream is always closed once it has
                // been opened.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return fileName;
    }
}
