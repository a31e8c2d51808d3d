/*
 * Wraps the system insets, hands them to target.convert and returns the insets held by the result,
 * which must be a WindowInsetsWrapper or the cast throws.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    final Converter target;

    WindowInsetsListener(Converter target) {
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsWrapper compat = new WindowInsetsWrapper(insets);
        return ((WindowInsetsWrapper) target.convert(compat)).insets;
    }
}
