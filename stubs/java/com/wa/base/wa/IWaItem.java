// Stand-in for the stats SDK's IWaItem (com.wa.base.wa): one category's way of building its protocol body.
package com.wa.base.wa;

import java.util.HashMap;

public interface IWaItem {
    void onFillProtocolBodyData(IWaProtocolHelper helper, HashMap<String, String> protocolBodyMap, String forEvent);

    void initHeadOperationsStrategy(HashMap<String, Integer> protocolStrategyMap);

    void initBodyOperationsStrategy(HashMap<String, Integer> protocolStrategyMap);

    String getData(String key);

    interface IWaProtocolHelper {
        void buildAssigned(HashMap<String, String> protocolBodyMap, String assigned);

        void buildEv(HashMap<String, String> protocolBodyMap);
    }
}
