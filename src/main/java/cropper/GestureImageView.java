package cropper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user moves with one finger and zooms with two. The gesture listener hears when a
 * touch starts and when it ends.
 */
public class GestureImageView extends ImageView {

    /**
     * onGestureStart comes when the first finger goes down and onGestureEnd when the last lifts or
     * the gesture is cancelled.
     */
    public interface GestureListener {
        void onGestureStart();

        void onGestureEnd();
    }

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private GestureListener gestureCallback;
    private boolean fill;
    private float lastX;
    private float lastY;

    public GestureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setGestureCallback(GestureListener gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    /**
     * Centres the image and scales it to fill the view (fill) or to fit inside it. Before the view
     * has a size the choice is kept and applied once it has one.
     */
    public void resetImage(boolean fill) {
        this.fill = fill;
        Drawable drawable = getDrawable();
        // Without a drawable or a size there is nothing to scale against. The choice stays in
        // fill, and onSizeChanged applies it later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Example: a 1000x500 view and a 200x200 drawable. Fill gives max(5, 2.5) = 5, a 1000x1000
        // image cropped top and bottom. Fit gives min = 2.5, a 500x500 image moved by (250, 0).
        float scale = fill ? Math.max(getWidth() / width, getHeight() / height)
                : Math.min(getWidth() / width, getHeight() / height);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetImage(fill);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so that isInProgress below is current.
        scaleDetector.onTouchEvent(event);
        int index = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureCallback != null) gestureCallback.onGestureStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch is moved by onScale alone; translating here as well would move the image
                // twice.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays down.
                index = event.getActionIndex() == 0 ? 1 : 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureCallback != null) gestureCallback.onGestureEnd();
                break;
        }
        // Updated on every event, DOWN included, so the first MOVE measures from where the finger
        // landed.
        lastX = event.getX(index);
        lastY = event.getY(index);
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
