/*
 * Reads and writes per-package traffic records in the network_monitor_apps table. It uses the
 * database helper singleton from the client application. Every method catches its own exceptions
 * and logs them, so callers get an empty or partial list, or false, instead of an exception.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.NetworkMonitorApp;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitorDao extends DbAccessor {
    public NetworkMonitorDao() {
        super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns all rows, newest end_time first, each turned into a NetworkMonitorApp.
     */
    public final List<NetworkMonitorApp> getAllApps() {
        Cursor cursor = null;
        List<NetworkMonitorApp> apps = new ArrayList<>();

        try {
            StringBuilder query = new StringBuilder();
            query.append("SELECT pkg_name, wifi, gprs, start_time, end_time FROM network_monitor_apps").append(" ORDER BY end_time DESC");
            SQLiteDatabase database = this.getReadableDb();
            cursor = database.rawQuery(query.toString(), (String[])null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Column indexes follow the SELECT order: pkg_name 0, wifi 1, gprs 2,
                    // start_time 3, end_time 4.
                    String pkgName = cursor.getString(0);
                    long wifi = cursor.getLong(1);
                    long gprs = cursor.getLong(2);
                    long startTime = cursor.getLong(3);
                    long endTime = cursor.getLong(4);
                    apps.add(new NetworkMonitorApp(pkgName, wifi, gprs, startTime, endTime));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // The cursor is closed in finally on both the success and the failure path; it is null
            // only if the query itself threw.
            if (cursor != null) {
                cursor.close();
            }

        }

        return apps;
    }

    public final boolean saveApp(NetworkMonitorApp app) {
        boolean saved = false;

        try {
            SQLiteDatabase database = this.getWritableDb();
            StringBuilder builder = ToastUtil.newStringBuilder();
            // INSERT OR REPLACE removes any row that conflicts on a unique key before inserting.
            // The five values are bound as arguments in this column order, not pasted into the
            // SQL.
            builder.append("INSERT OR REPLACE INTO network_monitor_apps").append(" (").append("pkg_name").append(", ").append("wifi").append(", ").append("gprs").append(", ").append("start_time").append(", ").append("end_time").append(")").append(" VALUES (?, ?, ?, ?, ?)");
            String sql = builder.toString();
            database.execSQL(sql, new Object[]{app.pkgName, app.wifi, app.gprs, app.startTime, app.endTime});
            saved = true;
        } catch (Exception e) {
            Logger.error(e);
        }

        return saved;
    }

    /**
     * Returns true only if at least one row with that pkg_name was removed; no match or an
     * exception gives false.
     */
    public final boolean deleteApp(String packageName) {
        try {
            return this.getWritableDb().delete("network_monitor_apps", "pkg_name=?", new String[]{packageName}) > 0;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }
}
