package cn.brivovia.library.uilib.generic.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.brivovia.library.uilib.generic.CustomViewPager;

import com.uc.webview.export.WebView;

import unnamed.DraggableDrawer;
import unnamed.DrawerGestureListener;
import unnamed.ViewBounds;

/**
 * The offset is positive for LEFT and TOP drawers and negative for RIGHT and BOTTOM ones. Its
 * magnitude runs from 0 when closed to menuSize when fully open, and the clamping in onTouchEvent
 * and the targets in animateToggle keep it in that range.
 */
public class SlidingDrawer extends DraggableDrawer {

        /**
         * Read on each vertical move in dispatchTouchEvent and on each event in onTouchEvent
         * through isExpanded(), so it must be assigned before the first touch.
         */
        public DrawerContent content = null;
        /**
         * Cast to CustomViewPager wherever its swipeMode is written, so the assigned pager must be
         * that subclass.
         */
        public ViewPager viewPager = null;

        /**
         * Screen coordinates of the ACTION_DOWN point. dispatchTouchEvent measures total movement
         * from here, not movement since the previous event.
         */
        private float downRawX = -1;
        private float downRawY = -1;
        /**
         * Reset to 0 on each ACTION_DOWN. Once it is 1 or 2 it stays that way for the rest of the
         * gesture, because each branch in dispatchTouchEvent checks the current value before
         * testing the slop.
         */
        private int dragState = 0;
        /**
         * When false, lockToPager leaves lockState alone and returns the event unchanged.
         */
        public boolean dragEnabled = false;

    // Gesture lock: 0 = none, 1 = drawer, 16 = horizontal swipe, 256 = re-dispatched to children, 4096 = consumed here
    private int lockState = 0;
        /**
         * A copy of the last event passed through dispatchTouchEvent. lockToPager replays it as an
         * ACTION_DOWN when it hands the gesture over to the children.
         */
        private MotionEvent lastEvent = null;
        private boolean consumed;
        /**
         * False from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
         */
        private boolean touchIdle = true;
        private boolean scrolling = false;
        /**
         * This detector is fed from onTouchEvent before any other handling there, so it sees every
         * event that reaches onTouchEvent.
         */
        private GestureDetector.SimpleOnGestureListener gestureListener = new DrawerGestureListener(this);
        private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
        /**
         * The value onInterceptTouchEvent checks first: 1 makes it intercept every event, and 16
         * makes it never intercept. lockToPager stores 16 here while lockState holds 256, so a
         * pager lock also keeps interception off.
         */
        private int pendingLockState = 0;
        /**
         * Derived from the display height in init. With a 1920 px display, halfDisplayHeight is
         * 960, thirdHeight is 320 and halfHeight is 480.
         */
        private int halfHeight;
        private int thirdHeight;
        private int halfDisplayHeight;
        /**
         * A velocity held until ACTION_UP in onTouchEvent. Only negative values are acted on
         * there, and it is reset to 0 on every ACTION_DOWN.
         */
        public float pendingFling = 0;
        Interpolator interpolator = new DecelerateInterpolator();

        /**
         * Writes the field on the given drawer and returns the same value, so the assignment can
         * be used inside an expression.
         */
        public static float setPendingFling(SlidingDrawer drawer, float pendingFling) {
            drawer.pendingFling = pendingFling;
            return pendingFling;
        }

        SlidingDrawer(Activity activity, int dragMode) {
            super(activity, dragMode);
        }

        public SlidingDrawer(Context context) {
            super(context);
        }

