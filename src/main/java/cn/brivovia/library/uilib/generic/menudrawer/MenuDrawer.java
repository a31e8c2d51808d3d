/*
 * Abstract base for a drawer that holds a menu container and a content container. It keeps the
 * sizes, touch mode, slide style, offset and state that subclasses read and update. Subclasses
 * supply the shadow drawing and the open and close animations. openMenu and closeMenu only
 * delegate to them. State changes go through setDrawerState, which tells the header listener when
 * the drawer settles closed or open.
 */
package cn.brivovia.library.uilib.generic.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jiuyou.gx.R;

/**
 * Base of the drawers: a menu container and a content container, the side the menu opens from,
 * the touch mode and the drawer state. State values: 0 closed, 1 closing, 2 dragging, 4 opening,
 * 8 open. Touch modes: 0 none, 1 bezel, 2 fullscreen.
 */
public abstract class MenuDrawer extends ViewGroup {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * How the menu moves while the content slides: PARALLAX trails it by a quarter, OVERLAY keeps
     * the menu glued to the content's edge.
     */
    public enum SlideStyle {
        PARALLAX, OVERLAY
    }

    /**
     * Told when the collapsed header shows (drawer closed, View.VISIBLE) or hides (drawer open,
     * View.GONE).
     */
    public interface OnHeaderVisibilityListener {
        void onHeaderVisibilityChanged(int visibility);
    }

    public OnHeaderVisibilityListener headerVisibilityListener;

    protected FrameLayout menuContainer;
    protected FrameLayout contentContainer;
    /**
     * Defaults to 240 dp.
     */
    protected int menuSize;
    protected boolean menuVisible;
    protected int drawerState;
    protected int touchMode;
    protected int touchSize;
    protected int touchBezelSize;
    protected Drawable menuOverlay;
    protected SlideStyle slideStyle;
    protected boolean offsetMenu;
    /**
     * The menu's current slide distance. dispatchDraw uses it to decide whether the shadow is
     * painted.
     */
    protected float currentOffset;
    protected int dragMode;
    private Position position;

    protected MenuDrawer(Activity activity, int dragMode) {
        this(activity);
        // init has already run through this(activity) before dragMode is set.
        this.dragMode = dragMode;
    }

    public MenuDrawer(Context context) {
        this(context, null);
    }

    public MenuDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init is overridable and runs during construction, so a subclass override runs before the
        // subclass's own field initializers.
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setWillNotDraw(false);
        setFocusable(false);
        menuSize = dpToPx(240);
        touchBezelSize = dpToPx(24);
        // The default overlay is an opaque black ColorDrawable.
        menuOverlay = new ColorDrawable(0xFF000000);
        slideStyle = SlideStyle.PARALLAX;
        offsetMenu = true;
        position = Position.LEFT;
        // touchSize is not computed here and stays 0 until setTouchMode changes the mode or
        // setPosition runs.
        touchMode = 1;
        menuContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
    }

    /**
     * Children written in XML with the ids mdMenu and mdContent move into the containers.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = findViewById(R.id.mdMenu);
        if (menu != null) {
            // A view may have only one parent, so it must leave this ViewGroup before the
            // container can take it.
            removeView(menu);
            menuContainer.addView(menu);
        }
        View content = findViewById(R.id.mdContent);
        if (content != null) {
            removeView(content);
            contentContainer.addView(content);
        }
    }

    protected int dpToPx(int dp) {
        // Rounds to the nearest pixel. Example: density 1.5 and 24 dp give 36 + 0.5 = 36.5,
        // truncated to 36.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow is drawn after the children so it lies over them. The int cast treats an
        // offset under 1 px, such as 0.4, as closed.
        if ((int) currentOffset != 0 && menuOverlay != null) {
            drawShadow(canvas);
        }
    }

    protected abstract void drawShadow(Canvas canvas);

    public abstract void animateToggle(boolean animate);

    public abstract void animateClose();

    public void setTouchMode(int mode) {
        // Setting the same mode again does not recompute the touch area.
        if (touchMode != mode) {
            touchMode = mode;
            updateTouchAreaSize();
        }
    }

    /**
     * Where a drag of the closed drawer may start: a bezel strip, the whole view, or nowhere.
     */
    protected void updateTouchAreaSize() {
        if (touchMode == 1) {
            touchSize = touchBezelSize;
        } else if (touchMode == 2) {
            // This is 0 until the view has been measured.
            touchSize = getMeasuredWidth();
        } else {
            touchSize = 0;
        }
    }

    public void openMenu(boolean animate) {
        animateToggle(animate);
    }

    public void closeMenu() {
        animateClose();
    }

    /**
     * Whether the menu shows, i.e. the offset is not 0.
     */
    public boolean isExpanded() {
        return menuVisible;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
        // Changing the side needs a new touch area, a new layout and a redraw.
        updateTouchAreaSize();
        requestLayout();
        invalidate();
    }

    public int getDrawerState() {
        return drawerState;
    }

    protected void setDrawerState(int state) {
        // Repeating the current state does nothing. Only the settled closed state (0) and open
        // state (8) reach the listener; the moving states are stored silently.
        if (state != drawerState) {
            drawerState = state;
            if (headerVisibilityListener != null) {
                if (state == 0) {
                    headerVisibilityListener.onHeaderVisibilityChanged(View.VISIBLE);
                } else if (state == 8) {
                    headerVisibilityListener.onHeaderVisibilityChanged(View.GONE);
                }
            }
        }
    }
}
