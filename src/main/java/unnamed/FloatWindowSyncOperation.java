/*
 * Merges the server's float-window list into the locally stored FloatWindowConfig rows.
 * parseResult parses each entry of data.list into a FloatWindowInfo and matches it against the
 * stored configs by both gameId and package name. A match gives a merged config that keeps local
 * state; no match gives a fresh config built from server fields only. New rows are bulk-inserted,
 * matched ones are batch-updated, and the configs that have a menu are returned under
 * "config_result".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FloatWindowSyncOperation extends CheckGameInfoOperation {
    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            // The cast assumes data is a JSONObject on success; a missing or empty list leaves the
            // Bundle empty.
            JSONArray list = ((JSONObject)apiResponse.data).optJSONArray("list");
            if (list != null && list.length() > 0) {
                // All stored configs are read once up front and scanned again for each server
                // entry.
                FloatWindowConfigDao configDao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
                List<FloatWindowConfig> storedConfigs = configDao.queryAll();
                ArrayList<FloatWindowInfo> infos = new ArrayList<FloatWindowInfo>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item != null) {
                        // Entries that are not objects, or that parse to null, are dropped before
                        // matching.
                        FloatWindowInfo info = FloatWindowInfo.parse(item);
                        if (info != null) {
                            infos.add(info);
                        }
                    }
                }
                if (infos.size() > 0) {
                    ArrayList<FloatWindowConfig> newConfigs = new ArrayList<FloatWindowConfig>();
                    ArrayList<FloatWindowConfig> updatedConfigs = new ArrayList<FloatWindowConfig>();
                    for (FloatWindowInfo floatWindowInfo : infos) {
                        FloatWindowConfig mergedConfig = null;
                        for (FloatWindowConfig floatWindowConfig : storedConfigs) {
                            // A match needs both the numeric gameId and the package name to agree;
                            // the first matching stored row wins and later rows with the same pair
                            // are ignored.
                            if (floatWindowInfo.gameId == floatWindowConfig.gameId && floatWindowInfo.pkgName.equals(floatWindowConfig.pkgName)) {
                                mergedConfig = mergeConfig(floatWindowInfo, floatWindowConfig);
                                break;
                            }
                        }
                        // Matched entries become updates and unmatched ones become inserts, so no
                        // entry lands in both lists.
                        if (mergedConfig != null) {
                            mergedConfig.haveMenu = floatWindowInfo.configList.size() > 0;
                            updatedConfigs.add(mergedConfig);
                        } else {
                            // A new config starts from server data only: position, dismiss time,
                            // effective time, switchs and ext2 to ext4 stay at the defaults of a
                            // new FloatWindowConfig.
                            FloatWindowConfig newConfig = new FloatWindowConfig();
                            newConfig.key = FloatWindowService.buildKey(String.valueOf(floatWindowInfo.gameId), floatWindowInfo.pkgName);
                            newConfig.gameId = floatWindowInfo.gameId;
                            newConfig.pkgName = floatWindowInfo.pkgName;
                            newConfig.isBlack = floatWindowInfo.isBlack;
                            try {
                                // expiredTime must follow the year-month-day hour:minute:second
                                // pattern in the device's default time zone; on a ParseException
                                // the error is logged and dataExpireTime keeps its default.
                                newConfig.dataExpireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(floatWindowInfo.expiredTime).getTime();
                            } catch (ParseException e) {
                                Logger.error(e);
                            }
                            newConfig.gameConfigData = floatWindowInfo.gameConfigData;
                            // ext1 becomes "0" when isBlack is 1 and "1" for any other isBlack
                            // value.
                            if (floatWindowInfo.isBlack == 1) {
                                newConfig.ext1 = "0";
                            } else {
                                newConfig.ext1 = "1";
                            }
                            newConfig.haveMenu = floatWindowInfo.configList.size() > 0;
                            newConfigs.add(newConfig);
                        }
                    }
                    // The database is touched only for a list that is non-empty.
                    if (newConfigs.size() > 0) {
                        configDao.bulkInsert(newConfigs);
                    }
                    if (updatedConfigs.size() > 0) {
                        configDao.updateBatch(updatedConfigs);
                    }
                    // The result lists new configs first and then updated ones, each in server
                    // order, keeping only those with a menu; it is stored even when empty, as long
                    // as at least one server entry parsed.
                    List menuConfigs = new ArrayList();
                    for (FloatWindowConfig config : newConfigs) {
                        if (config.haveMenu) {
                            menuConfigs.add(config);
                        }
                    }
                    for (FloatWindowConfig config : updatedConfigs) {
                        if (config.haveMenu) {
                            menuConfigs.add(config);
                        }
                    }
                    bundle.putParcelableArrayList("config_result", (ArrayList)menuConfigs);
                }
            }
        }
        return bundle;
    }

    /**
     * Builds a new object rather than changing the stored one. Identity, the isBlack flag, expiry
     * and config data come from the server, while effective time, last position, last dismiss
     * time, ext2 to ext4 and switchs are carried over from the stored row.
     */
    private static FloatWindowConfig mergeConfig(FloatWindowInfo floatWindowInfo, FloatWindowConfig floatWindowConfig) {
        boolean haveMenu = true;
        FloatWindowConfig mergedConfig = new FloatWindowConfig();
        mergedConfig.key = FloatWindowService.buildKey(String.valueOf(floatWindowInfo.gameId), floatWindowInfo.pkgName);
        mergedConfig.gameId = floatWindowInfo.gameId;
        mergedConfig.pkgName = floatWindowInfo.pkgName;
        mergedConfig.isBlack = floatWindowInfo.isBlack;
        try {
            mergedConfig.dataExpireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(floatWindowInfo.expiredTime).getTime();
        } catch (ParseException e) {
            Logger.error(e);
        }
        mergedConfig.gameConfigData = floatWindowInfo.gameConfigData;
        mergedConfig.dataEffectiveTime = floatWindowConfig.dataEffectiveTime;
        mergedConfig.lastPosition = floatWindowConfig.lastPosition;
        mergedConfig.lastDismissTime = floatWindowConfig.lastDismissTime;
        // keep the user's own choice when bit 1 of switchs is set
        if ((floatWindowConfig.switchs & 1) == 0) {
            if (floatWindowInfo.isBlack == 1) {
                mergedConfig.ext1 = FloatWindowConfigCache.STATUS_DISABLED;
            } else {
                mergedConfig.ext1 = FloatWindowConfigCache.STATUS_ENABLED;
            }
        } else {
            mergedConfig.ext1 = floatWindowConfig.ext1;
        }
        mergedConfig.ext2 = floatWindowConfig.ext2;
        mergedConfig.ext3 = floatWindowConfig.ext3;
        mergedConfig.ext4 = floatWindowConfig.ext4;
        mergedConfig.switchs = floatWindowConfig.switchs;
        // haveMenu stays true only when the server sent at least one configList entry.
        if (floatWindowInfo.configList.size() <= 0) {
            haveMenu = false;
        }
        mergedConfig.haveMenu = haveMenu;
        return mergedConfig;
    }
}
