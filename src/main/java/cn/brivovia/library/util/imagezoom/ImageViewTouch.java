/*
 * Adds touch gestures to an image view: pinch zoom, stepped zoom on double tap, one-finger panning
 * and flinging, long press, and a single-tap callback. Each touch event goes to the scale detector
 * first, and to the gesture detector only while no pinch is in progress. The gesture callbacks
 * then call this view's zoom and pan methods. A pinch may go slightly below the minimum scale, and
 * lifting the finger or finishing a zoom returns to the minimum. zoomDirection is shared state:
 * double tap cycles it and a pinch resets it.
 */
package cn.brivovia.library.util.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import unnamed.ImageTouchConstants;

public class ImageViewTouch extends ImageTouchConstants {
	protected ScaleGestureDetector scaleDetector;
	protected GestureDetector gestureDetector;

	protected boolean doubleTapEnabled = true;
	protected boolean scaleEnabled = true;
	protected boolean scrollEnabled = true;
	public ScaleChangeListener scaleChangeListener;
	
	protected int touchSlop;
    protected float zoomStep;
    /**
     * 1 while double taps step upward; -1 once the next double tap must return to scale 1.
     */
    protected int zoomDirection;

    public SingleTapListener singleTapListener;
	
    protected GestureDetector.OnGestureListener gestureListener;
    protected ScaleGestureDetector.OnScaleGestureListener scaleListener;

    private TapMarker tapHandler;
    
	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewTouch(Context context) {
		super(context);
	}

	@Override
	protected final void init() {
		super.init();

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		gestureListener = new GestureListener();
		scaleListener = new ScaleListener();

		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
		zoomDirection = 1;
	}
	
	@Override
	protected final void setImageDrawableInternal(Drawable bitmap,
			Matrix initial_matrix, float defaultMinZoom, float defaultMaxZoom) {
		super.setImageDrawableInternal(bitmap, initial_matrix, defaultMinZoom, defaultMaxZoom);
		// Recomputed for each new drawable, so each double-tap step adds a third of the maximum
		// scale.
		zoomStep = (getMaxScale() / 3.0F);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);

		// Keeping the gesture detector out during a pinch stops the fingers' movement from also
		// counting as a scroll or fling.
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			if (getScale() < getMinScale()) {
				zoomTo(getMinScale(), 50F);
			}
			break;

