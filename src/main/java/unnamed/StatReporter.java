/*
 * Turns stat information from JSON objects, share parameters and Stat models into backtick-joined
 * keys counted by StatManager. The JSON-based paths run in tasks that call reportFromStatInfo or
 * reportObjectWithExtras; these split a statInfo object or array into entries for reportStatEntry.
 * reportStatEntry merges each entry with optional override objects and records up to two keys. The
 * other helpers build stat objects, URLs and arrays.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.share.core.ShareParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; every recorded key ends in StatManager.recordStatKey.
 */
public final class StatReporter {

    // Reports the "statInfo" value of the given object, which may be a single object or an array of them.
    static void reportFromStatInfo(JSONObject json, JSONObject statJson, JSONObject adStatJson, JSONObject positionJson) {
        // A value that is neither an object nor an array is ignored.
        Object statObject = ToastUtil.opt(json, "statInfo");
        JSONArray objectToExamine;
        int i;
        int size;
        // A null statInfo still reaches reportStatEntry, so the overrides alone can produce a key.
        if (statObject == null || statObject instanceof JSONObject) {
            reportStatEntry((JSONObject) statObject, statJson, adStatJson, positionJson);
        } else if (statObject instanceof JSONArray) {
            objectToExamine = (JSONArray) statObject;
            if (objectToExamine != null) {
                size = objectToExamine.length();
            } else {
                size = 0;
            }

            // Each array element is reported separately against the same overrides.
            for (i = 0; i < size; ++i) {
                JSONObject statInfo = ToastUtil.getJsonObject(objectToExamine, i);
                reportStatEntry(statInfo, statJson, adStatJson, positionJson);
            }
        }
    }