        public SlidingDrawer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected final void init(Context context, AttributeSet attrs, int defStyle) {
            super.init(context, attrs, defStyle);
            super.addView(menuContainer, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.addView(contentContainer, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Sizes come from the display, not from this view's measured size, so they do not
            // change when the view is resized.
            halfDisplayHeight = (int) (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight() * 0.5f);
            thirdHeight = halfDisplayHeight / 3;
            halfHeight = halfDisplayHeight / 2;
        }

        @Override
        public final void animateToggle(boolean animate) {
            int openHPosition = 0;
            switch (getPosition()) {
                case LEFT:
                case TOP:
                    openHPosition = menuSize;
                    break;
                case RIGHT:
                case BOTTOM:
                    openHPosition = -menuSize;
                    break;
            }
            animateOffsetTo(openHPosition, 0, animate);
        }

        @Override
        public final void animateClose() {
            animateOffsetTo(0, 0, true);
        }

        @Override
        protected final void setOffsetPixels(int offsetPixels) {
        int slideOffset;

            // Translation mode moves the content without relayout. The other mode shifts the
            // laid-out bounds by the gap from the current edge, so the edge ends up at
            // offsetPixels: a top of 30 and an offsetPixels of 100 shift it by 70.
            if (useTranslations) {
                switch (getPosition()) {
                    case TOP:
                    case BOTTOM:
                        contentContainer.setTranslationY(offsetPixels);
                        break;
                    default:
                        contentContainer.setTranslationX(offsetPixels);
                        break;
                }
            } else {
                switch (getPosition()) {
                    case TOP:
                    case BOTTOM:
                        contentContainer.offsetTopAndBottom(offsetPixels - contentContainer.getTop());
                        break;
                    default:
                        contentContainer.offsetLeftAndRight(offsetPixels - contentContainer.getLeft());
                        break;
                }
            }

            // Skipped when menuSize is 0, so openRatio is never divided by zero.
            if (offsetMenu && menuSize != 0) {

                final int width = getWidth();
                final int height = getHeight();
                final int offsetMax = menuSize;
                // Sign of currentOffset, not of the offsetPixels argument. When currentOffset is 0
                // the float division gives NaN, the int cast turns that into 0, and slideOffset
                // becomes 0.
                final int dir = (int) (currentOffset / Math.abs(currentOffset));
                // How far open the drawer is, as a fraction of menuSize: 0 when closed, 1 when
                // fully open.
                final float openRatio = Math.abs(currentOffset) / offsetMax;
                float offset = -1f;
                if (MenuDrawer.SlideStyle.PARALLAX == slideStyle) {
                    offset = -0.25f;
                } else if (MenuDrawer.SlideStyle.OVERLAY == slideStyle) {
                    // keeps the default offset
                }
                // Worked example: LEFT, menuSize 300, currentOffset 150 gives dir 1 and openRatio
                // 0.5. PARALLAX gives -0.25 * 150 = -37.5, cast to -37; any other style gives
                // -150. The menu slides in from behind the content and reaches 0 when fully open.
                slideOffset = (int) (offset * ((1 - openRatio) * offsetMax) * dir);
                switch (getPosition()) {
                    case LEFT:
                        if (useTranslations) {
                            if (offsetPixels > 0) {
                                menuContainer.setTranslationX(slideOffset);
                            } else {
                                // When the offset is not positive, the menu is parked a full
                                // menuSize off-screen instead of using the computed slide.
                                menuContainer.setTranslationX(-offsetMax);
                            }
                        } else {
                            menuContainer.offsetLeftAndRight(slideOffset - menuContainer.getLeft());
                            menuContainer.setVisibility(offsetPixels == 0 ? View.INVISIBLE : View.VISIBLE);
                        }
                        break;
                    case TOP:
                        if (useTranslations) {
                            if (offsetPixels > 0) {
                                menuContainer.setTranslationY(slideOffset);
                            } else {
                                menuContainer.setTranslationY(-offsetMax);
                            }
                        } else {
                            menuContainer.offsetTopAndBottom(slideOffset - menuContainer.getTop());
                            menuContainer.setVisibility(offsetPixels != 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                        break;
                    case RIGHT:
                        if (useTranslations) {
                            if (offsetPixels != 0) {
                                menuContainer.setTranslationX(slideOffset);
                            } else {
                                menuContainer.setTranslationX(offsetMax);
                            }
                        } else {
                            // The RIGHT menu is positioned by its right edge measured against the
                            // view width. Subtracting the current overshoot makes the following
                            // offsetLeftAndRight a relative move that lands the edge at width +
                            // slideOffset.
                            slideOffset = slideOffset - (menuContainer.getRight() - width);
                            menuContainer.offsetLeftAndRight(slideOffset);
                            menuContainer.setVisibility(offsetPixels != 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                        break;
                    case BOTTOM:
                        if (useTranslations) {
                            if (offsetPixels != 0) {
                                menuContainer.setTranslationY(slideOffset);
                            } else {
                                menuContainer.setTranslationY(offsetMax);
                            }
                        } else {
                            // Same relative correction as the RIGHT case, measured with the bottom
                            // edge against the view height.
                            slideOffset = slideOffset - (menuContainer.getBottom() - height);
                            menuContainer.offsetTopAndBottom(slideOffset);
                            menuContainer.setVisibility(offsetPixels != 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                        break;
                }
            }

            invalidate();
        }


        @Override
        protected final void peek() {
            int position = 0;
            switch (getPosition()) {
                case RIGHT:
                case BOTTOM:
                    position = -menuSize / 3;
                    break;
                default:
                    position = menuSize / 3;
                    break;
            }
            peekScroller.startScroll(0, position, 5000);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            setOffsetPixels((int) currentOffset);
        }

        @Override
        protected final void drawShadow(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            final int position = (int) currentOffset;
            float openRatio = Math.abs(currentOffset) / menuSize;
            switch (getPosition()) {
                case LEFT:
                    menuOverlay.setBounds(0, 0, position, height);
                    break;
                case TOP:
                    menuOverlay.setBounds(0, 0, width, position);
                    break;
                case RIGHT:
                    menuOverlay.setBounds(position + width, 0, width, height);
                    break;
                case BOTTOM:
                    menuOverlay.setBounds(0, position + height, width, height);
                    break;
            }

            menuOverlay.setAlpha((int) (0xB9 * (1 - openRatio)));
            menuOverlay.draw(canvas);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            int offsetPixels = 0;

            if (useTranslations)  {
                contentContainer.layout(0, 0, width, height);
            } else  {
                offsetPixels   = (int) currentOffset;
                switch (getPosition()) {
                    case TOP:
                    case BOTTOM:
                        contentContainer.layout(0, offsetPixels, width, offsetPixels + height);
                        break;
                    default:
                        contentContainer.layout(offsetPixels, 0, width + offsetPixels, height);
                        break;
                }
            }

            switch (getPosition()) {
                case LEFT:
                    menuContainer.layout(0, 0, menuSize, height);
                    break;
                case TOP:
                    menuContainer.layout(0, 0, width, menuSize);
                    break;
                case RIGHT:
                    menuContainer.layout(width - menuSize, 0, width, height);
                    break;
                case BOTTOM:
                    menuContainer.layout(0, height - menuSize, width, height);
                    break;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);


            if (widthMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.UNSPECIFIED) {
                final int width = MeasureSpec.getSize(widthMeasureSpec);
                final int height = MeasureSpec.getSize(heightMeasureSpec);
                final int widthChildSpec;
                final int heightChildSpec;

                // A currentOffset of exactly -1 makes the first measure pass snap the drawer open
                // without animation.
                if (currentOffset == -1) {
                    animateToggle(false);
                }

                switch (getPosition()) {
                    case TOP:
                    case BOTTOM:
                        widthChildSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
                        heightChildSpec = getChildMeasureSpec(heightMeasureSpec, 0, menuSize);
                        break;
                    default:
                        widthChildSpec = getChildMeasureSpec(widthMeasureSpec, 0, menuSize);
                        heightChildSpec = getChildMeasureSpec(widthMeasureSpec, 0, height);
                        break;
                }
                menuContainer.measure(widthChildSpec, heightChildSpec);
                // The content is measured to the full size, and the menu only to menuSize along
                // the drawer axis.
                final int contentWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
                final int contentHeightSpec = getChildMeasureSpec(widthMeasureSpec, 0, height);
                contentContainer.measure(contentWidthSpec, contentHeightSpec);
                setMeasuredDimension(width, height);
                // Called after setMeasuredDimension, so the touch area can be sized from the final
                // measured size.
                updateTouchAreaSize();
            }
        }

        /**
         * Decides whether an ACTION_DOWN may start a drag. When closed, the touch must lie within
         * touchSize of the drawer's edge. When open, it must lie on the content side of the
         * current offset. For RIGHT with width 1080 and currentOffset -300, an open drawer accepts
         * x <= 780.
         */
        private boolean isTouchOnEdge() {
            boolean onEdge = false;
            switch (getPosition()) {
                case LEFT:
                    if ((!menuVisible && initialMotionX <= touchSize) || (menuVisible && initialMotionX >= currentOffset)) {
                        onEdge = true;
                    }
                    break;
                case TOP:
                    if ((!menuVisible && initialMotionY <= touchSize) || (menuVisible && initialMotionY >= currentOffset)) {
                        onEdge = true;
                    }
                    break;
                case RIGHT:
                    final int width = getWidth();
                    int x = (int) initialMotionX;
                    if ((!menuVisible && x >= width - touchSize) || (menuVisible && x <= width + currentOffset)) {
                        onEdge = true;
                    }
                    break;
                case BOTTOM:
                    final int height = getHeight();
                    if ((!menuVisible && initialMotionY >= height - touchSize) || (menuVisible && initialMotionY <= height + currentOffset)) {
                        onEdge = true;
                    }
                    break;
            }
            return onEdge;
    }

    /**
     * Like isTouchOnEdge, but a closed drawer also needs the movement to point toward opening: dx
     * > 0 for LEFT, dx < 0 for RIGHT, and so on. For TOP, a touchMode of 2 lets any downward move
     * on a closed drawer intercept, wherever it started.
     */
    private boolean shouldIntercept(int startX, int startY, float dx, float dy) {
        boolean shouldIntercept = false;
        switch (getPosition()) {
            case LEFT:
                if ((!menuVisible && initialMotionX <= touchSize && dx > 0) || (menuVisible && startX >= currentOffset)) {
                    shouldIntercept = true;
                }
                break;
            case TOP:
                if ((!menuVisible && initialMotionY <= touchSize && dy > 0) || (menuVisible && startY >= currentOffset)
                        || (!menuVisible && dy > 0 && 2 == touchMode )) {
                    shouldIntercept = true;
                }
                break;
            case RIGHT:
                final int width = getWidth();
                if ((!menuVisible && initialMotionX >= width - touchSize && dx < 0) || (menuVisible && startX <= (width + currentOffset))) {
                    shouldIntercept = true;
                }
                break;
            case BOTTOM:
                final int height = getHeight();
                if ((!menuVisible && initialMotionY >= height - touchSize && dy < 0) || (menuVisible && startY <= (height + currentOffset))) {
                    shouldIntercept = true;
                }
                break;
        }
        return shouldIntercept;
    }

    /**
     * True only when movement along the drawer's axis exceeds touchSlop and also beats the
     * cross-axis movement. With a LEFT drawer, touchSlop 8, dx 20 and dy 5 it is true; dx 20 and
     * dy 25 is false.
     */
    private boolean isDragDirection(float dx, float dy) {
        switch (getPosition()) {
            case TOP:
            case BOTTOM:
                return Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx);
            default:
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
        }
    }

    /**
     * Requires the parent to be a ViewGroup, or the cast throws. Callers in dispatchTouchEvent
     * only test whether the result is negative.
     */
    private int getParentScrollY() {
        return ((ViewGroup) getParent()).getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MotionEvent nev = ev;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchIdle = false;
                lockState = 0;
                pendingLockState = 0;
                ((CustomViewPager) viewPager).swipeMode = CustomViewPager.SWIPE_DEFAULT;

                // Raw values are used so the deltas below are screen distances, not affected by
                // this view's local coordinates.
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                pendingFling = 0;
                dragState = 0;
                lockState = 0;
                pendingLockState = 0;
                ((CustomViewPager) viewPager).swipeMode = CustomViewPager.SWIPE_DEFAULT;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // While the 4096 lock holds, the release is swallowed here and never reaches the
                // children or onTouchEvent.
                consumed = false;
                touchIdle = true;
                if (4096 == lockState) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Totals since ACTION_DOWN, so the slop tests below fire once the finger has
                // travelled far enough overall.
                float dx = ev.getRawX() - downRawX;
                float dy = ev.getRawY() - downRawY;
                // dragState: 1 = vertical gesture, 2 = horizontal gesture
                if (1 == dragState || (0 == dragState && Math.abs(dy) > touchSlop)) {
                    // The vertical test comes first, so a move that passes the slop on both axes
                    // at once is treated as vertical.
                    dragState = 1;
                    // Downward moves: an expanded page on an open drawer that is fully open, or
                    // whose parent has a negative scroll, takes the child lock and stops dispatch
                    // here. A fully open drawer in drawerState 8, or any page that is not
                    // expanded, goes to the pager, and the rest go to the drawer.
                    if (dy > 0) {
                        if (menuVisible && content.isExpanded()
                                && (currentOffset == menuSize || getParentScrollY() < 0)
                                ) {
                            lockToChild(ev);
                            return true;
                        } else if (menuVisible && 8 == drawerState
                                && currentOffset == menuSize
                                ) {
                            nev = lockToPager(ev);
                        } else if (!content.isExpanded()) {
                            nev = lockToPager(ev);
                        } else {
                            nev = lockToDrawer(ev);
                        }
                    } else if (dy < 0) {
                        // Upward moves: a fully open drawer with a negative parent scroll takes
                        // the child lock. Otherwise the drawer gets the gesture when
                        // isDrawerDragAllowed() agrees, and the pager gets it when it does not.
                        if (currentOffset == menuSize
                                && getParentScrollY() < 0) {
                            lockToChild(ev);
                            return true;
                        } else if (isDrawerDragAllowed()) {
                            nev = lockToDrawer(ev);
                        } else {
                            nev = lockToPager(ev);
                        }
                    }
                } else if (2 == dragState || (1 != dragState && Math.abs(dx) > touchSlop)) {
                    // Horizontal moves always end in lock 16. Coming from no lock, only the state
                    // and swipe mode change. Coming from another lock, the children first get a
                    // CANCEL and the current move is then re-sent as a new ACTION_DOWN, so the
                    // gesture restarts under the new lock.
                    dragState = 2;
                    if (16 == lockState) {
                        // already locked to the horizontal swipe
                    } else if (lockState == 0) {
                        lockState = 16;
                        pendingLockState = 16;
                        ((CustomViewPager) viewPager).swipeMode = CustomViewPager.SWIPE_DIRECT;
                    } else {
                        lockState = 16;
                        MotionEvent cEvent = MotionEvent.obtain(ev);
                        cEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cEvent);
                        pendingLockState = 16;
                        ((CustomViewPager) viewPager).swipeMode = CustomViewPager.SWIPE_DIRECT;
                        nev = MotionEvent.obtain(ev);
                        nev.setAction(MotionEvent.ACTION_DOWN);
                    }
                }
                break;
        }

        // Skipped by the early returns above. lockToChild records lastEvent itself for that
        // reason.
        lastEvent = MotionEvent.obtain(ev);
        
        // nev is either the original event or one of the rewritten copies made by the lock
        // helpers.
        return super.dispatchTouchEvent(nev);
    }
    
    /**
     * Takes the 4096 lock. The children get a CANCEL, and the drawer jumps
     * fully open without animation if it is not already there.
     */
    private void lockToChild(MotionEvent ev) {
        // On the first move that takes this lock, the children get a CANCEL so they drop the
        // gesture. Later moves in the same gesture skip this step, because lockState is already
        // 4096.
        if (4096 != lockState) {
            if (lockState == 0) {
                lockState = 4096;
                MotionEvent cEvent = MotionEvent.obtain(ev);
                cEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cEvent);
            } else {
                lockState = 4096;
                MotionEvent cEvent = MotionEvent.obtain(ev);
                cEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cEvent);
            }
        }
        float currentYLastEvent = lastEvent.getRawY();
        float currentY = ev.getRawY();
        // Kept current here because dispatchTouchEvent returns before its own lastEvent update
        // when this lock applies.
        lastEvent = MotionEvent.obtain(ev);
        // Snaps fully open on every move under this lock, unless the drawer is already there.
        if (currentOffset != menuSize) {
            animateToggle(false);
        }
    }
    
    /**
     * Takes lock 1, which through pendingLockState makes onInterceptTouchEvent claim the gesture.
     * Switching from another lock cancels the children and turns the current event into an
     * ACTION_DOWN, so onTouchEvent starts the drag with fresh initial coordinates. Calling it
     * again under lock 1 returns the event unchanged.
     */
    private MotionEvent lockToDrawer(MotionEvent ev) {
        MotionEvent nev = ev;
        if (1 != lockState) {
            if (lockState == 0) {
                lockState = 1;
                pendingLockState = 1;
                ((CustomViewPager) viewPager).swipeMode = CustomViewPager.SWIPE_DIRECT;
            } else {
                lockState = 1;
                MotionEvent cEvent = MotionEvent.obtain(nev);
                cEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cEvent);
                pendingLockState = 1;
                ((CustomViewPager) viewPager).swipeMode = CustomViewPager.SWIPE_DIRECT;
                nev = MotionEvent.obtain(nev);
                nev.setAction(MotionEvent.ACTION_DOWN);
            }
        }
        return nev;
    }

    /**
     * Takes lock 256, but sets pendingLockState to 16 so onInterceptTouchEvent lets the children
     * have the events. Switching from another lock sends a CANCEL, replays lastEvent as an
     * ACTION_DOWN, and returns the current event as an ACTION_MOVE, so the children see a complete
     * gesture.
     */
    private MotionEvent lockToPager(MotionEvent ev) {
        MotionEvent nev = ev;
        if (dragEnabled
               && 256 != lockState) {
            if (lockState == 0) {
                lockState = 256;
                pendingLockState = 16;
                ((CustomViewPager) viewPager).swipeMode = 16;
            } else {
                lockState = 256;
                MotionEvent cEvent = MotionEvent.obtain(ev);
                cEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cEvent);
                pendingLockState = 16;
                ((CustomViewPager) viewPager).swipeMode = 16;
                // replay the gesture from the last event so the children restart it
                MotionEvent dEvent = MotionEvent.obtain(lastEvent);
                dEvent.setAction(MotionEvent.ACTION_DOWN);
                super.dispatchTouchEvent(dEvent);
                nev = MotionEvent.obtain(ev);
                nev.setAction(MotionEvent.ACTION_MOVE);
            }
        }
        return nev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// A lock chosen in dispatchTouchEvent overrides all the logic below: 1 always intercepts
    	// and 16 never does.
    	switch (pendingLockState) {
			case 1:
				return true;
			case 16:
				return false;
			default:
				break;
		}

    	boolean intercept = false;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        // On release the drawer settles to the nearer end. With menuSize 300 the threshold is 150,
        // so an offset of 160 opens fully and 150 closes. Returns false, since there is nothing
        // left to intercept.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            isDragging = false;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            if (Math.abs(currentOffset) > menuSize / 2) {
                animateToggle(true);
            } else {
                animateClose();
            }
            return intercept;
        }

