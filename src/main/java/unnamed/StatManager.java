/*
 * Collects stat keys as in-memory counters, stores them as encrypted database records, then
 * uploads and deletes those records. Callers pass backtick-joined keys to recordStatKey, which
 * increments a per-key count in pendingCounts. StatSendThread calls flush, which drains the
 * counters into a high-priority and a low-priority JSON object and saves each as a record of
 * priority 2 or 3. StatSendThread later triggers sendStats, which merges the stored records into
 * one "key=count" array and posts it with the record ids. When that request finishes,
 * onRequestFinished queues StatDeleteTask for those ids; onRequestError only logs, so the records
 * stay.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatManager extends StatFlusher implements RequestManager.RequestListener {
    private static StatManager instance;
    /**
     * Maps a full stat key to how many times it was recorded since the last flush. Every
     * read-modify-write on it goes through lock, because the concurrent map alone would not make
     * the increment atomic.
     */
    private final ConcurrentHashMap<String, Integer> pendingCounts = new ConcurrentHashMap<String, Integer>(16, 0.9F, 1);
    private final Object lock = new Object();
    /**
     * formatTime recreates this if it is null.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The lazy singleton is bound to the application context and is created on first use under the
     * class lock.
     */
    public static synchronized StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager(BrivoViaClientApplication.getInstance());
        }

        return instance;
    }

    private StatManager(Context context) {
        super(context);
    }

    /**
     * Counts the key and immediately writes all pending counts to the database.
     */
    public final void recordAndFlush(String sk) {
        this.recordStatKey(sk);
        this.flush();
    }

    public final void recordEvent(String action, String a1) {
        this.recordEventFull(action, a1, (String) null, (String) null);
    }

    public final void recordEvent(String action, String a1, String a2) {
        this.recordEventFull(action, a1, a2, (String) null);
    }

    /**
     * Builds the key "action`a1`a2`a3", with each empty or null extra written as "". For example,
     * ("startup", "x", null, null) gives "startup`x``".
     */
    public final void recordEventFull(String action, String a1, String a2, String a3) {
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(a1)) {
            a1 = "";
        }
        if (TextUtils.isEmpty(a2)) {
            a2 = "";
        }
        if (TextUtils.isEmpty(a3)) {
            a3 = "";
        }

        builder.append(action).append('`').append(a1).append('`').append(a2).append('`').append(a3);

        this.recordStatKey(builder.toString());
    }

    /**
     * A null key is ignored. Two calls with the same key before a flush leave a count of 2.
     */
    public final void recordStatKey(String key) {
        if (key != null) {
            synchronized (this.lock) {
                // The get and the put must stay in one locked block; otherwise two threads could
                // read the same old count and lose one increment.
                Integer positiveStatCount = pendingCounts.get(key);

                try {
                    if (positiveStatCount == null) {
                        pendingCounts.put(key, 1);
                    } else {
                        pendingCounts.put(key, positiveStatCount + 1);
                    }
                } catch (OutOfMemoryError e) {
                    // If memory runs out, every pending count is dropped instead of the failure
                    // propagating to the caller.
                    pendingCounts.clear();
                }

            }
        }
    }

    @Override
    public final void flush() {
        // This size check is made without the lock. A key added right after it is simply picked up
        // by the next flush.
        if (pendingCounts.size() != 0) {
            try {
                Iterator<String> iterator;
                String key;

                JSONObject highPriorityStats = new JSONObject();
                JSONObject lowPriorityStats = new JSONObject();

                // Each key is removed while the lock is held, so a concurrent recordStatKey waits
                // and its increment lands after the removal as a fresh count.
                synchronized (this.lock) {
                    for (iterator = this.pendingCounts.keySet().iterator(); iterator.hasNext();
                            ) {
                        key = iterator.next();

                        int count = pendingCounts.remove(key);

                        // The priority is decided by the text before the first backtick, which is
                        // the action part of keys built by recordEventFull and StatReporter. For
                        // example, "btn_play`3``" goes to the high-priority group.
                        if (StatPriorityRules.isHighPriority(key.substring(0, key.indexOf('`')))) {
                            highPriorityStats.put(key, count);
                        } else {
                            lowPriorityStats.put(key, count);
                        }
                    }
                }

                if (highPriorityStats.length() > 0) {
                    Logger.info("%s flush hightPriorityData: %s", "Stat#", highPriorityStats.toString());
                    // High-priority counts are stored as priority 2. A sendStats(2) call uploads
                    // only these records.
                    saveStatData(2, AesCipher.encryptAes(highPriorityStats.toString().getBytes(), AesCipher.encryptionKey));
                }

                if (lowPriorityStats.length() > 0) {
                    Logger.info("%s flush lowPriorityData: %s", "Stat#", lowPriorityStats.toString());
                    // Low-priority counts are stored as priority 3. Only sendStats(1), which
                    // queries every record, uploads them.
                    saveStatData(3, AesCipher.encryptAes(lowPriorityStats.toString().getBytes(), AesCipher.encryptionKey));
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                // If memory runs out while draining, any counts not yet moved are discarded.
                this.pendingCounts.clear();
            } catch (Exception e) {
                Logger.error(e);
            }
        }

    }

    /**
     * Uploads stored records: priority 1 selects all records, and any other value selects only
     * records of that priority. Counts for the same key are summed across records into one
     * payload. The upload is skipped when nothing is stored or no record holds any key.
     */
    @Override
    protected final void sendStats(int priority) {
        int count;
        HashMap<String, Integer> tempMap;
        ByteArrayOutputStream baos;

        try {
            // Drop records older than seven days before sending.
            SingletonRegistry.getInstance(StatDao.class).deleteBefore(System.currentTimeMillis() - 604800000L);

            StatDao statRecords = SingletonRegistry.getInstance(StatDao.class);

            List<StatRecord> dbRecords;

            // This branch means sendStats(1) also sends the priority 3 records, which no other
            // query selects.
            if (priority == 1) {
                dbRecords = statRecords.query(null, null);
            } else {
                dbRecords = statRecords.query("priority=?", new String[]{String.valueOf(priority)});
            }

            if (dbRecords.size() > 0) {
                tempMap = new HashMap<String, Integer>();
                baos = new ByteArrayOutputStream();

                for (StatRecord record : dbRecords) {
                    byte[] dStatData = null;
                    // Records beginning with PayloadCodec's header are unpacked. Other records are
                    // AES-decrypted, which is how flush stores them.
                    if (PayloadCodec.isMagicHeader(record.data)) {
                        dStatData = PayloadCodec.unpack(record.data);
                    } else {
                        dStatData = AesCipher.decryptAes(record.data, AesCipher.encryptionKey);
                    }

                    // The bytes are turned back into text with the platform default charset, the
                    // same one getBytes used in flush.
                    baos.write(dStatData, 0, dStatData.length);

                    String statStr = baos.toString();
                    // The stream is reset for each record, so each record's JSON is parsed on its
                    // own.
                    baos.reset();
                    JSONObject statJson = new JSONObject(statStr);
                    Logger.info("%s send data: %s", "Stat#", statJson);

                    Iterator<String> statKey = statJson.keys();
                    while (statKey.hasNext()) {
                        String key = statKey.next().toString();
                        count = statJson.getInt(key);

                        // For example, one record with {"k":2} and another with {"k":3} leave
                        // tempMap holding k=5.
                        Integer oldCount = tempMap.get(key);
                        if (oldCount == null) {
                            tempMap.put(key, count);
                        } else {
                            tempMap.put(key, oldCount + count);
                        }
                    }
                }

                // The ids are built from all queried records, so a successful upload deletes every
                // one of them, including records that held no keys.
                if (tempMap.size() > 0) {
                    sendStatData(buildStatPayload(tempMap), buildStatIds(dbRecords));
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Turns each merged count into a "key=count" string inside a JSON array. For example,
     * {"startup`x``":3} becomes ["startup`x``=3"].
     */
    private static String buildStatPayload(HashMap<String, Integer> tempMap) {
        JSONArray jsonArray = new JSONArray();
        StringBuilder sb = ToastUtil.newStringBuilder();

        for (Map.Entry<String, Integer> entry : tempMap.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue());
            jsonArray.put(sb.toString());

            // The builder is emptied so it can be reused for the next entry.
            sb.delete(0, sb.length());
        }

        String statData = jsonArray.toString();
        Logger.info("%s tempMap: %s", "Stat#", statData);
        return statData;

    }

    /**
     * An empty payload is only logged. Otherwise the request carries both the data and the id
     * list, so that onRequestFinished can read the ids back from it.
     */
    public final void sendStatData(String statData, String statIds) {
        if (TextUtils.isEmpty(statData)) {
            Logger.debug("%s send no data", "Stat#");
        } else {
            GameRequestManager sender = GameRequestManager.getInstance();

            // onRequestFinished matches this request type to decide whether records should be
            // deleted.
            Request request = new Request(5401);
            request.setRequestPath("/api/client.log.stat");
            request.put("business_stat_data", statData);
            request.put("business_stat_ids", statIds);
            request.put("systemVersion", "3");
            request.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
            request.put("did", NgdidProvider.getNgdid());
            sender.send(request, this);

        }

    }

    /**
     * On success the ids sent with the request are deleted on a pool thread. No deletion happens
     * if the id string is empty.
     */
    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 5401:
                // The ids are read from the finished request itself, so each response deletes
                // exactly the batch it carried.
                String statId = request.getString("business_stat_ids");
                if (!TextUtils.isEmpty(statId)) {
                    ThreadPools.execute(new StatDeleteTask(this, statId));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Failures are only logged. The records stay in the database and are sent again by a later
     * sendStats.
     */
    @Override
    public final void onRequestError(Request request, Bundle resultData, int statusCode, int errorCode, String msg) {
        Logger.warn("%s onRequestError statusCode: %d errorType: %d", "Stat#", statusCode, errorCode);
    }

    /**
     * Each flush adds a new row holding the encrypted JSON, with 0 as its id.
     */
    private static void saveStatData(int priority, byte[] statData) {
        SingletonRegistry.getInstance(StatDao.class).insert(new StatRecord(0, statData, priority, System.currentTimeMillis()));
    }

    /**
     * Joins record ids as "(id1,id2,...)", for example ids 4 and 7 give "(4,7)". The caller passes
     * this only for a non-empty list, so the last character removed here is always the trailing
     * comma.
     */
    private static String buildStatIds(List<StatRecord> dbRecords) {
        StringBuilder sb = new StringBuilder();
        sb.append('(');

        for (StatRecord record : dbRecords) {
            sb.append(record.id);
            sb.append(',');
        }

        // The trailing comma is replaced by the closing parenthesis.
        sb.deleteCharAt(sb.length() - 1).append(')');
        return sb.toString();
    }

    /**
     * Formats a millisecond time as yyyyMMddHHmmss in the default time zone. The result is "" if
     * formatting throws.
     */
    public final String formatTime(long time) {
        String timeString = "";
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }

        try {
            timeString = this.dateFormat.format(new Date(time));
        } catch (Exception e) {
            Logger.error(e);
        }

        return timeString;
    }
}
