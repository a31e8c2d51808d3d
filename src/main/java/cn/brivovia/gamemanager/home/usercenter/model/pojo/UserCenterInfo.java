/*
 * Assembles the user center page's modules from one combined response and carries the result
 * through a Parcel. In that response, each module's reply sits under a key derived from its
 * request type. parse looks up each key and hands the object to a per-module parser. Most parsers
 * unwrap the API envelope with ApiResponse, check isSuccess, reparse the data node as a JSONObject
 * and copy fields with opt getters. As a result, a module that is missing, unsuccessful or
 * malformed leaves only its own field null. equals and hashCode cover all twelve module fields,
 * while the parcel round trip carries eleven of them.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.sns.user.info.model.pojo.UserGuestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.CombineRequestBuilder;
import unnamed.InterestedGameList;
import unnamed.Logger;
import unnamed.UserCenterInfoCreator;

/**
 * 用户中心页面各类数据的模型类
 */
public class UserCenterInfo implements Parcelable {

    public static final String KEY_PRIVILEGE_TYPE = "type";
    public static final String KEY_PRIVILEGE_MEMBER = "memberInfo";
    public static final int PRIVILEGE_MEMBER = 1; // 会员
    public static final int PRIVILEGE_COIN = 2;   // 游币

    /**
     * Each module field stays null when its module is absent from the response, is not successful,
     * or fails to parse.
     */
    public UserInfo userInfo;
    public UserCheckInfo userCheckInfo;
    public UserAddressInfo userAddressInfo;
    public UserCoinInfo userCoinInfo;
    public UserLevelInfo userLevelInfo;
    public UserUPointInfo userUPointInfo;
    public UserMemberInfo userMemberInfo;
    public UserPrivilegeInfo userPrivilegeInfo;
    public UserTaskInfo userTaskInfo;
    public UserCouponInfo userCouponInfo;
    public UserGuestInfo userGuestInfo; //最近访客
    public InterestedGameList userInterestGameInfo;

    /** Lets the creator reach the private parcel constructor. */
    public UserCenterInfo(Parcel in, UserCenterInfoCreator creator) {
        this(in);
    }

