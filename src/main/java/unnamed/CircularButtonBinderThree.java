/*
 * Implements ButtonCallback only by keeping the given CircularProgressButton in a field; no
 * methods are declared here.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;

public final class CircularButtonBinderThree implements ButtonCallback {
    final CircularProgressButton button;

    
    public CircularButtonBinderThree(CircularProgressButton btn) {
        button = btn;
    }
}
