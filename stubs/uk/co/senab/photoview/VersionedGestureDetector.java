package uk.co.senab.photoview;

/** Stand-in for PhotoView's gesture detector's long-tap callback. */
public class VersionedGestureDetector {
    public interface OnLongTapListener {
        void onLongTap();
    }
}
