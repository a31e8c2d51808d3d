/*
 * Touch listener for TextViews that forwards a gesture to the shared SpanMovementMethod only when
 * the gesture begins on a LinkSpan; other touches return false and are left to the view. The
 * pressed field carries that decision from ACTION_DOWN to the MOVE, UP and CANCEL events of the
 * same gesture.
 */
package unnamed;

import android.text.Layout;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class LinkTouchHandler implements View.OnTouchListener {
    private boolean pressed = false;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean flag = false;

        Layout layout = ((TextView)view).getLayout();
        // Before layout there is no offset to test, so the event is ignored and pressed keeps its
        // value.
        if (layout != null) {
            int x = (int)event.getX();
            int line = layout.getLineForVertical((int)event.getY());
            int offset = layout.getOffsetForHorizontal(line, x);
            TextView textView = (TextView)view;
            // valueOf wraps the text in a SpannableString unless it already is one; spans are read
            // from this object, and the same object is passed along.
            SpannableString text = SpannableString.valueOf(textView.getText());

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    for (LinkSpan span : text.getSpans(0, text.length(), LinkSpan.class)) {
                        int start = text.getSpanStart(span);
                        int end = text.getSpanEnd(span);
                        // The range test is inclusive at both ends, so an offset equal to the span
                        // end still counts as a press.
                        if (start <= offset && offset <= end) {
                            pressed = true;
                            break;
                        }
                    }
                    // Touches past the end of the line do not count as a press
                    float lineWidth = layout.getLineWidth(line);
                    pressed = pressed && lineWidth >= x;
                    if (pressed) {
                        SpanMovementMethod.getInstance().onTouchEvent(textView, text, event);
                    }
                    flag = pressed;
                }
                break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (pressed) {
                        SpanMovementMethod.getInstance().onTouchEvent(textView, text, event);

                        SpanMovementMethod method = SpanMovementMethod.getInstance();
                        // Removing the queued long-press runnable stops it from firing after the
                        // finger lifts or the gesture is cancelled.
                        if (method.longPressCallback != null) {
                            method.handler.removeCallbacks(method.longPressCallback);
                            method.longPressCallback = null;
                        }
                    }
                    // Reset on every UP or CANCEL, so the next gesture starts unpressed.
                    pressed = false;
                }
                break;

                case MotionEvent.ACTION_MOVE: {
                    if (pressed) {
                        SpanMovementMethod.getInstance().onTouchEvent(textView, text, event);
                    }
                }
                break;
            }
        }

        // Only an accepted ACTION_DOWN returns true; UP, CANCEL and MOVE return false even while
        // pressed.
        return flag;
    }
}
