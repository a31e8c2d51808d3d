/*
 * Builds a behavior_action event for the page class, stamped with the owner's group id and next
 * order number, then reports it under ctBehavior and writes a debug log line.
 */
package unnamed;

/**
 * Records that a page was created, as a behaviour event of the page's class.
 */
public final class PageLoadStatTask implements Runnable {
    final BehaviorStat owner;
    final Class<?> pageClass;

    public PageLoadStatTask(BehaviorStat behaviorStat, Class<?> pageClass) {
        owner = behaviorStat;
        this.pageClass = pageClass;
    }

    @Override
    public final void run() {
        StatEvent event = StatEvent.create("behavior_action");
        event.put("be_group_id", owner.groupId);
        // Post-increment: if orderId was 3, the event carries "3" and the log below shows 4.
        event.put("be_order_id", String.valueOf(owner.orderId++));
        event.put("be_where", pageClass.getSimpleName());
        event.put("be_dowhat", "page_load");
        WaStatReporter.report("ctBehavior", event);
        Logger.debug("page load > " + pageClass.getName() + " , group:" + owner.groupId + " , order:" + owner.orderId, new Object[0]);
    }
}
