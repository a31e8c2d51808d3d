/*
 * Keeps a stack of up to visibleCount views taken from a ListAdapter. Child index 0 is drawn at
 * the bottom, and the last child is the top card, which can be dragged. refreshCards fills the
 * stack from adapter position 0. onLayout gives each card below the top a smaller scale and a
 * vertical offset, and the touch methods drag the top card and then fling it off or spring it
 * back. After a card leaves, layoutCards tops the stack up from nextPosition and animates the
 * remaining cards. The ready flag, written through setAnimating, blocks dragging while an
 * animation runs, and the static getters expose the layer values and the card that is springing
 * back.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import cn.brivovia.sns.user.hobby.model.pojo.CardModel;

import unnamed.CardContainerAnimListener;
import unnamed.CardContainerAnimatorListener;
import unnamed.CardContainerDataObserver;
import unnamed.CardContainerRemoveListener;
import unnamed.DisplayUtils;

/**
 * 卡片堆：适配器的卡片叠在一起显示（最多 visibleCount 张，越往下越小、越往下错开），
 * 最上面一张可以拖动，拖过宽度的四分之一松手就飞出去，下一张顶上来并从适配器补一张到底部；
 * 拖得不够则弹回。卡片用完时告知 onCardEmptyListener。
 */
public class CardContainer extends ViewGroup {

    /**
     * Called from layoutCards when no child is left after the stack has been topped up.
     */
    public interface OnCardEmptyListener {
        void onCardEmpty();
    }

    /** 最上面换了一张卡片 */
    public interface OnCardChangeListener {
        /**
         * Called with the adapter item of the top card whenever refreshCards or layoutCards sets a
         * new top, and only when that item is a CardModel.
         */
        void bindFollowButton(CardModel card);
    }

    /** 一张卡片被划走 */
    public interface OnCardExposedListener {
        /**
         * Called from swipeOut with the top card before its fly-out starts, while the card is
         * still a child.
         */
        void onCardExposed(View child);
    }

    /**
     * 划走一张卡片的动作，动画结束后由 CardContainerRemoveListener 把它移出
     */
    public static final class CardRemover {
        public final CardContainer container;

        CardRemover(CardContainer container) {
            this.container = container;
        }
    }

    public ListAdapter adapter;
    public OnCardEmptyListener onCardEmptyListener;
    /**
     * Notified through bindFollowButton when the top card changes.
     */
    public OnCardChangeListener swipeListener;
    public OnCardExposedListener dragListener;
    /** 同时叠着显示的卡片数 */
    public int visibleCount = 3;
    /** 每层（0 为最底层）的纵向错开距离，布局时算出 */
    public float[] layerOffsets = new float[3];
    /** 每层的横向缩放，布局时算出 */
    public float[] layerScales = new float[3];
    /** 1：下面的卡片往下错开；其他：往上错开 */
    public int layoutMode = 1;
    public int gravity = Gravity.CENTER;

    /**
     * Vertical scale for each layer, filled alongside layerScales in onLayout and returned by
     * getYValues.
     */
    private float[] layerScalesY = new float[3];
    /** 每层比上一层每边缩进的像素 */
    private final int stackStep;
    /**
     * The distance in pixels a finger must move before onInterceptTouchEvent takes the gesture
     * away from the children.
     */
    private final int touchSlop;
    /** 下一张要补到底部的卡片在适配器里的位置 */
    private int nextPosition;
    /** 没有动画在跑，最上面的卡片可以拖动 */
    private boolean ready = true;
    /**
     * Card last passed to snapBack; layoutCards clears it before starting its own animation.
     */
    private View animatingView;
    private final Rect animRect = new Rect();
    private final DataSetObserver dataObserver = new CardContainerDataObserver(this);

    private float downX;
    private float downY;
    /**
     * Set once a move passes the touch slop. It keeps onInterceptTouchEvent returning true until
     * the next ACTION_DOWN, or until the gesture ends in onTouchEvent.
     */
    private boolean dragging;

