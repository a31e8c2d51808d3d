/*
 * Data holder for one row of the net_game_notification table. It adds game, target, alarm and
 * gift-time fields to the title, content, URL, status and validity fields it inherits from
 * NotificationBase. toString renders most fields but leaves out type, ucId, typeId and reserved.
 */
package unnamed;

public final class NetGameNotification extends NotificationBase {
    /**
     * String key names; nothing in this class reads them.
     */
    public static String GAME_ID_KEY = "gameId";
    public static String MSG_KEY = "msg";
    public static String TITLE_KEY = "title";
    public static String BODY_KEY = "body";
    public static String PRE_GET_TIME_KEY = "preGetTime";
    public static String STATE_KEY = "state";
    public int alarmType;
    public long getGiftTime;
    /**
     * Filled from column 0 by NotificationDao's queries and used by deleteById; insert does not
     * write it.
     */
    public int id;
    public int gameId;
    public int reserved;
    public long targetId;

    @Override
    public final String toString() {
        return "NetGameNotificationInfo [_id=" + this.id + ", gameId=" + this.gameId + ", targetId=" + this.targetId + ", alarmType=" + this.alarmType + ", title=" + this.title + ", content=" + this.content + ", getGiftTime=" + this.getGiftTime + ", url=" + this.url + ", status=" + this.status + ", validStart=" + this.validStart + ", validEnd=" + this.validEnd + ", showStart=" + this.showStart + ", showEnd=" + this.showEnd + "]";
    }
}
