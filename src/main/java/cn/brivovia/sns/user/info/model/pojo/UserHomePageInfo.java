/*
 * Gathers everything shown on a user's personal center page: basic, level and VIP info, games,
 * guild, posts, voice, photos, likes, relations, hobby tags and more. Its parse methods read a
 * combined response in which each sub-request's reply sits under a string key equal to its request
 * type minus one, and pass each piece to the matching sub-parser. parse fills fields from both
 * sources at once. parseFromCS and parseFromSNS each fill their own subset into a shared instance,
 * so they can be applied one after another. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.CombineRequestBuilder.CombineRequestType;
import unnamed.UserHomePageInfoCreator;

/**
 * 个人中心，用户数据信息
 */
public class UserHomePageInfo implements Parcelable {
    public UserInfo userBasicInfo;// 用户基本信息
    public UserLevelInfo userLevelInfo; // 我的等级信息
    public UserMemberInfo userMemberInfo; // 我的vip信息

    public UserHomeConfigInfo userHomeConfigInfo; // 用户home个人中心可见性
    public UserPostInfo userPostInfo; // 我的帖子信息
    public UserPlayGameInfo userPlayGameInfo; // 我玩的游戏信息
    public UserGuildInfo userGuildInfo; // 我的公会信息
    public UserGuestInfo userGuestInfo; // 我的访客信息

    public UserDefaultInfo userDefaultInfo; // 默认新闻频道、发帖游戏频道
    public UserLikeInfo userLikeInfo; // 用户喜欢的信息
    public UserVoiceInfo userVoiceInfo; // 语音说
    public UserPhotoInfo userPhotoInfo; // 用户相册信息

    /**
     * None of the three parse methods sets this field; it only travels through the Parcel.
     */
    public UserGroupInfo userGroupInfo; // 个人圈子信息

    /**
     * Only parseFromSNS fills this list and only parse fills userHobbyTags below, although both
     * read the same USER_HOBBY_TAG entry with different parsers.
     */
    public ArrayList<UserHobbyCategory> userHobbyCategories; // 用户兴趣标签信息属性，如：动漫、音乐等

    public ArrayList<UserHobbyTag> userHobbyTags;// 用户兴趣标签信息内容，如动漫：猪猪侠、西游记等

    public UserTopicPhotoListInfo userTopicPhotoListInfo; // 个人日记相册信息

    public UserRemarkInfo userRemarkInfo;// 个人备注

    /**
     * None of the three parse methods sets this field; it only travels through the Parcel.
     */
    public UserPostReplyInfo userReplyInfo; // 我的回复信息

    /**
     * Neither isFriend nor isLiked is set by any parse method here. Both start false and are
     * carried only through the Parcel.
     */
    public boolean isFriend; // 是否成为好友

    public boolean isLiked; // 是否喜欢TA

    public UserRelationInfo userRelationInfo;// 用户关系信息

