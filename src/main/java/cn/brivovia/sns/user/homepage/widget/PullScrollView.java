/*
 * Adds a pull-down stretch to a ScrollView: while it is scrolled to the top, dragging down moves
 * headerView and the first child by 0.6 of the finger travel, and releasing animates both back.
 * onInterceptTouchEvent records their resting positions on each ACTION_DOWN; onTouchEvent moves
 * them on ACTION_MOVE and restores them on ACTION_UP or ACTION_CANCEL. headerView must be set and
 * a child must exist before the first touch, since both are read there. enabled, switched by
 * onPrimaryAction and onSecondaryAction, turns off all touch handling, not just the pull.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import unnamed.PullScrollToggle;
import unnamed.Logger;
import unnamed.ResetAnimationListener;

public class PullScrollView extends ScrollView implements PullScrollToggle {

    public boolean enabled;

    public int pullDistance;

    public OnScrollListener scrollListener;
    public View headerView;

    private int direction = ScrollDirection.NONE;
    private int maxPullHeight;
    
    private int restoreOffset = 0;

    private float lastTouchY;

    private Rect headerRect = new Rect();
    private Rect contentRect = new Rect();

    private int headerTop;
    private int headerBottom;

    /**
     * When true, the header's resting rect is read again on each ACTION_DOWN; this class never
     * clears it.
     */
    public boolean rectStale = false;

    /** The page's guide mask has been dismissed, so it is not shown again */
    public boolean maskDismissed;

    private boolean animating = false;

    private boolean atTop = true;

    private View scrollContent;

    /**
     * Resets animating so the next release does not clear animations first; always returns false.
     */
    public static boolean clearAnimating(PullScrollView view) {
        view.animating = false;
        return false;
    }

    /**
     * 关闭下拉
     */
    @Override
    public final void onPrimaryAction() {
        this.enabled = false;
    }


    /**
     * 开启下拉
     */
    @Override
    public final void onSecondaryAction() {
        this.enabled = true;
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.enabled = true;
        initDimensions();
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
        initDimensions();
    }


    public PullScrollView(Context context) {
        this(context, null);
        this.enabled = true;
        initDimensions();
    }

    @Override
    protected void onFinishInflate() {
        if(getChildCount()>0){
            // Only the first child is moved; with no child scrollContent stays null.
            this.scrollContent = getChildAt(0);
        }
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    	if (scrollListener != null){
    		scrollListener.onScrolled(t);
    	}
    }

    /**
     * 找出绘制的位置
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When disabled, touches are not intercepted at all.
        if(!enabled){
            return false;
        }

        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = motionEvent.getY();

            // record the header position when it is not known yet or marked stale
            if (headerRect.isEmpty() || rectStale) {
                headerRect.set(headerView.getLeft(), headerView.getTop(), headerView.getRight(), headerView.getBottom());
                headerTop = headerRect.top;
                headerBottom = headerRect.bottom;
            } else {
            	headerTop = headerView.getTop();
            	headerBottom = headerView.getBottom();
            }
            // The content rect is taken once; later only its bottom is refreshed, so a change in
            // content height is picked up but a change in its top is not.
            if (contentRect.isEmpty()){
                contentRect.set(scrollContent.getLeft(), scrollContent.getTop(), scrollContent.getRight(), scrollContent.getBottom());
            } else {
                contentRect.bottom = scrollContent.getBottom();
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    private void initDimensions(){
        Resources resources = getResources();
        float dvalue = resources.getDisplayMetrics().density;
        // Density-scaled pixel values, rounded: at density 2, maxPullHeight is 920 and
        // pullDistance 440, so the content may be pulled until its top reaches 480.
        maxPullHeight = (int) (460 * dvalue + 0.5f);
        pullDistance = (int) (220 * dvalue + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!enabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            	// The first MOVE at the top with the header at rest restarts measuring from this
            	// point, so a drag that began lower down does not jump; scrolling away from the
            	// top arms this again.
            	if(atTop && getScrollY() == 0 && !isHeaderMoved()){
            		lastTouchY = ev.getY();
            		atTop = false;
            	}else if(!atTop && getScrollY() > 0){
            		atTop = true;
            	}
            	float distanceDelta = ev.getY() - lastTouchY ;
                if(distanceDelta < 0) {
                    direction = ScrollDirection.UP;
                }else if(distanceDelta > 0){
                    direction = ScrollDirection.DOWN;
                }else{
                    // No vertical change since lastTouchY: the event goes straight to ScrollView.
                    try {
                        return super.onTouchEvent(ev);
                    } catch (Exception e) {
                        Logger.logError(e);
                        return true;
                    }
                }
                // Direction compares against lastTouchY, not the previous event, so it stays DOWN
                // while the finger is below that point. Example at density 2: content top 300 and
                // finger 200 px down give dragDelta 120 and contentTop 420, which is moved since
                // 420 ≤ 480; past the limit the views stay where they were last placed.
                if(getScrollY() == 0 && direction == ScrollDirection.DOWN){
                    float dragDelta = distanceDelta * 0.6f;
                    int contentTop = (int) (contentRect.top + dragDelta);
                    if (contentTop <= maxPullHeight - pullDistance) {
                        headerTop = (int)(headerRect.top + dragDelta);
                        headerBottom = (int)(headerRect.bottom + dragDelta);
                        scrollContent.layout(contentRect.left, contentTop, contentRect.right, (int) (contentRect.bottom + dragDelta));
                        headerView.layout(headerRect.left, (int) (headerRect.top + dragDelta), headerRect.right,(int) (headerRect.bottom + dragDelta));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isHeaderMoved()) {
                    if (animating) {
                        headerView.clearAnimation();
                        scrollContent.clearAnimation();
                    }

                    // The header animation starts at its pulled offset and runs to 0 over 300 ms;
                    // the content runs from its current top to restoreOffset.
                    TranslateAnimation restorePic = new TranslateAnimation(0, 0, Math.abs(headerRect.top - headerTop), 0);
                    DecelerateInterpolator interpolator = new DecelerateInterpolator();
                    restorePic.setInterpolator(interpolator);
                    restorePic.setDuration(300);
                    TranslateAnimation restoreBoth = new TranslateAnimation(0, 0, scrollContent.getTop(), restoreOffset);
                    restoreBoth.setDuration(300);
                    restoreBoth.setInterpolator(interpolator);
                    restoreBoth.setAnimationListener(new ResetAnimationListener(this));
                    animating = true;
                    headerView.startAnimation(restorePic);
                    scrollContent.startAnimation(restoreBoth);
                    // Layout goes back to rest at once, so the animations only draw the views
                    // moving back to where they already are; headerTop keeps the dragged value
                    // until the next ACTION_DOWN reads the header again.
                    headerView.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
                    scrollContent.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
                }
                break;
            default:
                break;
        }
        // Exceptions from ScrollView's handling are logged and the event counts as consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.logError(e);
            return true;
        }
    }

    /**
     * False until the header rect has been recorded.
     */
    private boolean isHeaderMoved() {
        return !headerRect.isEmpty() && (headerTop != headerRect.top);
    }

    /**
     * Int direction constants; NONE is only the starting value.
     */
    public static final class ScrollDirection {
        public static final int UP = 1;
        public static final int DOWN = 2;
        public static final int NONE = 3;
        private static final int[] VALUES = {UP, DOWN, NONE};

        protected ScrollDirection() {
        }
    }

    public static interface OnScrollListener {
        public void onScrolled(int top);
    }
}
