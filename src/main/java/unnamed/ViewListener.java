/*
 * Callback contract for binding a view together with a Converter.
 */
package unnamed;

import android.view.View;

public interface ViewListener {
    void bindView(View view, Converter converter);
}