    /**
     * Each module's key is its CombineRequestType constant minus one, turned into a string. A
     * module whose type constant is 3, for instance, is read from key "2". If the constants are
     * renumbered, each lookup lands on a different module's reply. userAddressInfo is not set
     * here; the address data is copied into UserInfo by parseUserInfoFromDataNode instead.
     */
    public static UserCenterInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        UserCenterInfo userCenterInfo = new UserCenterInfo();
        userCenterInfo.userInfo = parseUserInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_INFO - 1)));
        userCenterInfo.userLevelInfo = parseLevelInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_LEVEL - 1)));
        userCenterInfo.userMemberInfo = parseMemberInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_MEMBER - 1)));
        userCenterInfo.userCoinInfo = parseCoinInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_COIN - 1)));
        userCenterInfo.userUPointInfo = parseUPointInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_UPOINT - 1)));
        userCenterInfo.userCheckInfo = parseCheckInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_CHECK_IN - 1)));
        userCenterInfo.userTaskInfo = parseTaskInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_TASK - 1)));
        userCenterInfo.userPrivilegeInfo = parsePrivilegeInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_PRIVILEGE - 1)));
        userCenterInfo.userCouponInfo = parseCouponInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_COUPON - 1)));
        // Unlike the other modules, these two pass the raw module object straight to the owning
        // class's parser, without unwrapping an ApiResponse here.
        userCenterInfo.userGuestInfo = UserGuestInfo.parseUserGuestInfo(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_GUEST - 1)));
        userCenterInfo.userInterestGameInfo = InterestedGameList.parse(jsonObject.optJSONObject(
                String.valueOf(CombineRequestBuilder.CombineRequestType.USER_INTEREST_GAME - 1)));

        return userCenterInfo;
    }

    /**
     * The module parsers below share one pattern. A null module, or one whose ApiResponse is not
     * successful, returns null. A data node that is not a JSON object also yields null, because
     * the instance is created only after the JSONObject constructor succeeds. In this parser, the
     * data's count becomes unGetPrivilege, which is 0 when the key is absent.
     */
    public static UserPrivilegeInfo parsePrivilegeInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            // ApiResponse is built from text, so the module is serialized here. Its data is then
            // serialized again so it can be reparsed as a JSONObject.
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserPrivilegeInfo userPrivilegeInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.data.toString());
                    userPrivilegeInfo = new UserPrivilegeInfo();
                    userPrivilegeInfo.unGetPrivilege = jsonObject.optInt("count");
                } catch (JSONException e) {
                    Logger.log(e);
                }
                return userPrivilegeInfo;
            }
        }
        return null;
    }

    /**
     * incompleteCount and total are copied unchanged. Both default to 0, so a reply without them
     * reads as no tasks rather than as a failure.
     */
    public static UserTaskInfo parseTaskInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserTaskInfo userTaskInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.data.toString());
                    userTaskInfo = new UserTaskInfo();
                    userTaskInfo.incompleteCount = jsonObject.optInt("incompleteCount");
                    userTaskInfo.totalTask = jsonObject.optInt("total");
                } catch (JSONException e) {
                    Logger.log(e);
                }
                return userTaskInfo;
            }
        }
        return null;
    }

    /**
     * checkIn comes from optBoolean, which gives false for a missing key and so overrides the
     * field's initial true. activityUrl falls back to the instance's initial empty string when its
     * key is absent.
     */
    public static UserCheckInfo parseCheckInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserCheckInfo userCheckInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.data.toString());
                    userCheckInfo = new UserCheckInfo();
                    userCheckInfo.checkIn = jsonObject.optBoolean(UserCheckInfo.KEY_PROPERTY_CHECKIN);
                    userCheckInfo.rewardCoin = jsonObject.optInt(UserCheckInfo.KEY_PROPERTY_REWARD_COIN);
                    userCheckInfo.checkInDays = jsonObject.optInt(UserCheckInfo.KEY_PROPERTY_CHECKIN_DAYS);
                    userCheckInfo.nextRewardCoin = jsonObject.optInt(UserCheckInfo.KEY_PROPERTY_NEXT_REWRAD_COIN);
                    userCheckInfo.activityUrl = jsonObject.optString(UserCheckInfo.KEY_PROPERTY_CHECKIN_ACTIVITY_URL,userCheckInfo.activityUrl);
                } catch (JSONException e) {
                    Logger.log(e);
                }
                return userCheckInfo;
            }
        }
        return null;
    }

    /**
     * upoint is kept as a string, so a numeric value is stored in its text form. An absent key
     * gives the empty string.
     */
    public static UserUPointInfo parseUPointInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserUPointInfo userUPointInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.data.toString());
                    userUPointInfo = new UserUPointInfo();
                    userUPointInfo.uPoint = jsonObject.optString("upoint");
                } catch (JSONException e) {
                    Logger.log(e);
                }
                return userUPointInfo;
            }
        }
        return null;
    }

    /**
     * Only coin is read from the data node; it is 0 when absent.
     */
    public static UserCoinInfo parseCoinInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserCoinInfo userCoinInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.data.toString());
                    userCoinInfo = new UserCoinInfo();
                    userCoinInfo.coin = jsonObject.optInt("coin");
                } catch (JSONException e) {
                    Logger.log(e);
                }
                return userCoinInfo;
            }
        }
        return null;
    }

    /**
     * voucherCount becomes count. redirectUrl is assigned only when it is non-empty, so an absent
     * or empty value keeps whatever UserCouponInfo starts with. A data node that fails to parse
     * returns null.
     */
    public static UserCouponInfo parseCouponInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserCouponInfo userCouponInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.data.toString());
                    userCouponInfo = new UserCouponInfo();
                    userCouponInfo.count = jsonObject.optInt("voucherCount");
                    String redirectUrl = jsonObject.optString("redirectUrl");
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        userCouponInfo.redirectUrl = redirectUrl;
                    }
                } catch (JSONException e) {
                }
                return userCouponInfo;
            }
        }
        return null;
    }

    /**
     * Unwraps the envelope and hands the data node to parseMemberJSON. That method can also be
     * called directly on a member object that is already unwrapped.
     */
    public static UserMemberInfo parseMemberInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserMemberInfo userMemberInfo = null;
                try {
                    JSONObject dataJson = new JSONObject(apiResponse.data.toString());
                    userMemberInfo = parseMemberJSON(dataJson);
                } catch (JSONException e) {
                    Logger.log(e);
                }

                return userMemberInfo;
            }
        }
        return null;
    }

    /**
     * Null input gives null. Otherwise grade and status default to 0, and validFrom and validTo
     * default to the empty string, when their keys are missing.
     */
    public static UserMemberInfo parseMemberJSON(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        UserMemberInfo userMemberInfo = new UserMemberInfo();
        userMemberInfo.grade = jsonObject.optInt("grade");
        userMemberInfo.validFrom = jsonObject.optString("validFrom");
        userMemberInfo.validTo = jsonObject.optString("validTo");
        userMemberInfo.status = jsonObject.optInt("status");
        return userMemberInfo;
    }

    /**
     * exp and nextLevelExpMin are read as long, and the other numbers as int. Absent values become
     * 0 or the empty string.
     */
    public static UserLevelInfo parseLevelInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserLevelInfo userLevelInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(apiResponse.data.toString());
                    userLevelInfo = new UserLevelInfo();
                    userLevelInfo.level = jsonObject.optInt("level");
                    userLevelInfo.exp = jsonObject.optLong("exp");
                    userLevelInfo.coinForUpgrade = jsonObject.optInt("coinForUpgrade");
                    userLevelInfo.levelIconUrl = jsonObject.optString("levelIconUrl");
                    userLevelInfo.nextLevelExpMin = jsonObject.optLong("nextLevelExpMin");
                    userLevelInfo.levelUpProgress = jsonObject.optInt("levelUpProgress");
                    userLevelInfo.levelName = jsonObject.optString("levelName");
                } catch (JSONException e) {
                    Logger.log(e);
                }
                return userLevelInfo;
            }
        }
        return null;
    }

    /**
     * Unwraps the envelope and passes the data node to parseUserInfoFromDataNode. If that returns
     * null because there is no basic node, this method also returns null.
     */
    public static UserInfo parseUserInfo(JSONObject moduleJson) {
        if (moduleJson != null) {
            ApiResponse apiResponse = new ApiResponse(moduleJson.toString());
            if (apiResponse.isSuccess()) {
                UserInfo userInfo = null;
                try {
                    JSONObject dataJson = new JSONObject(apiResponse.data.toString());
                    userInfo = parseUserInfoFromDataNode(dataJson);
                } catch (JSONException e) {
                    Logger.log(e);
                }

                return userInfo;
            }
        }
        return null;
    }

    /**
     * 从API中的data节点数据中解析UserInfo
     */
    public static UserInfo parseUserInfoFromDataNode(JSONObject dataJson) {
        // A data node without a basic child yields null, even when an address node is present.
        if (dataJson != null) {
            JSONObject basicJson = dataJson.optJSONObject("basic");
            if (basicJson != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.userName = basicJson.optString("userName");
                userInfo.userNameAuditStatus = basicJson.optInt("userNameAuditStatus");
                userInfo.customAvatar = basicJson.optString("customAvatar");
                userInfo.sign = basicJson.optString("sign");
                userInfo.signAuditStatus = basicJson.optInt("signAuditStatus");
                userInfo.isSignClosed = basicJson.optBoolean("isSignClosed");
                userInfo.gender = basicJson.optInt("gender");
                userInfo.birthday = basicJson.optString("birthday");
                userInfo.avatarModifyTime = basicJson.optString("avatarModifyTime");

                // The address node is optional. When it exists, a missing provinceId or cityId
                // reads as -1 rather than 0. When the node itself is absent, the four address
                // fields keep UserInfo's own defaults.
                JSONObject addressJson = dataJson.optJSONObject("address");
                if (addressJson != null) {
                    userInfo.provinceId = addressJson.optInt("provinceId", -1);
                    userInfo.province = addressJson.optString("province");
                    userInfo.cityId = addressJson.optInt("cityId", -1);
                    userInfo.city = addressJson.optString("city");
                }
                // These three values come from the basic node, not from address.
                userInfo.ucidRegTime = basicJson.optString("ucidRegTime");
                userInfo.biggieQualifier = basicJson.optString("biggieQualifier");
                userInfo.biggieGotoUrl = basicJson.optString("biggieGotoUrl");
                return userInfo;
            }
        }
        return null;
    }

    public UserCenterInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private constructor. Null modules go
        // out as null markers and come back as null. userInterestGameInfo is not in this sequence,
        // so an unparcelled copy has it null.
        dest.writeParcelable(this.userInfo, 0);
        dest.writeParcelable(this.userCheckInfo, 0);
        dest.writeParcelable(this.userAddressInfo, 0);
        dest.writeParcelable(this.userCoinInfo, 0);
        dest.writeParcelable(this.userLevelInfo, 0);
        dest.writeParcelable(this.userUPointInfo, 0);
        dest.writeParcelable(this.userMemberInfo, 0);
        dest.writeParcelable(this.userPrivilegeInfo, 0);
        dest.writeParcelable(this.userTaskInfo, 0);
        dest.writeParcelable(this.userCouponInfo, 0);
        dest.writeParcelable(this.userGuestInfo, 0);
    }

    private UserCenterInfo(Parcel in) {
        // Each read passes the module class's own class loader, so the concrete Parcelable type
        // can be resolved.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.userCheckInfo = in.readParcelable(UserCheckInfo.class.getClassLoader());
        this.userAddressInfo = in.readParcelable(UserAddressInfo.class.getClassLoader());
        this.userCoinInfo = in.readParcelable(UserCoinInfo.class.getClassLoader());
        this.userLevelInfo = in.readParcelable(UserLevelInfo.class.getClassLoader());
        this.userUPointInfo = in.readParcelable(UserUPointInfo.class.getClassLoader());
        this.userMemberInfo = in.readParcelable(UserMemberInfo.class.getClassLoader());
        this.userPrivilegeInfo = in.readParcelable(UserPrivilegeInfo.class.getClassLoader());
        this.userTaskInfo = in.readParcelable(UserTaskInfo.class.getClassLoader());
        this.userCouponInfo = in.readParcelable(UserCouponInfo.class.getClassLoader());
        this.userGuestInfo = in.readParcelable(UserGuestInfo.class.getClassLoader());
    }

    /**
     * Android looks up this field by name when it recreates the aggregate from a Parcel.
     */
    public static final Parcelable.Creator<UserCenterInfo> CREATOR = new UserCenterInfoCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class. Each module is then compared null-safely, two null
        // modules counting as equal, and userInfo is compared last.
        if (o == null || getClass() != o.getClass()) return false;

        UserCenterInfo info = (UserCenterInfo) o;

        if (userAddressInfo != null ? !userAddressInfo.equals(info.userAddressInfo) : info.userAddressInfo != null)
            return false;
        if (userCheckInfo != null ? !userCheckInfo.equals(info.userCheckInfo) : info.userCheckInfo != null)
            return false;
        if (userCoinInfo != null ? !userCoinInfo.equals(info.userCoinInfo) : info.userCoinInfo != null)
            return false;
        if (userLevelInfo != null ? !userLevelInfo.equals(info.userLevelInfo) : info.userLevelInfo != null)
            return false;
        if (userMemberInfo != null ? !userMemberInfo.equals(info.userMemberInfo) : info.userMemberInfo != null)
            return false;
        if (userPrivilegeInfo != null ? !userPrivilegeInfo.equals(info.userPrivilegeInfo) : info.userPrivilegeInfo != null)
            return false;
        if (userTaskInfo != null ? !userTaskInfo.equals(info.userTaskInfo) : info.userTaskInfo != null)
            return false;
        if (userCouponInfo != null ? !userCouponInfo.equals(info.userCouponInfo) : info.userCouponInfo != null)
            return false;
        if (userGuestInfo != null ? !userGuestInfo.equals(info.userGuestInfo) : info.userGuestInfo != null)
            return false;
        if (userUPointInfo != null ? !userUPointInfo.equals(info.userUPointInfo) : info.userUPointInfo != null)
            return false;
        if (userInterestGameInfo != null ? !userInterestGameInfo.equals(info.userInterestGameInfo) : info.userInterestGameInfo != null)
            return false;
        return !(userInfo != null ? !userInfo.equals(info.userInfo) : info.userInfo != null);

    }

    @Override
    public int hashCode() {
        // Combines the same twelve module hashes that equals compares, using the multiply-by-31
        // scheme with null counting as 0. Equal aggregates therefore hash alike, and int overflow
        // simply wraps.
        int result = userInfo != null ? userInfo.hashCode() : 0;
        result = 31 * result + (userCheckInfo != null ? userCheckInfo.hashCode() : 0);
        result = 31 * result + (userAddressInfo != null ? userAddressInfo.hashCode() : 0);
        result = 31 * result + (userCoinInfo != null ? userCoinInfo.hashCode() : 0);
        result = 31 * result + (userLevelInfo != null ? userLevelInfo.hashCode() : 0);
        result = 31 * result + (userUPointInfo != null ? userUPointInfo.hashCode() : 0);
        result = 31 * result + (userMemberInfo != null ? userMemberInfo.hashCode() : 0);
        result = 31 * result + (userPrivilegeInfo != null ? userPrivilegeInfo.hashCode() : 0);
        result = 31 * result + (userTaskInfo != null ? userTaskInfo.hashCode() : 0);
        result = 31 * result + (userCouponInfo != null ? userCouponInfo.hashCode() : 0);
        result = 31 * result + (userGuestInfo != null? userGuestInfo.hashCode():0);
        result = 31 * result + (userInterestGameInfo != null? userInterestGameInfo.hashCode():0);
        return result;
    }
}
