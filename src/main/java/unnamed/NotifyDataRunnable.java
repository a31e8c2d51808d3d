/*
 * Delivers one value to every non-null observer registered for a key, reading the listener list
 * only when the runnable runs.
 */
package unnamed;

import java.util.List;

final class NotifyDataRunnable implements Runnable {
    final AbstractCacheModel model;
    final Object data;
    final String key;

    NotifyDataRunnable(AbstractCacheModel model, String key, Object data) {
        this.model = model;
        this.key = key;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int size;
        List list = (List) this.model.listeners.get(this.key);
        // The size is read once before the loop, and an absent or empty list does nothing.
        if (list != null && (size = list.size()) > 0) {
            for (int i = 0; i < size; i++) {
                ModelObserver modelObserver = (ModelObserver) list.get(i);
                if (modelObserver != null) {
                    modelObserver.onUpdated(this.data);
                }
            }
        }
    }
}
