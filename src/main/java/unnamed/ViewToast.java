/*
 * Shows a toast whose custom view fills the screen. The method that takes a View returns null and
 * shows nothing when that view is null or is already attached to a parent.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ViewToast {
    public static Toast showViewToast(Context context, int layoutResId, int duration) {
        // Inflated with no root, so the view has no parent and passes the check below.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        return showViewToast(context, view, duration);
    }

    public static Toast showViewToast(Context context, View view, int duration) {
        Toast toast = null;
        if (view != null && view.getParent() == null) {
            toast = new Toast(context);
            toast.setDuration(duration);
            // Gravity.FILL with zero offsets stretches the view over the toast area.
            toast.setGravity(Gravity.FILL, 0, 0);
            toast.setView(view);
            toast.show();
        }

        return toast;
    }
}
