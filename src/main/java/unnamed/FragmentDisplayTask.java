/*
 * Reports a "behavior_action" event that marks a fragment as displayed. It uses the class's simple
 * name as the location and shares the owner's group id and order counter with the other behavior
 * events.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 显示Fragment
 *
 */
public final class FragmentDisplayTask implements Runnable {
    final BehaviorStat owner;
    final Class fragmentClass;
    public FragmentDisplayTask(BehaviorStat behaviorStat, Class cls) {
        owner = behaviorStat;
        fragmentClass = cls;
    }

    @Override
    public final void run() {
        String simpleName = fragmentClass == null ? null : fragmentClass.getSimpleName();
        // A null class, or an empty simple name as for anonymous classes, sends nothing and leaves
        // orderId unchanged.
        if (!TextUtils.isEmpty(simpleName)) {
            StatEvent event = StatEvent.create("behavior_action");
            event.put("be_group_id", owner.groupId);
            event.put("be_order_id", String.valueOf(owner.orderId++));
            event.put("be_where", simpleName);
            event.put("be_dowhat", "dowhat_fragment_display");
            WaStatReporter.report("ctBehavior", event);
            Logger.debug("addBehaviorStat > fragment where:" + simpleName + ", dowhat:" + "dowhat_fragment_display" + " , group:" + owner.groupId + " , order:" + owner.orderId, new Object[0]);
        }
    }

}
