/*
 * For a view that fits system windows, passes the insets through the converter and sets the system
 * UI visibility flags to 1280. Other views are left untouched.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityHandler implements ViewListener {

	@Override
	public final void bindView(View view, Converter converter) {
            if (ViewScrollHelper.fitsSystemWindows(view)) {
                ViewScrollHelper.dispatchInsets(view, converter);
                view.setSystemUiVisibility(1280);
        }
            
    }
}
