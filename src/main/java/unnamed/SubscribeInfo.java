/*
 * Holds one booked gift's data. BookingConverter.toNotification copies title, summary, gameId,
 * giftId, getGiftTime and ucId from it, and saveBookGifts skips entries whose deleted is non-zero.
 */
package unnamed;

public final class SubscribeInfo {
    public int rowId;
    public long giftId;
    public int gameId;
    public String packageName;
    public String title;
    public String summary;
    public String iconUrl;
    public String iconDestPath;
    /**
     * Defaults to 1 for the no-argument constructor; the ten-argument constructor sets it
     * explicitly.
     */
    public int expired = 1;
    public long getGiftTime;
    public int ucId;
    public long timestamp;
    public String status;
    public int deleted;
    public String detail;
    public String extra;
    public int type;

    @Override
    public final String toString() {
        // The text leaves out deleted, detail, extra and type.
        return "BookGiftInfo [_id=" + this.rowId + ", giftId=" + this.giftId + ", gameId=" + this.gameId + ", packageName=" + this.packageName + ", title=" + this.title + ", summary=" + this.summary + ", iconUrl=" + this.iconUrl + ", iconDestPath=" + this.iconDestPath + ", expired=" + this.expired + ", getGiftTime=" + this.getGiftTime + ",ucId=" + this.ucId + ",timestamp=" + this.timestamp + ",status=" + this.status + "]";
    }

    public SubscribeInfo() {
    }

    /**
     * ucId, timestamp, status, deleted, detail, extra and type keep their defaults here, so
     * deleted stays 0 and saveBookGifts keeps the entry.
     */
    public SubscribeInfo(int row_id, long gift_id, int game_id, String pkg_name, String title, String summary, String icon_url, String dst_icon_path, int expired, long pre_get_time) {
        this.rowId = row_id;
        this.giftId = gift_id;
        this.gameId = game_id;
        this.packageName = pkg_name;
        this.title = title;
        this.summary = summary;
        this.iconUrl = icon_url;
        this.iconDestPath = dst_icon_path;
        this.expired = expired;
        this.getGiftTime = pre_get_time;
    }
}
