/*
 * Fills the body of "ctAgoo" stat reports sent by agooReporter, tagging each event with ev_ct set
 * to agoo_client. The head and body strategies stay empty, and getData returns null for every key.
 */
package unnamed;

import com.wa.base.wa.IWaItem;

import java.util.HashMap;

final class waReportItem implements IWaItem {
    waReportItem() {
    }

    public final void onFillProtocolBodyData(IWaItem.IWaProtocolHelper helper, HashMap<String, String> ev, String protocolData) {
        ev.put("ev_ct", "agoo_client");
        // With protocol data, the helper builds the body from it; otherwise it builds from the ev
        // map alone.
        if (protocolData != null) {
            helper.buildAssigned(ev, protocolData);
        } else {
            helper.buildEv(ev);
        }
    }

    public final void initHeadOperationsStrategy(HashMap<String, Integer> headsOperations) {
    }

    public final void initBodyOperationsStrategy(HashMap<String, Integer> bodyOperations) {
    }

    public final String getData(String key) {
        return null;
    }
}
