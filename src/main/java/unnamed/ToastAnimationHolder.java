/*
 * Holds a context and a view inflated from the toast_animation layout at construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jiuyou.gx.R;

public final class ToastAnimationHolder {
    View toastView;
    Context context;
    
    public ToastAnimationHolder(Context context) {
        this.context = context;
        LayoutInflater factory = LayoutInflater.from(this.context);
        // Inflating with a null parent ignores the root's layout parameters, and the cast requires
        // the layout's root to be a LinearLayout.
        this.toastView = (LinearLayout) factory.inflate(R.layout.toast_animation, null);
    }
}
