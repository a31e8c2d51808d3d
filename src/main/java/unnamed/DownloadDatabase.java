/*
 * Keeps download records for games and their data packs in SQLite behind two in-memory maps. Every
 * public method is synchronized on this object and reaches load first, directly or through another
 * method, so both tables are read once before any use. Reads are then answered from the maps,
 * while writes hit the table and, when that does not fail, the map. Lookups by game id, version or
 * state scan the map values, and the JSON helpers turn stored state and byte totals into objects
 * for callers.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Download records: games in download_list_new2 (one row per game id and package name) and their
 * data packs in download_list_packet_new (keyed by id). The rows are read once into memory, keyed
 * by AppUtils.joinIdAndName(gameId, pkgName); getters hand out the cached record objects, and every
 * change goes to the table and the cache together. Byte counts and lengths below 0 leave the
 * stored values as they are.
 */
public class DownloadDatabase extends DbAccessor {
    private static final String TABLE = "download_list_new2";
    private static final String PACKET_TABLE = "download_list_packet_new";

    /**
     * Null until load runs; both maps are then filled together and never replaced.
     */
    private HashMap<String, DownloadRecord> records;
    private HashMap<String, DownloadRecord> packetRecords;

    private DownloadDatabase() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Both maps are created before reading, so a table that fails to read leaves an empty or
     * partial map and is not read again while this object lives.
     */
    private void load() {
        if (records != null) {
            return;
        }
        records = new HashMap<>();
        packetRecords = new HashMap<>();
        readTable(TABLE, records, false);
        readTable(PACKET_TABLE, packetRecords, true);
    }

