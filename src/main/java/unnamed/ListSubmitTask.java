/*
 * Runnable that passes a caller-built list as is to GameRequestHelper.checkFloatWindowConfig.
 */
package unnamed;

import java.util.ArrayList;

final class ListSubmitTask implements Runnable {
    final ArrayList list;

    ListSubmitTask(ArrayList arrayList) {
        this.list = arrayList;
    }

    public final void run() {
        GameRequestHelper.checkFloatWindowConfig(this.list);
    }
}
