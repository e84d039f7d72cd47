/*
 * Draws one bitmap through a Matrix that holds its whole placement, and turns touches into changes
 * to that matrix. The first placement waits until there is both a bitmap and a non-zero view size,
 * coming from setBitmap or onSizeChanged; until then nothing is drawn and touches are refused. A
 * down event picks a mode from where it lands (delete handle, scale handle or body), and later
 * move events apply that mode relative to the previous point in lastX and lastY. inEdit changes
 * only through setInEdit.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo: a bitmap the user drags to move, scales with the handle at its
 * bottom-right corner and removes with the handle at its top-left corner. Only the sticker in edit
 * shows its frame and handles. Touches outside the sticker pass on to the views below it.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView view);

        void onReplace(StickerView view);
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE = 2;

    private final boolean fitToView;
    /**
     * Handle radius in pixels, 12dp; a touch target reaches 1.5 times this.
     */
    private final float handleRadius;
    /**
     * Maps bitmap coordinates to view coordinates; placement, drags and scaling all write to it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * False until place has run for the current bitmap; onDraw and onTouchEvent do nothing while
     * it is false.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        this(context, true);
    }

    /**
     * @param fitToView true: the bitmap starts at half the view's shorter side; false: at its own
     *                  size. It starts centred either way.
     */
    public StickerView(Context context, boolean fitToView) {
        super(context);
        this.fitToView = fitToView;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap resets placement; if the view has no size yet, onSizeChanged places it
        // later.
        placed = false;
        if (bitmap != null && getWidth() > 0) place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The sticker's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // Bitmap corners go through the matrix and come out as x,y pairs in view space; pair 0,1
        // holds the delete handle and pair 4,5 the scale handle.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean isOnSticker(float x, float y) {
        // The touch is mapped back into bitmap space so the bounds test stays right after any
        // scaling.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean isNear(float x, float y, float px, float py) {
        // At density 2 the radius is 24px, so a touch within 36px of a handle's centre counts.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private void place() {
        // A 1080x1920 view with a 400x200 bitmap gives 1080/2/400 = 1.35, so the longer side
        // becomes half the view's shorter side.
        float scale = fitToView
                ? Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1f;
        matrix.setScale(scale, scale);
        // Translating after scaling centres the scaled size: (1080-540)/2 = 270 and (1920-270)/2 =
        // 825.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && !placed) place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        float[] c = corners();
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last corner back to the first, which closes the frame.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
        }
        // Delete: a ring with a cross at the top-left corner. Scale: a ring with a diagonal at the
        // bottom-right corner.
        float r = handleRadius;
        canvas.drawCircle(c[0], c[1], r, framePaint);
        canvas.drawLine(c[0] - r / 2, c[1] - r / 2, c[0] + r / 2, c[1] + r / 2, handlePaint);
        canvas.drawLine(c[0] - r / 2, c[1] + r / 2, c[0] + r / 2, c[1] - r / 2, handlePaint);
        canvas.drawCircle(c[4], c[5], r, framePaint);
        canvas.drawLine(c[4] - r / 2, c[5] - r / 2, c[4] + r / 2, c[5] + r / 2, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!placed) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested before scale and body, so a touch near a handle that also lies
                // on the sticker acts on the handle.
                if (inEdit && isNear(x, y, c[0], c[1])) {
                    if (operationListener != null) operationListener.onDelete();
                    return true;
                } else if (inEdit && isNear(x, y, c[4], c[5])) {
                    mode = SCALE;
                } else if (isOnSticker(x, y)) {
                    mode = MOVE;
                    // Touching a sticker that is not in edit asks the listener to select it, and
                    // the drag starts anyway.
                    if (!inEdit && operationListener != null) operationListener.onSelect(this);
                } else {
                    // Returning false on a down leaves the rest of this gesture to the views
                    // below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Scales about the sticker's centre by how far the handle moved from it.
                    c = corners();
                    // The midpoint of opposite corners 0 and 2 is the centre of the mapped
                    // rectangle.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // If the handle moves from 100px to 120px away from the centre, the scale is
                    // 1.2; a zero starting distance is skipped to avoid dividing by zero.
                    if (before > 0) matrix.postScale(after / before, after / before, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Saved after every handled event, so each move is measured from the previous point rather
        // than from the down.
        lastX = x;
        lastY = y;
        return true;
    }
}
