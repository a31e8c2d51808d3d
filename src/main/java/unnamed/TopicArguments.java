/*
 * Parses the arguments a topic detail page is opened with. Each value is read from the Bundle
 * first and, when missing there, from a JSON string under h5Params; a JSON parse failure falls
 * back to the Bundle value. The constructor fills the topic, its id, the source type, role codes,
 * manager flag, jump type and comment reply info in that order, and canManage combines the manager
 * flag, the source type and the roles.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import org.json.JSONObject;

public final class TopicArguments {
    public CommentListAdapter.ItemClickInfo commentInfo;
    public int jumpType;
    public int[] roleInfo;


    /**
     * Static, so every instance built from a Bundle overwrites the one shared value, which other
     * classes read without an instance.
     */
    public static int sourceType;

    private boolean manager;


    /**
     * May be null after parsing; getTopic replaces null with an empty TopicInfo on first access.
     */
    TopicInfo topicInfo;

    private Bundle args;

    /**
     * Leaves every field at its default; getTopic still returns a non-null empty topic.
     */
    public TopicArguments() {
    }

    public TopicArguments(Bundle args) {
        this.args = args;
        Bundle bundle = this.args;
        this.topicInfo = parseTopicInfo(bundle);
        // A topic that came without an id gets one from topicId or h5Params; this also covers the
        // case where no topic was passed at all, since hasTopicId creates an empty one first.
        if (!hasTopicId()) {
            getTopic().setId(parseTopicId(bundle));
        }
        sourceType = parseFrom(bundle);
        this.roleInfo = bundle.getIntArray("roleInfo");
        // Without role codes in the Bundle, the codes cached under role_type_cache are split into
        // ints; an empty cache leaves roleInfo null.
        if (this.roleInfo == null) {
            String roleTypes = KVCacheManager.getInstance().getKVString("role_type_cache", "");
            if (!TextUtils.isEmpty(roleTypes)) {
                this.roleInfo = StringUtil.splitToIntArray(roleTypes);
            }
        }
        this.manager = parseManager(bundle);
        this.jumpType = parseJumpType(bundle);
        this.commentInfo = parseComment(bundle);
        // The reply owner parsed from the arguments is replaced with the topic's id, so the reply
        // points at the topic this page shows.
        this.commentInfo.replyTarget.owner = getTopic().getId();
    }

    public final boolean canManage() {
        // True when the Bundle or h5Params marks the user as manager, or when the source type is 2
        // and the role codes pass the containsAny check against 9, 8 and 19.
        return this.manager || (sourceType == 2 && GuildMenuBuilder.containsAny(this.roleInfo, new int[]{9, 8, 19}));
    }

    public final TopicInfo getTopic() {
        if (this.topicInfo == null) {
            this.topicInfo = new TopicInfo();
        }
        return this.topicInfo;
    }

    public final boolean hasTopicId() {
        return !TextUtils.isEmpty(getTopic().getId());
    }

    /**
     * Returns the Bundle's topicId when non-empty, else the topicId field of the h5Params JSON;
     * when h5Params is absent or not valid JSON it returns the Bundle value, which may be null.
     */
    public static String parseTopicId(Bundle args) {
        String topicId = args.getString("topicId");
        if (!TextUtils.isEmpty(topicId)) {
            return topicId;
        }
        String h5Params = args.getString("h5Params");
        if (TextUtils.isEmpty(h5Params)) {
            return topicId;
        }
        try {
            return new JSONObject(h5Params).optString("topicId");
        } catch (Exception e) {
            return topicId;
        }
    }

    private static boolean parseManager(Bundle args) {
        boolean isManager = args.getBoolean("isManager");
        if (isManager) {
            return isManager;
        }
        String h5Params = args.getString("h5Params");
        if (TextUtils.isEmpty(h5Params)) {
            return isManager;
        }
        try {
            return new JSONObject(h5Params).optBoolean("isManager");
        } catch (Exception e) {
            return isManager;
        }
    }

    /**
     * A Parcelable under topicInfo wins; otherwise the topicInfo object inside h5Params is parsed.
     * With neither, or on a JSON error, the result is null.
     */
    private static TopicInfo parseTopicInfo(Bundle args) {
        Parcelable parcelable = args.getParcelable("topicInfo");
        if (parcelable != null) {
            return (TopicInfo) parcelable;
        }
        String h5Params = args.getString("h5Params");
        if (TextUtils.isEmpty(h5Params)) {
            return (TopicInfo) parcelable;
        }
        try {
            return TopicInfo.parseJson(new JSONObject(h5Params).optJSONObject("topicInfo"));
        } catch (Exception e) {
            return (TopicInfo) parcelable;
        }
    }

    /**
     * Only a positive Bundle value is taken; zero or a missing key falls through to h5Params, and
     * 0 is the result when that has none either.
     */
    private static int parseJumpType(Bundle args) {
        int jumpType = args.getInt("jumpType");
        if (jumpType > 0) {
            return jumpType;
        }
        String h5Params = args.getString("h5Params");
        if (TextUtils.isEmpty(h5Params)) {
            return jumpType;
        }
        try {
            return new JSONObject(h5Params).optInt("jumpType", 0);
        } catch (Exception e) {
            return jumpType;
        }
    }

    /**
     * Order of sources: positive Bundle from, then positive JSON from, then JSON fromType. For
     * example, from 0 in the Bundle and h5Params of {"from":0,"fromType":2} returns 2.
     */
    private static int parseFrom(Bundle args) {
        int from = args.getInt("from");
        if (from > 0) {
            return from;
        }
        String h5Params = args.getString("h5Params");
        if (TextUtils.isEmpty(h5Params)) {
            return from;
        }
        try {
            JSONObject h5Json = new JSONObject(h5Params);
            int jsonFrom = h5Json.optInt("from", 0);
            return jsonFrom <= 0 ? h5Json.optInt("fromType", 0) : jsonFrom;
        } catch (Exception e) {
            return from;
        }
    }

    /**
     * The four reply fields come from the Bundle unless its topicId is empty, in which case they
     * are all taken from the comment object in h5Params, with 0 and an empty name when the comment
     * has no commenter. A JSON error keeps the Bundle values, and empty or missing comment ids,
     * owners and names end up as empty strings, so those never hold null.
     */
    private static CommentListAdapter.ItemClickInfo parseComment(Bundle args) {
        String commentId = args.getString("commentId");
        long replyTo = args.getLong("replyTo");
        String topicId = args.getString("topicId");
        String targetUserName = args.getString("targetUserName");
        if (TextUtils.isEmpty(topicId)) {
            String h5Params = args.getString("h5Params");
            if (!TextUtils.isEmpty(h5Params)) {
                try {
                    TopicComment comment = TopicComment.parseJson(new JSONObject(h5Params).optJSONObject("comment"));
                    if (comment != null) {
                        commentId = comment.getId();
                        replyTo = comment.getCommenter() == null ? 0 : comment.getCommenter().getUcid();
                        topicId = comment.getTopicId();
                        targetUserName = comment.getCommenter() == null ? "" : comment.getCommenter().getName();
                    }
                } catch (Exception e) {
                }
            }
        }
        if (TextUtils.isEmpty(commentId)) {
            commentId = "";
        }
        String owner = TextUtils.isEmpty(topicId) ? "" : topicId;
        String userName = TextUtils.isEmpty(targetUserName) ? "" : targetUserName;
        CommentListAdapter.ItemClickInfo clickInfo = new CommentListAdapter.ItemClickInfo();
        clickInfo.commentId = commentId;
        clickInfo.userName = userName;
        clickInfo.replyTarget = new TopicModel.CacheEntry();
        clickInfo.replyTarget.id = replyTo;
        clickInfo.replyTarget.owner = owner;
        return clickInfo;
    }
}