		default:
			break;
		}
		// Returning true for every event, including the first down, keeps the rest of the gesture
		// coming to this view.
		return true;
	}

	@Override
	protected final void onScaleChanged(float newScale) {
		if (scaleChangeListener != null) {
			scaleChangeListener.onImageScaleChange(newScale);
		}
	}

	@Override
	protected final void onZoomFinished(float scale) {
		if (scale < getMinScale())
			zoomTo(getMinScale(), 50F);
	}

    /**
     * Steps the zoom up by zoomStep while it stays below the maximum,
     * otherwise flips direction and falls back to a scale of 1.
     */
    protected final float computeZoom(float cScale, float defaultMinZoom) {
    	// onDoubleTap passes getMaxScale() as defaultMinZoom, so that value is the upper limit
    	// here and also the result when another step would overshoot. Example with max 3 and
    	// zoomStep 1: at scale 1 the result is 2. At 2, 2 + 2 exceeds 3, so the result is 3 and
    	// the direction flips. The next call returns 1 and flips back.
    	float scale = defaultMinZoom;
    	
        if (zoomDirection == 1) {
            if ((cScale + (zoomStep * 2)) <= defaultMinZoom) {
            	scale = cScale + zoomStep;
            } else {
                zoomDirection = -1;
            }
        } else {
            zoomDirection = 1;
            scale = 1F;
        }
        return scale;
    }	

	/**
	 * @param e1
	 *            Received
	 * @param e2
	 *            Received
	 * @param distanceX
	 *            Calculated distance since last update
	 * @param distanceY
	 *            Calculated distance since last update
	 * @return true if the event is handled
	 * @see GestureDetector.SimpleOnGestureListener#onScroll(MotionEvent,
	 *      MotionEvent, float, float)
	 */
	public final boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean consumed = false;
		
		if (scrollEnabled) {
			// Panning needs two non-null events, one pointer in each, no pinch in progress and a
			// scale other than exactly 1; otherwise the scroll is left unconsumed.
			if (e1 != null && e2 != null)
				if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
					consumed = false;
				else if (scaleDetector.isInProgress())
					consumed = false;
				else if (getScale() == 1)
					consumed = false;
				else {
					userInteracted = true;
					// The detector's distances are the previous position minus the current one, so
					// they are negated to move the image with the finger.
					panBy(-distanceX, -distanceY);
					invalidate();
					consumed = true;
				}
		}
		return consumed;
	}

	/**
	 * @param e1
	 *            First down motion event that started the fling
	 * @param e2
	 *            The move motion event that triggered the current onFling
	 * @param velocityX
	 *            The velocity of this fling measured in pixels per second along
	 *            the x axis
	 * @param velocityY
	 *            The velocity of this fling measured in pixels per second along
	 *            the y axis
	 * @return true if the event is handled
	 * @see GestureDetector.SimpleOnGestureListener#onFling(MotionEvent,
	 *      MotionEvent, float, float)
	 */
	public final boolean handleFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean consumed = false;
		
		if (scrollEnabled) {
			if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
				consumed = false;
			else if (scaleDetector.isInProgress())
				consumed = false;
			else if (getScale() == 1)
				consumed = false;
			else {
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();
				// Only fast flings move the image, and they move it by half the drag since the
				// down event rather than by the velocity. A 200px drag to the right with velocity
				// above 800 moves it 100px.
				if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
					userInteracted = true;
					flingBy(diffX/2, diffY/2);
					invalidate();
					consumed = true;
				}
			}
		}
		return consumed;
	}
	
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
        	if (singleTapListener != null) {
        		singleTapListener.onSingleTapConfirmed();
			}
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
        	if (doubleTapEnabled) {
        		userInteracted = true;
				float scale = getScale();
				float cscale = computeZoom(scale, getMaxScale()); 
				
				// Clamping keeps the result between minimum and maximum even when the current
				// scale is outside that range.
				cscale = Math.min(getMaxScale(), Math.max(cscale, getMinScale()));
				zoomAt(cscale, e.getX(), e.getY(), 200.0F);
				invalidate();
			}
        	if (tapHandler != null) {
				TapMarker marker = tapHandler;
			}
            return super.onDoubleTap(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
        	// A long press is ignored during a pinch and when the view is not long-clickable.
        	if (isLongClickable()) {
				if (scaleDetector.isInProgress())
					return;
				else {
					setPressed(true);
					performLongClick();
				}
			}
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return handleScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return handleFling(e1, e2, velocityX, velocityY);
        }
    }
	
    public final class ScaleListener extends
    ScaleGestureDetector.SimpleOnScaleGestureListener {
    	
    /**
     * The first onScale call only sets this flag and does not zoom. The flag is never cleared, so
     * later pinches zoom from their first event.
     */
    protected boolean scaleStarted = false;
    
	@Override
		public final boolean onScale(ScaleGestureDetector detector) {
			float span = detector.getCurrentSpan() - detector.getPreviousSpan();
			float targetScale = getScale() * detector.getScaleFactor();

			if (scaleEnabled) {
				if (scaleStarted && span != 0) {
					userInteracted = true;
					
					// The lower bound sits 0.1 below the minimum so a pinch can overshoot a
					// little, and onTouchEvent and onZoomFinished then zoom back. Example: min 1,
					// current 1.05 and factor 0.9 give 0.945, which is kept.
					targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale() - 0.1F));
					zoomAt(targetScale, detector.getFocusX(), detector.getFocusY());
					zoomDirection = 1;
					invalidate();
				} else if (!scaleStarted)
					scaleStarted = true;
			}
			// Returning true marks the event handled, so the detector measures the next scale
			// factor from this event instead of accumulating movement.
			return true;
		}
	}

    public interface TapMarker{
    }
    
    public interface ScaleChangeListener{
    	void onImageScaleChange(float scale);
    }

    public interface SingleTapListener {
        void onSingleTapConfirmed();
    }	
}
