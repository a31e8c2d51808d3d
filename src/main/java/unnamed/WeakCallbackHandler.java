/*
 * Handler subclass whose callback reference is a weak reference to the owning loader rather than
 * to the callback given to the constructor.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

final class WeakCallbackHandler extends WeakReferenceHandler {

    final SearchSuggestionLoader owner;

    WeakCallbackHandler(SearchSuggestionLoader owner, Handler.Callback callback) {
        super(callback);
        this.owner = owner;
    }

    @Override
    public WeakReference<Handler.Callback> createCallbackRef() {
        return new WeakReference<Handler.Callback>(owner);
    }
}
