package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Stand-in for PhotoView: pinch and double-tap zoom by the image matrix, long press to the listener. */
public class PhotoViewAttacher {
    private final ImageView mView;
    private final Matrix mBaseMatrix;
    private final Matrix mMatrix;

    public PhotoViewAttacher(ImageView view, final VersionedGestureDetector.OnLongTapListener listener) {
        mView = view;
        mBaseMatrix = new Matrix(view.getImageMatrix());
        mMatrix = new Matrix(mBaseMatrix);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(mMatrix);
        final GestureDetector gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongTap();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mMatrix.equals(mBaseMatrix)) {
                    zoom(2f, e.getX(), e.getY());
                } else {
                    mMatrix.set(mBaseMatrix);
                    zoom(1f, 0, 0);
                }
                return true;
            }
        });
        final ScaleGestureDetector pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            pinch.onTouchEvent(event);
            gestures.onTouchEvent(event);
            return true;
        });
    }

    private void zoom(float factor, float x, float y) {
        mMatrix.postScale(factor, factor, x, y);
        mView.setImageMatrix(mMatrix);
    }
}
