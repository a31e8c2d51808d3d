/*
 * Holds window hosts in two levels, first by service class and then by integer id, so an id needs
 * to be unique only within its class.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import standout.StandOutWindowService;

public final class WindowRegistry {
    public Map<Class<? extends StandOutWindowService>, SparseArray<FloatDialogHost>> windows = new HashMap<Class<? extends StandOutWindowService>, SparseArray<FloatDialogHost>>();

    public final boolean hasWindow(int id,
                                   Class<? extends StandOutWindowService> cls) {
        return getWindow(id, cls) != null;
    }

    public final FloatDialogHost getWindow(int id,
                                           Class<? extends StandOutWindowService> cls) {
        // An unknown class gives null here, just like an unknown id within a known class, so
        // hasWindow treats both cases as absent.
        SparseArray<FloatDialogHost> cWindows = windows.get(cls);
        if (cWindows == null) {
            return null;
        }
        return cWindows.get(id);
    }

    public final void putWindow(int id,
                                Class<? extends StandOutWindowService> cls, FloatDialogHost window) {
        SparseArray<FloatDialogHost> cWindows = windows.get(cls);
        // Each per-class array is created on the first put for that class; a later put with the
        // same class and id replaces the earlier host.
        if (cWindows == null) {
            cWindows = new SparseArray<FloatDialogHost>();
            windows.put(cls, cWindows);
        }
        cWindows.put(id, window);
    }
}
