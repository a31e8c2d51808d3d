/*
 * Adapts a LayoutFactory to the older LayoutInflater.Factory interface. Each view creation is
 * forwarded to the delegate, and toString shows the wrapper's class name followed by the delegate
 * in braces.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

final class LayoutFactoryHelper {
    static class LayoutFactoryWrapper implements LayoutInflater.Factory {
        final LayoutFactory delegate;

        LayoutFactoryWrapper(LayoutFactory delegate) {
            this.delegate = delegate;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // This Factory method receives no parent view, so the delegate always gets null as its
            // parent argument.
            return delegate.onCreateView(null, name, context, attrs);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(getClass().getName());
            sb.append("{");
            sb.append(delegate);
            sb.append("}");
            return sb.toString();
        }
    }
}
