/*
 * Protocol item used by ImEventReporter.reportEvent. When the body is filled, it adds ev_ct=imcore
 * and then asks the helper to build either for the named event or, when none is named, with the
 * default buildEv. The strategy hooks are empty, and getData always returns null.
 */
package unnamed;

import com.wa.base.wa.IWaItem;

import java.util.HashMap;

/**
 * WA协议事件
 */
final class WaProtocolItem implements IWaItem {

    @Override
    public final void onFillProtocolBodyData(final IWaProtocolHelper helper,
                                             final HashMap<String, String> protocolBodyMap, final String forEvent) {
        protocolBodyMap.put("ev_ct", "imcore");
        if (forEvent != null) {
            helper.buildAssigned(protocolBodyMap, forEvent);
        } else {
            helper.buildEv(protocolBodyMap);
        }
    }

    @Override
    public final void initHeadOperationsStrategy(final HashMap<String, Integer> protocolStrategyMap) {

    }

    @Override
    public final void initBodyOperationsStrategy(final HashMap<String, Integer> protocolStrategyMap) {

    }

    @Override
    public final String getData(final String key) {
        return null;
    }

}
