/*
 * parseCombine first checks the overall success flag and then reads the "data" object. Each
 * section is looked up under a key derived from its CombineRequestType constant and handed to that
 * pojo's static parser. Friend and like status are read as nested responses, each with its own
 * success check. The parsed pieces go into a fresh UserHomePageInfo, which is returned in a Bundle
 * under "data". Every JSONException along the way becomes a ResponseException, so callers see one
 * failure type.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.sns.user.info.model.pojo.UserGroupInfo;
import cn.brivovia.sns.user.info.model.pojo.UserGuildInfo;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserLikeInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGameInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPostInfo;
import cn.brivovia.sns.user.info.model.pojo.UserVoiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one combined response holding several user-home sub-results into a single
 * UserHomePageInfo.
 */
public final class UserHomePageCombineOperation extends CombineRequestOperation {

    @Override
    protected Bundle parseCombine(ApiResponse response) throws ResponseException {
        // The bundle is created before the success check, but it is only returned once every
        // required section has parsed.
        Bundle bundle = new Bundle();
        if (!response.isSuccess()) {
            // A failed combined response stops here, before any section is read.
            throw new ResponseException("operation fail");
        }
        JSONObject data = null;
        try {
            // rawJson must hold a "data" object. If it is missing, the JSONException is turned
            // into a ResponseException by the catch at the end.
            data = response.rawJson.getJSONObject("data");
            // combined results are keyed by the zero-based index of each sub-request
            UserPhotoInfo photoInfo = UserPhotoInfo.parseUserPhotoInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.PHOTO_LIST - 1)));
            // Photo list and basic user info are required; any other null section is stored as
            // null.
            if (photoInfo == null) {
                throw new ResponseException("user.home.getPhotoList fail");
            }
            UserInfo userBasicInfo = UserCenterInfo.parseUserInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.USER_INFO - 1)));
            if (userBasicInfo == null) {
                throw new ResponseException("user.basic.getUserInfo fail");
            }
            // Each key is String.valueOf(type - 1), so a type constant of 3, for instance, reads
            // the key "2". Whatever these parsers return is stored as is.
            UserLevelInfo levelInfo = UserCenterInfo.parseLevelInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.LEVEL_INFO - 1)));
            UserMemberInfo memberInfo = UserCenterInfo.parseMemberInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.MEMBER_INFO - 1)));
            UserPlayGameInfo playGameInfo = UserPlayGameInfo.parseUserPlayGameInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.PLAY_GAME_INFO - 1)));
            UserGuildInfo guildInfo = UserGuildInfo.parseUserGuildInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.GUILD_INFO - 1)));
            UserPostInfo postInfo = UserPostInfo.parseUserPostInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.POST_INFO - 1)));
            // The friend and like sections are full responses of their own, so each is wrapped in
            // ApiResponse and only read when it reports success; otherwise the flag stays false.
            JSONObject friendObject = data.getJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.FRIEND_RELATION - 1));
            // The ApiResponse is rebuilt from this section's own text, so its success check and
            // data field apply to this section alone.
            ApiResponse friendResponse = new ApiResponse(friendObject.toString());
            boolean isFriend = false;
            if (friendResponse.isSuccess()) {
                // data is turned into text and parsed again as an object. If it is not an object,
                // the JSONException fails the whole parse, not just the flag.
                String friendData = friendResponse.data.toString();
                JSONObject json = new JSONObject(friendData);
                // optBoolean gives false when isFriend is absent, so a successful response without
                // the key reads as not a friend.
                isFriend = json.optBoolean("isFriend");
            }
            JSONObject praiseObject = data.getJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.LIKE_STATUS - 1));
            ApiResponse praiseResponse = new ApiResponse(praiseObject.toString());
            boolean isLiked = false;
            if (praiseResponse.isSuccess()) {
                String praiseData = praiseResponse.data.toString();
                JSONObject json = new JSONObject(praiseData);
                // The same rule applies here: a successful response without isLiked reads as not
                // liked.
                isLiked = json.optBoolean("isLiked");
            }
            UserVoiceInfo voiceInfo = UserVoiceInfo.parseUserVoiceInfo(data.getJSONObject(
                    String.valueOf(CombineRequestBuilder.CombineRequestType.VOICE_INFO - 1)));

            // Like and group sections are optional: optJSONObject tolerates their absence, while
            // every earlier section uses getJSONObject and a missing one throws JSONException.
            UserLikeInfo likeInfo = null;
            JSONObject likeObject = data.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.LIKE_INFO - 1));
            if (likeObject != null) {
                likeInfo = UserLikeInfo.parseUserLikeInfo(likeObject);
            }

            UserGroupInfo groupInfo = null;
            JSONObject groupObject = data.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GROUP_INFO - 1));
            if (groupObject != null) {
                groupInfo = UserGroupInfo.parseUserGroupInfo(groupObject);
            }

            // Every field is set on a fresh object, so nothing carries over from an earlier parse.
            UserHomePageInfo userHomePageInfo = new UserHomePageInfo();
            userHomePageInfo.isLiked = isLiked;
            userHomePageInfo.isFriend = isFriend;
            // Reply info is never filled here.
            userHomePageInfo.userReplyInfo = null;
            userHomePageInfo.userPostInfo = postInfo;
            userHomePageInfo.userGuildInfo = guildInfo;
            userHomePageInfo.userPlayGameInfo = playGameInfo;
            userHomePageInfo.userMemberInfo = memberInfo;
            userHomePageInfo.userLevelInfo = levelInfo;
            userHomePageInfo.userBasicInfo = userBasicInfo;
            userHomePageInfo.userPhotoInfo = photoInfo;
            userHomePageInfo.userVoiceInfo = voiceInfo;
            userHomePageInfo.userLikeInfo = likeInfo;
            userHomePageInfo.userGroupInfo = groupInfo;
            // Callers read the result from this bundle under the key "data".
            bundle.putParcelable("data", userHomePageInfo);
        } catch (JSONException e) {
            // The JSONException's message is appended, so the caller can tell which part of the
            // parse failed.
            throw new ResponseException("parse combine data fail: " + e.getMessage());
        }
        return bundle;
    }
}
