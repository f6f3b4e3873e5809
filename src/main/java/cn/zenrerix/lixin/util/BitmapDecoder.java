package cn.zenrerix.lixin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import cn.zenrerix.lixin.R;

import java.io.File;

/**
 * Bitmaps from views, files and base64 data, and saving them as pictures.
 */
public class BitmapDecoder {

    private static String pictureDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lixin").getAbsolutePath();
    }

    // draws the view as it is laid out now
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmapFromView(View view) {
        return captureView(view);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // base64 image data, with or without a "data:image/...;base64," prefix
    public static Bitmap decode(String data) {
        String base64 = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // saves as a PNG in the pictures folder; returns the path, null when it could not be written
    public static String saveBitmap(Bitmap bitmap) {
        return BitmapSaver.saveBitmap(bitmap, pictureDir(), String.valueOf(System.currentTimeMillis()));
    }

    // saves into the gallery under the given name and tells the user
    public static void save(Context context, Bitmap bitmap, String name) {
        String path = BitmapSaver.saveBitmap(bitmap, pictureDir(), name);
        if (path == null) {
            Toast.makeText(context, R.string.util_save_picture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        Toast.makeText(context, R.string.util_save_picture_done, Toast.LENGTH_SHORT).show();
    }

    public static void save(Context context, Bitmap bitmap) {
        save(context, bitmap, String.valueOf(System.currentTimeMillis()));
    }

    public static void saveBitmap(Context context, Bitmap bitmap) {
        save(context, bitmap);
    }

    public static void saveToGallery(Context context, Bitmap bitmap) {
        save(context, bitmap);
    }
}
