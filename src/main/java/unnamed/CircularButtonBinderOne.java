/*
 * Implements ButtonCallback only by keeping the given CircularProgressButton in a field; no
 * methods here.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;

public final class CircularButtonBinderOne implements ButtonCallback {
    final CircularProgressButton button;

    public CircularButtonBinderOne(CircularProgressButton btn) {
        button = btn;
    }
}
