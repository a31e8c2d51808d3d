/*
 * Carries one client notification by adding alarm, request, game, target and timing fields to
 * those inherited from NotificationBase; it is filled either field by field or through the
 * eleven-argument constructor before NotificationUtil.showNotification displays it.
 */
package unnamed;

public final class NotificationInfo extends NotificationBase {
    /**
     * Defaults to -1, so an unset value never equals 6, the type for which showNotification also
     * updates a game summary.
     */
    public int  alarmType     = -1;
    public int  requestCode;
    public int  notificationCode;
    public long showTime;
    public String extraText;
    public int extraFlag;
    public int gameId;
    public long targetId;
    public long timestamp;
    
    public NotificationInfo() {
    }
    
    /**
     * The code argument becomes notificationCode; requestCode, alarm, game, target and extra
     * fields keep their defaults.
     */
    public NotificationInfo(int code, int type, String title, String content, long showTime, String url, int status, long validStart, long validEnd, String showStart, String showEnd) {
        this.type             = type;
        this.notificationCode = code;
        this.title            = title;
        this.content          = content;
        this.showTime         = showTime;
        this.url              = url;
        this.status           = status;
        this.validStart       = validStart;
        this.validEnd         = validEnd;
        this.showStart        = showStart;
        this.showEnd          = showEnd;
    }
}
