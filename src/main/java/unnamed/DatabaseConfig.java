package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Name, version and place of a cache database. Tables are made by DbSession when first used.
 */
public final class DatabaseConfig {
    public String name;
    public int version;
    /** Directory of the database file when openFromPath is set */
    public String path;
    public boolean openFromPath;

    /**
     * Opens (or makes) the database file name in the directory path.
     */
    public static SQLiteDatabase openDatabase(String path, String name, int version) {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(path, name), null);
        if (database.getVersion() != version) {
            database.setVersion(version);
        }
        return database;
    }

    /**
     * The database in the app's database directory.
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
