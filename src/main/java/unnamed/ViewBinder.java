package unnamed;

import android.view.View;

/**
 * Binds a content view and exposes the ViewTransition that controls it.
 */
interface ViewBinder {
    /**
     * 绑定View
     *
     * @param contentView View
     */
    void bind(View contentView);

    ViewTransition getController();
}
