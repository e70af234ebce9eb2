package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Stand-in for PhotoView: pinch and double-tap zoom by the image matrix, long press to the listener. */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener {
    private final ImageView mView;
    private final VersionedGestureDetector.OnLongTapListener mListener;
    private final Matrix mMatrix;

    public PhotoViewAttacher(ImageView view, VersionedGestureDetector.OnLongTapListener listener) {
        mView = view;
        mListener = listener;
        mMatrix = new Matrix(view.getImageMatrix());
        view.setScaleType(ImageView.ScaleType.MATRIX);
        zoom(1f, 0f, 0f);
        final GestureDetector gestures = new GestureDetector(view.getContext(), this);
        final ScaleGestureDetector pinch = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        view.setOnTouchListener((v, event) -> pinch.onTouchEvent(event) | gestures.onTouchEvent(event));
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mListener.onLongTap();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        zoom(2f, e.getX(), e.getY());
        return true;
    }

    private void zoom(float factor, float x, float y) {
        mMatrix.postScale(factor, factor, x, y);
        mView.setImageMatrix(mMatrix);
    }
}
