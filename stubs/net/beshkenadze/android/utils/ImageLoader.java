package net.beshkenadze.android.utils;

/** Stand-in for the image loader's callback. */
public class ImageLoader {
    public interface OnImageLoadListener {
        void onLoad();
    }
}
