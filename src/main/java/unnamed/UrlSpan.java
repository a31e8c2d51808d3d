/*
 * Draws a link in a fixed color and passes its stored text to a listener when clicked.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.io.Serializable;

public class UrlSpan extends ClickableSpan implements Serializable {
    public final String text;
    private int color = -1;
    private LinkClickListener listener;

    public interface LinkClickListener extends Serializable {
        void onLinkClick(String str);
    }

    public UrlSpan(String text, int color, LinkClickListener listener) {
        this.listener = listener;
        this.text = text;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // -1 picks the paint's default link color; because -1 is also opaque white in ARGB, asking
        // for white falls back to that color.
        if (this.color != -1) {
            ds.setColor(this.color);
        } else {
            ds.setColor(ds.linkColor);
        }
    }

    @Override
    public void onClick(View view) {
        View parent = (View) view.getParent();
        if (parent != null) {
            // Clears the parent's pressed state so the parent does not show as pressed from the
            // same touch.
            parent.setPressed(false);
        }
        if (this.listener != null) {
            this.listener.onLinkClick(this.text);
        }
    }
}
