/*
 * Sends a touch that lands on a clickable span to that span, and every other touch to normal
 * TextView handling. For each event, linkAt maps the coordinates to a character offset, and
 * onTouchEvent acts on the span found there.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 能点链接的文字：点在链接（ClickableSpan）上时由链接处理，点在别处时按普通 TextView 处理（点击、长按照常）。
 */
public class LinkEnabledTextView extends TextView {

    public LinkEnabledTextView(Context context) {
        super(context);
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan link = linkAt(event);
        if (link != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                link.onClick(this);
            }
            // Every event over a link is consumed, down and move included, so the TextView's own
            // press and long-press handling never starts. The click fires only on ACTION_UP.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan linkAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        // Converts view coordinates to layout coordinates. For example, a touch at x 50 with 10 px
        // of left padding and no scroll lands at 40.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Rejects touches in the blank space past a line's text, which getOffsetForHorizontal
        // would otherwise snap to the line's first or last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        // getSpans with an empty range returns the spans covering that offset. When several
        // overlap, the first one returned wins.
        return links.length > 0 ? links[0] : null;
    }
}
