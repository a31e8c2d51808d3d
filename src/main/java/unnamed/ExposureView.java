/*
 * Carousel built from a ViewSwitcher with two recycled ItemView children. setImages shows the
 * first url; slide loads the neighbouring index into the hidden child and flips to it; start posts
 * nextTask on the main handler to advance every SLIDE_INTERVAL. Touching an ItemView stops the
 * timer and tracks drag distance; on release the view either slides or reports a click, then
 * restarts the timer. Every show reports its index to the exposure listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * 轮播图：viewSwitcher 里两张 ItemView 轮流显示图片，start 后定时切到下一张，也可左右拖动翻页；
 * 每次切换把当前序号报给曝光统计。
 */
public class ExposureView extends FrameLayout implements ExposureContainer {

    /** 轮播图点击回调，点击的序号见 currentIndex */
    public interface Listener {
        void onSlideAdClick();
    }

    /** 自动切换间隔（毫秒） */
    private static final long SLIDE_INTERVAL = 4000;

    /** ItemView.touchState bit: a sideways drag is in progress. */
    public static final int TOUCH_DRAGGING = 0x40;

    /**
     * Called from ItemView when a tap is released without dragging; may be null.
     */
    public Listener listener;

    /** 当前显示的图片序号 */
    public int currentIndex = 0;

    public final ViewSwitcher viewSwitcher;

    /**
     * Starts empty so the length checks in slide, show and nextTask work before setImages is
     * called.
     */
    private String[] urls = new String[0];

    private ExposureItemListener exposureListener;

    /**
     * Bound to the main looper, so nextTask and the view changes it makes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Guards the timer: start posts only when this is false, and nextTask re-posts only while it
     * is true.
     */
    private boolean running = false;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two images the task neither slides nor re-posts itself.
            if (running && urls.length > 1) {
                // Passing currentIndex makes auto-advance move forward from whatever is shown now.
                slide(false, 0, currentIndex);
                handler.postDelayed(this, SLIDE_INTERVAL);
            }
        }
    };

    public ExposureView(Context context) {
        super(context);
        viewSwitcher = new ViewSwitcher(context);
        viewSwitcher.addView(new ItemView(context));
        viewSwitcher.addView(new ItemView(context));
        addView(viewSwitcher, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the images; the first one is shown.
     */
    public void setImages(String[] urls) {
        this.urls = urls;
        // Shows index 0 on the visible child without flipping it; the previous index is dropped.
        show((ItemView) viewSwitcher.getCurrentView(), 0);
    }

    private void show(ItemView view, int index) {
        currentIndex = index;
        view.position = index;
        view.offsetX = 0;
        view.touchState = 0;
        view.pressed = false;
        // An index past the array keeps the old image; for example, after setImages with an empty
        // array, index 0 loads nothing.
        if (index < urls.length) {
            view.setImageUrlWithOptions(urls[index], null);
        }
        view.invalidate();
        // Every show, including the one from setImages, is reported as an exposure of that index.
        if (exposureListener != null) {
            exposureListener.checkItemExposure(this, index);
        }
    }

    /**
     * Moves from the item at position to its neighbour: the previous one when toPrevious (a drag to
     * the right), else the next one; offsetX is how far the item was dragged.
     */
    public void slide(boolean toPrevious, int offsetX, int position) {
        // An empty array makes slide do nothing, which also keeps the modulo below from dividing
        // by zero.
        if (urls.length == 0) {
            return;
        }
        // Adding length - 1 steps back without going negative: with 5 images, previous from 0
        // gives (0 + 4) % 5 = 4, and next from 4 gives 5 % 5 = 0.
        int next = (position + (toPrevious ? urls.length - 1 : 1)) % urls.length;
        // The hidden child is loaded first and only then swapped in, so the new image is set
        // before it becomes visible.
        show((ItemView) viewSwitcher.getNextView(), next);
        // After the flip, getNextView returns the child just hidden; its drag offset is then
        // zeroed so it does not reappear shifted.
        viewSwitcher.showNext();
        ((ItemView) viewSwitcher.getNextView()).offsetX = 0;
    }

    public void start() {
        // Repeated calls post only once because running is checked first.
        if (!running) {
            running = true;
            handler.postDelayed(nextTask, SLIDE_INTERVAL);
        }
    }

    public void stop() {
        running = false;
        // removeCallbacks drops a pending run, and clearing running keeps a run already under way
        // from re-posting.
        handler.removeCallbacks(nextTask);
    }

    @Override
    public int getExposureCount() {
        // The count is the number of urls, not the two recycled children.
        return urls.length;
    }

    @Override
    public void setExposureListener(ExposureItemListener listener) {
        this.exposureListener = listener;
    }

    /** One slide: shows its image moved by offsetX while dragged, darkened while pressed. */
    public final class ItemView extends NGImageView {
        /**
         * Bit flags; only TOUCH_DRAGGING is ever set, and the whole value is cleared on release
         * and by show.
         */
        public int touchState;
        /**
         * Horizontal drag distance in px from the down point; a positive value means a drag to the
         * right.
         */
        public int offsetX;
        /**
         * Index into urls that this child shows, set by show.
         */
        public int position;
        /**
         * True from the down event until a drag starts or the touch ends; it drives the dark
         * overlay and decides whether the touch counts as a click.
         */
        public boolean pressed;
        private float downX;
        private final int touchSlop;

        public ItemView(Context context) {
            super(context);
            setScaleType(ImageView.ScaleType.FIT_XY);
            setAdjustViewBounds(true);
            // The system distance a finger may move before the gesture counts as a drag.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    pressed = true;
                    // Touching stops auto-advance so the slide does not change under the finger;
                    // start is called again on release.
                    stop();
                    invalidate();
                    // Returning true claims the gesture, so this view receives the MOVE and UP
                    // events that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    offsetX = (int) (event.getX() - downX);
                    // Only the first move beyond the slop switches to dragging; later moves just
                    // update offsetX.
                    if ((touchState & TOUCH_DRAGGING) == 0 && Math.abs(offsetX) > touchSlop) {
                        touchState |= TOUCH_DRAGGING;
                        pressed = false;
                        // Stops parents such as a scrolling list from taking the gesture once it
                        // is a sideways drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Worked out before the state is reset below: a click is an UP while still
                    // pressed, so a drag or a CANCEL never counts as a click.
                    boolean click = event.getAction() == MotionEvent.ACTION_UP && pressed;
                    // A drag must go past 50 px to change slides: offsetX 80 moves to the previous
                    // image, -80 to the next, and 30 snaps back.
                    if ((touchState & TOUCH_DRAGGING) != 0 && Math.abs(offsetX) > 50) {
                        slide(offsetX > 0, offsetX, position);
                    }
                    touchState = 0;
                    offsetX = 0;
                    pressed = false;
                    invalidate();
                    // stop ran on the down event, so start posts again and the full interval
                    // begins anew after every touch.
                    start();
                    if (click && listener != null) {
                        listener.onSlideAdClick();
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // Only the image is shifted by offsetX; the pressed overlay is drawn after restore and
            // covers the whole view.
            canvas.translate(offsetX, 0);
            super.onDraw(canvas);
            canvas.restore();
            if (pressed) {
                // A translucent black fill with alpha 0x33 darkens the slide while it is pressed.
                canvas.drawColor(Color.argb(0x33, 0, 0, 0));
            }
        }
    }
}
