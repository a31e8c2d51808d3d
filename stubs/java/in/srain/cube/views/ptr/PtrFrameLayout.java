/*
 * Stand-in for the app's modified copy of ultra-pull-to-refresh (in.srain.cube.views.ptr.PtrFrameLayout),
 * which the public ultra-ptr 1.0.11 does not fit. Written from the callers: the members they use, under the
 * names they use. A pull down on content that cannot scroll up (asked through the RefreshHandler) moves the
 * header in; a release past the header's height starts the refresh; refreshComplete() closes it again.
 */
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.HandlerNode;
import unnamed.RefreshHandler;
import unnamed.RefreshStopTask;
import unnamed.RefreshUiHandler;

public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** Milliseconds the header takes to close after a refresh. */
    public int i = 1000;
    /** The header view. */
    public View k;
    /** Head of the chain of UI handlers. */
    public HandlerNode l = new HandlerNode();
    /** Asked whether a pull may start, told when a refresh begins. */
    public RefreshHandler mPtrHandler;
    /** Status: PTR_STATUS_INIT, _PREPARE, _LOADING or _COMPLETE. */
    public byte n = PTR_STATUS_INIT;
    /** Shortest time in milliseconds the loading state is shown. */
    public long o = 500;
    /** Set when the caller put in its own header. */
    public boolean p;

    private View content;
    private int offset;
    private int headerHeight;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean pulling;
    private boolean horizontalMove;
    private boolean disableWhenHorizontalMove;
    private long loadingStartTime;
    private final int touchSlop;
    private ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A refresh started from a posted task. */
    public static void a(PtrFrameLayout frame) {
        frame.performRefresh();
    }

    /** A refresh completed from a posted task. */
    public static void b(PtrFrameLayout frame) {
        frame.performRefreshComplete();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count >= 2) {
            if (k == null) {
                k = getChildAt(0);
            }
            content = getChildAt(count - 1);
        } else if (count == 1) {
            content = getChildAt(0);
        }
        if (k != null) {
            k.bringToFront();
        }
    }

    public void setHeaderView(View header) {
        if (k != null && header != null && k != header) {
            removeView(k);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new a_2(LayoutParams.WRAP_CONTENT));
        }
        k = header;
        addView(header);
    }

    public void addPtrUIHandler(RefreshUiHandler handler) {
        HandlerNode.addHandler(l, handler);
    }

    public void setPtrHandler(RefreshHandler handler) {
        mPtrHandler = handler;
    }

    /** Pulls sideways (as on a web page or a pager) pass to the content and never move the header. */
    public void g() {
        disableWhenHorizontalMove = true;
    }

    public void autoRefresh() {
        if (n != PTR_STATUS_INIT) {
            return;
        }
        n = PTR_STATUS_PREPARE;
        l.onUIRefreshPrepare(this);
        scrollTo(headerHeight > 0 ? headerHeight : 1, 200, new Runnable() {
            @Override
            public void run() {
                performRefresh();
            }
        });
    }

    public void refreshComplete() {
        long delay = o - (SystemClock.uptimeMillis() - loadingStartTime);
        if (n == PTR_STATUS_LOADING && delay > 0) {
            postDelayed(new RefreshStopTask(this), delay);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefresh() {
        if (n != PTR_STATUS_PREPARE) {
            return;
        }
        n = PTR_STATUS_LOADING;
        loadingStartTime = SystemClock.uptimeMillis();
        l.onUIRefreshBegin(this);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void performRefreshComplete() {
        if (n != PTR_STATUS_LOADING) {
            return;
        }
        n = PTR_STATUS_COMPLETE;
        l.onUIRefreshComplete(this);
        scrollTo(0, i, null);
    }

    private void tryReset() {
        if (offset == 0 && (n == PTR_STATUS_COMPLETE || n == PTR_STATUS_PREPARE)) {
            l.onUIReset(this);
            n = PTR_STATUS_INIT;
        }
    }

    private void scrollTo(int to, int duration, final Runnable end) {
        if (scroller != null) {
            scroller.cancel();
        }
        scroller = ValueAnimator.ofInt(offset, to);
        scroller.setDuration(Math.max(duration, 0));
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                scroller = null;
                tryReset();
                if (end != null) {
                    end.run();
                }
            }
        });
        scroller.start();
    }

    private void moveTo(int to, boolean underTouch) {
        if (to < 0) {
            to = 0;
        }
        int last = offset;
        int delta = to - last;
        if (delta == 0) {
            return;
        }
        offset = to;
        if (n == PTR_STATUS_INIT && last == 0 && to > 0) {
            n = PTR_STATUS_PREPARE;
            l.onUIRefreshPrepare(this);
        }
        if (k != null) {
            k.offsetTopAndBottom(delta);
        }
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
        float percent = headerHeight == 0 ? 0 : offset * 1f / headerHeight;
        l.onUIPositionChange(this, underTouch, n, offset, last, percent, percent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || content == null || k == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                pulling = false;
                horizontalMove = false;
                if (scroller != null && n != PTR_STATUS_LOADING && n != PTR_STATUS_COMPLETE) {
                    scroller.cancel();
                    scroller = null;
                }
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - lastY;
                lastX = e.getX();
                lastY = e.getY();
                if (disableWhenHorizontalMove && !pulling && !horizontalMove
                        && Math.abs(lastX - downX) > touchSlop && Math.abs(lastX - downX) > Math.abs(lastY - downY)) {
                    horizontalMove = true;
                }
                if (horizontalMove || n == PTR_STATUS_COMPLETE) {
                    return super.dispatchTouchEvent(e);
                }
                boolean moveDown = dy > 0;
                if (!pulling && offset == 0) {
                    boolean canPull = moveDown && Math.abs(lastY - downY) > touchSlop
                            && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(content));
                    if (!canPull) {
                        return super.dispatchTouchEvent(e);
                    }
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (offset > 0 || moveDown) {
                    pulling = true;
                    moveTo(offset + (int) (dy / 1.7f), true);
                    return true;
                }
                return super.dispatchTouchEvent(e);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > 0) {
                    onRelease();
                    if (pulling) {
                        pulling = false;
                        return true;
                    }
                }
                pulling = false;
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void onRelease() {
        int refreshAt = (int) (headerHeight * 1.2f);
        if (n == PTR_STATUS_PREPARE && offset >= refreshAt) {
            performRefresh();
        }
        if (n == PTR_STATUS_LOADING) {
            scrollTo(headerHeight, 200, null);
        } else {
            scrollTo(0, 200, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int height;
            if (child == k) {
                height = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        lp.topMargin + lp.bottomMargin, lp.height);
            } else {
                height = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            }
            child.measure(width, height);
        }
        if (k != null) {
            MarginLayoutParams lp = (MarginLayoutParams) k.getLayoutParams();
            headerHeight = k.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop;
            if (child == k) {
                childTop = top + lp.topMargin + offset - headerHeight;
            } else {
                childTop = top + lp.topMargin + offset;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != k) {
            content = child;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof a_2;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new a_2(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new a_2(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new a_2(getContext(), attrs);
    }

    /** The layout parameters of the header and the content. */
    public static class a_2 extends MarginLayoutParams {
        public a_2(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public a_2(int height) {
            super(MATCH_PARENT, height);
        }

        public a_2(int width, int height) {
            super(width, height);
        }

        public a_2(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
