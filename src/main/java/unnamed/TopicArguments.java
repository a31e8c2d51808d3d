package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import org.json.JSONObject;

/**
 * Topic page arguments. Each field is read from the Bundle first and falls back to the JSON in
 * "h5Params".
 */
public final class TopicArguments {
    public CommentListAdapter.ItemClickInfo commentInfo;
    public int jumpType;
    public int[] roleInfo;


    /**
     * Static, so each new TopicArguments built from a bundle overwrites it for every reader,
     * including the view holders.
     */
    public static int sourceType;

    private boolean manager;


    TopicInfo topicInfo;

    private Bundle args;

    public TopicArguments() {
    }

    public TopicArguments(Bundle args) {
        this.args = args;
        Bundle bundle = this.args;
        this.topicInfo = parseTopicInfo(bundle);
        // A topic parsed without an id takes the id from "topicId" or the h5 params.
        if (!hasTopicId()) {
            getTopic().setId(parseTopicId(bundle));
        }
        sourceType = parseFrom(bundle);
        this.roleInfo = bundle.getIntArray("roleInfo");
        // With no role array in the bundle, the cached comma-style role string is used when it is
        // present.
        if (this.roleInfo == null) {
            String kVString = KVCacheManager.getInstance().getKVString("role_type_cache", "");
            if (!TextUtils.isEmpty(kVString)) {
                this.roleInfo = StringUtil.splitToIntArray(kVString);
            }
        }
        this.manager = parseManager(bundle);
        this.jumpType = parseJumpType(bundle);
        this.commentInfo = parseComment(bundle);
        // The reply target's owner is reset to this topic's id, overriding the one parsed from the
        // comment.
        this.commentInfo.replyTarget.owner = getTopic().getId();
    }

    public final boolean canManage() {
        // Managing is allowed by the explicit flag, or from source 2 when the user holds any of
        // roles 9, 8 or 19.
        return this.manager || (sourceType == 2 && GuildMenuBuilder.containsAny(this.roleInfo, new int[]{9, 8, 19}));
    }

    public final TopicInfo getTopic() {
        // Created lazily, so getTopic never returns null.
        if (this.topicInfo == null) {
            this.topicInfo = new TopicInfo();
        }
        return this.topicInfo;
    }

    public final boolean hasTopicId() {
        return !TextUtils.isEmpty(getTopic().getId());
    }

    /**
     * Returns null or empty when neither source has an id; invalid JSON also falls back.
     */
    public static String parseTopicId(Bundle args) {
        String string = args.getString("topicId");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        String string2 = args.getString("h5Params");
        if (TextUtils.isEmpty(string2)) {
            return string;
        }
        try {
            return new JSONObject(string2).optString("topicId");
        } catch (Exception e) {
            return string;
        }
    }

    private static boolean parseManager(Bundle args) {
        // Only a false flag from the bundle falls through to the h5 params; true wins at once.
        boolean z = args.getBoolean("isManager");
        if (z) {
            return z;
        }
        String string = args.getString("h5Params");
        if (TextUtils.isEmpty(string)) {
            return z;
        }
        try {
            return new JSONObject(string).optBoolean("isManager");
        } catch (Exception e) {
            return z;
        }
    }

    private static TopicInfo parseTopicInfo(Bundle args) {
        Parcelable parcelable = args.getParcelable("topicInfo");
        if (parcelable != null) {
            return (TopicInfo) parcelable;
        }
        String string = args.getString("h5Params");
        if (TextUtils.isEmpty(string)) {
            // The value here is always null.
            return (TopicInfo) parcelable;
        }
        try {
            return TopicInfo.parseJson(new JSONObject(string).optJSONObject("topicInfo"));
        } catch (Exception e) {
            return (TopicInfo) parcelable;
        }
    }

    private static int parseJumpType(Bundle args) {
        int i = args.getInt("jumpType");
        // Only positive values from the bundle count; 0 or a missing key falls back to the JSON
        // value, which defaults to 0.
        if (i > 0) {
            return i;
        }
        String string = args.getString("h5Params");
        if (TextUtils.isEmpty(string)) {
            return i;
        }
        try {
            return new JSONObject(string).optInt("jumpType", 0);
        } catch (Exception e) {
            return i;
        }
    }

    private static int parseFrom(Bundle args) {
        int i = args.getInt("from");
        if (i > 0) {
            return i;
        }
        String string = args.getString("h5Params");
        if (TextUtils.isEmpty(string)) {
            return i;
        }
        try {
            JSONObject jSONObject = new JSONObject(string);
            int optInt = jSONObject.optInt("from", 0);
            // "fromType" is used only when "from" is missing or not positive.
            return optInt <= 0 ? jSONObject.optInt("fromType", 0) : optInt;
        } catch (Exception e) {
            return i;
        }
    }

    private static CommentListAdapter.ItemClickInfo parseComment(Bundle args) {
        String string = args.getString("commentId");
        long j = args.getLong("replyTo");
        String string2 = args.getString("topicId");
        String string3 = args.getString("targetUserName");
        // The comment JSON is read only when the bundle has no topicId. Parse errors leave the
        // bundle values in place.
        if (TextUtils.isEmpty(string2)) {
            String string4 = args.getString("h5Params");
            if (!TextUtils.isEmpty(string4)) {
                try {
                    TopicComment parseJson = TopicComment.parseJson(new JSONObject(string4).optJSONObject("comment"));
                    if (parseJson != null) {
                        string = parseJson.getId();
                        j = parseJson.getCommenter() == null ? 0 : parseJson.getCommenter().getUcid();
                        string2 = parseJson.getTopicId();
                        string3 = parseJson.getCommenter() == null ? "" : parseJson.getCommenter().getName();
                    }
                } catch (Exception e) {
                }
            }
        }
        // All strings are normalised to "" so callers can call equals and isEmpty without null
        // checks.
        if (TextUtils.isEmpty(string)) {
            string = "";
        }
        String str = TextUtils.isEmpty(string2) ? "" : string2;
        String str2 = TextUtils.isEmpty(string3) ? "" : string3;
        CommentListAdapter.ItemClickInfo clickInfo = new CommentListAdapter.ItemClickInfo();
        clickInfo.commentId = string;
        clickInfo.userName = str2;
        clickInfo.replyTarget = new TopicModel.CacheEntry();
        clickInfo.replyTarget.id = j;
        clickInfo.replyTarget.owner = str;
        return clickInfo;
    }
}
