/*
 * Dims everything under a translucent overlay except one target view's rectangle, and can place an
 * icon beside that rectangle. showMask or showTargetIcon record the target view, convert its
 * window position into this layout's coordinates, and add the overlay, close button or icon as
 * children. onLayout recomputes the rectangle whenever this layout is laid out. The state field
 * decides how onTouchEvent reacts: in mask state only a touch inside the rectangle dismisses, and
 * in icon state any touch dismisses. hideMask removes the added children and returns to init
 * state, and OnMaskListener is told which state was dismissed by touch.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

import unnamed.MaskConstants;
import unnamed.MaskFrameCancelListener;
import unnamed.MaskFrameConfirmListener;

public class MaskFrameLayout extends FrameLayout {
    // state:
    protected int state = STATE_MASK;
    public final static int STATE_INIT = 0;
    public final static int STATE_MASK = 1;
    public final static int STATE_ICON = 2;
    public MaskOverlayView maskView;// mask background
    public View targetView;// target view
    /**
     * Kept in this layout's own coordinates, so it can be compared directly with touch coordinates
     * and drawn directly on the overlay canvas.
     */
    public Rect targetRect;// highlight view area
    protected ImageView iconView;// icon
    public View closeButton;// close button
    public OnMaskListener listener;// mask handle listener
    /**
     * Read in every constructor before any overlay exists, because MaskOverlayView reads it in its
     * constructor and on every draw.
     */
    public int maskColor;
    private void initMaskColor() {
        maskColor = BrivoViaClientApplication.getInstance().getResources().getColor(R.color.transparent_60);
    }
    /**
     * Full-size child that paints the dim colour and punches the target rectangle out of it.
     */
    public final class MaskOverlayView extends View {
        private Paint layerPaint;
        private Paint backgroundPaint;
        private Paint clearPaint;
        public MaskOverlayView(Context context) {
            super(context);
            // CLEAR sets every covered pixel to fully transparent whatever the source colour, so
            // the colour and alpha set below do not change the hole.
            PorterDuffXfermode pdf = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            clearPaint = new Paint();
            layerPaint = new Paint();
            clearPaint.setColor(0x00ffffff);
            clearPaint.setAlpha(0);
            clearPaint.setAntiAlias(true);
            clearPaint.setXfermode(pdf);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(maskColor);
            setWillNotDraw(false);
        }

        @Override
        protected final void onDraw(Canvas c) {
            // Drawing into an offscreen layer is what lets the CLEAR paint leave a see-through
            // hole. Cleared pixels are transparent inside the layer, and restoring composites the
            // layer over the content beneath. Clearing straight on the view's canvas would not
            // reveal the views underneath.
            int n = c.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            c.drawColor(maskColor);
            drawTargetRect(c, clearPaint);
            c.restoreToCount(n);
            // Runs after restoreToCount, so anything a subclass draws is untouched by the clear
            // and sits above the dim layer.
            drawForeground(c);
        }

    }

    /**
     * draw highlight area
     * 
     * @param paint
     *            effect
     */
    public void drawTargetRect(Canvas canvas, Paint paint) {
        // No rectangle means no hole, and the overlay is dimmed everywhere.
        if (targetRect != null) {
            canvas.drawRect(targetRect, paint);
        }
    }

    /**
     * draw other child view
     */
    public void drawForeground(Canvas canvas) {
    }

    public MaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMaskColor();
    }

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaskColor();
    }

    public MaskFrameLayout(Context context) {
        super(context);
        initMaskColor();
    }

    /**
     * Initialize the mask(add mask view)
     */
    public void showMask(View targetView) {
        // Re-shows the layout in case hideMask had set it GONE. Calling showMask again with
        // another target reuses the existing overlay and close button.
        setVisibility(VISIBLE);
        state = STATE_MASK;
        this.targetView = targetView;
        targetRect = computeTargetRect();// Compute target rect
        if (maskView == null) {
            maskView = new MaskOverlayView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // bringToFront keeps the overlay above children added earlier. The close button added
            // below lands above the overlay because later children draw on top.
            addView(maskView, params);
            maskView.bringToFront();
        }
        maskView.invalidate();
        // close button
        if (closeButton == null) {
            if (closeButton == null) {
                closeButton = new View(getContext());
                closeButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_close));
                closeButton.setOnClickListener(new MaskFrameCancelListener(this));

                // The button is a square whose side is the margin_30dp dimension, pinned to the
                // top-right corner with margin_8dp insets.
                int length = BrivoViaClientApplication.getInstance().getResources()
                        .getDimensionPixelSize(R.dimen.margin_30dp);
                LayoutParams lp = new LayoutParams(length, length);
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.topMargin = BrivoViaClientApplication.getInstance().getResources()
                        .getDimensionPixelSize(R.dimen.margin_8dp);
                lp.rightMargin = BrivoViaClientApplication.getInstance().getResources()
                        .getDimensionPixelSize(R.dimen.margin_8dp);
                addView(closeButton, lp);
            }
        }
    }

    /**
     * compute target rect
     */
    private Rect computeTargetRect() {
        // Translates window coordinates into this layout's coordinates. Width is the target's
        // right minus left, and height is its measured height. For example, a target at window
        // (100, 300), this layout at (0, 200), width 50 and measured height 40 give Rect(100, 100,
        // 150, 140).
        Rect rect = null;
        if (targetView == null) {
            // Without a target the rectangle is empty, so it draws no hole and contains no touch
            // point.
            rect = new Rect(0, 0, 0, 0);
        } else {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            int[] maskLocation = new int[2];
            getLocationInWindow(maskLocation);
            rect = new Rect(location[0] - maskLocation[0], location[1] - maskLocation[1], location[0]
                    - maskLocation[0] + targetView.getRight() - targetView.getLeft(), location[1] - maskLocation[1]
                    + targetView.getMeasuredHeight());
        }
        return rect;
    }

    /**
     * hide mask
     */
    public void hideMask() {
        // Each child is removed and its field nulled, so the next show call builds it again.
        if (maskView != null) {
            removeView(maskView);
            maskView = null;
        }
        if (closeButton != null) {
            removeView(closeButton);
            closeButton = null;
        }
        if (iconView != null) {
            removeView(iconView);
            iconView = null;
        }
        // The layout stays visible while any other children remain.
        if (getChildCount() == 0) {
            setVisibility(GONE);
        }
        // INIT makes onTouchEvent return false, so touches are not consumed here.
        state = STATE_INIT;
    }

    /**
     * show mask to highlight title text
     */
    public final void showTargetHint(View targetView, int anchorPosition) {
        // The icon is centred horizontally with no extra margins, and anchorPosition picks the
        // side of the target.
        showTargetIcon(targetView, R.drawable.mask_hobby_title, anchorPosition, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public final void showTargetIcon(View targetView, int resId, int anchorPosition, int gravity, int marginX,
                              int marginY) {
        // A missing target hides the layout but leaves state, the rectangle and any existing
        // children as they were.
        if (targetView == null) {
            setVisibility(GONE);
        } else {
            state = STATE_ICON;
            this.targetView = targetView;
            targetRect = computeTargetRect();
            // A zero-width rectangle, as with a target not yet laid out, tears everything down
            // through hideMask instead of placing the icon.
            if (targetRect.width() > 0) {
                if (iconView == null) {
                    iconView = new ImageView(getContext());
                    iconView.setOnClickListener(new MaskFrameConfirmListener(this));
                    addView(iconView);
                }
                // The icon view is reused across calls; only its image and layout params change.
                iconView.setImageResource(resId);
                if (iconView != null) {
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // measure(0, 0) passes UNSPECIFIED on both axes, which gives the icon's
                    // natural size for the offsets below.
                    iconView.measure(0, 0);
                    // place the icon beside the target rect
                    if (anchorPosition == MaskConstants.AnchorPosition.LEFT) {
                        // LEFT puts the icon's right edge at the target's left, TOP puts its
                        // bottom at the target's top, and RIGHT and BOTTOM start it at the far
                        // edge. For example, LEFT with targetRect.left 100, icon width 40 and
                        // marginX 10 gives leftMargin 70. The other axis takes only the caller's
                        // margin, and an unknown anchor leaves both margins zero.
                        params.leftMargin = targetRect.left - iconView.getMeasuredWidth() + marginX;
                        params.topMargin = marginY;
                    } else if (anchorPosition == MaskConstants.AnchorPosition.TOP) {
                        params.topMargin = targetRect.top - iconView.getMeasuredHeight() + marginY;
                        params.leftMargin = marginX;
                    } else if (anchorPosition == MaskConstants.AnchorPosition.RIGHT) {
                        params.leftMargin = targetRect.right + marginX;
                        params.topMargin = marginY;
                    } else if (anchorPosition == MaskConstants.AnchorPosition.BOTTOM) {
                        params.topMargin = targetRect.bottom + marginY;
                        params.leftMargin = marginX;
                    }
                    // FrameLayout applies these margins relative to the given gravity.
                    params.gravity = gravity;
                    iconView.setLayoutParams(params);
                }
            } else {
                hideMask();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The positions of both views may have changed, so the rectangle is recomputed before the
        // children are laid out.
        targetRect = computeTargetRect();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (state) {
            case STATE_MASK:
                result = handleTargetTouch(event);
                break;

            // Any touch event, not only a tap, dismisses icon mode. The result stays false, so the
            // event is not consumed.
            case STATE_ICON:
                hideMask();
                if (listener != null) {
                    listener.onMaskAction(STATE_ICON);
                }
                break;
        }
        return result;
    }

    /**
     * Consumes touches outside the target rect; a touch inside it hides the mask
     * and is let through.
     */
    public boolean handleTargetTouch(MotionEvent event) {
        // Children such as the close button receive touches before this runs. Touches outside the
        // hole are swallowed so the views under the dim area cannot be reached, and a null
        // rectangle swallows everything.
        if ((targetRect == null) || (!targetRect.contains((int) event.getX(), (int) event.getY()))) {
            return true;
        }
        hideMask();
        if (listener != null) {
            listener.onMaskAction(STATE_MASK);
        }
        // The touch inside the hole is not consumed by this layout once the mask is gone.
        return false;
    }

    /**
     * Handle mask close
     * 
     */
    public interface OnMaskListener {
        /**
         * Receives STATE_MASK or STATE_ICON to say which mode a touch dismissed. hideMask calls
         * made from elsewhere do not notify.
         */
        void onMaskAction(int state);
    }
}
