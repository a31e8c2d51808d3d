/*
 * Data access for two SQLite tables with the same eight columns: packets, with rows looked up by
 * package name, and packets_cache, which is read back in full. Inserts replace a conflicting row,
 * values are bound as text, and each method catches its own exceptions, logs them and returns
 * false, -1, null or the rows read so far. The database comes from the GameDbHelper singleton
 * through DbAccessor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.Packet;

import java.util.ArrayList;
import java.util.List;

public class PacketDatabase extends DbAccessor {

    /**
     * Private, so only code inside this class can create instances.
     */
    private PacketDatabase() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    public final boolean insertPacket(Packet packet) {
        boolean succeeded = false;
        try {
            SQLiteDatabase db = getWritableDb();
            StringBuilder sql = ToastUtil.newStringBuilder();
            // The column order must match the eight values bound below: apkpkgId to id, gameId to
            // game_id, apkpkgName to pkg_name, gameName to app_name, datapkgRootEntries to
            // packet_name, datapkgInstallPath to packet_path, logoImagePath to app_icon_url, and
            // datapkgFileSize to packet_bytes.
            sql.append("INSERT OR REPLACE INTO packets " +
               "(id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes) " +
               "VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            // values are bound as text, as they were when written inline in quotes
            db.execSQL(sql.toString(), new Object[] {
                    String.valueOf(packet.apkpkgId),
                    String.valueOf(packet.gameId),
                    String.valueOf(packet.apkpkgName),
                    String.valueOf(packet.gameName),
                    String.valueOf(packet.datapkgRootEntries),
                    String.valueOf(packet.datapkgInstallPath),
                    String.valueOf(packet.logoImagePath),
                    String.valueOf(packet.datapkgFileSize)});
            succeeded = true;
        } catch (Exception e) {
            Logger.warn(e);
            succeeded = false;
        }
        return succeeded;
    }

    public final Packet queryPacket(String aApkPackName) {
        Cursor c = null;
        try {
            // Only the first matching row is read; additional rows for the same package name are
            // ignored, and no match returns null.
            c = getReadableDb().rawQuery("SELECT id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes FROM packets WHERE pkg_name=?",
                    new String[] {String.valueOf(aApkPackName)});
            if (c.moveToFirst() && !c.isAfterLast()) {
                // Column indexes follow the SELECT order; packet_bytes is read as a long.
                return new Packet(c.getInt(0), c.getInt(1), c.getString(2),
                        c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getLong(7));
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            // The finally block closes the cursor on every path, including the early return with a
            // packet.
            if (c != null)
                c.close();
        }
        return null;
    }

    public final int deletePacket(int gameId, String packageName) {
        int count = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            StringBuilder whereClause = new StringBuilder(64);
            whereClause.append("id=?")
                    .append(" AND pkg_name=?");
            // Matches the first argument against the id column and the name against pkg_name;
            // returns the number of rows deleted, 0 when none match, and -1 on error.
            count = db.delete("packets", whereClause.toString(),
                    new String[] {String.valueOf(gameId), String.valueOf(packageName)});
        } catch (Exception e) {
            Logger.warn(e);
        }
        return count;
    }
    
    public final boolean insertCachedPacket(Packet packet) {
        boolean succeeded = false;
        try {
            SQLiteDatabase db = getWritableDb();
            StringBuilder sql = ToastUtil.newStringBuilder();
            // Uses the same column mapping and text binding as insertPacket, but writes to
            // packets_cache.
            sql.append("INSERT OR REPLACE INTO packets_cache " +
               "(id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes) " +
               "VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            // values are bound as text, as they were when written inline in quotes
            db.execSQL(sql.toString(), new Object[] {
                    String.valueOf(packet.apkpkgId),
                    String.valueOf(packet.gameId),
                    String.valueOf(packet.apkpkgName),
                    String.valueOf(packet.gameName),
                    String.valueOf(packet.datapkgRootEntries),
                    String.valueOf(packet.datapkgInstallPath),
                    String.valueOf(packet.logoImagePath),
                    String.valueOf(packet.datapkgFileSize)});
            succeeded = true;
        } catch (Exception e) {
            Logger.warn(e);
            succeeded = false;
        }
        return succeeded;
    }
    
    public final List<Packet> queryCachedPackets() {
        Cursor c = null;
        List<Packet> packets = new ArrayList<Packet>();
        try {
            // Reads every cached row in cursor order; an error partway through returns the rows
            // read so far.
            c = getReadableDb().rawQuery("SELECT id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes FROM packets_cache", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Packet packet = new Packet(c.getInt(0), c.getInt(1), c.getString(2),
                            c.getString(3), c.getString(4),
                            c.getString(5), c.getString(6), c.getInt(7));
                    packets.add(packet);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (c != null)
                c.close();
        }
        return packets;
    }
}
