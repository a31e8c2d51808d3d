/*
 * Models one feed topic with its text, video, photos, counters, flags, author, preview comments,
 * liked users and share card. parseJson fills every field except favoriteId and expandState from a
 * server JSON object and hands nested objects to GuildUserInfo, TopicComment and TopicShareInfo.
 * writeToParcel and the Parcel constructor move the same data through a Parcel in one fixed field
 * order. cloneTopicInfo overwrites an existing instance's content from another instance.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.DbIgnore;
import unnamed.DbField;
import unnamed.DbTable;
import unnamed.TopicInfoCreator;

@DbTable(name = "feed_topic_list")
public class TopicInfo implements Parcelable {
    @DbField(name = "id")
    private String id;

    @DbIgnore
    public static final int FROM_TYPE_FOLLOW = 1;

    @DbIgnore
    public static final int FROM_TYPE_GUILD_FEED = 2;

    @DbIgnore
    public static final int FROM_TYPE_NEARBY = 3;

    @DbIgnore
    public static final int FROM_TYPE_RECOMMEND = 4;

    /**
     * The FROM_TYPE_* constants are its named values. parseJson stores the raw integer without
     * checking it, so a missing key gives 0, which matches none of them.
     */
    private int fromType;

    @DbIgnore
    public static final int TYPE_NORMAL = 1;
    @DbIgnore
    public static final int TYPE_VIDEO = 2;
    @DbIgnore
    public static final int TYPE_SHARE = 3;
    /**
     * The TYPE_* constants above are its named values. A missing key in the JSON leaves 0, which
     * matches none of them.
     */
    private int type;

    private int publishType;
    private long guildId;

    private String text;

    private String videoUrl;
    private String videoRemoteUrl;

    /**
     * Null when the JSON had no photos array and empty when the array was empty; see
     * parsePhotoList.
     */
    private ArrayList<String> photos;

    private String createTime;

    private int commentCount;

    private int likeCount;

    private GuildUserInfo author;

    private boolean liked;

    private boolean pinned;

    private boolean marked;

    /**
     * Not read by parseJson and not copied by cloneTopicInfo. It is set only through setFavoriteId
     * or restored from a Parcel.
     */
    private String favoriteId;

    private boolean deleted;

    private String spacingDistance;

    private String pageFlag;

    /**
     * Null rather than empty when the JSON comments array is absent or empty, because
     * TopicComment.parseJsonArr returns null in both cases.
     */
    private ArrayList<TopicComment> comments;

    private ArrayList<GuildUserInfo> likedUsers;

    private TopicShareInfo shareInfo;

    private String guideUrl;

    /**
     * Starts at 0 on every instance and is never parsed, parceled or cloned, so an object rebuilt
     * from a Parcel has it back at 0.
     */
    @DbIgnore
    public int expandState = 0;

    public TopicInfo() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public long getGuildId() {
        return guildId;
    }

    public void setGuildId(long guildId) {
        this.guildId = guildId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoRemoteUrl() {
        return videoRemoteUrl;
    }

    public void setVideoRemoteUrl(String videoRemoteUrl) {
        this.videoRemoteUrl = videoRemoteUrl;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public ArrayList<TopicComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<TopicComment> comments) {
        this.comments = comments;
    }

    public GuildUserInfo getAuthor() {
        return author;
    }

    public void setAuthor(GuildUserInfo author) {
        this.author = author;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getSpacingDistance() {
        return spacingDistance;
    }

    public void setSpacingDistance(String spacingDistance) {
        this.spacingDistance = spacingDistance;
    }

    public void setPageFlag(String pageFlag) {
        this.pageFlag = pageFlag;
    }

    public ArrayList<GuildUserInfo> getLikedUsers() {
        return likedUsers;
    }

    public void setLikedUsers(ArrayList<GuildUserInfo> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public TopicShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(TopicShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    /**
     * Missing keys fall back to org.json defaults: an empty string for text fields, 0 for numbers,
     * false for flags, and null from optJSONObject/optJSONArray for nested values. For example,
     * {"id":"7","type":2} yields id "7", type 2, text "", likeCount 0, liked false, comments null
     * and shareInfo null.
     */
    public static TopicInfo parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TopicInfo ti = new TopicInfo();
        ti.setId(json.optString("id"));
        ti.setFromType(json.optInt("fromType"));
        ti.setType(json.optInt("type"));
        ti.setPublishType(json.optInt("publishType"));
        ti.setGuildId(json.optLong("guildId"));
        ti.setAuthor(GuildUserInfo.parseJson(json.optJSONObject("author")));
        ti.setText(json.optString("text"));
        ti.setVideoUrl(json.optString("videoUrl"));
        ti.setVideoRemoteUrl(json.optString("videoRemoteUrl"));
        ti.setPhotos(parsePhotoList(json));
        ti.setCreateTime(json.optString("createTime"));
        ti.setCommentCount(json.optInt("commentCount"));
        ti.setLikeCount(json.optInt("likeCount"));
        ti.setLiked(json.optBoolean("liked"));
        ti.setPinned(json.optBoolean("pinned"));
        ti.setMarked(json.optBoolean("marked"));
        ti.setDeleted(json.optBoolean("deleted"));
        ti.setSpacingDistance(json.optString("spacingDistance"));
        ti.setPageFlag(json.optString("pageFlag"));
        ti.setComments(TopicComment.parseJsonArr(json.optJSONArray("comments")));
        ti.setLikedUsers(GuildUserInfo.parseJsonArr(json.optJSONArray("likedUsers")));
        ti.setShareInfo(TopicShareInfo.parseJson(json.optJSONObject("shareInfo")));
        ti.setGuideUrl(json.optString("guideUrl"));
        return ti;
    }

    /**
     * Unlike TopicComment.parseJsonArr, an empty photos array gives an empty list, and only an
     * absent or non-array value gives null. Each entry comes from ToastUtil.getString at the same
     * index, so the list length equals the array length. json must not be null; parseJson calls
     * this only after its own null check.
     */
    public static ArrayList<String> parsePhotoList(JSONObject json) {
        JSONArray jsonArr = json.optJSONArray("photos");
        if (jsonArr == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            list.add(ToastUtil.getString(jsonArr, i));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(fromType);
        dest.writeInt(type);
        dest.writeInt(publishType);
        dest.writeLong(guildId);
        dest.writeParcelable(author, 0);
        dest.writeString(text);
        dest.writeString(videoUrl);
        dest.writeString(videoRemoteUrl);
        dest.writeList(photos);
        dest.writeString(createTime);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (marked ? 1 : 0));
        dest.writeString(favoriteId);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(spacingDistance);
        dest.writeString(pageFlag);
        dest.writeList(comments);
        dest.writeList(likedUsers);
        dest.writeParcelable(shareInfo, 0);
        dest.writeString(guideUrl);
    }

    /**
     * Reads in writeToParcel's order, and any nonzero byte means true. The list casts are
     * unchecked and depend on the writer having put only strings, TopicComment objects and
     * GuildUserInfo objects into those three lists.
     */
    public TopicInfo(Parcel in) {
        id = in.readString();
        fromType = in.readInt();
        type = in.readInt();
        publishType = in.readInt();
        guildId = in.readLong();
        author = in.readParcelable(GuildUserInfo.class.getClassLoader());
        text = in.readString();
        videoUrl = in.readString();
        videoRemoteUrl = in.readString();
        photos = (ArrayList<String>) in.readArrayList(String.class.getClassLoader());
        createTime = in.readString();
        commentCount = in.readInt();
        likeCount = in.readInt();
        liked = in.readByte() != 0;
        pinned = in.readByte() != 0;
        marked = in.readByte() != 0;
        favoriteId = in.readString();
        deleted = in.readByte() != 0;
        spacingDistance = in.readString();
        pageFlag = in.readString();
        comments = (ArrayList<TopicComment>) in.readArrayList(TopicComment.class.getClassLoader());
        likedUsers = (ArrayList<GuildUserInfo>) in.readArrayList(GuildUserInfo.class.getClassLoader());
        shareInfo = in.readParcelable(TopicShareInfo.class.getClassLoader());
        guideUrl = in.readString();
    }

    /**
     * Android looks up this static field by name when rebuilding instances from a Parcel.
     */
    public static final Creator<TopicInfo> CREATOR = new TopicInfoCreator();

    // Copies the content fields of "from" into "to".
    public static void cloneTopicInfo(TopicInfo to, TopicInfo from) {
        // Returns with no change if either argument is null. photos, comments, likedUsers and
        // shareInfo are assigned by reference, so afterwards both objects share the same
        // collections and share object. fromType, type, author, favoriteId, spacingDistance,
        // pageFlag and expandState in "to" keep their previous values.
        if (from == null || to == null) {
            return;
        }
        to.setId(from.getId());
        to.setPublishType(from.getPublishType());
        to.setGuildId(from.getGuildId());
        to.setText(from.getText());
        to.setVideoUrl(from.getVideoUrl());
        to.setVideoRemoteUrl(from.getVideoRemoteUrl());
        to.setPhotos(from.getPhotos());
        to.setCreateTime(from.getCreateTime());
        to.setCommentCount(from.getCommentCount());
        to.setLikeCount(from.getLikeCount());
        to.setLiked(from.isLiked());
        to.setPinned(from.isPinned());
        to.setMarked(from.isMarked());
        to.setDeleted(from.isDeleted());
        to.setComments(from.getComments());
        to.setLikedUsers(from.getLikedUsers());
        to.setShareInfo(from.getShareInfo());
        to.setGuideUrl(from.getGuideUrl());
    }

}
