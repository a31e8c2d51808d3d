/*
 * Handles tap gestures for a PhotoViewAttacher. A confirmed single tap inside the displayed image
 * calls the photo tap listener's onBackPressed. A double tap steps the zoom through mid, max and
 * min scale around the tap point. A null attacher makes every handler return false.
 */
package unnamed;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapGestureListener implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher zoomView;

    public TapGestureListener(PhotoViewAttacher zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean result = false;
        if (zoomView != null) {
            zoomView.getImageView();
            if (zoomView.mPhotoTapListener != null) {
                RectF displayRect = zoomView.getDisplayRect();
                // Only taps inside the image's display rect count; taps outside fall through to
                // the view tap check.
                if (null != displayRect && displayRect.contains(e.getX(), e.getY())) {

                    final float xResult = (e.getX() - displayRect.left) / displayRect.width();
                    final float yResult = (e.getY() - displayRect.top) / displayRect.height();

                    zoomView.mPhotoTapListener.onBackPressed();

                    // Returning true marks the tap as consumed.
                    return true;
                }
            }
            if (zoomView.mViewTapListener != null) {
                // the view tap listener is not notified
                e.getX();
                e.getY();
            }
        }
        // result stays false, so the tap is reported unhandled whenever the photo tap branch did
        // not fire.
        return result;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        boolean handled = false;
        if (zoomView == null) {
            return false;
        }

        try {
            float scale = zoomView.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // The cycle goes from below mid to mid, from mid up to below max to max, and from max
            // or above back to min. With min 1, mid 1.75 and max 3: 1 goes to 1.75, 1.75 to 3, and
            // 3 to 1.
            if (scale < zoomView.mMidScale) {
                zoomView.setScale(zoomView.mMidScale, x, y);
            } else if (scale >= zoomView.mMidScale && scale < zoomView.mMaxScale) {
                zoomView.setScale(zoomView.mMaxScale, x, y);
            } else {
                zoomView.setScale(zoomView.mMinScale, x, y);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // scaling failed; ignored
        }
        // The double tap is reported handled even if setScale threw, so it is consumed either way.
        handled = true;
        return handled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

}