    public CardContainer(Context context) {
        this(context, null);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // stackStep is 4dp converted to pixels, for example 8 px at a density of 2.
        stackStep = DisplayUtils.dipToPx(context, 4);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Stores the argument in ready, so true means idle and draggable, and false means an animation
     * is running.
     */
    public static void setAnimating(CardContainer container, boolean ready) {
        container.ready = ready;
    }

    public static int getStackSize(CardContainer container) {
        return container.visibleCount;
    }

    public static int getStackStep(CardContainer container) {
        return container.stackStep;
    }

    public static float[] getScaleValues(CardContainer container) {
        return container.layerScales;
    }

    /**
     * Returns the vertical scales, not layerOffsets.
     */
    public static float[] getYValues(CardContainer container) {
        return container.layerScalesY;
    }

    public static View getAnimatingView(CardContainer container) {
        return container.animatingView;
    }

    public static Rect getAnimRect(CardContainer container) {
        return container.animRect;
    }

    /**
     * The observer moves from the old adapter to the new one before the stack is rebuilt, so the
     * old adapter stops notifying this container; passing null empties the stack.
     */
    public final void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        refreshCards(this);
        requestLayout();
    }

    /**
     * 从适配器的第一张起重新放上至多 visibleCount 张卡片（最上面是第一张）
     */
    public static void refreshCards(CardContainer container) {
        container.removeAllViewsInLayout();
        container.nextPosition = 0;
        container.ready = true;
        if (container.adapter == null) {
            return;
        }
        // With 5 adapter items and visibleCount 3, positions 0, 1 and 2 are added. Each goes in at
        // index 0, so position 0 ends up on top and nextPosition becomes 3.
        int count = Math.min(container.visibleCount, container.adapter.getCount());
        for (int i = 0; i < count; i++) {
            container.addCardAtBottom();
        }
        container.notifyTopCard();
        container.requestLayout();
    }

    /**
     * 一张卡片移出后：从适配器补一张到底部，其余卡片升一层（带动画）；没有卡片了就告知卡片已空
     */
    public static void layoutCards(CardContainer container) {
        if (container.adapter == null) {
            return;
        }
        // At most one card is added per call, which replaces the single card that just left.
        if (container.getChildCount() < container.visibleCount && container.nextPosition < container.adapter.getCount()) {
            container.addCardAtBottom();
        }
        if (container.getChildCount() == 0) {
            if (container.onCardEmptyListener != null) {
                container.onCardEmptyListener.onCardEmpty();
            }
            return;
        }
        container.notifyTopCard();
        container.requestLayout();
        // Runs a 200 ms animation from 0 to 1; CardContainerAnimListener gets the updates and
        // CardContainerAnimatorListener the lifecycle events.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        container.animatingView = null;
        animator.addUpdateListener(new CardContainerAnimListener(container));
        animator.addListener(new CardContainerAnimatorListener(container));
        animator.start();
    }

    private void addCardAtBottom() {
        // Passes null as the convertView, so no view is recycled.
        View card = adapter.getView(nextPosition, null, this);
        nextPosition++;
        LayoutParams params = card.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Index 0 puts the new card under every other card, and preventRequestLayout true leaves
        // the layout request to the caller.
        addViewInLayout(card, 0, params, true);
    }

