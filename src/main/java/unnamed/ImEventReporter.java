/*
 * Builds named StatEvent records of string fields for IM activity and hands them to WaStatReporter
 * on the "ctIm" channel. There are two paths: reportEvent passes a WaProtocolItem, which adds
 * ev_ct=imcore while the protocol body is filled, and reportWaEvent puts ev_ct=imcore on the event
 * itself. Each specific report method fills its own fields and then picks one of these two paths.
 * Numbers are always converted to strings before being put.
 */
package unnamed;

public final class ImEventReporter {
    /**
     * 上报WA事件（内部WA协议）
     *
     * @param event StatEvent对象
     */
    public static void reportEvent(StatEvent event, String... args) {
        // The varargs are passed through unchanged; every caller in this class passes none.
        WaStatReporter.report("ctIm", new WaProtocolItem(), event, args);
    }
    /**
     * 上报WA事件，并标记为imcore事件
     *
     * @param event StatEvent2对象
     */
    public static void reportWaEvent(StatEvent event) {
        // Sets ev_ct directly because this overload of report takes no protocol item that could
        // add it.
        event.put("ev_ct", "imcore");
        WaStatReporter.report("ctIm", event);
    }

    public static void reportReceiveMessage(int bizType, long from, int contentType, long uid) {
        StatEvent event = StatEvent.create("recv_msg");
        event.put("biz_type", String.valueOf(bizType));
        event.put("con_type", String.valueOf(contentType));
        event.put("from", String.valueOf(from));
        event.put("sev_id", String.valueOf(uid));
        ImEventReporter.reportEvent(event);
        // Also sends a second recv_msg event, with no fields, on the "corepv" channel, so each
        // received message is counted on both channels.
        WaStatReporter.report("corepv", StatEvent.create("recv_msg"));
    }

    /**
     * Uses the same event name as reportSaveDataSuccess; only error_code differs, -1 here and 0
     * there.
     */
    public static void reportSaveDataFailure(long serverId) {
        StatEvent event = StatEvent.create("save_data_res");
        event.put("s_type", "0");
        event.put("error_code", "-1");
        event.put("sev_id", String.valueOf(serverId));
        ImEventReporter.reportEvent(event);
    }

    public static void reportSaveDataSuccess(long serverId) {
        StatEvent event = StatEvent.create("save_data_res");
        event.put("s_type", "0");
        event.put("error_code", "0");
        event.put("sev_id", String.valueOf(serverId));
        ImEventReporter.reportEvent(event);
    }

    public static void reportSendMessageFailure(int bizType, long targetId, int contentType, int errorType, String error, int code) {
        StatEvent event = StatEvent.create("send_msg_faild");
        event.put("biz_type", String.valueOf(bizType));
        event.put("to_id", String.valueOf(targetId));
        event.put("send_message_error_type", String.valueOf(errorType));
        // A null error becomes an empty string, so the field is always present.
        event.put("send_message_error_string", error == null ? "" : error);
        event.put("error_code", String.valueOf(code));
        event.put("con_type", String.valueOf(contentType));
        ImEventReporter.reportWaEvent(event);
    }

    public static void reportReceiveSendResult(int bizType, long targetId, int contentType, int code) {
        StatEvent event = StatEvent.create("recv_send_res");
        event.put("biz_type", String.valueOf(bizType));
        event.put("to_id", String.valueOf(targetId));
        event.put("con_type", String.valueOf(contentType));
        event.put("error_code", String.valueOf(code));
        ImEventReporter.reportWaEvent(event);
    }

    /**
     * 上报加载消息的结果
     */
    public static void reportLoadMessageResult(int bizType, long targetId, int responseCode, Exception exception, int count) {
        StatEvent event = StatEvent.create("im_load_msg_res");
        event.put("biz_type", String.valueOf(bizType));
        event.put("to_id", String.valueOf(targetId));
        event.put("error_code", String.valueOf(responseCode));
        // Only the exception's class name is sent, and the field is left out when there was no
        // exception.
        if (exception != null) {
            event.put("exception", (exception.getClass().getName()));
        }
        event.put("res_count", String.valueOf(count));
        ImEventReporter.reportWaEvent(event);
    }

    /**
     * running is reported as retry_times; the same values are also written to the debug log.
     */
    public static void reportSqlFailure(int running, int type, long duration, String message) {
        StatEvent event = StatEvent.create("ext_sql_res");
        event.put("sql_result", "-1");
        event.put("sql_type", String.valueOf(type));
        event.put("dur", String.valueOf(duration));
        event.put("retry_times", String.valueOf(running));
        event.put("sql_fail_type", message);
        ImEventReporter.reportEvent(event);
        ImLog.debug("IMWALog", "SQL failure,fail type:" + message + ",duration:" + duration + "ms,retry times"
                + running + ",sql type:" + type);
    }

    public static void reportSqlException(String message, int type) {
        StatEvent event = StatEvent.create("sql_exp");
        // retry_times is always 0 for this event.
        event.put("retry_times", "0");
        event.put("exception", message);
        event.put("sql_type", String.valueOf(type));
        ImEventReporter.reportEvent(event);
        ImLog.debug("IMWALog", "SQL Exception, exception:" + message + ",retry times:" + 0 + ",type:" + type);
    }

    public static void reportShowChat(String from, int bizType, long targetId) {
        StatEvent event = StatEvent.create("show_chat");
        // A null source is reported as "others".
        event.put("refer", from == null ? "others" : from);
        event.put("biz_type", String.valueOf(bizType));
        event.put("to_id", String.valueOf(targetId));
        ImEventReporter.reportEvent(event);
    }

    public static void reportShowConversation(String from) {
        StatEvent event = StatEvent.create("show_conv");
        event.put("refer", from == null ? "others" : from);
        ImEventReporter.reportWaEvent(event);
    }

    public static void reportEnterActException(String eName) {
        StatEvent event = StatEvent.create("enter_act_exception");
        event.put("e_name", eName);
        ImEventReporter.reportEvent(event);
    }
}