    /**
     * Rows sharing a key overwrite one another, the last row read winning; a failure stops reading
     * that table, keeps the rows read so far and is logged.
     */
    private void readTable(String table, HashMap<String, DownloadRecord> out, boolean packet) {
        Cursor cursor = null;
        try {
            // Reads every column of every row, with no selection or ordering.
            cursor = getReadableDb().query(table, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                DownloadRecord record = readRecord(cursor, packet);
                out.put(AppUtils.joinIdAndName(record.gameId, record.pkgName), record);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the shared columns, then those of its own table: packet rows add versionUpdateDesc
     * and the PACKET type, game rows add ch_id, is_default_ch, old_game_id and the APP type.
     */
    private static DownloadRecord readRecord(Cursor c, boolean packet) {
        DownloadRecord r = new DownloadRecord();
        r.gameId = c.getInt(c.getColumnIndex("game_id"));
        r.id = c.getInt(c.getColumnIndex("id"));
        r.pkgName = c.getString(c.getColumnIndex("pkg_name"));
        r.appName = c.getString(c.getColumnIndex("app_name"));
        r.versionName = c.getString(c.getColumnIndex("version_name"));
        r.versionCode = c.getInt(c.getColumnIndex("version_code"));
        r.appUrl = c.getString(c.getColumnIndex("app_url"));
        r.appDestPath = c.getString(c.getColumnIndex("app_dest_path"));
        r.appIconUrl = c.getString(c.getColumnIndex("app_icon_url"));
        r.appIconDestPath = c.getString(c.getColumnIndex("app_icon_dest_path"));
        r.signature = c.getString(c.getColumnIndex("signature"));
        r.downloadedBytes = c.getLong(c.getColumnIndex("downloaded_bytes"));
        r.fileLength = c.getLong(c.getColumnIndex("file_length"));
        r.downloadState = c.getInt(c.getColumnIndex("state"));
        r.errorState = c.getInt(c.getColumnIndex("error_state"));
        r.timestamp = c.getLong(c.getColumnIndex("timestamp"));
        r.gameType = c.getInt(c.getColumnIndex("game_type"));
        r.category = c.getString(c.getColumnIndex("category"));
        r.headMd5 = c.getString(c.getColumnIndex("headMd5"));
        r.tailCrc = c.getString(c.getColumnIndex("tailCrc"));
        r.hashSize = c.getInt(c.getColumnIndex("hashSize"));
        if (packet) {
            r.type = DownloadRecord.PACKET_TYPE;
            r.versionUpdateDesc = c.getString(c.getColumnIndex("versionUpdateDesc"));
        } else {
            r.type = DownloadRecord.APP_TYPE;
            r.chId = c.getString(c.getColumnIndex("ch_id"));
            r.isDefaultCh = c.getInt(c.getColumnIndex("is_default_ch"));
            r.oldGameId = c.getInt(c.getColumnIndex("old_game_id"));
        }
        return r;
    }

    /**
     * The inverse of readRecord, column for column; a column added to one must be added to the
     * other, or it is lost on save or on the next load.
     */
    private static ContentValues toValues(DownloadRecord r, boolean packet) {
        ContentValues v = new ContentValues();
        v.put("game_id", r.gameId);
        v.put("id", r.id);
        v.put("pkg_name", r.pkgName);
        v.put("app_name", r.appName);
        v.put("version_name", r.versionName);
        v.put("version_code", r.versionCode);
        v.put("app_url", r.appUrl);
        v.put("app_dest_path", r.appDestPath);
        v.put("app_icon_url", r.appIconUrl);
        v.put("app_icon_dest_path", r.appIconDestPath);
        v.put("signature", r.signature);
        v.put("downloaded_bytes", r.downloadedBytes);
        v.put("file_length", r.fileLength);
        v.put("state", r.downloadState);
        v.put("error_state", r.errorState);
        v.put("timestamp", r.timestamp);
        v.put("game_type", r.gameType);
        v.put("category", r.category);
        v.put("headMd5", r.headMd5);
        v.put("tailCrc", r.tailCrc);
        v.put("hashSize", r.hashSize);
        if (packet) {
            v.put("versionUpdateDesc", r.versionUpdateDesc);
        } else {
            v.put("ch_id", r.chId);
            v.put("is_default_ch", r.isDefaultCh);
            v.put("old_game_id", r.oldGameId);
        }
        return v;
    }

    /**
     * A new map is returned, so callers may iterate it while others save or delete, but its values
     * are the cached records themselves.
     */
    public synchronized HashMap<String, DownloadRecord> getAllRecords() {
        load();
        return new HashMap<>(records);
    }

    public synchronized HashMap<String, DownloadRecord> getAllPacketRecords() {
        load();
        return new HashMap<>(packetRecords);
    }

    /**
     * Null when no game record has this key; the data pack map is not consulted.
     */
    public synchronized DownloadRecord getRecord(int gameId, String pkgName) {
        load();
        return records.get(AppUtils.joinIdAndName(gameId, pkgName));
    }

    public synchronized DownloadRecord getPacketRecord(int gameId, String pkgName) {
        load();
        return packetRecords.get(AppUtils.joinIdAndName(gameId, pkgName));
    }

    /**
     * The game's record whatever its package name, or null.
     */
    public synchronized DownloadRecord getRecordsByGameId(int gameId) {
        load();
        for (DownloadRecord r : records.values()) {
            if (r.gameId == gameId) {
                return r;
            }
        }
        return null;
    }

    /**
     * Records of the given games keyed by game id; games without one are left out.
     */
    public synchronized HashMap<Integer, DownloadRecord> getRecordsByIds(int[] gameIds) {
        load();
        HashMap<Integer, DownloadRecord> result = new HashMap<>();
        for (int gameId : gameIds) {
            DownloadRecord r = getRecordsByGameId(gameId);
            if (r != null) {
                result.put(gameId, r);
            }
        }
        return result;
    }

    public synchronized boolean hasRecordForGame(int gameId) {
        return getRecordsByGameId(gameId) != null;
    }

    /**
     * Null or empty states give false; otherwise true as soon as any game record is in any listed
     * state. Data pack records are not checked.
     */
    public synchronized boolean hasRecordsInStates(int[] states) {
        load();
        if (states == null) {
            return false;
        }
        for (DownloadRecord r : records.values()) {
            for (int state : states) {
                if (r.downloadState == state) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The package whose downloaded apk has this version and length, or null.
     */
    public synchronized DownloadRecord findRecordByVersion(String pkgName, int versionCode, long fileLength) {
        load();
        for (DownloadRecord r : records.values()) {
            if (r.pkgName != null && r.pkgName.equals(pkgName) && r.versionCode == versionCode && r.fileLength == fileLength) {
                return r;
            }
        }
        return null;
    }

    // Not finished: neither downloaded (3) nor being installed (5) or extracted (6).
    private static boolean isUnfinished(DownloadRecord r) {
        return r.downloadState != DownloadRecord.STATE_COMPLETE && r.downloadState != DownloadRecord.STATE_INSTALLING
                && r.downloadState != DownloadRecord.STATE_EXTRACTING;
    }

    /**
     * Only game records are listed, in map order; the list is new but holds the cached records.
     */
    public synchronized List<DownloadRecord> getUnfinishedRecords() {
        load();
        List<DownloadRecord> list = new ArrayList<>();
        for (DownloadRecord r : records.values()) {
            if (isUnfinished(r)) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Builds the whole list just to count it.
     */
    public synchronized int countUnfinishedRecords() {
        return getUnfinishedRecords().size();
    }

    /**
     * State of the game's record: downloadState, versionCode and errorState; null without a record.
     */
    public synchronized JSONObject getRecordState(int gameId, String pkgName) {
        DownloadRecord r = getRecord(gameId, pkgName);
        if (r == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("downloadState", r.downloadState);
            json.put("versionCode", r.versionCode);
            json.put("errorState", r.errorState);
        } catch (Exception e) {
            Logger.error(e);
        }
        return json;
    }

    /**
     * The data pack's download state, -1 without a pack record.
     */
    public synchronized int getPacketState(int gameId, String pkgName) {
        DownloadRecord r = getPacketRecord(gameId, pkgName);
        return r != null ? r.downloadState : -1;
    }

    /**
     * Stored totals of the game and its data pack: downloadBytes and downloadLength.
     */
    public synchronized JSONObject getDownloadProgress(int gameId, String pkgName) {
        long bytes = 0;
        long length = 0;
        DownloadRecord r = getRecord(gameId, pkgName);
        if (r != null) {
            bytes += Math.max(0, r.downloadedBytes);
            length += Math.max(0, r.fileLength);
        }
        DownloadRecord p = getPacketRecord(gameId, pkgName);
        if (p != null) {
            bytes += Math.max(0, p.downloadedBytes);
            length += Math.max(0, p.fileLength);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("downloadBytes", bytes);
            json.put("downloadLength", length);
        } catch (Exception e) {
            Logger.error(e);
        }
        return json;
    }

    /**
     * The unfinished downloads: count, and list of {gameId, pkgName, downloadState, downloadBytes,
     * downloadLength}.
     */
    public synchronized JSONObject getDownloadProgressSummary() {
        JSONObject json = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (DownloadRecord r : getUnfinishedRecords()) {
                JSONObject item = getDownloadProgress(r.gameId, r.pkgName);
                item.put("gameId", r.gameId);
                item.put("pkgName", r.pkgName);
                item.put("downloadState", r.downloadState);
                list.put(item);
            }
            json.put("count", list.length());
            json.put("list", list);
        } catch (Exception e) {
            Logger.error(e);
        }
        return json;
    }

    /**
     * The record object itself becomes the cached entry, so later changes by the caller show in
     * the cache but not in the table until it is saved again.
     */
    public synchronized boolean saveRecord(DownloadRecord record) {
        load();
        return save(TABLE, records, record, false);
    }

    public synchronized boolean savePacketRecord(DownloadRecord record) {
        load();
        return save(PACKET_TABLE, packetRecords, record, true);
    }

    /**
     * A timestamp of 0 or less is set to now on the caller's object before writing. The row is
     * inserted with CONFLICT_REPLACE, so a row clashing on one of the table's unique constraints
     * is replaced. On -1 or an exception the cache is left as it was and false is returned.
     */
    private boolean save(String table, HashMap<String, DownloadRecord> cache, DownloadRecord record, boolean packet) {
        load();
        if (record.timestamp <= 0) {
            record.timestamp = System.currentTimeMillis();
        }
        try {
            long row = getWritableDb().insertWithOnConflict(table, null, toValues(record, packet), SQLiteDatabase.CONFLICT_REPLACE);
            if (row == -1) {
                return false;
            }
            cache.put(AppUtils.joinIdAndName(record.gameId, record.pkgName), record);
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Returns true whenever the delete call does not throw, even if no row matched; the cache
     * entry under the key is dropped as well.
     */
    public synchronized boolean deleteRecord(int gameId, String pkgName) {
        load();
        try {
            getWritableDb().delete(TABLE, buildWhereClause("game_id", "pkg_name"), new String[]{String.valueOf(gameId), pkgName});
            records.remove(AppUtils.joinIdAndName(gameId, pkgName));
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Works on data pack rows only. Keys are copied first because removing from a map while
     * iterating its key set would throw ConcurrentModificationException; every cached pack with
     * this id is dropped.
     */
    public synchronized boolean deleteRecordById(int id) {
        load();
        try {
            getWritableDb().delete(PACKET_TABLE, buildWhereClause("id"), toStringArray(id));
            for (String key : new ArrayList<>(packetRecords.keySet())) {
                if (packetRecords.get(key).id == id) {
                    packetRecords.remove(key);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Passes errorState -1, so the stored error state is kept.
     */
    public synchronized boolean updateRecord(int gameId, String pkgName, long downloadedBytes, long fileLength, int state) {
        return updateRecordWithErrorState(gameId, pkgName, downloadedBytes, fileLength, state, -1);
    }

    /**
     * An errorState below 0 leaves the stored one.
     */
    public synchronized boolean updateRecordWithErrorState(int gameId, String pkgName, long downloadedBytes, long fileLength, int state, int errorState) {
        load();
        DownloadRecord cached = records.get(AppUtils.joinIdAndName(gameId, pkgName));
        return update(TABLE, buildWhereClause("game_id", "pkg_name"), new String[]{String.valueOf(gameId), pkgName},
                cached, downloadedBytes, fileLength, state, errorState);
    }

    /**
     * Same as the error-state version with -1, so the stored error state is kept.
     */
    public synchronized boolean updatePacketRecord(int id, long downloadedBytes, long fileLength, int state) {
        return updatePacketRecordWithErrorState(id, downloadedBytes, fileLength, state, -1);
    }

    /**
     * The cached pack is found by scanning for the id; if several share it, the last one met is
     * updated in memory, and if none does, only the table changes.
     */
    public synchronized boolean updatePacketRecordWithErrorState(int id, long downloadedBytes, long fileLength, int state, int errorState) {
        load();
        DownloadRecord cached = null;
        for (DownloadRecord r : packetRecords.values()) {
            if (r.id == id) {
                cached = r;
            }
        }
        return update(PACKET_TABLE, buildWhereClause("id"), toStringArray(id), cached, downloadedBytes, fileLength, state, errorState);
    }

    /**
     * State is always written; downloaded bytes, length and error state are written only when 0 or
     * more. Example: bytes -1, length 2048, state 2, errorState -1 updates state and file_length
     * and nothing else.
     */
    private boolean update(String table, String where, String[] args, DownloadRecord cached,
                           long downloadedBytes, long fileLength, int state, int errorState) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        if (downloadedBytes >= 0) {
            v.put("downloaded_bytes", downloadedBytes);
        }
        if (fileLength >= 0) {
            v.put("file_length", fileLength);
        }
        if (errorState >= 0) {
            v.put("error_state", errorState);
        }
        try {
            int rows = getWritableDb().update(table, v, where, args);
            // The cached record follows the same rules and is changed even when no table row
            // matched, as long as the update did not throw.
            if (cached != null) {
                cached.downloadState = state;
                if (downloadedBytes >= 0) {
                    cached.downloadedBytes = downloadedBytes;
                }
                if (fileLength >= 0) {
                    cached.fileLength = fileLength;
                }
                if (errorState >= 0) {
                    cached.errorState = errorState;
                }
            }
            // True only if at least one row was updated.
            return rows > 0;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }
}
