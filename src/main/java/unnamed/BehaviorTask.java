/*
 * Builds one "behavior_action" event from a location, an action and optional extra pairs, stamps
 * it with the owner's group id and next order number, and reports it under "ctBehavior".
 */
package unnamed;

final class BehaviorTask implements Runnable {
    final BehaviorStat owner;
    final String where;
    final String dowhat;
    final String[] kvParam;

    BehaviorTask(BehaviorStat behaviorStat, String where, String dowhat, String[] kvParam) {
        owner = behaviorStat;
        this.where = where;
        this.dowhat = dowhat;
        this.kvParam = kvParam;
    }

    @Override
    public final void run() {
        StatEvent event = StatEvent.create("behavior_action");
        event.put("be_group_id", owner.groupId);
        // Post-increment: the event carries the current value and the counter moves on, e.g. 0 is
        // sent and orderId becomes 1.
        event.put("be_order_id", String.valueOf(owner.orderId++));
        event.put("be_where", where);
        event.put("be_dowhat", dowhat);
        if (kvParam != null && kvParam.length > 0) {
            // Entries are read as key, value pairs stepping by two, so an odd length makes the
            // last read go past the end and throw; a null key skips its pair.
            for (int i = 0; i < kvParam.length; i += 2) {
                String key = kvParam[i];
                String value = kvParam[i + 1];
                if (key != null) {
                    event.put(key, value);
                }
            }
        }
        WaStatReporter.report("ctBehavior", event);
        Logger.debug("addBehaviorStat > where:" + where + ", dowhat:" + dowhat + " , group:" + owner.groupId + " , order:" + owner.orderId, new Object[0]);
    }
}
