/*
 * Wa item used for crash reports; it declares no head or body strategies and returns null for
 * every data key.
 */
package unnamed;

import com.wa.base.wa.IWaItem;

import java.util.HashMap;

final class CrashWaItem implements IWaItem {
    public final void initBodyOperationsStrategy(HashMap<String, Integer> strategies) {
    }

    public final void initHeadOperationsStrategy(HashMap<String, Integer> strategies) {
    }

    public final String getData(String key) {
        return null;
    }

    public final void onFillProtocolBodyData(IWaProtocolHelper helper, HashMap<String, String> data, String assigned) {
        // A non-null assigned string makes the helper build the body from it; otherwise the body
        // is built by buildEv from the data map alone.
        if (assigned != null) {
            helper.buildAssigned(data, assigned);
        } else {
            helper.buildEv(data);
        }

    }
}
