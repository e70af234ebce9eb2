/*
 * Downloads the image on a new thread, then shows it and calls the listener on the main thread.
 */
package net.beshkenadze.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Stand-in for the image helper: downloads and decodes off the main thread. */
public class Utils {
    public static void downloadImageInView(Context context, ImageView view, String url, ImageLoader.OnImageLoadListener listener) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.setImageBitmap(bitmap);
                    listener.onLoad();
                });
            } catch (Exception e) {
                Log.w("Utils", e);
            }
        }).start();
    }
}
