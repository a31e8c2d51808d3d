/*
 * Builds outgoing Request objects for group, guild-group, friend, complaint and game-list calls;
 * nothing is sent here. Each static method creates a Request with an integer code, sets a server
 * path and turns off both cache flags. Every method except getRecommendedGameList then packs its
 * arguments into a JSONObject and stores that object's string form under "param_json". Some
 * methods also store a "server_type" value of 1, 2 or 3, and every guild method uses 2. The
 * methods share no state, so they can be called in any order, and each call returns a fresh
 * Request for the caller to dispatch.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is a static factory and the class declares no fields, so concurrent callers cannot
 * affect one another's requests.
 */
public final class GroupRequests extends ApiRequestFactory {

    /**
     * 修改或设置群名称
     *
     * @param groupId Long
     * @param name    String
     */
    public static Request updateGroupName(long groupId, String name) {
        // Most methods in this class use code 40007; this one stores no "server_type", unlike the
        // guild and invite variants.
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.updateName");
        // Both cache flags are set to false here, as they are in every method of this class.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        // The catch swallows the exception: a failing put leaves paramObj with only the fields set
        // before it, and the Request is still returned.
        try {
            // The group.basic methods here send the group under "id", while the group.member and
            // guild methods use "groupId", so keep the key that matches the path when copying a
            // method.
            paramObj.put("id", groupId);
            // If name is null, JSONObject.put removes the key instead of storing null, so the
            // payload becomes just the id.
            paramObj.put("name", name);
        } catch (JSONException ignore) {

        }
        // All parameters travel as one serialized string; for example, groupId 12 and name "A"
        // give {"id":12,"name":"A"}.
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 更新群logo
     *
     * @param groupId Long
     * @param url     String
     * @return Request
     */
    public static Request updateGroupLogo(long groupId, String url) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.updateLogo");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
            // Only the URL string is sent under "logoUrl"; this method does no upload.
            paramObj.put("logoUrl", url);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 更新群公告
     *
     * @param groupId Long
     * @param content String
     */
    public static Request updateGroupAnnounce(long groupId, String content) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.updateAnnounce");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
            // The text goes under "announcement", and a null content drops the key, as a null name
            // does above.
            paramObj.put("announcement", content);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 更新群功能介绍
     *
     * @param groupId Long
     * @param content String
     */
    public static Request updateGroupSummary(long groupId, String content) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.updateSummary");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
            // The only difference from updateGroupAnnounce is the key "summary" and its path.
            paramObj.put("summary", content);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 更新群是否对外隐藏
     *
     * @param groupId Long
     * @param hidden  boolean
     */
    public static Request updateGroupHidden(long groupId, boolean hidden) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.updateHidden");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
            // The boolean is sent as an integer flag: true gives "isHiddenGroupId":1 and false
            // gives 0.
            paramObj.put("isHiddenGroupId", hidden ? 1 : 0);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 设置群聊消息接收方式
     */
    public static Request setGroupMsgReceiveType(long groupId, int msgReceiveType) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.member.setMsgReceiveType");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            // There is no range check here; whatever int the caller passes is sent unchanged.
            paramObj.put("msgReceiveType", msgReceiveType);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 群管理更新群的加群方式
     *
     * @param groupId Long
     */
    public static Request updateGroupJoinPermission(long groupId, int joinPermision) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.updatePermission");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
            // The permission value is passed through as given, without validation.
            paramObj.put("joinPermission", joinPermision);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 更新群内昵称
     *
     * @param groupId  Long
     * @param nickName String
     */
    public static Request updateMemberNickName(long groupId, String nickName) {
        Request request = new Request(40007);
        // This is a group.member path, so the group goes under "groupId" and the nickname under
        // the lower-case key "nickname".
        request.setRequestPath("/api/group.member.updateNickName");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            paramObj.put("nickname", nickName);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 退出群
     *
     * @param groupId Long
     */
    public static Request quitGroup(long groupId) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.member.quit");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            // Only the group id is put into the payload; no user id is included.
            paramObj.put("groupId", groupId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 解散群
     */
    public static Request deleteGroup(long groupId) {
        Request request = new Request(40007);
        // Same shape as quitGroup, but on a group.basic path, so the key is "id" rather than
        // "groupId".
        request.setRequestPath("/api/group.basic.delete");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 根据群id、ucid和时间构造网络请求
     *
     * @param apiPath 请求接口路径
     * @param groupId Long
     * @param ucid    Long
     * @param time    Long
     */
    public static Request buildGroupRequestWithTime(String apiPath, long groupId, long ucid, long time) {
        Request request = new Request(40007);
        // The caller's path is used as given with no check, and the body always holds groupId,
        // ucid and time.
        request.setRequestPath(apiPath);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            paramObj.put("ucid", ucid);
            // time is a long passed through unchanged, so its unit is whatever the caller
            // supplies.
            paramObj.put("time", time);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 用户举报(非图片)
     */
    public static Request commitComplaintWithMsgs(int targetType, String targetStr, int sceneType, String subject,
                                                  JSONArray msgs, String contentStr, String sceneObjId, String extStr) {
        // Only the two complaint methods use code 50091 and "server_type" 1.
        Request request = new Request(50091);
        request.put("server_type", 1);
        request.setRequestPath("/api/user.complaint.commit");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            // 被举报类型
            paramObj.put("targetType", targetType);
            // 被举报对象ID
            paramObj.put("targetId", targetStr);
            // 场景类型
            paramObj.put("sceneType", sceneType);
            // 主题
            paramObj.put("subject", subject);
            // 消息
            paramObj.put("msgs", msgs);
            // 补充描述
            paramObj.put("content", contentStr);
            // 场景对象ID
            if (sceneObjId != null && StringUtil.isNotBlank(sceneObjId)) {
                // This field is added only when sceneObjId is non-null and StringUtil.isNotBlank
                // accepts it; the null test comes first, so the helper is never handed null.
                paramObj.put("sceneObjectId", sceneObjId);
            }
            // 扩展参数
            if (!TextUtils.isEmpty(extStr)) {
                // TextUtils.isEmpty is true for null or a zero-length string, so either one leaves
                // extParam out, while whitespace-only text is still sent.
                paramObj.put("extParam", extStr);
            }
        } catch (JSONException e) {
            // ignore
        }
        // Unguarded fields such as targetId, subject, msgs and content are dropped rather than
        // sent as null when null, because JSONObject.put removes a key given a null value.
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 用户举报(图片)
     */
    public static Request commitComplaintWithPictures(int targetType, String targetStr, int sceneType, String subject,
                                                      JSONArray pictures, String contentStr, String sceneObjId, String extStr) {
        // This differs from commitComplaintWithMsgs only in putting the image array under
        // "pictures" instead of "msgs"; both use the same path.
        Request request = new Request(50091);
        request.put("server_type", 1);
        request.setRequestPath("/api/user.complaint.commit");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            // 被举报类型
            paramObj.put("targetType", targetType);
            // 被举报对象ID
            paramObj.put("targetId", targetStr);
            // 场景类型
            paramObj.put("sceneType", sceneType);
            // 主题
            paramObj.put("subject", subject);
            // 图片
            paramObj.put("pictures", pictures);
            // 补充描述
            paramObj.put("content", contentStr);
            // 场景对象ID
            if (sceneObjId != null && StringUtil.isNotBlank(sceneObjId)) {
                // This uses the same guard as the message variant: a null or rejected sceneObjId
                // leaves the key out.
                paramObj.put("sceneObjectId", sceneObjId);
            }
            // 扩展参数
            if (!TextUtils.isEmpty(extStr)) {
                paramObj.put("extParam", extStr);
            }
        } catch (JSONException e) {
            // ignore
        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 根据群id、ucid构造网络请求
     *
     * @param apiPath 请求接口路径
     * @param groupId Long
     * @param ucid    Long
     */
    public static Request buildGroupRequestWithUcid(String apiPath, long groupId, long ucid) {
        Request request = new Request(40007);
        // Like buildGroupRequestWithTime but without the time field: the body is just groupId and
        // ucid.
        request.setRequestPath(apiPath);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            paramObj.put("ucid", ucid);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 根据群id、公会id、ucid构造网络请求
     *
     * @param groupId Long
     * @param ucid    Long
     * @param apiPath String
     * @return Request
     */
    public static Request buildGuildGroupRequest(String apiPath, long groupId, long ucid, long guildId) {
        Request request = new Request(40007);
        // Every guild method in this class stores "server_type" 2, and guildId travels inside
        // param_json next to groupId.
        request.put("server_type", 2);
        request.setRequestPath(apiPath);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            paramObj.put("ucid", ucid);
            paramObj.put("guildId", guildId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 公会管理更新公会群的群名
     *
     * @param groupId Long
     * @param guildId Long
     * @return Request
     */
    public static Request updateGuildGroupName(long groupId, long guildId, String name) {
        Request request = new Request(40007);
        request.put("server_type", 2);
        request.setRequestPath("/api/guild.group.basic.updateName");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            // guild.group.basic paths take "groupId" rather than the "id" used by group.basic,
            // plus guildId.
            paramObj.put("groupId", groupId);
            paramObj.put("name", name);
            paramObj.put("guildId", guildId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 公会管理更新公会群的群允许加入方式
     *
     * @param groupId Long
     * @param guildId Long
     * @return Request
     */
    public static Request updateGuildGroupJoinPermission(long groupId, long guildId, int joinPermision) {
        Request request = new Request(40007);
        request.put("server_type", 2);
        request.setRequestPath("/api/guild.group.basic.updatePermission");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            // The join permission is sent unvalidated, as in updateGroupJoinPermission, but with
            // guildId added.
            paramObj.put("joinPermission", joinPermision);
            paramObj.put("guildId", guildId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 退出公会群
     *
     * @param groupId Long
     * @param guildId Long
     */
    public static Request quitGuildGroup(long groupId, long guildId) {
        Request request = new Request(40007);
        request.put("server_type", 2);
        request.setRequestPath("/api/guild.group.member.quit");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            // For example, groupId 7 and guildId 3 give {"groupId":7,"guildId":3}.
            paramObj.put("guildId", guildId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 更新公会群的公告
     *
     * @param groupId Long
     * @param guildId Long
     * @param content String
     */
    public static Request updateGuildGroupAnnounce(long groupId, long guildId, String content) {
        Request request = new Request(40007);
        request.put("server_type", 2);
        request.setRequestPath("/api/guild.group.basic.updateAnnounce");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            // A null content drops "announcement", leaving only groupId and guildId.
            paramObj.put("announcement", content);
            paramObj.put("guildId", guildId);
        } catch (JSONException ignore) {
            // ignore
        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 申请加入群
     */
    public static Request applyJoinGroup(long groupId, String content) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.member.applyJoin");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        // groupId is also stored directly on the Request, outside param_json, so it appears twice:
        // once as its own entry and once inside the JSON string.
        request.put("groupId", groupId);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            // The explicit null check leaves content out when it is null, while an empty string is
            // still included.
            if (content != null) {
                paramObj.put("content", content);
            }
        } catch (JSONException ignore) {
            // ignore
        }
        request.put("param_json", paramObj.toString());
        return request;
    }

    /**
     * 申请加入公会群
     */
    public static Request applyJoinGuildGroup(long groupId, long guildId, String content) {
        Request request = new Request(40007);
        request.put("server_type", 2);
        request.setRequestPath("/api/guild.group.member.applyJoin");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        // This has the same duplicate top-level groupId as applyJoinGroup, while guildId appears
        // only inside param_json.
        request.put("groupId", groupId);

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            paramObj.put("guildId", guildId);
            if (content != null) {
                paramObj.put("content", content);
            }
        } catch (JSONException ignore) {
            // ignore
        }
        request.put("param_json", paramObj.toString());
        return request;
    }

    /**
     * 获取推荐游戏列表
     *
     * @return Request
     */
    public static Request getRecommendedGameList() {
        // Code 40017 is used only here, and no param_json is set, so the request carries just its
        // path and cache flags.
        Request request = new Request(40017);
        request.setRequestPath("/api/game.search.getRecommendedList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        return request;
    }

    /**
     * Sends the group as "id" and the game as "gameId" on a group.basic path.
     */
    public static Request bindGame(long groupId, long gameId) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.bindGame");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
            paramObj.put("gameId", gameId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * This has the same payload as bindGame; only the path differs.
     */
    public static Request unbindGame(long groupId, long gameId) {
        Request request = new Request(40007);
        request.setRequestPath("/api/group.basic.unbindGame");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("id", groupId);
            paramObj.put("gameId", gameId);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 根据公会id、群id、ucid、时间构造网络请求
     *
     * @return Request
     */
    public static Request buildGuildMemberRequest(String apiPath, long guildId, long groupId,
                                                  long ucid, long time) {
        // The parameter order puts guildId before groupId, unlike buildGuildGroupRequest, where
        // guildId comes last, so check positional arguments when switching between the two.
        Request request = new Request(40007);
        request.put("server_type", 2);
        request.setRequestPath(apiPath);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);

        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("guildId", guildId);
            paramObj.put("groupId", groupId);
            paramObj.put("ucid", ucid);
            // For example, guildId 1, groupId 2, ucid 3 and time 4 give a body holding those four
            // numbers under their keys.
            paramObj.put("time", time);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    /**
     * 设置好友消息接收方式
     *
     * @param ucids          ucid
     * @param msgReceiveType 消息接收方式
     */
    public static Request setFriendMsgReceiveType(long ucids, int msgReceiveType) {
        Request request = new Request(40007);
        // "server_type" 3 is also used by the two invite methods below.
        request.put("server_type", 3);
        request.setRequestPath("/api/friend.basic.setMsgReceiveType");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            // The parameter is named ucids but is a single long, sent under the singular key
            // "ucid".
            paramObj.put("ucid", ucids);
            paramObj.put("msgReceiveType", msgReceiveType);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    public static Request inviteMembersJoin(long groupId, List<Long> ucids) {
        Request request = new Request(40007);
        // This stores "server_type" 3 even though the path is group.member, while the other
        // group.member methods store none.
        request.put("server_type", 3);
        request.setRequestPath("/api/group.member.inviteJoin");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            JSONArray ucidsArray = new JSONArray();
            // A null list throws NullPointerException here, which the JSONException catch does not
            // stop, and an empty list gives "ucids":[]. For example, groupId 5 with [8, 9] gives
            // {"groupId":5,"ucids":[8,9]}.
            for (Long ucid : ucids) {
                ucidsArray.put(ucid);
            }
            paramObj.put("ucids", ucidsArray);
        } catch (JSONException ignore) {

        }
        request.put("param_json", paramObj.toString());

        return request;
    }

    public static Request handleInviteJoin(long groupId, long inviter, String applyMsgId) {
        Request request = new Request(40007);
        request.put("server_type", 3);
        request.setRequestPath("/api/group.member.handleInviteJoin");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("groupId", groupId);
            paramObj.put("inviter", inviter);
            // The message id is a string, unlike the numeric ids; a null applyMsgId removes the
            // key, leaving only groupId and inviter.
            paramObj.put("applyMsgId", applyMsgId);
        } catch (JSONException ignore) {
        }
        request.put("param_json", paramObj.toString());
        return request;
    }
}
