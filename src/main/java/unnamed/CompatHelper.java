/*
 * Chooses one ViewBinder implementation when the class first loads: AnimatorFactory2 from API
 * level HONEYCOMB_MR1 upward, AnimatorFactory below. Both static calls go through that choice.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public abstract class CompatHelper {

    static ViewBinder impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            impl = new AnimatorFactory2();
        } else {
            impl = new AnimatorFactory();
        }
    }

    public static ViewTransition getImpl() {
        return impl.getController();
    }

    public static void prepareView(View view) {
        impl.bind(view);
    }

}
