/*
 * Picks at most one floating-window greeting per game package per 24 hours and hands it to the
 * listener. Candidates come from the window's menu entries whose statistic is listed in a
 * string-array resource; each such entry's weight and string array are looked up by resource name.
 * A two-stage weighted draw first chooses an array by weight, then one string from it uniformly.
 * The shown time is stored in multi-process shared preferences so the 24-hour gate holds across
 * processes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jiuyou.gx.R;

/**
 * 悬浮窗hello语操作类
 */
public final class FloatHelloHelper {

    public static void showHello(FloatWindowService context, FloatWindowInfo floatWindowInfo, FloatHelloListener helloListener) {
        Logger.debug("HelloHelper, getHelloString...");

        String gamePackageName = FloatWindowService.getPkgName();
        String packageName = context.getPackageName();

        // A missing listener, window info or game package name aborts before any preference is
        // read or written.
        if (null == helloListener || null == floatWindowInfo || TextUtils.isEmpty(gamePackageName)) {
            Logger.warn("HelloHelper, params are invalid!");
            return;
        }

        // Values written by other processes are reloaded
        // when the prefs are fetched.
        SharedPreferences pref = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);

        // The key is per game package, so each game has its own 24-hour gate.
        String hello_key = "shared_prefs_hello_time_" + gamePackageName;
        long lastTime = pref.getLong(hello_key, 0);
        long now = System.currentTimeMillis();
        Logger.debug("HelloHelper, " + gamePackageName + " time:" + lastTime + " now:" + now);

        // 86400000 ms is 24 hours; with no stored time, lastTime is 0, so now - 0 is far above the
        // limit and the first call always passes.
        if (now - lastTime < 86400000L) {
            Logger.debug("HelloHelper, duration return.");
            return;
        }

        List<FloatWindowMenu> floatWindowMenus = floatWindowInfo.configList;
        Logger.debug("HelloHelper, configList:" + floatWindowMenus);
        if (floatWindowMenus == null || floatWindowMenus.isEmpty()) {
            return;
        }
        Logger.debug("HelloHelper, configList size:" + floatWindowMenus.size());

        Resources r = context.getResources();
        String[] keys = r.getStringArray(R.array.floating_hello_keys);
        if (keys == null || keys.length == 0) {
            Logger.warn("HelloHelper, floating_hello_keys are empty!");
            return;
        }
        List<String> keyList = Arrays.asList(keys);
        List<WeightedRandom.WeightedItem<String[]>> weightedList = new ArrayList<>();
        for (FloatWindowMenu floatWindowMenu : floatWindowMenus) {
            Logger.debug("HelloHelper, FloatWindowMenu statistic:" + floatWindowMenu.statistic);
            String statistic = floatWindowMenu.statistic;
            // Statistics that are not listed in floating_hello_keys are skipped, so the array acts
            // as an allow-list.
            if (!keyList.contains(statistic)) {
                continue;
            }
            String weightName = "floating_hello_weight_" + statistic;
            // getIdentifier returns 0 when no resource has that name, leaving weight at 0 so the
            // entry is dropped below.
            int weightId = r.getIdentifier(weightName, "integer", packageName); // 指定R取哪个包里的
            int weight = 0;
            if (weightId > 0)
                weight = r.getInteger(weightId);

            String singleName = "floating_hello_strings_" + statistic;
            int stringArrayId = r.getIdentifier(singleName, "array", packageName); // 指定R取哪个包里的
            String[] strings = null;
            if (stringArrayId > 0)
                strings = r.getStringArray(stringArrayId);
            Logger.debug("HelloHelper, name:" + statistic + " weight:" + weight + " strings:" + strings);
            // An entry needs a positive weight and a non-empty string array to join the draw; a
            // zero weight would contribute nothing to the total anyway.
            if (weight > 0 && strings != null && strings.length > 0) {
                weightedList.add(new WeightedRandom.WeightedItem<>(weight, strings));
            }
        }

        // Returns null when the list is empty or the weights sum to 0 or less, which skips the
        // second stage.
        String[] hitArray = WeightedRandom.random(weightedList);
        Logger.debug("HelloHelper, hitArray:" + hitArray);

        String result = null;
        if (hitArray != null) {
            List<WeightedRandom.WeightedItem<String>> subWeightList = new ArrayList<>();
            for (String hit : hitArray) {
                // Every string gets weight 1, so the second draw is uniform: with three strings
                // each has a one-in-three chance.
                subWeightList.add(new WeightedRandom.WeightedItem<>(1, hit));
            }
            result = WeightedRandom.random(subWeightList);
        }

        Logger.debug("HelloHelper, result:" + result);
        // The timestamp is written only after a greeting is shown, so a call that finds nothing to
        // show leaves the gate open for the next call.
        if (!TextUtils.isEmpty(result)) {
            helloListener.showCustomPreview(result);
            pref.edit().putLong(hello_key, now).commit();
        }
    }
}
