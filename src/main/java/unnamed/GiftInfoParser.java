/*
 * Turns server JSON into gift and subscription records. Gift records come either from a nested
 * layout with base, detail, getInfo and roleInfo objects or from a flat layout read by
 * fillGiftInfo. Subscription records come either from a scene object plus a separate time object
 * (parseBookingInfo) or from the nested layout (parseSubscribeInfo). The parsers set ucId from the
 * current session, set packageName to an empty string, and map a non-empty icon URL to a cached
 * path through the image loader. Exceptions are logged rather than thrown.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

import org.json.JSONObject;

public final class GiftInfoParser {
    // Lead time (30 minutes) subtracted from the start time when no pre-get time is given
    private static long preGetOffset = 1800000L;

    /**
     * Returns a new MyGiftInfo, and returns null only if the outer steps throw. With isGift the
     * fields come from nested objects. Any exception in that block is logged and swallowed, so the
     * caller still gets a partly filled record with pickupType, giftCode and ucId set. Without
     * isGift the flat reader fillGiftInfo is used and isTransfer is forced to 0.
     */
    public static MyGiftInfo parseGiftInfo(JSONObject jsonObject, boolean isGift) {
        // Starts at 1 so expired becomes 1 when exchangeValid is true. It drops to 0 only when the
        // flag is false, and expired is not touched when the key is absent.
        int i = 1;
        MyGiftInfo giftInfo;
        try {
            giftInfo = new MyGiftInfo();
            if (isGift) {
                try {
                    JSONObject base = ToastUtil.getJsonObject(jsonObject, "base");
                    JSONObject detail = ToastUtil.getJsonObject(jsonObject, "detail");
                    JSONObject getInfo = ToastUtil.getJsonObject(jsonObject, "getInfo");
                    JSONObject roleInfo = ToastUtil.getJsonObject(jsonObject, "roleInfo");
                    boolean exchangeValid = ToastUtil.optBoolean(jsonObject, "exchangeValid");
                    if (roleInfo != null) {
                        giftInfo.roleInfo = roleInfo.toString();
                    }
                    giftInfo.platformId = base.optInt("platformId");
                    giftInfo.giftId = ToastUtil.getLong(jsonObject, "id");
                    giftInfo.needSubmitParameter = ToastUtil.optBoolean(jsonObject, "needSubmitParameter");
                    // The id is read as a long and narrowed to int; a missing key gives gameId 0.
                    giftInfo.gameId = detail.has("gameId") ? (int) ToastUtil.getLong(detail, "gameId") : 0;
                    giftInfo.title = detail.has("name") ? detail.getString("name") : "";
                    giftInfo.summary = detail.has("body") ? detail.getString("body") : "";
                    giftInfo.iconUrl = detail.has("icon") ? detail.getString("icon") : "";
                    giftInfo.packageName = "";
                    giftInfo.validTimeBegin = getInfo.has("getStarttime") ? ToastUtil.getLong(getInfo, "getStarttime") : 0L;
                    giftInfo.validTimeEnd = getInfo.has("getEndtime") ? ToastUtil.getLong(getInfo, "getEndtime") : 0L;
                    giftInfo.isTransfer = detail.has("issueForm") ? detail.getInt("issueForm") : 0;
                    // type defaults to 1 and fromType to 0 when detail lacks them.
                    giftInfo.type = detail.optInt("type", 1);
                    giftInfo.fromType = detail.optInt("fromType", 0);
                    giftInfo.exchangeValid = exchangeValid;
                    if (jsonObject.has("exchangeValid")) {
                        if (!jsonObject.getBoolean("exchangeValid")) {
                            i = 0;
                        }
                        giftInfo.expired = i;
                    }
                    // Only a non-empty icon URL is mapped to a local cache path; otherwise
                    // iconDestPath is not assigned here.
                    if (!giftInfo.iconUrl.equals("")) {
                        giftInfo.iconDestPath = ImageLoaderSingleton.getInstance().getCachePath(giftInfo.iconUrl);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            } else {
                fillGiftInfo(giftInfo, jsonObject);
                giftInfo.isTransfer = 0;
            }
            giftInfo.pickupType = 0;
            // A null jsonObject or a missing giftCode key leaves giftCode null instead of
            // throwing.
            giftInfo.giftCode = (jsonObject == null || !jsonObject.has("giftCode")) ? null : jsonObject.getString("giftCode");
            giftInfo.ucId = UserSession.getUcid();
        } catch (Exception e) {
            Logger.error(e);
            giftInfo = null;
        }
        return giftInfo;
    }

    /**
     * Fills an existing record from a flat JSON object, using sceneId as the gift id. An exception
     * is logged and the record keeps whatever was set before the failure, so callers cannot tell a
     * partial parse from a full one.
     */
    public static void fillGiftInfo(MyGiftInfo giftInfo, JSONObject jsonObject) {
        int i;
        try {
            giftInfo.giftId = ToastUtil.getLong(jsonObject, "sceneId");
            giftInfo.gameId = jsonObject.has("gameId") ? (int) ToastUtil.getLong(jsonObject, "gameId") : 0;
            giftInfo.title = jsonObject.has("name") ? jsonObject.getString("name") : "";
            // Exchange times take priority over get times, and a missing or zero exchange value
            // falls back. Example: no exchangeEndtime and getEndtime 5000 gives validTimeEnd 5000;
            // if both are absent the result stays 0.
            giftInfo.validTimeEnd = jsonObject.optLong("exchangeEndtime", 0L);
            if (giftInfo.validTimeEnd == 0) {
                giftInfo.validTimeEnd = jsonObject.optLong("getEndtime", 0L);
            }
            giftInfo.validTimeBegin = jsonObject.optLong("exchangeStarttime", 0L);
            if (giftInfo.validTimeBegin == 0) {
                giftInfo.validTimeBegin = jsonObject.optLong("getStarttime", 0L);
            }
            giftInfo.iconUrl = jsonObject.has("icon") ? jsonObject.getString("icon") : "";
            giftInfo.packageName = "";
            // expired is 1 for a true flag and 0 for false, and is left unchanged when the key is
            // missing.
            if (jsonObject.has("exchangeValid")) {
                if (jsonObject.getBoolean("exchangeValid")) {
                    i = 1;
                } else {
                    i = 0;
                }
                giftInfo.expired = i;
            }
            if (!giftInfo.iconUrl.equals("")) {
                giftInfo.iconDestPath = ImageLoaderSingleton.getInstance().getCachePath(giftInfo.iconUrl);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Builds a subscription record from a scene object and a separate time object. It returns null
     * when the time object has no message object or when any step throws. Any non-null result
     * therefore has title, summary and getGiftTime set.
     */
    public static SubscribeInfo parseBookingInfo(JSONObject jsonObject, JSONObject timeObj) {
        int i;
        SubscribeInfo subscribeInfo = null;
        try {
            SubscribeInfo info = new SubscribeInfo();
            info.giftId = ToastUtil.getLong(jsonObject, "sceneId");
            info.gameId = ToastUtil.getInt(jsonObject, "gameId", 0);
            info.iconUrl = JsonUtil.optString(jsonObject, "icon", "");
            JSONObject msgObj = ToastUtil.getJsonObject(timeObj, NetGameNotification.MSG_KEY);
            if (msgObj != null) {
                info.title = JsonUtil.optString(msgObj, NetGameNotification.TITLE_KEY, "");
                info.summary = JsonUtil.optString(msgObj, NetGameNotification.BODY_KEY, "");
                // The reminder time is preGetTime, or, when that is 0, getStartTime minus the
                // 30-minute offset. Example: getStartTime 10,000,000 ms and no preGetTime give
                // 8,200,000 ms.
                long getTime = ToastUtil.getLong(timeObj, "preGetTime");
                if (getTime == 0) {
                    getTime = ToastUtil.getLong(timeObj, "getStartTime") - preGetOffset;
                }
                info.getGiftTime = getTime;
                info.packageName = "";
                AccountManager.getInstance();
                info.ucId = UserSession.getUcid();
                // Here expiry follows subscribeValid, not exchangeValid: true gives 1, false gives
                // 0, and an absent key leaves the default.
                if (jsonObject.has("subscribeValid")) {
                    if (jsonObject.getBoolean("subscribeValid")) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    info.expired = i;
                }
                if (!info.iconUrl.equals("")) {
                    info.iconDestPath = ImageLoaderSingleton.getInstance().getCachePath(info.iconUrl);
                }
                subscribeInfo = info;
            }
            return subscribeInfo;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Builds a subscription record from the nested gift layout. platformId goes into type,
     * roleInfo text into extra and the detail name into detail, while title and summary come from
     * the message object. Unlike the gift path, any exception discards the partial record and
     * returns null.
     */
    public static SubscribeInfo parseSubscribeInfo(JSONObject jsonObject) {
        int i;
        SubscribeInfo info = null;
        try {
            info = new SubscribeInfo();
            JSONObject base = ToastUtil.getJsonObject(jsonObject, "base");
            JSONObject detail = ToastUtil.getJsonObject(jsonObject, "detail");
            ToastUtil.getJsonObject(jsonObject, "bookingInfo");
            JSONObject getInfo = ToastUtil.getJsonObject(jsonObject, "getInfo");
            JSONObject roleInfo = ToastUtil.getJsonObject(jsonObject, "roleInfo");
            if (roleInfo != null) {
                info.extra = roleInfo.toString();
            }
            info.type = base.optInt("platformId");
            info.giftId = ToastUtil.getLong(jsonObject, "id");
            info.gameId = detail.has("gameId") ? (int) ToastUtil.getLong(detail, "gameId") : 0;
            JSONObject msgObj = ToastUtil.getJsonObject(jsonObject, NetGameNotification.MSG_KEY);
            info.title = JsonUtil.optString(msgObj, NetGameNotification.TITLE_KEY, "");
            info.summary = JsonUtil.optString(msgObj, NetGameNotification.BODY_KEY, "");
            info.detail = detail.has("name") ? detail.getString("name") : "";
            info.iconUrl = detail.has("icon") ? detail.getString("icon") : "";
            info.packageName = "";
            // Same reminder rule as parseBookingInfo, but read from the getInfo object.
            long preGetTime = ToastUtil.getLong(getInfo, "preGetTime");
            if (preGetTime == 0) {
                preGetTime = ToastUtil.getLong(getInfo, "getStartTime") - preGetOffset;
            }
            info.getGiftTime = preGetTime;
            AccountManager.getInstance();
            info.ucId = UserSession.getUcid();
            if (jsonObject.has("exchangeValid")) {
                if (jsonObject.getBoolean("exchangeValid")) {
                    i = 1;
                } else {
                    i = 0;
                }
                info.expired = i;
            }
            if (!info.iconUrl.equals("")) {
                info.iconDestPath = ImageLoaderSingleton.getInstance().getCachePath(info.iconUrl);
            }
            // deleted comes from detail's state key, with a default of 0; status is only assigned
            // when detail has it.
            info.deleted = ToastUtil.getInt(detail, NetGameNotification.STATE_KEY, 0);
            if (detail.has("status")) {
                info.status = detail.optString("status");
            }
            return info;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
