/*
 * Collects process-wide performance numbers in six maps and sends them as one "ctPerf" event when
 * report() is called. It clears the maps each time, so a report covers only what was gathered
 * since the last one. The recording methods and report are all synchronized on the instance, so
 * the maps are touched only under that lock. Construction starts MemorySampler, which feeds the
 * same maps for up to 60 runs.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PerformanceStat {
    private static PerformanceStat instance;

    /**
     * Formats averages to at most two decimals, e.g. 10/3 becomes "3.33" and 2.0 becomes "2".
     */
    private static final DecimalFormat format = new DecimalFormat("#.##");

    private Map<String, String> stringStats = new HashMap<>();

    private Map<String, Long> longStats = new HashMap<>();

    private Map<String, TimeStat> timeStats = new HashMap<>();

    private Map<String, CountStat> countStats = new HashMap<>();

    private Map<String, String> staticInfo = new HashMap<>();

    private Map<String, Long> staticLongStats = new HashMap<>();

    private String processName;
    private long startTime;

    int runCount = 0;
    int processId = 0;

    Runnable sampleTask = new MemorySampler(this);

    public static PerformanceStat getInstance() {
        if (instance == null) {
            synchronized (PerformanceStat.class) {
                if (instance == null) {
                    instance = new PerformanceStat();
                }
            }
        }
        return instance;
    }

    private PerformanceStat() {
        // processName becomes the key under which report() sends startTime, marking which process
        // the report comes from.
        if (ProcessChecker.getInstance().isMainProcess()) {
            processName = "StartupMain";
        } else if (ProcessChecker.getInstance().isCoreProcess()) {
            processName = "StartupCore";
        } else {
            processName = "StartupOther";
        }
        startTime = System.currentTimeMillis();
        ThreadPools.execute(sampleTask);
        // MaxMem is stored in KiB and, like every longStats entry, is cleared by the first report.
        addValue("MaxMem", Runtime.getRuntime().maxMemory() >> 10, false);
    }

    public final synchronized void report() {
        try {
            Map<String, String> statData = new HashMap<>();
            // Later puts replace earlier ones, so on a key clash the last map wins, in the order
            // staticInfo, staticLongStats, stringStats, longStats, timeStats, countStats.
            statData.putAll(staticInfo);
            for (Map.Entry<String, Long> entry : staticLongStats.entrySet()) {
                statData.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            statData.putAll(stringStats);
            for (Map.Entry<String, Long> entry : longStats.entrySet()) {
                statData.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            for (Map.Entry<String, TimeStat> entry : timeStats.entrySet()) {
                TimeStat timeStat = entry.getValue();
                // Each time key maps to its average, e.g. a total of 30 over 3 samples gives "10";
                // -1 marks a stat with no samples.
                statData.put(entry.getKey(), format.format(timeStat.count > 0 ? (double) timeStat.total / timeStat.count : -1));
            }
            for (Map.Entry<String, CountStat> entry : countStats.entrySet()) {
                CountStat countStat = entry.getValue();
                // Each count key expands into four fields: "UsedMem" with samples 100 and 300
                // gives UsedMemCount 2, UsedMemMax 300, UsedMemMin 100 and UsedMemAvg "200".
                statData.put(entry.getKey() + "Count", String.valueOf(countStat.count));
                statData.put(entry.getKey() + "Max", String.valueOf(countStat.max));
                statData.put(entry.getKey() + "Min", String.valueOf(countStat.min));
                statData.put(entry.getKey() + "Avg", format.format(countStat.count > 0 ? (double) countStat.total / countStat.count : -1));
            }
            // Maps are cleared before sending, so if building or reporting the event fails, the
            // gathered data is still dropped.
            staticInfo.clear();
            staticLongStats.clear();
            stringStats.clear();
            longStats.clear();
            timeStats.clear();
            countStats.clear();

            if (statData.size() > 0) {
                StatEvent event = StatEvent.create("ActPerfStat");
                for (Map.Entry<String, String> entry : statData.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
                Logger.debug("PerformanceStat statData=" + statData.toString());
                // If setHeaders returns true, statData's entries are written into the event again,
                // so their values after that call win.
                if (ImageLoaderSingleton.getInstance().setHeaders(statData)) {
                    for (Map.Entry<String, String> entry : statData.entrySet()) {
                        event.put(entry.getKey(), entry.getValue());
                    }
                }
                Logger.debug("AlraLixStat statData=" + statData.toString());
                // Added last, so this overrides any stat with the same key.
                event.put(processName, String.valueOf(startTime));
                WaStatReporter.report("ctPerf", event);
            }
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 统计某一件事的字符串值,如果已有，则覆盖
     *
     * @param key   事件名称
     * @param value 统计值
     */
    public final synchronized void putString(String key, String value) {
        if (value != null) {
            // Null values are ignored. New keys are taken while the map holds at most 100 entries,
            // so it can reach 101; after that, even existing keys are no longer updated.
            if (stringStats.size() <= 100) {
                stringStats.put(key, value);
            }
        }
    }


    /**
     * 统计某一件事的值,如果已有，则覆盖
     *
     * @param key   事件名称
     * @param value 统计值
     */
    public final synchronized void putValue(String key, long value) {
        addValue(key, value, false);
    }

    /**
     * 统计某一件事的值
     *
     * @param key        事件名称
     * @param value      统计值
     * @param accumulate true则累加到已有值上，否则覆盖
     */
    public final synchronized void addValue(String key, long value, boolean accumulate) {
        // With accumulate, the value is added to the stored one, e.g. 5 then 7 gives 12; otherwise
        // it replaces it. Null keys are ignored, and the same 101-entry limit applies.
        if (key != null && longStats.size() <= 100) {
            if (accumulate) {
                Long current = longStats.get(key);
                if (current != null) {
                    longStats.put(key, current + value);
                } else {
                    longStats.put(key, value);
                }
            } else {
                longStats.put(key, value);
            }
        }
    }

    /**
     * 统计某一件事的值，上报时取平均值
     *
     * @param key       事件名称
     * @param spendTime 本次的值
     */
    public final synchronized void recordTime(String key, long spendTime) {
        // Keeps a running total and count per key; samples 4, 6 and 8 give a total of 18 over 3,
        // reported as "6".
        if (timeStats.size() <= 100) {
            TimeStat stat = timeStats.get(key);
            if (stat != null) {
                stat.count++;
                stat.total += spendTime;
            } else {
                timeStats.put(key, new TimeStat(spendTime));
            }
        }
    }

    /**
     * 统计某一件事的次数、最大值、最小值和平均值
     *
     * @param key   事件名称
     * @param value 本次的值
     */
    public final synchronized void recordCount(String key, long value) {
        // The first sample seeds total, max and min; later ones widen min and max and add to the
        // total.
        if (countStats.size() <= 100) {
            CountStat stat = countStats.get(key);
            if (stat != null) {
                stat.count++;
                stat.max = Math.max(stat.max, value);
                stat.min = Math.min(stat.min, value);
                stat.total += value;
            } else {
                countStats.put(key, new CountStat(value, value, value));
            }
        }
    }

    final class TimeStat {

        /**
         * A new entry already holds one sample.
         */
        TimeStat(long spendTime) {
            this.total = spendTime;
            this.count = 1;
        }

        /**
         * 累积值
         */
        public long total = 0;
        /**
         * 累积次数
         */
        public int count = 0;
    }

    final class CountStat {

        CountStat(long total, long max, long min) {
            this.total = total;
            this.max = max;
            this.min = min;
            this.count = 1;
        }

        /**
         * 累积数量
         */
        public long total = 0;

        /**
         * 最大值
         */
        public long max = 0;

        /**
         * 最小值
         */
        public long min = 0;

        /**
         * 累积次数
         */
        public int count = 0;
    }
}
