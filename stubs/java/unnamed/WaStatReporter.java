// Stand-in for the stats SDK's entry (WA statEv): builds each event's protocol body per category, through the
// category's IWaItem when one is given. There is no stats server here: the bodies are kept in memory (the last 500).
package unnamed;

import com.wa.base.wa.IWaItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class WaStatReporter {
    private static final int MAX_RECORDS = 500;
    private static final LinkedList<String> records = new LinkedList<String>();

    private WaStatReporter() {
    }

    public static void report(String category, StatEvent event) {
        report(category, null, event);
    }

    public static void commitWithCount(String category, StatEvent event, int count) {
        for (int i = 0; i < count; i++) {
            report(category, null, event);
        }
    }

    public static void report(final String category, IWaItem item, StatEvent event, String... args) {
        HashMap<String, String> body = new HashMap<String, String>(event.fields);
        body.put("ev_ac", event.action);
        String assigned = null;
        if (args != null && args.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String arg : args) {
                sb.append(sb.length() > 0 ? "`" : "").append(arg);
            }
            assigned = sb.toString();
        }
        IWaItem.IWaProtocolHelper helper = new IWaItem.IWaProtocolHelper() {
            public void buildAssigned(HashMap<String, String> map, String assignedData) {
                add(category, assignedData + "`" + line(map));
            }

            public void buildEv(HashMap<String, String> map) {
                add(category, line(map));
            }
        };
        if (item != null) {
            item.onFillProtocolBodyData(helper, body, assigned);
        } else if (assigned != null) {
            helper.buildAssigned(body, assigned);
        } else {
            helper.buildEv(body);
        }
    }


    private static String line(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(sb.length() > 0 ? "`" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static void add(String category, String body) {
        synchronized (records) {
            records.add(category + ":" + body);
            if (records.size() > MAX_RECORDS) {
                records.removeFirst();
            }
        }
    }
}
