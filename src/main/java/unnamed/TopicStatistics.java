/*
 * Static helpers that turn topic-page events into StatManager records. They build the page tag
 * strings and map a user id to "zj" when FeedCommentHelper.isSelfUcid holds, otherwise to "tr".
 */
package unnamed;

import android.text.TextUtils;

/**
 * @desc: 话题模块，统计管理器
 * @see StatManager
 */
public final class TopicStatistics {
    /**
     * Holds the raw topicContentTag of the last reportTopicTagAction call, including null or
     * empty, not the "dbpl" substitute.
     */
    public static String currentTag;

    public  static  void reportGuildCardEntry(long targetUcid,int entryType){
        // Type 2 always records one event, choosing the page tag by whether the card is the user's
        // own; every other type records two events, and only for the user's own card.
        switch (entryType){
            case 2:
                String tagID1 = FeedCommentHelper.isSelfUcid(targetUcid) ? "pg_myguildcard" : "pg_guildcard";
                StatManager.getInstance().recordEvent(tagID1, "dt_all");
                break;
            default:
                if (FeedCommentHelper.isSelfUcid(targetUcid)) {
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_grzy_tddt");
                    StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_dt_all");
                }
                break;
        }

    }

    /**
     * 收藏话题
     */
    public static void reportCollectClick(boolean isMine,boolean isCollected){
        // For example, isMine true and isCollected false record ("btn_collectmoving", "all_dtxq",
        // "zj", "n").
        reportTopicAction("btn_collectmoving", isMine ? "zj" : "tr", isCollected ? "y" : "n");

    }

    public static void reportTopicAction(String tagId, String userTag, String collectTag) {
        StatManager.getInstance().recordEventFull(tagId, "all_dtxq", userTag, collectTag);
    }

    private static String getUserTag(long targetUcid) {
        return  FeedCommentHelper.isSelfUcid(targetUcid) ? "zj" : "tr";
    }

    /**
     * 话题某元素被点击
     *
     * @param tagId 标签
     */
    public static void reportTopicTagAction(String tagId, String topicContentTag, long targetUcid) {
        StringBuffer sb = new StringBuffer("all_dtxq-");
        // An empty or null content tag becomes "all_dtxq-dbpl"; for example "dz" gives
        // "all_dtxq-dz".
        sb.append(TextUtils.isEmpty(topicContentTag) ? "dbpl" : topicContentTag);
        currentTag = topicContentTag;
        // 区分点赞、评论的人
        String extTag = getUserTag(targetUcid);
        StatManager.getInstance().recordEvent(tagId, sb.toString(), extTag);
    }

    /**
     * 话题次数增加
     *
     * @param tagId
     * @param extTag
     */
    public static void reportTopicCount(String tagId, int... extTag) {
        // With no extra values it records only the key; otherwise it uses just the first value,
        // e.g. (tag, 5, 9) records "5".
        if (extTag.length == 0) {
            StatManager.getInstance().recordStatKey(tagId);
        } else {
            StatManager.getInstance().recordEvent(tagId, "all_dtxq", String.valueOf(extTag[0]));
        }
    }

    public static void reportCommentAction(String tagId, boolean isImage, long operatorUcid, long targetUcid) {
        String extTag = null;
        StringBuffer sb = new StringBuffer("all_dtxq-");
        sb.append(isImage ? "capl" : "pl");
        // An id of 0 leaves its tag null, e.g. an image comment by oneself with target 0 records
        // ("all_dtxq-capl", "zj", null).
        if (operatorUcid != 0) {
            extTag = getUserTag(operatorUcid);
        }
        String extTag2 = null;
        if (targetUcid != 0) {
            extTag2 = getUserTag(targetUcid);
        }
        // 区分评论的人和被评论的人
        StatManager.getInstance().recordEventFull(tagId, sb.toString(), extTag, extTag2);
    }

}
