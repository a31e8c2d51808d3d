/*
 * Reports an act_edit_topic stat event under ctGuild, with from_type fixed at "1" and the
 * operation type sent as its decimal string, e.g. 3 becomes "3".
 */
package unnamed;

public final class EditTopicTracker {
    public static void trackEditTopic(int operationType) {
        StatEvent event = StatEvent.create("act_edit_topic");
        event.put("from_type", "1");
        event.put("topic_operation_type", String.valueOf(operationType));
        WaStatReporter.report("ctGuild", event);
    }
}