    /**
     * 解析个人中心多个接口信息(SNS、CS)
     */
    public static UserHomePageInfo parse(JSONObject jsonObject) {
        // Returns null only for null input. Otherwise every field listed below is overwritten, and
        // each sub-parser decides whether a missing or failed entry becomes null (as UserPhotoInfo
        // does) or an object with defaults (as UserLikeInfo does).
        UserHomePageInfo userInfo = null;
        if (null != jsonObject) {
            userInfo = new UserHomePageInfo();
            // Keys are shifted down by one from the request type, so a type value of 3 would be
            // looked up under "2". optJSONObject yields null when that key is absent or not an
            // object.
            userInfo.userPhotoInfo = UserPhotoInfo.parseUserPhotoInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_PHOTO_INFO - 1)));
            userInfo.userBasicInfo = UserCenterInfo.parseUserInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_INFO - 1)));
            // 用户等级信息
            userInfo.userLevelInfo = UserCenterInfo.parseLevelInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.LEVEL_INFO - 1)));
            // 用户VIP信息
            userInfo.userMemberInfo = UserCenterInfo.parseMemberInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_MEMBER_INFO - 1)));
            // 个人游戏列表
            userInfo.userPlayGameInfo = UserPlayGameInfo.parseUserPlayGameInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.PLAY_GAME_INFO - 1)));
            // 个人公会信息
            userInfo.userGuildInfo = UserGuildInfo.parseUserGuildInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.GUILD_INFO - 1)));
            // 个人帖子列表
            userInfo.userPostInfo = UserPostInfo.parseUserPostInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.POST_INFO - 1)));
            // 个人说列表
            userInfo.userVoiceInfo = UserVoiceInfo.parseUserVoiceInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.VOICE_INFO - 1)));
            // home可见性
            userInfo.userHomeConfigInfo = UserHomeConfigInfo.parseUserHomeConfigInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_HOME_CONFIG_INFO - 1)));
            // 默认新闻频道、发帖游戏频道
            userInfo.userDefaultInfo = UserDefaultInfo.parseUserDefaultInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_DEFAULT_INFO - 1)));
            // 用户喜欢的信息
            userInfo.userLikeInfo = UserLikeInfo.parseUserLikeInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.LIKE_INFO - 1)));
            // 用户关系信息
            userInfo.userRelationInfo = UserRelationInfo.parse(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_RELATION_INFO - 1)));
            // 用户日记相册信息
            userInfo.userTopicPhotoListInfo = UserTopicPhotoListInfo.parse(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_TOPIC_PHOTO_LIST_INFO - 1)));
            // 兴趣标签列表信息
            userInfo.userHobbyTags = UserHobbyTag.parse(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_HOBBY_TAG - 1)));
        }

        // userGuestInfo, userRemarkInfo and userHobbyCategories stay null on this path; only
        // parseFromCS and parseFromSNS fill them.
        return userInfo;
    }

    /**
     * 将从CS获取到的数据解析到userHomeInfo
     */
    public static UserHomePageInfo parseFromCS(JSONObject jsonObject, UserHomePageInfo userHomeInfo) {
        // With null input the passed instance is returned unchanged, and that instance may itself
        // be null.
        if (null != jsonObject) {
            // A new instance is created only when none is given. This lets a caller pass the
            // result of parseFromSNS here, or pass null to start fresh. Fields this method does
            // not assign keep their earlier values.
            if (null == userHomeInfo) {
                userHomeInfo = new UserHomePageInfo();
            }
            userHomeInfo.userPhotoInfo = UserPhotoInfo.parseUserPhotoInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_PHOTO_INFO - 1)));
            userHomeInfo.userBasicInfo = UserCenterInfo.parseUserInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_INFO - 1)));
            // 用户等级信息
            userHomeInfo.userLevelInfo = UserCenterInfo.parseLevelInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.LEVEL_INFO - 1)));
            // 用户VIP信息
            userHomeInfo.userMemberInfo = UserCenterInfo.parseMemberInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_MEMBER_INFO - 1)));
            // 个人游戏列表
            userHomeInfo.userPlayGameInfo = UserPlayGameInfo.parseUserPlayGameInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.PLAY_GAME_INFO - 1)));
            // 个人公会信息
            userHomeInfo.userGuildInfo = UserGuildInfo.parseUserGuildInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.GUILD_INFO - 1)));
            // 个人访客信息
            userHomeInfo.userGuestInfo = UserGuestInfo.parseUserGuestInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_GUEST - 1)));
            // 个人帖子列表
            userHomeInfo.userPostInfo = UserPostInfo.parseUserPostInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.POST_INFO - 1)));
            // 个人说列表
            userHomeInfo.userVoiceInfo = UserVoiceInfo.parseUserVoiceInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.VOICE_INFO - 1)));
            // home可见性
            userHomeInfo.userHomeConfigInfo = UserHomeConfigInfo.parseUserHomeConfigInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_HOME_CONFIG_INFO - 1)));
            // 默认新闻频道、发帖游戏频道
            userHomeInfo.userDefaultInfo = UserDefaultInfo.parseUserDefaultInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_DEFAULT_INFO - 1)));
            // 用户喜欢的信息
            userHomeInfo.userLikeInfo = UserLikeInfo.parseUserLikeInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.LIKE_INFO - 1)));
        }
        return userHomeInfo;
    }

    /**
     * 将从SNS获取到的数据解析到userHomeInfo
     */
    public static UserHomePageInfo parseFromSNS(JSONObject jsonObject, UserHomePageInfo userHomeInfo) {
        // Follows the same contract as parseFromCS. The two methods assign disjoint sets of
        // fields, so calling both on one instance, in either order, yields the combined page.
        if (null != jsonObject) {
            if (null == userHomeInfo) {
                userHomeInfo = new UserHomePageInfo();
            }
            // 用户关系信息
            userHomeInfo.userRelationInfo = UserRelationInfo.parse(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_RELATION_INFO - 1)));

            // 用户日记相册信息
            userHomeInfo.userTopicPhotoListInfo = UserTopicPhotoListInfo.parse(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_TOPIC_PHOTO_LIST_INFO - 1)));

            // 兴趣标签列表信息
            userHomeInfo.userHobbyCategories = UserRecommendTagInfo.parseUserTagInfo(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_HOBBY_TAG - 1)));

            // 个人备注
            userHomeInfo.userRemarkInfo = UserRemarkInfo.parse(jsonObject.optJSONObject(String
                    .valueOf(CombineRequestType.USER_REMARK_INFO - 1)));
        }
        return userHomeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in exactly this order. Moving or inserting a
        // field here without the same change there shifts every later read. A null sub-object is
        // written as a null marker and read back as null.
        dest.writeParcelable(userPhotoInfo, 0);
        dest.writeParcelable(userBasicInfo, 0);
        dest.writeParcelable(userLevelInfo, 0);
        dest.writeParcelable(userMemberInfo, 0);
        dest.writeParcelable(userPlayGameInfo, 0);
        dest.writeParcelable(userGuildInfo, 0);
        dest.writeParcelable(userGuestInfo, 0);
        dest.writeParcelable(userPostInfo, 0);
        dest.writeParcelable(userVoiceInfo, 0);
        dest.writeParcelable(userHomeConfigInfo, 0);
        dest.writeParcelable(userDefaultInfo, 0);
        dest.writeParcelable(userLikeInfo, 0);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList turns
        // that back into null, so a null list comes back as null.
        dest.writeTypedList(userHobbyTags);
        dest.writeParcelable(userRelationInfo, 0);
        dest.writeParcelable(userTopicPhotoListInfo, 0);
        // Each boolean is stored as one byte, 0x01 or 0x00, and read back as "not 0x00".
        dest.writeByte(isFriend ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(isLiked ? (byte) 0x01 : (byte) 0x00);
        dest.writeParcelable(userReplyInfo, 0);
        dest.writeParcelable(userGroupInfo, 0);
        dest.writeParcelable(userRemarkInfo, 0);
        dest.writeTypedList(userHobbyCategories);
    }

    public static final Parcelable.Creator<UserHomePageInfo> CREATOR = new UserHomePageInfoCreator();

    public UserHomePageInfo(Parcel in) {
        // Each readParcelable call is given the class loader of the expected type so that the
        // class name stored with the object can be resolved.
        userPhotoInfo = in.readParcelable(UserPhotoInfo.class.getClassLoader());
        userBasicInfo = in.readParcelable(UserInfo.class.getClassLoader());
        userLevelInfo = in.readParcelable(UserLevelInfo.class.getClassLoader());
        userMemberInfo = in.readParcelable(UserMemberInfo.class.getClassLoader());
        userPlayGameInfo = in.readParcelable(UserPlayGameInfo.class.getClassLoader());
        userGuildInfo = in.readParcelable(UserGuildInfo.class.getClassLoader());
        userGuestInfo = in.readParcelable(UserGuestInfo.class.getClassLoader());
        userPostInfo = in.readParcelable(UserPostInfo.class.getClassLoader());
        userVoiceInfo = in.readParcelable(UserVoiceInfo.class.getClassLoader());
        userHomeConfigInfo = in.readParcelable(UserHomeConfigInfo.class.getClassLoader());
        userDefaultInfo = in.readParcelable(UserDefaultInfo.class.getClassLoader());
        userLikeInfo = in.readParcelable(UserLikeInfo.class.getClassLoader());
        // createTypedArrayList builds every element with UserHobbyTag.CREATOR directly. This
        // matches writeTypedList above, which stores no class names for the elements.
        userHobbyTags = in.createTypedArrayList(UserHobbyTag.CREATOR);
        userRelationInfo = in.readParcelable(UserRelationInfo.class.getClassLoader());
        userTopicPhotoListInfo = in.readParcelable(UserTopicPhotoListInfo.class.getClassLoader());
        isFriend = in.readByte() != 0x00;
        isLiked = in.readByte() != 0x00;
        userReplyInfo = in.readParcelable(UserPostReplyInfo.class.getClassLoader());
        userGroupInfo = in.readParcelable(UserGroupInfo.class.getClassLoader());
        userRemarkInfo = in.readParcelable(UserRemarkInfo.class.getClassLoader());
        userHobbyCategories = in.createTypedArrayList(UserHobbyCategory.CREATOR);
    }

    /**
     * The parse methods use this constructor and assign fields afterwards. Until then all
     * references are null and both booleans are false.
     */
    public UserHomePageInfo() {
    }
}
