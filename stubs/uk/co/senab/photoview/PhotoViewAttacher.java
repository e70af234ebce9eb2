/*
 * Scale is unbounded, double tap always doubles it, and there is no panning; PhotoView clamps
 * scale, cycles preset scales on double tap and pans.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Stand-in for PhotoView: pinch and double-tap zoom by the image matrix, long press to the listener. */
public class PhotoViewAttacher extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final ImageView mView;
    private final Matrix mMatrix;

    public PhotoViewAttacher(ImageView view, VersionedGestureDetector.OnLongTapListener listener) {
        mView = view;
        mMatrix = new Matrix(view.getImageMatrix());
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(mMatrix);
        ScaleGestureDetector pinch = new ScaleGestureDetector(view.getContext(), this);
        GestureDetector taps = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongTap();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(2f, e.getX(), e.getY());
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> pinch.onTouchEvent(event) | taps.onTouchEvent(event));
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    private void zoom(float factor, float x, float y) {
        mMatrix.postScale(factor, factor, x, y);
        mView.setImageMatrix(mMatrix);
    }
}