        // A new touch while the drawer is open and isCloseEnough() holds resets it to closed at
        // once: offset 0, no animation or peek, drawerState 0.
        if (action == MotionEvent.ACTION_DOWN && menuVisible && isCloseEnough()) {

            setOffset(0f);
            stopAnimation();
            endPeek();
            setDrawerState(0);
            isDragging = false;
        }

        if (menuVisible) {
            int figerIndex = 0;
            if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                figerIndex = ev.findPointerIndex(activePointerId);
                if (figerIndex == -1) {
                    figerIndex = 0;
                }
            }
            final float undoX = ev.getX(figerIndex);
            final float undoY = ev.getY(figerIndex);
            switch (getPosition()) {
                case LEFT:
                    ViewBounds.getLeft(contentContainer);
                    break;
                case TOP:
                    ViewBounds.getTop(contentContainer);
                    break;
                case RIGHT:
                    ViewBounds.getRight(contentContainer);
                    break;
                case BOTTOM:
                    ViewBounds.getBottom(contentContainer);
                    break;
            }
        }

        // Interception is considered only while the drawer is open, already dragging, or in a
        // non-zero touchMode.
        if (menuVisible || isDragging || touchMode != 0 ) {
            // Once a drag has started, every later event except a new ACTION_DOWN is taken from
            // the children.
            if (action != MotionEvent.ACTION_DOWN && isDragging) {
                return true;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    lastMotionX = initialMotionX = ev.getX();
                    lastMotionY = initialMotionY = ev.getY();
                    // Only a touch accepted by isTouchOnEdge stops a running animation or peek and
                    // sets drawerState to 8 when open or 0 when closed.
                    boolean allowDrag = isTouchOnEdge();
                    activePointerId = ev.getPointerId(0);
                    if (allowDrag) {
                        setDrawerState(menuVisible ? 8 : 0);
                        stopAnimation();
                        endPeek();
                        isDragging = false;
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
                        // The tracked pointer is missing from this event, so the drag is abandoned
                        // and nothing is intercepted.
                        final int figerIndex = ev.findPointerIndex(activePointerId);
                        if (figerIndex == -1) {
                            isDragging = false;
                            activePointerId = MotionEvent.INVALID_POINTER_ID;
                            endDrag();
                            return intercept;
                        }

                        final float x = ev.getX(figerIndex);
                        final float dx = x - lastMotionX;
                        final float y = ev.getY(figerIndex);
                        final float dy = y - lastMotionY;

                        if (!isDragDirection(dx, dy)) {
                            break;
                        }

                        // Children that can scroll by this delta take precedence when a listener
                        // is set and the drawer is open or touchMode is 2.
                        // requestDisallowInterceptTouchEvent(true) stops this group from
                        // intercepting the rest of the gesture and passes the request up to its
                        // parents.
                        if (interceptMoveListener != null && (touchMode == 2 || menuVisible)
                                && canChildrenScroll((int) dx, (int) dy, (int) x, (int) y)) {
                            endDrag();
                            requestDisallowInterceptTouchEvent(true);
                            return intercept;
                        } else if (shouldIntercept((int) x, (int) y,  dx, dy)) {
                            setDrawerState(2);
                            isDragging = true;
                            lastMotionX = x;
                            lastMotionY = y;
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    handlePointerUp(ev);
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        pointerIndex = 0;
                    }
                    lastMotionX = ev.getX(pointerIndex);
                    lastMotionY = ev.getY(pointerIndex);
                    break;
                }
            }
            // The tracker is fed every event that reaches this block, so the release in
            // onTouchEvent has a velocity history to use.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            intercept = isDragging;
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (MotionEvent.ACTION_UP == (ev.getAction() & MotionEvent.ACTION_MASK)) {
            // Only a negative pendingFling with the drawer at most four fifths open is passed on.
            // For menuSize 300 the limit is 240, and a pendingFling of -2000 at offset 100 becomes
            // flingScroll(0, 2000) on a WebView content. Every branch taken leaves pendingFling at
            // 0.
            if (0 <= pendingFling) {
                pendingFling = 0;
            } else if (currentOffset > menuSize * 4 / 5) {
                pendingFling = 0;   
            } else if (content instanceof WebView) {
                WebView wv = (WebView)content;
                wv.flingScroll(0, (int) -pendingFling);
                pendingFling = 0;
            }
        }

        boolean handled = false;

        // Returning false here on ACTION_DOWN means this view gets no further events of that
        // gesture.
        if (!menuVisible &&
                !isDragging &&
                touchMode == 0 &&
                ! content.isExpanded() ) {
            return handled;
        }

        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = initialMotionY = ev.getY();
                // As in onInterceptTouchEvent, only an edge touch stops animations; it also starts
                // layer translation for the drag.
                boolean allowDrag = isTouchOnEdge();
                activePointerId = ev.getPointerId(0);

                if (allowDrag) {
                    stopAnimation();
                    endPeek();
                    startLayerTranslation();
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The pointer that just went down becomes the active one, and its index is taken
                // from the bits packed into the action.
                final int index = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                lastMotionX = ev.getX(index);
                lastMotionY = ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_MOVE:

                // If the active pointer is gone, the drag ends and the drawer animates closed.
                int figerIndex = ev.findPointerIndex(activePointerId);
                if (figerIndex == -1) {
                    isDragging = false;
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    endDrag();
                    animateOffsetTo(0, 0, true);
                    return false;
                }

                // Until dragging starts, the same direction and intercept tests as
                // onInterceptTouchEvent apply. A failed intercept moves initialMotionX and
                // initialMotionY to the current point, so the edge check in shouldIntercept is
                // made again from where the finger now is.
                if (!isDragging) {
                    final float x = ev.getX(figerIndex);
                    final float dx = x - lastMotionX;
                    final float y = ev.getY(figerIndex);
                    final float dy = y - lastMotionY;

                    if (!isDragDirection(dx, dy)) {
                        break;
                    }

                    if (shouldIntercept((int) x, (int) y, dx, dy)) {
                        setDrawerState(2);
                        isDragging = true;
                        lastMotionX = x;
                        lastMotionY = y;
                    } else {
                        initialMotionX = x;
                        initialMotionY = y;
                    }
                }

                // The offset is clamped to the drawer's range. LEFT with menuSize 300,
                // currentOffset 280 and dx 40 gives min(320, 300) = 300. RIGHT with currentOffset
                // -100 and dx -50 gives -150.
                if (isDragging) {
                    startLayerTranslation();

                    final float x = ev.getX(figerIndex);
                    final float dx = x - lastMotionX;
                    final float y = ev.getY(figerIndex);
                    final float dy = y - lastMotionY;
                    float offsetPixels = 0;

                    switch (getPosition()) {
                        case LEFT:
                            offsetPixels = Math.min(Math.max(dx + currentOffset, 0), menuSize);
                            break;
                        case TOP:
                            offsetPixels = Math.min(Math.max(currentOffset + dy, 0), menuSize);
                            break;
                        case RIGHT:
                            offsetPixels = Math.max(Math.min(dx + currentOffset, 0), -menuSize);
                            break;
                        case BOTTOM:
                            offsetPixels = Math.max(Math.min(currentOffset + dy, 0), -menuSize);
                            break;
                    }
                    setOffset(offsetPixels);
                    lastMotionX = x;
                    lastMotionY = y;

                }
                break;

            // With a drag in progress, the fling direction alone picks the end. The velocity is
            // computed per second, capped at maxVelocity. For LEFT and TOP a positive velocity
            // opens and zero or negative closes; for RIGHT and BOTTOM a negative velocity opens.
            // Without a drag, a tap on the content of an open LEFT, RIGHT or BOTTOM drawer closes
            // it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                figerIndex = ev.findPointerIndex(activePointerId);
                if (figerIndex == -1) {
                    figerIndex = 0;
                }

                final int x = (int) ev.getX(figerIndex);
                final int y = (int) ev.getY(figerIndex);
                int currentPosition = (int) currentOffset;
                switch (getPosition()) {
                    case LEFT:
                        if (isDragging) {
                            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                            int initialVelocity = (int) getXVelocity(velocityTracker);
                            lastMotionX = x;
                            animateOffsetTo(initialVelocity > 0 ? menuSize : 0, initialVelocity, true);
                        } else if (menuVisible && x > currentPosition) {
                            animateClose();
                        }
                        break;
                    case TOP:
                        if (isDragging) {
                            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                            int initialVelocity = (int) getYVelocity(velocityTracker);
                            lastMotionY = y;
                            animateOffsetTo(initialVelocity > 0 ? menuSize : 0, initialVelocity, true);
                        }
                        break;
                    case RIGHT:
                        final int width = getWidth();
                        if (isDragging) {
                            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                            int initialVelocity = (int) getXVelocity(velocityTracker);
                            lastMotionX = x;
                            animateOffsetTo(initialVelocity > 0 ? 0 : -menuSize, initialVelocity, true);

                        } else if (menuVisible && x < width + currentPosition) {
                            animateClose();
                        }
                        break;
                    case BOTTOM:
                        if (isDragging) {
                            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                            int initialVelocity = (int) getYVelocity(velocityTracker);
                            lastMotionY = y;
                            animateOffsetTo(initialVelocity < 0 ? -menuSize : 0, initialVelocity, true);

                        } else if (menuVisible && y < getHeight() + currentPosition) {
                            animateClose();
                        }
                        break;
                }
                // Reset for every side so the next gesture starts with no active pointer and no
                // drag.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                isDragging = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // After handlePointerUp may have switched pointers, both last coordinates are
                // re-read from whichever pointer is now active.
                handlePointerUp(ev);
                figerIndex = ev.findPointerIndex(activePointerId);
                if (figerIndex == -1) {
                    figerIndex = 0;
                }
                lastMotionX = ev.getX(figerIndex);
                lastMotionY = ev.getY(figerIndex);
                break;
        }

        handled = true;
        return handled;
    }

    private void handlePointerUp(MotionEvent ev) {
        // If the lifted pointer was the active one, the other of the first two pointers takes
        // over: index 1 when index 0 lifted, otherwise index 0. The velocity history is cleared so
        // the switch does not read as a jump. Only lastMotionX is set here; the callers set both
        // coordinates right after.
        final int index = ev.getActionIndex();
        final int pointerId = ev.getPointerId(index);
        if (pointerId == activePointerId) {
            final int newPointerIndex = index == 0 ? 1 : 0;
            lastMotionX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * The drawer's content page. isExpanded (the page is at its top) drives both the gesture
     * routing in dispatchTouchEvent and the early return in onTouchEvent.
     */
    public interface DrawerContent {
        public void bindDrawer(SlidingDrawer drawer);

        public void restoreDrawerPosition();

        public boolean isExpanded();
    }
}
