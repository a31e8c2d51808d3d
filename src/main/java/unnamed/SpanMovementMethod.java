/*
 * Arrow keys and Enter route through navigateToSpan, which moves the selection among the
 * UrlLinkSpans on the visible lines or clicks the selected one. Touch events, fed by
 * LinkTouchHandler, go to onTouchEvent, which records the pressed LinkSpan and the down point and
 * posts a LongPressRunnable on handler. When that runnable fires, it sets longPressFired, which
 * stops the following ACTION_UP from also clicking. Because the instance is shared, its press
 * state is shared by every widget using it.
 */
package unnamed;

import android.os.Handler;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Moves the selection between UrlLinkSpan links with keys and handles press, click and long press on
 * LinkSpans; one shared instance serves all widgets.
 */
public final class SpanMovementMethod extends ScrollingMovementMethod {
    /**
     * Created lazily by getInstance; the Handler field binds to the Looper of the thread that
     * makes the first call, which must have one.
     */
    private static SpanMovementMethod instance;
    /**
     * Zero-length marker set when focus arrives backward; navigateToSpan then treats a missing
     * selection as a cursor at the end of the text.
     */
    private static Object focusMarker = new NoCopySpan.Concrete();

    /**
     * Runs LongPressRunnable after the long-press timeout; LinkTouchHandler removes the callback
     * through this field.
     */
    Handler handler = new Handler();
    /**
     * The span under the finger, held from ACTION_DOWN until the gesture ends or moves beyond the
     * slop.
     */
    private LinkSpan pressedSpan;
    /**
     * Set when the long press fires, so the release does not also click; reset on the next
     * ACTION_DOWN on a link.
     */
    private boolean longPressFired;
    private boolean longPressEnabled = true;
    /**
     * Coordinates of the last ACTION_DOWN, reset to zeros when a gesture ends.
     */
    private float[] downPoint = new float[2];
    LongPressRunnable longPressCallback;
    /**
     * Read by LongPressRunnable: a long press fires only while this is still true.
     */
    boolean pressed;

