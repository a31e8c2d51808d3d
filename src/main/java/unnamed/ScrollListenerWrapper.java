/*
 * Replaces a PopupWindow's scroll listener and forwards scroll events to the original only while
 * the popup's anchor WeakReference, read by reflection, still holds a view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

final class ScrollListenerWrapper implements ViewTreeObserver.OnScrollChangedListener {
    final Field anchorField;

    final PopupWindow popupWindow;

    final ViewTreeObserver.OnScrollChangedListener delegate;

    ScrollListenerWrapper(Field anchorField, PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener delegate) {
        this.anchorField = anchorField;
        this.popupWindow = popupWindow;
        this.delegate = delegate;
    }

    @Override
    public final void onScrollChanged() {
        try {
            // Any failure reading the field is logged and the event is dropped.
            WeakReference<View> anchor = (WeakReference<View>) this.anchorField.get(this.popupWindow);
            if (anchor != null && anchor.get() != null) {
                this.delegate.onScrollChanged();
            }
        } catch (IllegalAccessException e) {
            Logger.log(e);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

}
