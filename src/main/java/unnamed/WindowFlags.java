/*
 * Bit flags, one bit each from 1 up to 1 << 16, joined with | and tested with &. For example,
 * MOVABLE | FLAG_HIDE_ENABLE is 1 + 64 = 65, and (65 & MOVABLE) != 0 is true.
 */
package unnamed;

/**
 * Flags a {@link WindowBase} returns from onRequestWindowFlags. {@link FloatDialogHost} and
 * {@link FloatWindowManager} read them for moving, focus, touch and hiding;
 * standout.StandOutLayoutParams reads the two layout flags.
 */
public final class WindowFlags {
    /**
     * The empty set: with it, no test with & ever passes.
     */
    public static final int FLAG_DEFAULT = 0;
    /** The body drags the window when onTouchBody does not consume the touch. */
    public static final int MOVABLE = 1;
    /**
     * This is a separate bit from MOVABLE, 2 against 1, so a window can set both; the flags'
     * readers decide the outcome.
     */
    public static final int FLAG_NOT_MOVABLE = 1 << 1;
    /** Positions set through the editor are kept inside the screen. */
    public static final int KEEP_INSIDE_SCREEN = 1 << 2;
    /** FloatWindowManager.focus leaves the window unfocused. */
    public static final int NOT_FOCUSABLE = 1 << 3;
    /** The window takes key input from the start. */
    public static final int FLAG_FOCUSABLE = 1 << 4;
    /** Body touches are ignored while set. */
    public static final int HIDDEN = 1 << 5;
    /** Hiding keeps the window to be shown again; without it, hiding closes the window. */
    public static final int FLAG_HIDE_ENABLE = 1 << 6;
    /** Touches on the body reach onTouchBody (also implied by MOVABLE). */
    public static final int FLAG_BODY_TOUCH_ENABLE = 1 << 7;
    /**
     * Turns on WindowBase.handleOutSideAction.
     */
    public static final int FLAG_WATCH_OUTSIDE_TOUCH = 1 << 8;
    /** The back key goes to onBackKeyPressed. */
    public static final int FLAG_INTERCEPT_BACK_KEY = 1 << 9;
    public static final int FLAG_NOT_TOUCHABLE = 1 << 10;
    public static final int FLAG_NO_LIMITS = 1 << 11;
    public static final int TRANSPARENT_WINDOW = 1 << 12;
    public static final int TRANSPARENT_TOUCH = 1 << 13;
    public static final int DIALOG_WINDOW = 1 << 14;
    public static final int FLAG_HARDWARE_ACCELERATED = 1 << 15;
    /**
     * The highest bit in use, 1 << 16 = 65536; a new flag would take 1 << 17 so that it does not
     * overlap.
     */
    public static final int FLAG_DECOR_VIEW_INJECTOR = 1 << 16;

    /**
     * Private constructor, so no instances are made; only the constants are used.
     */
    private WindowFlags() {
    }
}
