/*
 * Hides the chat bar's panel. The two-argument constructor lets it be inflated from a layout, and
 * dismiss sets GONE, so the panel also stops taking layout space.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel in the chat's bottom bar beside the edit bar (hidden until a chat page fills and shows
 * it); the extension button dismisses it.
 */
public final class BottomPanel extends FrameLayout {
    public BottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void dismiss() {
        setVisibility(GONE);
    }
}
