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

/**
 * Syncs server float-window settings into the local table, inserting new configs and updating
 * existing ones.
 */
public final class FloatWindowSyncOperation extends CheckGameInfoOperation {
    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            // Assumes data is a JSONObject when the response succeeds; any other type fails at the
            // cast.
            JSONArray optJSONArray = ((JSONObject)apiResponse.data).optJSONArray("list");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                FloatWindowConfigDao singleton = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
                // All stored configs are loaded once and matched in memory, so matching costs list
                // size times stored count.
                List<FloatWindowConfig> queryAll = singleton.queryAll();
                ArrayList<FloatWindowInfo> arrayList = new ArrayList<FloatWindowInfo>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        FloatWindowInfo parse = FloatWindowInfo.parse(optJSONObject);
                        if (parse != null) {
                            arrayList.add(parse);
                        }
                    }
                }
                if (arrayList.size() > 0) {
                    ArrayList<FloatWindowConfig> arrayList2 = new ArrayList<FloatWindowConfig>();
                    ArrayList<FloatWindowConfig> arrayList3 = new ArrayList<FloatWindowConfig>();
                    for (FloatWindowInfo floatWindowInfo : arrayList) {
                        FloatWindowConfig obj = null;
                        for (FloatWindowConfig floatWindowConfig : queryAll) {
                            // A stored config matches only when both gameId and pkgName equal the
                            // server entry.
                            if (floatWindowInfo.gameId == floatWindowConfig.gameId && floatWindowInfo.pkgName.equals(floatWindowConfig.pkgName)) {
                                obj = mergeConfig(floatWindowInfo, floatWindowConfig);
                                break;
                            }
                        }
                        if (obj != null) {
                            obj.haveMenu = floatWindowInfo.configList.size() > 0;
                            arrayList3.add(obj);
                        } else {
                            FloatWindowConfig floatWindowConfig2 = new FloatWindowConfig();
                            floatWindowConfig2.key = FloatWindowService.buildKey(String.valueOf(floatWindowInfo.gameId), floatWindowInfo.pkgName);
                            floatWindowConfig2.gameId = floatWindowInfo.gameId;
                            floatWindowConfig2.pkgName = floatWindowInfo.pkgName;
                            floatWindowConfig2.isBlack = floatWindowInfo.isBlack;
                            try {
                                // An unparseable expiry time is logged and leaves dataExpireTime
                                // at its default.
                                floatWindowConfig2.dataExpireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(floatWindowInfo.expiredTime).getTime();
                            } catch (ParseException e) {
                                Logger.error(e);
                            }
                            floatWindowConfig2.gameConfigData = floatWindowInfo.gameConfigData;
                            // New configs take their enabled flag from isBlack: 1 stores "0",
                            // anything else "1".
                            if (floatWindowInfo.isBlack == 1) {
                                floatWindowConfig2.ext1 = "0";
                            } else {
                                floatWindowConfig2.ext1 = "1";
                            }
                            floatWindowConfig2.haveMenu = floatWindowInfo.configList.size() > 0;
                            arrayList2.add(floatWindowConfig2);
                        }
                    }
                    if (arrayList2.size() > 0) {
                        singleton.bulkInsert(arrayList2);
                    }
                    if (arrayList3.size() > 0) {
                        singleton.updateBatch(arrayList3);
                    }
                    // Only configs with menu entries are returned to the caller, new ones first,
                    // then updated ones.
                    List arrayList4 = new ArrayList();
                    for (FloatWindowConfig floatWindowConfig3 : arrayList2) {
                        if (floatWindowConfig3.haveMenu) {
                            arrayList4.add(floatWindowConfig3);
                        }
                    }
                    for (FloatWindowConfig floatWindowConfig3 : arrayList3) {
                        if (floatWindowConfig3.haveMenu) {
                            arrayList4.add(floatWindowConfig3);
                        }
                    }
                    bundle.putParcelableArrayList("config_result", (ArrayList)arrayList4);
                }
            }
        }
        return bundle;
    }

    /**
     * Server fields replace the stored ones, while user-side state such as position, dismiss time,
     * extra fields and switches is carried over.
     */
    private static FloatWindowConfig mergeConfig(FloatWindowInfo floatWindowInfo, FloatWindowConfig floatWindowConfig) {
        boolean z = true;
        FloatWindowConfig floatWindowConfig2 = new FloatWindowConfig();
        floatWindowConfig2.key = FloatWindowService.buildKey(String.valueOf(floatWindowInfo.gameId), floatWindowInfo.pkgName);
        floatWindowConfig2.gameId = floatWindowInfo.gameId;
        floatWindowConfig2.pkgName = floatWindowInfo.pkgName;
        floatWindowConfig2.isBlack = floatWindowInfo.isBlack;
        try {
            floatWindowConfig2.dataExpireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(floatWindowInfo.expiredTime).getTime();
        } catch (ParseException e) {
            Logger.error(e);
        }
        floatWindowConfig2.gameConfigData = floatWindowInfo.gameConfigData;
        floatWindowConfig2.dataEffectiveTime = floatWindowConfig.dataEffectiveTime;
        floatWindowConfig2.lastPosition = floatWindowConfig.lastPosition;
        floatWindowConfig2.lastDismissTime = floatWindowConfig.lastDismissTime;
        // keep the user's own choice when bit 1 of switchs is set
        if ((floatWindowConfig.switchs & 1) == 0) {
            if (floatWindowInfo.isBlack == 1) {
                floatWindowConfig2.ext1 = FloatWindowConfigCache.STATUS_DISABLED;
            } else {
                floatWindowConfig2.ext1 = FloatWindowConfigCache.STATUS_ENABLED;
            }
        } else {
            floatWindowConfig2.ext1 = floatWindowConfig.ext1;
        }
        floatWindowConfig2.ext2 = floatWindowConfig.ext2;
        floatWindowConfig2.ext3 = floatWindowConfig.ext3;
        floatWindowConfig2.ext4 = floatWindowConfig.ext4;
        floatWindowConfig2.switchs = floatWindowConfig.switchs;
        if (floatWindowInfo.configList.size() <= 0) {
            z = false;
        }
        floatWindowConfig2.haveMenu = z;
        return floatWindowConfig2;
    }
}