    @Override
    protected final boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter and D-pad center with no modifiers click the selected link on the first
                // down event; since navigateToSpan returns false for direction 1, the key then
                // also reaches the superclass.
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && navigateToSpan(1, widget, buffer)) {
                        return true;
                    }
                }
                break;
        }

        flag = super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);

        return flag;
    }

    @Override
    protected final boolean up(TextView widget, Spannable buffer) {
        // Up and left both select the previous link; when there is none, the text scrolls as
        // usual.
        return navigateToSpan(2, widget, buffer) ? true : super.up(widget, buffer);
    }

    @Override
    protected final boolean down(TextView widget, Spannable buffer) {
        // Down and right both select the next link, falling back to scrolling.
        return navigateToSpan(3, widget, buffer) ? true : super.down(widget, buffer);
    }

    @Override
    protected final boolean left(TextView widget, Spannable buffer) {
        return navigateToSpan(2, widget, buffer) ? true : super.left(widget, buffer);
    }

    @Override
    protected final boolean right(TextView widget, Spannable buffer) {
        return navigateToSpan(3, widget, buffer) ? true : super.right(widget, buffer);
    }

    // direction: 1 clicks the selected link, 2 selects the previous link, 3 selects the next link
    private static boolean navigateToSpan(int direction, TextView widget, Spannable buffer) {
        boolean flag = false;

        Layout layout = widget.getLayout();
        // Visible band in text offsets: from the line at the current scroll position to the line
        // at the bottom edge, less the vertical padding.
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int top = widget.getScrollY();
        int bottom = (widget.getHeight() + top) - padding;
        int firstline = layout.getLineForVertical(top);
        int lastline = layout.getLineForVertical(bottom);

        int topIndex = layout.getLineStart(firstline);
        int bottomIndex = layout.getLineEnd(lastline);

        // Only links at least partly inside the visible lines are candidates.
        UrlLinkSpan[] spans = buffer.getSpans(topIndex, bottomIndex, UrlLinkSpan.class);

        int selectionStart = Selection.getSelectionStart(buffer);
        int selectionEnd = Selection.getSelectionEnd(buffer);
        int selStart = Math.min(selectionStart, selectionEnd);
        int selEnd = Math.max(selectionStart, selectionEnd);

        // A negative start means no selection; with the backward-focus marker present it acts as a
        // cursor at the end, so the previous-link step picks the last visible link.
        if ((selStart < 0) && (buffer.getSpanStart(focusMarker) >= 0)) {
            selEnd = selStart = buffer.length();
        }

        // A selection below the visible band moves to MAX_VALUE and one above it to -1; both are
        // empty selections, so every visible link becomes a candidate.
        if (selStart > bottomIndex) {
            selEnd = selStart = Integer.MAX_VALUE;
        }
        if (selEnd < topIndex) {
            selEnd = selStart = -1;
        }

        switch (direction) {
            case 1:
                // Clicks only when the selection covers exactly one UrlLinkSpan; an empty selection
                // does nothing.
                if (selStart != selEnd) {
                    UrlLinkSpan[] links = buffer.getSpans(selStart, selEnd, UrlLinkSpan.class);
                    if (links.length == 1) {
                        links[0].onClick(widget);
                    }
                }
                break;

            case 2:
                int destSelectionEnd = -1;
                int destSelectionStart = -1;
                for (int i = 0; i < spans.length; i++) {
                    int end = buffer.getSpanEnd(spans[i]);
                    // Picks the link with the largest end before the selection end, or any link
                    // for an empty selection. Example: with links [2,6) and [10,15) and [10,15)
                    // selected, only 6 is below 15, so [2,6) is selected.
                    if (((end < selEnd) || (selStart == selEnd)) && ((end > destSelectionEnd))) {
                        destSelectionEnd = end;
                        destSelectionStart = buffer.getSpanStart(spans[i]);
                    }
                }
                if (destSelectionStart >= 0) {
                    // Anchor at the link end and cursor at its start, so the cursor lands on the
                    // link's first character.
                    Selection.setSelection(buffer, destSelectionEnd, destSelectionStart);
                    flag = true;
                }
                break;

            case 3:
                int destStartSelectionStart = Integer.MAX_VALUE;
                int destStartSelectionEnd = Integer.MAX_VALUE;
                for (int i = 0; i < spans.length; i++) {
                    int start = buffer.getSpanStart(spans[i]);
                    // Picks the link with the smallest start after the selection start, or the
                    // first-starting link for an empty selection; destStartSelectionEnd holds that
                    // start and destStartSelectionStart its end. Example: with [2,6) selected, 10
                    // is greater than 2, so [10,15) is selected.
                    if (((start > selStart) || (selStart == selEnd)) && ((start < destStartSelectionEnd))) {
                        destStartSelectionStart = buffer.getSpanEnd(spans[i]);
                        destStartSelectionEnd = start;
                    }
                }

                // MAX_VALUE means no candidate, so the selection is left as it was and the false
                // result lets the superclass scroll.
                if (destStartSelectionStart < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, destStartSelectionEnd, destStartSelectionStart);
                    flag = true;
                }
                break;
        }

        return flag;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean flag = false;
        int action = event.getAction();
        // ACTION_DOWN and ACTION_UP go to the span lookup below, MOVE checks the slop, and any
        // other action, such as CANCEL, ends the press.
        if (action != (MotionEvent.ACTION_UP) && action != (MotionEvent.ACTION_DOWN)) {
            if (action == (MotionEvent.ACTION_MOVE)) {
                float[] currDownPoint = new float[]{event.getX(), event.getY()};

                double dx = Math.hypot(Math.abs(downPoint[0] - currDownPoint[0]), Math.abs(downPoint[1] - currDownPoint[1]));
                // Compares the square root of the pixel distance from the down point with 6, so
                // the press survives moves of up to 36 px: 30 px gives about 5.48 and stays
                // pressed, while 40 px gives about 6.32 and releases it.
                double moveSlop = Math.sqrt(dx);

                // Small moves keep the span pressed
                if (moveSlop <= 6.0D) {
                    flag = true;
                    return flag;
                } else {
                    // Past the slop the span is released and pressedSpan is cleared, so a pending
                    // long press no longer fires and the move scrolls through the superclass.
                    pressed = flag;
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(flag, widget);
                    }

                    pressedSpan = null;
                }
            } else {
                // Other actions, CANCEL included, release the span and clear the down point.
                pressed = flag;
                if (pressedSpan != null) {
                    pressedSpan.setPressed(flag, widget);
                }
                downPoint = new float[2];
                pressedSpan = null;
            }
        } else {
            int x = (int)event.getX();
            int y = (int)event.getY();

            // Converts view coordinates to layout coordinates by removing the padding and adding
            // the scroll offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            LinkSpan[] spans = buffer.getSpans(off, off, LinkSpan.class);

            if (spans.length != 0) {
                // On ACTION_UP this is the span under the release point, and that span is the one
                // clicked.
                pressedSpan = spans[0];

                if (action == (MotionEvent.ACTION_UP) ) {
                    pressed = flag;
                    pressedSpan.setPressed(flag, widget);

                    // A fired long press suppresses the click.
                    if (!longPressFired) {
                        pressedSpan.onClick(widget);
                    }
                    downPoint = new float[2];
                    pressedSpan = null;
                } else if (action == (MotionEvent.ACTION_DOWN) ) {
                    pressed = true;
                    pressedSpan.setPressed(true, widget);
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY();

                    LinkSpan span = pressedSpan;
                    longPressFired = false;
                    longPressCallback = new LongPressRunnable(span, widget);
                    // Posted with the system long-press timeout; LinkTouchHandler removes it on
                    // release, and the runnable also checks pressed when it runs.
                    handler.postDelayed(longPressCallback, ViewConfiguration.getLongPressTimeout());
                }

                flag = true;
                return flag;
            } else if (action == (MotionEvent.ACTION_UP)) {
                pressed = false;
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false, widget);
                }
                downPoint = new float[2];
                pressedSpan = null;
            }
        }
        // Events not consumed above scroll through ScrollingMovementMethod.
        flag = super.onTouchEvent(widget, buffer, event);
        return flag;
    }

    @Override
    public final void initialize(TextView widget, Spannable text) {
        // Starts each text with no selection and no backward-focus marker.
        Selection.removeSelection(text);
        text.removeSpan(focusMarker);
    }

    @Override
    public final void onTakeFocus(TextView view, Spannable text, int direction) {
        Selection.removeSelection(text);

        // Focus entering backward marks the text, so previous-link navigation starts from the end.
        if ((direction & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(focusMarker, 0, 0, Spanned.SPAN_POINT_POINT);
        } else {
            text.removeSpan(focusMarker);
        }
    }

    public static SpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanMovementMethod();
        }
        return instance;
    }

    /**
     * Inner class, so it can read pressed and longPressEnabled and set longPressFired on the
     * shared instance.
     */
    final class LongPressRunnable implements Runnable {
        LinkSpan span;
        View view;

        public LongPressRunnable(LinkSpan span, View view) {
            this.span = span;
            this.view = view;
        }

        @Override
        public final void run() {
            // A press that is released or moved past the slop before the timeout leaves pressed
            // false, so nothing fires.
            if (pressed && SpanMovementMethod.this.longPressEnabled) {
                span.onLongClick(view);
                longPressFired = true;
            }
        }
    }
}
