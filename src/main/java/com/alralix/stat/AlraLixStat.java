/*
 * Collects named records in one process-wide instance and reports each key's integer average when
 * read. addStatAvg adds to a per-key sum and count and notes the key's priority. getStatData
 * copies out the averages that match the requested priority and removes them, so the next read
 * starts from zero. Both methods are synchronized on the single instance.
 */
package com.alralix.stat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Averages the loader records (e.g. "NGILDur", the memory cache fetch time) until they are read out.
 */
public class AlraLixStat {

    public enum StatPriority {
        STAT_PRIORITY_HIGH, STAT_PRIORITY_ALL
    }

    private static final AlraLixStat sInstance = new AlraLixStat();

    /**
     * Each value is {sum, count}, and count is at least 1 for any stored key, so the average never
     * divides by zero.
     */
    private final HashMap<String, long[]> avgStats = new HashMap<String, long[]>();
    private final HashMap<String, Boolean> highPriority = new HashMap<String, Boolean>();

    public static AlraLixStat getInstance() {
        return sInstance;
    }

    public synchronized void addStatAvg(String key, long value, boolean isHighPriority) {
        long[] sumAndCount = avgStats.get(key);
        if (sumAndCount == null) {
            sumAndCount = new long[2];
            avgStats.put(key, sumAndCount);
        }
        sumAndCount[0] += value;
        sumAndCount[1]++;
        // The priority is overwritten on each call, so the flag of the latest call decides whether
        // a high-priority read picks the key up.
        highPriority.put(key, isHighPriority);
    }

    /**
     * Puts the average of each record of the given priority into srcStats and starts those records anew.
     *
     * @return true if any record was put
     */
    public synchronized boolean getStatData(StatPriority priority, Map<String, String> srcStats) {
        boolean any = false;
        Iterator<Map.Entry<String, long[]>> it = avgStats.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, long[]> e = it.next();
            if (priority == StatPriority.STAT_PRIORITY_ALL || Boolean.TRUE.equals(highPriority.get(e.getKey()))) {
                // Integer division truncates: values 3 and 4 give sum 7, count 2, and average 3.
                srcStats.put(e.getKey(), String.valueOf(e.getValue()[0] / e.getValue()[1]));
                highPriority.remove(e.getKey());
                it.remove();
                any = true;
            }
        }
        return any;
    }
}
