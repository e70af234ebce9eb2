package net.beshkenadze.android.utils;

/** Stand-in for the image loader's callback. */
public interface ImageLoader {
    interface OnImageLoadListener {
        void onLoad();
    }
}