    private void notifyTopCard() {
        // The top card is the oldest card still shown: with nextPosition 4 and 3 children it is
        // adapter position 1. Callers must already have checked that the adapter is non-null.
        int top = nextPosition - getChildCount();
        if (swipeListener != null && getChildCount() > 0 && adapter.getItem(top) instanceof CardModel) {
            swipeListener.bindFollowButton((CardModel) adapter.getItem(top));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container takes the full spec size whatever the mode, and children are measured
        // inside the padding using their own layout params.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Grows the layer arrays first, in case visibleCount was raised after construction.
        ensureLayerArrays();
        int width = r - l;
        int height = b - t;
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            View child = getChildAt(k);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            Rect rect = new Rect();
            Gravity.apply(gravity, childWidth, childHeight,
                    new Rect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom()), rect);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
            // Depth 0 is the top card; each level below shrinks by stackStep on every side.
            int depth = count - 1 - k;
            // Layer 0 is the bottom of a full stack. With visibleCount 3 and 3 children, k 0 gets
            // layer 0 and the top card gets layer 2. With only 2 children, layer 0 is not written.
            int layer = visibleCount - 1 - depth;
            // Worked example with stackStep 8 px, for a 400 px card two levels down: scale is 1 -
            // 2*2*8/400 = 0.92 and the offset is 32 px, downward when layoutMode is 1. A zero size
            // keeps scale 1 instead of dividing by zero.
            float scaleX = childWidth == 0 ? 1f : 1f - 2f * depth * stackStep / childWidth;
            float scaleY = childHeight == 0 ? 1f : 1f - 2f * depth * stackStep / childHeight;
            float offset = (layoutMode == 1 ? 1 : -1) * 2f * depth * stackStep;
            // A negative layer, which occurs when there are more children than visibleCount,
            // writes nothing to the arrays.
            if (layer >= 0) {
                layerScales[layer] = scaleX;
                layerScalesY[layer] = scaleY;
                layerOffsets[layer] = offset;
            }
            child.setTranslationY(offset);
            // Scale is left untouched while an animation runs, but the offset is always applied.
            if (ready) {
                child.setScaleX(scaleX);
                child.setScaleY(scaleY);
            }
        }
    }

    private void ensureLayerArrays() {
        // The arrays only grow; a smaller visibleCount keeps the longer arrays.
        if (layerScales == null || layerScales.length < visibleCount) {
            layerScales = new float[visibleCount];
        }
        if (layerOffsets == null || layerOffsets.length < visibleCount) {
            layerOffsets = new float[visibleCount];
        }
        if (layerScalesY.length < visibleCount) {
            layerScalesY = new float[visibleCount];
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken only when idle, with a card present, after the finger
                // passes touchSlop on either axis. The parent is then told not to intercept, so it
                // cannot take over the drag.
                if (ready && getChildCount() > 0
                        && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while animating or with no card lets the touch pass through.
        if (getChildCount() == 0 || !ready) {
            return false;
        }
        View top = getChildAt(getChildCount() - 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming ACTION_DOWN is needed to receive the following moves when no child
                // handled the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Translation follows the finger from the down point, and rotation grows with
                // horizontal travel: a drag of half the width tilts the card 7.5 degrees.
                top.setTranslationX(ev.getX() - downX);
                top.setTranslationY(ev.getY() - downY);
                top.setRotation((ev.getX() - downX) / getWidth() * 15f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float dx = top.getTranslationX();
                // Only a lift past a quarter of the width flings the card. On a 400 px container,
                // 101 px flies out and 100 px springs back; ACTION_CANCEL always springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    swipeOut(top, dx > 0 ? 1 : -1);
                } else {
                    snapBack(top);
                }
                return true;
            default:
                return true;
        }
    }

    private void swipeOut(View top, int direction) {
        if (dragListener != null) {
            dragListener.onCardExposed(top);
        }
        // The card slides to 1.5 widths in the drag direction over 250 ms, and translationY and
        // rotation keep their drag values.
        ObjectAnimator animator = ObjectAnimator.ofFloat(top, "translationX", top.getTranslationX(), direction * getWidth() * 1.5f);
        animator.setDuration(250);
        animator.addListener(new CardContainerRemoveListener(new CardRemover(this), top));
        animator.start();
    }

    private void snapBack(View top) {
        // The card and its bounds are stored before the animation starts, so getAnimatingView and
        // getAnimRect can read them while it runs.
        animatingView = top;
        animRect.set(top.getLeft(), top.getTop(), top.getRight(), top.getBottom());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(top,
                PropertyValuesHolder.ofFloat("translationX", 0f),
                PropertyValuesHolder.ofFloat("translationY", 0f),
                PropertyValuesHolder.ofFloat("rotation", 0f));
        animator.setDuration(200);
        animator.addListener(new CardContainerAnimatorListener(this));
        animator.start();
    }
}
