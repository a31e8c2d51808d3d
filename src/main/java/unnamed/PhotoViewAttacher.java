/*
 * Turns touch gestures on an ImageView into changes to two matrices. baseMatrix fits the drawable
 * to the view by scaleType, suppMatrix holds the user's zoom and pan, and their product is set as
 * the view's image matrix. onTouch feeds every event to a scale detector and a gesture detector,
 * whose listeners call onScale, onDrag, onFling or the zoom animation. After each change,
 * checkMatrixBounds translates suppMatrix back so the photo stays placed and records which edge it
 * is at. A layout change refits the base and drops the zoom; after cleanup, every method finds no
 * view and returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

import java.lang.ref.WeakReference;

/**
 * Pinch zoom, drag, fling and double-tap zoom for a photo view, applied through the view's image
 * matrix (the view stays in MATRIX scale type; {@link #scaleType} is the one the photo is fitted
 * with). A tap on the photo goes to {@link #mPhotoTapListener}, a long press to
 * {@link #onLongClickListener}. While the photo is at an edge, drags are left to the parent (a pager).
 */
public final class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Told when the photo is tapped; the photo pages close the viewer with it.
     */
    public interface BackPressCallback {
        void onBackPressed();
    }

    /**
     * Length of the zoom animation in milliseconds; elapsed time is divided by it, so 100 ms in
     * gives t = 0.5 before easing.
     */
    static final int ZOOM_DURATION = 200;

    /**
     * The horizontal edge the photo touches, set by checkMatrixBounds and read by onDrag. NONE
     * means the photo overflows both sides; BOTH means it fits within the width.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * Scale limits for suppMatrix relative to the fitted photo, where 1.0 is the fit. setScale
     * ignores targets outside min..max. A pinch can go below the minimum and springs back on
     * release, and it can pass the maximum by one last step, since onScale checks the scale before
     * applying the factor.
     */
    public float mMinScale = 1.0f;
    public float mMidScale = 1.75f;
    public float mMaxScale = 3.0f;

    public ScaleType scaleType = ScaleType.FIT_CENTER;
    public View.OnLongClickListener onLongClickListener;
    public BackPressCallback mPhotoTapListener;
    public View.OnClickListener mViewTapListener;

    /**
     * Weak, so the view is not held alive by the attacher; every method reads it again and returns
     * quietly once it is gone or cleanup has nulled it.
     */
    private WeakReference<ImageView> imageViewRef;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * The fit of the drawable into the view, rebuilt only by updateBaseMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Scratch for base then supp, refilled on each getDrawMatrix call, so the object returned is
     * overwritten by the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit; reset whenever the base is refitted.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so callers always get this same object and its contents change on
     * the next call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Starts at BOTH, so a drag before any bounds check lets the parent intercept.
     */
    private int scrollEdge = EDGE_BOTH;
    /**
     * Bounds from the previous global layout; they start at 0, so the first layout of a non-empty
     * view always refits.
     */
    private int lastTop;
    private int lastRight;
    private int lastBottom;
    private int lastLeft;
    /**
     * The running fling, kept so a new touch can stop it.
     */
    private FlingRunnable currentFling;

    public PhotoViewAttacher(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
        // The view's touch listener is replaced by the attacher.
        imageView.setOnTouchListener(this);
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }
        Context context = imageView.getContext();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new DragListener());
        gestureDetector.setOnDoubleTapListener(new TapGestureListener(this));
        // Fits now; before layout the view's size is 0, and onGlobalLayout refits once the real
        // bounds arrive.
        update();
    }

    /**
     * MATRIX is the view's own type and cannot be the fitting type.
     */
    public static boolean isSupportedScaleType(ScaleType scaleType) {
        return scaleType != null && scaleType != ScaleType.MATRIX;
    }

    public ImageView getImageView() {
        return imageViewRef == null ? null : imageViewRef.get();
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // The scale is the length of the matrix's first column, so a plain scale of 2 gives sqrt(4
        // + 0) = 2.
        return (float) Math.sqrt(Math.pow(matrixValues[Matrix.MSCALE_X], 2) + Math.pow(matrixValues[Matrix.MSKEW_Y], 2));
    }

    /**
     * Zooms with an animation to the given scale around the focal point; scales outside min..max
     * are ignored.
     */
    public void setScale(float scale, float focalX, float focalY) {
        ImageView imageView = getImageView();
        if (imageView == null || scale < mMinScale || scale > mMaxScale) {
            return;
        }
        // Animates from the current scale; the runnable is posted, so it starts on a later turn of
        // the view's message loop.
        imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    /**
     * The photo's rect on screen, or null without a drawable.
     */
    public RectF getDisplayRect() {
        // suppMatrix is corrected first, so the rect reflects the snapped position even before the
        // view redraws.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    /**
     * Fits the photo to the view again and drops any zoom.
     */
    public void update() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            updateBaseMatrix(imageView.getDrawable());
        }
    }

    /**
     * Lets go of the view; the attacher does nothing afterwards.
     */
    public void cleanup() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws on use, so isAlive is checked
            // before removing.
            if (observer != null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
            imageView.setOnTouchListener(null);
            cancelFling();
        }
        if (gestureDetector != null) {
            gestureDetector.setOnDoubleTapListener(null);
        }
        mPhotoTapListener = null;
        mViewTapListener = null;
        onLongClickListener = null;
        // With the reference gone, getImageView returns null and every other method returns early.
        imageViewRef = null;
    }

    @Override
    public void onGlobalLayout() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            int top = imageView.getTop();
            int right = imageView.getRight();
            int bottom = imageView.getBottom();
            int left = imageView.getLeft();
            // Refitted only when the view's bounds changed.
            if (top != lastTop || bottom != lastBottom || left != lastLeft || right != lastRight) {
                // Refitting also drops the zoom, because updateBaseMatrix resets suppMatrix.
                updateBaseMatrix(imageView.getDrawable());
                lastTop = top;
                lastRight = right;
                lastBottom = bottom;
                lastLeft = left;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the event is not consumed and the detectors see nothing.
        if (((ImageView) v).getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent may take the gesture back in onDrag once the photo is at an edge.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new finger stops any fling still running.
                cancelFling();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zoomed out below the minimum: springs back to it.
                if (getScale() < mMinScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        // Centred on the photo's current middle, so the spring-back does not shift
                        // it sideways.
                        v.post(new AnimatedZoomRunnable(getScale(), mMinScale, rect.centerX(), rect.centerY()));
                    }
                }
                break;
            default:
                break;
        }
        // The scale detector runs first, so onDrag and onFling see its isInProgress state for this
        // event.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Always consuming the event keeps the view's own click handling from running.
        return true;
    }

    void onDrag(float dx, float dy) {
        ImageView imageView = getImageView();
        // Ignored while pinching, so pan and zoom do not act together in one gesture.
        if (imageView == null || scaleDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        // checkMatrixBounds snaps the move back and updates scrollEdge before the edge test below.
        checkAndDisplayMatrix();
        ViewParent parent = imageView.getParent();
        // The parent gets interception back when the photo fits the width, or when the finger
        // moves at least 1 px away from the edge the photo touches: a rightward drag (dx >= 1) at
        // the left edge, or a leftward one at the right edge.
        if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    void onFling(float velocityX, float velocityY) {
        ImageView imageView = getImageView();
        if (imageView == null || scaleDetector.isInProgress()) {
            return;
        }
        currentFling = new FlingRunnable(imageView.getContext());
        // Velocities are truncated to whole pixels per second for OverScroller.
        currentFling.fling(getImageViewWidth(imageView), getImageViewHeight(imageView), (int) velocityX, (int) velocityY);
        imageView.post(currentFling);
    }

    private void cancelFling() {
        if (currentFling != null) {
            // After forceFinished, the runnable's next run sees isFinished and stops posting
            // itself.
            currentFling.scroller.forceFinished(true);
            currentFling = null;
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan act in view coordinates
        // on the already fitted photo.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        ImageView imageView = getImageView();
        Drawable d = imageView == null ? null : imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds; a 400x300 drawable under a 2x scale with no
        // translation gives (0, 0, 800, 600).
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void setImageViewMatrix(Matrix matrix) {
        ImageView imageView = getImageView();
        if (imageView != null) {
            imageView.setImageMatrix(matrix);
        }
    }

    private void checkAndDisplayMatrix() {
        // A matrix is pushed only when a view and drawable exist; otherwise suppMatrix keeps the
        // unchecked change.
        if (checkMatrixBounds()) {
            setImageViewMatrix(getDrawMatrix());
        }
    }

    /**
     * Keeps the photo on screen: a side smaller than the view is placed by the scale type, a larger
     * one may not leave a gap at either edge. Records which horizontal edge the photo is at.
     */
    private boolean checkMatrixBounds() {
        ImageView imageView = getImageView();
        RectF rect = getDisplayRect(getDrawMatrix());
        if (imageView == null || rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight(imageView);
        // Example: in a view 1000 high, a photo 600 high with its top at 100 under FIT_CENTER gets
        // deltaY = (1000 - 600) / 2 - 100 = 100, which moves its top to 200.
        if (height <= viewHeight) {
            if (scaleType == ScaleType.FIT_START) {
                deltaY = -rect.top;
            } else if (scaleType == ScaleType.FIT_END) {
                deltaY = viewHeight - height - rect.top;
            } else {
                deltaY = (viewHeight - height) / 2 - rect.top;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth(imageView);
        // The same placement as the vertical case, and it also records the edge for onDrag.
        if (width <= viewWidth) {
            if (scaleType == ScaleType.FIT_START) {
                deltaX = -rect.left;
            } else if (scaleType == ScaleType.FIT_END) {
                deltaX = viewWidth - width - rect.left;
            } else {
                deltaX = (viewWidth - width) / 2 - rect.left;
            }
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            // The photo overflows both sides, so onDrag keeps the gesture from the parent.
            scrollEdge = EDGE_NONE;
        }
        // Both corrections are applied together; true means a view and drawable exist, not that
        // anything moved.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void updateBaseMatrix(Drawable d) {
        ImageView imageView = getImageView();
        if (imageView == null || d == null) {
            return;
        }
        float viewWidth = getImageViewWidth(imageView);
        float viewHeight = getImageViewHeight(imageView);
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();

        baseMatrix.reset();
        // The view-to-drawable ratio per axis; a 1080x1920 view and a 540x480 drawable give 2.0
        // and 4.0.
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;

        if (scaleType == ScaleType.CENTER) {
            // CENTER only centres the drawable and never scales it.
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            // CENTER_CROP takes the larger ratio so the view is filled and the other axis is
            // cropped; with 2.0 and 4.0, the scale is 4.0.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            // CENTER_INSIDE takes the smaller ratio capped at 1, so small photos are not enlarged;
            // with 2.0 and 4.0, the scale is 1.0.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else {
            RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            if (scaleType == ScaleType.FIT_START) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
            } else if (scaleType == ScaleType.FIT_END) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
            } else if (scaleType == ScaleType.FIT_XY) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            } else {
                // Every other type, MATRIX included, is fitted as centre.
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        // The refit drops any zoom or pan, and the bounds check sets scrollEdge for the new fit.
        suppMatrix.reset();
        setImageViewMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    private static int getImageViewWidth(ImageView imageView) {
        // The content width inside the padding, used for every fit and bounds check; it is 0
        // before layout.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private static int getImageViewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // A step that yields NaN or infinity is skipped, since it would leave suppMatrix
            // unusable.
            if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                return false;
            }
            // Past the maximum only zooming out goes on.
            if (getScale() < mMaxScale || scaleFactor < 1f) {
                // Scaling around the focus point keeps the spot between the fingers fixed on
                // screen.
                suppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
            }
            return true;
        }
    }

    final class DragListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector gives distances as previous minus current position, so they are
            // negated to get the finger's movement.
            onDrag(-distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The scroller moves the offset, which runs against the finger.
            PhotoViewAttacher.this.onFling(-velocityX, -velocityY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ImageView imageView = getImageView();
            if (onLongClickListener != null && imageView != null) {
                // Only the view is passed, and the listener's return value is ignored.
                onLongClickListener.onLongClick(imageView);
            }
        }
    }

    final class AnimatedZoomRunnable implements Runnable {
        private final float focalX;
        private final float focalY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            // The start time is taken at construction, so any delay before the first run counts
            // toward the 200 ms.
            this.startTime = SystemClock.uptimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            ImageView imageView = getImageView();
            if (imageView == null) {
                return;
            }
            // Linear progress clamped to 1; 150 ms in gives 0.75 before easing.
            float t = Math.min(1f, 1f * (SystemClock.uptimeMillis() - startTime) / ZOOM_DURATION);
            t = interpolator.getInterpolation(t);
            // Going from 1.0 to 1.75 at an eased t of 0.5 gives a scale of 1.375.
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // suppMatrix holds an absolute scale, so the step is the ratio to the current one:
            // from 1.2 to 1.375 it scales by about 1.146.
            float deltaScale = scale / getScale();
            suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
            checkAndDisplayMatrix();
            // The runnable posts itself each frame until t reaches 1, and the easing gives exactly
            // 1 there, so the last frame lands on zoomEnd.
            if (t < 1f) {
                imageView.postOnAnimation(this);
            }
        }
    }

    final class FlingRunnable implements Runnable {
        final OverScroller scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll offsets measure how far the photo sits past the view's left and top, so a
            // rect whose left is -200 starts at x = 200.
            int startX = Math.round(-rect.left);
            int minX;
            int maxX;
            int minY;
            int maxY;
            // Only an axis larger than the view can move, over 0..(photo size - view size); a 1500
            // wide photo in a 1000 wide view gives 0..500. Otherwise min and max equal the start,
            // so that axis stays still.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // When both offsets are already at their maxima no fling starts, so the new scroller
            // stays finished and run does nothing.
            if (startX != maxX || startY != maxY) {
                // With zero overscroll, the scroller stops exactly at the ends of the range.
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            ImageView imageView = getImageView();
            if (scroller.isFinished() || imageView == null || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The offset grows as the photo moves left, so the photo shifts by old minus new;
            // going from 200 to 260 moves it 60 px left.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            setImageViewMatrix(getDrawMatrix());
            currentX = newX;
            currentY = newY;
            // The runnable posts itself each frame and stops once the scroller finishes or
            // cancelFling forces it.
            imageView.postOnAnimation(this);
        }
    }
}
