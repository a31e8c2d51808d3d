/*
 * Shows an image behind a fixed crop frame, lets the user drag, pinch and double-tap it, and cuts
 * the framed area out as a bitmap. The first global layout that finds a drawable builds baseMatrix
 * so the image covers the frame owned by cropView. Every later gesture edits only suppMatrix, and
 * getDisplayMatrix multiplies the two into drawMatrix for setImageMatrix. checkAndDisplayMatrix
 * runs after each change and shifts suppMatrix so the image keeps covering the frame. cropView
 * must be assigned before the first layout with a drawable and before any drag or zoom, because
 * both read its clip size.
 */
package cn.brivovia.library.component.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import unnamed.Logger;

public class ClipSquareImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private Matrix baseMatrix; // 该矩阵是根据图片大小和裁剪框的比例关系调节矩阵值（要显示的最基本(原始)的matrix）
    private Matrix suppMatrix; // 该矩阵用于记录和处理用户的手势处理（缩放拖动等）
    private Matrix drawMatrix; // 根据baseMatrix和suppMatrix的值，动态的算出目前图片该有的变化大小和位置，在setImageMatrix中去改变矩阵的值

    /**
     * Scratch buffer reused by getScale, so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Reused target for mapping the drawable bounds through the display matrix; after
     * checkAndDisplayMatrix it holds the image's on-screen rectangle.
     */
    private final RectF displayRect = new RectF();

    /**
     * Zoom limits are compared with getScale, which is relative to baseMatrix, so 1 means the
     * fitted size from the first layout.
     */
    private float minScale = 1.0f;
    private float midScale = 2.0f;
    private float maxScale = 4.f;
    /**
     * Set once the first layout with a drawable has built baseMatrix; it is never cleared.
     */
    private boolean laidOut;

    /**
     * Supplies the frame size and position; it is package-private and assigned from outside this
     * class.
     */
    ClipSquareView cropView;

    private TouchHandler touchHandler;

    /**
     * 在下一动画帧执行，低版本系统改为延时16ms执行
     */
    static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16L);
        }
    }

    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        // ImageView applies the matrix given to setImageMatrix only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        // The view is its own touch listener, so every touch goes through onTouch.
        setOnTouchListener(this);
        touchHandler = new TouchHandler(context);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout listener is registered only while attached, which gives onGlobalLayout the
        // chance to build baseMatrix once the view has a size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed on detach so the observer stops calling this view; removeGlobalOnLayoutListener
        // is the older name of removeOnGlobalLayoutListener.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void onGlobalLayout() {
        // Runs once per view instance, at the first layout that finds a drawable; a drawable set
        // after that layout keeps the base matrix of the first one.
        if (!laidOut) {
            super.setScaleType(ScaleType.MATRIX);
            Drawable d = getDrawable();
            if (d == null) {
                return;
            }
            laidOut = true;

            float vwidth = getWidth();
            float vheight = getHeight();

            // 图片大小-原始大小变量
            int wwidth = d.getIntrinsicWidth();
            int wheight = d.getIntrinsicHeight();

            float wborder = cropView.getClipWidth();
            float hborder = cropView.getClipHeight();

            float scale;
            float scaleX = wborder / wwidth;
            float scaleY = hborder / wheight;

            // The larger ratio makes both sides reach at least the frame: a 1200x800 image in a
            // 600x600 frame gives scaleX 0.5 and scaleY 0.75, so 0.75 and a 900x600 result.
            if (scaleX > scaleY)
                scale = scaleX;
            else
                scale = scaleY;
            
            baseMatrix.setScale(scale, scale);

            // Portrait or square images are centred vertically and placed at x 2 in a view that is
            // not wider than tall, else at the frame's left edge; landscape images are centred
            // horizontally and placed at the frame's top, or at y 2 in a wide view.
            if (wwidth <= wheight) {
                float y = (vheight - wheight * scale) / 2;
                if (vwidth <= vheight)
                    baseMatrix.postTranslate(2, y);
                else
                    baseMatrix.postTranslate((vwidth - wborder) / 2, y);
            } else {
                float x = (vwidth - wwidth * scale) / 2;
                if (vwidth <= vheight)
                    baseMatrix.postTranslate(x, (vheight - hborder) / 2);
                else
                    baseMatrix.postTranslate(x, 2);
            }

            // Clearing suppMatrix drops any gesture made before layout, so the first display shows
            // the base placement alone.
            if (suppMatrix != null) {
                suppMatrix.reset();
                setImageMatrix(getDisplayMatrix());
            }
        }
    }

    /**
     * Rebuilds drawMatrix as base followed by supp, so gestures act in view coordinates after the
     * fit; it returns the shared instance, which the next call overwrites.
     */
    private Matrix getDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        TouchHandler h = this.touchHandler;
        // When the gesture detector reports the event handled, such as the tap that completes a
        // double tap, scaling and dragging are skipped for it.
        if (h.gestureDetector.onTouchEvent(event))
            return true;
        h.scaleDetector.onTouchEvent(event);

        // The focus is the mean position of all pointers, so a two-finger pinch also pans by the
        // motion of its midpoint.
        final float count = event.getPointerCount();
        float focusX = 0;
        float focusY = 0;
        for (int i = 0; i < count; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        focusX /= count;
        focusY /= count;

        // Adding or lifting a finger moves the focus abruptly; resetting the last focus and the
        // drag state here keeps that jump from being applied as a translation.
        if (count != h.pointerCount) {
            h.dragging = false;
            if (h.velocityTracker != null) {
                h.velocityTracker.clear();
            }
            h.lastFocusX = focusX;
            h.lastFocusY = focusY;
            h.pointerCount = count;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (h.velocityTracker == null) {
                h.velocityTracker = VelocityTracker.obtain();
            } else {
                h.velocityTracker.clear();
            }
            h.velocityTracker.addMovement(event);
            h.lastFocusX = focusX;
            h.lastFocusY = focusY;
            h.dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = focusX - h.lastFocusX, dy = focusY - h.lastFocusY;
            // Until dragging starts, lastFocus stays at the down point, so the slop is the total
            // distance from there; with a slop of 8 a move of (6, 6) measures about 8.49 and
            // starts the drag.
            if (!h.dragging) {
                h.dragging = Math.sqrt(dx * dx + dy * dy) >= h.touchSlop;
            }
            if (h.dragging) {
                if (getDrawable() != null) {
                    suppMatrix.postTranslate(dx, dy);
                    checkAndDisplayMatrix();
                }

                h.lastFocusX = focusX;
                h.lastFocusY = focusY;
                if (h.velocityTracker != null)
                    h.velocityTracker.addMovement(event);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Zeroing the count makes the first event of the next gesture count as a pointer
            // change.
            h.pointerCount = 0;
            if (h.velocityTracker != null) {
                h.velocityTracker.recycle();
                h.velocityTracker = null;
            }
            break;
        }

        return true;
    }

    /**
     * Reads only the X scale of suppMatrix, the zoom relative to the base fit; with only uniform
     * scales and translations applied it equals the overall zoom.
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 检查和设置显示矩阵
     */
    private void checkAndDisplayMatrix() {
        Matrix matrix = getDisplayMatrix();

        Drawable d = getDrawable();
        RectF rect = null;

        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            rect = displayRect;
        }

        if (rect != null) {
            float deltaX = 0, deltaY = 0;

            // 获取ImageView的大小
            float imageViewHeight = getHeight();

            float imageViewWidth = getWidth();

            // The frame is taken as centred in this view with cropView's clip size, and the image
            // rectangle is pushed back wherever it leaves a gap inside it.
            float top = (imageViewHeight - cropView.getClipHeight()) / 2;
            float bottom = imageViewHeight - top;
            float left = (imageViewWidth - cropView.getClipWidth()) / 2;
            float right = imageViewWidth - left;

            if (rect.top > top)
                deltaY = top - rect.top;
            // If the image is shorter than the frame both tests hold and the bottom one runs last,
            // so the bottom edges align; in the same way right wins over left.
            if (rect.bottom < bottom)
                deltaY = bottom - rect.bottom;

            if (rect.left > left)
                deltaX = (left - rect.left);

            if (rect.right < right)
                deltaX = right - rect.right;
            // The correction is stored in suppMatrix, so later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }

        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Turns on the drawing cache and copies the clip-sized region starting at clipRect's left and
     * top, with coordinates truncated to int; returns null when createBitmap throws or runs out of
     * memory, and the cache is turned off again in either case.
     */
    public final Bitmap getCroppedBitmap() {
        setDrawingCacheEnabled(true);
        Bitmap cached = null;
        RectF c = cropView.clipRect;
        try {
            cached = Bitmap.createBitmap(getDrawingCache(),
                                         (int)c.left,
                                         (int)c.top,
                                         (int)cropView.getClipWidth(),
                                         (int)cropView.getClipHeight());
        } catch (Exception e) {
            Logger.printStackTrace(e);
        } catch (OutOfMemoryError e){
            Logger.printStackTrace(e);
        }
        setDrawingCacheEnabled(false);
        return cached;
    }

    /**
     * Holds the touch state that onTouch reads and updates between events, and receives the
     * double-tap and pinch callbacks; the view creates one instance.
     */
    final class TouchHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        final GestureDetector gestureDetector;
        final ScaleGestureDetector scaleDetector;
        final float touchSlop;
        float lastFocusX;
        float lastFocusY;
        VelocityTracker velocityTracker;
        boolean dragging;
        /**
         * A float so it compares directly with the float pointer count computed in onTouch.
         */
        float pointerCount;

        public TouchHandler(Context context) {
            this.scaleDetector = new ScaleGestureDetector(context, this);
            this.gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);
            // Minimum distance in pixels before a drag starts, scaled for screen density.
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /* *****************双击事件重写方法****************** */

        @Override public boolean onDoubleTap(MotionEvent e) {
            // Any exception while starting the animation is swallowed, and the double tap is still
            // reported as handled.
            try {
                float scale = getScale(); //获取当前缩放比例
                float x = getWidth() / 2;
                float y = getHeight() / 2;

                // Cycles the zoom: below midScale goes to midScale, from midScale up to below
                // maxScale goes to maxScale, and at maxScale or more returns to minScale, always
                // about the view centre.
                if (scale < midScale) {
                    post(new ZoomAnimator(scale, midScale, x, y));
                } else if ((scale >= midScale) && (scale < maxScale)) {
                    post(new ZoomAnimator(scale, maxScale, x, y));
                } else {
                    post(new ZoomAnimator(scale, minScale, x, y));
                }
            } catch (Exception e1) {
            }
            return true;
        }

        /* *************************获得缩放比例监听事件*************************** */

        public final boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float scale = getScale(); //获取当前缩放比例
            // Acts only when the pinch moves toward a limit not yet reached, then caps the factor
            // so the result lands on the limit; at scale 3.5 a factor of 1.2 would give 4.2, so it
            // becomes 4/3.5, about 1.143.
            if (getDrawable() != null && ((scale < maxScale && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f))) {
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale;
                }

                if (scaleFactor * scale > maxScale) {
                    scaleFactor = maxScale / scale;
                }

                // Scales about the view centre, not the pinch focus.
                suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
                checkAndDisplayMatrix();
            }

            return true;
        }

        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale for this gesture.
            return true;
        }

        public final void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * 双击放大或者缩小图片，实现动画效果
     */
    final class ZoomAnimator implements Runnable {
        /**
         * 缩放的目标比例
         */
        private final float targetScale;

        /**
         * 缩放的粒度
         */
        private final float stepScale;

        /**
         * Pivot of every step; double taps pass the view centre.
         */
        private final float focusX;
        private final float focusY;

        /**
         * 这个构造函数用来计算每次状态缩放的粒度
         */
        public ZoomAnimator(final float currentScale, final float targetScale, final float focusX, final float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            if (currentScale < targetScale) // 如果当前比例小于目标比例,则放大
            {
                // Each frame scales by 7%; going from 1 to 2 takes eleven steps, since 1.07^10 is
                // about 1.967 and 1.07^11 about 2.105, and run then corrects the overshoot.
                stepScale = (float)1.07;
            } else {
                stepScale = (float)0.93;
            }
        }

        /**
         * 每次放大动画的实现，如果没达到指定缩放比例，则进行缩放粒度的缩放， 否则缩放到指定的目标比例，即达到双击缩放效果的控制
         */
        public final void run() {

            //1.按粒度进行图片缩放
            suppMatrix.postScale(stepScale, stepScale, focusX, focusY);
            // Clamping runs between steps, so the frame stays covered throughout the animation.
            checkAndDisplayMatrix();

            //2.获取当前缩放值
            final float currentScale = getScale();

            //3.通过判断缩放是否达到双击放大或者缩小后的图片的状态
            if (((stepScale > 1f) && (currentScale < targetScale)) ||
                ((stepScale < 1f) && (targetScale < currentScale))) {
                // 还没达到目标比例，下一帧继续缩放
                postOnAnimation(ClipSquareImageView.this, this);
            } else {
                // 直接缩放到目标比例
                final float deltaScale = targetScale / currentScale;
                // Dividing target by current lands exactly on the target; after the overshoot
                // above, 2 / 2.105 is about 0.950.
                suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                checkAndDisplayMatrix();
            }
        }
    }

}
