/*
 * Callback that creates a view by tag name during inflation, taking the same parameters as
 * LayoutInflater.Factory2's onCreateView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface LayoutFactory {

    /**
     * {@link android.view.LayoutInflater.Factory2#onCreateView(View, String, Context, AttributeSet)}
     */
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
