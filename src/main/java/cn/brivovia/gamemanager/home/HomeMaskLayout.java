/*
 * Draws a guide overlay that highlights one target view with a circular hole, rings it with dotted
 * marks, and adds an animated button and a guide picture below it. showMask lets the superclass
 * fill targetRect, then sizes the circle from the rect's height, builds or reuses the two child
 * views, and picks the picture by where the target's center falls across the screen.
 * drawTargetRect, drawForeground and handleTargetTouch all use the same circle, built from
 * targetRect and circleRadius. hideMask drops the children so the next showMask rebuilds them.
 */
package cn.brivovia.gamemanager.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;

import jiuyou.gx.R;

import unnamed.GuideStateManager;
import unnamed.ToastUtil;

public class HomeMaskLayout extends MaskFrameLayout {

    /**
     * White anti-aliased paint used only for the dots in drawForeground; the hole itself is drawn
     * with the paint the superclass passes in.
     */
    private Paint paint;

    /**
     * Stays 0 until showMask finds a target, so the touch test and the circle drawing are skipped
     * before then.
     */
    private float circleRadius;

    public LayoutInflater inflater;

    public NGImageView guideImage;

    public ProgressBar progressBar;

    /**
     * When true, a tap inside the circle also hides the mask and reports action 1 to the listener.
     */
    public boolean dismissOnTouch = false;

    public boolean hasNoTarget = false;

    public HomeMaskLayout(Context context) {
        super(context);
        initMaskColor();
    }

    public HomeMaskLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMaskColor();
    }

    public HomeMaskLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initMaskColor();
    }

    private void initMaskColor() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * The listener that hears the mask's actions (tap on the target, close, dialog confirm).
     */
    public static OnMaskListener getMaskCallback(HomeMaskLayout layout) {
        return layout.listener;
    }

    @Override
    public final boolean handleTargetTouch(MotionEvent motionEvent) {
        // Returns false for a tap inside the circle and true elsewhere, including whenever no
        // circle is set yet. The center (centerX, top + circleRadius) is the same one
        // drawTargetRect uses.
        if (targetRect != null && targetRect.width() > 0 && circleRadius > 0) {
            // distance from the touch point to the circle's center
            float distance = (float) Math.sqrt((motionEvent.getX() - targetRect.centerX()) * (motionEvent.getX() - targetRect.centerX()) + (motionEvent.getY() - targetRect.top - circleRadius) * (motionEvent.getY() - targetRect.top - circleRadius));
            if (distance <= circleRadius) {// touch inside the circle
                if (dismissOnTouch) {
                    hideMask();
                    if (listener != null) {
                        listener.onMaskAction(1);
                    }
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public final void showMask(View targetView) {
        setVisibility(View.VISIBLE);

        super.showMask(targetView);

        hasNoTarget = (targetRect.width() == 0);
        if (hasNoTarget) {
            hideMask();
        } else {
            // The center sits circleRadius below the rect top, and this radius puts the circle's
            // point at 50 degrees below the horizontal exactly on the rect's bottom edge, since
            // top + r + r·sin50° = top + height. For a height of 100 px, sin 50° ≈ 0.766 gives r ≈
            // 56.6.
            circleRadius = (float) ((float) targetRect.height() / (1 + Math.sin(Math.toRadians(50))));
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_guide_anim_btn_width), BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_guide_anim_btn_height));
            btnParams.gravity = Gravity.BOTTOM;
            btnParams.leftMargin = (targetRect.left + targetRect.right) / 2;

            if (null == progressBar) {
                progressBar = new ProgressBar(getContext());
                progressBar.setIndeterminateDrawable(BrivoViaClientApplication.getInstance().getResources().getDrawable(R.drawable.user_guide_anim));
                progressBar.setIndeterminate(true);
                addView(progressBar, btnParams);
            }
            progressBar.setLayoutParams(btnParams);

            if (null == guideImage) {
                guideImage = new NGImageView(getContext());
                FrameLayout.LayoutParams picParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                picParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                picParams.bottomMargin = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_45dp);
                addView(guideImage, picParams);
            }
            // The screen is split into quarters by center x: with width 1080, a centerX of 675
            // lies between 540 and 810 and picks the discovery picture. A center in the first
            // quarter or exactly on a boundary matches no branch and sets no picture.
            if (targetRect.width() > 0) {
                int screenWidth = ToastUtil.getScreenWidth(BrivoViaClientApplication.getInstance());
                if (targetRect.centerX() > screenWidth / 4 && targetRect.centerX() < screenWidth * 2 / 4) {
                    guideImage.setImageResource(R.drawable.user_guide_categories);
                } else if (targetRect.centerX() > screenWidth * 2 / 4 && targetRect.centerX() < screenWidth * 3 / 4) {
                    GuideStateManager.getInstance();
                    if (GuideStateManager.getGuideType() == 1) {
                        guideImage.setImageResource(R.drawable.user_guide_discovery);
                    } else {
                        guideImage.setImageResource(R.drawable.upgrade_guide_discovery);
                    }
                } else if (targetRect.centerX() > screenWidth * 3 / 4 && targetRect.centerX() < screenWidth) {
                    guideImage.setImageResource(R.drawable.user_guide_usercenter);
                }
            }
        }
    }

    @Override
    public final void hideMask() {
        // Children are removed and the references cleared so the next showMask creates and adds
        // fresh views instead of reusing detached ones.
        removeAllViews();
        progressBar = null;
        guideImage = null;
        super.hideMask();
    }

    @Override
    public final void drawTargetRect(Canvas canvas, Paint paint) {
        if (targetRect.width() > 0 && circleRadius > 0) {
            canvas.drawCircle(targetRect.centerX(), targetRect.top + circleRadius, circleRadius, paint);
        }
    }

    @Override
    public final void drawForeground(Canvas canvas) {
        if (targetRect.width() > 0) {// draw points
            float dX, dY;
            // Dots sit on a ring 3dp outside the circle. The loop runs from 50 degrees down in
            // 8-degree steps while above -230, giving 35 dots from 50 to -222. Because y grows
            // downward, this goes up over the top of the circle and leaves a gap at the bottom
            // that starts where the circle meets the rect's bottom edge.
            float distance = circleRadius + BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_3dp);
            for (int x = 50; x > -230; x -= 8) {
                dX = (float) (targetRect.centerX() + distance * Math.cos(Math.toRadians(x)));
                dY = (float) (targetRect.top + circleRadius + distance * Math.sin(Math.toRadians(x)));
                canvas.drawCircle(dX, dY, 2, paint);
            }
        }
    }
}