    /**
     * Queues the four action fields as an event.
     */
    public static void reportStatInfo(StatInfo statInfo) {
        reportEvent(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
    }

    /**
     * Records "action`e1`e2`e3`e4" synchronously on the caller's thread, with each null or empty
     * part written as "". For example, ("pay", "1", null, null, "ok") gives "pay`1```ok".
     */
    public static void reportBusinessLog(String action, String ext1, String ext2, String ext3, String ext4) {
        if (TextUtils.isEmpty(action)) {
            action = "";
        }
        if (TextUtils.isEmpty(ext1)) {
            ext1 = "";
        }
        if (TextUtils.isEmpty(ext2)) {
            ext2 = "";
        }
        if (TextUtils.isEmpty(ext3)) {
            ext3 = "";
        }
        if (TextUtils.isEmpty(ext4)) {
            ext4 = "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(action).append("`").append(ext1).append("`").append(ext2).append("`").append(ext3)
                .append("`").append(ext4);

        StatManager.getInstance().recordStatKey(builder.toString());
    }

    /**
     * Queues an event with no statInfo source and no ad fields.
     */
    public static void reportEvent(String action, String extVal1, String extVal2, String extVal3) {
        reportJsonEventFull(null, action, extVal1, extVal2, extVal3, null, null);
    }

    public static void reportJsonEvent(JSONObject json, String action, String extVal1, String extVal2, String extVal3) {
        reportJsonEventFull(json, action, extVal1, extVal2, extVal3, null, null);
    }

    /**
     * The ad values go into buildStatObject's ad and ad_position fields. A non-empty adm makes
     * StatReportTask pass the object as the ad override.
     */
    public static void reportJsonEventFull(JSONObject json, String action, String extVal1, String extVal2, String extVal3,
                                           String adm, String adp) {
        BackgroundExecutor.execute(new StatReportTask(action, extVal1, extVal2, extVal3, adm, adp, json));
    }

    public static void reportObject(Object statObject) {
        reportObjectWithExtras(statObject, null, null);
    }

    /**
     * Same splitting as reportFromStatInfo, but statObject is the entry or array itself. No region
     * override is passed.
     */
    static void reportObjectWithExtras(Object statObject, JSONObject json, JSONObject otherJson) {
        JSONArray objectToExamine;
        int i;
        int size;
        if (statObject == null || statObject instanceof JSONObject) {
            reportStatEntry((JSONObject) statObject, json, otherJson, null);
        } else if (statObject instanceof JSONArray) {
            objectToExamine = (JSONArray) statObject;
            if (objectToExamine != null) {
                size = objectToExamine.length();
            } else {
                size = 0;
            }

            for (i = 0; i < size; ++i) {
                JSONObject statInfo = ToastUtil.getJsonObject(objectToExamine, i);
                reportStatEntry(statInfo, json, otherJson, null);
            }
        }
    }

    /**
     * Override values win, and any empty override field falls back to statInfo. The first key is
     * "action`a1`a2`a3`ad`ad_position", recorded only if an action is found. The second key is
     * "region`p1`p2`p3`position", recorded only if a region is found. For example, an override
     * with action "btn_down" and a1 "5", plus a statInfo with a2 "list" and its other fields
     * empty, records "btn_down`5`list```". Any exception is logged and nothing further is recorded
     * for that entry.
     */
    private static void reportStatEntry(JSONObject statInfo, JSONObject json, JSONObject otherJson, JSONObject pJson) {
        try {
            JSONObject deducedJson;
            // The ad override is chosen only for entries carrying a non-empty ad_position; other
            // entries use the plain override.
            if (statInfo != null) {
                String adm = ToastUtil.getString(statInfo, "ad_position");
                if (!TextUtils.isEmpty(adm)) {
                    deducedJson = otherJson;
                } else {
                    deducedJson = json;
                }
            } else if (json != null) {
                deducedJson = json;
            } else {
                deducedJson = otherJson;
            }

            String action = ToastUtil.getString(deducedJson, "action");
            String extVal1 = ToastUtil.getString(deducedJson, "a1");
            String extVal2 = ToastUtil.getString(deducedJson, "a2");
            String extVal3 = ToastUtil.getString(deducedJson, "a3");
            String adm = ToastUtil.getString(deducedJson, "ad");
            String adp = ToastUtil.getString(deducedJson, "ad_position");

            // The statInfo action is used only when the override gives none.
            if (TextUtils.isEmpty(action)) {
                action = ToastUtil.getString(statInfo, "action", "");
            }
            // The extras are filled only when there is an action, so an entry without one records
            // no action key.
            if (!TextUtils.isEmpty(action)) {
                if (TextUtils.isEmpty(extVal1)) {
                    extVal1 = ToastUtil.getString(statInfo, "a1", "");
                }
                if (TextUtils.isEmpty(extVal2)) {
                    extVal2 = ToastUtil.getString(statInfo, "a2", "");
                }
                if (TextUtils.isEmpty(extVal3)) {
                    // Only a3 taken from statInfo is URI-decoded; an a3 that comes from the
                    // override is used unchanged.
                    extVal3 = Uri.decode(ToastUtil.getString(statInfo, "a3", ""));
                }
                if (TextUtils.isEmpty(adm)) {
                    adm = ToastUtil.getString(statInfo, "ad", "");
                }
                if (TextUtils.isEmpty(adp)) {
                    adp = ToastUtil.getString(statInfo, "ad_position", "");
                }

                StringBuilder builder = new StringBuilder();
                builder.append(action).append("`")
                        .append(extVal1).append("`").append(extVal2).append("`").append(extVal3).append("`")
                        .append(adm).append("`").append(adp);

                StatManager.getInstance().recordStatKey(builder.toString());
            }

            // The region key draws on pJson and statInfo only, independent of the action override
            // chosen above.
            String region = ToastUtil.getString(pJson, "region");
            String p1 = ToastUtil.getString(pJson, "p1");
            String p2 = ToastUtil.getString(pJson, "p2");
            String p3 = ToastUtil.getString(pJson, "p3");
            String position = ToastUtil.getString(pJson, "position");

            // If neither pJson nor statInfo gives a region, no region key is recorded.
            if (TextUtils.isEmpty(region)) {
                region = ToastUtil.getString(statInfo, "region", "");
            }

            if (!TextUtils.isEmpty(region)) {
                if (TextUtils.isEmpty(p1)) {
                    p1 = ToastUtil.getString(statInfo, "p1", "");
                }
                if (TextUtils.isEmpty(p2)) {
                    p2 = ToastUtil.getString(statInfo, "p2", "");
                }
                if (TextUtils.isEmpty(p3)) {
                    p3 = ToastUtil.getString(statInfo, "p3", "");
                }
                if (TextUtils.isEmpty(position)) {
                    position = ToastUtil.getString(statInfo, "position", "");
                }

                StringBuilder builder = new StringBuilder();
                builder.append(region).append("`")
                        .append(p1).append("`").append(p2).append("`").append(p3).append("`")
                        .append(position);

                StatManager.getInstance().recordStatKey(builder.toString());
            }

        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * The returned object's "enable" is true only when both action and a1 are non-empty.
     */
    public static JSONObject buildSimpleStatObject(String action, String a1, String a2, String a3) {
        return buildStatObjectFull(action, a1, a2, a3, (String) null, (String) null, (String) null, (String) null,
                (String) null, (String) null, (String) null);
    }

    public static JSONObject buildStatObject(String action, String a1, String a2, String a3, String ad_pos, String ad_poid) {
        return buildStatObjectFull(action, a1, a2, a3, ad_pos, ad_poid, (String) null, (String) null, (String) null,
                (String) null, (String) null);
    }

    /**
     * Every string field except position is written as "" when null. "enable" is true when action
     * and a1 are both non-empty, or region and p1 are both non-empty. For example, ("btn_play",
     * "9", all others null) sets enable to true. A JSONException is logged and the object built so
     * far is returned.
     */
    static JSONObject buildStatObjectFull(String action, String a1, String a2, String a3, String ad_pos,
                                          String ad_poid, String region, String p1, String p2, String p3, String posId) {
        JSONObject statInfo = null;

        try {
            if (a2 == null) {
                a2 = "";
            }
            if (a3 == null) {
                a3 = "";
            }
            if (ad_pos == null) {
                ad_pos = "";
            }
            if (ad_poid == null) {
                ad_poid = "";
            }
            if (action == null) {
                action = "";
            }
            if (a1 == null) {
                a1 = "";
            }
            if (region == null) {
                region = "";
            }
            if (p1 == null) {
                p1 = "";
            }
            if (p2 == null) {
                p2 = "";
            }
            if (p3 == null) {
                p3 = "";
            }

            // The object is created before any put, so a failing put still returns it.
            statInfo = new JSONObject();
            statInfo.put("action", action);
            statInfo.put("a1", a1);
            statInfo.put("a2", a2);
            statInfo.put("a3", a3);
            statInfo.put("ad", ad_pos);
            statInfo.put("ad_position", ad_poid);
            statInfo.put("region", region);
            statInfo.put("p1", p1);
            statInfo.put("p2", p2);
            statInfo.put("p3", p3);
            statInfo.put("position", posId);
            // The action pair and the region pair are checked separately, so either pair alone
            // enables the object.
            boolean isAdPos = !TextUtils.isEmpty(action) && !TextUtils.isEmpty(a1);
            boolean regionPos = !TextUtils.isEmpty(region) && !TextUtils.isEmpty(p1);
            statInfo.put("enable", isAdPos || regionPos);
        } catch (JSONException e) {
            Logger.error(e);
        }

        return statInfo;
    }

    /**
     * The values are appended as given, with no encoding, and the first parameter starts with '&',
     * so url should already contain a query. For example, ("x?id=1", "g", "3", 7, 9) gives
     * "x?id=1&a1=g_3&ada1=g&adpId=7&admId=9".
     */
    public static String buildStatUrl(String url, String a1, String a2, int adpId, int admId) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("&a1=").append(a1).append("_").append(a2);
        builder.append("&ada1=").append(a1);
        builder.append("&adpId=").append(adpId);
        builder.append("&admId=").append(admId);


        return builder.toString();
    }

    /**
     * Returns null when called with no arguments and skips null elements. For example, (a, null,
     * b) gives [a,b], and (null) gives an empty array.
     */
    public static Object toJsonArray(Object... params) {
        JSONArray jsonArray = null;
        if (params.length > 0) {
            jsonArray = new JSONArray();
            Object[] values = params;
            int count = params.length;

            for (int i = 0; i < count; ++i) {
                Object param = values[i];
                if (param != null) {
                    jsonArray.put(param);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Records the share stat synchronously as a four-part key, and skips it if the parameter or
     * its stat info is null.
     */
    public static void reportShareStat(ShareParameter parameter) {
        if (parameter != null) {
            StatInfo statInfo = parameter.getStatInfo();
            if (statInfo != null) {
                StatManager.getInstance().recordEventFull(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
            }
        }

    }

    /**
     * a3 is always left empty; adm and adp become the ad fields.
     */
    public static void reportStat(Stat stat) {
        if (stat != null) {
            reportJsonEventFull(null, stat.action, stat.a1, stat.a2, null, stat.adm, stat.adp);
        }
    }

    /**
     * Same as reportStat, with the caller's action replacing stat.action.
     */
    public static void reportStatWithAction(Stat stat, String action) {
        if (stat != null) {
            reportJsonEventFull(null, action, stat.a1, stat.a2, null, stat.adm, stat.adp);
        }
    }
}
