package uk.co.senab.photoview;

/** Stand-in for PhotoView's gesture detector's long-tap callback. */
public interface VersionedGestureDetector {
    interface OnLongTapListener {
        void onLongTap();
    }
}
